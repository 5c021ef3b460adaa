/*
 * Highscore screen. The constructor reads the stored highscore once, defaulting to 0, and sizes a
 * red paint for its digits. surfaceCreated decodes the labels, picks a rank image from the score,
 * then starts a MenuThread or replaces a finished one. render stacks the highscore label, the
 * number, the rank label and the rank image around the vertical center. The score is not read
 * again, so the screen shows the value stored when the view was built.
 */
package com.quavonia.coldcullen.Menus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.quavonia.coldcullen.GameScreen;
import com.quavonia.coldcullen.MainGamePanel;
import com.quavonia.coldcullen.MenuThread;
import com.quavonia.coldcullen.R;

/** Im ScorePanel werden der Highscore und der damit verbundene Grad an Lächerlichkeit des Spielers angezeigt.
 * Dieses Panel wird durch ein ScoreActivity eingebunden. */

public class ScorePanel extends Menu {

	// Textanzeigenzeugs
	private Paint paint;
	private Bitmap highscore;
	private Bitmap currentRankLabel;
	private Bitmap currentRank;
	
	private SharedPreferences data;
	private int score;
	
	public ScorePanel(Context context){
		super(context);
		// The cast requires the hosting context to be a ScoreActivity; any other activity throws
		// ClassCastException here.
		activity = (ScoreActivity) getContext();
		paint = new Paint();
		paint.setColor(Color.RED);
		data = activity.getSharedPreferences(MainGamePanel.filename, Context.MODE_PRIVATE);
		score = data.getInt("highscore", 0);
		GameScreen.setTextSizeForWidth(paint, 200.0F, String.valueOf(score));
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		background = BitmapFactory.decodeResource(getResources(), R.drawable.backgblurred);
		highscore = BitmapFactory.decodeResource(getResources(), R.drawable.highscorelabel);
		currentRankLabel = BitmapFactory.decodeResource(getResources(), R.drawable.currentrank);
		setupCurrentRank();
		// Eine beendete Schleife startet nicht noch einmal: eine neue zeichnet weiter
		if(started && !thread.isAlive()){
			thread = new MenuThread(getHolder(), this);
			started = false;
		}
		thread.setRunning(true);
        if(!started){
        	thread.start();
        	started = true;
        }
	}
	
	// Bestimmt, ob man bereits zum Bacon-Gott mutiert ist oder immer noch ein Nobodyman ist
	private void setupCurrentRank() {
		// The bands are half-open, [low, high), and together cover every int, so exactly one
		// branch assigns currentRank. For example, 9000 fails the < 9000 test of the noob band and
		// lands in the over_9000 band, and a negative score falls into the last band.
		if(score >= 200000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.gustafdragonbeard);
		if(score < 200000 && score >= 150000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.penetraktor);
		if(score < 150000 && score >= 100000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.asian);
		if(score < 100000 && score >= 75000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.titan);
		if(score < 75000 && score >= 50000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.more_bacon);
		if(score < 50000 && score >= 25000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.bacon);
		if(score < 25000 && score >= 9000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.over_9000);
		if(score < 9000 && score >= 5000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.noob);
		if(score < 5000 && score >= 2000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.magikarp);
		if(score < 2000)
			currentRank = BitmapFactory.decodeResource(getResources(), R.drawable.stocki);
	
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void update() {
	}

	@Override
	public void render(Canvas canvas) {
		canvas.drawBitmap(background, getWidth()/2 - (background.getWidth()/2), getHeight()/2 - (background.getHeight()/2), null);
		canvas.drawBitmap(highscore, getWidth()/2 - (highscore.getWidth()/2), getHeight()/2 - (highscore.getHeight()/2) - getHeight()*15/80, null);
		// The x offset subtracts the text size from the center rather than using a measured width.
		// y is the text baseline, so the digits sit just above mid-height.
		canvas.drawText(String.valueOf(score), getWidth()/2 - paint.getTextSize(), getHeight()/2, paint);
		canvas.drawBitmap(currentRankLabel, getWidth()/2 - (currentRankLabel.getWidth()/2), getHeight()/2 + currentRankLabel.getHeight(), null);
		// The rank image starts 20 pixels below a point two label heights past the center. With a
		// 720-high view and a 60-high label that is 360 + 120 + 20 = 500, just under the label
		// drawn at 420.
		canvas.drawBitmap(currentRank, getWidth()/2 - (currentRank.getWidth()/2), getHeight()/2 + 2*currentRankLabel.getHeight() + 20, null);
	}

}
