/*
 * Keeps the past and ahead horizontal program scrollers aligned. Each client registered through
 * addScrollClient reports scroll changes here. The first change after a touch-down recomputes the
 * slot bounds, clamps a target for the active side and smooth-scrolls the matching clients to it.
 * Past and ahead offsets differ by gPastAheadLag, so each is derived from the other. The manager
 * moves archiveFixNeeded from none to detected when the past view crosses its left bound; after
 * syncing it calls triggerScrollComputations and clears newDownEvent, so later changes in the same
 * gesture are ignored.
 */
package com.midarix.optimum2.epg;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;

public class ScrollManager implements ScrollListener 
{
	private ArrayList<ScrollNotifier> mClients = new ArrayList<ScrollNotifier>(2);
	/**
	 * Set during a sync so that callbacks caused by the sync's own scrolls are ignored; clearing
	 * newDownEvent afterwards blocks the rest.
	 */
	private volatile boolean mSyncing = false;
	private int mAheadLeft = 0;
	private int mAheadRight = 0;
	public int mPastLeft = 0;
	public int mPastRight = 0;
	public TVGrid mTVGrid;
	public ScrollManager(TVGrid tvGrid)
	{
		mTVGrid = tvGrid;
	}
	
	public void addScrollClient(ScrollNotifier client)
	{
		// Registering also makes this manager the client's listener; clients must be
		// HorizontalScrollViews, because normalProcessing casts them.
		mClients.add(client);
		client.setScrollListener(this);
	}
	
	private void normalProcessing(View sender, int l, int t, int oldl, int oldt, boolean past){
		int pastPos = mPastLeft;
		int aheadPos = mAheadLeft;
		if (TVGridUtils.inPast)
		{
			// Scrolls made by the step animation keep l and only clamp it; other changes get a
			// stepped target from getValidPastPosition.
			if (ProgramEventsScrollView.HSCROLL_STATE != null && (ProgramEventsScrollView.HSCROLL_STATE.equals("SCROLL") || ProgramEventsScrollView.HSCROLL_STATE.equals("FINISHING")))
			{
				pastPos = l;
				if (ProgramEventsScrollView.HSCROLL_STATE.equals("FINISHING"))
					ProgramEventsScrollView.HSCROLL_STATE = null;
				// Below the archive's left edge the position is held at that edge, or at mPastLeft
				// when no archive is shown.
				if (l < (mPastLeft - mTVGrid.mArchiveWidth)) { //Archive Drop need to be triggered
					if(mTVGrid.mArchiveWidth > 0){
						pastPos = mPastLeft - mTVGrid.mArchiveWidth; 
					} else {
						pastPos = mPastLeft; 
					}
				}
				// Moving left of mPastLeft with an archive shown marks the drop as detected;
				// ProgramEventsScrollView advances this state when its step finishes.
				if(l < mPastLeft && mTVGrid.mArchiveWidth > 0 && mTVGrid.archiveFixNeeded == TVGrid.NO_ARCHIVE_FIX){
					mTVGrid.archiveFixNeeded = TVGrid.ARCHIVE_FIX_DETECTED; //Archive drop is needed as the Left most position is passed	
				} 
				if (l > mPastRight)
					pastPos = mPastRight;
			}
			else
				pastPos = getValidPastPosition(l, oldl);
			if (l != pastPos)
				mTVGrid.mHsvLeftPrograms.smoothScrollTo(pastPos, oldt);
			
			// Ahead and past offsets stay gPastAheadLag apart, so the inactive side follows the
			// active one.
			aheadPos = pastPos + TVGridUtils.gPastAheadLag;
		}
		else
		{
			// Leaving the past clears any pending archive adjustment.
			mTVGrid.archiveFixNeeded = TVGrid.NO_ARCHIVE_FIX;
			if (ProgramEventsScrollView.HSCROLL_STATE != null && (ProgramEventsScrollView.HSCROLL_STATE.equals("SCROLL") || ProgramEventsScrollView.HSCROLL_STATE.equals("FINISHING")))
			{			
				aheadPos = l;
				if (ProgramEventsScrollView.HSCROLL_STATE.equals("FINISHING"))
					ProgramEventsScrollView.HSCROLL_STATE = null;
				if (l < mAheadLeft)
					aheadPos = mAheadLeft;
				if (l > mAheadRight)
					aheadPos = mAheadRight;
			}
			else
				aheadPos = getValidAheadPosition(l, oldl);
			
			if (l != aheadPos)
				mTVGrid.mHsvRightPrograms.smoothScrollTo(aheadPos, oldt);
			
			pastPos = aheadPos - TVGridUtils.gPastAheadLag;
		}
		
		// Only clients whose past flag matches the current mode are moved.
		for (ScrollNotifier client : mClients)
		{
			View view = (View)client;
			HorizontalScrollView hsv = (HorizontalScrollView)view;
			if (client.getPastFlag() && TVGridUtils.inPast)
				hsv.smoothScrollTo(pastPos, oldt);
			else if (!client.getPastFlag() && !TVGridUtils.inPast)
				hsv.smoothScrollTo(aheadPos, oldt);
		}
		
	}

