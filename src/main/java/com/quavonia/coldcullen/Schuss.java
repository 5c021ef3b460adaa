/*
 * Base class for projectiles. It holds a bitmap and a Speed, moves by that speed on each update,
 * draws centred on x and y, and reports when it has left the screen. The position is the inherited
 * x and y, which are written directly here.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class Schuss extends KollisionsObjekt {

    private Bitmap bitmap;
    private Speed speed;

    public Schuss(Bitmap bitmap, int x, int y, Speed speed) {
        super(x, y);
        this.bitmap = bitmap;
        this.speed = speed;
    }


    @Override
    public void setX(int x) { this.x = x; }

    @Override
    public void setY(int y) { this.y = y; }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, this.x - bitmap.getWidth() / 2, this.y - bitmap.getHeight() / 2, null);
    }

    public Speed getSpeed() {
        return this.speed;
    }

    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    public void update() {
        // As in Schnimpel, each step is truncated to whole pixels.
        this.x = (int) (this.x + speed.getXv() * speed.getxDirection());
        this.y = (int) (this.y + speed.getYv() * speed.getyDirection());
    }

    /**
     * This takes height first. A shot is gone once its centre reaches the bottom or a side edge,
     * or once its bottom edge is at or above 0.
     */
    public boolean outOfScreen(int height, int width) {
        if (this.y >= height || this.y + bitmap.getHeight() / 2 <= 0 || this.x <= 0 || this.x >= width ) {
            return true;
        } else {
            return false;
        }
    }
}
