package com.quavonia.coldcullen;

import android.graphics.Bitmap;

/**
 * Es wird zwischen zwei Bitmaps hin- und hergewechselt.
 */
public class BitmapAnimation {

    /**
     * Muss noch schöner gemacht werden. Entweder Array oder alle bitmaps aus einer bildatei lesen und mit parametern kontrollieren.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;

    private Bitmap currentBitmap;

    /**
     * Dauer eines Frames in Millisekunden
     */
    private int framePeriod;

    /**
     * Spielzeit beim letzten Frameupdate
     */
    private long frameTicker;


    /**
     * Durch BitmapAnimation wird zwischen zwei Bildern hin und her gesprungen.
     *
     * @param b1 Bild 1, welches zu Beginn angezeigt wird
     * @param b2 Bild 2, welches nach dem ersten Bild angezeigt wird
     * @param fps Bilder pro Sekunde
     */
    public BitmapAnimation(Bitmap b1, Bitmap b2, int fps) {
        bitmap1 = b1;
        bitmap2 = b2;
        currentBitmap = bitmap1;
        // Example: fps 8 gives 125 ms. fps 0 throws ArithmeticException, and fps above 1000 gives
        // a period of 0.
        framePeriod = 1000/fps;
        frameTicker = 1;
    }

    /**
     * Ist die Zeit zum Umschalten gekommen, so geschiet das.
     * @param gameTime Aktuelle Spielzeit in Millisekunden
     */
    public void update(long gameTime) {
        // Strictly greater, so more than one full period must pass. Because frameTicker starts at
        // 1, the first switch needs gameTime above 1 + framePeriod.
        if(gameTime > frameTicker + framePeriod)
        {
            frameTicker = gameTime;
            // This compares references, so if both bitmaps are the same object the image never
            // visibly changes.
            if(currentBitmap == bitmap1)
            {
                currentBitmap = bitmap2;
            }
            else
            {
                currentBitmap = bitmap1;
            }
        }
    }


    /**
     * Diese Methode teilt uns mit, welches das aktuelle Bild ist.
     * @return Die aktuelle Bitmap
     */
    public Bitmap getCurrentBitmap()
    {
        return currentBitmap;
    }
}
