/*
 * A laser animating between the laser_small1 and laser_small3 pictures, loaded before
 * setupAnimation so the animation gets both frames.
 */
package com.quavonia.coldcullen;

import android.graphics.BitmapFactory;

public class LaserSmall extends Laser {

    public LaserSmall (MainGamePanel mGP, int x, int y, int fps) {
        super(mGP, x, y, fps);

        b1 = BitmapFactory.decodeResource(mgP.getResources(), R.drawable.laser_small1);
        b2 = BitmapFactory.decodeResource(mgP.getResources(), R.drawable.laser_small3);
        setupAnimation();
    }
}
