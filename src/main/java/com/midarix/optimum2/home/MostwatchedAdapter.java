/*
 * Shows most watched programs as list rows, each with a thumbnail, title and call sign. getView
 * reuses rows through a ViewHolder and builds a thumbnail URL from the event id, call sign and
 * image view size. It checks the combined TV and MPAA rating against parental controls and shows a
 * placeholder for blocked items. Sports events try two team logos, while other programs load
 * through VodImageLoader, falling back to the call sign logo and then a default drawable. When the
 * loader reports a finished image, handleImageLoaded posts notifyDataSetChanged so getView runs
 * again and picks up the loaded bitmap.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.pojo.ChannelBitmapDetails;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.ImageThumbnailProvider;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description The custom adapter showing the most watched items with their
 * thumbnail, title and call sign
 */
public class MostwatchedAdapter extends BaseAdapter implements VodImageLoader.VodImageLoadListener{

	/**
	 * Caches a row's child views so a recycled row does not search its layout again. sportsEvent
	 * records whether the row last showed the two-logo layout, so a later non-sports item can
	 * restore the single image.
	 */
	private class ViewHolder {
		public TextView txtViewCallSign;
		public TextView txtViewTitle;
		public ImageView imgViewImage;
		public ProgressBar bar;
		boolean sportsEvent;
		LinearLayout sportsThumbnailLayout;
		ImageView team1logo;
		ImageView team2Logo;
	}

	private LayoutInflater inflater = null;
	private Context ctx;
	private List<MostWatchedBean> resultList;
	private ART_NAME artName;
	private SharedPreferences settings;
	private float titleFont;
	private final String IMAGE_EXTN = ".png";
	public VodImageLoader loader;
	/**
	 * Created in the constructor, so posted refreshes run on the looper of the thread that built
	 * the adapter.
	 */
	private Handler handler;
	private Activity activity;
	private String callSign;
	/**
	 * Query suffix carrying the image view's size, rebuilt for every row.
	 */
	private StringBuilder containerDimensions;
	private float containerHeight;
	private float containerWidth;
	/**
	 * When 1, the progress bar is shown as soon as a row is inflated, and it is hidden again if
	 * the item has no image URL.
	 */
	private int sourceClassifier;

