/*
 * Shows a clock that steps through thirteen pictures, one per second of game time, and then stays
 * on the last one. The constructor loads every frame from the panel's resources, update advances
 * the index from the time passed in, and draw paints the current frame with its top-left corner at
 * x, y.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 *
 * Es wird eine Uhr angezeigt, die sich dreht.
 */
public class Clock {

    private Bitmap[] pics;
    private int currentIndex;
    private int x, y;
    private int framePeriod;    // Dauer eines Frames in Millisekunden
    private long frameTicker;   // Spielzeit beim letzten Frameupdate

    public Clock(int x, int y, MainGamePanel m) {

        currentIndex = 0;
        this.x = x;
        this.y = y;
        // The size of thirteen matches the frames that setupPics loads, so index 12 is the last
        // valid one.
        pics = new Bitmap[13];
        setupPics(m);
        framePeriod = 1000;
        frameTicker = 1;
    }

    public void setupPics(MainGamePanel panel) {

        pics[0] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock1);

        pics[1] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock2);

        pics[2] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock3);

        pics[3] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock4);

        pics[4] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock5);

        pics[5] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock6);

        pics[6] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock7);

        pics[7] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock8);

        pics[8] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock9);

        pics[9] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock10);

        pics[10] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock11);

        pics[11] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock12);

        pics[12] = BitmapFactory.decodeResource(panel.getResources(), R.drawable.clock13);
    }

    public void update(long gameTime) {

        // The step needs strictly more than 1000 ms since the last one, so with frameTicker
        // starting at 1 the first step comes at gameTime 1002 or later, and a long pause still
        // gives only one step.
        if (gameTime > frameTicker + framePeriod) {
            frameTicker = gameTime;
            // increment the frame
            if (currentIndex < 12) {
                currentIndex++;
            }
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(pics[currentIndex], x, y, null);
    }

}
