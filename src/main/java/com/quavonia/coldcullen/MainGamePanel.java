/*
 * Runs one round of the game on a drawing surface. The constructor sets tuning values and reads
 * saved data, surfaceCreated builds the game objects and starts the inherited loop thread,
 * update() advances a frame and render() draws one. Lasers and shots live in Stacks that each pass
 * empties into a fresh Stack, so every pass reverses their order. Per-update counters time laser
 * spawns, Schnimpel shots and item effects; dealWithItemFunction applies an item's effect and
 * removeItemFunction undoes it. A hit ends the round once through endGame, which stores lastScore,
 * while surfaceDestroyed keeps the highscore.
 */
package com.quavonia.coldcullen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.Menus.MenuActivity;

import java.util.Random;
import java.util.Stack;

public class MainGamePanel extends GameScreen {
    
    private static final String TAG = MainGamePanel.class.getSimpleName();
    /**
     * Name of the private SharedPreferences file that holds the keys "calibration", "highscore"
     * and "lastScore".
     */
    public static String filename = "saveData";
    /**
     * Static, so shared by every instance. The constructor sets it to 7 and surfaceCreated then
     * sets it to the background's speed. It is the amount added to the score each update and the
     * downward speed given to lasers and the Schnimpel while a speed change is active.
     */
    public static double gameSpeed = 8;
    /**
     * False while paused. update() then does nothing, but render() still draws the frame plus the
     * resume and quit buttons.
     */
    private boolean running = true;
    /**
     * Whether thread.start() has been called on the current thread object, so that start() is
     * never called twice on the same thread.
     */
    private boolean started = false;
    private SoundController sounds;
    private Background background;
    private SharedPreferences data;
    
    // Knöpfe, Spielfiguren, Items & Clock
    private Knopf pauseButton;
    private Knopf resumeButton;
    private Knopf quitButton;
    private Gustaf gustaf;
    private Schnimpel schnimpel;
    private StupidEnemy stupidEnemy;
    private Item item;
    private Item activeItem;
    private Clock clock;
    
    // Status
    private int schnimpelShootTimeDistance;

    /**
     * Updates left until the Schnimpel fires. It counts down from schnimpelShootTimeDistance, 100
     * at the start.
     */
    private int schnimpelShootCountdown;

    /**
     * Drops by 15 per update, so the first laser appears on the 20th update (300 / 15).
     */
    private int laserCreateTimer;

    /**
     * Set by the first endGame call so that later hits in the same or following updates do
     * nothing.
     */
    private boolean ended;

    /**
     * Raised by checkLaserCreate once the timer runs out, and consumed in the same setupLaser
     * call.
     */
    private boolean allowedToSpawnLaser;

    /**
     * Read once here so that spawnSchnimpel can keep the whole sprite on screen without decoding
     * the bitmap again.
     */
    private int schnimpelBitmapWidth;

    /**
     * Only spawnStupidEnemy sets this, and nothing in this class clears it, so once spawned the
     * enemy is updated and drawn for the rest of the round.
     */
    private boolean stupidEnemyExists;

    /**
     * Holds the negated sensor value from updateCurrentAcceleration; its first value is the saved
     * calibration.
     */
    private float currentAcceleration;
    private float calibration;

    private Random r;

    /**
     * Grows by gameSpeed each running update. endGame and surfaceDestroyed persist it.
     */
    private int score;

    private Paint scorePaint;

    private boolean itemActive;

    /**
     * Score at which the next item appears. It rises by 8500 each time, so items appear at 1000,
     * 9500, 18000 and so on.
     */
    private int itemCreateLimit;

    /**
     * Counts down by 4 per update while an item is active; every effect resets it to 2500, which
     * is 625 updates.
     */
    private int itemTimeCounter;

    /**
     * Cleared by the "noLasers" effect. setupLaser then only re-arms its timer and adds no laser.
     */
    private boolean laserSpawn;

    /**
     * Cleared by the "noSchnimpel" effect, which makes spawnSchnimpel do nothing.
     */
    private boolean schnimpelSpawn;
    
    // Status-Faktoren
    private double slowFactor;
    
    // Werte für Hitbox
    private int hitboxInset;
    
    /**
     * Raw Stack of Schuss objects fired by the Schnimpel. Every loop over it pops into a new Stack
     * and reassigns this field.
     */
    private Stack schnimpelShots;
    
    /**
     * Raw Stack of Laser objects. Loops handle it the same way, so its order flips on each pass
     * and peek() returns different lasers from pass to pass.
     */
    private Stack lasers;
    
    private String avgFps;

