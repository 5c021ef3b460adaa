package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * The Item-Class is needed to store a single Item. The item is falling down the screen.
 * Depending on its function, it gets a different bitmap.
 */
public class Item extends KollisionsObjekt {
	private Bitmap bitmap;
    private MainGamePanel panel;
    private String function;

    /**
     * The Item to place.
     * @param x	X coordinate on the panel
     * @param y	Y coordinate on the panel
     * @param function	The function which the item has
     * @param panel		MainGamePanel
     */
	public Item(int x, int y, String function, MainGamePanel panel) {
        super(x, y);
        this.panel = panel;
        this.function = function;

        setupItem();
	}

    private void setupItem() {
        // A function not matched here leaves bitmap null, and draw, getWidth and getHeight would
        // then throw.
        if(function == "lsdSnail") {
            bitmap = BitmapFactory.decodeResource(panel.getResources(), R.drawable.lsd_snail);
        }
        if(function == "noLasers") {
            bitmap = BitmapFactory.decodeResource(panel.getResources(), R.drawable.nolasers);
        }
        if(function == "noSchnimpel")
            bitmap = BitmapFactory.decodeResource(panel.getResources(), R.drawable.noenemies);
        if(function == "specialAttack")
            bitmap = BitmapFactory.decodeResource(panel.getResources(), R.drawable.spinitem);
    }

    public String getFunction() {
        return function;
    }

	public void update() {
        // Reads gameSpeed every frame, so changes apply at once; the cast drops the fractional
        // part.
        y = (int) (y + MainGamePanel.gameSpeed);
    }
	
	public void draw(Canvas canvas) {
        // x and y are the top-left corner.
        canvas.drawBitmap(bitmap, x, y, null);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

}
