/*
 * Shows one of five story images, picked at random whenever the surface is created, over a centred
 * background, and lets the user scroll it vertically by holding a touch near the top or bottom
 * edge. Touches set a per-frame step, update() applies it to the image's y offset and halts it at
 * either edge, and render() draws the result. A MenuThread drawing loop, started from
 * surfaceCreated after the bitmaps load, calls update and render.
 */
package com.quavonia.coldcullen.Menus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.MenuThread;
import com.quavonia.coldcullen.R;

import java.util.Random;

public class StoryPanel extends Menu{
	
	private Bitmap story;
	private int xS;
	private int yS;
	
	/**
	 * Pixels added to yS on each update: 0 while idle, -5 moves the story up to reveal lower
	 * parts, 5 moves it back down.
	 */
	private int moveDirection = 0;
	
	private Bitmap upButton, downButton;
	
	/**
	 * Refreshed by update() every frame and checked on touch, so a press cannot start scrolling
	 * past an edge already reached.
	 */
	private boolean atTheTop = true, atTheBottom = false;

	public StoryPanel(Context context) {
		super(context);
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		
		background = BitmapFactory.decodeResource(getResources(), R.drawable.backgblurred);
		upButton = BitmapFactory.decodeResource(getResources(), R.drawable.upbutton);
		downButton = BitmapFactory.decodeResource(getResources(), R.drawable.downbutton);
		
		setupStory();
		
		// Needs story, so setupStory must run first; this centres the image horizontally.
		xS = this.getWidth()/2 - story.getWidth()/2;
		yS = 5;
		
		// Eine beendete Schleife startet nicht noch einmal: eine neue zeichnet weiter
		if(started && !thread.isAlive()){
			thread = new MenuThread(getHolder(), this);
			started = false;
		}
		thread.setRunning(true);
		// A Thread can only be started once, so later surface recreations only set it running
		// again, unless it had ended and was replaced above.
		if(!started){
			thread.start();
			started = true;
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	public boolean onTouchEvent(MotionEvent event){
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// Bottom and top 50 px act as touch zones, e.g. y ≥ 750 on an 800 px tall view scrolls
			// up.
			if(y >= this.getHeight()-50 && !atTheBottom){
				moveDirection = -5;
			}
			if(y <= 50 && !atTheTop){
				moveDirection = 5;
			}
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			moveDirection = 0;
		}
		
		return true;
	}
	
	private void setupStory()
	{
		// nextInt(5) yields 0 to 4, so each value matches a case and story is always set.
		int random = new Random().nextInt(5);
		
		switch(random){
		case 0: story = BitmapFactory.decodeResource(getResources(), R.drawable.behinderung);
				break;
		case 1: story = BitmapFactory.decodeResource(getResources(), R.drawable.laktoseintoleranz);
				break;
		case 2: story = BitmapFactory.decodeResource(getResources(), R.drawable.vergewaltigung);
				break;
		case 3: story = BitmapFactory.decodeResource(getResources(), R.drawable.foreveralone);
				break;
		case 4: story = BitmapFactory.decodeResource(getResources(), R.drawable.melting);
				break;
		}
	}
	
	public void update() {
		
		yS += moveDirection;
		
		// From yS 5, a downward step reaches 10, which marks the top and stops.
		if(yS >= 9){
			atTheTop = true;
			moveDirection = 0;
		}else{
			atTheTop = false;
		}
		
		// With an 800 px view and 1200 px image, scrolling stops once yS ≤ -409.
		if(yS + story.getHeight() <= this.getHeight()-9){
			atTheBottom = true;
			moveDirection = 0;
			Log.d("DEBUG", "atTheBottom");
		}else{
			atTheBottom = false;
		}
	}
	
	/**
	 * Background goes first so the story and buttons draw over it.
	 */
	public void render(Canvas canvas){
		canvas.drawBitmap(background, this.getWidth()/2 - background.getWidth()/2, this.getHeight()/2 - background.getHeight()/2, null);
		canvas.drawBitmap(story, xS, yS, null);
		canvas.drawBitmap(upButton, this.getWidth()/2 - upButton.getWidth()/2, 5, null);
		canvas.drawBitmap(downButton, this.getWidth()/2 - downButton.getWidth()/2, this.getHeight() - downButton.getHeight() - 5, null);
	}

}
