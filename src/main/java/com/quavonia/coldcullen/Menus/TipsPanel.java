/*
 * Adds one button below the tips image. surfaceCreated places it, render draws it over the image,
 * and a press on it stops the drawing loop, opens the next activity and finishes this one.
 */
package com.quavonia.coldcullen.Menus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.Knopf;
import com.quavonia.coldcullen.R;

/** Zeigt die Tipps und einen Knopf, der zur FacebookActivity führt. */

public class TipsPanel extends BildMenu {

	private Knopf facebookButton;

	public TipsPanel(Context context) {
		super(context, R.drawable.tips);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Der Knopf muss stehen, bevor der Thread zeichnet; unten mittig, 40 px über dem Rand
		Bitmap facebookB = BitmapFactory.decodeResource(getResources(), R.drawable.facebookbutton);
		// On an 800 px tall view, a 100 px tall button gets y = 800 - 100 - 40 = 660. Its x is
		// half the view width minus half the button width.
		facebookButton = new Knopf(getWidth()/2 - facebookB.getWidth()/2, getHeight() - facebookB.getHeight() - 40, facebookB);
		super.surfaceCreated(holder);
	}
	@Override
	public void render(Canvas canvas) {
		super.render(canvas);
		facebookButton.draw(canvas);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press counts; moves and releases fall through, and every event is
		// reported as handled.
		if(event.getAction() == MotionEvent.ACTION_DOWN && facebookButton.touched((int) event.getX(), (int) event.getY())){
			thread.setRunning(false);
			Intent nextScreen = new Intent(activity, FacebookActivity.class);
			activity.startActivity(nextScreen);
			activity.finish();
		}
		return true;
	}
}
