/*
 * Fills a horizontal list with recently viewed channel tiles and ends it with a button that clears
 * the history. getView draws every position but the last as a channel logo tile and draws the last
 * as the clear button. A ViewHolder flag keeps the two layouts apart when views are recycled. Each
 * tile's logo is fetched through a VodImageLoader: its completion callback marks the matching
 * beans, and its load callback posts notifyDataSetChanged, so getView runs again and moves the
 * tile from a spinner to either the logo or the call sign text. Beans cache their logo URL, logo
 * id and label text between redraws.
 */
package com.midarix.optimum2.home;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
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
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RecentlyViewedAdapter extends BaseAdapter {
	private final String TAG = "RecentlyViewedAdapter";
	/**
	 * Shared with the download callback, which scans it to flag finished downloads. The
	 * constructor swaps a null list for an empty one.
	 */
	private List<RecentlyViewedBean> resultset;
	private LayoutInflater inflater = null;
	private HorizontalListView gallery;
	/**
	 * Holds the button of the clear view inflated last, and the touch listener recolours through
	 * this field.
	 */
	private Button clearButton;
	public VodImageLoader loader;
	private Context context;
	/**
	 * Created in the constructor, so posted redraws run on the looper of the thread that built the
	 * adapter.
	 */
	private Handler mHandler;
	private final String IMAGE_EXTN = ".png";

	/**
	 * constructor
	 * 
	 * @param con
	 *            context
	 * @param results
	 *            Recently Viewed Bean
	 * @param gallery
	 *            list the adapter is shown in
	 */
	public RecentlyViewedAdapter(Context con,
			List<RecentlyViewedBean> results, HorizontalListView gallery) {

		if (results != null)
			resultset = results;
		else
			resultset = new ArrayList<RecentlyViewedBean>();
		this.context = con;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gallery = gallery;
		mHandler = new Handler();
		// Both callbacks are passed in here, so the loader's redraw requests and completion marks
		// for every tile come back to this adapter.
		loader = new VodImageLoader(context, imageLoadListener,
				downloadCompleted);
	}

	/**
	 * Method to update adapter
	 * 
	 * @param results
	 *            Recently Viewed Bean
	 * @param gallery
	 *            list the adapter is shown in
	 */
	public void updateAdapter(List<RecentlyViewedBean> results,
			HorizontalListView gallery) {
		this.gallery = gallery;
		// Unlike the constructor, this takes the list as given and does not replace null.
		this.resultset = results;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		return resultset.size();
	}

	@Override
	public RecentlyViewedBean getItem(int position) {

		return resultset.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// displays the recently viewed channels, with the clear button as the
		// last item
		View v = null;
		Logging.p("Display recently viewed channels began");
		// The last position is always the clear button. With four entries, positions 0 to 2 are
		// tiles and position 3 is the button, so the entry at the last index is never drawn as a
		// tile.
		if (position + 1 == getCount()) {
			v = displayClearRecentLyView(convertView, position);
		} else {
			v = displayThumbnail(convertView, position);
		}
		Logging.p("Display recently viewed channels ended");
		return v;
	}
	/**
	 * Method is used to display the clear button view.
	 */
	private View displayClearRecentLyView(View convertView, int position) {
		Logging.d(TAG, "getView", "displayClearRecentLyView");
		boolean newCreation = false;

		// A recycled view is reused only if its holder marks it as a clear-button view. A
		// thumbnail view is replaced because it lacks the button.
		if (convertView == null
				|| (convertView != null && !(convertView.getTag() instanceof ViewHolder))) {
			newCreation = true;
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (!holder.btnRecentlyView) {
				newCreation = true;
			}
		}
		ViewHolder holder = null;
		if (newCreation) {
			convertView = inflater.inflate(R.layout.clear_recently_viewed,
					null);
			holder = new ViewHolder();
			holder.btnRecentlyView = true;
			convertView.setTag(holder);

			clearButton = (Button) convertView
					.findViewById(R.id.clearRecentlyViewedBtn);
			clearButton.setTransformationMethod(null);
			// Returns false so the touch is not consumed and the click listener below still fires.
			// Down shows the pressed look, and up or cancel restores the normal colours.
			clearButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						clearButton
								.setBackgroundResource(R.drawable.tvtogo_button_states);
						clearButton.setTextColor(Color.parseColor("#000000"));
						break;

					case MotionEvent.ACTION_UP:

					case MotionEvent.ACTION_CANCEL:

						clearButton.setBackgroundColor(Color
								.parseColor("#2D4271"));
						clearButton.setTextColor(Color.parseColor("#92A2C6"));
						break;
					}
					return false;
				}
			});

			clearButton.setBackgroundColor(Color.parseColor("#2D4271"));
			clearButton.setTextColor(Color.parseColor("#92A2C6"));

			// The font size follows the screen class: 12.75 on large HD screens, 14.75 on other
			// large screens and 10.75 otherwise, each passed through Utils.calculateFontSize.
			if (Utils.isLargeScreen) {
				if (Utils.isLargeScreenHD) {
					Utils.returnView(clearButton,OptimumConstants.MEDIUM_CONDENSED_67, "CLEAR RECENTLY VIEWED", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(12.75f), context);
				} else {
					Utils.returnView(clearButton,OptimumConstants.MEDIUM_CONDENSED_67, "CLEAR RECENTLY VIEWED", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(14.75f), context);
				}
			} else {
				Utils.returnView(clearButton,OptimumConstants.MEDIUM_CONDENSED_67, "CLEAR RECENTLY VIEWED", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(10.75f), context);
			}

			clearButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//on clicking this clears the recently viewed for that user
					CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.ClickedClearRecentlyViewedButton.toString());
					// Hides the list at once instead of waiting for the adapter data to change.
					gallery.setVisibility(View.INVISIBLE);
					SharedPreferences settings = context
							.getSharedPreferences(
									"optimum",
									Context.MODE_PRIVATE);
					// The history key is the stored user name plus "recent_viewed_chn". With no
					// stored name, Java string concatenation yields "nullrecent_viewed_chn".
					String userName = settings.getString(
							"logged_in_username".toString(),
							null)
							+ "recent_viewed_chn".toString();

					SharedPreferences.Editor editor = settings.edit();
					editor.putString(userName, "");
					// commit writes synchronously, so the read-back just below sees the empty
					// value that it logs.
					editor.commit();

					String vals = settings.getString(userName, "");
					Logging.d(
							"Recently Viewed Adapter",
							"checking whether teh recently viewewd is cleared or not ",
							userName + " and the channels list is ::::" + vals);

				}
			});
		}

		return convertView;
	}
	/**
	 * Method to display the recently viewed Channel
	 */
	private View displayThumbnail(View convertView, int position) {
		Logging.d(TAG, "getView", "displayThumbnail");
		boolean newCreation = false;
		ViewHolder holder=null;
		if (convertView == null
				|| (convertView != null && !(convertView.getTag() instanceof ViewHolder))) {
			newCreation = true;
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled clear-button view is always replaced, since it lacks the thumbnail views.
			if (holder.btnRecentlyView) {
				newCreation = true;
			}
		}

		if (newCreation) {
			convertView = inflater.inflate(
					R.layout.items_for_recently_viewed_list, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.imageViewrecentlyViewed);
			holder.channelInformation = (TextView) convertView
					.findViewById(R.id.recentlyViewedChannelInfoText);
			holder.rel=(RelativeLayout) convertView.findViewById(R.id.innerRelativelayoutforImage);
			//initializes the progress bar in the recently viewed channels
			holder.progressOverlay = (ProgressBar) convertView.findViewById(R.id.chnProgressBar);
			holder.showCallsign = (TextView) convertView.findViewById(R.id.showCallsign);
			holder.showCallsign.setTextColor(Color.parseColor("#687AA0"));
			convertView.setTag(holder);

		}
		RecentlyViewedBean recentlyViewedBean = resultset.get(position);
		String channelCallSign = recentlyViewedBean.getChannelCallsign();
		String channelNo=null;
		// The bean's channel number is used unless it is null, empty or the text "null". Otherwise
		// the number is derived from the call sign, and it stays null when both are missing.
		if((recentlyViewedBean.getChannelNumber() != null)&&(!recentlyViewedBean.getChannelNumber().equalsIgnoreCase("null")) && (!recentlyViewedBean.getChannelNumber().equalsIgnoreCase("")) ){
			channelNo = recentlyViewedBean.getChannelNumber();
		} else if(channelCallSign != null){
			channelNo = Utils.getChNumbFromCallsign(channelCallSign);
		}

		// A logo id of 0 means the id has not been looked up yet, so the resource search runs only
		// until it yields a nonzero id.
		if (recentlyViewedBean.channelLogoId == 0)
			recentlyViewedBean.channelLogoId =  Utils.getResourceIdForChannel((ContextWrapper)context, channelCallSign);
		downloadAndSetCallSign(holder, recentlyViewedBean);

		// The label is built once and cached in the bean. Number "12" with call sign "ABC" gives
		// "12 ABC", no number gives "ABC", and neither gives an empty string, which leaves the
		// text view unchanged.
		if (recentlyViewedBean.channelInfo == null) {
			StringBuilder channelInfo = new StringBuilder();
			if (channelNo != null && (!channelNo.equalsIgnoreCase("null")&& (!channelNo.equalsIgnoreCase("")))){
				channelInfo.append(channelNo);
				if(channelCallSign!=null&&(!channelCallSign.equalsIgnoreCase("null")&& (!channelCallSign.equalsIgnoreCase(""))) ){
					channelInfo.append(" " +channelCallSign);
				}
			} else {
				if(channelCallSign!=null&&(!channelCallSign.equalsIgnoreCase("null")&& (!channelCallSign.equalsIgnoreCase(""))) ){
					channelInfo.append(channelCallSign);
				}
			}
			recentlyViewedBean.channelInfo=channelInfo.toString();
		}
		if (holder != null) {
			if (!recentlyViewedBean.imageUpdated
					&& holder.imageview.getDrawable() == null)
				holder.imageview
						.setImageResource(R.drawable.optimum_bkp);
			if (recentlyViewedBean.channelInfo != null
					&& recentlyViewedBean.channelInfo.length() != 0) {

				holder.channelInformation
						.setText(recentlyViewedBean.channelInfo);
				if (Utils.isLargeScreen) {
					Utils.returnView( holder.channelInformation,OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(14.75f), context);
				} else {
					Utils.returnView(holder.channelInformation, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(10.75f), context);
				}
			}

		}
		return convertView;
	}
	/**
	 * btnRecentlyView tells the two row layouts apart, since both getView branches store a
	 * ViewHolder as the tag.
	 */
	static class ViewHolder {

		public boolean btnRecentlyView;
		public ImageView imageview;
		public TextView channelInformation;
		public RelativeLayout rel;
		public ProgressBar progressOverlay;
		public TextView showCallsign;

	}

	private void downloadAndSetCallSign(ViewHolder holderFinal, RecentlyViewedBean bean) {
		
		Logging.d(TAG, "[downloadImageIfRequired]",
				" looking for Call Sign: " + bean.channelCallsign);
		// Set before any download work, marking that this bean has been through the logo step.
		bean.imageUpdated = true;
		//Builds the channel logo URL from the call sign
		if(bean.channelURL == null){
			final SharedPreferences settings = context
					.getSharedPreferences(
							"optimum",
							Context.MODE_PRIVATE);
			StringBuilder urlString  = new StringBuilder( settings.getString("updateNetworkLogoLarge", null));

			if (bean.channelCallsign != null) {
				urlString.append(URLEncoder.encode(bean.channelCallsign.toString()).replaceAll("\\+", "%20"));
			}
			urlString.append(IMAGE_EXTN);
			bean.channelURL = urlString.toString();
		}

		Logging.p("Iamge Url Starts loading For the Recently Viewed  "
				+ " :: callsign ::" + bean.channelCallsign);
		// The branches below choose the spinner, the call sign text or the bitmap from this result
		// together with the bean's completion flag.
		Bitmap image = loader.getImage(bean.channelURL);
		Logging.d(TAG, "[downloadImageIfRequired]", "downloading : "
				+ bean.channelURL);

		// No image and no completion mark yet, so the logo and call sign are hidden and the
		// spinner is shown over them.
		if (image == null && !bean.downloadCompleted) {
			holderFinal.imageview.setVisibility(View.GONE);
			holderFinal.showCallsign.setVisibility(View.GONE);
			holderFinal.progressOverlay.setVisibility(View.VISIBLE);
			holderFinal.progressOverlay.bringToFront();
			Logging.d("RecentlyViewedAdapter", "[downloadImageIfRequired]", "image is still downloading");
		} else if (image == null && bean.downloadCompleted) {
			Logging.p("Async Image Finished  Downloading for recenTly Viewed ::: callsign is "
					+ " ++ " + bean.channelCallsign);
			Logging.p("Setting the Callsign In place for the ImageBitmap as Bitmap for the   callsign "
					+ " ++ " + bean.channelCallsign + " is Null");
			holderFinal.progressOverlay.setVisibility(View.GONE);
			holderFinal.imageview.setVisibility(View.GONE);
			holderFinal.showCallsign.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(bean.channelCallsign))
			{
				holderFinal.showCallsign.setText(bean.channelCallsign);
			}
			Utils.returnView(holderFinal.showCallsign, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, 17, context);
			Logging.p("Logo Updated");
			Logging.d(TAG,"Downloan image if required","setting callsign in place of logo "); 
		} else {
			Logging.d(
					TAG,
					"[downloadImageIfRequired]",
					"Setting the downloaded image");

			Logging.p("Async Image Finished  DownLoading for recenTly Viewed ::: callsign is "
					+ " ++ " + bean.channelCallsign);
			Logging.p("Async Image started  rendering for recenTly Viewed ::: callsign is  "
					+ "++ " + bean.channelCallsign);
			holderFinal.showCallsign.setVisibility(View.GONE);
			holderFinal.imageview.setImageBitmap(image);
			holderFinal.imageview.setVisibility(View.VISIBLE);
			Logging.p("Async Image Finished  rendering for recenTly Viewed ::: callsign is  "
					+ "++ " + bean.channelCallsign);
			holderFinal.progressOverlay.setVisibility(View.GONE);
		}

	}

	private VodImageLoader.VodImageLoadListener imageLoadListener = new VodImageLoader.VodImageLoadListener() {
		@Override
		public void handleImageLoaded() {
			// Posted through mHandler so that notifyDataSetChanged runs on the handler's thread,
			// whichever thread the loader calls from.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					RecentlyViewedAdapter.this.notifyDataSetChanged();
				}
			});
		}
	};
	private VodImageLoader.VodImageDownloadCompleteNotifier downloadCompleted = new VodImageLoader.VodImageDownloadCompleteNotifier() {
		@Override
		public void imageDownloadCompleted(String imgStr) {
			Logging.d(TAG, "imageDownloadCompleted",imgStr);
			// marks the beans whose image download has finished, whether or
			// not an image was available
			for (RecentlyViewedBean bean : RecentlyViewedAdapter.this.resultset) {
				// Matches on the exact URL built in downloadAndSetCallSign, so every bean sharing
				// that URL is flagged. Beans without a built URL are skipped.
				if(null != bean && null!= imgStr && null != bean.channelURL && bean.channelURL.equals(imgStr)) {
					Logging.d(TAG, "imageDownloadCompleted","download completed for "+imgStr);
					bean.downloadCompleted = true;
				}
			}
		}
	};
	/**
	 * Hands back whatever the loader's suspendDownload returns.
	 */
	public List<Runnable> interruptDownload() {
		return loader.suspendDownload();
	}
}
