/*
 * Help-choice screen. surfaceCreated decodes the backdrop and the centered heading, builds two
 * buttons stacked under it, then starts a MenuThread or replaces a finished one. render draws all
 * four pieces. A touch-down on either button stops the loop and replaces this activity with
 * HelpActivity or TipsActivity.
 */
package com.quavonia.coldcullen.Menus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.Knopf;
import com.quavonia.coldcullen.MenuThread;
import com.quavonia.coldcullen.R;

/** Eine weitere Unterklasse von Menu zur Ansicht der Tips/Help-Auswahl */

public class QuestionPanel extends Menu {

	private Bitmap text;
	private Knopf helpButton;
	private Knopf tipsButton;
	
	public QuestionPanel(Context context){
		super(context);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.backgblurred);
			text = BitmapFactory.decodeResource(getResources(), R.drawable.noob_menu_label);
			
			// setupButtons must run after text is decoded, because both button rows are derived
			// from its height.
			setupButtons();
	        // Eine beendete Schleife startet nicht noch einmal: eine neue zeichnet weiter
	        if(started && !thread.isAlive()){
	        	thread = new MenuThread(getHolder(), this);
	        	started = false;
	        }
	        thread.setRunning(true);
	        if(!started){
	        	thread.start();
	        	started = true;
	        }
		}

	//	Algorithmus zur Erzeugung der beiden Buttons
	private void setupButtons() {
		Bitmap helpB = BitmapFactory.decodeResource(getResources(), R.drawable.howtoplaylabel);
        Bitmap tipsB = BitmapFactory.decodeResource(getResources(), R.drawable.tipslabel);
        int xHelp, yHelp, xTips,yTips;
      
        xHelp = getWidth()/2 - helpB.getWidth()/2;
        // Both rows add a share of the view height to two thirds of the heading height. With a
        // 300-high heading, a 720-high view and a 120-high help bitmap, yHelp = 200 + 63 = 263 and
        // yTips = 200 + 120 + 90 = 410.
        yHelp = text.getHeight()*2/3 + getHeight()*7/80;
        
        xTips = getWidth()/2 - tipsB.getWidth()/2;
        yTips = text.getHeight()*2/3 + helpB.getHeight() + getHeight()/8;
        
        helpButton = new Knopf(xHelp, yHelp, helpB);
        tipsButton = new Knopf(xTips, yTips, tipsB);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Unlike the other menus, the running flag is not cleared here. The loop stops only through a
	 * button touch or through stopThread.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void update() {
	}

	@Override
	public void render(Canvas canvas) {
		canvas.drawBitmap(background, getWidth()/2 - (background.getWidth()/2), getHeight()/2 - (background.getHeight()/2), null);
		canvas.drawBitmap(text, getWidth()/2 - (text.getWidth()/2), getHeight()/2 - (text.getHeight()/2), null);
		helpButton.draw(canvas);
		tipsButton.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int) event.getX();
			int y = (int) event.getY();
			 // Each hit starts the next activity and then finishes this one, so back navigation
			 // does not return here.
			 if(helpButton.touched(x, y)){
			    	thread.setRunning(false);
			    	Intent nextScreen = new Intent(activity, HelpActivity.class);
			        activity.startActivity(nextScreen);
			        activity.finish();
			    }
			    if(tipsButton.touched(x, y)){
			    	thread.setRunning(false);
			    	Intent nextScreen = new Intent(activity, TipsActivity.class);
			        activity.startActivity(nextScreen);
			        activity.finish();
			    }
		}
	    return true;
	}
}
