/*
 * Checks the game rules beneath the menus by calling private methods and fields of the shown panel
 * through ReflectionHelpers. The drawing loop is halted, so an update happens only when a test
 * calls it. Most tests start the game through spiel(), which keeps the panel and its gustaf field.
 * The calls go by name and parameter type, so renaming or retyping a private member in the panels
 * breaks these tests without a compile error.
 */
package com.quavonia.coldcullen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quavonia.coldcullen.Menus.ScoreActivity;
import com.quavonia.coldcullen.Menus.StoryActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Random;
import java.util.Stack;

/** Die Regeln, auf denen die Aufgaben ruhen: Kollisionen, Items, Punkte, Ränder, Zeitgeber. */
public class RegelnTest extends AppTest {

    private MainGamePanel spiel;
    private Gustaf gustaf;

    /**
     * Starts MainActivity with its loop halted and keeps the panel and its gustaf field for the
     * test.
     */
    private void spiel() throws InterruptedException {
        spiel = starteSpiel();
        gustaf = feld("gustaf");
    }

    /**
     * Calls a private method of the shown panel by name; the given parameter types must match its
     * declaration exactly.
     */
    private <T> T rufe(String methode, ClassParameter<?>... parameter) {
        return ReflectionHelpers.callInstanceMethod(telefon.panel(), methode, parameter);
    }

    private boolean trifft(String regel, KollisionsObjekt a, KollisionsObjekt b) {
        // kollisionMitLaser takes two KollisionsObjekt parameters and the other rules take a
        // Gustaf and a Laser, so the declared types are chosen by the rule's name.
        boolean allgemein = regel.equals("kollisionMitLaser");
        return rufe(regel, ClassParameter.from(allgemein ? KollisionsObjekt.class : Gustaf.class, a),
                ClassParameter.from(allgemein ? KollisionsObjekt.class : Laser.class, b));
    }

    private void item(String funktion) {
        // Sets an Item with the given function name as the active item, then lets the panel apply
        // it.
        ReflectionHelpers.setField(spiel, "activeItem", new Item(0, 0, funktion, spiel));
        rufe("dealWithItemFunction");
    }

    @Test
    public void kollisionen() throws InterruptedException {
        spiel();
        int g = gustaf.getX();
        int w = gustaf.getWidth();
        // Je 5 px Rand innen: 10 px Überlappung berühren gerade noch, 9 nicht
        Laser laser = new LaserBig(spiel, g + w - 10, gustaf.getY(), 15);
        assertTrue(trifft("kollisionMitLaser", gustaf, laser));
        laser.setX(g + w - 9);
        // Both argument orders are checked, so a 9 px overlap must miss whichever object comes
        // first.
        assertFalse(trifft("kollisionMitLaser", gustaf, laser) || trifft("kollisionMitLaser", laser, gustaf));

        // Nur die oberen zwei Drittel des senkrechten Lasers sind tödlich
        Laser senkrecht = new LaserVert(spiel, g + 20, gustaf.getY() - 110, 15);
        // At gustaf.getY() - 110 the vertical laser still reaches the deadly part. One pixel
        // higher it misses in both rules.
        assertTrue(trifft("kollisionGustafLaserV", gustaf, senkrecht));
        senkrecht.setY(gustaf.getY() - 111);
        assertFalse(trifft("kollisionGustafLaserV", gustaf, senkrecht) || trifft("kollisionLaserVGustaf", gustaf, senkrecht));

        // Ein Schnimpel-Schuss ist ein Punkt; Gustafs y gilt hier als Mitte
        int h = gustaf.getHeight();
        // With y as the middle, y - h/2 is the top edge. A point 5 px inside both the left and the
        // top edge hits; 4 px inside either edge misses.
        assertTrue(rufe("kollisionPunktGustaf", ClassParameter.from(int.class, g + 5), ClassParameter.from(int.class, gustaf.getY() - h / 2 + 5)));
        assertFalse(rufe("kollisionPunktGustaf", ClassParameter.from(int.class, g + 5), ClassParameter.from(int.class, gustaf.getY() - h / 2 + 4)));
        assertFalse(rufe("kollisionPunktGustaf", ClassParameter.from(int.class, g + 4), ClassParameter.from(int.class, gustaf.getY())));

        // Der Schnimpel steht mit seiner Mitte an x, y (70 px breit): links knapp daneben trifft nicht,
        // rechts 10 px über Gustaf beendet das Spiel
        Schnimpel schnimpel = feld("schnimpel");
        // Half of the 70 px width is 35, so a middle at g - 36 puts the schnimpel's right edge at
        // g - 1, one pixel left of Gustaf.
        schnimpel.setX(g - 36);
        schnimpel.setY(gustaf.getY() + h / 2);
        rufe("pruefeKollisionen");
        // No started activity means the game goes on; a collision must start another activity.
        assertNull(shadowOf(telefon.aktivitaet()).getNextStartedActivity());
        // A middle at g + w + 25 puts the left edge at g + w - 10, which is 10 px over Gustaf's
        // right edge.
        schnimpel.setX(g + w + 25);
        rufe("pruefeKollisionen");
        assertNotNull(shadowOf(telefon.aktivitaet()).getNextStartedActivity());
    }

