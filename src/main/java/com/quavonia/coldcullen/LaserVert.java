/*
 * A laser using the laservert pictures that reports its name as LaserVert and a height of one and
 * a half b1 heights, e.g. 60 for a 40-pixel picture, instead of the current frame's height.
 */
package com.quavonia.coldcullen;

import android.graphics.BitmapFactory;

public class LaserVert extends Laser {

    private String name = "LaserVert";

    public LaserVert(MainGamePanel mGP, int x, int y, int fps) {
        super(mGP, x, y, fps);

        b1 = BitmapFactory.decodeResource(mgP.getResources(), R.drawable.laservert1);
        b2 = BitmapFactory.decodeResource(mgP.getResources(), R.drawable.laservert2);
        setupAnimation();
        this.name = "LaserVert";
    }

    public String getName() {
        return name;
    }

    public int getHeight() {
        return b1.getHeight() * 3/2;
    }
}
