package com.quavonia.coldcullen.Menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quavonia.coldcullen.MainGamePanel;
import com.quavonia.coldcullen.SoundController;

/** Der gemeinsame Ablauf der Bildschirme nach dem Muster der CreditsActivity: ohne Titel, im Vollbild,
 * mit ihrem Panel als Inhalt. Zurück führt ins Hauptmenü. */

public abstract class BildschirmActivity extends Activity {

	protected Menu panel;

	protected abstract Menu erzeugePanel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		panel = erzeugePanel();
		setContentView(panel);
	}
	public void onBackPressed(){
		panel.stopThread();
		Intent nextScreen = new Intent(this, MenuActivity.class);
		startActivity(nextScreen);
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		SoundController.pauseMusic();
		panel.stopThread();
	}
	@Override
	protected void onResume() {
		super.onResume();
		SoundController.resumeMusic(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	// Musik gilt als an, solange nichts gespeichert ist (wie im SettingsMenu)
	protected boolean musikAn() {
		return getSharedPreferences(MainGamePanel.filename, Context.MODE_PRIVATE).getBoolean("music", true);
	}
}
