/*
 * A LinearLayout that turns drawing on but leaves onDraw empty, so only its child views paint
 * anything.
 */
package com.midarix.optimum2.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GuideGrid extends LinearLayout {

    public GuideGrid(Context context) {
        super(context);
        CommonConstructorRoutines(context);
    }

    public GuideGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        CommonConstructorRoutines(context);
    }

    public GuideGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CommonConstructorRoutines(context);
    }

    private void CommonConstructorRoutines(Context context) {
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws nothing itself
    }
}
