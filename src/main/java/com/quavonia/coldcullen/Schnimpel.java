/*
 * A sprite with its own x and y that moves by a Speed on each update and draws its bitmap centred
 * on that point. It fires SchussGruen shots from that centre toward a given target.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Schnimpel extends KollisionsObjekt {


    private MainGamePanel panel;
    private Bitmap bitmap;
    private Bitmap schussBitmap;

    /**
     * The getters and setters below read and write these fields, not the position passed to the
     * superclass.
     */
    private int x;
    private int y;
    private int schussX;
    private int schussY;
    private int height;

    private Speed speed;


    public Schnimpel(MainGamePanel panel, int x, int y, int height,
                     Bitmap schussBitmap) {
        super(x, y);
        this.panel = panel;
        this.bitmap = BitmapFactory.decodeResource(panel.getResources(), R.drawable.schnimpel_new_);
        this.schussBitmap = schussBitmap;
        this.x = x;
        this.y = y;
        this.height = height;
        this.schussX = this.x + bitmap.getWidth() / 4;
        this.schussY = this.y - bitmap.getHeight() / 2;
        this.speed = new Speed();
    }

    /**
     * The shot starts at the sprite's centre and its speed is aimed at (xPos, yPos).
     */
    public Schuss shoot(int xPos, int yPos) {
        return new SchussGruen(schussBitmap, this.x, this.y,
                berechneSpeed(xPos, yPos));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Scales the offset to the target to a length of 16. For example, a target 30 to the right and
     * 40 away vertically gives length 50 and a speed of (9.6, 12.8). The vertical part is always
     * non-negative. A target on the sprite's own point gives length 0, so both parts become NaN.
     */
    private Speed berechneSpeed(int x, int y) {  //berechnet den Geschwindigkeitsvektor
        double dh = x - this.x;
        double dv = Math.abs(this.y - y);
        double vectorLength = Math.sqrt(dh * dh + dv * dv);
        dh = (1 / vectorLength) * dh * 16;    // Speed auf 16
        dv = (1 / vectorLength) * dv * 16;    // Speed auf 16
        return new Speed((float) dh, (float) dv);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public void setX(int x) {
        this.x = x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    public void draw(Canvas canvas) {
        // Subtracting half the bitmap size makes (x, y) the image centre.
        canvas.drawBitmap(this.bitmap, this.x - bitmap.getWidth() / 2, this.y - bitmap.getHeight() / 2, null);
    }

    public Speed getSpeed() {
        return this.speed;
    }

    public void update() {
        // The sum is cast to int on every step, so fractional movement is dropped. Starting at x =
        // 100, a speed of 9.6 times a direction of 1 gives 109.
        this.x = (int) (this.x + speed.getXv() * speed.getxDirection());
        this.y = (int) (this.y + speed.getYv() * speed.getyDirection());
    }

    /**
     * This takes width first, unlike Schuss.outOfScreen. It also allows the centre to go up to 200
     * pixels above the top before the sprite counts as gone.
     */
    public boolean outOfScreen(int width, int height) {
        if (this.y <= 0 - 200 || this.y - bitmap.getHeight() / 2 >= height || this.x <= 0 || this.x >= width) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return this.bitmap.getHeight();
    }

}
