/*
 * Shows a channel's more-info popup over a full-screen fade layer and handles the actions offered
 * in it. displayChannelPopup builds both windows and starts two background tasks, one for the
 * channel data and one for the IP check. displayChannelInfo draws the data only once both have
 * reported, whichever arrives last, using the receivedIpCheckStatus and awaitingIPCheck pair. Each
 * button hands off to a task or request whose callback comes back here: pairing to
 * setStbPairingStatus, key presses to keyPressStatus, favourites to handleResponse and
 * settingsStatus, PIN entry to onPCPinUnblock. Every way of closing the popup ends in
 * commonDismissListener, which removes the fade layer, notifies the listener and cancels the
 * running tasks.
 */
package com.midarix.optimum2.moreinfo.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.ChannelInfoData;
import com.midarix.optimum2.asynctasks.GetArchiveTask;
import com.midarix.optimum2.asynctasks.IPCheckForReceiver;
import com.midarix.optimum2.asynctasks.KeyPressTask;
import com.midarix.optimum2.asynctasks.MoreInfoHelper;
import com.midarix.optimum2.asynctasks.RetrieveImageTask;
import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.custom.CustomListAdapter;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.epg.TVGrid;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.MoreInfoOutputProtection;
import com.midarix.optimum2.episode.ThumbnailImageListener;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.ChannelInfoVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.settings.CheckPin;
import com.midarix.optimum2.settings.FavouriteChannels;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * More info popup for a channel.
 */
