package com.midarix.optimum2.utility;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Press highlight for the text buttons of the more info popups: the text turns black while the
 * finger is down and white again when it lifts or slides off (ACTION_CANCEL). It returns false,
 * so the view's click listener still fires.
 */
public class CustomTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (!(view instanceof TextView)) {
			return false;
		}
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((TextView) view).setTextColor(Color.BLACK);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			((TextView) view).setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
		return false;
	}
}
