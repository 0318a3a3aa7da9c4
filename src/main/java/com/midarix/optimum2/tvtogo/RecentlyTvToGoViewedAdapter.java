/*
 * Supplies views for a horizontal gallery of recently viewed apps, plus one extra trailing cell
 * holding a button that clears the list. getView picks the cell type by position, and both display
 * methods reuse a recycled view only when its ViewHolder flag matches that type. Logos come from a
 * VodImageLoader, and its load callback posts notifyDataSetChanged so the gallery redraws. Until a
 * logo is available, or when an item has none, the app name is shown as text instead.
 */
package com.midarix.optimum2.tvtogo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.HorizontalListView;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class RecentlyTvToGoViewedAdapter extends BaseAdapter {
	private Context context;
	private List<RecentlyViewedApp> resultset;
	private LayoutInflater inflater = null;
	public VodImageLoader loader = null;
	private Handler mHandler;
	private HorizontalListView gallery;
	/**
	 * Static, so the value set by the clear button outlives this adapter instance.
	 */
	public static boolean clearRecentlyVisitedisSelected=false;
	private Button clearButton ;



	private final String IMAGE_EXTN = ".png";

	private final String TAG = "RecentlyViewedAdapter";

	/**
	 * Posts through mHandler, so notifyDataSetChanged runs on the thread that constructed the
	 * adapter.
	 */
	private VodImageLoader.VodImageLoadListener imageLoadListener = new VodImageLoader.VodImageLoadListener() {
		@Override
		public void handleImageLoaded() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}
	};

	/**
	 * Marks every entry whose appURL equals the finished URL, so duplicate entries are all
	 * flagged.
	 */
	private VodImageLoader.VodImageDownloadCompleteNotifier downloadCompleted = new VodImageLoader.VodImageDownloadCompleteNotifier() {
		@Override
		public void imageDownloadCompleted(String url) {
			Logging.d(TAG, "imageDownloadCompleted", url);
			for (RecentlyViewedApp bean : resultset) {
				if(bean!=null&&url!=null&&bean.appURL!=null)
					if (bean != null && url != null&&bean.appURL!=null&&  bean.appURL.equals(url)) {
						Logging.d(TAG, "imageDownloadCompleted", "download completed for " + url);
						bean.downloadCompleted = true;
					}
			}
		}
	};

	public RecentlyTvToGoViewedAdapter(final Context appContext, List<RecentlyViewedApp> results,
			HorizontalListView gallery) {


		// A null list becomes an empty one, so getCount returns 1 and only the clear cell is
		// shown.
		if (results != null) {
			resultset = results;
		}
		else{
			resultset = new ArrayList<RecentlyViewedApp>();
		}
		context = appContext;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gallery = gallery;
		mHandler = new Handler();
		loader = new VodImageLoader(context, imageLoadListener, downloadCompleted);
	}

	/**
	 * Replaces the list and gallery reference, then redraws with the new data.
	 */
	public void updateAdapter(List<RecentlyViewedApp> results, HorizontalListView gallery) {
		this.gallery = gallery;
		resultset = results;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		// One more than the list size for the trailing clear cell: 3 apps give a count of 4, with
		// positions 0 to 2 as thumbnails and 3 as the button.
		return resultset.size()+1;
	}

	@Override
	public RecentlyViewedApp getItem(int position) {
		return resultset.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logging.p("Display recently viewed channels began");
		View view = null;
		// Only the last position satisfies position + 1 == count; with a count of 4, that is
		// position 3.
		if ((position + 1) != getCount()) {
			view = displayThumbnail(convertView, position);
		} else {
			view = displayClearRecentLyView(convertView, position);
		}
		Logging.p("Display recently viewed channels ended");
		return view;

	}

	/**
	 * Reuses convertView only if its holder marks it as a clear-button cell; a recycled thumbnail
	 * view is replaced by a fresh inflation.
	 */
	private View displayClearRecentLyView(View convertView, final int position) {
		Logging.d(TAG, "getView", "displayClearRecentLyView");
		boolean inflateView = false;
		if (convertView == null) {
			inflateView = true;
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			//noinspection ConstantConditions
			if (!holder.btnRecentlyView) {
				inflateView = true;
			}
		}
		// A reused button cell keeps the listeners and styling set when it was inflated, so none
		// of that is reapplied.
		if (inflateView) {
			convertView = inflater.inflate(R.layout.tvtogo_clear_recently_viewed, null);
			ViewHolder holder = new ViewHolder();
			holder.btnRecentlyView = true;
			convertView.setTag(holder);
			clearButton = (Button) convertView.findViewById(R.id.clearRecentlyViewedBtn);
			clearButton.setTransformationMethod(null);
			// Switches to the pressed look on ACTION_DOWN and restores the normal colours on up or
			// cancel. Returning false lets the click listener still fire.
			clearButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						clearButton.setBackgroundResource(R.drawable.tvtogo_button_states);
						clearButton.setTextColor(Color.parseColor("#000000"));
						break;
					}

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
						clearButton.setBackgroundColor(Color.parseColor("#2D4271"));
						clearButton.setTextColor(Color.parseColor("#92A2C6"));
						break;

					}
					
				}
				return false;
			}
		});
			clearButton.setBackgroundColor(Color.parseColor("#2D4271"));
			clearButton.setTextColor(Color.parseColor("#92A2C6"));
			if(Utils.isLargeScreen){
				
				if(Utils.isLargeScreenHD){
					Utils.returnView(clearButton, OptimumConstants.MEDIUM_CONDENSED_67, "Clear Recently Visited", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(12.75f), context);
				}else{
					
					Utils.returnView(clearButton, OptimumConstants.MEDIUM_CONDENSED_67, "Clear Recently Visited", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(14.75f), context);
					
				}
			}else{
				Utils.returnView(clearButton, OptimumConstants.MEDIUM_CONDENSED_67, "Clear Recently Visited", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(14.75f), context);
			}
			// Sets the static flag, hides the gallery, clears the shared
			// Utils.recentlyVisitedAppList, and saves network settings.
			clearButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clearRecentlyVisitedisSelected=true;
					gallery.setVisibility(View.INVISIBLE);
					OmnitureData.send(OmnitureData.PageNameEnum.TVToGoClearRecentlyVisited);
					Logging.d("Recently Viewed Adapter", "checking whether the recently viewed is cleared or not ", "clearing the recently visited list from the network");
					Utils.recentlyVisitedAppList.clear();
					new SaveNetWorkSettings().save("setNetworkSettingsOthers");
				}
			});


		}
		return convertView;

	}

	/**
	 * Inflates a thumbnail layout when there is no recycled view, or when the recycled one is the
	 * clear-button cell.
	 */
	private View displayThumbnail(View convertView, int position) {
		ViewHolder viewHolder = null;
		boolean inflateView = false;
		Logging.d(TAG, "getView", "displayThumbnail");
		if (convertView == null) {
			inflateView = true;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			//noinspection ConstantConditions
			if (viewHolder.btnRecentlyView) {
				inflateView = true;
			}
		}
		if (inflateView) {
			convertView = inflater.inflate(R.layout.tvtogo_items_for_recently_viewed_list, null);
			viewHolder = new ViewHolder();
			//noinspection ConstantConditions
			viewHolder.rel = (RelativeLayout) convertView.findViewById(R.id.tvtogoinnerRelativelayoutforImage);
			viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageViewrecentlyViewed);
			viewHolder.showCallsign = (TextView) convertView.findViewById(R.id.showCallsign);
			viewHolder.bar = (ProgressBar) convertView.findViewById(R.id.chnProgressBar);
			convertView.setTag(viewHolder);

		}


		RecentlyViewedApp viewedBean = resultset.get(position);
		String logoImage = viewedBean.getLogoImage().toString();
		String fullLogoUrl = null;
		String appName = null;
		// A logo string that is empty or the literal text "null" counts as no logo, and the app
		// name is shown instead.
		if (!TextUtils.isEmpty(logoImage) && !logoImage.equalsIgnoreCase("null")) {

			fullLogoUrl = logoImage;
			Logging.d(TAG, "displayThumbnail", "full url" + fullLogoUrl);
			downloadLogoImage(viewHolder, viewedBean, fullLogoUrl);


		} else {
			if (!TextUtils.isEmpty(viewedBean.getAppName()) && !viewedBean.getAppName().equalsIgnoreCase("null")) {
				appName = viewedBean.getAppName();
			} 
			viewHolder.imageview.setVisibility(View.GONE);
			viewHolder.showCallsign.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(appName)) {
				viewHolder.showCallsign.setText(appName);
			}
			Utils.returnView(viewHolder.showCallsign, OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, 18f, context);


		}
		return convertView;

	}


	/**
	 * If the loader has no bitmap yet, the app name is shown in place of the image. Once a load is
	 * reported through imageLoadListener, the redraw calls this again and can pick up the bitmap.
	 * A non-empty bitmap swaps in the image and hides the name and the progress bar.
	 */
	private void downloadLogoImage(ViewHolder holder, RecentlyViewedApp bean, final String logoUrl) {

		Logging.d(TAG, "[downloadImageIfRequired]", " looking for Image: " + bean.recentlyLogoImage);
		if (!TextUtils.isEmpty(logoUrl)) {

			Bitmap bitmap = loader.getImage(logoUrl);
			Logging.d(TAG, "[downloadImageIfRequired]", "downloading the logo image: " + logoUrl);

			if (bitmap == null) {

				holder.imageview.setVisibility(View.GONE);
				holder.showCallsign.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(bean.appName)) {
					holder.showCallsign.setText(bean.appName);
				}
				Utils.returnView(holder.showCallsign, OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, 18f, context);

			} else {
				Logging.d(TAG, "[downloadImageIfRequired]", "Setting the downloaded image");
				holder.showCallsign.setVisibility(View.GONE);
				holder.imageview.setImageBitmap(bitmap);
				holder.imageview.setVisibility(View.VISIBLE);
				holder.bar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Passes straight through to the loader's suspendDownload and returns its list unchanged.
	 */
	public List<Runnable> interruptDownload() {
		return loader.suspendDownload();
	}

	/**
	 * Same posted redraw as imageLoadListener, for callers outside the loader.
	 */
	public void handleImageLoaded() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * btnRecentlyView records which layout the view was inflated from: true for the clear-button
	 * cell, false for a thumbnail.
	 */
	static class ViewHolder {
		public RelativeLayout rel;
		public ImageView imageview;
		public TextView showCallsign;
		public ProgressBar bar;
		public boolean btnRecentlyView;

	}

}
