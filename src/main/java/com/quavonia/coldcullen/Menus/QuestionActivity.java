/*
 * A full-screen screen showing a QuestionPanel; back returns to the main menu.
 */
package com.quavonia.coldcullen.Menus;

public class QuestionActivity extends BildschirmActivity {

	@Override
	protected Menu erzeugePanel() {
		return new QuestionPanel(this);
	}
}