    @Test
    public void zweiTrefferBeendenDasSpielEinmal() throws InterruptedException {
        spiel();
        Stack<Laser> laser = feld("lasers");
        laser.push(new LaserBig(spiel, gustaf.getX(), gustaf.getY(), 15));
        laser.push(new LaserBig(spiel, gustaf.getX(), gustaf.getY(), 15));
        rufe("pruefeKollisionen");
        // getNextStartedActivity consumes the intent it returns, so a null on the second read
        // means the two hits started only one activity.
        assertNotNull(shadowOf(telefon.aktivitaet()).getNextStartedActivity());
        assertNull(shadowOf(telefon.aktivitaet()).getNextStartedActivity());
    }

    @Test
    public void lsdSnailVerlangsamtUndStelltWiederHer() throws InterruptedException {
        spiel();
        gustaf.shoot(300, 100);
        Schuss schuss = (Schuss) gustaf.getSchuesse().peek();
        float xv = schuss.getSpeed().getXv();
        Stack<Laser> laser = feld("lasers");
        Laser l = new LaserSmall(spiel, 10, 100, 15);
        laser.push(l);
        Background hintergrund = feld("background");

        item("lsdSnail");
        // With lsdSnail active, the test expects game speed 7 / 1.5, background speed 4, the
        // shot's x speed divided by 1.5 and the laser's y speed 4. Removing the item must restore
        // 7 and the shot's first speed.
        assertEquals(7 / 1.5, MainGamePanel.gameSpeed, 1e-9);
        assertEquals(4, hintergrund.getSpeed(), 0);
        assertEquals(xv / 1.5, schuss.getSpeed().getXv(), 1e-4);
        assertEquals(4, ((Laser) ((Stack<?>) feld("lasers")).peek()).speed.getYv(), 0);

        rufe("removeItemFunction");
        assertNull(feld("activeItem"));
        assertEquals(7, MainGamePanel.gameSpeed, 1e-9);
        assertEquals(7, hintergrund.getSpeed(), 0);
        assertEquals(xv, ((Schuss) gustaf.getSchuesse().peek()).getSpeed().getXv(), 1e-4);
        assertEquals(7, ((Laser) ((Stack<?>) feld("lasers")).peek()).speed.getYv(), 0);
    }

