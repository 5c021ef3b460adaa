package com.quavonia.coldcullen.Menus;

import com.quavonia.coldcullen.R;

/** Zeigt, wie das Spiel gespielt wird. */

public class HelpActivity extends BildschirmActivity {

	@Override
	protected Menu erzeugePanel() {
		return new BildMenu(this, R.drawable.howtoplay);
	}
}
