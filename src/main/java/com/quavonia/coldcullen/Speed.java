package com.quavonia.coldcullen;

/**
 * Geschwindigkeit in Pixeln pro Update. Das Vorzeichen steckt in xv und yv, die Richtungen bleiben 1.
 */
public class Speed {

    private float xv, yv;
    private int xDirection, yDirection;

    public Speed(float xv, float yv) {
        this.xv = xv;
        this.yv = yv;
        xDirection = 1;
        yDirection = 1;
    }

    /**
     * Senkrecht nach unten mit der Spielgeschwindigkeit.
     */
    public Speed() {
        this(0, (int) MainGamePanel.gameSpeed);
    }

    public float getXv() {
        return xv;
    }

    public float getYv() {
        return yv;
    }

    public int getxDirection() {
        return xDirection;
    }

    public int getyDirection() {
        return yDirection;
    }
}
