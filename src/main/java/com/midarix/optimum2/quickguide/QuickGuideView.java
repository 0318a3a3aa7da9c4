/*
 * Draws quick guide rows straight onto a Canvas the caller supplies. Each row has a channel cell
 * (number and call sign) and a program cell (title, episode and optional lock icon) coloured by
 * selection state. Only rows within gVisibleRowSetSize of QuickGuideScrollView.curSlot are drawn,
 * and row i sits at y = i × gSlotHeight, so the canvas is expected in scroll-content coordinates.
 * The text paints are built once in the constructor, while the program background and text colours
 * are reset on each row. While the turbo popup is visible, the text is left out and every program
 * cell uses the normal colour.
 */
package com.midarix.optimum2.quickguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.QuickGuideChannelVO;
import com.midarix.optimum2.sax.parser.QuickGuideParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.util.List;

public class QuickGuideView {

	private final String TAG = QuickGuideView.class.getSimpleName();
	/**
	 * Set by the touch listener to the tapped channel's number.
	 */
	public static int start = 0;

	private Activity mActivity;

	/**
	 * Static, so every new instance replaces the backgrounds that all instances share.
	 */
	private static Paint channelBg, programBg;
	private Paint channelNumberPaint, channelNamePaint, titlePaint, episodePaint;

	private static int textSize, normalProgramBg, normalProgramFg, selectedProgramBg, selectedProgramFg;
	/**
	 * Static row width: 60% of the display width, or 394 × gScale on large screens; program cells
	 * stretch to it.
	 */
	public static int width = 0;
	
	private Context mContext;
	
	private final int CHANNEL_NUMBER_LEFT = 15;
	/**
	 * Text baseline offset inside a row, fixed at construction from gSlotHeight (100 gives 48), so
	 * the scroll view's sizes must already be set.
	 */
	public int PROGRAM_TOP = (QuickGuideScrollView.gSlotHeight / 2) - 2;	
	public String MSG_TITLE_BLOCKED;
	private Bitmap lockIconBitmap;
	
	List<QuickGuideChannelVO> quickGuideList;

	static {
		normalProgramBg = Color.rgb(23, 103, 118);
		normalProgramFg = Color.rgb(218, 218, 218);
		selectedProgramBg = Color.rgb(148, 205, 0);
		selectedProgramFg = Color.rgb(0, 0, 0);

	}

	public QuickGuideView(Context context) {
		commonConstructorRoutine(context);
	}

