/*
 * Draws a two-line header: a category line on top, and below it a larger sub-category line with a
 * filter label right-aligned on the same baseline. The constructor sets fonts, colours and
 * density-scaled sizes and derives both baselines from the paint ascents. onMeasure sizes the
 * height from those baselines, and onDraw centres the block vertically and ellipsizes the text to
 * fit. The setters store text and colour, which onDraw reads on its next pass.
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

public class AssetActivityHeaderTextView extends View {

	private int categoryTextColor = Color.parseColor("#7666A3");
	private int subCategoryColor = Color.parseColor("#8981fe");
	private int filterColor = Color.parseColor("#747082");
	private String categoryText = "";
	private String subCategoryText = "";
	private String filterText = "";

	private int padding = 4;
	private float paddingTop = 0f;

	private float density;

	private float categoryTextSize;
	private float subCategoryTextSize;
	private float filterTextSize;

	private TextPaint categoryPaint = new TextPaint();
	private TextPaint subCategoryPaint = new TextPaint();
	private TextPaint filterPaint = new TextPaint();

	private Typeface mediumFont;
	private Typeface fontBoldCondensed;

	private float categoryTextBase;
	private float subCategoryTextBase;

	public AssetActivityHeaderTextView(Context context, AttributeSet attrs) {

		super(context, attrs);

		categoryPaint.setAntiAlias(true);
		subCategoryPaint.setAntiAlias(true);
		filterPaint.setAntiAlias(true);

		fontBoldCondensed = Typefaces.get(context, FontTypeEnum.HELVETICA_77_BOLD);
		mediumFont = Typefaces.get(context, FontTypeEnum.HELVETICA_67_MEDIUM);

		density = getResources().getDisplayMetrics().density;
		// Sizes are scaled by density, with larger values on large screens; at density 2.0 the
		// sub-category is 52px on a large screen and 46px otherwise.
		if (Utils.isLargeScreen) {
			categoryTextSize = 18 * density;
			subCategoryTextSize = 26 * density;
			filterTextSize = 18 * density;
		} else {
			categoryTextSize = 13 * density;
			subCategoryTextSize = 23 * density;
			filterTextSize = 13 * density;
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

		// Ascent is negative, so negating it gives the distance from the top to the first
		// baseline. The second line's offset is trimmed by 2dp to sit closer to the first, and
		// onDraw adds both offsets to place the second baseline.
		categoryTextBase = -categoryPaint.ascent();
		subCategoryTextBase = -subCategoryPaint.ascent() - (2 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		int specHeight = MeasureSpec.getSize(heightMeasureSpec); 
		String measureSpec = "";

		// AT_MOST takes the smaller of the limit and desiredHeight, UNSPECIFIED uses
		// desiredHeight, and EXACTLY uses the given size.
		switch (MeasureSpec.getMode(heightMeasureSpec)) {

		case MeasureSpec.AT_MOST:
			if(specHeight < desiredHeight())
				height = specHeight;
			else
				height = desiredHeight();
			measureSpec = "AT_MOST";
			break;

		case MeasureSpec.UNSPECIFIED:
			height = desiredHeight();
			measureSpec = "UNSPECIFIED";
			break;

		case MeasureSpec.EXACTLY:
			height = specHeight;
			measureSpec = "EXACTLY";
			break;

		}

		// Resolves to this class's static getDefaultSize, which hides the one in View.
		int width = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);

		setMeasuredDimension(width, height);

		Logging.i(getClass().getSimpleName().toString(), "Widht Height",
				"setting Measured dim() to "+width+", "+height+" measure spec "+measureSpec+" for specHeight= "+specHeight);

	}

	/**
	 * Both baseline offsets are summed, truncated to int, and the 4px padding is added; the
	 * padding is not scaled by density.
	 */
	private int desiredHeight() {
		return ((int)(categoryTextBase+subCategoryTextBase)) + padding;
	}

	/**
	 * UNSPECIFIED keeps the suggested size, while AT_MOST and EXACTLY both take the full spec
	 * size, so the width fills what the parent offers.
	 */
	public static int getDefaultSize(int size, int measureSpec) {
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize =  MeasureSpec.getSize(measureSpec);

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
		// A view taller than needed is centred with integer division: height 100 and desired 60
		// give (100 - 64) / 2 = 18. paddingTop is a field and is only reassigned here.
		if(this.getHeight() > desiredHeight())
			paddingTop = (this.getHeight()-(desiredHeight() + padding))/2;

		CharSequence txt = TextUtils.ellipsize(getCategoryText(),categoryPaint, getWidth(), TextUtils.TruncateAt.END);
		canvas.drawText(txt.toString(), 0, categoryTextBase+paddingTop, categoryPaint);

		// Starts at the padding alone, so the sub-category keeps that gap from the right edge.
		float filterTextWidth = padding; 		
		if(filterText !=  null){
			filterTextWidth = filterPaint.measureText(filterText)+padding;
			canvas.drawText(filterText , getWidth()-filterTextWidth, (subCategoryTextBase+categoryTextBase)+paddingTop, filterPaint);
		}
		// The sub-category is ellipsized to the width left of the filter label and its padding.
		CharSequence txt2 = TextUtils.ellipsize(subCategoryText,subCategoryPaint, getWidth()-filterTextWidth, TextUtils.TruncateAt.END);
		canvas.drawText(txt2.toString(), 0, (subCategoryTextBase+categoryTextBase)+paddingTop, subCategoryPaint);
	}

	public int getSubCategoryColor() {
		return subCategoryColor;
	}

	/**
	 * Updates the paint as well, so the new colour applies on the next draw.
	 */
	public void setSubCategoryColor(int subCategoryColor) {
		this.subCategoryColor = subCategoryColor;
		subCategoryPaint.setColor(subCategoryColor);
	}

	public String getCategoryText() {
		return categoryText;
	}

	/**
	 * A null is ignored and the previous text is kept; the value is only read when onDraw runs.
	 */
	public void setCategoryText(String categoryText) {
		if(categoryText != null)
			this.categoryText = categoryText;	
	}

	public String getSubCategoryText() {
		return subCategoryText;
	}

	public void setSubCategoryText(String subCategoryText) {
		if(subCategoryText != null)
			this.subCategoryText = subCategoryText;
	}

	public String getFilterText() {
		return filterText;
	}

	public void setFilterText(String filterText) {
		if(filterText != null)
			this.filterText = filterText;
	}
}
