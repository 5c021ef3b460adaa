/*
 * Drives the game end to end through Telefon. Each test starts an activity or the game, then acts
 * by tapping, tilting or calling update itself, and checks game fields read with feld, stored
 * preferences and pixels of the last drawn frame. Tests that step the game by hand take the panel
 * from starteSpiel, while the others let time pass with telefon.warte so the drawing loop runs.
 * Telefon.musik and geraeusch return null unless the player is playing that raw file at this
 * moment, so assertNotNull means the sound is playing right now.
 */
package com.quavonia.coldcullen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;

import com.quavonia.coldcullen.Menus.MenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Stack;

/** Die Aufgaben des Spiels, vom Hauptmenü bis zum Endbildschirm. */
public class SpielTest extends AppTest {

    /**
     * Takes the soundPlayer field from the sounds object and hands it back only while it plays
     * rawId.
     */
    private MediaPlayer geraeusch(int rawId) {
        return Telefon.spielt(ReflectionHelpers.getField(feld("sounds"), "soundPlayer"), rawId);
    }

    @Test
    public void spielenOeffnetDasLaufendeSpiel() {
        telefon.starte(MenuActivity.class);
        MediaPlayer menuMusik = Telefon.musik(R.raw.chinese_music);
        telefon.tippe(100, 340);
        assertTrue(telefon.aktivitaet() instanceof MainActivity);
        assertFalse(menuMusik.isPlaying());
        assertTrue(Telefon.musik(R.raw.madmen).isLooping());
        int score = feld("score");
        // Waiting 300 ms lets the running loop update, so the score must have risen above the
        // value noted before.
        telefon.warte(300);
        assertTrue((int) feld("score") > score);
        assertNotNull(feld("schnimpel"));
        // Die Punktzahl steht rot oben links
        boolean rot = false;
        // Scans a 30 by 30 block near the top left corner; one pixel with red above 200 and blue
        // below 100 is enough, because the results are or-ed together.
        for (int x = 10; x < 40; x++) {
            for (int y = 5; y < 35; y++) {
                rot |= Color.red(telefon.bild().getPixel(x, y)) > 200 && Color.blue(telefon.bild().getPixel(x, y)) < 100;
            }
        }
        assertTrue(rot);
    }

    @Test
    public void neigenBewegtGustafMitDerSensitivitaet() throws InterruptedException {
        telefon.daten().edit().putInt("sensitivity", 4).commit();
        MainGamePanel spiel = starteSpiel();
        Gustaf gustaf = feld("gustaf");
        int x = gustaf.getX();
        // -1 mal 4 ergibt eine Beschleunigung von 4, also 20 px nach rechts
        telefon.neige(-1);
        spiel.update();
        assertEquals(x + 20, gustaf.getX());
    }

    @Test
    public void tippenSchiesstAufDenSchnimpel() throws InterruptedException {
        MainGamePanel spiel = starteSpiel();
        Gustaf gustaf = feld("gustaf");
        telefon.tippe(240, 300);
        Stack<?> schuesse = gustaf.getSchuesse();
        assertEquals(1, schuesse.size());
        assertTrue(schuesse.peek() instanceof SchussRot);
        MediaPlayer knall = geraeusch(R.raw.gustafshot);
        assertNotNull(knall);
        // Ausgespielt gibt der Klang seinen Spieler frei
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(knall).getState());

        // Der Schnimpel steht dort, wo Schuss und Schnimpel nach dem nächsten Update sind
        Schuss schuss = (Schuss) schuesse.peek();
        Schnimpel schnimpel = feld("schnimpel");
        // The Schnimpel moves during the same update, so its own y speed is subtracted to make
        // both land on the same spot.
        schnimpel.setX(schuss.getX() + (int) schuss.getSpeed().getXv());
        schnimpel.setY(schuss.getY() + (int) schuss.getSpeed().getYv() - (int) schnimpel.getSpeed().getYv());
        spiel.update();
        assertTrue(gustaf.getSchuesse().isEmpty());
        // A hit removes the shot and puts the Schnimpel at y -100.
        assertEquals(-100, schnimpel.getY());

