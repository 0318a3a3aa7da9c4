/*
 * A custom View that draws section labels ("MOST POPULAR", "RECOMMENDATIONS", "PREMIUM NETWORKS")
 * in one bold font and colour, with their baseline 2dp above the bottom edge. The horizontal
 * positions come from x and y, which are set through the overridden setX/setY. These setters store
 * label offsets rather than moving the view, and they trigger a redraw. The three counts decide
 * which labels appear. Their setters do not invalidate, so a redraw follows only from a later
 * setX/setY or invalidate.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

public class MPFYTextView extends View {

	private Typeface fontBoldCondensed;
	private int mpCount;
	private int tvGoCount;
	private int fyCount;
	private TextPaint paint;
	private float density;
	private Bitmap fyThumb;
	private int paddingBottom;
	private float textSize;
	private Float x = 0f;
	/**
	 * y starts as infinity, so the y-based "RECOMMENDATIONS" position stays unset until setY is
	 * called; x starts at 0, so the x-based position is usable at once.
	 */
	private Float y = Float.POSITIVE_INFINITY;

	private static final String FOR_YOU = "RECOMMENDATIONS";
	private static final String MOST_POPULAR = "MOST POPULAR";
	private static final String PROMOTIONAL = "PREMIUM NETWORKS";

	public MPFYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new TextPaint();

		paint.setAntiAlias(true);
		density = getResources().getDisplayMetrics().density;

		if (Utils.isLargeScreen) {
			textSize = (getResources().getDimensionPixelSize(R.dimen.MPFYTextViewTextview));
		} else {
			textSize = (getResources().getDimensionPixelSize(R.dimen.MPFYTextViewTextview));
		}
		
		fontBoldCondensed = Typefaces.get(context, FontTypeEnum.HELVETICA_77_BOLD);

		paint.setTypeface(fontBoldCondensed);
		paint.setColor(Color.parseColor("#8589C6"));
		paint.setTextSize(textSize);
		fyThumb = BitmapFactory.decodeResource(getResources(), R.drawable.foryou_thumb);

		// At density 2 this is 4px between the text baseline and the bottom edge.
		paddingBottom = ((int) (2 * density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int desiredHeight = 0;
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);

		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			desiredHeight = desiredHeight();
			break;
		case MeasureSpec.AT_MOST:
			// AT_MOST takes the smaller of the limit and 30dp; at density 2 the wish is 60px, so a
			// 40px limit yields 40.
			if (specHeight < desiredHeight()) {
				desiredHeight = specHeight;
			} else {
				desiredHeight = desiredHeight();
			}
			break;
		case MeasureSpec.EXACTLY:
			desiredHeight = specHeight;
			break;
		}

		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), desiredHeight);
	}

	private int desiredHeight() {
		return (int) (30 * density);
	}

	/**
	 * UNSPECIFIED keeps the given size; AT_MOST and EXACTLY both take the full spec size, so the
	 * view fills the width offered.
	 */
	public static int getDefaultSize(int size, int measureSpec) {
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = size;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Float[] mpLoc = new Float[2];
		Float[] fyLoc = new Float[2];
		boolean drawMP = true;
		boolean drawFY = true;

		// The label is inset 25dp from x; x=100 at density 2 puts it at 150.
		if (!x.isInfinite() && !x.isNaN()) {
			mpLoc[0] = x + 25 * density;
		}

		if (!y.isInfinite() && !y.isNaN()) {
			// Same idea for the y-based label with a 24dp inset; an unset (infinite) y leaves
			// fyLoc[0] null.
			fyLoc[0] = y + 24 * density;
		}

		if (drawMP && mpCount > 0) {
			if (mpLoc[0] != null)
				canvas.drawText(MOST_POPULAR, mpLoc[0], getHeight() - paddingBottom, paint);
		
			if (mpLoc[1] != null)
				canvas.drawText(MOST_POPULAR, mpLoc[1], getHeight() - paddingBottom, paint);
		}
		
		if (drawFY && fyCount > 0) {
			// Alongside "MOST POPULAR" the label uses the y-based position and is skipped if y was
			// never set. Alone, it gets a fixed inset: 15dp on small screens, and 23dp or 24dp on
			// large ones depending on density above 1.5 (density 2 gives 46px).
			if (mpCount > 0) {
				if (fyLoc[0] != null)
					canvas.drawText(FOR_YOU, fyLoc[0], getHeight() - paddingBottom, paint);
			} else {

				if (Utils.isLargeScreen) {
					if (density > 1.5) {
						fyLoc[0] = 23 * density;
					} else {
						fyLoc[0] = 24 * density;
					}
				} else {
					fyLoc[0] = 15 * density;
				}
				canvas.drawText(FOR_YOU, fyLoc[0], getHeight() - paddingBottom, paint);
			}
		}

		// "PREMIUM NETWORKS" is gated by drawFY and the promotional count, and it shares the
		// x-based position with "MOST POPULAR".
		if (drawFY && tvGoCount > 0) {
			if (mpLoc[0] != null)
				canvas.drawText(PROMOTIONAL, mpLoc[0], getHeight() - paddingBottom, paint);
			if (mpLoc[1] != null)
				canvas.drawText(PROMOTIONAL, mpLoc[1], getHeight() - paddingBottom, paint);
		}
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public void setX(float x) {
		this.x = x;
		this.invalidate();
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setY(float y) {
		this.y = y;
		this.invalidate();
	}

	public int getFyCount() {
		return fyCount;
	}

	public void setFyCount(int fyCount) {
		this.fyCount = fyCount;
	}

	public int getMpCount() {
		return mpCount;
	}

	public void setMpCount(int mpCount) {
		this.mpCount = mpCount;
	}

	public int getPromotionalCount() {
		return tvGoCount;
	}

	public void setPromotionalCount(int tvGoCount) {
		this.tvGoCount = tvGoCount;
	}
}
