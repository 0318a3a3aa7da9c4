/*
 * Records Android Picture objects for a TV program grid: a loading strip of blank program cells,
 * an empty channel cell, the channel-bar header with its caption, divider lines and spinner
 * triangle, and a day's row of time-slot labels. The constructor records the two fixed pictures at
 * once from TVGridUtils sizes and mTVGrid's colors and font, so those must be set before
 * construction. Methods taking a Picture open a recording, draw through the Canvas-taking helpers
 * and close it. scaledSize is overwritten by every caption or time-bar draw.
 */
package com.midarix.optimum2.epg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;

public class TVGridDrawingAssistant {

    private TVGrid mTVGrid;
    public Picture mLoadingPicture = new Picture();
    public Picture mChannelEmptyPicture;
    
    private final static int CHANNEL_CAPTION_TOP = 12;
    private final static int CHANNEL_CAPTION_LEFT = 5;
    
    public float scaledSize;

    public TVGridDrawingAssistant(TVGrid tvGrid) {
        mTVGrid = tvGrid;

        int left;
        int right;
        int top;
        int bottom;

        // Loading

        Canvas canvas = mLoadingPicture.beginRecording(TVGridUtils.gDayWidth, (int) TVGridUtils.gSlotHeight);
        // Each cell h spans gSlotWidth pixels; with gSlotWidth 100, h = 2 gives left 200 and right
        // 300. The message is empty, so only background cells appear.
        for (int h = 0; h < TVGridUtils.gSlotsPerDay; h++) {
            left = (int) (h * TVGridUtils.gSlotWidth);
            right = (int) (left + TVGridUtils.gSlotWidth);
            top = 0;
            bottom = (int) (top + TVGridUtils.gSlotHeight);
           
            DrawMessage(canvas, "", left, top, right, bottom);

        }
        mLoadingPicture.endRecording();

        mChannelEmptyPicture = new Picture();
        Paint paint;

        paint = new Paint();
        paint.setColor(Color.rgb(27, 70, 79));
        // The rectangle starts at x 2 and ends 2 pixels above the bottom, leaving a gap against
        // neighbouring cells.
        canvas = mChannelEmptyPicture.beginRecording((int) TVGridUtils.gChannelSlotWidth, (int) TVGridUtils.gSlotHeight);
        canvas.drawRect(2, 1, TVGridUtils.gChannelSlotWidth, TVGridUtils.gSlotHeight-2, paint);
        mChannelEmptyPicture.endRecording();

    }
    
