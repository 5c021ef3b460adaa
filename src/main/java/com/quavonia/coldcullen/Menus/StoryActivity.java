/*
 * A full-screen screen showing a StoryPanel; back returns to the main menu.
 */
package com.quavonia.coldcullen.Menus;

public class StoryActivity extends BildschirmActivity {

	@Override
	protected Menu erzeugePanel() {
		return new StoryPanel(this);
	}
}
