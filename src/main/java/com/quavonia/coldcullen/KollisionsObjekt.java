package com.quavonia.coldcullen;

/**
 * Basis aller Objekte, die miteinander kollidieren können (Gustaf, Schnimpel, Schüsse, Laser, Items).
 */
public abstract class KollisionsObjekt {

    protected int x, y;

    public KollisionsObjekt(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Ohne eigene Größe zählt das Objekt als Punkt.
     */
    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
