/*
 * Shows a static credits screen. When the drawing surface exists, surfaceCreated decodes a blurred
 * backdrop and the credits image, then starts a MenuThread or replaces a finished one. render
 * draws both bitmaps centered, and update does nothing, so every frame looks the same.
 * surfaceDestroyed and onBackPressed only clear the running flag, and onBackPressed also swaps the
 * activity's content to a new MainMenu.
 */
package com.quavonia.coldcullen.Menus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.MenuThread;
import com.quavonia.coldcullen.R;

/** Subklasse von Menu. Zeigt einen Hintergrundbild gaussiert an sowie das personalisierte Credits-Bild.*/

public class CreditsMenu extends Menu {
	
	private Bitmap credits;

	public CreditsMenu(Context context) {
		super(context);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		background = BitmapFactory.decodeResource(getResources(), R.drawable.backgblurred);
		credits = BitmapFactory.decodeResource(getResources(), R.drawable.android_credits);
		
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

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.setRunning(false);
	}
	@Override
	public void onBackPressed(){
		thread.setRunning(false);
		MainMenu mainMenu = new MainMenu(activity);
		activity.setContentView(mainMenu);
	}
	@Override
	public void update() {
	}

	@Override
	public void render(Canvas canvas) {
		// Centering uses integer halves, so on a 1280-wide view an 800-wide bitmap lands at x =
		// 640 - 400 = 240. A bitmap wider than the view gets a negative offset and overhangs both
		// edges.
		canvas.drawBitmap(background, getWidth()/2 - (background.getWidth()/2), getHeight()/2 - (background.getHeight()/2), null);
		canvas.drawBitmap(credits, getWidth()/2 - (credits.getWidth()/2), getHeight()/2 - (credits.getHeight()/2), null);
	}
	
	
	
}
