/*
 * Keeps the channel bar and the left and right program scroll views at the same vertical offset.
 * Each registered ScrollNotifier reports its scrolls here, and the sender's offset is applied to
 * the other two views. The offset is clamped near the bottom and used to update the current
 * channel index and the turbo scroll segment. Finally, it schedules the programs loader and
 * triggers TVGrid's scroll computations.
 */
package com.midarix.optimum2.epg;

import android.view.View;

import com.midarix.optimum2.utility.Logging;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;

/**
 * Keeps the vertical scroll position of the guide's channel bar and
 * program views in sync when one of them is scrolled.
 */ 
public class VerticalScrollManager implements ScrollListener {
	//For logs
    private final String TAG = "VerticalScrollManager: ";

    private ArrayList<ScrollNotifier> mClients = new ArrayList<ScrollNotifier>(2);
    /**
     * Set while the other views are being scrolled, so callbacks that arrive then are ignored
     * instead of echoing back.
     */
    private volatile boolean mSyncing = false;
    public TVGrid mTVGrid;
    
    public VerticalScrollManager(TVGrid tvGrid) {
        this.mTVGrid = tvGrid;
    }
    
    /**
     * The client is registered both ways: stored here and given this manager as its listener.
     */
    public void addScrollClient(ScrollNotifier client) {
        mClients.add(client);
        client.setScrollListener(this);
    }
    
    @Override
    public void onScrollChanged(View sender, int l, int t, int oldl, int oldt, boolean past) {
        if (!mSyncing) {
        	
            mSyncing = true;
	        
        	// Allow for partial rows when scrolling to the bottom
	        int height = mTVGrid.mCalc.masterChannels.size() * (int) TVGridUtils.gSlotHeight;	        
	        
	        if (t >= height) { 
	        	View gridView = mTVGrid.findViewById(R.id.middleLayout);
	        	
	        	int popUpHeight = gridView.getHeight() - TVGridUtils.gTimeBarHeight;
	        	
	        	// Example: 50 channels at slot height 100 give height 5000; a middleLayout of 900
	        	// with a 100 time bar leaves 800, so t becomes 4200. If the visible area is taller
	        	// than all rows, t goes negative and is held at 0.
	        	t = height - popUpHeight;
	        	if (t < 0) {
	        		t = 0;
	        	}
	        }       	
	        
	        // Which view leads depends on inPast: the left programs view in the past, the right
	        // one otherwise. The channel bar leads in both cases.
	        if (TVGridUtils.inPast) {
                if (sender.equals(mTVGrid.mVsvLeftPrograms)) {
                    mTVGrid.mVsvChannelBar.smoothScrollTo(l, t);
                    mTVGrid.mVsvRightPrograms.smoothScrollTo(l, t);
                } else if (sender.equals(mTVGrid.mVsvChannelBar)) {
                    mTVGrid.mVsvLeftPrograms.smoothScrollTo(l, t);
                    mTVGrid.mVsvRightPrograms.smoothScrollTo(l, t);
                }
            } else {
                if (sender.equals(mTVGrid.mVsvRightPrograms)) {
                    mTVGrid.mVsvChannelBar.smoothScrollTo(l, t);
                    mTVGrid.mVsvLeftPrograms.smoothScrollTo(l, t);
                } else if (sender.equals(mTVGrid.mVsvChannelBar)) {                    
                    mTVGrid.mVsvRightPrograms.smoothScrollTo(l, t);
                    mTVGrid.mVsvLeftPrograms.smoothScrollTo(l, t);
                }
            }
	        
	        try {
		        if (mTVGrid.mCalc.masterChannels.size() > 0) {
			        	// Example: t 4250 with slot height 100 selects channel index 42. Any
			        	// exception in this block is only logged, and syncing still completes.
			        	int channelNumber = (int)(t / TVGridUtils.gSlotHeight);
			        	TVGridUtils.Channel chn = mTVGrid.mCalc.masterChannels.get(channelNumber);
			        	
				        if (chn != null) {   
				        	TVGridUtils.gCurChannelIndex = channelNumber;
				        	
							// Under channel-number sort the segment is found by nearest channel
							// number, otherwise by call sign.
							if (mTVGrid.SELECTED_SORT == TVGrid.SORT_CHANNEL_NO) {								
								TVGridUtils.gTurboPreviousSegment = TVGridUtils.getNearestSegment(chn.channelNumber);
							} else {
								TVGridUtils.gTurboPreviousSegment = TVGridUtils.getSegment(chn.callSign);
							}											
				    	}
		    		}	            
	            } catch (Exception e) {
	            	Logging.e(TAG, "[Method: onScrollChanged] ", "Error while calculating segment and assigning to previous for turbo" , e);
	            	}
            	
	        mSyncing = false;
	        
	        // The programs loader is rescheduled with 100 ms only when no vertical drag or turbo
	        // scroll is in progress.
	        if (mTVGrid.GRID_VERTICAL_DRAG_STATE == TVGrid.NOT_DRAGGING && mTVGrid.gTurboScrolling == false) {
	        	mTVGrid.scrollInProgress = true;
	        	mTVGrid.reset_handler(mTVGrid.mProgramsLoaderRunnable, 100L);                
	        } 
	        
	        // Update the scroll position
	        mTVGrid.triggerScrollComputations();


        }
    }
    
}
