/*
 * Fills the TV to Go More Info popup for one TvGoCategory asset and handles the result of a
 * watch-on-TV request. displayDescription reads the asset's network and desc, splits desc into a
 * title, a device list and a disclaimer held in instance fields, and writes them into TextViews
 * found in layout. It then gives the layout to a new MoreInfoOutputProtection, which it returns.
 * The thumbnail loaders start a RetrieveImageTask with this object as its ThumbnailImageListener
 * and show the default icon at once; updateMoreInfoThumbnail puts a delivered Bitmap into the same
 * ImageView. keyPressStatus hides the progress bar found by displayDescription and either opens
 * RemoteLandingScreen and closes the popup, or shows an error message.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midarix.optimum2.common.KeyPressListener;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoHelper;
import com.midarix.optimum2.episode.MoreInfoOutputProtection;
import com.midarix.optimum2.episode.ThumbnailImageListener;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

/**
 * This Helper is used to display the content descriptions in the More Info
 * popup window for TV to GO.
 */
public class TVtoGOMoreInfoHelper implements KeyPressListener,ThumbnailImageListener {

	public static String assetId = null;
	public static  TvGoCategory assetDetailsVO = null;
	public View layout;
	private int windowHeight;
	private int windowWidth;
	/**
	 * Stored by displayDescription so that keyPressStatus can dismiss it after a successful
	 * request. It is null until then, and keyPressStatus checks for that.
	 */
	private PopupWindow popup;
	private Context episodeContext;

	private ImageView pgmThumbnail;
	String pgmTitle;
	private Bitmap bitmap;
	private Bitmap defaultChannelImage;
	private RetrieveImageTask chnThumbnail;
	private final String TAG = TVtoGOMoreInfoHelper.class.getSimpleName();
	/**
	 * Read once in the constructor from TvToGoCategoryDetailsActivity. Only the two-argument
	 * displayDescription and the no-argument thumbnail loader use it; the other overloads take the
	 * asset as a parameter.
	 */
	private TvGoCategory selectedAsset;
	/**
	 * Looked up only inside displayDescription when network is non-null. Until then
	 * showProgressbar and hideProgressbar do nothing because of their null checks.
	 */
	private ProgressBar progressFullScreen;
	/**
	 * The parsed pieces of desc are fields, not locals. Each parse overwrites only the pieces its
	 * branch assigns, and the display code then reads all of them.
	 */
	private String descriptionsec;
	private String supportedDeviceList;
	private String supportedDeviceDesc;
	private String[] supportedDeviceArray;
	private String titlesec;
	private int indexOfD;
	private int position;
	/**
	 * Shared by every instance; each displayDescription overload resets it to false on entry.
	 */
	public static boolean tvParamsSet = false;

