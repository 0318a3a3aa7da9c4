package com.midarix.optimum2.episode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view that holds the more info popup (layout id moreInfoscrollView in
 * episode_main and tvtogo_episode_main). EpisodeMoreInfo moves it with fullScroll: to the
 * bottom for classifier 7 and back to the top when the program details are refreshed.
 */
public class CustomMoreInfoScrollView extends ScrollView {

	public CustomMoreInfoScrollView(Context context) {
		super(context);
	}

	public CustomMoreInfoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMoreInfoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
