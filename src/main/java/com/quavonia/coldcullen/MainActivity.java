/*
 * Runs the game screen: the base class shows a MainGamePanel in full screen, and onCreate starts
 * the game music when the stored music setting is on.
 */
package com.quavonia.coldcullen;

import android.os.Bundle;

import com.quavonia.coldcullen.Menus.Menu;
import com.quavonia.coldcullen.Menus.NeigungsActivity;

/**
 * Das eigentliche Spiel: MainGamePanel als Inhalt, gesteuert durch Neigen des Geräts.
 */
public class MainActivity extends NeigungsActivity {

    @Override
    protected Menu erzeugePanel() {
        return new MainGamePanel(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(musikAn()) {
            SoundController.playMusic(this, "game");
        }
    }

    /**
     * The cast holds because erzeugePanel in this class returns a MainGamePanel, and sensor
     * readings only arrive after onResume, which follows onCreate.
     */
    @Override
    protected void neigungGeaendert(float neigung) {
        ((MainGamePanel) panel).updateCurrentAcceleration(neigung);
    }
}
