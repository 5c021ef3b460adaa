/*
 * Runs a menu's draw loop on its own thread. While the running flag is set, each pass locks the
 * surface's canvas, lets the menu update and render onto it, and then posts the canvas.
 * setRunning(true) must be called before start, or run returns at once.
 */
package com.quavonia.coldcullen;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.Menus.Menu;

/**
 * In diesem Thread wird alles grafische gezeichnet
 *
 */
@SuppressLint("WrongCall")
public class MenuThread extends Thread {

    private SurfaceHolder surfaceHolder;
    private Menu menu;
    /**
     * Volatile so that setRunning(false) from another thread is seen by the loop, which then ends
     * after its current pass.
     */
    private volatile boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public MenuThread(SurfaceHolder surfaceHolder, Menu menu) {
        this.surfaceHolder = surfaceHolder;
        this.menu = menu;
    }

    @Override
    public void run() {
        Canvas canvas;
        while (running) {
            canvas = null;
            try {
                canvas = this.surfaceHolder.lockCanvas();
                // Ohne Oberfläche gibt es keine Leinwand: dieser Durchlauf fällt aus
                if (canvas == null) {
                    continue;
                }
                // Holding the holder's lock keeps other code that locks on the same holder out
                // while a frame is being updated and rendered.
                synchronized (surfaceHolder) {
                    this.menu.update();
                    this.menu.render(canvas);
                }
            } finally {
                // Posting in finally releases the canvas even if update or render throws, and a
                // null canvas was never locked, so it is not posted.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

}
