package com.quavonia.coldcullen.Menus;

/** Enthält das SettingsMenu und merkt sich die letzte Neigung für die Kalibrierung. */

public class SettingsActivity extends NeigungsActivity {

	private float acceleration;

	@Override
	protected Menu erzeugePanel() {
		return new SettingsMenu(this);
	}
	@Override
	protected void neigungGeaendert(float neigung) {
		acceleration = neigung;
	}
	public float getAcceleration() {
		return acceleration;
	}
}