	private android.view.View.OnTouchListener popupListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false consumes no event, so every touch still reaches the PopupWindow's
			// normal handling.
			return false;
		}
	};

	/**
	 * Constructor gets the current active context to get the resources required
	 * 
	 * @param context
	 * @param episodeMoreInfo
	 * @param layout
	 */
	public TVtoGOMoreInfoHelper(Context context,EpisodeMoreInfo episodeMoreInfo, View layout) {
		this.episodeContext = context;
		this.layout = layout;
		// The asset is captured here, so the no-argument methods depend on the activity having an
		// asset at construction time.
		selectedAsset = TvToGoCategoryDetailsActivity.getTvassets();
		// Decoded once and shown by both thumbnail loaders whenever no bitmap is available yet.
		defaultChannelImage = BitmapFactory.decodeResource(
				episodeContext.getResources(), R.drawable.tvicon_portrait);

		final float scale = episodeContext.getResources().getDisplayMetrics().density;
		switch (EpisodeMoreInfo.moreInfoClassifier) {
		default:
			break;
		}
	}

	/**
	 * This method is used to display the content info in the More Info popup
	 * window
	 * 
	 * @param popup
	 * @param outputProtection
	 * @return
	 */
	public MoreInfoOutputProtection displayDescription(PopupWindow popup,MoreInfoOutputProtection outputProtection	) {

		// Cleared before rendering starts, even when network turns out to be null and nothing else
		// is done.
		tvParamsSet = false;

		popup.setTouchInterceptor(popupListener);
		this.popup = popup;

		// Only the width is used later, passed to MoreInfoOutputProtection.opProtectionMoreInfo.
		windowWidth = popup.getWidth();
		windowHeight = popup.getHeight();
		float TITLE_FONT_SIZE = (float) 14.5;

		float SUBTITLE_FONT_SIZE = (float) 9.85;

		


		// Large screens use 18.5 for the title and 13.85 for subtitles instead of 14.5 and 9.85.
		// Both values go through Utils.calculateFontSize and are applied as SP units.
		if (Utils.isLargeScreen) {
			TITLE_FONT_SIZE = (float) 18.5;

			SUBTITLE_FONT_SIZE = (float) 13.85;

		}
		
		final String network = selectedAsset.network;	
		final String TAG_METHOD = "displayDescription";
		Logging.i(TAG, TAG_METHOD, String.valueOf(network));
		// With a null network no view is touched and the caller's outputProtection is returned
		// unchanged.
		if (network != null) {


			Logging.i(TAG, TAG_METHOD, "Selecting the network " + network);

			progressFullScreen = (ProgressBar) layout
					.findViewById(R.id.moreinfo_progressFullScreen);

			if (network != null) {
				pgmTitle = network;
			}

			//recover the descriptions
			
			if (!TextUtils.isEmpty(selectedAsset.desc)
					&& !selectedAsset.desc.toString().equalsIgnoreCase("null")) {
				 // Reached only when desc is non-empty and is not the text "null" in any letter
				 // case; otherwise the parsed fields keep their earlier values.
				 descriptionsec = selectedAsset.desc.toString();

				// Format is title||device|device<D>disclaimer. Splitting with limit 2 keeps every
				// later "||" in the device list, where it becomes a space. Example: "Watch
				// on||Phone|Tablet<D>Wi-Fi only" gives title "Watch on", list "Phone &#8226
				// Tablet" and disclaimer "Wi-Fi only".
				if (descriptionsec.contains("||")) {
					supportedDeviceArray = descriptionsec.split(
							"\\|\\|", 2);
					titlesec = supportedDeviceArray[0];
					supportedDeviceList = supportedDeviceArray[1];

					if (supportedDeviceList.toString().contains("||")) {
						supportedDeviceList = supportedDeviceList.toString()
								.replace("||", " ");

					}

					if (supportedDeviceList.contains("<D>")) {
						// A limit of -1 keeps trailing empty strings, so index 1 always exists
						// once the marker was found. For example, "Phone<D>" gives ["Phone", ""],
						// and the disclaimer becomes empty.
						supportedDeviceArray = supportedDeviceList
								.split("\\<\\D\\>", -1);
						supportedDeviceList = supportedDeviceArray[0];
						supportedDeviceDesc = supportedDeviceArray[1];
						if (supportedDeviceList.toString().contains("|")) {
							supportedDeviceList = supportedDeviceList
									.toString().replace("|", " &#8226 ");
						}
					} else {
						if (supportedDeviceList.toString().contains("|")) {
							supportedDeviceList = supportedDeviceList
									.toString().replace("|", " &#8226 ");

						}

					}

				} else {

					// Without "||" there is no device list. Text before the marker becomes the
					// title and text after it becomes the disclaimer: "Watch now<D>Wi-Fi only"
					// gives title "Watch now" and disclaimer "Wi-Fi only".
					if (descriptionsec.contains("<D>")) {
						supportedDeviceArray = descriptionsec.split("\\<\\D\\>", -1);
						titlesec = supportedDeviceArray[0];
						supportedDeviceDesc = supportedDeviceArray[1];

					} else {
						// Plain text with neither separator is shown whole as the title.
						titlesec = descriptionsec.toString();
					}

				}

			}
				

			TextView txt = (TextView) layout.findViewById(R.id.tblocked);

			// network name
			if (TextUtils.isEmpty(pgmTitle)) {
				txt.setVisibility(View.GONE);
			} else {
				txt.setVisibility(View.VISIBLE);
				txt.setTextColor(Color.rgb(107, 151, 193));
				// The network name is drawn in the bold font at the title size; an empty name
				// hides the row.
				Utils.returnView(txt, OptimumConstants.BOLD_FONT, pgmTitle, TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TITLE_FONT_SIZE),episodeContext);
			}
			
			// titlesec header
			TextView titlesecview = (TextView) layout
					.findViewById(R.id.tblocked2);
			if (TextUtils.isEmpty(titlesec)) {
				titlesecview.setVisibility(View.GONE);

			} else {
				titlesecview.setVisibility(View.VISIBLE);
				titlesecview.setTextColor(Color.rgb(107, 151, 193));
				Utils.returnView(titlesecview, OptimumConstants.MEDIUM_CONDENSED_67, titlesec,TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(SUBTITLE_FONT_SIZE),episodeContext);
			}
			// Desc Header
			TextView secdesc = (TextView) layout.findViewById(R.id.dblocked2);
			// A device list that is empty or the literal text "null" hides its row.
			if (TextUtils.isEmpty(supportedDeviceList)
					|| supportedDeviceList.equalsIgnoreCase("null")) {
				secdesc.setVisibility(View.GONE);

			} else {
				secdesc.setVisibility(View.VISIBLE);
				secdesc.setTextColor(Color.rgb(173, 189, 255));
				// This overload trims the device list before display; the three-argument overload
				// passes it untrimmed.
				Utils.returnView(secdesc, OptimumConstants.MEDIUM_CONDENSED_67,
						supportedDeviceList.trim(),TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(SUBTITLE_FONT_SIZE),episodeContext);

			}
			TextView disclaimer = (TextView) layout
					.findViewById(R.id.disclaimer);
			disclaimer.setTextColor(Color.rgb(173, 189, 255));
			// The disclaimer's visibility is never changed here. Its colour is always set, but
			// text is applied only when a non-"null" disclaimer was parsed.
			if (!TextUtils.isEmpty(supportedDeviceDesc)
					&& !supportedDeviceDesc.equalsIgnoreCase("null")) {
				Utils.returnView(disclaimer, OptimumConstants.MEDIUM_CONDENSED_67,
						supportedDeviceDesc,TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(SUBTITLE_FONT_SIZE),episodeContext);

			}
			boolean disableWatchDeviceButtonAlways = false;
			// The outputProtection argument is replaced, not reused. The caller must use the
			// returned object, which was set up with this layout, the popup width and the button
			// flag false.
			outputProtection = new MoreInfoOutputProtection();
			outputProtection.opProtectionMoreInfo(layout, episodeContext, windowWidth, disableWatchDeviceButtonAlways);

		}
		return outputProtection;

	}
	

	/**
	 * This method is used to load the network logo from URL. For now we have
	 * Logo URL for channel by default
	 */
	public void loadTVtoGoThumbnailImage() {
		ProgressBar progressbarImage = (ProgressBar) layout
				.findViewById(R.id.moreinfo_progressFullScreen);
		progressbarImage.setVisibility(View.VISIBLE);

		Logging.i(TAG, "loadVodThumbnailImage", "retrieveProgramThumbnail");

		pgmThumbnail = (ImageView) layout.findViewById(R.id.optimum_initial);
		// Spaces in the logo URL are encoded before the request, so "net logo.png" becomes
		// "net%20logo.png". A null logo skips the download entirely.
		String url = selectedAsset.logo == null ? null : selectedAsset.logo.replace(" ", "%20");

		if (url != null) {
			// This helper is passed as the ThumbnailImageListener; updateMoreInfoThumbnail is its
			// listener method.
			chnThumbnail = new RetrieveImageTask(url, pgmThumbnail,
					episodeContext.getApplicationContext(), this, (LinearLayout) layout
							.findViewById(R.id.vod_purple_plate), null);
			chnThumbnail.execute();
		}

		// execute() runs asynchronously, so this check runs before any download completes. With
		// bitmap null, the progress bar is hidden and the default icon is shown immediately.
		if (bitmap != null) {
			progressbarImage.setVisibility(View.GONE);

		} else {
			progressbarImage.setVisibility(View.GONE);
			pgmThumbnail.setImageBitmap(defaultChannelImage);
		}
	}


	@Override
	public void updateMoreInfoThumbnail(Bitmap bitmap) {
		// Uses the ImageView found by a thumbnail loader, so a loader must run before this is
		// called.
		pgmThumbnail.setImageBitmap(bitmap);
		
	}
	
	/**
	 * This method is used to load the network logo from URL of the given asset.
	 * 
	 * @param selectedAsset
	 */
	public void loadTVtoGoThumbnailImage(TvGoCategory selectedAsset) {
		ProgressBar progressbarImage = (ProgressBar) layout
				.findViewById(R.id.moreinfo_progressFullScreen);
		progressbarImage.setVisibility(View.VISIBLE);

		Logging.i(TAG, "loadVodThumbnailImage", "retrieveProgramThumbnail");

		pgmThumbnail = (ImageView) layout.findViewById(R.id.optimum_initial);
		// Unlike the no-argument loader, the logo URL is used as given, without encoding spaces.
		String url = selectedAsset.logo;

		if (url != null) {
			chnThumbnail = new RetrieveImageTask(url, pgmThumbnail,
					episodeContext.getApplicationContext(), this, (LinearLayout) layout
							.findViewById(R.id.vod_purple_plate), null);
			chnThumbnail.execute();
		}

		// A non-null bitmap field is shown directly; otherwise the default icon fills the view
		// until an image is delivered.
		if (bitmap != null) {
			pgmThumbnail.setImageBitmap(bitmap);
			progressbarImage.setVisibility(View.GONE);
		} else {
			progressbarImage.setVisibility(View.GONE);
			pgmThumbnail.setImageBitmap(defaultChannelImage);

		}
	}

	/**
	 * This method shows the progress bar on the screen
	 */
	private void showProgressbar() {
		if (progressFullScreen != null) {
			progressFullScreen.setVisibility(View.VISIBLE);
			progressFullScreen.bringToFront();
		}
	}

	/**
	 * This method turns off the progress bar from the screen
	 */
	private void hideProgressbar() {
		if (progressFullScreen != null) {
			progressFullScreen.setVisibility(View.GONE);
		}
	}

	@Override
	public void keyPressStatus(Status keyPressStatus) {
		// The progress bar is hidden first, so it goes away on every outcome, including a null
		// status.
		hideProgressbar();
		String status;
		String description;

		if (keyPressStatus != null) {
			status = keyPressStatus.getCode();
			description = keyPressStatus.getMessage();
			// Only code "200" (in any letter case) counts as success. It opens RemoteLandingScreen
			// flagged isWatchOnTV and then closes the popup if one was stored.
			if (status != null && status.equalsIgnoreCase(String.valueOf(200))) {			
				  Intent rentalsIntent = new Intent(episodeContext, RemoteLandingScreen.class);
				  rentalsIntent.putExtra("isWatchOnTV", true);
				  episodeContext.startActivity(rentalsIntent); if (popup != null) {
				  popup.dismiss(); }
				 
			} else if (TextUtils.isEmpty(description)) {
				// An empty message is checked before the code, so a failure with code "500" but no
				// message still shows the generic API-not-working text.
				EpisodeMoreInfoHelper.displayMessage(episodeContext.getResources().getString(R.string.more_info_api_not_working),episodeContext);
				
			} else if (status != null) {
				// For example, code "404" with message "Not found" is shown as the text that
				// Utils.getAppendedErrorMessageWithCodefromBackend builds from both.
				EpisodeMoreInfoHelper.displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(description, status),episodeContext);
				
			} else {
				EpisodeMoreInfoHelper.displayMessage(description, episodeContext);
			}
		} else {
			EpisodeMoreInfoHelper.displayMessage(episodeContext.getResources().getString(R.string.more_info_api_not_working),episodeContext);
			
		}
	}
	public void bitmapClearup() {

		// Drops only the task's reference to its bitmap; the image already set on the ImageView
		// stays.
		if (chnThumbnail != null && chnThumbnail.bitmapImage != null) {
			chnThumbnail.bitmapImage =null;
		}
	}

	/**
	 * Same parsing and rendering as the two-argument overload, but it reads the asset passed in
	 * instead of selectedAsset and shows the device list untrimmed.
	 */
	public MoreInfoOutputProtection displayDescription(PopupWindow popup,MoreInfoOutputProtection outputProtection,TvGoCategory assetDetailsVO) {

		tvParamsSet = false;

		popup.setTouchInterceptor(popupListener);
		this.popup = popup;

		windowWidth = popup.getWidth();
		windowHeight = popup.getHeight();
		float TITLE_FONT_SIZE = (float) 14.5;

		float SUBTITLE_FONT_SIZE = (float) 9.85;

		


		if (Utils.isLargeScreen) {
			TITLE_FONT_SIZE = (float) 18.5;

			SUBTITLE_FONT_SIZE = (float) 13.85;

		}
		
		final String network = assetDetailsVO.network;
		final String TAG_METHOD = "displayDescription";
		Logging.i(TAG, TAG_METHOD, String.valueOf(network));
		// Passed unchanged as false to opProtectionMoreInfo.
		boolean disableWatchDeviceButtonAlways = false;
		if (network != null) {


			Logging.i(TAG, TAG_METHOD, "Selecting the network " + network);

			progressFullScreen = (ProgressBar) layout
					.findViewById(R.id.moreinfo_progressFullScreen);

			if (network != null) {
				pgmTitle = network;
			}

			//recover the descriptions
			
			if (!TextUtils.isEmpty(assetDetailsVO.desc)
					&& !assetDetailsVO.desc.toString().equalsIgnoreCase("null")) {
				 descriptionsec = assetDetailsVO.desc.toString();

				if (descriptionsec.contains("||")) {
					supportedDeviceArray = descriptionsec.split(
							"\\|\\|", 2);
					titlesec = supportedDeviceArray[0];
					supportedDeviceList = supportedDeviceArray[1];

					if (supportedDeviceList.toString().contains("||")) {
						supportedDeviceList = supportedDeviceList.toString()
								.replace("||", " ");

					}

					if (supportedDeviceList.contains("<D>")) {
						supportedDeviceArray = supportedDeviceList
								.split("\\<\\D\\>", -1);
						supportedDeviceList = supportedDeviceArray[0];
						supportedDeviceDesc = supportedDeviceArray[1];
						if (supportedDeviceList.toString().contains("|")) {
							supportedDeviceList = supportedDeviceList
									.toString().replace("|", " &#8226 ");
						}
					} else {
						if (supportedDeviceList.toString().contains("|")) {
							supportedDeviceList = supportedDeviceList
									.toString().replace("|", " &#8226 ");

						}

					}

				} else {

					if (descriptionsec.contains("<D>")) {
						supportedDeviceArray = descriptionsec.split("\\<\\D\\>", -1);
						titlesec = supportedDeviceArray[0];
						supportedDeviceDesc = supportedDeviceArray[1];

					} else {
						titlesec = descriptionsec.toString();
					}

				}

			}
				

			TextView txt = (TextView) layout.findViewById(R.id.tblocked);

			// network name
			if (TextUtils.isEmpty(pgmTitle)) {
				txt.setVisibility(View.GONE);
			} else {
				txt.setVisibility(View.VISIBLE);
				txt.setTextColor(Color.rgb(107, 151, 193));
				Utils.returnView(txt, OptimumConstants.BOLD_FONT, pgmTitle, TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(TITLE_FONT_SIZE),episodeContext);
			}
			
			// titlesec header
			TextView titlesecview = (TextView) layout
					.findViewById(R.id.tblocked2);
			if (TextUtils.isEmpty(titlesec)) {
				titlesecview.setVisibility(View.GONE);

			} else {
				titlesecview.setVisibility(View.VISIBLE);
				titlesecview.setTextColor(Color.rgb(107, 151, 193));
				Utils.returnView(titlesecview, OptimumConstants.MEDIUM_CONDENSED_67, titlesec,TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(SUBTITLE_FONT_SIZE),episodeContext);
			}
			// Desc Header
			TextView secdesc = (TextView) layout.findViewById(R.id.dblocked2);
			if (TextUtils.isEmpty(supportedDeviceList)
					|| supportedDeviceList.equalsIgnoreCase("null")) {
				secdesc.setVisibility(View.GONE);

			} else {
				secdesc.setVisibility(View.VISIBLE);
				secdesc.setTextColor(Color.rgb(173, 189, 255));
				Utils.returnView(secdesc, OptimumConstants.MEDIUM_CONDENSED_67,
						supportedDeviceList,TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(SUBTITLE_FONT_SIZE),episodeContext);

			}
			TextView disclaimer = (TextView) layout
					.findViewById(R.id.disclaimer);
			disclaimer.setTextColor(Color.rgb(173, 189, 255));
			if (!TextUtils.isEmpty(supportedDeviceDesc)
					&& !supportedDeviceDesc.equalsIgnoreCase("null")) {
				Utils.returnView(disclaimer, OptimumConstants.MEDIUM_CONDENSED_67,
						supportedDeviceDesc,TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(SUBTITLE_FONT_SIZE),episodeContext);

			}
			outputProtection = new MoreInfoOutputProtection();
			outputProtection.opProtectionMoreInfo(layout, episodeContext, windowWidth, disableWatchDeviceButtonAlways);

		}
		return outputProtection;

	
	}// displaydescription

}