        // Twelve more taps leave ten shots on the stack, so the count stops at ten.
        for (int i = 0; i < 12; i++) {
            telefon.tippe(240, 300);
        }
        assertEquals(10, gustaf.getSchuesse().size());
    }

    @Test
    public void itemFaelltWirdGefangenUndLaeuftAb() throws InterruptedException {
        MainGamePanel spiel = starteSpiel();
        Gustaf gustaf = feld("gustaf");
        // A score of 1000 makes the next update create an item and set itemCreateLimit to 9500.
        ReflectionHelpers.setField(spiel, "score", 1000);
        spiel.update();
        Item item = feld("item");
        assertNotNull(item);
        assertEquals(9500, (int) feld("itemCreateLimit"));

        // Putting the item on Gustaf's position makes the next update count it as caught: the item
        // moves to activeItem, a clock appears and itemTimeCounter becomes 2500.
        item.setX(gustaf.getX());
        item.setY(gustaf.getY());
        spiel.update();
        assertNull(feld("item"));
        assertTrue(feld("activeItem") == item);
        assertNotNull(feld("clock"));
        assertNotNull(geraeusch(R.raw.item_collect));
        assertEquals(2500, (int) feld("itemTimeCounter"));

        // 4 pro Update: bei 8 noch ein Update aktiv, beim zweiten vorbei
        ReflectionHelpers.setField(spiel, "itemTimeCounter", 8);
        spiel.update();
        assertNotNull(feld("activeItem"));
        spiel.update();
        assertNull(feld("activeItem"));
        assertNull(feld("clock"));
    }

    @Test
    public void pauseWeiterUndBeenden() {
        telefon.starte(MainActivity.class);
        MediaPlayer musik = Telefon.musik(R.raw.madmen);
        // The tap at (460, 15) pauses the game: running turns false, the music stops and the score
        // stays fixed for 200 ms.
        telefon.tippe(460, 15);
        assertFalse(feld("running"));
        assertFalse(musik.isPlaying());
        int score = feld("score");
        telefon.warte(200);
        assertEquals(score, (int) feld("score"));
        assertEquals(Color.parseColor("#16a34a"), telefon.bild().getPixel(145, 485));

        // The tap at (240, 520) resumes, so running and the music come back.
        telefon.tippe(240, 520);
        assertTrue(feld("running"));
        assertTrue(musik.isPlaying());

        // Pausing again and then tapping (240, 680) leaves for the menu and stops the music.
        telefon.tippe(460, 15);
        telefon.tippe(240, 680);
        assertTrue(telefon.aktivitaet() instanceof MenuActivity);
        assertFalse(musik.isPlaying());
    }

    @Test
    public void laserBeendetDasSpiel() throws InterruptedException {
        MainGamePanel spiel = starteSpiel();
        Gustaf gustaf = feld("gustaf");
        Stack<Laser> laser = feld("lasers");
        // A big laser placed on Gustaf's position ends the game on the next update, which plays
        // laser_burn and stores the score plus 7 as lastScore.
        laser.push(new LaserBig(spiel, gustaf.getX(), gustaf.getY(), 15));
        int score = feld("score");
        spiel.update();
        assertNotNull(geraeusch(R.raw.laser_burn));
        assertEquals(score + 7, telefon.daten().getInt("lastScore", 0));
        // The wait lets Telefon.warte follow the start of EndActivity, which also stores the same
        // value as highscore.
        telefon.warte(100);
        assertTrue(telefon.aktivitaet() instanceof EndActivity);
        assertEquals(score + 7, telefon.daten().getInt("highscore", 0));
        // Die beim Ende angehaltene Musik spielt auf dem Endbildschirm wieder, denn sie ist an
        assertNotNull(Telefon.musik(R.raw.madmen));
    }

    @Test
    public void endbildschirmNochmalUndBeenden() {
        // With lastScore 5000 above highscore 100, starting EndActivity raises highscore to 5000.
        telefon.daten().edit().putInt("lastScore", 5000).putInt("highscore", 100).commit();
        telefon.starte(EndActivity.class);
        assertEquals(5000, telefon.daten().getInt("highscore", 0));
        assertEquals(Color.parseColor("#0d9488"), telefon.bild().getPixel(15, 475));
        telefon.tippe(100, 500);
        assertTrue(telefon.aktivitaet() instanceof MainActivity);

        telefon.starte(EndActivity.class);
        // The second start of EndActivity checks the other button: the tap at (100, 660) leads
        // back to the menu.
        telefon.tippe(100, 660);
        assertTrue(telefon.aktivitaet() instanceof MenuActivity);
    }
}
