/*
 * Drives the menu screens through Telefon as a player would. Each test starts an activity, taps or
 * holds at screen coordinates, and then checks the shown activity, the stored preferences, the
 * music player or single pixels of the drawn frame. The coordinates assume the 480x800 screen, so
 * moving a button in a panel can break a test here. One Telefon serves all steps of a test, so
 * state carries from step to step.
 */
package com.quavonia.coldcullen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.media.MediaPlayer;

import com.quavonia.coldcullen.Menus.CreditsActivity;
import com.quavonia.coldcullen.Menus.FacebookActivity;
import com.quavonia.coldcullen.Menus.HelpActivity;
import com.quavonia.coldcullen.Menus.MainMenu;
import com.quavonia.coldcullen.Menus.MenuActivity;
import com.quavonia.coldcullen.Menus.QuestionActivity;
import com.quavonia.coldcullen.Menus.ScoreActivity;
import com.quavonia.coldcullen.Menus.SettingsActivity;
import com.quavonia.coldcullen.Menus.StoryActivity;
import com.quavonia.coldcullen.Menus.TipsActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

/** Die Aufgaben der Menübildschirme, so wie ein Spieler sie auf dem 480x800-Bildschirm benutzt. */
public class MenuTest extends AppTest {

    /**
     * Reads one pixel of the frame Telefon last captured; the expected colours are compared as the
     * packed ints that Color.parseColor returns.
     */
    private int pixel(int x, int y) {
        return telefon.bild().getPixel(x, y);
    }

    @Test
    public void startZeigtHauptmenueMitMusik() {
        telefon.starte(MenuActivity.class);
        assertTrue(telefon.panel() instanceof MainMenu);
        assertEquals(Color.parseColor("#22c55e"), pixel(35, 305));
        // The menu track is looked up by its raw resource and must be set to loop.
        MediaPlayer musik = Telefon.musik(R.raw.chinese_music);
        assertNotNull(musik);
        assertTrue(musik.isLooping());
    }

    @Test
    public void startOhneMusikWennAusgeschaltet() {
        // With music stored as off, MenuActivity skips playMusic, so nothing plays.
        telefon.daten().edit().putBoolean("music", false).commit();
        telefon.starte(MenuActivity.class);
        assertFalse(SoundController.isPlaying());
    }

    @Test
    public void einstellungenSpeichernSensitivitaetMusikUndKalibrierung() {
        telefon.starte(MenuActivity.class);
        // This tap opens the settings. The taps below hit, in order: the low and the high
        // sensitivity box, the music box twice, a label toggle, and the calibration button.
        telefon.tippe(100, 470);
        assertTrue(telefon.aktivitaet() instanceof SettingsActivity);

        telefon.tippe(160, 150);
        assertEquals(1, telefon.daten().getInt("sensitivity", 0));
        assertTrue(((TickBox) feld("boxLow")).getTicked());
        assertFalse(((TickBox) feld("boxMed")).getTicked());
        // Ein schon angekreuztes Kästchen bleibt angekreuzt
        telefon.tippe(160, 150);
        assertTrue(((TickBox) feld("boxLow")).getTicked());
        // Choosing another box stores its value, 4, and unticks the low box.
        telefon.tippe(320, 150);
        assertEquals(4, telefon.daten().getInt("sensitivity", 0));
        assertFalse(((TickBox) feld("boxLow")).getTicked());

        // The music box toggles. The first tap stores false and stops playback; the second stores
        // true and loads the track again.
        telefon.tippe(240, 290);
        assertFalse(telefon.daten().getBoolean("music", true));
        assertFalse(SoundController.isPlaying());
        telefon.tippe(240, 290);
        assertTrue(telefon.daten().getBoolean("music", false));
        assertNotNull(Telefon.musik(R.raw.chinese_music));

        assertFalse(this.<Boolean>feld("trollLabelActive"));
        telefon.tippe(240, 420);
        assertTrue(this.<Boolean>feld("trollLabelActive"));

        // Neigung 1,5 mal Sensitivität 4 ergibt 6, gespeichert negiert
        telefon.neige(1.5f);
        // The calibration uses the last tilt that SettingsActivity kept through neigungGeaendert.
        telefon.tippe(240, 750);
        assertEquals(-6, telefon.daten().getInt("calibration", 0));
    }

    @Test
    public void highscoreZeigtRangbild() {
        // The highscore is stored directly, so ScorePanel picks the rank image for 9000 without a
        // game being played.
        telefon.daten().edit().putInt("highscore", 9000).commit();
        telefon.starte(ScoreActivity.class);
        assertEquals(Color.parseColor("#facc15"), pixel(240, 600));
    }

