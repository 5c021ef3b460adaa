package com.quavonia.coldcullen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.quavonia.coldcullen.Menus.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Der Start der App, wie ein Spieler sie benutzt; Robolectric und Telefon spielen das Telefon.
 * mvn -B test -Dtest=Play -Dplay="tap 100 340; wait 500; tilt -3; wait 300; tap 240 300; wait 5000; tap 100 660; back"
 * Schritte: tap X Y, hold X Y MS, tilt A, back, wait MS. Nach jedem Schritt liegt das Bild unter
 * target/play/ und eine Zeile sagt, was die App zeigt und gespeichert hat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnzeige.class)
public class Play {

    @Test
    public void play() throws IOException {
        File ordner = new File("target/play");
        ordner.mkdirs();
        Telefon telefon = new Telefon();
        telefon.starte(MenuActivity.class);
        int nummer = 0;
        berichte(telefon, ordner, nummer++, "start");
        for (String schritt : System.getProperty("play", "").split(";")) {
            String[] teile = schritt.trim().split("\\s+");
            if (teile[0].isEmpty() || telefon.aktivitaet() == null) {
                continue;
            }
            switch (teile[0]) {
                case "tap": telefon.tippe(Integer.parseInt(teile[1]), Integer.parseInt(teile[2])); break;
                case "hold": telefon.halte(Integer.parseInt(teile[1]), Integer.parseInt(teile[2]), Long.parseLong(teile[3])); break;
                case "tilt": telefon.neige(Float.parseFloat(teile[1])); break;
                case "back": telefon.zurueck(); break;
                case "wait": telefon.warte(Long.parseLong(teile[1])); break;
                default: throw new IllegalArgumentException("Unbekannter Schritt: " + schritt);
            }
            berichte(telefon, ordner, nummer++, schritt.trim());
        }
    }

    private static void berichte(Telefon telefon, File ordner, int nummer, String schritt) throws IOException {
        Bitmap bild = telefon.bild();
        Activity aktivitaet = telefon.aktivitaet();
        String datei = "-";
        if (bild != null) {
            datei = String.format("%02d.png", nummer);
            try (OutputStream aus = new FileOutputStream(new File(ordner, datei))) {
                bild.compress(Bitmap.CompressFormat.PNG, 100, aus);
            }
        }
        SharedPreferences daten = telefon.daten();
        System.out.printf("PLAY %02d %-16s | %-18s | highscore=%d lastScore=%d sensitivity=%d music=%b calibration=%d | music playing=%b | frame %s%n",
                nummer, schritt, aktivitaet == null ? "(app left)" : aktivitaet.getClass().getSimpleName(),
                daten.getInt("highscore", 0), daten.getInt("lastScore", 0), daten.getInt("sensitivity", 2),
                daten.getBoolean("music", true), daten.getInt("calibration", 0), SoundController.isPlaying(), datei);
    }
}
