package com.quavonia.coldcullen.Menus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quavonia.coldcullen.SoundController;

/** Diese Klasse verwaltet den Kontext des Spiels, welches das FacebookPanel enthält. Sie ist nötig für 
 * Interaktion mit Dingen, die nicht nativ sind für die View (Sound, App-Flow) */

public class FacebookActivity extends Activity{
	
	private FacebookPanel fbp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView below; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       
		 	fbp = new FacebookPanel(this);
	        setContentView(fbp);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void onBackPressed(){
		// Stops the render loop before TipsActivity starts, so this panel no longer draws once it
		// is finished.
		fbp.stopThread();
		Intent nextScreen = new Intent(this, TipsActivity.class);
        startActivity(nextScreen);
        finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SoundController.pauseMusic();
		fbp.stopThread();
	}
	@Override
	protected void onResume() {
		super.onResume();
		SoundController.resumeMusic(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means this screen is not kept once it is hidden.
		finish();
	}	

}