    @Test
    public void geschichteRolltBeimHalten() {
        telefon.starte(StoryActivity.class);
        // yS is the story image's top offset. Holding near the bottom edge must lower it, and
        // holding near the top must raise it again.
        int oben = feld("yS");
        telefon.halte(240, 780, 300);
        int gerollt = feld("yS");
        assertTrue(gerollt < oben);
        telefon.halte(240, 20, 200);
        assertTrue((int) feld("yS") > gerollt);
    }

    @Test
    public void creditsZeigenIhrBild() {
        telefon.starte(MenuActivity.class);
        // This tap opens the credits; the wait gives the drawing loop time to render a frame
        // before the pixel is checked.
        telefon.tippe(300, 730);
        assertTrue(telefon.aktivitaet() instanceof CreditsActivity);
        telefon.warte(100);
        assertEquals(Color.parseColor("#fcd34d"), pixel(60, 120));
    }

    @Test
    public void hilfeAuswahlFuehrtZuAnleitungUndTipps() {
        telefon.starte(QuestionActivity.class);
        telefon.tippe(240, 170);
        assertTrue(telefon.aktivitaet() instanceof HelpActivity);
        // Back from HelpActivity returns to the main menu, where the tap at (420, 730) opens
        // QuestionActivity again.
        telefon.zurueck();
        telefon.tippe(420, 730);
        assertTrue(telefon.aktivitaet() instanceof QuestionActivity);
        telefon.tippe(240, 280);
        assertTrue(telefon.aktivitaet() instanceof TipsActivity);
    }

    @Test
    public void anleitungZeigtWieManSpielt() {
        telefon.starte(HelpActivity.class);
        telefon.warte(100);
        assertEquals(Color.parseColor("#bfdbfe"), pixel(30, 60));
    }

    @Test
    public void tippsFuehrenZuFacebookUndZurueck() {
        telefon.starte(TipsActivity.class);
        telefon.warte(100);
        assertEquals(Color.parseColor("#bbf7d0"), pixel(30, 160));
        // The button sits at the bottom center of the tips screen. The test expects back on the
        // next screen to return to TipsActivity, not to the main menu.
        telefon.tippe(240, 720);
        assertTrue(telefon.aktivitaet() instanceof FacebookActivity);
        telefon.warte(100);
        assertEquals(Color.parseColor("#3b5998"), pixel(50, 210));
        telefon.zurueck();
        assertTrue(telefon.aktivitaet() instanceof TipsActivity);
    }

    @Test
    public void zurueckUndVerlassen() throws InterruptedException {
        telefon.starte(MenuActivity.class);
        // The menu's loop thread is taken before leaving, because switching screens must end it
        // within a second.
        Thread menuSchleife = feld("thread");
        telefon.tippe(100, 590);
        assertTrue(telefon.aktivitaet() instanceof ScoreActivity);
        menuSchleife.join(1000);
        assertFalse(menuSchleife.isAlive());
        // Beim Verlassen pausiert, auf dem neuen Bildschirm weiter, denn die Musik ist an
        assertNotNull(Telefon.musik(R.raw.chinese_music));
        telefon.zurueck();
        assertTrue(telefon.aktivitaet() instanceof MenuActivity);
        telefon.tippe(420, 730);
        // This back press is made on the QuestionActivity screen opened from (420, 730) and
        // returns to the main menu.
        telefon.zurueck();
        assertTrue(telefon.aktivitaet() instanceof MenuActivity);

        // Mit ausgeschalteter Musik bleibt sie nach dem Wechsel still
        telefon.daten().edit().putBoolean("music", false).commit();
        telefon.tippe(100, 720);
        assertFalse(SoundController.isPlaying());
        // The first back press leaves the screen opened from (100, 720); the second, made on the
        // main menu, leaves the app, so no activity remains.
        telefon.zurueck();
        telefon.zurueck();
        assertNull(telefon.aktivitaet());
    }

    @Test
    public void zeichenschleifeOhneUndMitNeuerOberflaeche() throws InterruptedException {
        // Entsteht die Oberfläche des Hauptmenüs neu, zeichnet wieder eine Schleife
        telefon.starte(MenuActivity.class);
        ShadowAnzeige anzeige = Shadow.extract(telefon.panel());
        // Destroying the surface stops the menu loop, and the join waits for it to end before a
        // new surface is created.
        anzeige.oberflaecheZerstoert();
        ((Thread) feld("thread")).join(1000);
        anzeige.oberflaecheErzeugt();
        assertTrue(((Thread) feld("thread")).isAlive());

        // Das Spiel hält seine Schleife dabei nicht an; ohne Leinwand fällt ein Bild aus, statt abzustürzen
        telefon.starte(MainActivity.class);
        Shadow.<ShadowAnzeige>extract(telefon.panel()).oberflaecheZerstoert();
        telefon.warte(100);
        assertTrue(((Thread) feld("thread")).isAlive());
    }
}
