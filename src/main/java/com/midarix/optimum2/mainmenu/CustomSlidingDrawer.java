package com.midarix.optimum2.mainmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The main-menu drawer at the bottom of the module screens (R.id.drawer). It is an
 * android.widget.SlidingDrawer, so its layout element needs android:handle (the R.id.handle image)
 * and android:content (the menu row) attributes naming two of its children. It also keeps the
 * open listener it was given, so that a screen can replay the open callback, and records in
 * {@link #drawerOpened} whether a drawer is open (set by SlidingDrawerListener).
 */
public class CustomSlidingDrawer extends SlidingDrawer {

	/** True while a main-menu drawer is open; shared by every drawer in the process. */
	public static boolean drawerOpened = false;

	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerCloseListener onDrawerCloseListener;

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		this.onDrawerOpenListener = onDrawerOpenListener;
		super.setOnDrawerOpenListener(onDrawerOpenListener);
	}

	@Override
	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		this.onDrawerCloseListener = onDrawerCloseListener;
		super.setOnDrawerCloseListener(onDrawerCloseListener);
	}

	/**
	 * Returns the listener given to setOnDrawerOpenListener, or null.
	 */
	public OnDrawerOpenListener getOnDrawerOpenListener() {
		return onDrawerOpenListener;
	}

	/**
	 * Returns the listener given to setOnDrawerCloseListener, or null.
	 */
	public OnDrawerCloseListener getOnDrawerCloseListener() {
		return onDrawerCloseListener;
	}
}
