/*
 * A Button that rotates its canvas by -90 degrees around the centre of its padded content area
 * before letting Button draw, logging padding, size and canvas save count on every draw.
 */
package com.zentano.unity.mobile.livetv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.midarix.optimum2.utility.Logging;

public class Rotatebutton extends Button {

	/**
	 * Clearing will-not-draw makes the framework call onDraw; the single-argument constructor
	 * leaves both settings at Button's defaults.
	 */
	public Rotatebutton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setGravity(Gravity.CENTER);
	}
	
	private final String TAG=Rotatebutton.class.getSimpleName();
	public Rotatebutton(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int paddingleft = getPaddingLeft();
		int paddingtop = getPaddingTop();
		int paddingright = getPaddingRight();
		int paddingbottom = getPaddingBottom();

		int width = getWidth() - paddingleft - paddingright;
		int height = getHeight() - paddingtop - paddingbottom;

		
		Logging.i(TAG, "buttondetails", paddingleft+"-"+paddingtop+"-"+height+"-"+width);
		
		int n = canvas.getSaveCount();
        
         Logging.i(TAG, "buttondetails", paddingleft+"-"+paddingtop+"-"+height+"-"+width);
        
        // rotate the canvas by -90 degrees around the centre of the content area
        canvas.translate((width/2)+paddingleft, (height/2)+paddingtop);
        canvas.rotate(-90);
        canvas.translate(-(width/2)-paddingleft, -(height/2)-paddingtop);
        
        Logging.i(TAG, "buttondetails", n+"");
        // No save happens between reading n and this call, so nothing is popped and the rotation
        // stays in effect for super.onDraw.
        canvas.restoreToCount(n);
        
        
        super.onDraw(canvas);
	}

}
