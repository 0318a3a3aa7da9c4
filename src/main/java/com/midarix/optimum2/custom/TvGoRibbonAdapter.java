/*
 * Supplies a ribbon of TV network tiles from a list of TvGoCategory, with the tile count set by a
 * constructor argument rather than the list size. Each tile shows the network logo from the
 * adapter's own VodImageLoader at full frame height. When no image is cached or downloading, it
 * shows a placeholder at half height with the network title. A tile's image is hidden when the
 * static TvToGoActivity.subscribedSelected filter is on and the network is not flagged subscribed.
 * Finished downloads and refreshAdapterData both post notifyDataSetChanged to the supplied
 * Handler. interruptDownload and resumeDownload let the owner suspend the loader's queued tasks
 * and hand them back.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TvGoRibbonAdapter extends BaseAdapter implements
		VodImageLoader.VodImageLoadListener {
	private final String TAG = this.getClass().getSimpleName().toString();
	/**
	 * Returned by getCount and used as the modulus on positions, so it must not be 0 once getView
	 * or getItem is called.
	 */
	private int tvGoAssetCount;
	private final Handler handler;
	private LayoutInflater li;
	/**
	 * Carries the last bound asset across getView calls. An index past the list end reuses it;
	 * e.g. count 5 with 3 assets binds position 4 to whatever was bound before.
	 */
	private TvGoCategory tvasset;
	private ArrayList<TvGoCategory> tvGoAssets;
	public static final int TV_GO_ASSET = 1;
	private String hideBlockedTitles;
	private String parentalPinState;
	private Context context;
	private final ViewUtils vu;
	private int foryouCount;
	/**
	 * Shared by all tiles and read from the most recently inflated tile's layout. Full height for
	 * logos, half for placeholders; e.g. 200 gives 100.
	 */
	private int frameInitialHeight;
	private boolean isPortrait=true;
	public VodImageLoader imageLoader;
	public static final int FOR_YOU_ASSET = 2;	
	Date programDate = new Date();
	Date program2Date = new Date();
	public static List<String> ratingBlocked;
	public static List<String> ratingBlocked_Split;
	public static List<String> contentBlocked;

	
	
	public TvGoRibbonAdapter(Context context, Handler handler, ViewUtils vu, ArrayList<TvGoCategory> tvGoAssets,int tvGoAssetCount) {
		this.handler = handler;
		this.vu = vu;
		this.tvGoAssets = tvGoAssets;
		this.tvGoAssetCount = tvGoAssetCount;
		this.context = context;		
		li = LayoutInflater.from(this.context);	
		// The adapter registers itself as listener, so this loader's completions arrive at
		// handleImageLoaded.
		imageLoader = new VodImageLoader(this.context, this);
	}

	class RibbonViewHolder {
		ImageView assetImage;
		TextView assetTitle;
		ProgressBar bar;


	}

	@Override
	public int getCount() {
		return tvGoAssetCount;
	}

	@Override
	public String getItem(int position) {
		// Throws when the count passed to the constructor exceeds the list size and the position
		// lands past the list end.
		final int asset = position % tvGoAssetCount;
		return tvGoAssets.get(asset).network;
	}

	@Override
	public int getItemViewType(int position) {
		int asset = position % tvGoAssetCount;
		return TV_GO_ASSET;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int asset = position % tvGoAssetCount;
		if (tvGoAssets != null && tvGoAssets.size() > 0 && asset < tvGoAssets.size()) {		
				tvasset = tvGoAssets.get(asset);
		} 
		// Only a null view triggers inflation, so any view passed back in must already carry a
		// RibbonViewHolder tag.
		if (convertView == null) {
			convertView = li.inflate(R.layout.tvtogo_viewitem, null);
			RibbonViewHolder holder = new RibbonViewHolder();
			holder.assetImage = (ImageView) convertView
					.findViewById(R.id.image);
			holder.assetTitle = (TextView) convertView.findViewById(R.id.title);
			holder.bar = (ProgressBar)convertView.findViewById(R.id.TvtoGOLandingScreenImageprogressbar);

			// Read right after inflation, before getTvGoView resizes the frame, so it holds the
			// layout's own height rather than a halved one.
			frameInitialHeight= holder.assetImage.getLayoutParams().height;
			
			convertView.setTag(holder);
			// setting Title text size and style as per requirement
			if(Utils.isLargeScreen){
					vu.setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(12.85F), "#DADADA", null);
			}else{
					vu.setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(9.45f), "#DADADA", null);	
			
			}
			
			
		} 
		
			// The list index is passed as the position.
			return getTvGoView(asset, convertView, tvasset);
		
	
		}

	

	private View getTvGoView(int position, View convertView, TvGoCategory asset)
	{
		try {
			RibbonViewHolder holder = (RibbonViewHolder) convertView.getTag();
			holder.assetImage.setTag(position);
			holder.bar.setVisibility(View.VISIBLE);
			holder.bar.bringToFront();
			// The logo string is the key both for this cache lookup and for the isDownloading
			// checks below.
			Bitmap bitmap = imageLoader.getImage(asset.logo);
			
			// A null subscribed throws here; the catch then returns the tile with its spinner
			// showing and its old image.
			Logging.d("TvGoRibbonAdapter", "getView subscribed value", "TvToGoActivity subscribedSelected " + TvToGoActivity.subscribedSelected +"  "+ asset.subscribed.toString());       
								
						
			/***
			 * Check whether the subscribed option is selected through filter 
			 */
			if (TvToGoActivity.subscribedSelected && (asset.subscribed.equalsIgnoreCase("Y") ))
			{
					// Reached when the filter is on and subscribed equals "Y" in any letter case.
					Logging.d("TvGoRibbonAdapter", "getView for subscribed selection", "subscribed option - selected");				
				holder.assetImage.setVisibility(View.VISIBLE);	
			}
			else if(!TvToGoActivity.subscribedSelected)
			{
					// With the filter off, every network's image is shown.
					Logging.d("TvGoRibbonAdapter", "getView for no filter selection", "No filter option is selected");
				holder.assetImage.setVisibility(View.VISIBLE);					
			}
		else
		{
			Logging.d("TvGoRibbonAdapter", "getView for subscribed selection but not a subscribed network", "subscribed option is selected");
				// Filter on but network not flagged: the image is hidden. The branches below set
				// it visible only under the same test, so it stays hidden.
				holder.assetImage.setVisibility(View.GONE);	
		}
			
			
			// This settles the spinner shown at the start of the method.
			if (imageLoader.isDownloading(asset.logo)) {
				holder.bar.setVisibility(View.VISIBLE);
				holder.bar.bringToFront();
				Logging.d(TAG, "[downloadImageIfRequired]", "image is still downloading");
			} else {
				holder.bar.setVisibility(View.GONE);
			}
			// Placeholder branch: no cached bitmap and no download under way.
			if (bitmap == null && !imageLoader.isDownloading(asset.logo)) {
				Logging.d(TAG, "[downloadImageIfRequired]", "image is not downloading");
				if (!TvToGoActivity.subscribedSelected || asset.subscribed.equalsIgnoreCase("Y"))
					holder.assetImage.setVisibility(View.VISIBLE);
				ImageView image = (ImageView)convertView.findViewById(R.id.image);
				ViewGroup.LayoutParams frame = holder.assetImage.getLayoutParams();
				int frameFinalHeight = frameInitialHeight/2;
				
				frame.height = frameFinalHeight;
				image.setLayoutParams(frame);
				holder.assetImage.setImageResource(R.drawable.tvicon_landscape);
				LinearLayout layoutForSeasonInfo = (LinearLayout)convertView.findViewById(R.id.layoutForSeasonInfo);		
				layoutForSeasonInfo.setVisibility(View.VISIBLE);
				holder.assetTitle.setVisibility(View.VISIBLE);
				holder.assetTitle.setText(asset.network);
				holder.bar.setVisibility(View.GONE);
			} else {
				if (!TvToGoActivity.subscribedSelected || asset.subscribed.equalsIgnoreCase("Y"))
					holder.assetImage.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams frame = holder.assetImage.getLayoutParams();
				// Restores the full height so a recycled placeholder tile grows back.
				frame.height = frameInitialHeight;
				holder.assetImage.setLayoutParams(frame);
				convertView.findViewById(R.id.layoutForSeasonInfo).setVisibility(View.GONE);
				holder.assetTitle.setVisibility(View.GONE);
				holder.assetImage.setImageBitmap(bitmap);
			}
		}catch (Exception e) {			
			// getMessage can be null for some exceptions, so the info log may carry no text.
			Logging.i(TAG,"getView" ,	e.getMessage());
			Logging.exceptionLogger("ribbonAdapter", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD);
		}
		return convertView;
	}

	/**
	 * Resumes only when the list is non-null, a loader exists and its executor has been shut down;
	 * otherwise the list is ignored.
	 */
	public void resumeDownload(List<Runnable> downloadQueueforU) {
		if (downloadQueueforU != null) {
			if (imageLoader != null) {
				if (imageLoader.executorService.isShutdown()) {
					imageLoader.resumeDownload(downloadQueueforU);
				}
			}
		}
	}

	/**
	 * Returns the loader's suspended tasks, which can later be passed to resumeDownload.
	 */
	public List<Runnable> interruptDownload() {
		return imageLoader.suspendDownload();
	}

	@Override
	public void handleImageLoaded() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});		
	}
	

	
	/**
	 * Posting lets callers on any thread trigger a rebind on the Handler's thread.
	 */
	public void refreshAdapterData() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logging.i(TAG, "refreshAdapterData", "reached");
					notifyDataSetChanged();
			}
		});
	}

	

}