public class ChannelInfo implements ParentalControlsListener,
		ThumbnailImageListener, IPCheckListener,
		HttpResponseHandler {

	/**
	 * TAG and className both resolve to the simple class name. TAG is used for most log lines, and
	 * className for the font, touch and pairing-failure logs.
	 */
	private final String TAG = ChannelInfo.class.getSimpleName();
	private final String className = this.getClass().getSimpleName();

	/**
	 * pw is the channel popup itself. layoutPw is the full-screen fade layer shown beneath it, and
	 * the two are closed together.
	 */
	private PopupWindow pw;
	private PopupWindow layoutPw;
	/**
	 * Root of the inflated channel layout; every findViewById in this class goes through it, so
	 * displayChannelPopup must run before any other instance method touches views.
	 */
	private View chnLayout;
	private Button btnTuneTV;
	private Button btnFav;
	private Button btnEnterPinTitleUnblocked;
	private ImageView imgFav, imgChnBlockTitleUnblocked;
	private ImageView chnLogoImage;
	private TextView enterPin, titleBlocked, descBlocked;
	/**
	 * Set to this in displayChannelPopup and handed to ChannelInfoData, RetrieveImageTask,
	 * SetPairingTask and KeyPressTask as their callback target.
	 */
	private ChannelInfo currItem;
	private ImageButton btnClose;
	/**
	 * Opened on the "optimum" preferences; the out_of_home flag and the OptAppHasNoSTB value are
	 * read from it.
	 */
	public SharedPreferences settings;
	private LinearLayout pcLayoutTitleUnblocked;
	private LinearLayout chnOuterLayout;
	private LinearLayout blockedLayout;
	private LinearLayout llButtonsholder;
	private LinearLayout bottomLayout;
	private RelativeLayout frameChnLogo;
	private Button imgbtnStbList;
	/**
	 * Whether the channel was parentally blocked when the popup was opened. Together with the
	 * global pin and hide-blocked-titles settings it picks the layout in displayChannelInfo, the
	 * logo visibility in stopImageProgressBar and the grid refresh on dismiss.
	 */
	public boolean wasblockedPreviously;
	private RetrieveImageTask chnThumbnail;
	private CustomListAdapter stbListAdapter;
	private TVGrid mTvGrid;
	/**
	 * Index of the STB selected before the picker opened; stbPairingFailure reselects it when
	 * pairing with the new choice fails.
	 */
	private int prevSTB;
	/**
	 * True while the STB picker dialog is open; stops a second touch on the picker button from
	 * opening another dialog.
	 */
	private boolean isStbPopup = false;
	/**
	 * True while the channel popup is showing; displayChannelInfo renders nothing into the popup
	 * when it is false.
	 */
	private boolean isChnPopup = false;
	/**
	 * Derived from the channel's filterMap entry in displayChannelInfo; picks the archive button
	 * label and whether the archive click fetches on-demand content or moves to the archive.
	 */
	private boolean isPremium = false;
	/**
	 * Anchor of the STB picker's pointer shape: the picker button's horizontal centre and its
	 * bottom edge, measured from the popup container's top.
	 */
	private float touchX, touchY;
	/**
	 * Picker position chosen by the user. It is passed to SetPairingTask, and on a successful
	 * pairing it becomes STBHelper.selectStb.
	 */
	private int selectedVal;
	/**
	 * Display density; the STB list height is computed from it as a multiple of per-item sizes.
	 */
	private float scale;
	private int windowWidth;
	/**
	 * Grey text colour for buttons that are shown but cannot be used.
	 */
	private int disabledColor;
	/**
	 * Must be an Activity: it is cast to Activity for window metrics, view lookup and error
	 * dialogs.
	 */
	private Context chCtxt;
	private String callsign;
	/**
	 * Read from OptAppHasNoSTB with an empty value treated as "N". Only "N" enables the normal
	 * set-top-box handling; any other value disables Watch on TV and the picker.
	 */
	private String optAppNoStb;
	/**
	 * Out-of-home mode, read from preferences on each displayChannelPopup; it disables Watch on TV
	 * and the picker.
	 */
	private boolean outOfHomeFlag = false;
	/**
	 * For out-of-home users, whether this channel may still be watched on the device; when false,
	 * Watch on Phone is disabled as well.
	 */
	private boolean enableWatchPhForOOHUsers = false;
	/**
	 * Last channel data received. It stays set even while waiting for the IP check, so
	 * updateIPStatus can replay it, and the click handlers read it later.
	 */
	private ChannelInfoVO chnInfoVO;
	/**
	 * These three flags are static and shared by every popup. Each call to streamblechannel or
	 * streamblechannel_tvtogo overwrites them, so they must be refreshed for the current channel
	 * right before they are read.
	 */
	public static boolean subcribed = false;
	public static boolean premium = false;
	public static boolean streamablech = false;
	private VolleyRequestManager requestManager;
	/**
	 * Set once the IP check reports; from then on displayChannelInfo renders at once instead of
	 * parking its data.
	 */
	private boolean receivedIpCheckStatus = false;
	/**
	 * Set when channel data arrived before the IP check; updateIPStatus then calls
	 * displayChannelInfo with the parked chnInfoVO.
	 */
	private boolean awaitingIPCheck = false;
	public static String allFavChannelsRemoved;

	/**
	 * Background tasks started by this popup
	 */
	ChannelInfoData channelInfoTask;
	/**
	 * Task references are kept only so that clearup can cancel whatever is still running when the
	 * popup closes.
	 */
	KeyPressTask keyPressTask;
	SetPairingTask setPairing;
	MoreInfoOutputProtection outputProtection;

	/**
	 *
	 * @param mCon
	 *            :Context of Activity to set up new Popup window
	 */
	public ChannelInfo(Context mCon) {
		// The context must be an Activity, because displayChannelPopup and the error dialogs cast
		// it.
		chCtxt = mCon;

		// The request manager is given this object as its response handler, so favourites results
		// come back through handleResponse.
		requestManager=new VolleyRequestManager(this,chCtxt);
	}

	/**
	 * Stores only the dismiss listener. chCtxt is assigned later by displayChannelPopup.
	 * requestManager, used for the favourites request, is then created by that request.
	 */
	public ChannelInfo(Object moreInfoListener) {
		// The dismiss listener casts this object to MoreInfoDismissListener, so any other type
		// fails with a ClassCastException when the popup closes.
		this.moreInfoListener = moreInfoListener;
	}

	/**
	 * Onclick listener for Buttons added under channel info popup window
	 */
	private OnClickListener chnInfoClickListener = new OnClickListener() {

		// One listener serves Watch on Phone, Watch on TV, the favourites button, the
		// title-unblock PIN button and the archive button, switching on the clicked view's id.
		@Override
		public void onClick(View v) {

			/**
			 * Switch to be done to determine click --watch TV --watch Phone --
			 * Add Fav --Remove Fav --Pin Entry
			 */
			int selectedView = v.getId();
			switch (selectedView) {

			// Watch on Phone checks the channel against filterMap. If it is not subscribed, error
			// MI110 is shown; if it is subscribed but not streamable, error MI111 is shown;
			// otherwise the flip animation runs and the live TV player starts.
			case R.id.TunePhone:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelMoreinfo_WatchOnPhoneButton
								.toString());
				OmnitureData
						.send(OmnitureData.PageNameEnum.GuideNtwrkPane
								+ " | MoreInf | WatchonDevice", chCtxt,
								OptimumApplication.getInstance());
				// Start time for the log line that measures how long it takes to reach the flip
				// animation.
				long sttime = System.currentTimeMillis();
				// Must run before subcribed and streamablech are read: they are static and may
				// still hold the values of another channel.
				ChannelInfo.streamblechannel((int) chnInfoVO.getChannelNumber());
				// Records the chosen channel in the quick guide's shared selection.
				QuickGuideScrollView.gSelectedChannel = (int) chnInfoVO
						.getChannelNumber();
				if (subcribed) {
					if (streamablech) {
						rotater();
						long endt = System.currentTimeMillis();
						Logging.d(TAG, "RESPONSE TIME",
								"response time for rotation after clicking on watchonphone"
										+ (endt - sttime) + "milliseconds");
					} else {
						Logging.d(TAG, "CHANNEL NOT PLAYABLE", "not playable");
						ErrorDialog errDialog = new ErrorDialog(
								(Activity) chCtxt,
								"This channel is currently not viewable on this device. (Error MI111)",
								PopupType.EPG, 200, windowWidth, 1);
						// Pressing OK closes both the error dialog and the channel popup; closing
						// the popup runs commonDismissListener, which also removes the fade layer
						// and cancels tasks.
						final Dialog errorDialogHolder = errDialog
								.createBlankDialog();

						errDialog.popupOk
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										errorDialogHolder.dismiss();
										pw.dismiss();
										isChnPopup = false;
									}
								});
						errorDialogHolder.show();
					}

				} else {
					// Reached when the channel has no filterMap entry at all, which
					// streamblechannel treats as not subscribed.
					Logging.d(TAG, "CHANNEL SUBSCRIPTION", "NOT SUBSCRIBED");
					ErrorDialog errDialog = new ErrorDialog(
							(Activity) chCtxt,
							"Your service level does not include this channel. Please call (555) 010-0100 to subscribe. (Error MI110)",
							PopupType.EPG, 200, windowWidth, 1);
					final Dialog errorDialogHolder = errDialog
							.createBlankDialog();

					errDialog.popupOk
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									errorDialogHolder.dismiss();
									pw.dismiss();
									isChnPopup = false;
								}
							});
					errorDialogHolder.show();
				}
				break;

			// -------------------TuneTV------------------------------//

			case R.id.TuneTV:

				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelMoreinfo_WatchOnTvButton
								.toString());
				OmnitureData.send(OmnitureData.PageNameEnum.GuideNtwrkPane
						+ " | MoreInf | WatchonTV", chCtxt,
						OptimumApplication.getInstance());
				// The spinner is hidden again only by keyPressStatus, once a started key-press
				// task reports back.
				ProgressBar progressbarStb = (ProgressBar) chnLayout
						.findViewById(R.id.chn_progress_main);
				progressbarStb.setVisibility(View.VISIBLE);
				// Sends the channel's key sequence to the paired set-top box, or only logs when no
				// box is paired.
				keyPressAPICall();
				break;

			// ---------------Fav Button clicked----------------------//

			case R.id.fav_button:
				// The spinner stays up until settingsStatus handles the server's answer to the
				// favourites request.
				ProgressBar progressbarFavBtn = (ProgressBar) chnLayout
						.findViewById(R.id.chn_progress_main);
				progressbarFavBtn.setVisibility(View.VISIBLE);
				// The button label is the only record of the current state: "Add FAV" means the
				// channel is not a favourite yet. displayChannelInfo and settingsStatus keep the
				// label in step.
				if ("Add FAV".equals(btnFav.getText())) {

					CrashlyticsHelper
							.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelMoreinfo_AddFavButton
									.toString());
					OmnitureData.send(OmnitureData.PageNameEnum.GuideNtwrkPane
							+ " | MoreInfAdd FAV", chCtxt,
							OptimumApplication.getInstance());

					// The shared favourites map is changed before the server answers, and
					// settingsStatus undoes the change if the request fails. containsKey prevents
					// a duplicate add, and the map is created when it does not exist yet.
					if (SettingsUtils.favoritesMap != null) {
						if (!SettingsUtils.favoritesMap.containsKey(chnInfoVO
								.getCallsign())) {
							SettingsUtils.favoritesMap.put(
									chnInfoVO.getCallsign(),
									(int) chnInfoVO.getChannelNumber());
							Logging.d(TAG,
									"SettingsUtils.favoritesMap.toString() : ",
									" "
											+ SettingsUtils.favoritesMap
													.toString());
						}
					} else {
						SettingsUtils.favoritesMap = new HashMap<String, Integer>();
						SettingsUtils.favoritesMap.put(
								chnInfoVO.getCallsign(),
								(int) chnInfoVO.getChannelNumber());
						Logging.d(TAG,
								"SettingsUtils.favoritesMap.toString() : ",
								" "
										+ SettingsUtils.favoritesMap.toString());
					}
				} else {
					CrashlyticsHelper
							.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelMoreinfo_RemoveFavButton
									.toString());
					OmnitureData.send(OmnitureData.PageNameEnum.GuideNtwrkPane
							+ " | MoreInfRemove FAV", chCtxt,
							OptimumApplication.getInstance());
					// Removal also changes the map first; if no map exists there is nothing to
					// remove, but the request is still sent.
					if (SettingsUtils.favoritesMap != null) {
						SettingsUtils.favoritesMap.remove(chnInfoVO
								.getCallsign());
					}
				}
				// The request body is built by the settings parser. Its response is parsed in
				// handleResponse and passed to settingsStatus.
				String body=SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsFavorites");
				// The request manager is null when this object was built with the listener
				// constructor, so it is created on first use.
				if (requestManager == null)
					requestManager = new VolleyRequestManager(ChannelInfo.this, chCtxt);
				requestManager.sendRequest(APIName.SETNETWORKSETTINGS, FavouriteChannels.class.getSimpleName(), body, VolleyRequestManager.RequestType.POSTXML);
				break;

			// -----------------Pin Entry----------------------------//

			case R.id.chn_info_title_unblock_enter_pin:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelMoreinfo_EnterPinButton
								.toString());
				// The title-unblock PIN button passes false here, while the PIN button in the
				// fully blocked layout passes true; onPCPinUnblock receives the matching flag.
				CheckPin checkPinPopup = new CheckPin(chCtxt, ChannelInfo.this,
						false);
				checkPinPopup.inflatePinPopup();
				break;

			case R.id.OnDemandArchive:
				CrashlyticsHelper
						.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelMoreinfo_OnDemandArchive
								.toString());
				OmnitureData.send(OmnitureData.PageNameEnum.GuideNtwrkPane
						+ " | MoreInf | TVtoGo", chCtxt,
						OptimumApplication.getInstance());

				Logging.d(TAG, "ChnInfo - watch Phone clicklistener", "Premium  : "+isPremium+"  | callsign  : "+chnInfoVO.getCallsign());
				// Code to do in case of On Demand
				int channelNumber = (int) chnInfoVO.getChannelNumber();
				// A channel number of 0 is replaced by one derived from the callsign.
				// Integer.parseInt throws NumberFormatException if that helper does not return
				// digits.
				if (channelNumber == 0) {
					channelNumber = Integer.parseInt(Utils
							.getChNumbFromCallsign(chnInfoVO.getCallsign()));
				}
				// Premium channels fetch their on-demand listing by callsign and leave the popup
				// open. Other channels move the guide to the archive and close the popup.
				if (isPremium) {
					Logging.d(TAG, "ChnInfo - watch Phone clicklistener", "Getting into if loop | Premium  : "+isPremium);
					// The "moreInfo" source tag and the grid are passed to the archive task, which
					// takes over from here.
					GetArchiveTask task = new GetArchiveTask("moreInfo",
							mTvGrid, chCtxt);
					task.execute(new String[] { chnInfoVO.getCallsign() });
				} else {
					Logging.d(TAG, "ChnInfo - watch Phone clicklistener", "Getting into else loop | Premium  : "+isPremium);
					// With a guide grid it scrolls in place; without one the guide activity is
					// started with the channel number in the ARCHIVE extra.
					if (mTvGrid != null) {
						mTvGrid.moveToArchive(channelNumber);
					} else {
						// No guide grid available, open the guide at the
						// archive of this channel
						Intent i = new Intent(chCtxt, EPGGRIDActivity.class);
						i.putExtra("ARCHIVE", channelNumber);
						chCtxt.startActivity(i);
					}
					pw.dismiss();
				}
				break;

			}
		}
	};

	/**
	 * Shared by the close button and, on large screens, the whole close area. Any touch event
	 * closes the popup, and the grid is first brought back in line with the favourites filter. The
	 * listener returns false, so the event is not consumed.
	 */
	private View.OnTouchListener commonTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Logging.i("EpisodeMoreInfo", "XButtonClear", "onTouch");
			// check if the appliedFilterLabel is FAVORITES

			if (mTvGrid != null && SettingsUtils.favoritesMap != null) {
				// With the FAVORITES filter on and favourites left, the favourites are redrawn.
				// With none left, the filter label is cleared and all channels are shown, so the
				// grid is never filtered down to nothing.
				if (mTvGrid.mActivity.appliedFilterLabel.getText().toString()
						.equals("FAVORITES")
						&& (SettingsUtils.favoritesMap.size() > 0)) {
					mTvGrid.mCalc.displayFavoriteChannels();
					mTvGrid.triggerScrollComputations();
				}

				else if ((SettingsUtils.favoritesMap.size() == 0)
						&& (mTvGrid.mActivity.appliedFilterLabel.getText()
								.toString()
								.equalsIgnoreCase("FAVORITES"))) {
					mTvGrid.mActivity.appliedFilterLabel.setText("");
					mTvGrid.mCalc.displayAllChannels();
					mTvGrid.invalidateGrid();
				}

			}

			// Dismissing pw also fires commonDismissListener, which cancels tasks and notifies the
			// listener.
			pw.dismiss();

			isChnPopup = false;
			layoutPw.dismiss();
			return false;
		}
	};
	/**
	 * Notified when the popup is dismissed.
	 */
	private Object moreInfoListener;

	/**
	 * Runs on every dismissal of pw, whatever caused it: close touch, an error dialog's OK,
	 * tuning, or closePopup.
	 */
	private PopupWindow.OnDismissListener commonDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			Logging.i("Channel", "Dismiss", "Dismiss listener");
			layoutPw.dismiss();
			isChnPopup = false;

			// When a blocked channel was opened with hide-blocked-titles ON, the guide recomputes
			// its parental-control state, since a PIN may have been entered here.
			if (wasblockedPreviously
					&& SettingsUtils.hideBlockedTitles != null
					&& SettingsUtils.hideBlockedTitles
							.equalsIgnoreCase("ON") && mTvGrid != null
					&& mTvGrid.mCalc != null) {
				mTvGrid.mCalc.refreshEPGPCChange();
			}
			// Notifies the registered owner with both flags false.
			if (moreInfoListener != null) {
				((MoreInfoDismissListener) moreInfoListener).onMoreInfoDismiss(
						false, false);
			}
			// Must come last: it cancels the data, logo, pairing and key-press tasks, so no late
			// callback touches this popup's views.
			clearup();
		}
	};

	/**
	 * Displays the channel more info popup and starts loading the channel
	 * data.
	 */
	public void displayChannelPopup(Context channelContext, int tribuneId, long channelNumb,
			String channelName, boolean wasBlocked, TVGrid tvGrid) {

		// Order matters: the fields and the fade layer come first, then the popup, output
		// protection and views, and only then are the two tasks started, because their callbacks
		// use the views set up here.
		disabledColor = Color.parseColor("#808080");
		EpisodeMoreInfo.isVideo = true;

		// Popup size adjustments, larger on large screens
		int PW_ADJ_HEIGHT = 45;
		int PW_ADJ_WIDTH = 20;
		if (Utils.isLargeScreen) {
			PW_ADJ_HEIGHT = 88;
			PW_ADJ_WIDTH = 50;
		}
		// Shared flag read elsewhere by the episode more-info code.
		EpisodeMoreInfo.moreInfoClassifier = 10;

		chCtxt = channelContext;
		wasblockedPreviously = wasBlocked;
		mTvGrid = tvGrid;

		// Closes the guide's turbo-scroll overlay so it does not stay over the popup.
		if (mTvGrid != null) {
			if (mTvGrid.gTurboScrollVisible) {
				mTvGrid.dismissTurbo();
			}
		}

		// this is used for getting the scale value to convert dp to pixels
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) chCtxt).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Density used later to size the STB picker list.
		scale = metrics.density;
		settings = chCtxt.getSharedPreferences("optimum",
				Context.MODE_PRIVATE);
		currItem = this;
		LayoutInflater inflater = (LayoutInflater) chCtxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/* for fade bg popup */
		LayoutInflater inflaterPopup = (LayoutInflater) chCtxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; PopupWindow becomes its container.
		chnLayout = inflater.inflate(R.layout.channel_info, null);

		View layoutPopup = inflaterPopup.inflate(R.layout.fadepopup,
				(ViewGroup) ((Activity) chCtxt).findViewById(R.id.fadePopup));

		int width = ((Activity) chCtxt).getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = ((Activity) chCtxt).getWindowManager().getDefaultDisplay()
				.getHeight();

		// The popup height runs to the bottom of the drawer minus the margin. For example, with
		// the drawer bottom at 1200 and gScale 2 on a normal screen, the height is 1200 − 45×2 =
		// 1110.
		Rect drawerRect = TVGridUtils
				.locateView(((Activity) channelContext).findViewById(R.id.drawer));
		@SuppressWarnings("deprecation")
		int heightEpisode = (int) (drawerRect.bottom- PW_ADJ_HEIGHT
				* TVGridUtils.gScale);
		// The fade layer fills the screen and is shown first, so the channel popup sits above it.
		layoutPw = new PopupWindow(layoutPopup, width, height, true);
		layoutPw.showAtLocation(layoutPopup, Gravity.CENTER, 0, 0);
		layoutPw.setOutsideTouchable(false);

		/* for fade bg popup end */
		pw = new PopupWindow(chnLayout, width - PW_ADJ_WIDTH,
				heightEpisode, true);
		// The popup gets a translucent white background drawable.
		pw.setBackgroundDrawable( new PaintDrawable( chCtxt.getResources().getColor(R.color.transparent_white) ) );
		pw.showAtLocation(chnLayout, Gravity.CENTER, 0, 0);
		isChnPopup = true;
		// The popup width is reused to size the error dialogs and the STB picker.
		windowWidth = pw.getWidth();
		boolean disableWatchButtonsAlways = false;

		// For out-of-home users the watch buttons are passed in as always disabled, unless the
		// channel is streamable for them.
		outOfHomeFlag = settings.getBoolean("out_of_home", false);
		if (outOfHomeFlag) {
			enableWatchPhForOOHUsers = MoreInfoHelper
					.getStreambleStatusForOOHUsers(String
							.valueOf(channelNumb));
			if (!enableWatchPhForOOHUsers) {
				disableWatchButtonsAlways = true;
			} else
				disableWatchButtonsAlways = false;
		}

		// The output-protection helper works on the popup's layout; outputProtectionClearup
		// releases it on dismiss.
		outputProtection = new MoreInfoOutputProtection();
		outputProtection.opProtectionMoreInfo(chnLayout, chCtxt, windowWidth,
				disableWatchButtonsAlways);
		// Set before any other path can close pw, so every close reaches the cleanup.
		pw.setOnDismissListener(commonDismissListener);
		imgChnBlockTitleUnblocked = (ImageView) chnLayout
				.findViewById(R.id.chn_logo_blocked);

		// On large screens the whole close area reacts to touch, not just the small close button.
		if (Utils.isLargeScreen)

		{
			RelativeLayout rlay = (RelativeLayout) chnLayout
					.findViewById(R.id.close_channel_layout);
			rlay.setClickable(true);
			rlay.setOnTouchListener(commonTouchListener);

		}
		btnClose = (ImageButton) chnLayout
				.findViewById(R.id.close_channel_more_info);

		btnClose.setOnTouchListener(commonTouchListener);

		chnOuterLayout = (LinearLayout) chnLayout
				.findViewById(R.id.channelLayout);
		enterPin = (TextView) chnLayout
				.findViewById(R.id.channel_info_pc_enter_pin);
		titleBlocked = (TextView) chnLayout.findViewById(R.id.tchannelblocked);
		titleBlocked.setTextColor(android.graphics.Color.parseColor("#4CC7DD"));
		descBlocked = (TextView) chnLayout.findViewById(R.id.tdescblocked);
		descBlocked.setTextColor(android.graphics.Color.parseColor("#DADADA"));

		// The PIN text is styled as a button; it is made clickable below.
		enterPin.setBackgroundResource(R.drawable.custom_button);

		btnEnterPinTitleUnblocked = (Button) chnOuterLayout
				.findViewById(R.id.chn_info_title_unblock_enter_pin);
		btnEnterPinTitleUnblocked.setOnClickListener(chnInfoClickListener);
		btnEnterPinTitleUnblocked.setBackgroundResource(R.drawable.custom_button);

		pcLayoutTitleUnblocked = (LinearLayout) chnOuterLayout
				.findViewById(R.id.chn_info_pcbutton_layout);

		// Common font size calculation
		float BUTTON_FONT_SIZE = Utils.calculateFontSize(13.0f);
		// Large screens use a fixed 21sp for the PIN buttons instead of the calculated size.
		if (Utils.isLargeScreen) {
			BUTTON_FONT_SIZE = 21.0f;
		}

		Utils.returnView(btnEnterPinTitleUnblocked,
				OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP, BUTTON_FONT_SIZE,
				chCtxt);
		Utils.returnView(enterPin, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
				BUTTON_FONT_SIZE, chCtxt);

		Utils.returnView(titleBlocked, OptimumConstants.BOLD_FONT, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(14.5f),
				chCtxt);

		Utils.returnView(descBlocked, OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(12.65f),
				chCtxt);

		// The blocked layout starts hidden; displayChannelInfo shows it only for blocked channels
		// with both the PIN and hide-blocked-titles settings ON.
		blockedLayout = (LinearLayout) chnLayout
				.findViewById(R.id.channel_info_parental_controls_layout);
		blockedLayout.setVisibility(View.GONE);

		// Pin entry stays disabled until the channel info has been loaded
		enterPin.setEnabled(false);
		// Until the channel data is loaded the PIN text cannot be clicked and is drawn grey;
		// displayChannelInfo enables it on success.
		enterPin.setTextColor(disabledColor);

		// The PIN entry of the fully blocked layout passes true, so onPCPinUnblock reveals the
		// hidden content.
		enterPin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckPin checkPinPopup = new CheckPin(chCtxt,
						ChannelInfo.this, true);
				checkPinPopup.inflatePinPopup();
			}

		});

		// omniture
		EpisodeMoreInfo.omniture(channelContext);

		// Must run before displayChannelInfo, which uses the view fields looked up here.
		initiateViews();

		// The data task reports back to currItem, which is this popup.
		channelInfoTask = new ChannelInfoData(channelContext, tribuneId,
				channelNumb, channelName, currItem);
		channelInfoTask.execute();
		
		// The channel info is shown once the IP check has also completed
		IPCheckForReceiver ipTask = new IPCheckForReceiver(chCtxt,ChannelInfo.this);
		// The IP check reports back through updateIPStatus. If it finishes after the data, it
		// replays the parked data through displayChannelInfo; if it finishes first, the data
		// renders as soon as it arrives.
		ipTask.execute();
	}

	/**
	 * Looks up the views that displayChannelInfo, the picker and the flip code use later.
	 */
	private void initiateViews() {
		chnOuterLayout = (LinearLayout) chnLayout
				.findViewById(R.id.channelLayout);
		frameChnLogo = (RelativeLayout) chnLayout
				.findViewById(R.id.imageFrame);
		llButtonsholder = (LinearLayout) chnLayout
				.findViewById(R.id.buttonsHolder);
		bottomLayout = (LinearLayout) chnLayout
				.findViewById(R.id.bottomHolder);
		btnTuneTV = (Button) chnLayout.findViewById(R.id.TuneTV);
		// handling the station icon
		imgbtnStbList = (Button) chnLayout.findViewById(R.id.stb_list_select);
		// handling the channel logo
		chnLogoImage = (ImageView) chnLayout.findViewById(R.id.chn_logo);
		imgFav = (ImageView) chnLayout.findViewById(R.id.fav_indicator);
		btnFav = (Button) chnLayout.findViewById(R.id.fav_button);

		// Keep the button text as set, without the all caps transformation
		btnTuneTV.setTransformationMethod(null);
		// Clearing the transformation method keeps button text as set, so "Watch on TV" and the
		// STB name are not changed to capitals.
		imgbtnStbList.setTransformationMethod(null);
		btnFav.setTransformationMethod(null);
	}

	/**
	 * Once data is fetched ChannelInfoData Object is used to display the
	 * content on popup window
	 */
	public synchronized void displayChannelInfo(ChannelInfoVO chnInfoVO) {
		// Reset here and set back to true only if the TV to GO scan below finds this channel. It
		// is a shared flag, so other screens see the latest popup's result.
		Utils.isNetworkAvailable = false;
		// Wait for the IP check before showing the channel info
		
		if (!receivedIpCheckStatus) {
			// Channel data arrived before the IP check: it is parked, and updateIPStatus calls
			// this method again with it.
			awaitingIPCheck = true;
			this.chnInfoVO = chnInfoVO;
		} else {
			// Smaller screens use calculated font sizes; large screens override them with fixed
			// sizes.
			float BUTTON_FONT_SIZE = Utils.calculateFontSize(7.8f);
			float PROG_TITLE_FONT_SIZE = 14.5f;
			float DESC_FONT_SIZE = 9.85f;
			if (Utils.isLargeScreen) {
				BUTTON_FONT_SIZE = 21.0f;
				PROG_TITLE_FONT_SIZE = 16.5f;
				DESC_FONT_SIZE = 11.85f;

			}
			// If the popup was already closed, nothing is drawn into it, but the archive-button
			// setup below still runs.
			if (isChnPopup) {
				// A null result or isSuccess false falls through to the "more info unavailable"
				// error at the end.
				if (chnInfoVO != null && chnInfoVO.isSuccess) {
					this.chnInfoVO = chnInfoVO;
					Button btnTunePhone = (Button) chnLayout
							.findViewById(R.id.TunePhone);

					btnTunePhone.setTransformationMethod(null);

					// The callsign is kept for the logo URL and for the live TV intent started by
					// rotater.
					callsign = chnInfoVO.getCallsign();

					// Channel info is loaded, enable the pin entry
					enterPin.setEnabled(true);
					// PIN entry becomes usable only now that the channel data exists.
					enterPin.setTextColor(Color.parseColor("#DADADA"));

					// For a blocked channel with the PIN setting ON: with hide-blocked-titles ON
					// the blocked layout replaces everything; with it OFF the normal content
					// stays, with the blocked logo image and a PIN button. Otherwise no blocked
					// view is shown.
					if ((wasblockedPreviously)
							&& (SettingsUtils.pinONOff != null)
							&& SettingsUtils.pinONOff
									.equalsIgnoreCase("ON")) {
						Logging.d(TAG, "[on create]", "Parental Blocked");
						// For a blocked channel the blocked layout is shown
						// only if the hide blocked titles option is ON
						if (SettingsUtils.hideBlockedTitles != null
								&& SettingsUtils.hideBlockedTitles
										.equalsIgnoreCase("ON")) {
							// Only the blocked message and its PIN entry remain; the next check
							// hides the channel content.
							blockedLayout.setVisibility(View.VISIBLE);
						} else {
							blockedLayout.setVisibility(View.GONE);
							imgChnBlockTitleUnblocked
									.setVisibility(View.VISIBLE);
						}
					} else {
						Logging.d(TAG, "[on create]", "Not blocked ");
						blockedLayout.setVisibility(View.GONE);
					}

					// Same case as the blocked layout above: the channel content, buttons and logo
					// are hidden until onPCPinUnblock with true shows them again.
					if (wasblockedPreviously
							&& SettingsUtils.pinONOff != null
							&& SettingsUtils.pinONOff
									.equalsIgnoreCase("ON")
							&& SettingsUtils.hideBlockedTitles != null
							&& SettingsUtils.hideBlockedTitles
									.equalsIgnoreCase("ON")) {
						Logging.i(TAG, "displayChannelInfo", "Channel Blocked");
						// All four content areas are hidden together; onPCPinUnblock must show all
						// four again.
						chnOuterLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						llButtonsholder.setVisibility(View.GONE);
						frameChnLogo.setVisibility(View.GONE);
					} else

					{
						// Blocked with PIN ON but titles not hidden: the PIN row replaces the
						// watch buttons. INVISIBLE keeps the button row's space, so the layout
						// does not shift when the buttons return.
						if (wasblockedPreviously
								&& SettingsUtils.pinONOff != null
								&& "ON"
										.equalsIgnoreCase(SettingsUtils.pinONOff)) {
							pcLayoutTitleUnblocked.setVisibility(View.VISIBLE);
							llButtonsholder.setVisibility(View.INVISIBLE);
						} else {
							pcLayoutTitleUnblocked
									.setVisibility(View.INVISIBLE);
							llButtonsholder.setVisibility(View.VISIBLE);
						}
						chnOuterLayout.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.VISIBLE);
						frameChnLogo.setVisibility(View.VISIBLE);
					}

					// ---------------custom buttons for popup window-------------------//
					btnTunePhone.setBackgroundResource(R.drawable.custom_button);
					// Each touch listener is a new instance that turns the text black while
					// pressed and white on release or cancel.
					btnTunePhone.setOnTouchListener(new CustomTouchListener());
					btnTuneTV.setBackgroundResource(R.drawable.custom_button);
					btnTuneTV.setOnTouchListener(new CustomTouchListener());
					imgbtnStbList.setBackgroundResource(R.drawable.custom_button);

					ViewGroup.LayoutParams imgLayoutParams = imgbtnStbList
							.getLayoutParams();

					Logging.i(TAG, "windowWidth ", " " + windowWidth);
					Logging.i(TAG, "imgLayoutParams.width ", " "
							+ imgLayoutParams.width);

					ImageView imgHD = (ImageView) chnLayout
							.findViewById(R.id.hd_indicator);
					// The HD badge is only ever hidden here, never shown, so it keeps the layout's
					// default visibility for HD channels.
					if (!chnInfoVO.isHD()) {
						imgHD.setVisibility(View.GONE);
					}

					btnFav.setBackgroundResource(R.drawable.custom_btn_for_favourite);
					btnFav.setOnTouchListener(new CustomTouchListener());
					// The label set here is what the favourites click and settingsStatus later
					// read as the current state.
					if (chnInfoVO.isFav()) {
						btnFav.setText("Remove FAV");
						Logging.i(TAG, "Fav in popup", "FAv ");
						btnFav.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								0);
					} else {
						imgFav.setVisibility(View.GONE);
						btnFav.setText("Add FAV");
						btnFav.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.channel_info_fav, 0);
					}
					btnFav.setOnClickListener(chnInfoClickListener);

					// The main spinner is hidden once the data has been drawn.
					ProgressBar progressFullScreen = (ProgressBar) chnLayout
							.findViewById(R.id.chn_progress_main);
					progressFullScreen.setVisibility(View.GONE);

					// Setting up the channel logo in channel details popup
					LinearLayout llTop = (LinearLayout) chnLayout
							.findViewById(R.id.channelTopLayout);
					llTop.getLayoutParams();

					// When no logo URL can be built, the fallback image is shown straight away and
					// the logo spinner is stopped.
					String url_img = Utils.getAppendedURLforProgramLogo(callsign,chCtxt);

					Logging.d(TAG, "displayChannelInfo",
							"Channel Logo Url is :" + url_img);
					try {
						if (url_img != null) {
							// send call to class that fetches the image and
							// passes it to current object
							chnThumbnail = new RetrieveImageTask(url_img,
									chnLogoImage, chCtxt.getApplicationContext(),
									currItem, null, chnInfoVO.getCallsign());
							// The image task reports to updateMoreInfoThumbnail, which sets the
							// bitmap or the fallback and stops the logo spinner.
							chnThumbnail.execute();
						} else {
							chnLogoImage.setImageDrawable(chCtxt.getResources()
									.getDrawable(R.drawable.optimum_bkp));
							stopImageProgressBar();
						}

					} catch (Exception e) {
						Logging.e(TAG, "Retrieve image", e);
					}

					// These size values are only logged; they do not change any view.
					float scaledSize10_75 = chCtxt.getResources()
							.getDimensionPixelSize(R.dimen.font_size_10_75_dip);
					Logging.i(className, "FontSize", " " + scaledSize10_75
							+ 0.5);

					float scaledDensity = chCtxt.getResources()
							.getDisplayMetrics().scaledDensity;

					float densityMultiplier = chCtxt.getResources()
							.getDisplayMetrics().density;
					// For example, with density 2 and scaledDensity 2, val = 3440 ÷ 144 ≈ 23.9.
					float val = (float) ((1720.0 * densityMultiplier) / (72.0f * scaledDensity));

					Logging.i(className, "FontSize", " val " + val);
					Logging.i(className, "FontSize", " densityMultiplier "
							+ densityMultiplier);
					Logging.i(className, "FontSize", " scaledDensity "
							+ scaledDensity);

					Utils.returnView(btnTuneTV,
							OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
							BUTTON_FONT_SIZE, chCtxt);

					btnTuneTV.setOnClickListener(chnInfoClickListener);

					String tuneDeviceText = MoreInfoHelper
							.getPlayButtonNomenclature(true);
					Utils.returnView(btnTunePhone,
							OptimumConstants.MEDIUM_CONDENSED_67,
							tuneDeviceText, TypedValue.COMPLEX_UNIT_SP, BUTTON_FONT_SIZE, chCtxt);

					btnTunePhone.setOnClickListener(chnInfoClickListener);
					Utils.returnView(btnFav,
							OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
							BUTTON_FONT_SIZE, chCtxt);

					// The callsign is shown as the title, in the highlight colour.
					TextView tViewCallsign = (TextView) chnLayout
							.findViewById(R.id.callsign);
					tViewCallsign.setTextColor(Color.parseColor("#4CC7DD"));
					tViewCallsign.setText(chnInfoVO.getCallsign());
					Utils.returnView(tViewCallsign, OptimumConstants.BOLD_FONT,
							"", TypedValue.COMPLEX_UNIT_SP, Utils.calculateFontSize(PROG_TITLE_FONT_SIZE),
							chCtxt);

					TextView tViewChnDesc = (TextView) chnLayout
							.findViewById(R.id.chn_desc);
					tViewChnDesc.setTextColor(Color.parseColor("#DADADA"));

					tViewChnDesc.setText(chnInfoVO.getChannelDescription());

					Logging.i(className, "setText",
							"Data " + chnInfoVO.getChannelDescription());

					Utils.returnView(tViewChnDesc,
							OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
							Utils.calculateFontSize(DESC_FONT_SIZE), chCtxt);

					// set up availability of network on TV to GO

					TextView availableTv2Go = (TextView) chnLayout
							.findViewById(R.id.avaialableTvGo);

					// The underline span covers the whole text, from 0 to its length, so the line
					// reads as a link.
					SpannableString availableTvtogoLink = new SpannableString(
							"Network Available on TV to GO");
					availableTvtogoLink.setSpan(new UnderlineSpan(), 0,
							"Network Available on TV to GO".length(), 0);

					availableTv2Go.setText(availableTvtogoLink);

					Utils.returnView(availableTv2Go,
							OptimumConstants.MEDIUM_CONDENSED_67, "", TypedValue.COMPLEX_UNIT_SP,
							Utils.calculateFontSize(DESC_FONT_SIZE), chCtxt);

					// Scans every TV to GO group and category for this channel. A category matches
					// when its live callsign is non-empty, the channel's callsign is non-empty, at
					// least one of its website, store URL or package name is not the literal text
					// "null", and its live callsign contains the channel's callsign, ignoring
					// case.
					for (int i = 0; i < Utils.tvtogoResponse.size(); i++) {
						for (int j = 0; j < Utils.tvtogoResponse.get(i).category
								.size(); j++) {

							String tvgoCallSign = Utils.tvtogoResponse.get(i).category
									.get(j).liveCallsign;
							String websiteUrl = Utils.tvtogoResponse.get(i).category
									.get(j).websiteUrl;
							String playstoreUrl = Utils.tvtogoResponse.get(i).category
									.get(j).androidStoreURL;
							String packageName = Utils.tvtogoResponse.get(i).category
									.get(j).androidPackageName;
							if (!(TextUtils.isEmpty(tvgoCallSign))) {
								if (chnInfoVO.getCallsign() != null
										&& !(TextUtils.isEmpty(chnInfoVO
												.getCallsign()))) {
									if (!websiteUrl
											.equalsIgnoreCase("null")
											|| !playstoreUrl
													.equalsIgnoreCase("null") || !packageName
														.equalsIgnoreCase("null")) {
										// This is a containment test, not equality. For example, a
										// live callsign "ABCHD" matches the channel callsign
										// "abc".
										if (tvgoCallSign.toLowerCase()
												.contains(
														chnInfoVO.getCallsign()
																.toLowerCase())) {
											// A match makes the TV to GO link visible and hands
											// the category to the TV to GO details screen.
											Utils.isNetworkAvailable = true;
											TvToGoCategoryDetailsActivity
													.setTvassets(Utils.tvtogoResponse
															.get(i).category
															.get(j));
											// This break leaves only the inner loop. Later groups
											// are still scanned, and a later match replaces the
											// category passed to setTvassets.
											break;
										}

									}
								}
							}

						}

					}

					if (Utils.isNetworkAvailable) {
						availableTv2Go.setVisibility(View.VISIBLE);
					} else {
						availableTv2Go.setVisibility(View.GONE);
					}

					// Taps on the TV to GO link are handled by the episode more-info click
					// listener.
					EpisodeMoreInfo episodeMoreinfo = new EpisodeMoreInfo(
							chCtxt);
					availableTv2Go.setOnClickListener(episodeMoreinfo.commonClickListener);

					optAppNoStb = settings.getString("OptAppHasNoSTB", "");
					Logging.d("SettingScreen",
							"Checking the optimum app having STB or not",
							"optAppNoStb value " + optAppNoStb);
					// A missing OptAppHasNoSTB value counts as "N".
					if (TextUtils.isEmpty(optAppNoStb)) {
						optAppNoStb = "N";
					}

					if (optAppNoStb.equalsIgnoreCase("N")) {
						// Out of home: Watch on TV and the picker are disabled, and Watch on Phone
						// is disabled too unless the channel is streamable outside the home. The
						// TV label still shows the selected box's name, in grey.
						if (outOfHomeFlag) {
							btnTuneTV.setEnabled(false);
							if (!enableWatchPhForOOHUsers) {
								btnTunePhone.setEnabled(false);
								btnTunePhone.setText(btnTunePhone.getText());
								btnTunePhone.setTextColor(disabledColor);
							}
							imgbtnStbList.setEnabled(false);
							btnTuneTV.setText(btnTuneTV.getText() + "\n"
									+ STBHelper.getSelectedSTBName());
							btnTuneTV.setTextColor(disabledColor);
							imgbtnStbList.setTextColor(Color
									.parseColor("#808080"));
							imgbtnStbList
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, R.drawable.tv_icon_disabled, 0);

						} else {
							// In the home the picker is enabled only with two or more boxes. With
							// exactly one box the label shows it if it is selected, and with none
							// Watch on TV is disabled. An index of -1 leaves the label unchanged.
							int selectedItem = STBHelper.selectStb;
							Logging.i(TAG, "Channel Info",
									Integer.toString(selectedItem));
							if (STBHelper.stbList.size() <= 1) {

								imgbtnStbList.setEnabled(false);

								if (STBHelper.stbList.size() == 1) {
									// selectedItem = -1 means no stb from the
									// list is selected
									if (selectedItem != -1) {
										setBtnWatchTVText(selectedItem);
									}
								} else {
									btnTuneTV.setEnabled(false);
								}
							} else {
								// selectedItem = -1 means no stb from the
								// list is selected
								if (selectedItem != -1) {
									setBtnWatchTVText(selectedItem);

								}
							}
						}
					} else {
						// With any value other than "N", Watch on TV and the picker are disabled
						// in both branches. Only the Watch on Phone handling differs by
						// out-of-home state.
						if (outOfHomeFlag) {
							btnTuneTV.setEnabled(false);
							if (!enableWatchPhForOOHUsers) {
								btnTunePhone.setEnabled(false);
								btnTunePhone.setText(btnTunePhone.getText());
								btnTunePhone.setTextColor(disabledColor);
							}
							imgbtnStbList.setEnabled(false);
							btnTuneTV.setText(btnTuneTV.getText() + "\n"
									+ STBHelper.getSelectedSTBName());
							btnTuneTV.setTextColor(disabledColor);
							imgbtnStbList.setTextColor(Color
									.parseColor("#808080"));
							imgbtnStbList
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, R.drawable.tv_icon_disabled, 0);

						} else {

							btnTuneTV.setEnabled(false);
							imgbtnStbList.setEnabled(false);

							btnTuneTV.setText(btnTuneTV.getText() + "\n"+ STBHelper.getSelectedSTBName());
							btnTuneTV.setTextColor(disabledColor);
							imgbtnStbList.setTextColor(Color
									.parseColor("#808080"));
							imgbtnStbList
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, R.drawable.tv_icon_disabled, 0);

						}
					}

					// Returning false lets every touch reach the popup's own views.
					pw.setTouchInterceptor(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});

					// Any touch event on the picker button opens the STB picker unless it is
					// already open. It returns true, so the button gets no normal click.
					imgbtnStbList.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							CrashlyticsHelper
									.log(CrashlyticsData.CrashlyticsPageNameEnum.ChannelMoreinfo_TvIcon_stbpicker
											.toString());
							if (!isStbPopup) {

								Rect pickerButtonLocation = TVGridUtils
										.locateView(imgbtnStbList);
								Rect parentViewLocation = TVGridUtils
										.locateView(chnLayout
												.findViewById(R.id.chn_info_popup));
								int parentViewTop = parentViewLocation.top;
								int pickerLeft = pickerButtonLocation.left;
								int pickerRight = pickerButtonLocation.right;
								int pickerBottom = pickerButtonLocation.bottom;
								// Integer arithmetic. For example, with the button from 600 to 800
								// and its bottom at 500, and the container top at 100, touchX =
								// 100 + 600 = 700 and touchY = 400.
								touchX = (pickerRight - pickerLeft) / 2
										+ pickerLeft;
								touchY = (float) pickerBottom - parentViewTop;
								// The current selection is remembered so a failed pairing can
								// restore it.
								prevSTB = STBHelper.selectStb;

								// To make background dull
								LinearLayout llBackgnd = (LinearLayout) chnLayout
										.findViewById(R.id.backgndLayout);
								// The alpha stays fixed at 0.65 with zero duration; fillAfter
								// holds it until the dismiss listener applies a 1.0 animation to
								// the same views.
								AlphaAnimation dullAlpha = new AlphaAnimation(
										0.65f, 0.65f);
								dullAlpha.setDuration(0);
								dullAlpha.setFillAfter(true);
								llBackgnd.startAnimation(dullAlpha);
								chnLogoImage.startAnimation(dullAlpha);
								// setting the alpha value at ff to ensure the
								// presence of background color
								btnTuneTV.getBackground().setAlpha(255);
								// Watch on TV and the picker keep a fully opaque background, so
								// they stand out against the dimmed popup.
								imgbtnStbList.getBackground().setAlpha(255);
								btnFav.startAnimation(dullAlpha);
								btnClose.startAnimation(dullAlpha);
								btnTunePhone.startAnimation(dullAlpha);
								LinearLayout llBottom = (LinearLayout) chnLayout
										.findViewById(R.id.bottomHolder);
								llBottom.startAnimation(dullAlpha);

								Logging.i(className, "Touch Interceptor",
										"Touch X : " + touchX + " Touch Y "
												+ touchY);
								int windowHeight = pw.getHeight();
								int actualWidth = ((Activity) chCtxt)
										.getWindowManager()
										.getDefaultDisplay().getWidth();
								// Gap between the screen edge and the popup. For example, 1080 −
								// (1060 − 20) = 40; it widens the list container below.
								int startDialogX = actualWidth
										- (windowWidth - 20);
								int availableSpace;
								// Large screens subtract the space above the anchor, plus 40. For
								// example, a height of 1110 with touchY 400 leaves 750. Other
								// screens allow the whole popup height.
								if (Utils.isLargeScreen) {
									availableSpace = (int) ((float) windowHeight
											- (touchY - 40));
								} else {
									availableSpace = windowHeight;
								}
								int listSize = STBHelper.stbList.size(), totalListLength;

								// Estimated list height in pixels, shown here with scale 2. One
								// box gives 100 + 76 + 35 = 211. Three boxes give (3 − 0.25) × 100
								// + 84 + 80 = 439. More than seven are capped at 820 + 84 + 80 =
								// 984. An empty list also takes the last branch.
								if (listSize == 1) {
									totalListLength = (int) ((float) listSize
											* 50 * scale + (38 * scale + 35));
								} else if (listSize <= 7 && listSize > 1) {
									totalListLength = (int) (((float) listSize - (.55f - .1f
											* (float) listSize))
											* 50 * scale + (42 * scale + 80));
								} else {
									totalListLength = (int) (410f * scale + (42 * scale + 80));
								}
								// The list never grows past the available space.
								int heightSTBList = availableSpace > totalListLength ? totalListLength
										: availableSpace;

								Logging.i(TAG, className, "heightSTBList : "
										+ heightSTBList + " listSize "
										+ listSize + " availableSpace"
										+ availableSpace + " windowHeight"
										+ windowHeight + " totalListLength"
										+ totalListLength + " scale" + scale);

								// A translucent dialog without a title carries the picker, and it
								// is made full screen on large screens.
								final Dialog chnSTBDialog = new Dialog(
										chCtxt,
										android.R.style.Theme_Translucent_NoTitleBar);
								if (Utils.isLargeScreen) {
									chnSTBDialog
											.getWindow()
											.setFlags(
													WindowManager.LayoutParams.FLAG_FULLSCREEN,
													WindowManager.LayoutParams.FLAG_FULLSCREEN);
								}
								chnSTBDialog.setContentView(R.layout.stb_list);

								// The pointer shape and the frame around the list are looked up in
								// the dialog's layout.
								CustomDialogShape custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape);
								final FrameLayout stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder);

								// Setting the dimension of the popup requested
								// for large screens

								// Format is setDimension(int startPointX, int
								// startPointY, int dialogEndX,
								// int dialogHeight,int dialogWidth)
								if (Utils.isLargeScreen) {

									// setDimension takes the anchor, the right edge, the height
									// and the width. Large screens place the shape 20 pixels below
									// the anchor and small screens 30 above. The height margin
									// depends on density and shrinks as the list grows; for
									// example, with five boxes on a high-density large screen it
									// is heightSTBList − (60 − 28).
									if (Utils.isLargeScreenHD
											&& Utils.deviceDensity >= 1.5
											&& listSize > 7) {

										if (Utils.isLargeScreenHD) {
											custom.setDimension((int) touchX,
													(int) touchY + 20,
													actualWidth,
													heightSTBList - 60,
													(windowWidth - (int) (25 * scale)));
										}
									} else if (Utils.isLargeScreenHD
											&& Utils.deviceDensity >= 1.5
											&& listSize <= 7) {
										custom.setDimension(
												(int) touchX,
												(int) touchY + 20,
												actualWidth,
												heightSTBList
														- (60 - (listSize - 1) * 7),
												(windowWidth - (int) (25 * scale)));

									} else if (Utils.isLargeScreen
											&& Utils.deviceDensity < 1.5
											&& Utils.deviceDensity >= 1.0f
											&& listSize > 7) {
										custom.setDimension(
												(int) touchX,
												(int) touchY + 20,
												actualWidth,
												heightSTBList - 70,
												(windowWidth - (int) (20 * scale)));
									} else if (Utils.isLargeScreen
											&& Utils.deviceDensity < 1.5
											&& Utils.deviceDensity >= 1.0f
											&& listSize <= 7) {
										custom.setDimension(
												(int) touchX,
												(int) touchY + 20,
												actualWidth,
												heightSTBList
														- (70 - (listSize - 1) * 3),
												(windowWidth - (int) (20 * scale)));

									} else if (Utils.isLargeScreenHD) {
										custom.setDimension((int) touchX,
												(int) touchY + 20, actualWidth,
												heightSTBList - 60,
												(windowWidth - (int) (25 * scale)));
									} else {
										// 7" Tablet
										// adjustment
										if (listSize > 7) {
											custom.setDimension(
													(int) touchX,
													(int) touchY + 20,
													actualWidth,
													heightSTBList - 60,
													(windowWidth - 20));
										} else {
											custom.setDimension(
													(int) touchX,
													(int) touchY + 20,
													actualWidth,
													heightSTBList
															- (62 - (listSize - 1) * 5),
													(windowWidth - 20));
										}
									}
								} else {
									// Small screens. A density of exactly 2.5 or exactly 1.5
									// matches neither of the first two short-list branches and
									// takes the last one, with its 87 and 7 constants. For
									// example, three boxes at density 2.0 give heightSTBList − 70
									// and a width of windowWidth − 40.
									if (listSize > 7) {
										if (Utils.deviceDensity > 2.5) {
											custom.setDimension(
													(int) touchX,
													(int) touchY - 30,
													actualWidth,
													heightSTBList-80,
													(windowWidth - 20));
										}else{
										custom.setDimension(
												(int) touchX,
												(int) touchY - 30,
												actualWidth,
												heightSTBList-80,
												(windowWidth - (int) (20 * scale)));
										}
									} else {
										if (Utils.deviceDensity > 2.5) {
											custom.setDimension(
													(int) touchX,
													(int) touchY - 30,
													actualWidth,
													heightSTBList
															- (90 - (listSize - 1) * 10),
													(windowWidth - 20));
										} else if (Utils.deviceDensity > 1.5
												&& Utils.deviceDensity < 2.5) {
											custom.setDimension(
													(int) touchX,
													(int) touchY - 30,
													actualWidth,
													heightSTBList
															- (90 - (listSize - 1) * 10),
													(windowWidth - (int) (20 * scale)));

										} else {
											custom.setDimension(
													(int) touchX,
													(int) touchY - 30,
													actualWidth,
													heightSTBList
															- (87 - (listSize - 1) * 7),
													(windowWidth - (int) (20 * scale)));
										}
									}

								}
								// Redraws the shape with its new dimensions.
								custom.invalidate();

								LinearLayout listLayout = (LinearLayout) chnSTBDialog
										.findViewById(R.id.list_layout);
								android.widget.FrameLayout.LayoutParams fp = new android.widget.FrameLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								// The outer container covers the shape from the screen origin: its
								// height is the shape height plus the top offset plus 10 grid
								// units, and its width is the shape width plus the gap on the left
								// plus 10dp.
								fp.height = custom.dialogHeight
										+ custom.startPointY
										+ (int) (10 * TVGridUtils.gScale);
								fp.width = custom.dialogWidth
										+ startDialogX
										+ (int) Utils.dipToPixels(chCtxt, 10);
								listLayout.setLayoutParams(fp);
								ListView stbListview = (ListView) chnSTBDialog
										.findViewById(R.id.stb_listVals);

								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								// The list sits inside the shape. It is 10dp narrower, and shorter
								// by 10dp, or on large screens by 10 or 20dp depending on whether
								// there are at most two boxes. It is offset 5dp in from the
								// shape's corner, below its top offset.
								if (Utils.isLargeScreen) {
									int heightDialog = (int) Utils
											.dipToPixels(
													chCtxt,
													listSize <= 2 ? 10 : 20);
									lp.height = (custom.dialogHeight - heightDialog);
								} else {
									lp.height = (custom.dialogHeight - (int) Utils
											.dipToPixels(chCtxt, 10));
								}
								lp.width = (custom.dialogWidth - (int) Utils
										.dipToPixels(chCtxt, 10));
								lp.setMargins(custom.leftTop
										+ (int) Utils.dipToPixels(chCtxt, 5),
										custom.startPointY
												+ (int) (10 * TVGridUtils.gScale)
												+ (int) Utils
														.dipToPixels(chCtxt, 5),
										0, 0);
								stbListview.setLayoutParams(lp);
								stbListview.setItemsCanFocus(false);
								stbListview
										.setScrollbarFadingEnabled(false);

								// The adapter is given the dialog; on dismiss its isChanged and
								// tPosition fields report what the user picked.
								stbListAdapter = new CustomListAdapter(chCtxt,
										R.layout.stb_item, STBHelper.stbList,
										chnSTBDialog, 1);

								stbListview.setAdapter(stbListAdapter);

								// The dialog closes on a touch outside it or a tap on the holder
								// frame; both paths end in the dismiss listener below.
								chnSTBDialog.setCanceledOnTouchOutside(true);
								chnSTBDialog.show();

								stbPickerHolder
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Logging.i(
														"Channel Info",
														"On Click Listener",
														"STB Dialog dismiss");
												if (isStbPopup) {
													chnSTBDialog.dismiss();
													isStbPopup = false;
												}

											}
										});

								chnSTBDialog
										.setOnDismissListener(new OnDismissListener() {

											@Override
											public void onDismiss(
													DialogInterface dialog) {
												// On dismiss, a changed and valid pick marks the box
												// as unpaired and starts pairing;
												// setStbPairingStatus handles the result. The
												// dimming is then removed from every view that was
												// dimmed.
												isStbPopup = false;

												if (stbListAdapter.isChanged) {

													STBHelper.isStbPaired = false;
													selectedVal = stbListAdapter.tPosition;
													if (selectedVal != -1) {
														ProgressBar progressbarStb = (ProgressBar) chnLayout
																.findViewById(R.id.chn_progress_main);
														progressbarStb
																.setVisibility(View.VISIBLE);
														// Only the reference is replaced; an earlier pairing
														// task is not cancelled here.
														if (setPairing != null)
															setPairing = null;
														setPairing = new SetPairingTask(
																chCtxt,
																selectedVal,
																currItem);
														setPairing.execute();
													}
												}

												// Restore the popup brightness
												AlphaAnimation brightAlpha = new AlphaAnimation(
														1.0f, 1.0f);
												// Full opacity with fillAfter overrides the 0.65
												// alpha still held on these views.
												brightAlpha.setDuration(0);
												brightAlpha.setFillAfter(true);
												llBackgnd
														.startAnimation(brightAlpha);
												chnLogoImage
														.startAnimation(brightAlpha);
												btnFav.startAnimation(brightAlpha);
												btnClose.startAnimation(brightAlpha);
												btnTunePhone.startAnimation(brightAlpha);
												llBottom.startAnimation(brightAlpha);

											}
										});

								// Set only after the dialog is shown, so the guard at the top
								// stops a second dialog.
								isStbPopup = true;
							}
							return true;
						}
					});
				} else {
					// Load failure: pressing OK closes this message and the channel popup.
					ErrorDialog errDialog = new ErrorDialog((Activity) chCtxt,
							chCtxt.getResources().getString(
									R.string.more_info_unavailable),
							PopupType.EPG, 200, windowWidth, 1);
					final Dialog errorDialogHolder = errDialog
							.createBlankDialog();

					errDialog.popupOk
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									errorDialogHolder.dismiss();
									pw.dismiss();
									isChnPopup = false;
								}
							});
					errorDialogHolder.show();
				}
			}
			// The archive button is wired up even when the data failed, but it is made visible
			// only when an archive id exists.
			Button onDemandButton = (Button) chnLayout
					.findViewById(R.id.OnDemandArchive);
			onDemandButton.setOnClickListener(chnInfoClickListener);

			String archiveId = "";
			if (chnInfoVO != null) {
				if (chnInfoVO.archiveID != null)
					archiveId = chnInfoVO.archiveID;
			}

			if (!TextUtils.isEmpty(archiveId)) {
				onDemandButton.setVisibility(View.VISIBLE);
				StringBuilder displayText = new StringBuilder();

				// The second '|' field of the channel's filterMap entry decides premium. For
				// example, "True|true" gives the "On Demand" label and "True|false" the "Archive"
				// label. With no entry, or a single field, isPremium keeps its earlier value.
				if (chnInfoVO.getCallsign() != null && TVGridUtils.filterMap != null) {
					int chnNumb = (int) chnInfoVO.getChannelNumber();
					Logging.i("TAG", "start", "   ch # :"+chnInfoVO.getChannelNumber()+
							" filtermap : "+TVGridUtils.filterMap.get((int) chnInfoVO.getChannelNumber()));
					if (TVGridUtils.filterMap.get(chnNumb) != null) {
						String[] value = TVGridUtils.filterMap.get(chnNumb).split("\\|");
						if (value.length > 1) {
							if (value[1] != null && value[1].equalsIgnoreCase("true")) {
								isPremium = true;

							} else
								isPremium = false;
						}
					}
				}
				if (isPremium)
					displayText.append(chnInfoVO.getCallsign()).append(" ") .append("On Demand");
				else {
					displayText.append(chnInfoVO.getCallsign()).append(" ")
							.append("Archive");
				}
				Utils.returnView(onDemandButton,
						OptimumConstants.MEDIUM_CONDENSED_67,
						displayText.toString(), TypedValue.COMPLEX_UNIT_SP,
						Utils.calculateFontSize(10.75f),
						chCtxt);
			}
		}
	}

	// Shows the selected STB name under the Watch on TV label
	private void setBtnWatchTVText(int selectedItem) {
		// Precondition: selectedItem is a valid index into STBHelper.stbList.
		String TAG = ChannelInfo.class.getName();
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				"Watch on TV\n  "
						+ STBHelper.stbList.get(selectedItem).getText());
		// The span starts at the end of "Watch on TV", index 11, and also covers the newline, the
		// two spaces and the name. For example, a three-letter name gives the range 11 to 17,
		// which is the whole 17-character text.
		int start = "Watch on TV".length();
		int length = "Watch on TV".length();
		int end = length+ STBHelper.stbList.get(selectedItem).getText().length()+3;

		Logging.i(TAG, "start", Integer.toString(start));
		Logging.i(TAG, "end", Integer.toString(end));

		// The STB name part is drawn in a light tint at 70% of the label's size.
		ssb.setSpan(new ForegroundColorSpan(Color.rgb(190, 244, 245)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnTuneTV.setText(ssb);
	}

	// Sets subcribed, streamablech and premium from the filterMap entry of a
	// channel
	public static void streamblechannel(int channelnumber){
		// The channel's filterMap value is split into tokens. The delimiter string holds a
		// backslash and a pipe, and each is a separator on its own. Any entry with a token counts
		// as subscribed. For example, "True|False" means subscribed and streamable but not
		// premium. A missing entry clears only subcribed and streamablech; premium keeps its old
		// value.
		subcribed=false;
		streamablech=false;
		if(TVGridUtils.filterMap!=null && TVGridUtils.filterMap.containsKey(channelnumber)){
			StringTokenizer streamble=new StringTokenizer(TVGridUtils.filterMap.get(channelnumber),"\\|");
			if(streamble!=null && streamble.hasMoreTokens()){
				subcribed=true;
				if(streamble.nextToken().equalsIgnoreCase("True"))
					streamablech=true;
				String premFlag=streamble.hasMoreTokens() ? streamble.nextToken() : null;
				premium=false;
				if((!(TextUtils.isEmpty(premFlag))) && (premFlag.equalsIgnoreCase("True")))
					premium=true;
			}
		}
		else
			subcribed=false;
	}
	// Same check for TV to GO, keyed by callsign
	public static void streamblechannel_tvtogo(String callSign){
		// The TV to GO variant is keyed by callsign and skips the first token. The second token
		// decides streaming and the third decides premium. For example, "x|True|True" sets all
		// three flags.
		subcribed=false;
		streamablech=false;
		if(TVGridUtils.filterMap_tvgoMoreInfo!=null && TVGridUtils.filterMap_tvgoMoreInfo.containsKey(callSign)){
			StringTokenizer streamble=new StringTokenizer(TVGridUtils.filterMap_tvgoMoreInfo.get(callSign),"\\|");
			if(streamble!=null && streamble.hasMoreTokens()){
				subcribed=true;
				streamble.nextToken();
				if(streamble.hasMoreTokens() && streamble.nextToken().equalsIgnoreCase("True"))
					streamablech=true;
				String premFlag=streamble.hasMoreTokens() ? streamble.nextToken() : null;
				premium=false;
				if((!(TextUtils.isEmpty(premFlag))) && (premFlag.equalsIgnoreCase("True")))
					premium=true;
			}
		}
		else
			subcribed=false;
	}
	/**
	 * Plays a two-half flip of the popup, 0→90° and then 90→180°, with the play image revealed
	 * halfway. It then starts the live TV player for this callsign and closes the popup.
	 */
	public void rotater() {
		Logging.p("LiveTV Player called and rotation started");
		mImageView1 = (ImageView) chnLayout.findViewById(R.id.picture);
		mContainer1 = chnLayout;

		mcont = (FrameLayout) chnLayout.findViewById(R.id.chn_info_popup1);

		mImageView1.setFocusable(true);
		mImageView1.setImageResource(R.drawable.livetv_new_flipback);
		mImageView1.setTag("abcd");

		// Position 0 makes SwapViews reveal the image rather than turn back.
		applyRotation(0, 0, 90);
		Logging.d(TAG, "rotation", "applying rotatin had started");

		Handler handler = new Handler();
		// 600 ms matches the two 300 ms halves of the flip, so the player opens after the
		// animation has finished.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logging.p("LiveTV Player rotation animation finished");
				Logging.d(TAG, "rotation", "intent is passed to start livetv");

				long starttime10 = System.currentTimeMillis();
				Intent myIntent = new Intent(chCtxt, LivetvpocActivity.class);
				myIntent.putExtra("callSign", callsign);
				myIntent.putExtra("Moreinfotype", 1);
				chCtxt.startActivity(myIntent);

				long endtime10 = System.currentTimeMillis();
				Logging.d(TAG, "TIMESAMP", "Chinfo-whonphone timestamp"
						+ (endtime10 - starttime10) + "milliseconds");
				pw.dismiss();
			}
		}, 600);

	}

	/**
	 * Rotates the container about its centre at depth 310 with an accelerating motion. The
	 * listener starts the second half once this half ends.
	 */
	private void applyRotation(int position, float start, float end) {

		// Find the center of the container
		final float centerX = mContainer1.getWidth() / 2.0f;
		final float centerY = mContainer1.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true, true);

		// Set the duration of the animation
		rotation.setDuration(300);
		// fillAfter keeps the view at 90°, edge-on, until the second half replaces the animation.
		rotation.setFillAfter(true);
		rotation.setDetachWallpaper(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, rotation));

		// Start the animation on the container view
		mContainer1.startAnimation(rotation);
	}

	private ImageView mImageView1;
	private View mContainer1;
	private FrameLayout mcont;

	/**
	 * Clears the first half's animation when it ends and schedules SwapViews for the second half.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private Rotate3dAnimation rotate;

		private DisplayNextView(int position, Rotate3dAnimation rot) {
			mPosition = position;
			rotate = rot;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			mContainer1.clearAnimation();

			if (rotate != null) {
				rotate.cancel();
				rotate = null;
			}

			// Posting runs the swap after the current animation callback returns, so the next
			// animation does not start inside it.
			mContainer1.post(new SwapViews(mPosition));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * A position above -1 hides the content frame, shows the image and turns 90→180°. Otherwise it
	 * hides the image and turns back 90→0°.
	 */
	private final class SwapViews implements Runnable,
			Animation.AnimationListener {
		private final int mPosition;
		private Rotate3dAnimation rotation;

		public SwapViews(int position) {
			mPosition = position;
		}

		@Override
		public void run() {
			final float centerX = mContainer1.getWidth() / 2.0f;
			final float centerY = mContainer1.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			if (mPosition > -1) {
				mcont.setVisibility(View.GONE);
				mImageView1.setVisibility(View.VISIBLE);
				mImageView1.requestFocus();

				rotation = new Rotate3dAnimation(90, 180, centerX, centerY,
						310.0f, false, true);
			} else {
				mImageView1.setVisibility(View.GONE);
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false, true);
			}

			rotation.setDuration(300);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(this);

			mContainer1.startAnimation(rotation);
		}

		/**
		 * Clears the finished rotation from the container.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			if (mContainer1 != null) {
				mContainer1.clearAnimation();
			}

			if (rotation != null) {
				rotation.cancel();
				rotation = null;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * mImageView1 is set only by rotater, so this needs rotater to have run first.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		mImageView1.setImageResource(R.drawable.livetv_flip_bck);

	}

	public void onClick(View v) {

	}

	/**
	 * Handles the result of pairing with the selected STB.
	 *
	 *
	 * @param stbPairingStatus
	 *            : Status Object containing responses from previous task
	 */
	public void setStbPairingStatus(Status stbPairingStatus) {

		// Code "0" means paired. The pick becomes the selected box, the label is updated, and the
		// key sequence is sent at once. On any other code or a null status, the selection is
		// restored and an error is shown, using the backend text and code only when both are
		// present.
		if (stbPairingStatus != null) {
			String status = stbPairingStatus.getCode();
			String description = stbPairingStatus.getMessage();

			if (status != null && "0".equals(status)) {
				OmnitureData.sendTrackLink(
						OmnitureData.PageNameEnum.RemoteSTBPicker.toString(),
						chCtxt, OptimumApplication.getInstance());
				STBHelper.isStbPaired = true;
				STBHelper.selectStb = selectedVal;

				setBtnWatchTVText(selectedVal);

				// Pairing was started from the picker, so a successful pairing goes straight on to
				// tuning.
				keyPressAPICall();
			} else {
				OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError,
						chCtxt, OptimumApplication.getInstance());
				STBHelper.isStbPaired = false;
				stbPairingFailure();
				if ((description != null) && (description.length() > 0)
						&& (!(TextUtils.isEmpty(status)))) {
					description = Utils
							.getAppendedErrorMessageWithCodefromBackend(
									description, status);
					displayMessage(description);
				} else {
					displayMessage(chCtxt.getResources().getString(
							R.string.stb_pairing_fail));
				}
			}
		} else {
			OmnitureData.send(OmnitureData.PageNameEnum.STBPairingError,
					chCtxt, OptimumApplication.getInstance());
			STBHelper.isStbPaired = false;
			stbPairingFailure();
			displayMessage(chCtxt.getResources().getString(
					R.string.stb_pairing_fail));
		}
	}

	/**
	 * On receiving feedback for failure in stb pairing we reset the list to the
	 * stb that was selected prior to this event on the list.
	 *
	 */
	private void stbPairingFailure() {

		// Hides the spinner and restores the picker's highlight to the box chosen before it
		// opened.
		ProgressBar progressbarStb = (ProgressBar) chnLayout
				.findViewById(R.id.chn_progress_main);
		progressbarStb.setVisibility(View.GONE);

		// We have to manually put the call again in this case
		keyPressAPICall();

		// All selection flags are cleared first, so at most one box ends up selected.
		for (LabelImageVO vo : STBHelper.stbList) {
			vo.setSelected(false);
		}
		Logging.i(className, "StbPairingFailure", "prevSTB" + prevSTB);
		Logging.i(className, "StbPairingFailure",
				"STBHelper.stbList.size()" + STBHelper.stbList.size());
		// The old index is reselected only if it still lies within the list.
		if (prevSTB != -1 && prevSTB < STBHelper.stbList.size())
			STBHelper.stbList.get(prevSTB).setSelected(true);
	}

	/**
	 * This method displays message on fail
	 *
	 * @param errMess
	 *            Message to be displayed
	 */
	private void displayMessage(String errMess) {
		// OK closes only this message; the channel popup stays open.
		ErrorDialog errDialog = new ErrorDialog((Activity) chCtxt, errMess,
				PopupType.EPG, 200, windowWidth, 1);
		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();
		errDialog.popupOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
			}
		});

	}

	/**
	 * Status object for key press
	 *
	 * @param keyPressStatus
	 */

	public void keyPressStatus(Status keyPressStatus) {

		// Code "200" opens the remote screen in watch-on-TV mode and closes the popup. Any other
		// result shows the backend message with its code, or the generic MI109 message.
		ProgressBar progressbarStb = (ProgressBar) chnLayout
				.findViewById(R.id.chn_progress_main);
		progressbarStb.setVisibility(View.GONE);

		if (keyPressStatus != null) {
			String status = keyPressStatus.getCode();
			String description = keyPressStatus.getMessage();

			if (status != null
					&& status.equalsIgnoreCase(String.valueOf(200))) {
				// Starting the remote screen
				Intent rentalsIntent = new Intent(chCtxt,
						RemoteLandingScreen.class);
				rentalsIntent.putExtra("isWatchOnTV", true);
				chCtxt.startActivity(rentalsIntent);
				if (pw != null)
					pw.dismiss();
			} else {
				// Display message
				if ((description != null) && (description.length() > 0)
						&& status != null) {
					description = Utils
							.getAppendedErrorMessageWithCodefromBackend(
									description, status);
					displayMessage(description);
				} else {
					displayMessage("Unable to access the Paired Device. Please try Later. (Error MI109)");
				}
			}
		} else {
			displayMessage("Unable to access the Paired Device. Please try Later. (Error MI109)");
		}
	}

	/**
	 * Updates the favourite button after the favourites request; on failure
	 * the local favourites map is reverted.
	 *
	 * @param favStatus
	 *            : status
	 */
	public void settingsStatus(Status favStatus) {

		// favStatus must be non-null; its code is read directly. Code "1" makes the earlier map
		// change final and flips the label.
		String status = favStatus.getCode();
		ProgressBar progressbarFavBtn = (ProgressBar) chnLayout
				.findViewById(R.id.chn_progress_main);
		progressbarFavBtn.setVisibility(View.GONE);
		if (status != null && "1".equals(status)) {
			if ("Add FAV".equals(btnFav.getText())) {
				btnFav.setText("Remove FAV");
				btnFav.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				imgFav.setVisibility(View.VISIBLE);
			} else {
				btnFav.setText("Add FAV");
				btnFav.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.channel_info_fav, 0);
				imgFav.setVisibility(View.GONE);

			}

		} else {
			// On failure the map change made at click time is undone: "Add FAV" still showing
			// means an add was tried, so the callsign is removed; otherwise it is put back.
			if (SettingsUtils.favoritesMap != null) {
				if ("Add FAV".equals(btnFav.getText())) {
					SettingsUtils.favoritesMap.remove(chnInfoVO.getCallsign());
				} else {
					SettingsUtils.favoritesMap.put(chnInfoVO.getCallsign(),
							(int) chnInfoVO.getChannelNumber());
				}
			}
		}
		// With the FAVORITES filter on and favourites remaining, the grid redraws so it matches
		// the map.
		if (mTvGrid != null) {
			// refresh the grid when the favorites filter is applied
			if (mTvGrid.mActivity.appliedFilterLabel.getText() != null
					&& mTvGrid.mActivity.appliedFilterLabel.getText()
							.toString().equals("FAVORITES")
					&& (SettingsUtils.favoritesMap != null && SettingsUtils.favoritesMap
							.size() > 0)) {

				mTvGrid.mCalc.displayFavoriteChannels();
				mTvGrid.invalidateGrid();
			}
		}
	}

	/**
	 * Called after the logo loads or falls back. The logo stays invisible for a blocked channel
	 * while the PIN setting is ON; onPCPinUnblock shows it.
	 */
	public void stopImageProgressBar() {
		ProgressBar imgProgress = (ProgressBar) chnLayout
				.findViewById(R.id.chn_logo_progress);
		imgProgress.setVisibility(View.GONE);
		if (chnLogoImage != null) {

			if ((SettingsUtils.pinONOff != null)
					&& "ON"
							.equalsIgnoreCase(SettingsUtils.pinONOff)
					&& wasblockedPreviously) {
				chnLogoImage.setVisibility(View.INVISIBLE);
			} else {
				chnLogoImage.setVisibility(View.VISIBLE);
			}
		}
	}

	private void keyPressAPICall() {
		if (chnInfoVO != null) {
			// A channel number of 0 is skipped, and no key sequence is sent.
			int chnNumb = (int) chnInfoVO.getChannelNumber();
			// Skip an invalid channel number
			if (chnNumb != 0){
				List<String> keyList = Utils
					.getKeyList(chnInfoVO.getChannelNumber());
			// A task starts only with keys to send and a paired box whose index lies within
			// stbList; otherwise nothing is sent.
			if (STBHelper.selectStb != -1 && !keyList.isEmpty()
					&& STBHelper.isStbPaired && STBHelper.stbList != null
					&& STBHelper.selectStb < STBHelper.stbList.size()
					&& STBHelper.selectStb >= 0) {

				String selectedStbSerialNumber = STBHelper.stbList
						.get(STBHelper.selectStb).stbSerialNumber;

				keyPressTask = new KeyPressTask(chCtxt, keyList, currItem,
						selectedStbSerialNumber);
				keyPressTask.execute();

			} else {
				if (!STBHelper.isStbPaired)
					Logging.i("Channel", "Dismiss",
						"None of the STBs Paired");
			}
			}
		}
	}

	@Override
	public void onPCPinUnblock(boolean wasTitleBlocked) {

		// true comes from the fully blocked layout's PIN entry and reveals all content. false
		// comes from the title-unblock button and swaps the PIN row for the watch buttons.
		if (wasTitleBlocked) {

			blockedLayout.setVisibility(android.view.View.GONE);
			Logging.i(TAG, "onPCPinUnblock", "Pin Entered successfully");
			chnOuterLayout.setVisibility(android.view.View.VISIBLE);
			bottomLayout.setVisibility(android.view.View.VISIBLE);
			llButtonsholder.setVisibility(android.view.View.VISIBLE);
			frameChnLogo.setVisibility(android.view.View.VISIBLE);

		} else {

			pcLayoutTitleUnblocked.setVisibility(View.INVISIBLE);
			llButtonsholder.setVisibility(android.view.View.VISIBLE);
		}

		// Show the channel logo again and hide the blocked image
		chnLogoImage.setVisibility(View.VISIBLE);

		// In both cases the real logo returns and the blocked image is hidden.
		imgChnBlockTitleUnblocked.setVisibility(android.view.View.GONE);
	}

	/**
	 * Required by the interface; it has an empty body here.
	 */
	@Override
	public void activateWatchActionButtons(int selectedWatchButton) {

	}

	/**
	 * Called from the dismiss listener, so it runs once per close. It cancels with interruption,
	 * releases output protection and drops the logo bitmap reference.
	 */
	private void clearup() {
		if (chnThumbnail != null)
			chnThumbnail.cancel(true);
		if (channelInfoTask != null)
			channelInfoTask.cancel(true);
		if (setPairing != null)
			setPairing.cancel(true);
		if (keyPressTask != null) {
			keyPressTask.cancel(true);
		}
		outputProtectionClearup();
		bitmapClearup();
	}

	private void outputProtectionClearup() {
		if (outputProtection != null) {
			outputProtection.unregisterOutputProtectionEvents();
			outputProtection = null;
		}
	}

	/**
	 * Drops the task's bitmap reference once the popup is gone.
	 */
	private void bitmapClearup() {
		if (chnThumbnail != null && chnThumbnail.bitmapImage != null) {
			chnThumbnail.bitmapImage = null;
		}
	}

	/**
	 * A null bitmap falls back to the default logo; either way the logo spinner stops.
	 */
	@Override
	public void updateMoreInfoThumbnail(Bitmap bitmapImage) {
		if (chnLogoImage != null) {
			if (bitmapImage != null) {
				chnLogoImage.setImageBitmap(bitmapImage);
			} else {
				chnLogoImage.setImageDrawable(chCtxt.getResources()
						.getDrawable(R.drawable.optimum_bkp));
			}
		}
		stopImageProgressBar();
	}

	// IP check finished; show the channel info if it was waiting for it
	@Override
	public void updateIPStatus() {
		// The flag is set before the check below, so the replayed displayChannelInfo call renders
		// instead of parking the data again.
		String methodName = "updateIPStatus";
		receivedIpCheckStatus = true;
		Logging.i(TAG, methodName, "receivedIpCheckStatus: "
				+ receivedIpCheckStatus);

		if (awaitingIPCheck) {
			Logging.d(TAG, methodName,
					"IP Check received and setting callbacks");
			awaitingIPCheck = false;
			displayChannelInfo(chnInfoVO);
		}

	}

	/**
	 * Custom Touch listener to change text color of the button .
	 *
	 *
	 */
	public class CustomTouchListener implements View.OnTouchListener {

		/**
		 * Text turns black while pressed and white on release or cancel. Returning false lets the
		 * click listener still run.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((TextView) view).setTextColor(Color.BLACK);
				break;
			case MotionEvent.ACTION_UP:
				((TextView) view).setTextColor(Color.WHITE);
				break;
			case MotionEvent.ACTION_CANCEL:
				((TextView) view).setTextColor(Color.WHITE);
				break;
			}

			return false;
		}

	}

	/**
	 * Closing through here also runs commonDismissListener.
	 */
	public void closePopup() {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
	}
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {
		// Only the favourites settings response is handled. isSuccess is not consulted, so the
		// parsed status code alone decides.
		switch (type) {
		case SETNETWORKSETTINGS:
			Status favStatus= SetNetworkSettingsParser.parseSetNetworkResponse(response);
			settingsStatus(favStatus);
			break;

		default:
			break;
		}
		
	}

	/**
	 * Responses that carry a parameter are ignored by this popup.
	 */
	@Override
	public void handleResponseWithParam(APIName type, boolean isSuccess,
			String response, String param) {
		
	}
}
