/*
 * An enemy that passes its bitmap and position to StupidEnemy unchanged.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;

public class BToen extends StupidEnemy {


    public BToen(Bitmap bitmap, int x, int y) {
        super(bitmap, x, y);

    }

}
