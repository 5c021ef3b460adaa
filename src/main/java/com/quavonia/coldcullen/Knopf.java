package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Ein Knopf aus einer Bitmap; x und y sind die linke obere Ecke.
 */
public class Knopf {

    private int x, y;
    private Bitmap bitmap;

    public Knopf(int x, int y, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }

    /**
     * Wurde der Punkt (eX, eY) innerhalb der Bitmap gedrückt? Die Ränder zählen mit.
     */
    public boolean touched(int eX, int eY) {
        return eX >= x && eX <= x + bitmap.getWidth() && eY >= y && eY <= y + bitmap.getHeight();
    }

    public int getY() {
        return y;
    }
}
