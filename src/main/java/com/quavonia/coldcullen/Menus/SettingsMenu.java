/*
 * Settings screen whose controls write straight to the shared preferences file named by
 * MainGamePanel.filename. surfaceCreated builds three sensitivity tick boxes, a music tick box and
 * two Knopf buttons, ticks the boxes from the stored values, then starts a MenuThread or replaces
 * a finished one. A touch-down can make the touched sensitivity box the only ticked one and store
 * 1, 2 or 4, toggle music and start or pause it, reveal an extra label, or store the negated
 * current acceleration as calibration. render draws all of it each frame.
 */
package com.quavonia.coldcullen.Menus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.Knopf;
import com.quavonia.coldcullen.MainGamePanel;
import com.quavonia.coldcullen.MenuThread;
import com.quavonia.coldcullen.R;
import com.quavonia.coldcullen.SoundController;
import com.quavonia.coldcullen.TickBox;

/** Auf dem SettingsMenu kann die Sensitivität der Steuerung eingestellt werden,
 * die Musik an- und ausgeschalten werden sowie eine Kalibrierung des Beschleunigungs-
 * sensors durchgeführt werden. */

public class SettingsMenu extends Menu {

	private Bitmap sensitivityLabel;
	
	private Bitmap settingsLabel;
	private Bitmap lowLabel, medLabel, highLabel, musicLabel;
	
	// Boxen
	private TickBox boxLow,boxMed, boxHigh;
	/**
	 * The shared y of the three sensitivity boxes, which also places the labels above and below
	 * them. It is 3/16 of the height, for example 135 on a 720-high view.
	 */
	private int boxHeight;
	
	private TickBox musicBox;
	
	private Knopf difficultyLabel;
	
	private Bitmap trollLabel;
	/**
	 * Stays false until the difficulty button is touched, then stays true for the life of this
	 * view; nothing resets it.
	 */
	private boolean trollLabelActive;
	
	private Knopf calibration;
	
	private SharedPreferences data; 
	
