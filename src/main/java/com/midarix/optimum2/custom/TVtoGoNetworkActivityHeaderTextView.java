/*
 * Draws a two-line header straight onto a Canvas. A category line sits on top, with a larger
 * subcategory line below it and a filter label right-aligned on the same lower baseline. The
 * constructor sets up three TextPaints with typefaces, colours and density-scaled sizes, larger on
 * large screens. It derives each line's baseline offset from its paint's ascent. onMeasure turns
 * those offsets into the height it asks for, and onDraw centres both lines vertically when the
 * view is taller. None of the setters request a redraw, so new text or colour appears at the next
 * draw pass.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;

public class TVtoGoNetworkActivityHeaderTextView extends View {
	private int categoryTextColor = Color.parseColor("#ABB5F0");
	private int subCategoryColor = Color.parseColor("#5FA4E5");
	private int filterColor = Color.parseColor("#747082");
	
	private Typeface mediumFont;
	private Typeface fontBoldCondensed;
	private float density;
		
	/**
	 * Textsize in pixels
	 */
	private float categoryTextSize;
	/**
	 * Sizes are in pixels; e.g. a small screen at density 2.0 gives 30, 42 and 26 px for category,
	 * subcategory and filter.
	 */
	private float subCategoryTextSize;
	private float filterTextSize;
	
	private String categoryText ="";
	private String subCategoryText="";
	private String filterText="";
	
	/**
	 * Overall text top and bottom
	 */
	private float categoryTextBase;
	private float subCategoryTextBase;
	/**
	 * Raw pixels, not scaled by density. It is used in the requested height and as the gap to the
	 * right of the filter text.
	 */
	private int padding = 4;
	/**
	 * Only updated in onDraw when the view is taller than desiredHeight; otherwise it keeps its
	 * last value, 0 at first.
	 */
	private float paddingTop = 0f;
	
	private TextPaint categoryPaint = new TextPaint();
	private TextPaint subCategoryPaint = new TextPaint();
	private TextPaint filterPaint = new TextPaint();
	
	public TVtoGoNetworkActivityHeaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		categoryPaint.setAntiAlias(true);
		subCategoryPaint.setAntiAlias(true);
		filterPaint.setAntiAlias(true);
		
		fontBoldCondensed = Typefaces.get(context, FontTypeEnum.HELVETICA_77_BOLD);
		mediumFont = Typefaces.get(context, FontTypeEnum.HELVETICA_67_MEDIUM);
		
		density = getResources().getDisplayMetrics().density;
		
		if(Utils.isLargeScreen){
			categoryTextSize = 18f*density;
			subCategoryTextSize = 26f*density;
			filterTextSize = 18f*density;
		}else{
			categoryTextSize = 15f*density;
			subCategoryTextSize = 21f*density;
			filterTextSize = 13f*density;
		}

		categoryPaint.setTypeface(fontBoldCondensed);
		subCategoryPaint.setTypeface(fontBoldCondensed);
		filterPaint.setTypeface(mediumFont);
		
		categoryPaint.setColor(categoryTextColor);
		subCategoryPaint.setColor(getSubCategoryColor());
		filterPaint.setColor(filterColor);

		categoryPaint.setTextSize(categoryTextSize);
		subCategoryPaint.setTextSize(subCategoryTextSize);
		filterPaint.setTextSize(filterTextSize);

		// ascent is negative, so negating it gives the distance from the line's top to its
		// baseline.
		categoryTextBase = -categoryPaint.ascent();
		// The subcategory baseline is pulled up by 2 dp to tighten the gap under the category
		// line.
		subCategoryTextBase = -subCategoryPaint.ascent() - (2*density);
			
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = 0;
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);
		String measureSpec="";
        // UNSPECIFIED takes desiredHeight, AT_MOST takes the smaller of spec and desired (desired
        // 67 and spec 50 gives 50), and EXACTLY takes the spec.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
           case MeasureSpec.UNSPECIFIED:
              height = this.desiredHeight();
              measureSpec = "UNSPECIFIED";
              break;

           case MeasureSpec.AT_MOST:
              height = specHeight < this.desiredHeight() ? specHeight : this.desiredHeight();
              measureSpec = "AT_MOST";
              break;

           case MeasureSpec.EXACTLY:
              height = specHeight;
              measureSpec = "EXACTLY";
              break;
        }

		// Resolves to this class's static getDefaultSize, which takes the full offered width under
		// AT_MOST or EXACTLY.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		setMeasuredDimension(width, height);

		Logging.i(this.getClass().getSimpleName().toString(),
				"Widht Height", 
				"setting Measured dim() to " + width + ", " + height + " measure spec " + measureSpec + " for specHeight= " + specHeight);
	}

	/**
	 * Sum of both baseline offsets, truncated, plus padding; e.g. 28.0 + 35.4 gives 63, then 67.
	 */
	private int desiredHeight (){
		return (int)(categoryTextBase+subCategoryTextBase)+padding; 
	}
	/**
	 * Returns the spec size for AT_MOST and EXACTLY, and the given size only when the mode is
	 * UNSPECIFIED.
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
	protected void onDraw (Canvas canvas) {
		if(getHeight() > desiredHeight()){
			// Integer arithmetic: height 100 and desired 67 give (100 - 71) / 2 = 14.
			paddingTop = (getHeight() - (desiredHeight()+padding))/2; 
		}
    	// category text
    	CharSequence txt = TextUtils.ellipsize(getCategoryText(), categoryPaint, getWidth(), TextUtils.TruncateAt.END);
    	canvas.drawText(txt.toString(), 0,categoryTextBase+paddingTop, categoryPaint);
		
    	// add subcategory text avoiding filter text if it exists
    	float filterTextWidth = padding;
    	// filterText starts as "" and its setter ignores null, so this branch runs. Empty text
    	// measures 0, leaving a width of just the 4 px padding.
    	if(filterText != null){
			filterTextWidth = filterPaint.measureText(filterText) + padding;
			// The filter's left edge is placed so that its text plus padding ends at the right
			// edge, on the subcategory baseline.
			canvas.drawText(filterText, getWidth() - filterTextWidth, subCategoryTextBase+categoryTextBase+paddingTop, filterPaint);
		}
		
		// The subcategory is ellipsized to the width left of the filter text so the two never
		// overlap.
		txt = TextUtils.ellipsize(subCategoryText, subCategoryPaint, getWidth() - filterTextWidth, TextUtils.TruncateAt.END);
		canvas.drawText(txt.toString(), 0,subCategoryTextBase+categoryTextBase+paddingTop,subCategoryPaint);

	}

	public int getSubCategoryColor() {
		return subCategoryColor;
	}


	public void setSubCategoryColor(int subCategoryColor) {
		this.subCategoryColor = subCategoryColor;
		subCategoryPaint.setColor(subCategoryColor);
	}
	
	public String getCategoryText() {
		return categoryText;
	}

	/**
	 * A null argument is ignored and the previous text is kept; the same holds for the other text
	 * setters.
	 */
	public void setCategoryText(String categoryText) {
		if (null != categoryText) {
			this.categoryText = categoryText;
		}
	}

	public String getSubCategoryText() {
		return subCategoryText;
	}

	public void setSubCategoryText(String subCategoryText) {
		if (null != subCategoryText) {
			this.subCategoryText = subCategoryText;
		}
	}

	public String getFilterText() {
		return filterText;
	}

	public void setFilterText(String filterText) {
		if (null != filterText) {
			this.filterText = filterText;
		}
	}

}