	public void commonConstructorRoutine(Context context) {
		mContext = context;
		mActivity = (Activity) context;
		// Example: a 1080 px wide display gives 648.
		width = (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * (0.6));
		if (Utils.isLargeScreen) {
			width = (int)(394 * Utils.gScale);
		}
		// Must be set before getTextPaint and getEpisodePaint run, since small-screen paints take
		// their size from it.
		textSize = mContext.getResources().getDimensionPixelSize(R.dimen.font_size_12_65);
		channelNumberPaint = getTextPaint();
		channelNumberPaint.setColor(Color.rgb(163, 163, 163));
		channelNamePaint = getEpisodePaint();
		channelNamePaint.setColor(Color.rgb(87, 177, 194));
		titlePaint = getTextPaint();
		episodePaint = getEpisodePaint();
		episodePaint.setColor(Color.rgb(218, 218, 218));

		channelBg = new Paint();
		if (Utils.isLargeScreen) {
			channelBg.setColor(Color.rgb(26, 66, 77));
		} else {
			channelBg.setColor(Color.rgb(27, 70, 79));
		}

		programBg = new Paint();
		
		quickGuideList = QuickGuideParser.quickGuidesList;
	
		MSG_TITLE_BLOCKED = mActivity.getResources().getString(R.string.msg_prg_blocked);
		
		lockIconBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.lock_guide_icon);
	
	}

	public void generateQuickGuide(Canvas canvas) {
	    quickGuideList =QuickGuideParser.quickGuidesList;
		if (quickGuideList != null && quickGuideList.size() > 0) {
			
			boolean pcPinOff = false;
			boolean displayLockImage = false;
			String programTitle ="" ,episodeTitle="";

			int maxLimit = quickGuideList.size();
			// Example: curSlot 20 and 11 visible rows give rows 10 through 31; both ends are
			// clamped to the list's range.
			int inc = QuickGuideScrollView.curSlot + QuickGuideScrollView.gVisibleRowSetSize+1;

			if (inc >= maxLimit) {
				inc = maxLimit;
			}
			int init = QuickGuideScrollView.curSlot - QuickGuideScrollView.gVisibleRowSetSize+1;

			if(init <=0){
				init = 0;
			}
			
			for (int i = init; i < inc; i++) {
				QuickGuideChannelVO vo = quickGuideList.get(i);
				// Top of row i in content coordinates.
				int tmp = (i) * QuickGuideScrollView.gSlotHeight;
				Rect dst = new Rect();
				dst.left = 0;
					
				// Leaves a 2 px (3 px on large screens) gap above each channel cell.
				dst.top = Utils.isLargeScreen ? tmp+3 : tmp+2;
					
				if (Utils.isLargeScreen) {
					dst.right = (int)(90 * Utils.gScale);
					dst.bottom = QuickGuideScrollView.gSlotHeight + tmp;
				} else {
					// On small screens the channel cell is a quarter of the width, e.g. 162 of
					// 648; the program cell starts 2 px to its right.
					dst.right = (int) (width * (.25f));
					dst.bottom = QuickGuideScrollView.gSlotHeight + tmp;
				}

				// Offset of the second text line: the measured height of the channel number string
				// plus 10.
				int episodeTop = (Utils.measureTextHeight(channelNamePaint, String.format("%d", vo.getChannelNumber()))) + 10;
				
				if (null != SettingsUtils.pinONOff && SettingsUtils.pinONOff.equalsIgnoreCase("ON")) {
					pcPinOff = true;
				}	
				
				// The title is replaced with the blocked message only when the program is blocked,
				// the PIN is on and hideBlockedTitles is "ON".
				if (vo.isProgramsBlocked() && pcPinOff && SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON")) {
					displayLockImage = true;
					programTitle = MSG_TITLE_BLOCKED;
					episodeTitle = "";
				}else{
					programTitle = vo.getProgramTitle();
					episodeTitle = vo.getEpisodeTitle();
				}

				canvas.drawRect(dst, channelBg);
				
				// Channel text is left out while the turbo popup is visible.
				if (! ((LivetvpocActivity)mActivity).turboScrollVisible ) {
					canvas.drawText(String.format("%d", vo.getChannelNumber()), CHANNEL_NUMBER_LEFT, PROGRAM_TOP + tmp,
							channelNumberPaint);
					canvas.drawText(vo.getCallSign(), CHANNEL_NUMBER_LEFT, PROGRAM_TOP + tmp + episodeTop, channelNamePaint);
				}
				
				if (Utils.isLargeScreen) {
					dst.left = (int)(93 * Utils.gScale);
				} else {
					dst.left = (int) (width * .25) + 2;
				}
				dst.right = width;

			
			

				// A tapped selected channel gets the glow nine-patch, recorded at full row size
				// and scaled into dst instead of a flat fill; the selected colours apply only if
				// the drawable was found.
				if ((QuickGuideScrollView.gSelectedChannel == vo.getChannelNumber())
						&& QuickGuideScrollView.gChannelTapped) {

					NinePatchDrawable np = (NinePatchDrawable) mContext.getResources().getDrawable(
							R.drawable.button_glow);
					if (null != np) {

						np.setBounds(0, 0, width, QuickGuideScrollView.gSlotHeight);
						Picture picture = new Picture();
						// Record with an explicit size, since the drawable
						// may have no intrinsic width or height
						Canvas c = picture.beginRecording(width, QuickGuideScrollView.gSlotHeight);

						// The drawable is drawn within the bounds set above
						np.draw(c);
						picture.endRecording();
						// Canvas.drawPicture(Picture, Rect) scales the picture
						// to fill dst
						canvas.drawPicture(picture, dst);

						programBg.setColor(selectedProgramBg);
						titlePaint.setColor(selectedProgramFg);
						episodePaint.setColor(selectedProgramFg);
					}

				} else if (QuickGuideScrollView.gSelectedChannel == vo.getChannelNumber()) {
					programBg.setColor(selectedProgramBg);
					canvas.drawRect(dst, programBg);
					titlePaint.setColor(selectedProgramFg);
					episodePaint.setColor(selectedProgramFg);
				} else {
					programBg.setColor(normalProgramBg);
					canvas.drawRect(dst, programBg);
					titlePaint.setColor(normalProgramFg);
					episodePaint.setColor(normalProgramFg);
				}
			
				// While the turbo popup is visible, this repaints the program cell in the normal
				// colour, covering any selection highlight.
				if(((LivetvpocActivity)mActivity).turboScrollVisible){
					programBg.setColor(normalProgramBg);
					canvas.drawRect(dst, programBg);
				}
				
				if(!((LivetvpocActivity)mActivity).turboScrollVisible){
					
					canvas.drawText(trimString(titlePaint, programTitle, width - dst.left, false), (dst.left + 20), PROGRAM_TOP + tmp, titlePaint);

					// The && binds first, so the lock shows for any blocked program while the PIN
					// is on, even when its title is not hidden.
					if (vo.isProgramsBlocked() && pcPinOff || displayLockImage) {
						float episodeXaxis = 0.0f;
						// The lock goes 5 px after the trimmed episode text, or at the text's
						// start when there is no episode; a fresh paint with the same font is used
						// to measure.
						if (episodeTitle.trim().length() > 0) {
							episodeXaxis = (dst.left + 20) + getEpisodePaint().measureText(trimString(episodePaint, episodeTitle, width - dst.left, true)) + 5;
						} else {
							episodeXaxis = (dst.left + 20);
						}
						// The icon's top sits 10 px below the title baseline.
						float episodeYaxis = (PROGRAM_TOP + tmp+10);
						canvas.drawText(trimString(episodePaint, episodeTitle, width - dst.left, true),
								(dst.left + 20), PROGRAM_TOP + tmp + episodeTop, episodePaint);
						canvas.drawBitmap(lockIconBitmap, episodeXaxis, episodeYaxis, null);
					} else {
						canvas.drawText(trimString(episodePaint, episodeTitle, width - dst.left,	false),
								(dst.left + 20), PROGRAM_TOP + tmp + episodeTop, episodePaint);
					}

				}
				
				// Reset so one row's lock state does not carry into the next.
				pcPinOff = false;
				displayLockImage = false;

			}
		}
	}

	/**
	 * Drops one character at a time from the end until the text width plus the ellipsis fits under
	 * maxWidth - 30 (50 less again with a lock), then appends "..." if anything was cut. Example:
	 * maxWidth 486 gives a limit of 456, or 406 with a lock. Any exception is logged and the text
	 * trimmed so far is returned.
	 */
	private String trimString(Paint p, String s, double maxWidth, boolean isLock) {
		String str = s.trim();
		if (str == null) {
			str = "";
		} else {
			float width = 0;
			double edge = maxWidth - 30;
			if (isLock) {
				edge = edge - 50;
			}
			try {
				// The first check adds 9 × gScale in place of the ellipsis width; only the loop
				// measures the real "...".
				width = p.measureText(str) + 9 * Utils.gScale;
				
				while (width > edge) {
					str = str.substring(0, str.length() - 1);
					width = p.measureText(str) + p.measureText("...");
				}
				str = str.trim();
				// Compared with the trimmed original, so text that already fit gets no ellipsis.
				if (str.length() != s.trim().length()) {
					str = str + "...";
				}
			} catch (Exception e) {
				Logging.e(TAG, "trimString", "Error in trimming: " + s.trim());
			}

		}

		return str;
	}

	/**
	 * Bold paint. Large screens use 25 or 17 through calculateFontSize, depending on whether
	 * density exceeds 1.5; other screens use textSize.
	 */
	public Paint getTextPaint() {
		Typeface tf = Typefaces.get(mContext, FontTypeEnum.HELVETICA_77_BOLD);
		Paint paint2 = new Paint();
		paint2.setTypeface(tf);
		if (Utils.isLargeScreen) {
			if (Utils.deviceDensity > 1.5f) {
				paint2.setTextSize(Utils.calculateFontSize(25.0f));
			} else {
				paint2.setTextSize(Utils.calculateFontSize(17.0f));
			}
		} else {
		    Logging.i(TAG, "[getTextPaint]", "textSize  :"+textSize);
			paint2.setTextSize(textSize);
		}
		paint2.setAntiAlias(true);
		return paint2;
	}

	/**
	 * Medium-weight counterpart of getTextPaint with the same sizing; it is also called while
	 * drawing to measure episode text.
	 */
	public Paint getEpisodePaint() {
		Typeface tf = Typefaces.get(mContext, FontTypeEnum.HELVETICA_67_MEDIUM);
		Paint paint2 = new Paint();
		paint2.setTypeface(tf);
		if (Utils.isLargeScreen) {
			if (Utils.deviceDensity > 1.5f) {
				paint2.setTextSize(Utils.calculateFontSize(25.0f));
			} else {
				paint2.setTextSize(Utils.calculateFontSize(17.0f));
			}
		} else {
			paint2.setTextSize(textSize);
		}
		paint2.setAntiAlias(true);
		return paint2;
	}

}
