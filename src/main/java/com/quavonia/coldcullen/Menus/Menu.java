package com.quavonia.coldcullen.Menus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavonia.coldcullen.MenuThread;

/** Die abstrakte Superklasse für alle Menüklassen. Die Subklassen besitzen je nach Funktion mehrere Buttons
 * und werden von einem MenuThread gezeichnet. */

public abstract class Menu extends SurfaceView implements SurfaceHolder.Callback {
	
	// Eigenschaften aller Menü-Subklassen
	protected MenuThread thread;
	protected boolean started = false;
	protected Activity activity;
	protected Bitmap background;
	
	
	public Menu(Context context){
		super(context);
        // Without this registration the surfaceCreated and surfaceDestroyed overrides in
        // subclasses would never be called.
        getHolder().addCallback(this);  
        thread = new MenuThread(getHolder(), this);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) getContext();
    }
	
	public void onBackPressed(){
	}
	
	public abstract void update();
	
	public void stopThread(){
		// Only clears the flag and does not wait for the loop to end.
		thread.setRunning(false);
	}
	
	public abstract void render(Canvas canvas);

}
