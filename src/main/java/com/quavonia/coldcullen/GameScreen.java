package com.quavonia.coldcullen;

import android.content.Context;
import android.graphics.Paint;

import com.quavonia.coldcullen.Menus.Menu;

/**
 * Basis der Spiel- und Endbildschirme; sie werden wie die Menüs von einem MenuThread gezeichnet.
 */
public abstract class GameScreen extends Menu {

    public GameScreen(Context context) {
        super(context);
    }

    /**
     * Setzt die Textgröße so, dass text genau width Pixel breit wird.
     */
    public static void setTextSizeForWidth(Paint paint, float width, String text) {
        // Mit einer festen Größe messen und dann im Verhältnis skalieren
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        float gemessen = paint.measureText(text);
        paint.setTextSize(testTextSize * width / gemessen);
    }
}