    @Test
    public void noLasersRaeumtAufUndLaesstKeineNeuen() throws InterruptedException {
        spiel();
        ((Stack<Laser>) feld("lasers")).push(new LaserBig(spiel, 10, 100, 15));
        item("noLasers");
        // noLasers empties the stack. While it is active, setupLaser at a zero timer adds no laser
        // and only sets the timer to at least 1200.
        assertTrue(((Stack<?>) feld("lasers")).isEmpty());
        ReflectionHelpers.setField(spiel, "laserCreateTimer", 0);
        rufe("setupLaser");
        assertTrue(((Stack<?>) feld("lasers")).isEmpty());
        assertTrue((int) feld("laserCreateTimer") >= 1200);

        rufe("removeItemFunction");
        ReflectionHelpers.setField(spiel, "laserCreateTimer", 0);
        // After removal, the same call at zero adds exactly one laser.
        rufe("setupLaser");
        assertEquals(1, ((Stack<?>) feld("lasers")).size());
    }

    @Test
    public void noSchnimpelEntferntIhnUndSchicktManchmalEinenDummenGegner() throws InterruptedException {
        spiel();
        // Die eine Ziehung von zehn, die einen BToen oder Frankie schickt
        ReflectionHelpers.setField(spiel, "r", new Random() {
            @Override
            public int nextInt(int grenze) {
                return 0;
            }
        });
        item("noSchnimpel");
        assertNull(feld("schnimpel"));
        StupidEnemy gegner = feld("stupidEnemy");
        spiel.update();
        // The stupid enemy is expected to start at y = -50, and one update moves it by the game
        // speed 7, giving -43.
        assertEquals(-50 + 7, (int) ReflectionHelpers.getField(gegner, "y"));
        rufe("spawnSchnimpel");
        // While the item is active spawnSchnimpel leaves the field null; only removeItemFunction
        // brings a schnimpel back.
        assertNull(feld("schnimpel"));
        rufe("removeItemFunction");
        assertNotNull(feld("schnimpel"));
    }

    @Test
    public void specialAttackLenktSchuesseAbStattZuSterben() throws InterruptedException {
        spiel();
        // With no schnimpel and a high laser timer, the pushed green shot is what the update must
        // deal with.
        ReflectionHelpers.setField(spiel, "schnimpel", null);
        ReflectionHelpers.setField(spiel, "laserCreateTimer", 5000);
        Bitmap gruen = BitmapFactory.decodeResource(spiel.getResources(), R.drawable.schussweiss);
        Stack<Schuss> schuesse = feld("schnimpelShots");
        Schuss schuss = new SchussGruen(gruen, gustaf.getX() + 30, gustaf.getY() - 20, new Speed(0, 16));
        schuesse.push(schuss);

        item("specialAttack");
        assertTrue(gustaf.inSpecialAttack());
        // The shot starts 20 px above Gustaf's y and moves down at 16. In special attack, the
        // update must change its y speed and keep it instead of ending the game.
        spiel.update();
        assertFalse(telefon.aktivitaet().isFinishing());
        assertTrue(((Stack<?>) feld("schnimpelShots")).contains(schuss));
        assertNotEquals(16, schuss.getSpeed().getYv(), 0.01);

        rufe("removeItemFunction");
        assertFalse(gustaf.inSpecialAttack());
        ((Stack<Schuss>) feld("schnimpelShots")).push(new SchussGruen(gruen, gustaf.getX() + 30, gustaf.getY() - 20, new Speed(0, 16)));
        // Without special attack, the same kind of shot finishes the activity.
        spiel.update();
        assertTrue(telefon.aktivitaet().isFinishing());
    }

    @Test
    public void highscoreNurWennHoeher() throws InterruptedException {
        telefon.daten().edit().putInt("highscore", 5000).putInt("lastScore", 4000).commit();
        // Opening the end screen with a lastScore below the highscore leaves the highscore
        // unchanged.
        telefon.starte(EndActivity.class);
        assertEquals(5000, telefon.daten().getInt("highscore", 0));

        spiel();
        ShadowAnzeige anzeige = Shadow.extract(spiel);
        ReflectionHelpers.setField(spiel, "score", 5000);
        // Destroying the game surface saves the score. An equal score of 5000 keeps the stored
        // value, and 5001 replaces it.
        anzeige.oberflaecheZerstoert();
        assertEquals(5000, telefon.daten().getInt("highscore", 0));
        ReflectionHelpers.setField(spiel, "score", 5001);
        anzeige.oberflaecheZerstoert();
        assertEquals(5001, telefon.daten().getInt("highscore", 0));
    }

