/*
 * Another StupidEnemy subtype with nothing beyond the inherited constructor.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;

public class Frankie extends StupidEnemy{
    public Frankie(Bitmap bitmap, int x, int y) {
        super(bitmap, x, y);
    }
}
