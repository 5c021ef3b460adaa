/*
 * A Schuss subtype that only passes its constructor arguments on, and Schnimpel.shoot creates it.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;

/**
 * erbt von Schuss
 *
 */
public class SchussGruen extends Schuss {


    public SchussGruen(Bitmap bitmap, int x, int y, Speed speed) {
        super(bitmap, x, y, speed);
    }

}
