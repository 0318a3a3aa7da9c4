/*
 * Draws a dragged item as a bitmap in a green frame, with an optional X crossed over it, at a
 * position the caller updates. itemChosen stores the item's position, size and source bitmap and
 * makes the view visible. On the next draw, onDraw creates the scaled bitmap from that source, or
 * from a default drawable if there is none, and keeps reusing it until setBit replaces it. setLocX
 * and setLocY move the drawing, and drawX switches the crossing lines on or off.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zentano.unity.mobile.R;

import java.io.File;

public class Drag_n_DropOverlayView extends View
{
	private Bitmap bit;
	File bitFile;

	private boolean itemChosen;
	float locX;
	float locY;
	float h, w;

	/**
	 * The total width and height that the drawn bitmap adds beyond w and h. Half of each extra
	 * amount sticks out on each side.
	 */
	float scaleX = 30, scaleY;

	private boolean drawX;

	private String msg;

	private Paint paint;
	private float greenBorderWidth = 6.0f;

	private Bitmap tempBit;
	private Context context;

	public Drag_n_DropOverlayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14f);
	}

	public Bitmap getBit()
	{
		return bit;
	}

	public void setBit(Bitmap bit)
	{
		this.bit = bit;
		if (bit != null)
		{
			int width = bit.getWidth();
			int height = bit.getHeight();
			// Border and growth are sized from the bitmap's dimensions. For example, a bitmap 138
			// wide gives a border of 6.
			greenBorderWidth = width / 138f * 6f;
			scaleX = width * .47826087f;
			scaleY = height * .32534248f;
		}
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg, Context context)
	{
		this.msg = msg;
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (itemChosen)
		{
			if (bit == null && tempBit != null)
			{
				// The bitmap is made only while bit is null. Later calls to itemChosen reuse it
				// unless setBit(null) is called first.
				bit = Bitmap.createScaledBitmap(tempBit, (int) (w + scaleX),
						(int) (h + scaleY), true);
			}
			else if (bit == null && tempBit == null)
			{
				tempBit = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.vod_asset_default);
				bit = Bitmap.createScaledBitmap(tempBit, (int) (w + scaleX),
						(int) (h + scaleY), true);
			}
			paint.setColor(Color.parseColor("#94cd00"));

			// The green rectangle is greenBorderWidth larger on every side than the bitmap drawn
			// next, so only a frame of it stays visible around the bitmap.
			canvas.drawRect(locX - scaleX / 2 - greenBorderWidth, locY
					- scaleY / 2 - greenBorderWidth, locX + w + scaleX / 2
					+ greenBorderWidth, locY + h + scaleY / 2
					+ greenBorderWidth, paint);
			canvas.drawBitmap(bit, locX - scaleX / 2, locY - scaleY / 2, paint);

			if (drawX)
			{
				// This changes the shared Paint, so the stroke width and the green colour stay set
				// for the following frames too.
				paint.setStrokeWidth(1.5f * greenBorderWidth);
				paint.setStrokeCap(Paint.Cap.ROUND);
				canvas.drawLine(locX - scaleX / 2, locY - scaleY / 2, locX
						+ w + scaleX / 2, locY + h + scaleY / 2, paint);
				canvas.drawLine(locX + w + scaleX / 2, locY - scaleY / 2,
						locX - scaleX / 2, locY + h + scaleY / 2, paint);
			}
		}
	}

	public void itemChosen(Bitmap bitmap, float x, float y, float width,
			float height)
	{
		itemChosen = true;
		tempBit = bitmap;
		this.setVisibility(View.VISIBLE);
		locX = x;
		locY = y;
		this.h = height;
		this.w = width;
		// Keeps the aspect ratio of the grown size the same as the item's. For example, with width
		// 100, height 150 and scaleX 30, scaleY is 150/100 × 130 − 150 = 45, which gives 130 by
		// 195.
		scaleY = height / width * (scaleX + width) - height;
	}

	public float getLocX()
	{
		return locX;
	}

	public void setLocX(float locX)
	{
		this.locX = locX;
	}

	public float getLocY()
	{
		return locY;
	}

	public void setLocY(float locY)
	{
		this.locY = locY;
	}

	public void drawX(boolean drawX)
	{
		this.drawX = drawX;
	}
}
