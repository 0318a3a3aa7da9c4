/*
 * Fills a grid with one cell per TvGoCategory. A cell shows the network's logo when the shared
 * VodImageLoader already holds its bitmap. Otherwise it shows a placeholder icon with the network
 * title. getView inflates or reuses a cell, keeps its child views in a ViewHolder stored as the
 * view's tag, fetches the image and hands it to dynamicLayout, which switches the cell between the
 * two layouts and resizes the image frame. When the loader reports a finished image through
 * handleImageLoaded, notifyDataSetChanged is posted to the Handler, so the grid rebinds and
 * getView finds the cached bitmap.
 */
package com.midarix.optimum2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class TVtoGoAssetGridAdapter extends BaseAdapter implements VodImageLoader.VodImageLoadListener {
	private final String TAG = TvToGoActivity.class.getSimpleName();
	
	private Handler mHandler;
	private LayoutInflater li;
	private TvToGoCategoryDetailsActivity activity;
	private ArrayList<TvGoCategory> assets;
	public static int totalSubscribedCount = 0;
	/**
	 * Overwritten on every getView call; it only carries the loader's result into dynamicLayout
	 * within that call.
	 */
	private Bitmap bitmap;
	public VodImageLoader imgLoader;
	private ViewUtils vu;
	private final Bitmap defaultChannelImage;
	private final Bitmap seriesDefaultImage;
	
	/**
	 * assets must be non-null, since its size is logged here. The list is held by reference, so
	 * later changes to it show after notifyDataSetChanged.
	 */
	public TVtoGoAssetGridAdapter(Context con, TvToGoCategoryDetailsActivity activity, VodImageLoader imgLoader, ArrayList<TvGoCategory> assets) {
		this.activity = activity;
		defaultChannelImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tvicon_landscape);
		seriesDefaultImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tvicon_landscape);
		Logging.i(this.getClass().getSimpleName().toString(), "asset length=", Integer.toString(assets.size()));
		// A Handler made with no Looper argument binds to the constructing thread's Looper, so
		// this constructor must run on a thread that has one for handleImageLoaded to post there.
		mHandler = new Handler();
		this.assets = assets;
		this.imgLoader = imgLoader;
		li = LayoutInflater.from(this.activity);
		vu = new ViewUtils(activity);
	}
	
	/**
	 * Caches the three child views of an inflated cell so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		TextView assetTitle;
		ImageView assetImage;
		ProgressBar assetImageProgress;
		
	}
	@Override
	public int getCount() {
		return assets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the network name, not the TvGoCategory itself.
		return assets.get(position).network;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		final TvGoCategory currentAsset = assets.get(position);
		 String tagMethodName="getView in TVtoGoAssetGridAdapter";
		ViewHolder holder;
		// A recycled view without a tag is treated like a missing one and rebuilt, so the cast in
		// the else branch always sees a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = (RelativeLayout) li.inflate(R.layout.tvtogo_series_item_layout, null);
			holder = new ViewHolder();
			
			holder.assetTitle = (TextView)convertView.findViewById(R.id.title);
			holder.assetImage = (ImageView)convertView.findViewById(R.id.imageView1);
			holder.assetImageProgress = (ProgressBar)convertView.findViewById(R.id.assetImageProgress);
			convertView.setTag(holder);
			
			// setting Title text size and style as per requirement
			if(Utils.isLargeScreen){
					vu.setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(12.85F), "#DADADA", null);
			}else{
					vu.setTVFont(holder.assetTitle, FontTypeEnum.HELVETICA_67_MEDIUM, vu.calculateFontSize(9.45f), "#DADADA", null);	
			
			}
			
		}

		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Records which row the recycled image view is currently showing.
		holder.assetImage.setTag(position);
		holder.assetTitle.setText(currentAsset.network);
		// The spinner starts visible; its final state is settled by the isDownloading check below.
		holder.assetImageProgress.setVisibility(View.VISIBLE);
		try{
		
		// If currentAsset.subscribed is null this throws, and the catch returns the cell with the
		// new title and a visible spinner but the image left over from the cell's previous row.
		Logging.d("TVtoGoAssetGridAdapter", "getView subscribed value", "TvToGoCategoryDetailsActivity subscribedSelected " + TvToGoCategoryDetailsActivity.subscribedOptionSelected +"  "+currentAsset.subscribed.toString()); 
		// Spaces in the built URL are escaped, so "a b.png" becomes "a%20b.png" before the cache
		// lookup.
		bitmap = imgLoader.getImageforTVtoGo(vu.frameImgUrlTvToGo(currentAsset).replace(" ", "%20"));
		dynamicLayout(convertView,bitmap,currentAsset);
		
		// This runs after dynamicLayout, so it overrides the spinner state that dynamicLayout set.
		if (imgLoader.isDownloading(currentAsset.logo)) {
			holder.assetImageProgress.setVisibility(View.VISIBLE);
			holder.assetImageProgress.bringToFront();
			Logging.d(TAG, "[downloadImageIfRequired]", "image is still downloading");
		} else {
			holder.assetImageProgress.setVisibility(View.GONE);
		}
		}
		catch(Exception ex){
			Logging.e(TAG, tagMethodName, ex);
			Logging.exceptionLogger(tagMethodName, ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
		}
		
		return convertView;
		
	}
	
	
	
	
	/**
	 * convertView must carry a ViewHolder tag. The placeholder branch runs only when there is no
	 * bitmap and none is downloading. Otherwise the bitmap is set; a null bitmap while downloading
	 * clears the image and hides the title and season info. Each branch rewrites the frame height,
	 * so a recycled cell never keeps its previous row's size.
	 */
	public void dynamicLayout(View convertView,Bitmap bitmap,TvGoCategory currAsset){
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (bitmap == null && !imgLoader.isDownloading(currAsset.logo)) {
			holder.assetImage.setImageResource(R.drawable.tvicon_landscape);
			holder.assetImage.setVisibility(View.VISIBLE);
			ImageView image = (ImageView)convertView.findViewById(R.id.imageView1);
			ViewGroup.LayoutParams frame = image.getLayoutParams();
				// Large HD screens with density at most 1.5 use a fixed pixel height; any other
				// device, e.g. density 2.0, reads the dimension resource.
				if (Utils.isLargeScreenHD) {
					if (Utils.deviceDensity > 1.5f) {
						frame.height = activity.getResources().getDimensionPixelSize(R.dimen.TVtoGoAssetGridadapterFrameHeightLandscape);
					} else {
						frame.height = 145;
					}
				} else {
					frame.height = activity.getResources().getDimensionPixelSize(R.dimen.TVtoGoAssetGridadapterFrameHeightLandscape);
				}
			image.setLayoutParams(frame);
			LinearLayout layoutForSeasonInfo = (LinearLayout)convertView.findViewById(R.id.layoutForSeasonInfo);		
			layoutForSeasonInfo.setVisibility(View.VISIBLE);
			holder.assetTitle.setVisibility(View.VISIBLE);
			
		} else {
			holder.assetImage.setImageBitmap(bitmap);
			holder.assetImageProgress.setVisibility(View.GONE);
			holder.assetTitle.setVisibility(View.GONE);
			ImageView image = (ImageView)convertView.findViewById(R.id.imageView1);
			ViewGroup.LayoutParams frame = image.getLayoutParams();
				if (Utils.isLargeScreenHD) {
					if (Utils.deviceDensity > 1.5f) {
						frame.height = activity.getResources().getDimensionPixelSize(R.dimen.TVtoGoAssetGridadapterFrameHeightportrait);
					} else {
						// A fixed 290 px, twice the placeholder branch's 145 px on the same
						// devices.
						frame.height = 290;
					}
				} else {
					frame.height = activity.getResources().getDimensionPixelSize(R.dimen.TVtoGoAssetGridadapterFrameHeightportrait);
				}
			image.setLayoutParams(frame);
			LinearLayout layoutForSeasonInfo = (LinearLayout)convertView.findViewById(R.id.layoutForSeasonInfo);		
			layoutForSeasonInfo.setVisibility(View.GONE);			
		}
	
	}

	/**
	 * Posts instead of calling directly, so notifyDataSetChanged runs on the Handler's thread
	 * whatever thread the loader calls back on.
	 */
	@Override
	public void handleImageLoaded() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}

		});
	}

	/**
	 * Returns the loader's suspended download tasks to the caller.
	 */
	public List<Runnable> interruptDownload() {
		return imgLoader.suspendDownload();
	}
	

}
