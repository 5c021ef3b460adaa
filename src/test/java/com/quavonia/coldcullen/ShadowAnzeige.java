package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Spielt für die Tests und den Start die Anzeige des Telefons: der Holder jeder SurfaceView gibt beim
 * Sperren eine Leinwand über einer Bitmap der Größe der View, solange die Oberfläche besteht, und wartet dabei
 * wie ein Display etwa 16 ms.
 * Das zuletzt gezeichnete Bild bleibt abrufbar. Eigene Spiellogik hat diese Klasse nicht.
 */
@Implements(SurfaceView.class)
public class ShadowAnzeige extends ShadowSurfaceView {

    private final Halter halter = new Halter();
    private volatile boolean oberflaeche;

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return halter;
    }

    /** Meldet den Panels die Oberfläche, so wie ein Telefon beim Zeigen des Bildschirms. */
    public void oberflaecheErzeugt() {
        oberflaeche = true;
        for (SurfaceHolder.Callback callback : halter.getCallbacks()) {
            callback.surfaceCreated(halter);
        }
    }

    public void oberflaecheZerstoert() {
        for (SurfaceHolder.Callback callback : halter.getCallbacks()) {
            callback.surfaceDestroyed(halter);
        }
        oberflaeche = false;
    }

    /** Eine Kopie des zuletzt gezeigten Bildes, oder null, solange keines gezeichnet wurde. */
    public synchronized Bitmap letztesBild() {
        return halter.gezeigt == null ? null : halter.gezeigt.copy(Bitmap.Config.ARGB_8888, false);
    }

    public class Halter extends FakeSurfaceHolder {
        private Bitmap arbeit;
        private Bitmap gezeigt;

        @Override
        public Canvas lockCanvas() {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Wie ein Telefon: ohne Oberfläche keine Leinwand
            if (!oberflaeche) {
                return null;
            }
            if (arbeit == null) {
                arbeit = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(arbeit);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (ShadowAnzeige.this) {
                Bitmap frei = gezeigt;
                gezeigt = arbeit;
                arbeit = frei;
            }
        }
    }
}
