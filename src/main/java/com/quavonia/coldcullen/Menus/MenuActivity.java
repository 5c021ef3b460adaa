package com.quavonia.coldcullen.Menus;

import android.os.Bundle;

import com.quavonia.coldcullen.SoundController;

/** Die Startaktivität mit dem Hauptmenü. Die Menümusik läuft über alle Menübildschirme weiter. */

public class MenuActivity extends BildschirmActivity {

	@Override
	protected Menu erzeugePanel() {
		return new MainMenu(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(musikAn() && !SoundController.isPlaying()){
			SoundController.playMusic(this, "menu");
		}
	}
	// Zurück im Hauptmenü verlässt das Spiel
	@Override
	public void onBackPressed(){
		panel.stopThread();
		finish();
	}
}