    @Test
    public void rangbilderAnDenGrenzen() throws InterruptedException {
        telefon.starte(ScoreActivity.class);
        telefon.halteSchleifeAn();
        // Each bound is tried one below it and at itself. Below the bound the image at its index
        // is expected, at the bound the next one, so 8999 gives noob and 9000 gives over_9000.
        int[] grenzen = {2000, 5000, 9000, 25000, 50000, 75000, 100000, 150000, 200000};
        int[] bilder = {R.drawable.stocki, R.drawable.magikarp, R.drawable.noob, R.drawable.over_9000, R.drawable.bacon,
                R.drawable.more_bacon, R.drawable.titan, R.drawable.asian, R.drawable.penetraktor, R.drawable.gustafdragonbeard};
        for (int i = 0; i < grenzen.length; i++) {
            for (int score : new int[] {grenzen[i] - 1, grenzen[i]}) {
                ReflectionHelpers.setField(telefon.panel(), "score", score);
                rufe("setupCurrentRank");
                // sameAs compares pixels, because each decode returns a new Bitmap.
                Bitmap erwartet = BitmapFactory.decodeResource(telefon.panel().getResources(), bilder[score < grenzen[i] ? i : i + 1]);
                assertTrue("Rang bei " + score, erwartet.sameAs(feld("currentRank")));
            }
        }
    }

    @Test
    public void gustafBleibtAufDemBildschirm() throws InterruptedException {
        spiel();
        gustaf.setX(10);
        // From x = 10 a tilt of -1 leaves x at 10, while -0.2 moves it to 9. On the right, one
        // tilt of 1 from rechts reaches rechts + 5 and the next leaves it there.
        gustaf.updatePosition(-1);
        assertEquals(10, gustaf.getX());
        gustaf.updatePosition(-0.2f);
        assertEquals(9, gustaf.getX());
        int rechts = spiel.getWidth() - 5 - gustaf.getWidth() - 6;
        gustaf.setX(rechts);
        gustaf.updatePosition(1);
        assertEquals(rechts + 5, gustaf.getX());
        gustaf.updatePosition(1);
        assertEquals(rechts + 5, gustaf.getX());
    }

    @Test
    public void kalibrierungUndSensitivitaetErreichenGustaf() throws InterruptedException {
        // So speichern die Einstellungen eine Kalibrierung bei Neigung 1,5 und Sensitivität 4
        telefon.daten().edit().putInt("sensitivity", 4).putInt("calibration", -6).commit();
        spiel();
        int x = gustaf.getX();
        telefon.neige(1.5f);
        spiel.update();
        // A tilt of 1.5 times 4 gives 6, which the calibration -6 cancels, so x stays. A tilt of 1
        // gives 4 - 6 = -2, and the test expects x to grow by 10.
        assertEquals(x, gustaf.getX());
        telefon.neige(1f);
        spiel.update();
        assertEquals(x + 10, gustaf.getX());
    }

    @Test
    public void geschichteHaeltAnIhrenEnden() throws InterruptedException {
        telefon.starte(StoryActivity.class);
        telefon.halteSchleifeAn();
        Object panel = telefon.panel();
        int hoehe = telefon.panel().getHeight();
        int bild = ((Bitmap) feld("story")).getHeight();
        // Holding near the bottom for 300 updates scrolls to the end. The image bottom must then
        // lie within 5 px above height - 9, and a further press and update must not move it.
        druecke(hoehe - 10);
        for (int i = 0; i < 300; i++) {
            telefon.panel().update();
        }
        int unten = feld("yS");
        assertTrue(unten + bild <= hoehe - 9 && unten + bild > hoehe - 9 - 5);
        druecke(hoehe - 10);
        telefon.panel().update();
        assertEquals(unten, (int) ReflectionHelpers.getField(panel, "yS"));

        // Holding near the top scrolls back until yS lies from 9 up to 13.
        druecke(10);
        for (int i = 0; i < 300; i++) {
            telefon.panel().update();
        }
        int oben = feld("yS");
        assertTrue(oben >= 9 && oben < 9 + 5);
    }

