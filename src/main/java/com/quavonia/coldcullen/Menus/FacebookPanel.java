package com.quavonia.coldcullen.Menus;

import android.content.Context;

import com.quavonia.coldcullen.R;

/** Zeigt das Facebook-Bild; zurück geht es zu den Tipps. */

public class FacebookPanel extends BildMenu {

	public FacebookPanel(Context context) {
		super(context, R.drawable.facebook);
	}
}
