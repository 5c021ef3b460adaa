/*
 * A Schuss subtype that only passes its constructor arguments on to Schuss and has no behaviour of
 * its own.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;

/**
 * erbt von Schuss
 *
 */
public class SchussRot extends Schuss {

    public SchussRot(Bitmap bitmap, int x, int y, Speed speed) {
        super(bitmap, x, y, speed);
    }

}