    private void druecke(int y) {
        // Only ACTION_DOWN is sent, with no release, so the test relies on the press staying in
        // effect through the following updates.
        long jetzt = SystemClock.uptimeMillis();
        telefon.panel().dispatchTouchEvent(MotionEvent.obtain(jetzt, jetzt, MotionEvent.ACTION_DOWN, 240, y, 0));
    }

    @Test
    public void hintergrundLaeuftImKreis() throws InterruptedException {
        spiel();
        Background hintergrund = feld("background");
        int h = hintergrund.getBitmap().getHeight();
        for (int i = 0; i < 300; i++) {
            hintergrund.update();
            // The second copy stays one image height minus one pixel above the first, so the
            // copies overlap by one row and leave no gap.
            assertEquals(hintergrund.getY() - h + 1, hintergrund.getY2());
            // Die obere Kopie deckt immer den oberen Rand, die untere ist nie ganz unten hinaus
            assertTrue(hintergrund.getY2() - h / 2 <= 0);
            assertTrue(hintergrund.getY() - h / 2 < spiel.getHeight());
        }
    }

    @Test
    public void laserKommenNachDemZeitgeberUndBleibenBisUnten() throws InterruptedException {
        spiel();
        Stack<?> laser = feld("lasers");
        laser.clear();
        ReflectionHelpers.setField(spiel, "laserCreateTimer", 300);
        ReflectionHelpers.setField(spiel, "allowedToSpawnLaser", false);
        // With the timer at 300, the first 19 calls add nothing and the 20th adds exactly one
        // laser.
        for (int i = 0; i < 19; i++) {
            rufe("setupLaser");
        }
        assertTrue(laser.isEmpty());
        rufe("setupLaser");
        assertEquals(1, laser.size());
        Laser neu = (Laser) laser.peek();
        int timer = feld("laserCreateTimer");
        // After a new laser, the timer must lie from 1100 to 1199 for a vertical laser and from
        // 800 to 899 for any other. Every new laser must lie fully within the screen width.
        int basis = neu instanceof LaserVert ? 1100 : 800;
        assertTrue(timer >= basis && timer < basis + 100);
        assertTrue(neu.getX() >= 0 && neu.getX() + neu.getWidth() <= spiel.getWidth());

        // Unten auf dem Bildschirm, abseits von Gustaf, bleibt ein Laser bestehen
        laser.clear();
        ReflectionHelpers.setField(spiel, "laserCreateTimer", 5000);
        ((Stack<Laser>) feld("lasers")).push(new LaserSmall(spiel, 1, spiel.getHeight() - 150, 15));
        gustaf.setX(spiel.getWidth() - 100);
        spiel.update();
        assertEquals(1, ((Stack<?>) feld("lasers")).size());
    }

    @Test
    public void schnimpelSchiesstAlleHundertUpdates() throws InterruptedException {
        spiel();
        ReflectionHelpers.setField(spiel, "schnimpelShootCountdown", 100);
        // From a countdown of 100, the first 99 calls answer false and the 100th answers true,
        // after which the countdown is back at 100.
        for (int i = 0; i < 99; i++) {
            assertFalse(rufe("shouldSchnimpelShoot"));
        }
        assertTrue(rufe("shouldSchnimpelShoot"));
        assertEquals(100, (int) feld("schnimpelShootCountdown"));

        Stack<?> schuesse = feld("schnimpelShots");
        schuesse.clear();
        // A schnimpel shot must be a green shot with a positive y speed, so it moves down.
        rufe("schnimpelShoot");
        Schuss schuss = (Schuss) ((Stack<?>) feld("schnimpelShots")).peek();
        assertTrue(schuss instanceof SchussGruen);
        assertTrue(schuss.getSpeed().getYv() > 0);
    }
}
