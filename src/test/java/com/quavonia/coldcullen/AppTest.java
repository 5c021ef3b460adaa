package com.quavonia.coldcullen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Gemeinsamer Rahmen der Tests: ein Telefon je Test, dessen Zeichenschleife am Ende anhält. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnzeige.class)
public abstract class AppTest {

    protected Telefon telefon;

    @Before
    public void an() {
        telefon = new Telefon();
    }

    @After
    public void aus() throws InterruptedException {
        telefon.halteSchleifeAn();
    }

    /** Startet das Spiel und hält seine Schleife an; der Test ruft update selbst auf. */
    protected MainGamePanel starteSpiel() throws InterruptedException {
        telefon.starte(MainActivity.class);
        telefon.halteSchleifeAn();
        return (MainGamePanel) telefon.panel();
    }

    /** Ein Feld des gezeigten Panels. */
    protected <T> T feld(String name) {
        return ReflectionHelpers.getField(telefon.panel(), name);
    }
}