    /**
     * Fills the cell inset by 1 pixel on every side so adjacent cells show a seam, then writes the
     * text with its baseline 10 pixels right of and 20 below the cell's top-left corner. The later
     * setTextSize call is the size that takes effect.
     */
    public void DrawMessage(Canvas canvas,
            String Msg, int left, int top, int right, int bottom) {
        Paint paint = new Paint();
        paint.setColor(mTVGrid.mCalc.NormalProgramsBackGround);
        Paint textPainter = new Paint ();
        textPainter.setColor(mTVGrid.mCalc.NormalProgramsForeGround);
        textPainter.setTypeface(mTVGrid.font_Episode);
        textPainter.setTextSize(2);
        textPainter.setTextSize(20);
        canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1,
                paint);
        canvas.drawText(Msg, left+10, top+20, textPainter);

    }
    
    /**
     * ClickedStates picks the colors: green for both text and spinner when set, otherwise light
     * blue text and a grey spinner.
     */
    public void DrawChannelCaption(Canvas canvas, String caption, boolean ClickedStates) {
        scaledSize = mTVGrid.mContext.getResources().getDimensionPixelSize(R.dimen.font_size_9_45);
        scaledSize = Utils.calculateFontSize(scaledSize);
        
        Paint channelCaptionPaint = new Paint();
        if (ClickedStates)
        	channelCaptionPaint.setColor(Color.rgb(148, 205, 0));
        else
        	channelCaptionPaint.setColor(Color.rgb(148, 214, 227));
        channelCaptionPaint.setTypeface(mTVGrid.font_Programs);
        channelCaptionPaint.setTextSize(scaledSize);
        channelCaptionPaint.setAntiAlias(true);
        
        Paint Line = new Paint();
        Line.setColor(Color.rgb(67, 89, 93));
        Line.setStrokeWidth(2);
        // Bar height and right edge come from the channel-title view's on-screen rectangle, so the
        // view must already be laid out.
        Rect r = TVGridUtils.locateView(mTVGrid.mChTitleView);
        int ChannelBarHeight = r.bottom - r.top;
        
        
        int LineHegihtAdjust = (int) (5*TVGridUtils.gScale);
        float xLineStart, yLineStart, xLineStop, yLineStop;
        // Both dividers are vertical and run from 5*gScale below the top to 5*gScale above the
        // bottom; one sits at 2*gScale, the other 5*gScale left of r.right.
        xLineStart = 2*TVGridUtils.gScale;
        yLineStart = LineHegihtAdjust;
        xLineStop = 2*TVGridUtils.gScale;
        yLineStop = ChannelBarHeight - LineHegihtAdjust;
        
        canvas.drawLine(xLineStart, yLineStart, xLineStop, yLineStop , Line);
        
        xLineStart = (r.right - 5*TVGridUtils.gScale);
        xLineStop = xLineStart;
        canvas.drawLine(xLineStart, yLineStart, xLineStop, yLineStop, Line);
        
        int caption_left = 5;
        
        // "TODAY" in any case starts at 10*gScale instead of 5*gScale.
        if(caption.equalsIgnoreCase("TODAY"))
        	caption_left += 5;
        
        // The baseline sits at half the bar height plus 6*gScale; a bar 80 high with gScale 2
        // gives 40 + 12 = 52.
        canvas.drawText(caption, caption_left * TVGridUtils.gScale, (ChannelBarHeight / 2) + ((CHANNEL_CAPTION_TOP*TVGridUtils.gScale)) / 2, channelCaptionPaint);

        // With gScale 2: width 24, left r.right - 36, right left + 18, top 50, bottom 70.
        int spinner_width = (int)(12 * TVGridUtils.gScale);
        int spinner_left = (int) ((r.right - spinner_width - 6 * TVGridUtils.gScale));
        int spinner_right = (int) ((spinner_left  + spinner_width - 3*TVGridUtils.gScale));
        int spinner_top = (int) (25*TVGridUtils.gScale);
        int spinner_bottom = spinner_top + (int)(10 * TVGridUtils.gScale);
        
        DrawSpinnerTriangle(canvas,spinner_left,spinner_top,spinner_right,spinner_bottom,ClickedStates);
    }
    
    private void DrawSpinnerTriangle(Canvas canvas,int left, int top, int right, int bottom, boolean ClickedStates) {
    	Paint spinnerPaint = new Paint();
    	if(ClickedStates)
    		spinnerPaint.setColor(Color.rgb(148, 205, 0));
    	else
    		spinnerPaint.setColor(Color.rgb(150, 150, 150));
    	
    	spinnerPaint.setStyle(Paint.Style.FILL);
    	Path path = new Path();
    	
    	//Make a triangle		
    	path.moveTo(left,bottom);
    	path.lineTo(right,top);	
    	path.lineTo(right,bottom);					
    	path.lineTo(left,bottom);
    	
    	canvas.drawPath(path, spinnerPaint);
    }
    
    public void DrawTimeSlotBar(Canvas canvas,ArrayList<TVGridUtils.TimeSlotInformation> timeSlotsInfo) {
		TVGridUtils.TimeSlotInformation timeSlot;
		int ChannelBarHeight;
		Paint timePaint;
		float x,y;
		
		// Unlike the caption size, this dimension is used without Utils.calculateFontSize.
		scaledSize = mTVGrid.mRightProgramsLayout.getResources().getDimensionPixelSize(R.dimen.font_size_14_5);
		timePaint = new Paint();
		timePaint.setColor(Color.rgb(218, 218, 218));
		timePaint.setTypeface(mTVGrid.font_Programs);
		timePaint.setTextSize(scaledSize);
		timePaint.setAntiAlias(true);
		
		// The header layout height is read at draw time, so it is zero if the layout has not been
		// measured.
		ChannelBarHeight = mTVGrid.mChannelBarHeaderLayout.getHeight();
		float scaleFactor = TVGridUtils.gScale;
		
		for (int i = 0; i < timeSlotsInfo.size(); i++) {
			timeSlot = timeSlotsInfo.get(i);
			// Each label starts at its slot's left edge; its baseline is half the header height
			// plus 8*gScale.
			x = (float)timeSlot.startPoint.left;// position on the x axis per time slot
			y = ChannelBarHeight/2 + 8*scaleFactor ;
			
			canvas.drawText(timeSlot.label, x, y, timePaint);
		}
	}
    
    public void DrawTimeBarForTheDay(Picture pic, int mDay) {
		int width, height;
		Canvas canvas;
		ArrayList<TVGridUtils.TimeSlotInformation> mSlotInfo;
		
		// The picture covers every slot of the day and is gPastNowAheadHeight tall; labels come
		// from mCalc for mDay.
		width  = (int) (TVGridUtils.gSlotWidth * TVGridUtils.gSlotsPerDay);
		height = TVGridUtils.gPastNowAheadHeight;
		
		mSlotInfo = mTVGrid.mCalc.GetTimeSlotInformation(mDay);
		
		canvas = pic.beginRecording(width, height);
		
		DrawTimeSlotBar(canvas,mSlotInfo);
		
		pic.endRecording();
		
		Logging.d("TVGridDrawingAssistant", "DrawTimeBarForTheDay",
				"DrawTimeBarForTheDay time slot size" + mSlotInfo.size());
	}
    
    public void DrawChannelHeader(Picture pic, boolean ClickedStates) {
		int width, height;
		Canvas canvas;
		 
		 // The header picture is one slot wide, and the caption is fetched from TVGridUtils once
		 // for the log and again for drawing.
		 width = (int)TVGridUtils.gSlotWidth;
		 height = TVGridUtils.gPastNowAheadHeight;
		 
		 canvas = pic.beginRecording(width, height);
		 
		 Logging.d("TVGridDrawingAssistant", "DrawChannelHeader",
					 "getMeChannelBarCaption()"+TVGridUtils.getMeChannelBarCaption());
		 DrawChannelCaption(canvas, TVGridUtils.getMeChannelBarCaption(),ClickedStates);
		 
		 pic.endRecording();
	}

}
