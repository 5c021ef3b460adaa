package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Ein harmloser Gegner, der mit der Spielgeschwindigkeit herunterfällt. x und y sind die Mitte der Bitmap.
 */
public class StupidEnemy {

    private Bitmap bitmap;
    private int x, y;

    public StupidEnemy(Bitmap bitmap, int x, int y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    public void update() {
        y = (int) (y + MainGamePanel.gameSpeed);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);
    }
}
