package com.zentano.unity.mobile.livetv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Closed-caption overlay of the players (R.id.TextOutLinesView1): caption text with a dark outline
 * around the letters, so that it stays readable on any picture.
 */
public class TextOutLinesView extends TextView {

	private static final float OUTLINE_RADIUS = 4f;

	public TextOutLinesView(Context context) {
		super(context);
		outline();
	}

	public TextOutLinesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outline();
	}

	public TextOutLinesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		outline();
	}

	private void outline() {
		setShadowLayer(OUTLINE_RADIUS, 0f, 0f, Color.BLACK);
	}
}
