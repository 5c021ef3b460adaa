/*
 * Draws a blurred backdrop with one image resource centered over it. A MenuThread redraws it while
 * the surface exists. update does nothing and surfaceChanged ignores size changes.
 */
package com.quavonia.coldcullen.Menus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.MenuThread;
import com.quavonia.coldcullen.R;

/** Subklasse von Menu. Zeigt wie das CreditsMenu den Hintergrund gaussiert und ein Bild in der Mitte an. */

public class BildMenu extends Menu {

	private int bildId;
	private Bitmap bild;

	public BildMenu(Context context, int bildId) {
		super(context);
		this.bildId = bildId;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Both bitmaps are decoded here and not in the constructor, so render must not run before
		// surfaceCreated.
		background = BitmapFactory.decodeResource(getResources(), R.drawable.backgblurred);
		bild = BitmapFactory.decodeResource(getResources(), bildId);

		// Eine beendete Schleife startet nicht noch einmal: eine neue zeichnet weiter
		if(started && !thread.isAlive()){
			thread = new MenuThread(getHolder(), this);
			started = false;
		}
		thread.setRunning(true);
		if(!started){
			thread.start();
			started = true;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This only stops the loop; the next surfaceCreated finds the finished thread and replaces
		// it.
		thread.setRunning(false);
	}
	@Override
	public void update() {
	}

	@Override
	public void render(Canvas canvas) {
		// Each bitmap is centered by subtracting half its size from half the view size. On a 480
		// px wide view, a 300 px wide image starts at x = 240 - 150 = 90.
		canvas.drawBitmap(background, getWidth()/2 - (background.getWidth()/2), getHeight()/2 - (background.getHeight()/2), null);
		canvas.drawBitmap(bild, getWidth()/2 - (bild.getWidth()/2), getHeight()/2 - (bild.getHeight()/2), null);
	}
}
