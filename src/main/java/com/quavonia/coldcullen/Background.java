/*
 * Scrolls a vertically tiling background. The same bitmap is drawn twice, one copy a bitmap height
 * minus one pixel above the other. Both copies move down by speed on each update so the screen
 * stays covered, and both are drawn centred on x.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Background {
    private Bitmap bitmap;
    private Bitmap bitmap2;
    private int x, y, y2;
    private double speed;
    private MainGamePanel panel;

    public Background(Bitmap bitmap, int x, int y, MainGamePanel panel) {
        this.bitmap = bitmap;
        bitmap2 = bitmap;
        this.panel = panel;
        this.x = x;
        this.y = y;
        y2 = y - bitmap.getHeight() + 1;
        this.speed = MainGamePanel.gameSpeed;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmap2 = bitmap;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
    public void setSpeed(int s) { this.speed = s;}

    public int getY2() {
        return y2;
    }

    public void setY2(int y2) {
        this.y2 = y2;
    }

    public double getSpeed() {
        return speed;
    }

    public void update() {
        y += speed;
        y2 = y - bitmap.getHeight() + 1;
        // Once the lower copy's top edge passes the panel bottom, y moves up by the height minus
        // one and the copies swap roles, e.g. height 800 and y 1200 give y 401 and y2 -398.
        if(y - bitmap.getHeight()/2 >= panel.getHeight())
        {
            y = y2 - bitmap.getHeight() + 1;

            int y2Remember = y2;
            y2 = y;
            y = y2Remember;


        }
    }

    public void draw(Canvas canvas)
    {
        canvas.drawBitmap(bitmap, x - bitmap.getWidth()/2, y - bitmap.getHeight()/2, null);
        canvas.drawBitmap(bitmap2, x - bitmap.getWidth()/2, y2 - bitmap.getHeight()/2, null);
    }
}
