/*
 * A full-screen screen showing a ScorePanel; back returns to the main menu.
 */
package com.quavonia.coldcullen.Menus;

public class ScoreActivity extends BildschirmActivity {

	@Override
	protected Menu erzeugePanel() {
		return new ScorePanel(this);
	}
}
