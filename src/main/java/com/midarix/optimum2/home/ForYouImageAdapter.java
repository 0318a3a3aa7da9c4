/*
 * Supplies the rows of a list of FORYOU items. getView builds or reuses a row, then fills in the
 * title, the season/episode text, the call sign and the VOD marker, and masks the row when
 * parental-control settings block the item. The image url comes from the most recent event plus
 * the image container's layout size. Bitmaps come from a VodImageLoader; when the loader neither
 * holds nor is fetching an image, apiCallForLogo falls back to a channel logo or a bundled
 * drawable. The loader reports through handleImageLoaded, which posts notifyDataSetChanged so the
 * list redraws and asks the loader again.
 */
package com.midarix.optimum2.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.ForYouUtils;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.pojo.AssetList;
import com.midarix.optimum2.pojo.FORYOU;
import com.midarix.optimum2.pojo.ForEvent;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.ImageThumbnailProvider;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.OptimumConstants.LOGGING_LEVEL;
import com.midarix.optimum2.utility.OptimumConstants.THREAD_INFO;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * 
 * This class is used as the list adapter for ListView elements.
 * 
 * 
 */
public class ForYouImageAdapter extends BaseAdapter implements
		VodImageLoader.VodImageLoadListener {
	/**
	 * Shared with callers: getView writes itemBlocked back into these items, so code that reads
	 * the list later sees the latest blocking decision.
	 */
	public List<FORYOU> resultList;
	private Context ctx;
	private LayoutInflater inflater = null;
	/**
	 * Created with this adapter as its listener and the decoded optimum_bkp bitmap, so its load
	 * events arrive in handleImageLoaded.
	 */
	public VodImageLoader loader;
	private SharedPreferences settings;
	/**
	 * These three fields are rewritten on every getView call and only ever hold the values of the
	 * most recently bound row.
	 */
	private int containerHeight;
	private int containerWidth;
	private StringBuilder containerDimensions;
	private Handler handler;
	private Activity activity;

	/**
	 * Constructor for creating instance of ImageAdapter.
	 * 
	 * @param context
	 *            Takes the current context.
	 */
	public ForYouImageAdapter(Activity context, List<FORYOU> ForirsList,
			Handler handler) {
		// Get the app's Shared Preferences
		settings = context.getSharedPreferences(
				InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		this.resultList = ForirsList;
		this.activity = context;
		ctx = context;
		this.inflater = (LayoutInflater) this.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A Handler built with no arguments binds to the constructing thread's Looper, so
		// handleImageLoaded's refresh runs on that thread.
		this.handler = new Handler();
		this.loader = new VodImageLoader(ctx, this, BitmapFactory
				.decodeResource(this.ctx.getResources(),
						R.drawable.optimum_bkp));
	}

	/**
	 * Returns the size of the list, or 0 if the list is null.
	 */
	@Override
	public int getCount() {
		return resultList != null ? resultList.size() : 0;
	} // End getCount

	/**
	 * get the Item at a position.
	 */
	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	} // End getItem

	/**
	 * get the Item ids.
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying an
		// item.
		return position;
	} // End getItemId

	/**
	 * Returns an view of the listview.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		// A fresh row picks its layout and view ids by Utils.isLargeScreen and caches the lookups
		// in a ViewHolder tag, so recycled rows skip findViewById.
		if (convertView == null) {
			if (Utils.isLargeScreen) {
				vi = this.inflater.inflate(R.layout.listview_first_home, null);
				holder = new ViewHolder();
				holder.imgViewImage = (ImageView) vi
						.findViewById(R.id.imageView01_new);
				holder.txtViewTitle = (TextView) vi
						.findViewById(R.id.textViewTitle_new);
				holder.txtViewSeasonEpisode = (TextView) vi
						.findViewById(R.id.textViewSE_new);
				holder.txtViewCallSign = (TextView) vi
						.findViewById(R.id.textView2_new);
				// setTextSize(float) is in sp, so HD large screens get 12.75sp text and other
				// large screens 14.75sp.
				if (Utils.isLargeScreenHD) {
					holder.txtViewCallSign.setTextSize(12.75f);
					holder.txtViewTitle.setTextSize(12.75f);
					holder.txtViewSeasonEpisode.setTextSize(12.75f);
				} else {
					holder.txtViewCallSign.setTextSize(14.75f);
					holder.txtViewTitle.setTextSize(14.75f);
					holder.txtViewSeasonEpisode.setTextSize(14.75f);
				}
				holder.bar = (ProgressBar) vi
						.findViewById(R.id.foruimageprogressbar_new);
				holder.vodIndicator = (ImageView) vi
						.findViewById(R.id.vod_indicator_for_forU_new);
				holder.bar.setVisibility(View.VISIBLE);
				vi.setTag(holder);
			} else {
				vi = this.inflater.inflate(R.layout.listview_first, null);
				holder = new ViewHolder();
				holder.imgViewImage = (ImageView) vi
						.findViewById(R.id.imageView01);
				holder.txtViewTitle = (TextView) vi
						.findViewById(R.id.textViewTitle);
				holder.txtViewSeasonEpisode = (TextView) vi
						.findViewById(R.id.textViewSE);
				holder.txtViewCallSign = (TextView) vi
						.findViewById(R.id.textView2);
				holder.bar = (ProgressBar) vi
						.findViewById(R.id.foruimageprogressbar);
				holder.vodIndicator = (ImageView) vi
						.findViewById(R.id.vod_indicator_for_forU);
				holder.bar.setVisibility(View.VISIBLE);
				vi.setTag(holder);
			}
		} else {
			holder = (ViewHolder) vi.getTag();
			// A recycled row hides its old picture until a new one is set below; when no url is
			// built and the item is not blocked, it stays hidden.
			holder.imgViewImage.setVisibility(View.GONE);
		}

		FORYOU imageBean = resultList.get(position);
		String imgUrl = imageBean.ImgUrl;
		String title = imageBean.Title;
		String callSign = "";
		String seasonNumber = "";
		String episodeNumber = "";
		String tvrating = imageBean.TVRating;
		String mpaaRating = imageBean.MPAARating;
		List<AssetList> list = imageBean.AssetList;
		// Ratings join with a comma: TV "TV-14" and MPAA "PG" give "TV-14,PG", only one gives that
		// value alone, and neither gives "".
		StringBuilder sbCombinedRating = new StringBuilder();
		if (!TextUtils.isEmpty(tvrating)) {
			sbCombinedRating.append(tvrating);
		}
		if (!TextUtils.isEmpty(mpaaRating)) {
			if (sbCombinedRating.length() > 0) {
				sbCombinedRating.append(",");
			}
			sbCombinedRating.append(mpaaRating);
		}
		String combinedRating = sbCombinedRating.toString();
		String advisory = imageBean.TVSubRating;
		boolean isItemBlocked = false;
		String url = "";
		AssetList assetList = null;
		// The loop leaves assetList at the last entry, so only the last asset's AssetId decides
		// whether the VOD marker shows.
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				assetList = list.get(i);
			}
			if (!TextUtils.isEmpty(assetList.AssetId)) {
				holder.vodIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.vodIndicator.setVisibility(View.GONE);
			}
		} else {
			holder.vodIndicator.setVisibility(View.GONE);
		}

		// Without Events, the season, episode and call sign stay "", the url stays "", and the
		// item is never treated as blocked.
		if (imageBean.Events != null) {
			ForEvent forYouEventRecent = ForYouUtils
					.getForYouRecentEventCollection(imageBean.Events);
			// SeasonNumber 3 gives "S3"; a null or zero value leaves it empty, and so does the
			// episode check below.
			if (imageBean.SeasonNumber != null && imageBean.SeasonNumber.intValue() > 0) {
				seasonNumber = "S".concat(imageBean.SeasonNumber + "");
			}
			if (imageBean.EpisodeNumber != null && imageBean.EpisodeNumber.intValue() > 0) {
				episodeNumber = "E".concat(imageBean.EpisodeNumber + "");
			}
			// Stays 0 when no recent event is found, and is then passed to the url builder as "0".
			Long eventId = 0L;

			// Take the event id and call sign of the most recent event for
			// building the image url
			if (forYouEventRecent != null) {
				eventId = forYouEventRecent.EventId;
				callSign = forYouEventRecent.CallSign;
			}
			isItemBlocked = ParentalControlsUtils.parentalControlBlockedStatus(
					combinedRating, advisory, callSign);

			try {
				// Append the image container size to the image url
				containerDimensions = new StringBuilder();
				ViewGroup.LayoutParams params = holder.imgViewImage
						.getLayoutParams();
				// Layout params hold pixel sizes or negative MATCH_PARENT/WRAP_CONTENT constants,
				// so only two positive sizes are appended. For example, 180 by 320 appends
				// "&containerHeight=180.0&containerWidth=320.0", because the ints widen to float.
				containerHeight = params.height;
				containerWidth = params.width;

				if (containerHeight > 0 && containerWidth > 0) {
					containerDimensions.append("&containerHeight=");
					containerDimensions.append(Float.toString(containerHeight));
					containerDimensions.append("&containerWidth=");
					containerDimensions.append(Float.toString(containerWidth));

					Logging.d("For You adapter",
							"container Height and width is ",
							"Height= " + containerHeight + " Width= "
									+ containerWidth);
				}
				// On any exception the url stays "", which later skips image loading and hides the
				// progress bar.
				url = ImageThumbnailProvider.linearImageUrlProvider(
						String.valueOf(eventId), activity,
						ART_NAME.HOME_ForYou, callSign,
						containerDimensions.toString());
				Logging.d("ForYouImageAdapter", "checking the url", url);

			} catch (Exception ex) {

				Logging.e("ForYouImageAdapter", "Image Adapter", ex);
				Logging.exceptionLogger("ForYouImageAdapter-getView", ex,
						LOGGING_LEVEL.ERROR, THREAD_INFO.MAIN_THREAD, ModuleId.HOME);
			}

		}

		// Check for parental controls. If Pin is ON and Hide Blocked is ON,
		// hide the title
		Logging.p("Check parental control for for you ");
		// Masking needs the PIN setting and the hide-blocked setting both "ON" (case-insensitive)
		// and the item itself blocked by the rating, advisory and call-sign check.
		if (SettingsUtils.pinONOff != null
				&& "ON"
						.equalsIgnoreCase(SettingsUtils.pinONOff)
				&& SettingsUtils.hideBlockedTitles != null
				&& "ON"
						.equalsIgnoreCase(SettingsUtils.hideBlockedTitles)
				&& isItemBlocked) {
			resultList.get(position).itemBlocked = true;
			// Apply Font to the For You images screen TextViews
			holder.txtViewTitle.setText("Title Blocked");
			if (Utils.isLargeScreen) {
				// Large screens use 14.75 as the base font size and others 10.75, scaled through
				// Utils.calculateFontSize; the same split repeats for every text view below.
				Utils.returnView(holder.txtViewTitle,
						OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(14.75f), this.activity);
			} else {
			Utils.returnView(holder.txtViewTitle,
					OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(10.75f), this.activity);
			}
			holder.txtViewCallSign.setText("");
			holder.imgViewImage
					.setImageResource(R.drawable.tvicon_landscape);
			holder.imgViewImage.setVisibility(View.VISIBLE);

			// Do not go for any API call
			holder.bar.setVisibility(View.GONE);
			holder.vodIndicator.setVisibility(View.GONE);
			holder.txtViewSeasonEpisode.setVisibility(View.GONE);
			Logging.p("parental control check complete for for you ");
		} else {
			Logging.p("parental control check complete for for you ");
			resultList.get(position).itemBlocked = false;
			// The tag gets the bean's raw ImgUrl, while loading uses the url built from the event
			// above.
			if (null != imgUrl && !imgUrl.equals(""))
				holder.imgViewImage.setTag(imgUrl);

			if (!TextUtils.isEmpty(url)) {
				// The logCheck flag on the bean limits this start-loading log to once per item.
				if (imageBean.logCheck == false) {
					Logging.p("Image url start loading for for you  :: position ::"
							+ position);
					imageBean.logCheck = true;
				}
				// While the download is running, the bar is brought in front, and the else branch
				// below may set a null bitmap; the loader's later callback triggers a redraw that
				// picks up the finished image.
				Bitmap bitmap = loader.getImage(url);
				if (loader.isDownloading(url)) {
					holder.bar.setVisibility(View.VISIBLE);
					holder.bar.bringToFront();
					Logging.d("For You Adapter", "Loading progressbar",
							"image is still downloading");
				} else {
					holder.bar.setVisibility(View.GONE);
				}
				// Only when the loader has nothing and is not fetching does the row fall back to
				// the call-sign logo.
				if (null == bitmap && !loader.isDownloading(url)) {
					apiCallForLogo(callSign, holder);
				} else {
					holder.imgViewImage.setVisibility(View.VISIBLE);
					holder.imgViewImage.setImageBitmap(bitmap);
				}

			} else {
				holder.bar.setVisibility(View.GONE);
			}
			// Apply Font to the For You images screen TextViews
			if (title != null && !title.equals("")) {

				// With both season and episode present, the title ends in " : " so it reads as a
				// prefix to the S/E view, e.g. "Title : " beside "S3 E5".
				if ((!seasonNumber.equals("")) && !episodeNumber.equals("")) {
					holder.txtViewTitle.setText(Html.fromHtml(title + " : "));
				} else {
					holder.txtViewTitle.setText(Html.fromHtml(title));
				}
				
				if (Utils.isLargeScreen) {
					Utils.returnView(holder.txtViewTitle,
							OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
							Utils.calculateFontSize(14.75f), this.activity);
				} else {
				Utils.returnView(holder.txtViewTitle,
						OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(10.75f), this.activity);
				}

			} else {
				holder.txtViewTitle.setText("");
			}
			// Both parts must be present; a lone season or episode hides the S/E view entirely.
			if ((!seasonNumber.equals("")) && !episodeNumber.equals("")) {
				holder.txtViewSeasonEpisode.setVisibility(View.VISIBLE);
				holder.txtViewSeasonEpisode.setText(seasonNumber + " "
						+ episodeNumber);
				if (Utils.isLargeScreen) {
					Utils.returnView(holder.txtViewSeasonEpisode,
							OptimumConstants.BOLD_FONT, "",
							TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(14.75f),
							this.activity);
				} else {
				Utils.returnView(holder.txtViewSeasonEpisode,
						OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(10.75f), this.activity);
				}
			} else
				holder.txtViewSeasonEpisode.setVisibility(View.GONE);

			// An empty call sign, including every item without Events, hides the call-sign view.
			if (callSign != null && !callSign.equals("")) {
				holder.txtViewCallSign.setVisibility(View.VISIBLE);
				holder.txtViewCallSign.setText(Html.fromHtml(callSign));
				if (Utils.isLargeScreen) {
					Utils.returnView(holder.txtViewCallSign,
							OptimumConstants.BOLD_FONT, "",
							TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(14.75f),
							this.activity);
				} else {
				Utils.returnView(holder.txtViewCallSign,
						OptimumConstants.BOLD_FONT,
						callSign, TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(10.75f), this.activity);
				}
			} else
				holder.txtViewCallSign.setVisibility(View.GONE);

		}

		return vi;
	} // End getView

	/**
	 * Holds one row's looked-up views; it is stored as the row's tag and read back when the row is
	 * recycled.
	 */
	private class ViewHolder {
		public ImageView imgViewImage;
		public TextView txtViewTitle;
		public TextView txtViewSeasonEpisode;
		public ProgressBar bar;
		public TextView txtViewCallSign;
		public ImageView vodIndicator;
	}

	/**
	 * Builds a logo url from the call sign and asks the loader for it. A bitmap in hand is shown;
	 * otherwise the bundled optimum_bkp drawable is shown now, and a later redraw repeats the
	 * check. Either way the progress bar is hidden.
	 */
	private void apiCallForLogo(String callSign, ViewHolder holder) {
		final String methodName = "apiCallForLogo";

		String imageUrl = Utils
				.getAppendedURLforProgramLogo(callSign, this.ctx);
		Logging.i("FOR YOU Adapter", "apiCallForLogo",
				"Loading logo from base url: " + imageUrl);
		Bitmap bitmap = loader.getImage(imageUrl);
		if (null != bitmap) {
			Logging.exceptionLogger(
					methodName,
					"Image/logo are not retrieved from back end, so invoking logo base url to fetch logo",
					LOGGING_LEVEL.IMAGE, THREAD_INFO.BACKGROUND_THREAD, ModuleId.FETCH_IMAGE);
			holder.imgViewImage.setVisibility(View.VISIBLE);
			holder.imgViewImage.setImageBitmap(bitmap);
			holder.bar.setVisibility(View.GONE);

		} else {
			Logging.exceptionLogger(
					methodName,
					"Fetching logo from baseurl fails, so showing default image",
					LOGGING_LEVEL.IMAGE, THREAD_INFO.BACKGROUND_THREAD, ModuleId.FETCH_IMAGE_LOGO);
			holder.imgViewImage.setVisibility(View.VISIBLE);
			holder.imgViewImage.setImageResource(R.drawable.optimum_bkp);
			holder.bar.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleImageLoaded() {
		// Posting defers notifyDataSetChanged to the handler's thread and out of the loader's
		// callback; the redraw re-runs getView, which queries the loader again.
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});

	}

	/**
	 * Suspend images downloading
	 */
	public List<Runnable> interruptDownload() {
		// Returns whatever Runnables the loader hands back from suspendDownload.
		return loader.suspendDownload();
	}


}
