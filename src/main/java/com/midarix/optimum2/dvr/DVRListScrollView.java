package com.midarix.optimum2.dvr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroller of the DVR recorded list (R.id.dvr_list_scroll). It reports every scroll
 * position change to its DVRListScrollListener, which DVRRecorded uses to follow the group or
 * letter at the top of the list.
 */
public class DVRListScrollView extends ScrollView {

	private DVRListScrollListener scrollViewListener = null;

	public DVRListScrollView(Context context) {
		super(context);
	}

	public DVRListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DVRListScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(DVRListScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
