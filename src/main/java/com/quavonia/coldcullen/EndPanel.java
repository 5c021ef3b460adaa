/*
 * Shows the game-over screen with the last score and two buttons. The constructor reads the last
 * score from the shared preferences file and stores it as the highscore if it is higher.
 * surfaceCreated loads the bitmaps and starts a MenuThread drawing loop. Touching retry opens
 * MainActivity and touching quit opens MenuActivity; each stops the loop first and then finishes
 * this activity.
 */
package com.quavonia.coldcullen;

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

/**
 * This panel gets load when the player died. The player can restart or return to the menu.
 */
public class EndPanel extends GameScreen {

    private Knopf retryButton, quitButton;
    private Bitmap backg;
    private Paint paint;
    private SharedPreferences data;
    private int score;

    public EndPanel(Context context) {
        super(context);

        // The cast requires the panel to live in an EndActivity.
        activity = (EndActivity) getContext();

        paint = new Paint();
        paint.setColor(Color.RED);
        data = activity.getSharedPreferences(MainGamePanel.filename, Context.MODE_PRIVATE);
        score = data.getInt("lastScore", 0);
        setTextSizeForWidth(paint, 200, String.valueOf(score));

        saveHighscore();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // load the bitmaps
        backg = BitmapFactory.decodeResource(getResources(), R.drawable.endscreenbackg);
        // With height 800, retry's y is 800 - 330 = 470 and quit's y is 800 - 170 = 630; both
        // buttons use a fortieth of the width as x.
        retryButton = new Knopf(getWidth()/40, getHeight() - getHeight()*33/80, BitmapFactory.decodeResource(getResources(), R.drawable.retrybutton));
        quitButton = new Knopf(getWidth()/40, getHeight() - getHeight()*17/80, BitmapFactory.decodeResource(getResources(), R.drawable.quitbutton2));

        // Eine beendete Schleife startet nicht noch einmal: eine neue zeichnet weiter
        if(started && !thread.isAlive()){
            thread = new MenuThread(getHolder(), this);
            started = false;
        }
        // start a game loop
        thread.setRunning(true);
        // started stays true after the first start, so a later surfaceCreated with the loop still
        // alive only sets running again and never calls start twice on one Thread.
        if(!started) {
            thread.start();
            started = true;
        }
    }

    private void saveHighscore() {
        int currentHighscore = data.getInt("highscore", 0);
        // Only a strictly higher score is written, and commit writes it before the constructor
        // returns.
        if(score>currentHighscore)
            data.edit().putInt("highscore", score).commit();
    }

    /**
     * Handles the touch-events.
     * @return if the event has been consumed
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only touch-down is checked, so moves and releases press nothing, yet every event is
        // reported as consumed.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            if(retryButton.touched(x, y))
                restartGame();

            if(quitButton.touched(x, y))
                quitGame();
        }

        return true;
    }

    private void restartGame() {
        thread.setRunning(false);
        Intent nextScreen = new Intent(activity, MainActivity.class);
        activity.startActivity(nextScreen);
        activity.finish();
    }

    private void quitGame() {
        thread.setRunning(false);
        Intent nextScreen = new Intent(activity, MenuActivity.class);
        activity.startActivity(nextScreen);
        activity.finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void update() {

    }

    @Override
    public void render(Canvas canvas) {
        // The background is centred horizontally and shifted up by its extra height, so its bottom
        // edge meets the screen's bottom.
        canvas.drawBitmap(backg, getWidth()/2 - backg.getWidth()/2, -(backg.getHeight() - getHeight()), null);
        retryButton.draw(canvas);
        quitButton.draw(canvas);
        canvas.drawText(String.valueOf(score), getWidth()/2 - paint.getTextSize(), getHeight()/2, paint);
    }

    @Override
    public void stopThread() {
        thread.setRunning(false);
    }

    public void setScore(int x) {
        score = x;
    }
}
