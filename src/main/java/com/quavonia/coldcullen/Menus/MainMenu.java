/*
 * Main menu drawn on a SurfaceView. surfaceCreated decodes the background, the title and six Knopf
 * buttons placed by fractions of the view size, then starts a MenuThread or replaces a finished
 * one, and render paints them. A touch-down is tested against each button; a hit clears the loop's
 * running flag, starts the matching activity and finishes this one. The buttons exist only after
 * the first surfaceCreated, so render and touch handling depend on it having run.
 */
package com.quavonia.coldcullen.Menus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.Knopf;
import com.quavonia.coldcullen.MainActivity;
import com.quavonia.coldcullen.MenuThread;
import com.quavonia.coldcullen.R;
import com.quavonia.coldcullen.SoundController;

/** Dieser Screen enthält das Hauptmenü und ist somit Einstiegspunkt für den Benutzer */
public class MainMenu extends Menu {

	// Hintergrundbild und fundamentale Buttons
	private Bitmap backG;
	private Bitmap nameLabel; 
	private Knopf playButton;
	private Knopf settingsButton;
	private Knopf storyButton;
	private Knopf creditsButton;
	private Knopf scoreButton;
	private Knopf helpButton;
	
	public MainMenu(Context context) {
		super(context);
	}
	@SuppressLint("DrawAllocation")
	@Override
	public void render(Canvas canvas) {
		canvas.drawBitmap(backG, getWidth()/2 - (backG.getWidth()/2), getHeight()/2 - (backG.getHeight()/2), null);
		// The title is centered horizontally with its middle at 3/16 of the height. On a 720-high
		// view that is 3*720/16 = 135, so a 100-high label starts at y = 85.
		canvas.drawBitmap(nameLabel, getWidth()/2 - (nameLabel.getWidth()/2), 3*getHeight()/16 - (nameLabel.getHeight()/2), null);
		playButton.draw(canvas);
		settingsButton.draw(canvas);
		scoreButton.draw(canvas);
		storyButton.draw(canvas);
		creditsButton.draw(canvas);
		helpButton.draw(canvas);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press counts, so dragging onto a button or releasing over it does not
		// trigger it. Every event is still reported as consumed by returning true.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int) event.getX();
			int y = (int) event.getY();
			if(playButton.touched(x, y)){
				goToMainActivity();
			}
			if(settingsButton.touched(x, y)){
				thread.setRunning(false);
				Intent nextScreen = new Intent(activity, SettingsActivity.class);
				activity.startActivity(nextScreen);
				activity.finish();
			}
			if(creditsButton.touched(x, y)){
				thread.setRunning(false);
				Intent nextScreen = new Intent(activity, CreditsActivity.class);
				activity.startActivity(nextScreen);
				activity.finish();
			}
			if(scoreButton.touched(x, y)){
				thread.setRunning(false);
				Intent nextScreen = new Intent(activity, ScoreActivity.class);
				activity.startActivity(nextScreen);
				activity.finish();
			}
			if(storyButton.touched(x, y)){
				thread.setRunning(false);
				Intent nextScreen = new Intent(activity, StoryActivity.class);
				activity.startActivity(nextScreen);
				activity.finish();
			}
			if(helpButton.touched(x, y)){
				thread.setRunning(false);
				Intent nextScreen = new Intent(activity, QuestionActivity.class);
				activity.startActivity(nextScreen);
				activity.finish();
			}
		}
		return true;
		
	}
	public void goToMainActivity(){
		thread.setRunning(false);
		Intent nextScreen = new Intent(activity, MainActivity.class);
        // The music is stopped only on the way into the game; the other targets leave it playing.
        SoundController.stopMusic();
        activity.startActivity(nextScreen);
        activity.finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		backG = BitmapFactory.decodeResource(getResources(), R.drawable.backgroundmainmenu);
		nameLabel = BitmapFactory.decodeResource(getResources(), R.drawable.cold_cullen_label);
		// The coordinates are fractions of the surface size, which is known only once the surface
		// exists. On a 1280x720 view the play button sits at x = 80, y = 270, and the credits and
		// help buttons share y = 630.
		playButton = new Knopf(getWidth()/16,getHeight()*3/8,BitmapFactory.decodeResource(getResources(), R.drawable.play_button));
		settingsButton = new Knopf(getWidth()/16,getHeight()*43/80,BitmapFactory.decodeResource(getResources(), R.drawable.settings_button));
		scoreButton = new Knopf(getWidth()/16,getHeight()*55/80, BitmapFactory.decodeResource(getResources(), R.drawable.score_button));
		storyButton = new Knopf(getWidth()/16,getHeight()*68/80, BitmapFactory.decodeResource(getResources(), R.drawable.story_button));
		creditsButton = new Knopf(getWidth()*25/48,getHeight()*7/8, BitmapFactory.decodeResource(getResources(), R.drawable.credits_button));
		helpButton = new Knopf(getWidth()*37/48,getHeight()*7/8, BitmapFactory.decodeResource(getResources(), R.drawable.help_button));
		
		// Eine beendete Schleife startet nicht noch einmal: eine neue zeichnet weiter
		if(started && !thread.isAlive()){
			thread = new MenuThread(getHolder(), this);
			started = false;
		}
		// If the old thread is still alive, started stays true, so only the flag is set and no
		// second start is attempted.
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
		// Only the running flag is cleared; nothing waits for the thread to end.
		thread.setRunning(false);
	}

	@Override
	public void update() {
	}
}
