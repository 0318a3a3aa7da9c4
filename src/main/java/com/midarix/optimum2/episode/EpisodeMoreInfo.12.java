package com.midarix.optimum2.episode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import com.midarix.optimum2.asynctasks.SetUserRatings;
import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.common.AssetdetailsListener;
import com.midarix.optimum2.common.EraseMultipleRecordingsListener;
import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.common.ParentalControlsListener;
import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

/**
 * Handles the actions on a more-info screen. It can hand off to a store listing, an installed app
 * or a website, in each case optionally behind a confirmation popup. It also posts user ratings
 * and applies the result.
 */
public class EpisodeMoreInfo implements HttpResponseHandler,
		ProgramSpecificRecordOptionsListener,
		EraseMultipleRecordingsListener, AssetdetailsListener,
		UserRatingsListener, ParentalControlsListener, ThumbnailImageListener,
		IPCheckListener {

	private final String TAG = EpisodeMoreInfo.class.getSimpleName();
	private LoadDataTVtoGoRecentlyVisited visitedAppData;
	private String continuePopUpMessage = null;
	private Drawable checkBoxNotSelected;
	private Drawable checkBoxClicked;
	/**
	 * This is static, so the tick state is shared by all instances and outlives one popup. A later
	 * popup starts from whatever state the last one left.
	 */
	public static boolean isDonotShowClicked = false;
	public static int moreInfoClassifier;
	private VolleyRequestManager requestManager;
	private TvGoCategory selectedAsset;
	private EpisodeMoreInfo currItem;
	private long eventInfo;
	private EventDetailsVO evntDetailsVO;
	public String launchFromWhere;
	private RatingBar ratingBarSmall;
	private SetUserRatings setUserRatings;
	public SharedPreferences settings;
	private int windowWidth;
	private PopupWindow pw = null;
	private Context episodeCtxt;

	/* Display alert pop up */
	public void openExternalApplication() {
		final String showMessage = episodeCtxt
				.getResources()
				.getString(R.string.more_info_tvtogo_continue);
		// Mode 0 is Context.MODE_PRIVATE.
		settings = episodeCtxt.getSharedPreferences("optimum", 0);
		continuePopUpMessage = settings.getString("InterstitialMsg", "");
		// The stored text holds the two characters backslash and n, not a newline. For example
		// "Line1\\nLine2" becomes two lines. This runs before the empty check, so the fallback
		// below still applies.
		if (continuePopUpMessage != null)
			continuePopUpMessage = continuePopUpMessage
					.replace("\\n", "\n");
		// If the stored message is absent or empty, the built-in popup text is used instead.
		if (TextUtils.isEmpty(continuePopUpMessage)) {
			continuePopUpMessage = episodeCtxt
					.getResources()
					.getString(R.string.more_info_tvtogo_popup);
		}
		
		
		// launchFromWhere must be non-null here. "MARKET", in any case, opens a store listing; any
		// other value opens websiteUrl.
		if (launchFromWhere.equalsIgnoreCase("MARKET")) {
			Logging.d(TAG, "openExternalApplication",
					"inside opening the external application");

			// The cast requires episodeCtxt to be an Activity.
			final ErrorDialog errDialog = new ErrorDialog(
					(Activity) episodeCtxt, showMessage,
					continuePopUpMessage, PopupType.TVTOGO, 200,
					windowWidth, 3);

			// tvtoGoConfOpt is set by doNotShowAgain. Once it is true, every branch below skips
			// the popup and launches straight away.
			if (!SettingsUtils.tvtoGoConfOpt) {
				final Dialog errorDialogHolder = errDialog
						.createBlankDialog();
				errorDialogHolder.show();

				OmnitureData.send(Utils.navigationPath + " | Alert", episodeCtxt,
						OptimumApplication.getInstance());

				// Cancel button
				errDialog.popupCancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								CrashlyticsHelper
										.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_InterstitialScreenCancelButton
												.toString());
								// Cancelling with the box ticked still saves the preference, so
								// the popup is not shown again.
								if (isDonotShowClicked) {
									
									doNotShowAgain();
								}
								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGoCancelExternal);
								
								OmnitureData
										.sendTrackLink(
												Utils.navigationPath
														+ " | Alert | No",
												episodeCtxt,
												OptimumApplication.getInstance());

								errorDialogHolder.dismiss();

							}
						});

				// OK button
				errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						CrashlyticsHelper
								.log(CrashlyticsData.CrashlyticsPageNameEnum.TvtoGo_InterstitialScreenOkButton
										.toString());

						// This flag is set only on the store path's OK button. The direct store
						// launch below does not set it.
						visitedAppData.yesFromMoreInfoIntestitial = true;
						visitedAppData.recentlyVisitedApp(selectedAsset);
						// No page-name hit is sent for an empty provider ID. providerID itself
						// must be non-null.
						if (TextUtils.isEmpty(selectedAsset.providerID
								.toString())) {

						} else {
							OmnitureData
									.send(selectedAsset.providerID
											.toString());
						}
						errorDialogHolder.dismiss();

						// pw may never have been opened, hence the null check.
						if (pw != null) {
							pw.dismiss();
						}

						// doNotShowAgain also flips tvtoGoConfOpt, so the next call takes the
						// direct branch.
						if (isDonotShowClicked) {

							doNotShowAgain();
							OmnitureData
									.sendTrackLink(
											Utils.navigationPath
													+ " | Alert | DontShowAgain",
											episodeCtxt,
											OptimumApplication
													.getInstance());
						} else {
							OmnitureData
									.sendTrackLink(
											Utils.navigationPath
													+ " | Alert | Yes",
											episodeCtxt,
											OptimumApplication
													.getInstance());
						}

						Intent intent = new Intent(
								Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						if ("kindle"
								.equalsIgnoreCase(Utils.deviceType)) {
							intent.setData(Uri
									.parse("amzn://apps/android?p="
											+ selectedAsset.androidPackageName
													.toString()));
						} else {
							intent.setData(Uri
									.parse("market://details?id="
											+ selectedAsset.androidPackageName
													.toString()));

						}
						episodeCtxt.startActivity(intent);

					}
				});

				// Checkbox button
				errDialog.checkBox
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Each click flips the shared flag and swaps the box image. The
								// page-name hit is sent only when ticking.
								if (isDonotShowClicked) {
									isDonotShowClicked = false;

									checkBoxNotSelected = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox_unchecked);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxNotSelected);
								} else {
									isDonotShowClicked = true;

									checkBoxClicked = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxClicked);

									OmnitureData
											.send(OmnitureData.PageNameEnum.TVToGODoNotShowMeAgain);
								}
							}
						});

			} else {
				// The direct path sends the provider hit but no Alert track links.
				Intent intent = new Intent(
						Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				visitedAppData.recentlyVisitedApp(selectedAsset);
				if (TextUtils.isEmpty(selectedAsset.providerID
						.toString())) {

				} else {
					OmnitureData
							.send(selectedAsset.providerID
									.toString());
				}
				if ("kindle"
						.equalsIgnoreCase(Utils.deviceType)) {
					intent.setData(Uri
							.parse("amzn://apps/android?p="
									+ selectedAsset.androidPackageName
											.toString()));
				} else {
					intent.setData(Uri
							.parse("market://details?id="
									+ selectedAsset.androidPackageName
											.toString()));

				}
				episodeCtxt.startActivity(intent);
			
			}

		} else {
			if (!SettingsUtils.tvtoGoConfOpt) {

				final ErrorDialog errDialog = new ErrorDialog(
						(Activity) episodeCtxt, showMessage,
						continuePopUpMessage, PopupType.TVTOGO, 200,
						windowWidth, 3);
				final Dialog errorDialogHolder = errDialog
						.createBlankDialog();

				errorDialogHolder.show();

				OmnitureData.send(Utils.navigationPath + " | Alert", episodeCtxt,
						OptimumApplication.getInstance());

				errDialog.popupCancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (isDonotShowClicked)
									doNotShowAgain();
								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGoCancelExternal);
								
								OmnitureData
								.sendTrackLink(
										Utils.navigationPath
												+ " | Alert | No",
										episodeCtxt,
										OptimumApplication.getInstance());

								errorDialogHolder.dismiss();
							}
						});

				errDialog.popupOk
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The website path sets its own flag, not
								// yesFromMoreInfoIntestitial.
								visitedAppData.yesFromMoreInfoFeaturedNetworkIntestitial=true;
								visitedAppData
								.recentlyVisitedApp(selectedAsset);
								if (TextUtils.isEmpty(selectedAsset.providerID
										.toString())) {

								} else {
									OmnitureData
											.send(selectedAsset.providerID
													.toString());
								}

							
								errorDialogHolder.dismiss();

								if (isDonotShowClicked) {
									doNotShowAgain();
									OmnitureData
											.sendTrackLink(
													Utils.navigationPath
															+ " | Alert | DontShowAgain",
													episodeCtxt,
													OptimumApplication
															.getInstance());
								} else {
									OmnitureData
											.sendTrackLink(
													Utils.navigationPath
															+ " | Alert | Yes",
													episodeCtxt,
													OptimumApplication
															.getInstance());
								}
								if (pw != null) {
									pw.dismiss();
								}
								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGoWebSiteAccessedFromMoreInfo);

								Intent intent = new Intent(
										Intent.ACTION_VIEW)
										.setData(Uri
												.parse(selectedAsset.websiteUrl
														.toString()));
								// Only start the browser if something can handle the URL
								if(episodeCtxt != null && intent.resolveActivity(episodeCtxt.getPackageManager())!= null){
    								episodeCtxt.startActivity(intent);
                                  }
							
							}
						});

				errDialog.checkBox
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (isDonotShowClicked) {
									isDonotShowClicked = false;

									checkBoxNotSelected = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox_unchecked);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxNotSelected);

								} else {
									isDonotShowClicked = true;

									checkBoxClicked = episodeCtxt
											.getResources()
											.getDrawable(
													R.drawable.tvtogo_checkbox);
									errDialog.checkBox
											.setBackgroundDrawable(checkBoxClicked);

									OmnitureData
											.send(OmnitureData.PageNameEnum.TVToGODoNotShowMeAgain);
								}
							}
						});
			}

			else {
				Intent intent = new Intent(
						Intent.ACTION_VIEW).setData(Uri
						.parse(selectedAsset.websiteUrl.toString()));
				visitedAppData.recentlyVisitedApp(selectedAsset);
				if (TextUtils.isEmpty(selectedAsset.providerID
						.toString())) {

				} else {
					OmnitureData
							.send(selectedAsset.providerID
									.toString());
				}
				episodeCtxt.startActivity(intent);
				
			}
		}
	}

	/* Do not Show again call */

	private void doNotShowAgain() {
		// The local flag is set before the request is posted, so later calls in this run skip the
		// popup even if the network settings request fails.
		SettingsUtils.tvtoGoConfOpt = true;
		String postMessage = SetNetworkSettingsParser
				.buildPostRequest("setNetworkSettingsOthers");
		requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG,
				postMessage, VolleyRequestManager.RequestType.POSTXML);

	}

	/* Open external application */
	public void openExternalApplication(String appPackageName) {
		final String showMessage = episodeCtxt
				.getResources()
				.getString(R.string.more_info_tvtogo_continue);
		settings = episodeCtxt.getSharedPreferences("optimum", 0);
		continuePopUpMessage = settings.getString("InterstitialMsg", "");
		if (continuePopUpMessage != null)
			continuePopUpMessage = continuePopUpMessage
					.replace("\\n", "\n");
		if (TextUtils.isEmpty(continuePopUpMessage)) {
			continuePopUpMessage = episodeCtxt
					.getResources()
					.getString(R.string.more_info_tvtogo_popup);
		}
		// Resolved once, before any popup, so the OK handler and the direct branch both start this
		// same intent object.
		final Intent intent = episodeCtxt.getPackageManager()
				.getLaunchIntentForPackage(
						selectedAsset.androidPackageName.toString());

		Logging.i(TAG, "CommonClickListener", "Launching the App: "
				+ selectedAsset.androidPackageName.toString());

		Logging.d(TAG, "openExternalApplication",
				"inside opening the external application");

		final ErrorDialog errDialog = new ErrorDialog(
				(Activity) episodeCtxt, showMessage, continuePopUpMessage,
				PopupType.TVTOGO, 200, windowWidth, 3);

		if (!SettingsUtils.tvtoGoConfOpt) {
			final Dialog errorDialogHolder = errDialog.createBlankDialog();

			errorDialogHolder.show();
			OmnitureData.send(Utils.navigationPath + " | Alert", episodeCtxt,
					OptimumApplication.getInstance());

			errDialog.popupCancel
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isDonotShowClicked)
								doNotShowAgain();

							OmnitureData
									.send(OmnitureData.PageNameEnum.TVToGoCancelExternal);
							
							OmnitureData
							.sendTrackLink(
									Utils.navigationPath
											+ " | Alert | No",
									episodeCtxt,
									OptimumApplication.getInstance());

							errorDialogHolder.dismiss();

						}
					});

			errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if (TextUtils.isEmpty(selectedAsset.providerID
							.toString())) {

					} else {
						OmnitureData.send(selectedAsset.providerID
								.toString());
					}
				
					errorDialogHolder.dismiss();

					if (pw != null) {
						pw.dismiss();
					}

					if (isDonotShowClicked) {

						doNotShowAgain();
						OmnitureData
								.sendTrackLink(
										Utils.navigationPath
												+ " | Alert | DontShowAgain",
										episodeCtxt,
										OptimumApplication.getInstance());
					} else {
						OmnitureData
								.sendTrackLink(
										Utils.navigationPath
												+ " | Alert | Yes",
										episodeCtxt,
										OptimumApplication.getInstance());
					}

					// The flag is added at click time because the intent is shared and final. It
					// is not built fresh per click.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					episodeCtxt.startActivity(intent);
				}
			});
			errDialog.checkBox
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isDonotShowClicked) {
								isDonotShowClicked = false;

								checkBoxNotSelected = episodeCtxt
										.getResources()
										.getDrawable(
												R.drawable.tvtogo_checkbox_unchecked);
								errDialog.checkBox
										.setBackgroundDrawable(checkBoxNotSelected);
							} else {
								isDonotShowClicked = true;

								checkBoxClicked = episodeCtxt
										.getResources()
										.getDrawable(
												R.drawable.tvtogo_checkbox);
								errDialog.checkBox
										.setBackgroundDrawable(checkBoxClicked);

								OmnitureData
										.send(OmnitureData.PageNameEnum.TVToGODoNotShowMeAgain);
							}
						}
					});

		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (TextUtils
					.isEmpty(selectedAsset.providerID.toString())) {

			} else {
				OmnitureData
						.send(selectedAsset.providerID.toString());
			}
			visitedAppData.recentlyVisitedApp(selectedAsset);
			episodeCtxt.startActivity(intent);

		}
	}

	/**
	 * status decides whether the rating is posted. The local bar and currentRating are updated
	 * either way.
	 */
	@Override
	public void updateRatings(float rating, boolean status) {
		Logging.d(TAG, "updateRatings", "rating" + rating
				+ " ; moreInfoClassifier " + moreInfoClassifier);

		// Classifiers 2, 4 and 5 update the shared VOD rating at once, before the server answers.
		// setUserRatings sets it again on success.
		if (moreInfoClassifier == 2
				|| moreInfoClassifier == 5
				|| moreInfoClassifier == 4) {
			VODMoreInfoHelper.rating = rating;
		}

		// Classifiers 1, 3, 6 and 8 post against the guide event id with type 1. Every other value
		// posts against eventInfo with type 2. Nothing is posted unless status is true.
		if (moreInfoClassifier == 1
				|| moreInfoClassifier == 3
				|| moreInfoClassifier == 6
				|| moreInfoClassifier == 8) {
			// for guide detailPage ratings
			if (evntDetailsVO != null) {
				// A guide rating is posted only when an event id is present. Otherwise only the
				// local bar changes.
				if ((evntDetailsVO.getEventId() != null) && (status)) {
					Logging.d(TAG, "updateRatings", "INside guide .... "
							+ moreInfoClassifier);

					setUserRatings = new SetUserRatings(
							evntDetailsVO.getEventId(), episodeCtxt, rating,
							currItem, 1);
					setUserRatings.execute();
				}

			}
		} else {
			// for vod rating
			if (status) {
				Logging.d(TAG, "updateRatings", "Inside vod .... "
						+ moreInfoClassifier);
				// eventInfo is sent as its decimal text, so 12345L becomes "12345".
				setUserRatings = new SetUserRatings(eventInfo + "", episodeCtxt,
						rating, currItem, 2);
				setUserRatings.execute();
			}

		}

		// Kept so setUserRatings can reapply the same value when the server confirms. The bar is
		// set here whether or not a request was sent.
		currentRating = rating;
		ratingBarSmall.setRating(rating);
	}

	/**
	 * Stays 0 until updateRatings runs.
	 */
	private float currentRating = 0;

	@Override
	public void setUserRatings(Status status) {
		// Only a message equal to "success", in any case, counts as success. A null or empty
		// message takes the error path.
		if (status.getMessage() != null && status.getMessage().length() > 0
				&& status.getMessage().equalsIgnoreCase("success")) {
			Logging.d("EpisodeMoreInfo", "Inside Set User Ratings",
					status.getMessage() + " " + currentRating);

			// On the error path the bar is not reset; only the error message is shown.
			ratingBarSmall.setRating(currentRating);

			if (moreInfoClassifier == 2
					|| moreInfoClassifier == 5
					|| moreInfoClassifier == 4) {
				VODMoreInfoHelper.rating = currentRating;
			}

		} else {
			Logging.d("EpisodeMoreInfo", "Inside Set UseR Ratings",
					status.getMessage());

			String errorMessage = episodeCtxt.getResources().getString(
					R.string.set_ratings_error_message);

			displayMessage(errorMessage, false);
		}
	}

}
