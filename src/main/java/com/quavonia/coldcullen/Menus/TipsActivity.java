/*
 * A full-screen screen showing a TipsPanel; back returns to the main menu.
 */
package com.quavonia.coldcullen.Menus;

public class TipsActivity extends BildschirmActivity {

	@Override
	protected Menu erzeugePanel() {
		return new TipsPanel(this);
	}
}
