/*
 * A checkbox drawn as one of two bitmaps centred on (x, y), chosen by the ticked flag, and
 * hit-tested against that bitmap's bounds. setTicked changes only the flag, so updateAppearance
 * must be called afterwards to load the matching bitmap. The constructor calls it once so that
 * draw and touched have a bitmap.
 */
package com.quavonia.coldcullen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.quavonia.coldcullen.Menus.Menu;

public class TickBox
{
	private int x, y;
	private boolean ticked;
	private Bitmap bitmap;
	private Menu menu;
	
	public TickBox(final int x, final int y, final boolean ticked, final Menu menu)
	{
		this.menu = menu;
		this.x = x;
		this.y = y;
		this.ticked = ticked;
		
		updateAppearance();
	}
	
	private void setupBox()
	{
		if(!ticked)
			bitmap = BitmapFactory.decodeResource(menu.getResources(), R.drawable.box);
		else
			bitmap = BitmapFactory.decodeResource(menu.getResources(), R.drawable.box_ticked);
	}
	public void updateAppearance()
	{			
		// Each call decodes a new bitmap from resources.
		if(!ticked)
			bitmap = BitmapFactory.decodeResource(menu.getResources(), R.drawable.box);
		else
			bitmap = BitmapFactory.decodeResource(menu.getResources(), R.drawable.box_ticked);
	}
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(bitmap, (x-(bitmap.getWidth()/2)), (y-(bitmap.getHeight()/2)), null);
	}
	public void setTicked(final boolean ticked)
	{
		this.ticked = ticked;
	}
	public int getX()
	{
		return x;
	}
	public int getY()
	{
		return y;
	}
	public boolean getTicked()
	{
		return ticked;
	}
	/**
	 * The bounds are inclusive. For a box 40 pixels wide at x = 100, eX from 80 to 120 counts as a
	 * hit.
	 */
	public boolean touched(final int eX, final int eY)
	{
		if(eX >= (x-(bitmap.getWidth()/2))
				&& eX <= (x+(bitmap.getWidth()/2))
				&& eY >= (y-(bitmap.getHeight()/2))
				&& eY <= (y+(bitmap.getHeight()/2)))
		{
			return true;
		}
		return false;
	}
	
}
