/*
 * A VideoView whose measured size is always the width and height last given to setDimensions,
 * ignoring the parent's measure specs.
 */
package com.zentano.unity.mobile.livetv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewSized  extends VideoView {
	int m_forcedWidth=0;
	int m_forcedHeight=0;

	
	public VideoViewSized(Context context) {
		super(context);
	}

	
	public VideoViewSized(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public VideoViewSized(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/**
	 * Only stores the size, which is 0x0 until this is called; it takes effect at the next measure
	 * pass, which this method does not request.
	 */
	public void setDimensions(int W, int H)
	{
		m_forcedHeight = H;
		m_forcedWidth = W;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(m_forcedWidth, m_forcedHeight);
	}
	
}