	public SettingsMenu(Context context) {
		super(context);
		trollLabelActive = false;
		// The cast requires a SettingsActivity host; calibrate casts the context the same way to
		// read the acceleration.
		data = ((SettingsActivity) getContext()).getSharedPreferences(MainGamePanel.filename, Context.MODE_PRIVATE);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		background = BitmapFactory.decodeResource(getResources(), R.drawable.backgblurred);
		boxHeight = getHeight()*3/16;
		// Labels importieren
		sensitivityLabel = BitmapFactory.decodeResource(getResources(), R.drawable.sensitivitylabel);
		settingsLabel = BitmapFactory.decodeResource(getResources(), R.drawable.settingslabel);
		lowLabel = BitmapFactory.decodeResource(getResources(), R.drawable.lowlabel);
		medLabel = BitmapFactory.decodeResource(getResources(), R.drawable.medlabel);
		highLabel = BitmapFactory.decodeResource(getResources(), R.drawable.highlabel);
		
		boxLow = new TickBox(getWidth()/3, boxHeight, false, this);
		boxMed = new TickBox(getWidth()/2, boxHeight, false, this);
		boxHigh = new TickBox(getWidth()*2/3, boxHeight, false,this);
		
		musicLabel = BitmapFactory.decodeResource(getResources(), R.drawable.musiclabel);
		musicBox = new TickBox(getWidth()/2, getHeight()*4/11, false, this);
		
		trollLabel = BitmapFactory.decodeResource(getResources(), R.drawable.trolllabel);
		
		setupBoxes();
		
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
 // Initialisierung: jenachdem, welche Sensitivitätsstufe gespeichert ist, muss dieser Check ausgefüllt werden
	private void setupBoxes() {
		// Stored sensitivity is expected to be 1, 2 or 4, with 2 when nothing is saved. Any other
		// stored value leaves all three boxes unticked. Music counts as on when no value is saved.
		int sensitivity = data.getInt("sensitivity", 2);
		switch(sensitivity){
		case 1: boxLow.setTicked(true);
			boxLow.updateAppearance();
		break;
		case 2: boxMed.setTicked(true);
			boxMed.updateAppearance();
		break;
		case 4: boxHigh.setTicked(true);
			boxHigh.updateAppearance();
		break;			
		}
		if(data.getBoolean("music", true)){
			musicBox.setTicked(true);
			musicBox.updateAppearance();
		}
	}
	// Initialisierung der Buttons (Schwierigkeitslabel und Kalibrierungslabel)
	private void setupButtons() {
        Bitmap dLabel = BitmapFactory.decodeResource(getResources(), R.drawable.difficultylabel);
        int difficultyLabelX = getWidth()/2 - dLabel.getWidth()/2;
        // The difficulty button's top sits at half the height, 360 on a 720-high view. render
        // draws the extra label 1/16 of the height below that top, at 405.
        int difficultyLabelY = (int) (getHeight()*0.5);
        difficultyLabel = new Knopf(difficultyLabelX, difficultyLabelY, dLabel);
        
        Bitmap calibrationB = BitmapFactory.decodeResource(getResources(), R.drawable.calibration);
        // The calibration button is anchored 10 pixels above the bottom edge, whatever its height.
        calibration = new Knopf(getWidth()/2 - calibrationB.getWidth()/2, getHeight() - calibrationB.getHeight() - 10, calibrationB);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The !getTicked test ignores taps on the box that is already ticked, so nothing is
			// rewritten. The other two boxes are cleared before updateAppearances refreshes all
			// three.
			if(boxLow.touched(x, y) && !boxLow.getTicked()){
				boxLow.setTicked(true);
				boxHigh.setTicked(false);
				boxMed.setTicked(false);
				updateAppearances();
				// commit writes synchronously on the touch thread and returns a success flag,
				// which is ignored here.
				data.edit().putInt("sensitivity", 1).commit();
			}
			if(boxMed.touched(x,y) && !boxMed.getTicked()){
				boxMed.setTicked(true);
				boxHigh.setTicked(false);
				boxLow.setTicked(false);
				updateAppearances();
				data.edit().putInt("sensitivity", 2).commit();
			}
			if(boxHigh.touched(x,y) && !boxHigh.getTicked()){
				boxHigh.setTicked(true);
				boxLow.setTicked(false);
				boxMed.setTicked(false);
				updateAppearances();
				data.edit().putInt("sensitivity", 4).commit();
				
			}
			// The music box keeps its stored flag, its tick and the player in step. Unticking
			// pauses playback, and ticking starts the menu track.
			if(musicBox.touched(x, y)){
				if(musicBox.getTicked()){
					musicBox.setTicked(false);
					musicBox.updateAppearance();
					data.edit().putBoolean("music", false).commit();
					SoundController.pauseMusic();
				}else{
					musicBox.setTicked(true);
					musicBox.updateAppearance();
					data.edit().putBoolean("music", true).commit();
					SoundController.playMusic(activity, "menu");
				}
			}
			if(difficultyLabel.touched(x, y)){
				trollLabelActive = true;
			}
			if(calibration.touched(x, y)){
				calibrate();
			}
		}
		return true;
	}
	private void updateAppearances(){
		boxLow.updateAppearance();
		boxMed.updateAppearance();
		boxHigh.updateAppearance();
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void render(Canvas canvas) {
		canvas.drawBitmap(background, getWidth()/2 - (background.getWidth()/2), getHeight()/2 - (background.getHeight()/2), null);
		canvas.drawBitmap(sensitivityLabel,getWidth()/2 - (sensitivityLabel.getWidth()/2), boxHeight - getHeight()*4/48, null);
		canvas.drawBitmap(settingsLabel, getWidth()/2 - (settingsLabel.getWidth()/2), getHeight()/23, null);
		// Each sensitivity label starts 25 pixels left of its box's x and 20 pixels below the box
		// row.
		canvas.drawBitmap(lowLabel, boxLow.getX() - 25, boxHeight + 20, null);
		canvas.drawBitmap(medLabel, boxMed.getX() - 25, boxHeight + 20, null);
		canvas.drawBitmap(highLabel, boxHigh.getX() - 25, boxHeight + 20, null);
		canvas.drawBitmap(musicLabel, getWidth()/2 - (musicLabel.getWidth()/2), musicBox.getY() - getHeight()/14, null);
		difficultyLabel.draw(canvas);
		calibration.draw(canvas);
		// The extra label is drawn before the tick boxes, so where they overlap the boxes appear
		// on top.
		if(trollLabelActive)
			canvas.drawBitmap(trollLabel, getWidth()/2 - (trollLabel.getWidth()/2), difficultyLabel.getY() + getHeight()/16, null);
		boxLow.draw(canvas);
		boxMed.draw(canvas);
		boxHigh.draw(canvas);
		musicBox.draw(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	public void onBackPressed(){
		// The view is swapped inside the same activity. The new MainMenu creates its own
		// MenuThread, which starts when its surface is created.
		thread.setRunning(false);
		MainMenu mainMenu = new MainMenu(activity);
		activity.setContentView(mainMenu);
		
	}

	@Override
	public void update() {
	}
	// Speichert die aktuelle Beschleunigung negiert als Kalibrierungswert
	private void calibrate() {
		// The int cast truncates toward zero and the value is stored negated. A reading of 3.7
		// becomes 3 and is saved as -3, and a reading of -2.5 is saved as 2.
		int currentAcc = (int) ((SettingsActivity) getContext()).getAcceleration();
		data.edit().putInt("calibration", -currentAcc).commit();	
	}

}