    public MainGamePanel(Context context) {

        super(context);

        // activity is inherited from GameScreen. The cast requires this view to live inside a
        // MainActivity.
        activity = (MainActivity) getContext();
        data = activity.getSharedPreferences(filename, Context.MODE_PRIVATE);
        
        // Initiiert die Spielwerte
        // (Die Spielobjekte werden erst in surfaceCreated erzeugt)
        
        gameSpeed = 7;
        
        schnimpelShootTimeDistance = 100;
        schnimpelShootCountdown = schnimpelShootTimeDistance;
        
        laserCreateTimer = 300;
        
        ended = false;
        allowedToSpawnLaser = false;

        schnimpelBitmapWidth = BitmapFactory.decodeResource(this.getResources(),R.drawable.schnimpel_new_).getWidth();

        stupidEnemyExists = false;

        // Starts as the saved calibration value, and calibration holds its negative. Their sum,
        // which update() passes to Gustaf, is therefore 0 until the first
        // updateCurrentAcceleration call.
        currentAcceleration = data.getInt("calibration", 0);
        calibration = -currentAcceleration;

        r = new Random();
        
        score = 0;
        scorePaint = new Paint();
        scorePaint.setColor(Color.RED);
        
        itemActive=false;
        itemCreateLimit = 1000;
        itemTimeCounter = 3000;
        
        laserSpawn = true;
        schnimpelSpawn = true;
        
        slowFactor = 1.5;
        
        hitboxInset = 5;
        
        schnimpelShots = new Stack();
        lasers = new Stack();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        
        // Erzeugt die Spielobjekte, sobald die Oberfläche bereit ist
        sounds = new SoundController((MainActivity) getContext());
        
        // The background is centred on the view. Objects are built here rather than in the
        // constructor because getWidth() and getHeight() are only valid once the surface exists.
        background = new Background(BitmapFactory.decodeResource(getResources(),R.drawable.backdrop_blue_),getWidth()/2, getHeight()/2, this);
        
        setupPauseFunction();
        
        // Gustaf starts at 5/12 of the width and 7/8 of the height. On a 1080×1920 view that is x
        // 450, y 1680.
        gustaf = new Gustaf(this, getWidth()*5/12, getHeight()*7/8, BitmapFactory.decodeResource(getResources(), R.drawable.schuss_rot), getHeight());
        spawnSchnimpel();
        // Takes over the background's speed, which replaces the 7 set in the constructor.
        gameSpeed = background.getSpeed();
        
        // Sizes the score text from the current score string so that it fits a width of 1/32 of
        // the screen.
        setTextSizeForWidth(scorePaint, getWidth()/32, String.valueOf(score));
        
        // Eine beendete Schleife startet nicht noch einmal: eine neue zeichnet weiter
        if(started && !thread.isAlive()){
            thread = new MenuThread(getHolder(), this);
            started = false;
        }
        // Starte das GameLoop Thread
        thread.setRunning(true);
        // start() runs only on the first surface creation and for a loop replaced above. Later
        // ones only set the running flag again.
        if(!started){
            thread.start();
            started = true;
        }
        
        // Focus wird auf die Oberfläche gerichtet, die verarbeiten Klicks richtig
        setFocusable(true);
        
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        
        // Speichert den Highscore, falls er übertroffen wurde
        int currentHighscore = data.getInt("highscore", 0);
         
        // commit() writes synchronously, so the value is stored before the surface goes away.
        if(score>currentHighscore){
            data.edit().putInt("highscore", score).commit();
        }
        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // Only a finger going down acts. While running, a touch either pauses the game or fires a
        // shot toward the touch point; while paused, it is tested against the resume and quit
        // buttons.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            
            if(running){
                if(pauseButton.touched(touchX, touchY)){
                    running = false;
                    SoundController.pauseMusic();
                }else{
                    // Plays sound 1 for every shot. The pause button is checked first, so touching
                    // it never fires.
                    gustaf.shoot(touchX, touchY);
                    sounds.playSound(1);
                    // The newest shot is the top of Gustaf's stack. Under "lsdSnail" it is slowed
                    // by slowFactor here so that makeGameFaster's later multiply by 1.5 restores
                    // it to normal speed.
                    if(activeItem!=null&&activeItem.getFunction()=="lsdSnail"){
                        Schuss s = (Schuss) gustaf.getSchuesse().peek();
                        s.setSpeed(new Speed((float)(s.getSpeed().getXv()/slowFactor),(float)(s.getSpeed().getYv()/slowFactor)));
                    }
                }
            }else{
                if(resumeButton.touched(touchX, touchY)){
                    running = true;
                    SoundController.resumeMusic(activity);
                }
                // Quitting stops the loop and music, opens MenuActivity and finishes this
                // activity. The score is not saved here, but surfaceDestroyed may still store a
                // new highscore.
                if(quitButton.touched(touchX, touchY)){
                    
                    thread.setRunning(false);
                    SoundController.stopMusic();
                    
                    Intent nextScreen = new Intent(activity, MenuActivity.class);
                    activity.startActivity(nextScreen);
                    activity.finish();
                    
                }
                
            }
            
        }
        
        // Every branch of this switch is empty, so only the block above handles touches.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                
                break;
                
            case MotionEvent.ACTION_MOVE:
                
                break;
                
            case MotionEvent.ACTION_UP:
                
