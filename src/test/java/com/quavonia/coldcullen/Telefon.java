package com.quavonia.coldcullen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quavonia.coldcullen.Menus.Menu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Spielt für die Tests und den Start (Play) das Telefon: startet die Aktivitäten, die die App verlangt,
 * mit ihrem Lebenszyklus, meldet die Oberflächen (ShadowAnzeige), tippt, neigt und drückt zurück.
 * Alles, was ein Bild zeigt, rechnet die App selbst.
 */
public class Telefon {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Sensor beschleunigung = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ActivityController<? extends Activity> controller;

    public Telefon() {
        // Die Clips sind 0,1 s lang und sofort bereit
        ShadowMediaPlayer.setMediaInfoProvider(quelle -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Wie ein echter MediaPlayer: start nach stop geht in den Fehlerzustand und spielt nicht.
        // Erst nach create, das selbst Zustände überspringt: "vorbereitet" meldet der Shadow nach create
        // über den Looper, auf welchem Thread der Spieler auch entstand
        ShadowMediaPlayer.setCreateListener((spieler, schatten) -> spieler.setOnPreparedListener(fertig ->
                schatten.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)));
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(beschleunigung);
        // Musik eines früheren Laufs in derselben JVM zählt nicht
        SoundController.stopMusic();
    }

    public void starte(Class<? extends Activity> aktivitaet) {
        if (controller != null) {
            controller.pause();
            beende(controller);
        }
        zeige(new Intent(app, aktivitaet));
        warte(100);
    }

    /** Die gezeigte Aktivität, oder null, wenn die App verlassen wurde. */
    public Activity aktivitaet() {
        return controller == null ? null : controller.get();
    }

    public Menu panel() {
        ViewGroup inhalt = aktivitaet().findViewById(android.R.id.content);
        return (Menu) inhalt.getChildAt(0);
    }

    public SharedPreferences daten() {
        return app.getSharedPreferences(MainGamePanel.filename, Context.MODE_PRIVATE);
    }

    /** Das zuletzt gezeichnete Bild des gezeigten Bildschirms; ein neuer zeichnet sein erstes nach einigen ms. */
    public Bitmap bild() {
        for (int i = 0; i < 50 && aktivitaet() != null && anzeige().letztesBild() == null; i++) {
            warte(20);
        }
        return aktivitaet() == null ? null : anzeige().letztesBild();
    }

    public void tippe(int x, int y) {
        beruehre(MotionEvent.ACTION_DOWN, x, y);
        beruehre(MotionEvent.ACTION_UP, x, y);
        warte(100);
    }

    public void halte(int x, int y, long ms) {
        beruehre(MotionEvent.ACTION_DOWN, x, y);
        warte(ms);
        beruehre(MotionEvent.ACTION_UP, x, y);
        warte(100);
    }

    /** Ein Beschleunigungswert, dessen seitlicher Teil a ist, an alle angemeldeten Hörer. */
    public void neige(float a) {
        SensorManager sensoren = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensoren).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(beschleunigung).setValues(new float[] {a, 9.81f, 0})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        warte(100);
    }

    public void zurueck() {
        aktivitaet().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        aktivitaet().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        warte(100);
    }

    /** Lässt die Zeit laufen und folgt dabei jeder Aktivität, die die App startet. */
    public void warte(long ms) {
        long ende = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            folge();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < ende);
    }

    /** Hält die Zeichenschleife des gezeigten Bildschirms an, damit ein Test update selbst aufruft. */
    public void halteSchleifeAn() throws InterruptedException {
        if (aktivitaet() != null) {
            panel().stopThread();
            Thread schleife = ReflectionHelpers.getField(panel(), "thread");
            schleife.join(2000);
        }
    }

    /** Die Musik des SoundControllers, wenn sie gerade die Rohdatei rawId spielt, sonst null. */
    public static MediaPlayer musik(int rawId) {
        return spielt(ReflectionHelpers.getStaticField(SoundController.class, "musicPlayer"), rawId);
    }

    /** Der Spieler, wenn er gerade die Rohdatei rawId spielt, sonst null. */
    public static MediaPlayer spielt(MediaPlayer spieler, int rawId) {
        DataSource quelle = DataSource.toDataSource("android.resource://com.quavonia.coldcullen/" + rawId);
        return spieler != null && spieler.isPlaying() && quelle.equals(shadowOf(spieler).getDataSource()) ? spieler : null;
    }

    private void beruehre(int aktion, int x, int y) {
        long jetzt = SystemClock.uptimeMillis();
        MotionEvent ereignis = MotionEvent.obtain(jetzt, jetzt, aktion, x, y, 0);
        panel().dispatchTouchEvent(ereignis);
        ereignis.recycle();
    }

    private ShadowAnzeige anzeige() {
        return Shadow.extract(panel());
    }

    private void folge() {
        if (controller == null) {
            return;
        }
        Intent naechste = shadowOf(controller.get()).getNextStartedActivity();
        if (naechste != null) {
            ActivityController<? extends Activity> alt = controller;
            alt.pause();
            zeige(naechste);
            beende(alt);
        } else if (controller.get().isFinishing()) {
            controller.pause();
            beende(controller);
            controller = null;
        }
    }

    private void zeige(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> klasse = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(klasse, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        anzeige().oberflaecheErzeugt();
    }

    private void beende(ActivityController<? extends Activity> alt) {
        ViewGroup inhalt = alt.get().findViewById(android.R.id.content);
        ((ShadowAnzeige) Shadow.extract(inhalt.getChildAt(0))).oberflaecheZerstoert();
        alt.stop();
        alt.destroy();
    }
}