	@Override
	public synchronized void onScrollChanged(View sender, int l, int t, int oldl, int oldt, boolean past)
	{
		// Only the first change after a touch-down is synced, and never while a sync is already
		// running.
		if (!mSyncing && mTVGrid.newDownEvent)
		{
			mSyncing = true;
			
			generalCalculations();
			
			normalProcessing(sender, l, t, oldl, oldt, past);	
			
			mSyncing = false;
			
			mTVGrid.triggerScrollComputations();
			mTVGrid.newDownEvent = false;
			
			
		}
	}
	
	public void generalCalculations()
	{
		// 48 is added to the relative slot; when the result changes, the current day's channels
		// are unloaded and the archive is repositioned.
		TVGridUtils.gFirstSlot = TVGridUtils.getMeRelativeSlot(0) + 48;
		if(TVGridUtils.gFirstSlot != TVGridUtils.gInitialFirstSlot) {
			Logging.d("scroll Manager", "GeneralCalculations()", "Slot changed");
			TVGridUtils.gInitialFirstSlot = TVGridUtils.gFirstSlot;
			TVGridCalculator.GuideStore guideStore = mTVGrid.mCalc.guides[TVGridUtils.gCurDay];
			Logging.d("scroll Manager", "GeneralCalculations()", "Unload Channel");
			guideStore.UnloadChannels();
			mTVGrid.resetArchivePosition();
		}
		
		int screenPadLeft = TVGridUtils.gWindowWidth - mTVGrid.mChannelsView.getLayoutParams().width;
		int leftPad = TVGridUtils.gLeftLayoutWidth - screenPadLeft; 
		int nSlot = TVGridUtils.getMeRelativeSlot(0) + 48;
		// With gFirstSlot 60, slot width 100, leftPad 50 and gLeftLayoutWidth 200, the bounds are
		// ahead left 6000, past left 5600 - 50 = 5550 and past right 6000 - 200 = 5800.
		mAheadLeft = (int) (TVGridUtils.gFirstSlot * TVGridUtils.gSlotWidth);
		mAheadRight = TVGridUtils.gTotalWidthOfProgramsGrid;
		mPastLeft = (nSlot - 4) * (int) TVGridUtils.gSlotWidth - leftPad;
		mPastRight = (int) TVGridUtils.gSlotWidth * nSlot - (TVGridUtils.gLeftLayoutWidth); 
	}

	private int getValidAheadPosition(int l, int oldl)
	{
		int aheadPos;
		int left = mAheadLeft;
		int right = mAheadRight;
		if (!mTVGrid.gDateTimeScroll)
		{
			// Without a date-time jump the target is one slot from gCurSlot in the direction of
			// travel; with gCurSlot 10 and width 100 that is 1100 forward or 900 back.
			int nextPos = (int) ((TVGridUtils.gCurSlot + 1) * TVGridUtils.gSlotWidth);
			int prevPos = (int) ((TVGridUtils.gCurSlot - 1) * TVGridUtils.gSlotWidth);
			aheadPos = (l > oldl) ? nextPos : prevPos;
		}
		else
		{
			// A date-time jump keeps l and ends once it reaches gDateTimeScrollPosition.
			aheadPos = l;
			if (aheadPos == mTVGrid.gDateTimeScrollPosition)
				mTVGrid.gDateTimeScroll = false;
		}
		if (aheadPos < left)
			aheadPos = left;
		if (aheadPos > right)
			aheadPos = right;
		
		return aheadPos;
	}
	
	private int getValidPastPosition(int l, int oldl)
	{
		// While the archive is being positioned, the target is pinned to its left edge.
		if(mTVGrid.positioningArchive){
			return mPastLeft - mTVGrid.mArchiveWidth;
		} else {
			int pastPos;
			int nSlot = TVGridUtils.gSlotsPerDay + TVGridUtils.getMeRelativeSlot(0);
			int screenPadLeft = TVGridUtils.gWindowWidth - mTVGrid.mChannelsView.getLayoutParams().width;
			int leftPad = TVGridUtils.gLeftLayoutWidth - screenPadLeft; 
			int left = (nSlot - 4) * (int) TVGridUtils.gSlotWidth;
			int right = (int) TVGridUtils.gSlotWidth * nSlot - (screenPadLeft); 
			if (!mTVGrid.gDateTimeScroll)
			{
				int nextPos = (int) ((TVGridUtils.gCurSlot + 1) * TVGridUtils.gSlotWidth);
				int prevPos = (int) ((TVGridUtils.gCurSlot - 1) * TVGridUtils.gSlotWidth);
				// The past target is shifted by screenPadLeft and one slot: forward from slot 10
				// with width 100 and pad 40 gives 1100 - 40 + 100 = 1160, before clamping and
				// subtracting leftPad.
				pastPos = (l > oldl) ? (nextPos - screenPadLeft + (int) TVGridUtils.gSlotWidth) : (prevPos - screenPadLeft + (int) TVGridUtils.gSlotWidth);
			}
			else
			{
				pastPos = l;
				if (pastPos == mTVGrid.gDateTimeScrollPosition)
					mTVGrid.gDateTimeScroll = false;
			}
			if (pastPos < left)
				pastPos = left;
			if (pastPos > right)
				pastPos = right;
			pastPos = pastPos - leftPad;
			// At or left of mPastLeft with an archive shown, the target snaps to the archive's
			// left edge.
			if(mTVGrid.mArchiveWidth > 0 && pastPos <= mPastLeft){
				 pastPos = mPastLeft - mTVGrid.mArchiveWidth;
			}	
			return pastPos;
		}
	}
}
