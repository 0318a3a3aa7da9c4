/*
 * Draws a speech-bubble style background: a rectangle body with a small triangular pointer whose
 * tip sits at a given point. setDimension stores the tip and the sizes, then computes the body's
 * left and right edges (leftTop, rightTop) so the body stays inside the window. onDraw builds the
 * same path twice: once filled black, then outlined in gray. Every field is zero until
 * setDimension runs. The pointer's size scales with TVGridUtils.gScale.
 */
package com.midarix.optimum2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.utility.Utils;

public class CustomDialogShape extends View {

	public int startPointX;
	public int startPointY;

	public int windowWidth;
	public int dialogHeight;
	public int dialogWidth;

	public int leftTop;
	public int rightTop;;

	public void setDimension(int XPos, int YPos, int windowWidth, int dialogHeight, int dialogWidth) {

		this.startPointY = YPos;
		this.startPointX = XPos;
		this.windowWidth = windowWidth;
		this.dialogHeight = dialogHeight;
		this.dialogWidth = dialogWidth;

		
		// On the left half the body is centred on the tip, unless less than half the dialog width
		// lies left of it; then the left edge is pinned 10 px from the window edge. Example with
		// dialogWidth 400: tip x 150 < 200 gives 10..410, and tip x 300 gives 100..500.
		if (startPointX <= windowWidth / 2) {
			if (startPointX < dialogWidth / 2) {
				leftTop = 10;
				rightTop = leftTop + dialogWidth;
			} else {
				leftTop = startPointX - dialogWidth / 2;
				rightTop = leftTop + dialogWidth;
			}

		} else {
			// This mirrors the left-half case against the right edge. Example: windowWidth 1000,
			// dialogWidth 400, tip x 900 leaves 100 < 200, so the body spans 590..990.
			int rightSideRemaining = windowWidth - startPointX;
			if (rightSideRemaining < dialogWidth / 2) {
				rightTop = windowWidth - 10;
				leftTop = rightTop - dialogWidth;
			} else {
				rightTop = startPointX + dialogWidth / 2;
				leftTop = rightTop - dialogWidth;
			}

		}
	}

	public CustomDialogShape(Context context) {
		super(context);

	}

	public CustomDialogShape(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// A new Paint is made on each draw and reused for both passes by changing its style and
		// colour.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);

		canvas.drawPath(drawCustomShape(startPointX, startPointY, leftTop, rightTop), paint);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.GRAY);

		// The outline is drawn after the fill so the gray border is not covered by the black body.
		canvas.drawPath(drawCustomShape(startPointX, startPointY, leftTop, rightTop), paint);

	}

	private Path drawCustomShape(int startPointX, int startPointY, int leftTop, int rightTop) {
		Path pathFill = new Path();
		pathFill.moveTo(startPointX, startPointY);
		// The path runs from the tip down-left to the pointer base, along the body outline, and
		// back up to the tip. The pointer is 20*gScale wide and 10*gScale tall.
		pathFill.lineTo(startPointX - 10 * TVGridUtils.gScale, startPointY + 10 * TVGridUtils.gScale);
		pathFill.lineTo(leftTop, startPointY + 10 * TVGridUtils.gScale);
		// On large screens dialogHeight includes the pointer, so the bottom is startPointY +
		// dialogHeight. Otherwise the body is dialogHeight tall below the pointer base.
		if (Utils.isLargeScreen) {
			pathFill.lineTo(leftTop, dialogHeight + (startPointY));
			pathFill.lineTo(rightTop, dialogHeight + (startPointY));
		} else {
			pathFill.lineTo(leftTop, startPointY + (10 * TVGridUtils.gScale) + dialogHeight);
			pathFill.lineTo(rightTop, startPointY + (10 * TVGridUtils.gScale) + dialogHeight);
		}
		pathFill.lineTo(rightTop, startPointY + 10 * TVGridUtils.gScale);
		pathFill.lineTo(startPointX + 10 * TVGridUtils.gScale, startPointY + 10 * TVGridUtils.gScale);
		pathFill.lineTo(startPointX, (startPointY));
		pathFill.close();

		return pathFill;
	}

}