                break;
        }
        
        // Returning true consumes every event, including moves and ups that are ignored.
        return true;
            
    }
        
    /**
     * Aktualisiert alle Bildschirminhalte, solange das Spiel nicht pausiert ist.
     */
    @Override
    public void update() {
        
        if(running){
            background.update();
            
            // An item is only created when none is active, but a new one replaces any item still
            // on screen.
            checkItemCreate();
            if(item!=null){
                item.update();
            }

            if(clock!=null){
                clock.update(System.currentTimeMillis());
            }
            
            // The effect ends once the counter reaches 0. At 4 per update, 2500 lasts 625 updates.
            if(activeItem!=null){
                itemTimeCounter-=4;
                if(itemTimeCounter<=0){
                    removeItemFunction();
                }
            }
            
            // Passes -acc minus the saved calibration. With a saved 3 and a sensor value of 1 that
            // is -1 - 3 = -4, and a sensor value of -3 gives 0.
            gustaf.updatePosition(this.currentAcceleration+this.calibration);
            gustaf.update(System.currentTimeMillis());

            Stack transferStack;
            // Popping into a new Stack visits every laser once and leaves the Stack reversed.
            if(!lasers.isEmpty()){
                
                transferStack = new Stack();

                while(!lasers.isEmpty()){

                    Laser l = (Laser) lasers.pop();
                    l.update(System.currentTimeMillis());
                    transferStack.push(l);

                }

                lasers = transferStack;

            }
            // Runs every update: it counts the laser timer down and may push a new laser.
            setupLaser();

            if(schnimpel!=null){
                schnimpel.update();
                // A Schnimpel that left the screen is moved back above the top at a new random x
                // rather than recreated.
                if(schnimpel.outOfScreen(getWidth(),getHeight())){
                    spawnSchnimpel();
                }
                // shouldSchnimpelShoot also decrements the countdown, so it must be called exactly
                // once per update to keep the 100-update spacing.
                if(shouldSchnimpelShoot()){
                    schnimpelShoot();
                }
            }

            if(!schnimpelShots.isEmpty()) {

                transferStack = new Stack();

                while(!schnimpelShots.isEmpty()){

                    Schuss transferSchuss = (Schuss) schnimpelShots.pop();
                    transferSchuss.update();
                    transferStack.push(transferSchuss);
                    // Das ausgelesene Element wird wieder hinzugefügt, da es sonst bei erneutem Aufruf
                    // nicht mehr im Stack ist, da der Pointer nur einmal über den Stack wandert.
                    
                }
                
                schnimpelShots = transferStack;
                
            }
            
            // The enemy is updated and drawn, but no collision test in this class involves it.
            if(stupidEnemyExists){
                stupidEnemy.update();
            }
            
            // Collisions are tested after every object has moved, so hits use this frame's
            // positions. The score is added only after that.
            pruefeKollisionen();
            updateScore();
        }
        
    }

    public void setAvgFps(String avgFps) {
        this.avgFps = avgFps;
    }
    
    /**
     * Zeichnet alles, mit oder ohne Pause; im Pausenzustand zusätzlich die Pausenknöpfe.
     * @param canvas Zeichenfläche
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void render(Canvas canvas) {
        
        // Draw order sets layering: background, pause button, item, clock, lasers, Gustaf, enemy,
        // Schnimpel, shots, score, and the pause menu on top.
        canvas.drawColor(Color.BLACK);
        background.draw(canvas);
        
        pauseButton.draw(canvas);

        if(item!=null){
        	item.draw(canvas);
        }

        if(clock!=null){
            clock.draw(canvas);
        }
        
        // Drawing also reverses the laser Stack, which changes which laser peek() returns to
        // spawnSchnimpel and createItem.
        Stack transferStack;
        if(!lasers.isEmpty()){
            
            transferStack = new Stack();
            
            while(!lasers.isEmpty()){
                
                Laser l = (Laser) lasers.pop();
                l.draw(canvas);
                transferStack.push(l);
            }
            
            lasers = transferStack;
            
        }
        
        gustaf.draw(canvas);

        if(stupidEnemyExists){
            stupidEnemy.draw(canvas);
        }

        if(schnimpel!=null){
            schnimpel.draw(canvas);
        }
        
        if(!schnimpelShots.isEmpty()) {

            transferStack = new Stack();

            while(!schnimpelShots.isEmpty()){
                Schuss transferSchuss = (Schuss) schnimpelShots.pop();
                transferSchuss.draw(canvas);
                transferStack.push(transferSchuss);
                // Das ausgelesene Element wird wieder hinzugefügt, da es sonst bei erneutem Aufruf
                // nicht mehr im Stack ist, da der Pointer nur einmal über den Stack wandert.
            }
            
            schnimpelShots = transferStack;
            
        }
           
        // The baseline is placed at text size + 5, so the digits sit just below the top edge at x
        // 10.
        canvas.drawText(String.valueOf(score), 10, scorePaint.getTextSize()+5, scorePaint);
        
        // Paused frames keep drawing the frozen scene, with the resume and quit buttons added on
        // top.
        if(!running){
            resumeButton.draw(canvas);
            quitButton.draw(canvas);
        }
        
    }
    
    private void setupPauseFunction(){

        // Knopf positions are top-left. The pause button sits at 12/13 of the width (996 on a
        // 1080-wide view) on the top edge, and the other two are centred horizontally at 3/5 and
        // 12/15 of the height.
        pauseButton = new Knopf(getWidth()*12/13,0,BitmapFactory.decodeResource(getResources(),R.drawable.pause));

        Bitmap resumeB = BitmapFactory.decodeResource(getResources(),R.drawable.pauseresume);
        resumeButton = new Knopf(getWidth()/2-resumeB.getWidth()/2,getHeight()*3/5, resumeB);
        
        Bitmap quitB = BitmapFactory.decodeResource(getResources(),R.drawable.pausequit);
        quitButton = new Knopf(getWidth()/2-quitB.getWidth()/2,getHeight()*12/15, quitB);
    
    }

    private void spawnStupidEnemy() {

        // One of the two enemy kinds is chosen with equal chance. x is drawn inclusively from
        // [half the sprite width, screen width − half], and y -50 puts it above the screen.
        if(r.nextBoolean()){
            int min = BitmapFactory.decodeResource(getResources(),R.drawable.toens_hdpi).getWidth()/2;
            int max = getWidth()-min;
            stupidEnemy = new BToen(BitmapFactory.decodeResource(getResources(),R.drawable.toens_hdpi),r.nextInt((max - min) + 1) + min,-50);
        }else{
            int min = BitmapFactory.decodeResource(getResources(),R.drawable.frankie_hdpi).getWidth()/2;
            int max = getWidth()-min;
            stupidEnemy = new Frankie(BitmapFactory.decodeResource(getResources(),R.drawable.frankie_hdpi),r.nextInt((max - min) + 1) + min,-50);
        }

        stupidEnemyExists = true;

    }

    private void spawnSchnimpel() {
        
        if(schnimpelSpawn){
            
            // r.nextInt(max - min + 1) + min gives an x in [min, max] inclusive. With a 120-pixel
            // sprite on a 1080-wide view that is [60, 1020].
            int min = schnimpelBitmapWidth/2;
            int max = getWidth()-min;
            // The Schnimpel object is created once and afterwards only repositioned, so its other
            // state is kept between respawns.
            if(schnimpel==null){
                schnimpel = new Schnimpel(this, r.nextInt((max - min) + 1) + min, -100, getHeight(), BitmapFactory.decodeResource(getResources(),R.drawable.schussweiss));
            }else{
                schnimpel.setX(r.nextInt((max - min) + 1) + min);
                schnimpel.setY(-100);
            }
            
            // When the new spot overlaps the top laser, the method calls itself to draw another x.
            // Both boxes are read from their top-left corners here, and only one laser is checked.
            if(!lasers.isEmpty()){
                if(kollisionMitLaser(schnimpel, (Laser) lasers.peek())||
                        kollisionMitLaser((Laser) lasers.peek(), schnimpel)){
                    spawnSchnimpel();
                }
            }
        
        }

    }
    
    private void schnimpelShoot() {
        if(schnimpel!=null){
            // Aims at Gustaf's centre, reading his position as a top-left corner plus half his
            // size.
            schnimpelShots.push(schnimpel.shoot(gustaf.getX()+gustaf.getWidth()/2, gustaf.getY()+gustaf.getHeight()/2));
            // Under "lsdSnail" the new shot is slowed by slowFactor so that it matches shots
            // already slowed by makeGameSlower.
            if(activeItem!=null&&activeItem.getFunction()=="lsdSnail"){
                Schuss s = (Schuss) schnimpelShots.peek();
                s.setSpeed(new Speed((float)(s.getSpeed().getXv()/slowFactor),(float)(s.getSpeed().getYv()/slowFactor)));
            }
        }
    }
    
    /**
     * Returns true on every 100th call and resets the countdown at once. After makeGameSlower
     * halves the countdown, the first shot comes sooner.
     */
    private boolean shouldSchnimpelShoot(){
        schnimpelShootCountdown--;
        if(schnimpelShootCountdown<=0){
            schnimpelShootCountdown = schnimpelShootTimeDistance;
            return true;
        }else return false;
    }
    
    private void updateLaserTimer(){
        laserCreateTimer-=15;
    }

    private void checkLaserCreate() {
        updateLaserTimer();
        if(laserCreateTimer<=0){
            allowedToSpawnLaser = true;
        }
    }

    private void setupLaser() {
        
        checkLaserCreate();
        if(allowedToSpawnLaser){
            if(laserSpawn){
                
                // The three laser kinds are equally likely. Kind 1, the vertical laser, adds 300
                // to the next wait and uses a shorter hitbox in pruefeKollisionen.
                int i = r.nextInt(3);
                
                int min = 0;
                int max = getWidth();
                Laser laser;

                switch(i){
                    case 0:
                        laser = new LaserBig(this,r.nextInt((max - min) + 1) + min, -170, 15);
                        // x is drawn again in [0, width − laser width] so the whole laser is on
                        // screen. On a 1080-wide view with a 200-wide laser that is [0, 880]. The
                        // first random x only serves the constructor.
                        max-=laser.getWidth();
                        laser.setX(r.nextInt((max - min) + 1) + min);
                        lasers.push(laser);
                        break;
                    case 1:
                        laser = new LaserVert(this,r.nextInt((max - min) + 1) + min, -170, 15);
                        max-=laser.getWidth();
                        laser.setX(r.nextInt((max - min) + 1) + min);
                        lasers.push(laser);
                        break;
                    case 2:
                        laser = new LaserSmall(this,r.nextInt((max - min) + 1) + min, -170, 15);
                        max-=laser.getWidth();
                        laser.setX(r.nextInt((max - min) + 1) + min);
                        lasers.push(laser);
                        break;
                }

                // The next wait is 800–899 timer units, about 54–60 updates at 15 per update.
                laserCreateTimer = r.nextInt(100)+800;
                // Under "lsdSnail" the wait is doubled and the new laser gets the slowed
                // gameSpeed, like lasers already present. The doubling comes before the vertical
                // laser's +300.
                if(activeItem!=null&&activeItem.getFunction()=="lsdSnail"){
                    laserCreateTimer*=2;
                    Laser l = (Laser) lasers.peek();
                    l.setSpeed(new Speed(0,(int) gameSpeed));
                }
                if(i==1){
                    laserCreateTimer+=300;
                }
                allowedToSpawnLaser = false;
                
            }else{
                
                // While lasers are switched off, the timer is only re-armed with 1200–2199 units,
                // so lasers resume after that wait once the effect ends.
                laserCreateTimer = r.nextInt(1000)+1200;
                allowedToSpawnLaser = false;
                
            }
        }
        
    }
    
    private void checkItemCreate(){
        
        // Only checked while no effect runs. A limit passed during an effect triggers an item as
        // soon as the effect ends.
        if(activeItem==null){
            if(score>=itemCreateLimit){
                createItem();
                itemCreateLimit+=8500;
            }
        }
        
    }
    
    private void createItem(){
        
        boolean itemCreated = false;
        int zaehler = 0;
        while(!itemCreated){
            
            // Each of the four effects has the same chance. itemX falls in [0, width − 51].
            int i = r.nextInt(4);
            int itemX = r.nextInt(getWidth()-50);
            
            switch (i){
                case 0:
                    item = new Item(itemX, -100, "lsdSnail",this);
                    break;
                case 1:
                    item = new Item(itemX,-100, "noLasers",this);
                    break;
                case 2:
                    item = new Item(itemX,-100, "noSchnimpel",this);
                    break;
                case 3:
                    item = new Item(itemX,-100, "specialAttack", this);
                    break;
            }

            // Ohne Laser gibt es nichts, womit das Item kollidieren könnte
            if(zaehler<10 && !lasers.isEmpty()){

                // An item overlapping the top laser is discarded and drawn again. After 10
                // rejections the next item is kept whatever it overlaps, so there are at most 11
                // tries.
                if(kollisionMitLaser(item, (Laser) lasers.peek())||
                    kollisionMitLaser((Laser)lasers.peek(), item)){
                    item = null;
                    zaehler++;
                    itemCreated = false;
                }else{
                    itemCreated = true;
                }

            }else{
                itemCreated = true;
            }
            
        }
        
    }
    
    private void dealWithItemFunction(){
        
        if(activeItem!=null){
            
            String function = activeItem.getFunction();
            
            // "lsdSnail" needs no timer line here because makeGameSlower sets itemTimeCounter
            // itself.
            if(function=="lsdSnail"){
                makeGameSlower();
            }
            if(function=="noLasers"){
                // Stopping spawns and clearing the Stack removes every laser at once, and
                // setupLaser keeps none until the effect ends.
                laserSpawn=false;
                itemTimeCounter = 2500;
                lasers.clear();
            }
            if(function=="noSchnimpel"){
                // Nulling the Schnimpel skips its update, drawing, shooting and collisions. Shots
                // already fired stay in flight.
                schnimpelSpawn=false;
                if(schnimpel!=null){
                    schnimpel = null;
                }
                // nextInt(10) == 0 gives a 1-in-10 chance of a replacement enemy.
                int i = r.nextInt(10);
                if(i==0){
                    spawnStupidEnemy();
                }
                itemTimeCounter = 2500;
            }
            if(function=="specialAttack"){
                startSpecialAttack();
                itemTimeCounter = 2500;
            }
            
            // A new Clock is created for every effect and shown until removeItemFunction nulls it.
            setupClock();
            
        }
        
    }
    
    private void removeItemFunction(){
        
        if(activeItem!=null){
            
            String function = activeItem.getFunction();
            
            // Each branch undoes its matching branch in dealWithItemFunction. For "noSchnimpel",
            // spawnSchnimpel runs after the flag is set back, so a new Schnimpel appears at once.
            if(function=="lsdSnail"){
                makeGameFaster();
            }
            if(function=="noLasers"){
                laserSpawn = true;
            }
            if(function=="noSchnimpel"){
                schnimpelSpawn=true;
                spawnSchnimpel();
            }
            if(function=="specialAttack"){
                endSpecialAttack();
            }
            
            // Clearing activeItem stops the countdown in update() and lets checkItemCreate make
            // the next item.
            activeItem=null;
            removeClock();
            
        }
        
    }
    
    private void makeGameSlower(){
        
        // gameSpeed 7 becomes 4.67. The background and lasers get the truncated int 4, and the
        // score then grows by 4 per update, since updateScore truncates 4.67 too.
        gameSpeed/=slowFactor;
        // Halving both counters with integer division shortens the waits: 601 becomes 300, and
        // makeGameFaster doubles that back to only 600.
        laserCreateTimer /= 2;
        schnimpelShootCountdown /= 2;
        background.setSpeed((int)gameSpeed);
        if(schnimpel!=null){
            schnimpel.setSpeed(new Speed(0,(int)gameSpeed));
        }
        
        Stack transferStack;
        
        // Lasers get a vertical speed of (int) gameSpeed and no horizontal speed, whatever speed
        // they had before.
        if(!lasers.isEmpty()){
            transferStack = new Stack();
            
            while(!lasers.isEmpty()){
                
                Laser l = (Laser) lasers.pop();
                l.setSpeed(new Speed(0, (int) gameSpeed));
                transferStack.push(l);
                
            }
            
            lasers = transferStack;
            
        }
        
        // Shots keep their direction and are only scaled down by slowFactor, so makeGameFaster's
        // multiply restores them.
        if(!schnimpelShots.isEmpty()){
            transferStack = new Stack();
            
            while(!schnimpelShots.isEmpty()){
                
                Schuss s = (Schuss) schnimpelShots.pop();
                s.setSpeed(new Speed((float)(s.getSpeed().getXv()/slowFactor), (float)(s.getSpeed().getYv()/slowFactor)));
                transferStack.push(s);
                
            }
            
            schnimpelShots = transferStack;
            
        }
        
        // Gustaf's Stack is emptied through the getter and replaced with setSchuesse, reversing it
        // like the other Stacks.
        if(!gustaf.getSchuesse().isEmpty()){
            transferStack = new Stack();
            
            while(!gustaf.getSchuesse().isEmpty()){
                
                Schuss s = (Schuss) gustaf.getSchuesse().pop();
                s.setSpeed(new Speed((float)(s.getSpeed().getXv()/slowFactor), (float)(s.getSpeed().getYv()/slowFactor)));
                transferStack.push(s);
                
            }
            
            gustaf.setSchuesse(transferStack);
            
        }
        
        itemTimeCounter = 2500;
        
    }
    
    private void makeGameFaster(){
        
        // Multiplying by 1.5 undoes makeGameSlower, so 4.67 returns to about 7. This method does
        // not reset itemTimeCounter.
        gameSpeed*=slowFactor;
        laserCreateTimer *= 2;
        schnimpelShootCountdown *= 2;
        background.setSpeed((int)gameSpeed);
        if(schnimpel!=null){
            schnimpel.setSpeed(new Speed(0,(int)gameSpeed));
        }
        
        Stack transferStack;
        
        if (!lasers.isEmpty()) {
            transferStack = new Stack();
            
            while(!lasers.isEmpty()){
                
                Laser l = (Laser) lasers.pop();
                l.setSpeed(new Speed(0, (int) gameSpeed));
                transferStack.push(l);
                
            }
            
            lasers = transferStack;
            
        }
        
        // Shots fired during the slow phase were already divided in onTouchEvent or
        // schnimpelShoot, so they return to full speed here too.
        if(!schnimpelShots.isEmpty()){
            transferStack = new Stack();
            
            while(!schnimpelShots.isEmpty()){
                
                Schuss s = (Schuss) schnimpelShots.pop();
                s.setSpeed(new Speed((float)(s.getSpeed().getXv()*slowFactor), (float)(s.getSpeed().getYv()*slowFactor)));
                transferStack.push(s);
                
            }
            
            schnimpelShots = transferStack;
            
        }
        
        if(!gustaf.getSchuesse().isEmpty()){
            transferStack = new Stack();
            
            while(!gustaf.getSchuesse().isEmpty()){
                
                Schuss s = (Schuss) gustaf.getSchuesse().pop();
                s.setSpeed(new Speed((float)(s.getSpeed().getXv()*slowFactor), (float)(s.getSpeed().getYv()*slowFactor)));
                transferStack.push(s);
                
            }
            
            gustaf.setSchuesse(transferStack);
            
        }
        
    }
    
    private void startSpecialAttack() {
        gustaf.setInSpecialAttack(true);
    }
    
    private void endSpecialAttack() {
        gustaf.setInSpecialAttack(false);
    }
    
    private void setupClock(){
        clock = new Clock(getWidth()/20,getHeight()/15,this);
    }
    
    private void removeClock(){
        clock = null;
    }
        
    private void pruefeKollisionen(){
        
        Stack transferStack;
        
        // Each laser is pushed first and popped again if it left the screen, so off-screen lasers
        // drop out of the new Stack.
        if(!lasers.isEmpty()){
            transferStack = new Stack();
            
            while(!lasers.isEmpty()) {

                Laser l = (Laser) lasers.pop();
                transferStack.push(l);

                if(!l.outOfScreen(getWidth(), getHeight())) {

                    // The vertical laser is tested with the "V" helpers, which use only the top
                    // two-thirds of its height, in both directions.
                    if(l.getName()=="LaserVert"){
                        if(kollisionGustafLaserV(gustaf, l) || kollisionLaserVGustaf(gustaf, l)){
                            if(!gustaf.inSpecialAttack()){
                                sounds.playSound(3);
                                endGame();
                            }else{
                                // During a special attack a touched laser is not removed; it gets
                                // a new speed from gustaf.calculateMegaVelocity.
                                l.setSpeed(gustaf.calculateMegaVelocity(l));
                            }
                        }
                    }else{
                        
                        if(kollisionMitLaser(gustaf, l)||kollisionMitLaser(l, gustaf)){
                            if(!gustaf.inSpecialAttack()){
                                sounds.playSound(3);
                                endGame();
                            }else{
                                l.setSpeed(gustaf.calculateMegaVelocity(l));
                            }
                        }
                        
                    }
                }else{
                    // Removes the laser just pushed, so lasers that are off screen are never
                    // tested.
                    transferStack.pop();
                }

            }
            
            lasers = transferStack;
            
        }

        if(gustaf.hatSchuss()){
            
            Stack gustafSchuesse = gustaf.getSchuesse();
            transferStack = new Stack();

            while(!gustafSchuesse.empty()) {
                
                Schuss transferSchuss = (Schuss) gustafSchuesse.pop();
                transferStack.push(transferSchuss);
                
                // A shot that is on screen is tested against the Schnimpel by centres. A hit drops
                // the shot and respawns the Schnimpel, but the score does not change.
                if(!transferSchuss.outOfScreen(getHeight(), getWidth())) {

                    if(schnimpel!=null){
                        // Only the shot's corners are tested inside the Schnimpel, so a shot
                        // larger than the Schnimpel that covers it whole counts no hit.
                        if(kollisionObjektObjekt(schnimpel, transferSchuss)){
                            transferStack.pop();
                            spawnSchnimpel();
                        }
                    }
                    
                }else{
                    transferStack.pop();
                }
                
            }
            
            gustaf.setSchuesse(transferStack);
            
        }
                
        if(!schnimpelShots.isEmpty()){
            transferStack= new Stack();

            while(!schnimpelShots.empty()) {

                Schuss transferSchuss = (Schuss) schnimpelShots.pop();
                transferStack.push(transferSchuss);

                if(!transferSchuss.outOfScreen(getHeight(), getWidth())){

                    // A Schnimpel shot is tested by its position point alone. A hit outside a
                    // special attack ends the game and drops the shot; during one, the shot is
                    // reflected and kept.
                    if(kollisionPunktGustaf(transferSchuss.getX(),transferSchuss.getY())){
                        if(!gustaf.inSpecialAttack()){
                            endGame();
                            transferStack.pop();
                        }else{
                            gustaf.reflectShot(transferSchuss);
                        }
                    }
                    
                }else{
                    transferStack.pop();
                }
                
            }
            
            schnimpelShots= transferStack;
            
        }
        
        if(schnimpel!=null){
            // Gustaf is tested by his top-left corner and the Schnimpel by its centre, as both are
            // drawn. In a special attack the Schnimpel is only moved back above the screen.
            if(kollisionMitMitte(gustaf, schnimpel)){
                if(!gustaf.inSpecialAttack()){
                    endGame();
                }else{
                    spawnSchnimpel();
                }
            }
        }
        
        // Overlap in either order counts. The item then becomes active at once, its effect is
        // applied, and sound 4 plays.
        if(item!=null){
            if(kollisionMitLaser(gustaf,item)||kollisionMitLaser(item,gustaf)){
                activeItem=item;
                item = null;
                dealWithItemFunction();
                sounds.playSound(4);
            }
        }
    }

    /**
     * Tests whether any of the four corners of l, each moved hitboxInset inward, lies inside o1's
     * inset box. Both objects are read as positioned by their top-left corner. Callers test both
     * argument orders, so a corner of either box inside the other counts. A laser at x 100 with
     * width 40 gives corner x values 105 and 135.
     */
    private boolean kollisionMitLaser(KollisionsObjekt o1, KollisionsObjekt l){

        return kollisionPunktLaser(o1,l.getX()+hitboxInset,l.getY()+hitboxInset)||
               kollisionPunktLaser(o1,l.getX()+l.getWidth()-hitboxInset,l.getY()+hitboxInset)||
               kollisionPunktLaser(o1,l.getX()+hitboxInset,l.getY()+l.getHeight()-hitboxInset)||
               kollisionPunktLaser(o1,l.getX()+l.getWidth()-hitboxInset,l.getY()+l.getHeight()-hitboxInset);
    
    }

    /**
     * Like kollisionMitLaser in both argument orders, but m is positioned by its centre, like the
     * Schnimpel: corners are m's x ± width/2 and y ± height/2, each moved hitboxInset inward.
     */
    private boolean kollisionMitMitte(KollisionsObjekt o, KollisionsObjekt m){

        return kollisionPunktObjekt(m,o.getX()+hitboxInset,o.getY()+hitboxInset)||
               kollisionPunktObjekt(m,o.getX()+o.getWidth()-hitboxInset,o.getY()+hitboxInset)||
               kollisionPunktObjekt(m,o.getX()+hitboxInset,o.getY()+o.getHeight()-hitboxInset)||
               kollisionPunktObjekt(m,o.getX()+o.getWidth()-hitboxInset,o.getY()+o.getHeight()-hitboxInset)||
               kollisionPunktLaser(o,m.getX()-m.getWidth()/2+hitboxInset,m.getY()-m.getHeight()/2+hitboxInset)||
               kollisionPunktLaser(o,m.getX()+m.getWidth()/2-hitboxInset,m.getY()-m.getHeight()/2+hitboxInset)||
               kollisionPunktLaser(o,m.getX()-m.getWidth()/2+hitboxInset,m.getY()+m.getHeight()/2-hitboxInset)||
               kollisionPunktLaser(o,m.getX()+m.getWidth()/2-hitboxInset,m.getY()+m.getHeight()/2-hitboxInset);

    }

    /**
     * Corners of Gustaf's inset box, tested against the vertical laser's shortened box.
     */
    private boolean kollisionLaserVGustaf(Gustaf g, Laser l){
        
        return kollisionLaserVPunkt(l,g.getX()+hitboxInset,g.getY()+hitboxInset)||
                kollisionLaserVPunkt(l,g.getX()+g.getWidth()-hitboxInset,g.getY()+hitboxInset)||
                kollisionLaserVPunkt(l,g.getX()+hitboxInset,g.getY()+g.getHeight()-hitboxInset)||
                kollisionLaserVPunkt(l,g.getX()+g.getWidth()-hitboxInset,g.getY()+g.getHeight()-hitboxInset);
        
    }
    
    /**
     * The laser's lower corners sit at 2/3 of its height: a 300-high laser at y 0 gives y 200 − 5
     * = 195.
     */
    private boolean kollisionGustafLaserV(Gustaf g, Laser l){

        return kollisionPunktLaser(g,l.getX()+hitboxInset,l.getY()+hitboxInset)||
               kollisionPunktLaser(g,l.getX()+l.getWidth()-hitboxInset,l.getY()+hitboxInset)||
               kollisionPunktLaser(g,l.getX()+hitboxInset,l.getY()+((l.getHeight()*2)/3)-hitboxInset)||
               kollisionPunktLaser(g,l.getX()+l.getWidth()-hitboxInset,l.getY()+((l.getHeight()*2)/3)-hitboxInset);
    
    }

    /**
     * Like kollisionPunktLaser, except the bottom edge is at 2/3 of the height minus the inset.
     */
    private boolean kollisionLaserVPunkt(KollisionsObjekt o, int x, int y){

        return o.getX()+hitboxInset<=x&&o.getX()+o.getWidth()-hitboxInset>=x&&o.getY()+hitboxInset<=y&&o.getY()+(o.getHeight()*2)/3-hitboxInset>=y;

    }
    
    /**
     * Here positions are object centres: corners are x ± width/2 and y ± height/2, each moved
     * hitboxInset inward. Only o2's corners are tested against o1.
     */
    private boolean kollisionObjektObjekt(KollisionsObjekt o1, KollisionsObjekt o2){
                
        return kollisionPunktObjekt(o1,o2.getX()-o2.getWidth()/2+hitboxInset,o2.getY()-o2.getHeight()/2+hitboxInset)||
               kollisionPunktObjekt(o1,o2.getX()+o2.getWidth()/2-hitboxInset,o2.getY()-o2.getHeight()/2+hitboxInset)||
               kollisionPunktObjekt(o1,o2.getX()-o2.getWidth()/2+hitboxInset,o2.getY()+o2.getHeight()/2-hitboxInset)||
               kollisionPunktObjekt(o1,o2.getX()+o2.getWidth()/2-hitboxInset,o2.getY()+o2.getHeight()/2-hitboxInset);

    }

    /**
     * Gustaf's x is read as his left edge, but his y as his vertical centre. With y 1680 and
     * height 100 the box covers 1635–1725 vertically.
     */
    private boolean kollisionPunktGustaf(int x, int y){
               
        return gustaf.getX()+hitboxInset<=x&&gustaf.getX()+gustaf.getWidth()-hitboxInset>=x&&gustaf.getY()-gustaf.getHeight()/2+hitboxInset<=y&&gustaf.getY()+gustaf.getHeight()/2-hitboxInset>=y;
        
    }

    /**
     * This box is based on the top-left corner and shrunk by hitboxInset on every side. Points on
     * the edge count as inside.
     */
    private boolean kollisionPunktLaser(KollisionsObjekt o, int x, int y){
        
        return o.getX()+hitboxInset<=x&&o.getX()+o.getWidth()-hitboxInset>=x&&o.getY()+hitboxInset<=y&&o.getY()+o.getHeight()-hitboxInset>=y;

    }
    
    /**
     * Centre-based box shrunk by hitboxInset on every side, edges inclusive. Integer halving drops
     * odd pixels: a width of 41 gives a half-width of 20.
     */
    private boolean kollisionPunktObjekt(KollisionsObjekt o, int x, int y){
        
        return o.getX()-o.getWidth()/2+hitboxInset<=x&&o.getX()+o.getWidth()/2-hitboxInset>=x&&o.getY()-o.getHeight()/2+hitboxInset<=y&&o.getY()+o.getHeight()/2-hitboxInset>=y;

    }
    
    public void updateCurrentAcceleration(float acc){
        // Stored negated; update() adds the negated saved calibration before passing it to Gustaf.
        this.currentAcceleration=-acc;
    }
    
    private void updateScore(){
        // Cast after adding, so a fractional speed is truncated each update: 100 + 4.67 gives 104.
        score = (int) (score+gameSpeed);
    }

    private void endGame() {
        
        // Mehrere Treffer im selben Update beenden das Spiel nur einmal
        if(ended){
            return;
        }
        ended = true;
        thread.setRunning(false);
        
        SharedPreferences.Editor editor = data.edit();
        // Stores one more update's worth of points: score 500 at speed 7 saves 507. The highscore
        // is left to surfaceDestroyed.
        editor.putInt("lastScore", score+(int)gameSpeed);
        editor.commit();
        
        Intent nextScreen = new Intent(activity, EndActivity.class);
        SoundController.stopMusic();
        activity.startActivity(nextScreen);
        activity.finish();
        
    }

    @Override
    public void stopThread() {
        // Only clears the loop flag; the thread itself is not joined here.
        thread.setRunning(false);
    }
    
}
