/*
 * Base for animated lasers. A subclass constructor loads b1 and b2 and then calls setupAnimation,
 * which update, draw and the size methods need because anim stays null until then. Each update
 * flips the animation and moves the laser by speed times direction on both axes.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Laser extends KollisionsObjekt {

    protected int fps;
    protected MainGamePanel mgP;
    protected BitmapFactory bitmapFactory;
    protected Speed speed;

    protected Bitmap b1, b2;
    protected BitmapAnimation anim;

    protected String name = "";

    protected Paint p;

    public Laser(MainGamePanel mGP, int x, int y, int fps) { // Frames pro Sekunde für Drawable
        super(x, y);
        this.fps = fps;
        this.mgP = mGP;
        bitmapFactory = new BitmapFactory();
        speed = new Speed();
    }

    protected void setupAnimation() {
        anim = new BitmapAnimation(b1, b2, fps);
    }

    public void update(long gameTime) {
        anim.update(gameTime);
        y = (int) (y + speed.getYv() * speed.getyDirection());
        x = (int) (x + speed.getXv() * speed.getxDirection());
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(anim.getCurrentBitmap(), x, y, null);
    }

    @Override
    public int getWidth() {
        return anim.getCurrentBitmap().getWidth();
    }

    @Override
    public int getHeight() {
        return anim.getCurrentBitmap().getHeight();
    }

    public boolean outOfScreen(int width, int height) {
        // A laser is gone above y -200, at or left of x 0, at or past width, or once y reaches
        // height plus seven b1 heights, e.g. height 800 and a b1 height of 20 need y 940.
        return y <= (-200) || y - (b1.getHeight()*7) >= height || x <= 0 || x >= width;
    }

    public String getName() {
        return name;
    }

    public void setSpeed(Speed s) {
        speed = s;
    }


}
