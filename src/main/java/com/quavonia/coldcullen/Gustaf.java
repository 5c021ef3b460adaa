/*
 * Models the player figure. It moves sideways by steps or by an acceleration value, fires shots
 * toward a touch point, and switches between a two-frame idle animation and an eight-frame spin
 * while the special attack is on. Shots live in a stack of at most ten. update and draw each pop
 * every shot, act on it and push it onto a new stack that replaces the old one. reflectShot and
 * calculateMegaVelocity derive shot velocities from the figure's position.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Stack;

public class Gustaf extends KollisionsObjekt {

    private Bitmap[] pics;
    private int currentIndex;

    private int schussX;
    private int schussY;
    /**
     * This is a raw Stack, so update and draw cast each popped element to Schuss.
     */
    private Stack schussStack;
    private Schuss schuss;

    private Bitmap bitmap;
    private Bitmap schussBitmap;

    private Rect rect;

    private int screenHeight;
    private MainGamePanel mainGamePanel;
    private BitmapFactory bitmapFactory;
    private boolean inSpecialAttack;

	private Speed speed;

    private int framePeriod;    // Dauer eines Frames in Millisekunden
    private long frameTicker;   // Spielzeit beim letzten Frameupdate

    private BitmapAnimation anim;

    private int specialAttackHeight;

    public Gustaf(MainGamePanel mainGamePanel, int x, int y, Bitmap schussBitmap, int screenHeight) {
        super(x, y);

        this.mainGamePanel = mainGamePanel;
        this.screenHeight = screenHeight;
        schussStack = new Stack();
        this.schussBitmap = schussBitmap;
        pics = new Bitmap[8];
        currentIndex = 0;
        inSpecialAttack = false;
        bitmapFactory = new BitmapFactory();
        bitmap = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.gustaf_sp2);
        schussX = (bitmap.getWidth() / 2) + x;
        schussY = (bitmap.getHeight() / 2) + y;
		speed = new Speed(0, 0);
        setupAnimation();
        setupSpecialAttack();
        // Spin frames are drawn at this fixed y, half a spin frame above the starting y, not at
        // the current y.
        specialAttackHeight = y - pics[currentIndex].getHeight() / 2;
        // A frame period of 41 ms gives about 24 spin frames per second, while the idle animation
        // runs separately at 8 frames per second.
        framePeriod = 41;
        frameTicker = 1;

        rect = new Rect();
    }

    /**
     * Diese Methode dreht die Flugbahn eines Schusses bei Kollision mit Gustaf
     * an Gustaf ab.
     * @param schuss Referenz auf den Schuss
     */
    public void reflectShot(Schuss schuss)
    {
        Speed direction = schuss.getSpeed();
        int e1 = (int) direction.getXv();
        int e2 = (int) direction.getYv();
        int x = schuss.getX();
        int y = schuss.getY();
        int a = this.x;
        // (a, b) is the figure's top-left corner, so s points from the shot's position to that
        // corner, not to the centre.
        int b = this.y;
        // Subtraktion der beiden Vektoren
        int s1 =  a - x;
        int s2 = b - y;

        // Winkel
        double zaehler = e1 * s1 + e2 * s2;
        // nenner is zero for a shot at rest or one sitting exactly on the corner; the division
        // then gives NaN, acos gives NaN and so does the new velocity.
        double nenner = Math.sqrt(e1 * e1 + e2 * e2) * Math.sqrt(s1 * s1 + s2 * s2);
        double cosB = zaehler / nenner;

        double beta;
        // acos returns beta in 0..pi, so a shot flying straight at the corner has cos 1, beta 0
        // and alpha pi, and it turns right round.
        beta = Math.acos(cosB); // Bogenmaß

        // Die Bahn des Schusses wird um 180° - 2beta über Kreuz
        double alpha =  Math.PI - 2.0 * beta;

        // E.g. velocity (0, 16) meeting s at 60 degrees gives beta pi/3, alpha pi/3 and a rotated
        // velocity of about (-13.9, 8).
        Speed newSpeed = turnVector(schuss.getSpeed(), alpha);
        schuss.setSpeed(newSpeed);
    }

    /**
     * Diese Methode dreht einen Vektor um den Winkel alpha um den Ursprungspunkt.
     * @param vector der zu drehende vector
     * @param alpha der Winkel (rad)
     * @return der gedrehte vector
     */
    private Speed turnVector(Speed vector, double alpha)
    {
        double v1 = vector.getXv();
        double v2 = vector.getYv();

        // This is the standard rotation matrix; on screen, where y grows downward, a positive
        // alpha turns the vector clockwise.
        float xV = (float)(Math.cos(alpha) * v1 - Math.sin(alpha) * v2);
        float yV = (float)(Math.sin(alpha) * v1 + Math.cos(alpha) * v2);
        return new Speed(xV, yV);
    }

    /**
     * Geschwindigkeit für die Megawaffe, von der Mitte Gustafs zur Mitte des Objekts.
     * @param o Referenz auf das Objekt zu dem geschossen werden soll
     * @return Geschwindigkeit
     */
    public Speed calculateMegaVelocity(KollisionsObjekt o)
    {
        // The result is the vector from the figure's centre to the target's centre, not
        // normalised, so speed grows with distance, e.g. centres 300 px apart give a speed of
        // length 300.
        int gX = this.x + bitmap.getWidth() / 2;
        int gY = this.y + bitmap.getHeight() / 2;
        int pX = o.x + o.getWidth() / 2;
        int pY = o.y + o.getHeight() / 2;
        float dx = pX - gX;    // y liegt oben!
        float dy = pY - gY;    // y liegt oben!
        return new Speed(dx, dy);
    }

    private void setupAnimation() {
        Bitmap b1 = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.gustaf_sp1);
        Bitmap b2 = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.gustaf_sp2);
        anim = new BitmapAnimation(b1, b2, 8);
    }

    /**
     * Lädt die Bilder des Spezialangriffs.
     */
    private void setupSpecialAttack() {

        pics[0] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin1);

        pics[1] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin2);

        pics[2] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin3);

        pics[3] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin4);

        pics[4] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin5);

        pics[5] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin6);

        pics[6] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin7);

        pics[7] = BitmapFactory.decodeResource(mainGamePanel.getResources(), R.drawable.spin8);
    }

    public void shoot(int x, int y)
    {
            // höchstens 10 Schüsse gleichzeitig
            if (schussStack.size() <= 9) {
                // Shots start at (schussX, schussY) and head for the touch point at a fixed speed
                // of length 16.
                schuss = new SchussRot(schussBitmap, schussX, schussY, berechneSpeed(x, y));
                schussStack.push(schuss);
            }
    }


    /**
     * Bewegt sich um 5 Pixel nach links.
     */
    public void moveLeft() {
        x -= 5;
        schussX = x + (bitmap.getWidth() / 4);
    }

    /**
     * Bewegt sich um 5 Pixel nach rechts.
     */
    public void moveRight() {
        x += 5;
        schussX = x + (bitmap.getWidth() / 4);
    }

    /**
     * This returns the live stack; update and draw replace it with a new object each pass, so a
     * reference held from here goes stale.
     */
    public Stack getSchuesse() {
        return schussStack;
    }

    public void setSchuesse(Stack schuesse) {
        this.schussStack = schuesse;
    }

    public boolean hatSchuss(){
        return !this.schussStack.empty();
    }


    /**
     * Diese Methode berechnet die Geschwindigkeit, mit der ein Schuss auf den Drückpunkt fliegt.
     * @param x Absolute X-Koordinate des Drückpunktes
     * @param y AbsoluteY-Koordinate des Drückpunktes
     */
    private Speed berechneSpeed(int x, int y) {

        double dh = x - schussX;
        double dv = y - schussY;

        // E.g. a touch 30 px right of and 40 px below the origin gives length 50 and speed (9.6,
        // 12.8); a touch exactly on the origin gives length 0 and NaN components.
        double vectorLength = Math.sqrt(dh*dh + dv*dv);

        // Konstante Geschwindigkeit (Betrag 16)
        double dx = ((1.0/vectorLength)*dh)*16;
        double dy = ((1.0/vectorLength)*dv)*16;

        return new Speed((float)dx, (float)dy);
    }

    public void draw(Canvas canvas)
    {

        if (hatSchuss()) {
            // Popping every shot into a second stack reverses their order; nothing is removed, so
            // the count stays the same.
            Stack transferStack = new Stack();

            while(hatSchuss())
            {
                Schuss transferSchuss = (Schuss) schussStack.pop();
                transferSchuss.draw(canvas);
                transferStack.push(transferSchuss);
            }
            schussStack = transferStack;
        }

        if(!inSpecialAttack)
        {
            canvas.drawBitmap(anim.getCurrentBitmap(), x, y, null);
        }
        else
        {
            canvas.drawBitmap(pics[currentIndex], x, specialAttackHeight, null);
        }
    }


    public void update(long gameTime)
    {
		y += speed.getYv() * speed.getyDirection();
        schussX = x + (bitmap.getWidth()/2);

        if (hatSchuss()) {
            Stack transferStack = new Stack();

            while(hatSchuss())
            {
                Schuss transferSchuss = (Schuss) schussStack.pop();

                transferSchuss.update();

                transferStack.push(transferSchuss);
            }
            schussStack = transferStack;
        }


        if(!inSpecialAttack)
        {
            anim.update(gameTime);
        }
        else
        {
            // Spin frames step every 41 ms and wrap from 7 back to 0 for as long as the attack
            // lasts; currentIndex is not reset when it ends.
            if(gameTime > frameTicker + framePeriod) {
                frameTicker = gameTime;
                currentIndex += 1;
                if(currentIndex > 7)
                {
                    currentIndex = 0;
                }
            }
        }
    }


    public void updatePosition(float acc) {

        // The figure moves by five times the acceleration, truncated, only if it then stays more
        // than 5 px inside both panel edges, e.g. acc 1.5 moves 7 px; a blocked step is dropped,
        // not clamped.
        if(x + (int) (acc*5) > 5 && x + bitmap.getWidth() + (int) (acc*5) < (mainGamePanel.getWidth() - 5))
        {
			x += (int) (acc * 5);
        }
    }

    @Override
    public int getWidth() {
        // Width and height come from the idle sprite, so these sizes ignore the spin frames.
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    public boolean inSpecialAttack()
    {
        return inSpecialAttack;
    }

    public void setInSpecialAttack(boolean b){
        inSpecialAttack = b;
    }
}