	public MostwatchedAdapter(final Activity context, final List<MostWatchedBean> result,
			Handler mHandler, int moreInfoGuide) {
		
		settings = context.getSharedPreferences(
				InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		
		// A null list is replaced by three empty beans, so the list still has three rows.
		if (result != null) {
			resultList = result;
		} else {
			resultList = new ArrayList<MostWatchedBean>();
			resultList.add(new MostWatchedBean());
			resultList.add(new MostWatchedBean());
			resultList.add(new MostWatchedBean());
		}
		ctx = context;
		activity = context;
		sourceClassifier = moreInfoGuide;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		handler = new Handler();
		// The loader reports finished downloads back through handleImageLoaded on this adapter.
		loader = new VodImageLoader(ctx, this, BitmapFactory.decodeResource(ctx.getResources(), R.drawable.optimum_bkp));
		artName = ART_NAME.HOME_ForYou;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		View vi = convertView;
		
		
		try {
			/* Utils.returnView() is called to display the title text & call sign.
			 *  Based on the screen the font size will vary*/
			
			if (Utils.isLargeScreen) {
				// Base font sizes: 12.75 on large HD screens, 14.75 on other large screens and
				// 10.75 otherwise. Titles and call signs that have text are later resized to 14.75
				// or 10.75.
				if(Utils.isLargeScreenHD){
					titleFont = 12.75f;
				}
				else{
					titleFont = 14.75f;
				}
			} else {
				titleFont = 10.75f;
			}

			ViewHolder holder;

			// Large screens inflate listview_second_home and others listview_second. Both layouts
			// map the same holder fields, so the code after this block works with either.
			if (convertView == null) {
				{
					if (Utils.isLargeScreen) {
						vi = inflater.inflate(R.layout.listview_second_home,
								null);
						holder = new ViewHolder();
						holder.imgViewImage = (ImageView) vi
								.findViewById(R.id.imageView01_new);
						holder.txtViewTitle = (TextView) vi
								.findViewById(R.id.textViewTitle_new);
						holder.txtViewCallSign = (TextView) vi
								.findViewById(R.id.textView2_new);
						holder.bar = (ProgressBar) vi
								.findViewById(R.id.bestbetsimageprogressbar_new);
						holder.sportsThumbnailLayout=(LinearLayout)vi.findViewById(R.id.sports_thumbnail);
						holder.team1logo=(ImageView)vi.findViewById(R.id.team_logo1);
						holder.team2Logo=(ImageView)vi.findViewById(R.id.team_logo2);
						if (sourceClassifier == 1) {
							holder.bar.setVisibility(View.VISIBLE);
						}
						vi.setTag(holder);
					} else {
						vi = inflater.inflate(R.layout.listview_second, null);
						holder = new ViewHolder();
						holder.imgViewImage = (ImageView) vi
								.findViewById(R.id.imageView01);
						holder.txtViewTitle = (TextView) vi
								.findViewById(R.id.textViewTitle); // Title
						holder.txtViewCallSign = (TextView) vi
								.findViewById(R.id.textView2);
						holder.bar = (ProgressBar) vi
								.findViewById(R.id.bestbetsimageprogressbar);
						holder.sportsThumbnailLayout=(LinearLayout)vi.findViewById(R.id.sports_thumbnail);
						holder.team1logo=(ImageView)vi.findViewById(R.id.team_logo1);
						holder.team2Logo=(ImageView)vi.findViewById(R.id.team_logo2);
						if (sourceClassifier == 1) {
							holder.bar.setVisibility(View.VISIBLE);
						}
						vi.setTag(holder);
					}
				}
			} else {
				holder = (ViewHolder) vi.getTag();
				// A recycled row hides its image until one of the branches below decides what to
				// show, so a previous item's picture does not stay visible.
				holder.imgViewImage.setVisibility(View.GONE);
			}
			/*Based on the position the item is taken & values are assigned to the UI elements*/
			final MostWatchedBean imageBean = resultList.get(position);
			callSign=imageBean.CallSign;

			containerDimensions = new StringBuilder();
			final ViewGroup.LayoutParams params = holder.imgViewImage.getLayoutParams();
			containerHeight = params.height;
			containerWidth = params.width;

			// Size is added only when both layout dimensions are positive. For example, a 300 by
			// 200 view yields "&containerHeight=200.0&containerWidth=300.0", while MATCH_PARENT or
			// WRAP_CONTENT (negative values) give an empty string.
			if (containerHeight > 0 && containerWidth > 0) {
				containerDimensions.append("&containerHeight=");
				containerDimensions.append(Float.toString(containerHeight));
				containerDimensions.append("&containerWidth=");
				containerDimensions.append(Float.toString(containerWidth));
				Logging.d("Mostwatched adapter","container Height and width is ", "Height= " + containerHeight +  " Width= " + containerWidth);
			}
			Logging.d("Mostwatched", "before calling for imageurl","eventid is " + imageBean.EventId);

			final String imgUrl = ImageThumbnailProvider
					.linearImageUrlProvider(String.valueOf(imageBean.EventId),
							activity, artName, callSign,containerDimensions.toString());
			Logging.d("Mostwatched", "checking the url", imgUrl);
			final String programTitle = imageBean.Title;
			final String tvrating = imageBean.TVRatings;
			final String mpaaRating = imageBean.MPAARatings;
			final String programType = imageBean.ProgramType;
			StringBuilder sbCombinedRating = new StringBuilder();
			/*
			 * To check parental controls for MPAA_Ratings and TVRatings
			 */
			if(!(TextUtils.isEmpty(tvrating))){
				sbCombinedRating.append(tvrating);
			}
			// Ratings are joined with a comma only when both are present. For example, "TV-14" and
			// "PG-13" give "TV-14,PG-13", one rating gives just that rating, and none gives "".
			if(!(TextUtils.isEmpty(mpaaRating))){
				if(sbCombinedRating.length()>0){
					sbCombinedRating.append(",");
				}
				sbCombinedRating.append(mpaaRating);
			}
			String combinedRating = sbCombinedRating.toString();
			String advisory = "";
			boolean isItemBlocked = ParentalControlsUtils.parentalControlBlockedStatus(combinedRating, advisory, callSign);

			// Title and call sign are formatted
			Utils.returnView(holder.txtViewTitle, OptimumConstants.BOLD_FONT,
					"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(titleFont), ctx);
			Utils.returnView(holder.txtViewCallSign,
					OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
					Utils.calculateFontSize(titleFont), ctx);
			// if Parent Control
			Logging.p("Check Parental Controls for MostWatched");
			// An item is hidden only when the PIN setting and the hide-blocked-titles setting both
			// equal "ON", ignoring case, and the rating check blocked it. The flag is written back
			// into the bean in both branches.
			if (SettingsUtils.pinONOff != null && SettingsUtils.pinONOff.equalsIgnoreCase("ON") && SettingsUtils.hideBlockedTitles != null && SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON") &&
					(isItemBlocked)) {
				resultList.get(position).itemBlocked = true;
				holder.txtViewTitle.setText("Title Blocked");
				holder.txtViewCallSign.setText("");
				holder.imgViewImage.setImageResource(R.drawable.tvicon_landscape);
				if (holder.sportsThumbnailLayout != null)
					holder.sportsThumbnailLayout.setVisibility(View.GONE);
				holder.sportsEvent = false;
				holder.imgViewImage.setVisibility(View.VISIBLE);
				holder.bar.setVisibility(View.GONE);
				Logging.p("Parental controls check complete for the best bets");
			} else {	
				Logging.p("Parental controls check complete for the best bets");
				resultList.get(position).itemBlocked = false;
				if (imgUrl != null && !imgUrl.equals("")) {
					Logging.i("best bets","checking the image url", "image url is :::::" + imgUrl);
					if (!imageBean.logsCheck) {
						Logging.p("Iamge Url Starts loading For the Best Bets  :: position ::" + position);
						imageBean.logsCheck = true;
					}
					
					// Sports events request two images by appending "&slot=1" and "&slot=2" to the
					// same thumbnail URL, with the progress bar shown over the row while they are
					// fetched.
					if (programType.equalsIgnoreCase("Sports event")) {

						StringBuilder logo1Urlbuilder = new StringBuilder(imgUrl);
						StringBuilder logo1finalUrlbuilder = logo1Urlbuilder.append("&slot=1");
						StringBuilder logo2Urlbuilder = new StringBuilder(imgUrl);
						StringBuilder logo2finalUrlbuilder = logo2Urlbuilder.append("&slot=2");

						holder.sportsThumbnailLayout.setVisibility(View.VISIBLE);
						holder.sportsEvent=true;
						ChannelBitmapDetails logo1BitmapDetailsVO = new ChannelBitmapDetails();
						ChannelBitmapDetails logo2BitmapDetailsVO = new ChannelBitmapDetails();
						logo1BitmapDetailsVO = Utils.getbitmapImageforSports(logo1finalUrlbuilder.toString());
						logo2BitmapDetailsVO = Utils.getbitmapImageforSports(logo2finalUrlbuilder.toString());
						holder.bar.setVisibility(View.VISIBLE);
						holder.bar.bringToFront();
						// If either team image is missing, the row falls back to the call sign
						// logo.
						if (logo1BitmapDetailsVO == null || logo2BitmapDetailsVO == null) {
							holder.sportsThumbnailLayout.setVisibility(View.GONE);
							apiCallForLogo(imageBean, holder);
							holder.bar.setVisibility(View.GONE);

						} else if (logo1BitmapDetailsVO.logoTag.toLowerCase().contains("/logos")) {
							holder.sportsThumbnailLayout.setVisibility(View.GONE);
							holder.imgViewImage.setVisibility(View.VISIBLE);
							holder.imgViewImage.setImageBitmap(logo1BitmapDetailsVO.bitmapData);
							holder.bar.setVisibility(View.GONE);
						} else if (logo2BitmapDetailsVO.logoTag.toLowerCase().contains("/logos")) {
							holder.sportsThumbnailLayout.setVisibility(View.GONE);
							holder.imgViewImage.setVisibility(View.VISIBLE);

							holder.imgViewImage.setImageBitmap(logo2BitmapDetailsVO.bitmapData);
							holder.bar.setVisibility(View.GONE);
						} else {
							// INVISIBLE rather than GONE keeps the main image's space while the
							// team logos are shown.
							holder.imgViewImage.setVisibility(View.INVISIBLE);
							holder.sportsThumbnailLayout.setVisibility(View.VISIBLE);
							holder.team1logo.setImageBitmap(logo1BitmapDetailsVO.bitmapData);
							holder.team2Logo.setImageBitmap(logo2BitmapDetailsVO.bitmapData);
							holder.bar.setVisibility(View.GONE);
						}
					} else{
						// Undoes a sports layout left on a recycled row before a normal image is
						// shown.
						if (holder.sportsEvent) {
							if (holder.sportsThumbnailLayout != null)
								holder.sportsThumbnailLayout.setVisibility(View.GONE);
							if (holder.imgViewImage != null)
								holder.imgViewImage.setVisibility(View.VISIBLE);
							holder.sportsEvent=false;
						}
						Bitmap bitmap = loader.getImage(imgUrl);
						// The bar stays visible while the loader is still downloading this URL;
						// handleImageLoaded later triggers a redraw.
						if (loader.isDownloading(imgUrl)) {
							Logging.d("MostWatched Adapter", "Loading progressbar","image is still downloading");
							holder.bar.setVisibility(View.VISIBLE);
							holder.bar.bringToFront();
						} else {
							holder.bar.setVisibility(View.GONE);
						}
						// The call sign logo is tried only when there is no bitmap and no download
						// in progress. While downloading, a null bitmap is set on the image view
						// until the refresh.
						if (bitmap == null && !loader.isDownloading(imgUrl)) {
							apiCallForLogo(imageBean, holder);
						} else {
							Logging.i("Most Watched Adapter", "getView","Loading image/logo from image url:");
							holder.imgViewImage.setVisibility(View.VISIBLE);
							holder.imgViewImage.setImageBitmap(bitmap);
						}
					}
				}
				else if(sourceClassifier==1){
					holder.bar.setVisibility(View.GONE);
				}

				/*
				 * The title beside the image is set here
				 */
				if(programTitle != null && !programTitle.equals("")){
					// Title text may contain HTML and is rendered through Html.fromHtml.
					holder.txtViewTitle.setText(Html.fromHtml(programTitle));
					if (Utils.isLargeScreen) {
						Utils.returnView(holder.txtViewTitle,
								OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils
								.calculateFontSize(14.75f), activity);
					} else {
						Utils.returnView(holder.txtViewTitle,
								OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils
								.calculateFontSize(10.75f), activity);
					}
				}
				if (callSign != null && !callSign.equals("")) {
					holder.txtViewCallSign.setVisibility(View.VISIBLE);
					holder.txtViewCallSign.setText(Html.fromHtml(callSign));
					if (Utils.isLargeScreen) {
						Utils.returnView(holder.txtViewCallSign,
								OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP, Utils
								.calculateFontSize(14.75f), activity);
					} else {
						Utils.returnView(holder.txtViewCallSign,
								OptimumConstants.BOLD_FONT, callSign, TypedValue.COMPLEX_UNIT_SP, Utils
								.calculateFontSize(10.75f), activity);
					}
				} else {
					// An empty or null call sign removes the call sign view from the layout.
					holder.txtViewCallSign.setVisibility(View.GONE);
				}
				

			}

		} catch (Exception e) {
			e.printStackTrace();
			Logging.e("MostWatchedAdapter", "Exception in ::getView", e.toString());
			Logging.exceptionLogger("MostWatchedAdapter-getView", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.HOME);
		}
		return vi;
	}

	/**
	 * Shows the given bitmap and hides the progress bar; with a null bitmap it shows the bar on
	 * top instead.
	 */
	public void updatelayout(Bitmap bitmap, ViewHolder holder,
			MostWatchedBean imageBean) {
		Bitmap bMapArt = null;

		if (bitmap != null) {
			/*
			 * The loaded bitmap is shown in place of the progress bar
			 */
			bMapArt = bitmap;
			holder.imgViewImage.setVisibility(View.VISIBLE);
			holder.imgViewImage.setImageBitmap(bMapArt);
			holder.bar.setVisibility(View.GONE);
		} else {
			holder.bar.setVisibility(View.VISIBLE);
			holder.bar.bringToFront();
		}

	}

	/**
	 * Loads the call sign logo for the item, falling back to the default image.
	 */
	private void apiCallForLogo(final MostWatchedBean imageBean, ViewHolder holder) {
		final String methodName = "apiCallForLogo";
		Logging.d(methodName, "Bitmap_rids1", "  ");
		// Overwrites the bean's ImgUrl with the call sign logo URL. If the loader has no bitmap
		// for it, the default optimum_bkp drawable is shown instead.
		imageBean.ImgUrl = Utils.getAppendedURLforProgramLogo(imageBean.CallSign, ctx);
				Bitmap bitmap = loader.getImage(imageBean.ImgUrl);

				Logging.d(methodName, "Bitmap_rids", "  ");
				if (bitmap != null) {
					Logging.exceptionLogger(methodName, "Image/logo are not retrieved from back end, so invoking logo base url to fetch logo", OptimumConstants.LOGGING_LEVEL.IMAGE , OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.FETCH_IMAGE);
					holder.imgViewImage.setVisibility(View.VISIBLE);
					holder.imgViewImage.setImageBitmap(bitmap);
					holder.bar.setVisibility(View.GONE);
				} else {
					Logging.exceptionLogger(methodName, "Fetching logo from baseurl fails, so showing default image", OptimumConstants.LOGGING_LEVEL.IMAGE , OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.FETCH_IMAGE_LOGO);
					holder.imgViewImage.setVisibility(View.VISIBLE);
					holder.imgViewImage.setImageResource(R.drawable.optimum_bkp);
					holder.bar.setVisibility(View.GONE);
				}
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(final int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Item ids are simply the positions.
		return position;
	}
	@Override
	public void handleImageLoaded() {
		// Posting moves the refresh onto the handler's thread, since the loader may report from
		// elsewhere. The redraw makes getView ask the loader again for each visible URL.
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Hands back whatever the loader returns from suspendDownload.
	 */
	public List<Runnable> interruptDownload() {
		return loader.suspendDownload();
	}

}
