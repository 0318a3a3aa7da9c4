/*
 * Shows the list of TV ratings that parental controls can block and sends the chosen set to the
 * backend. onCreate marks the rows already present in SettingsLists.ratings, hands the shared
 * static ratingList to RatingBlockAdapter, and wires Done, Clear All and a touch listener that
 * keeps the list clear of the sliding drawer. Done posts the parental-control settings, and
 * handleResponse passes the parsed status to validateResult. On success, validateResult copies the
 * temporary SettingsLists into SettingsUtils and finishes. On failure, it empties the temporary
 * lists and shows an error dialog that also finishes the screen.
 */
package com.midarix.optimum2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.PopupType;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.mainmenu.SlidingDrawerUtil;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.sax.parser.SetNetworkSettingsParser;
import com.midarix.optimum2.utility.CrashlyticsData;
import com.midarix.optimum2.utility.CrashlyticsHelper;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.ErrorDialog;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * Main Class for Rating Block
 * Shows list of Rating blocked or unblocked
 */

public class RatingBlock extends BaseActivity {

	/**
	 * Result code passed to setResult in finish, so the calling screen can tell this result apart
	 * from others.
	 */
	public static final int RESULT_RATING = 1;

	String TAG = RatingBlock.class.getSimpleName();
	/**
	 * Static list of all rating rows, shared with RatingBlockAdapter, whose row clicks change the
	 * selected flags directly. It is read without a null check, so it must already be filled
	 * before onCreate runs.
	 */
	public static List<RatingBlockVO> ratingList;

	private Context context;
	Typeface face;
	private Context mContext;
	TextView done, clear;
	ListView initialRatingList;

	private float headerFont, moreSettingsHeaderFont;

	private int windowWidth;
	private VolleyRequestManager requestManager;

	CustomSlidingDrawer drawer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CrashlyticsHelper.log(CrashlyticsData.CrashlyticsPageNameEnum.RatingBlock.toString());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rating_block);
		context = getApplicationContext();
		mContext = this;
		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		Handler mHandler = new Handler();

		pageNameEnum = OmnitureData.PageNameEnum.SettingsRAblocks;
		Utils.navigationPath = pageNameEnum.toString();
		SlidingDrawerUtil.initialize(this, "Settings", mHandler);

		// For Sending Request
		requestManager = new VolleyRequestManager(this, this);
		// call for font settings
		setFont();

		// Pre-checks each row whose title matches an entry in the temporary blocked list, ignoring
		// case. For example, a stored "tv-ma" selects the row titled "TV-MA". When nothing is
		// stored, no row is touched here.
		if (SettingsLists.ratings.size() != 0) {
			for (int i = 0; i < SettingsLists.ratings.size(); i++) {
				for (int j = 0; j < ratingList.size(); j++) {

					if ((ratingList.get(j).getTitle())
							.equalsIgnoreCase(SettingsLists.ratings.get(i).getTitle()))

					{

						ratingList.get(j).setSelected(true);
					}

				}
			}

		}

		Logging.i("RatingBlock", "list size in rating block", Integer
				.toString(ratingList.size()));

		initialRatingList = (ListView) findViewById(R.id.list);
		ListAdapter adapter = new RatingBlockAdapter(context,
				R.layout.rating_block_adapter, ratingList);
		// The done and clear views used just below are assigned inside setFont, so setFont must
		// run before these listeners are attached.
		initialRatingList.setAdapter(adapter);
		// when user clicks on done button
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Logging.i("RatingBlock", "Done", "Clicked");
				OmnitureData.sendTrackLink(Utils.navigationPath + " | Save", context, getApplication());

				// The request body is built from the shared settings state, not from this screen's
				// views. The reply arrives asynchronously in handleResponse.
				String body = SetNetworkSettingsParser.buildPostRequest("setNetworkSettingsParentalControls");
				requestManager.sendRequest(APIName.SETNETWORKSETTINGS, TAG, body, VolleyRequestManager.RequestType.POSTXML);

			}
		});

		// when user clicks on clear all button
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The confirmation dialog opens only when at least one rating is blocked; with an
				// empty list the tap does nothing.
				if (SettingsLists.ratings.size() != 0) {
					ErrorDialog errDialog = new ErrorDialog(RatingBlock.this,
							getResources().getString(R.string.remove_Rating),
							"CLEAR RATING BLOCKS", PopupType.SETTINGS, 500, 200,
							3);
					final Dialog dialog = errDialog.createBlankDialog();
					dialog.show();
					errDialog.popupOk.setText("YES");
					errDialog.popupCancel.setText("NO");
					errDialog.popupOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int j = 0;
							// Unselects every row and then empties the temporary blocked list, so
							// the checkmarks and SettingsLists.ratings stay in agreement.
							for (int i = 0; i < ratingList.size(); i++) {
								ratingList.get(i).setSelected(false);

							}

							// always removes the first remaining entry
							for (int s = SettingsLists.ratings.size(); s > 0; s--) {
								SettingsLists.ratings.remove(SettingsLists.ratings.get(j));

							}
							OmnitureData.sendTrackLink(Utils.navigationPath + " | ClearAll", context, getApplication());

							ListAdapter adapter = new RatingBlockAdapter(
									context, R.layout.rating_block_adapter,
									ratingList);
							// Sets a new adapter over the same list so every row is redrawn
							// without its checkmark.
							initialRatingList.setAdapter(adapter);
							dialog.dismiss();
						}

					});
					errDialog.popupCancel
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

				}

			}

		});

		drawer = (CustomSlidingDrawer) findViewById(R.id.drawer);
		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// While the drawer is open, the list's bottom margin equals the drawer height.
				// Otherwise it equals the height of the drawer handle, so the last rows are never
				// hidden under it.
				if (drawer.isOpened()) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView
							.getLayoutParams();

					layoutParams.bottomMargin = drawer.getHeight();
					listView.setLayoutParams(layoutParams);
				} else {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView
							.getLayoutParams();
					// Get the height for the Bottom margin
					Rect mainMenuLocation = TVGridUtils.locateView(findViewById(R.id.handle));
					int mainMenuHeight = mainMenuLocation.bottom
							- mainMenuLocation.top;
					layoutParams.bottomMargin = mainMenuHeight;
					listView.setLayoutParams(layoutParams);
				}
				// Returning false leaves the touch unconsumed, so the list still scrolls and rows
				// still receive clicks.
				return false;
			}
		});

	}

	public void validateResult(Status result) {

		// The code "1" means success. Any other code, including null, takes the failure branch.
		String status = result.getCode();
		String message = result.getMessage();

		Logging.i(TAG, "validateResult",
				"inside post execute for Parental Settings Home");
		// Success
		if (status != null && "1".equals(status)) {

			// set parental pin number to the data file
			if (ParentalSettingsHome.confirmedPin != null) {
				// The PIN is copied only when one was confirmed, so a null leaves the saved PIN
				// unchanged.
				SettingsUtils.parentalPin = ParentalSettingsHome.confirmedPin;
			}

			// Set Pin On Off

			SettingsUtils.pinONOff = ParentalSettingsHome.ParentalSet;

			// Set Hide Block on or off

			SettingsUtils.hideBlockedTitles = ParentalSettingsHome.HideBlockState;

			Logging.i(TAG, "channel blocked in new list", Integer
					.toString(SettingsLists.newList.size()));
			Logging.i(TAG, "Rating blocked in new list", Integer
					.toString(SettingsLists.ratings.size()));
			Logging.i(TAG, "content blocked in new list", Integer
					.toString(SettingsLists.contents.size()));

			// The temporary blocked-channel list replaces the saved channel names, but only when
			// the saved list exists. An empty temporary list empties both lists instead.
			if (SettingsLists.newList.size() != 0) {
				if (SettingsUtils.channelBlocked != null) {
					SettingsUtils.channelBlocked.clear();
					for (int i = 0; i < SettingsLists.newList.size(); i++) {

						SettingsUtils.channelBlocked
								.add(SettingsLists.newList.get(i)
										.getChannnelName());
					}
				}
			} else {

				// Each pass removes the first element, so s passes empty a list of s entries. The
				// same pattern is used for the ratings and contents lists below.
				for (int i = 0, s = SettingsUtils.channelBlocked.size(); s > 0; s--) {
					Logging.i(TAG, "ValidateResult -- channel blocked",
							SettingsUtils.channelBlocked.get(i));
					SettingsUtils.channelBlocked
							.remove(SettingsUtils.channelBlocked.get(i));

				}
				Logging.i(TAG, "ValidateResult -- channel blocked",
						Integer.toString(SettingsUtils.channelBlocked.size()));
				Logging.i(TAG, "[onTouch]",
						Integer.toString(SettingsLists.newList.size()));
				for (int i = 0, s = SettingsLists.newList.size(); s > 0; s--) {
					SettingsLists.newList.remove(SettingsLists.newList
							.get(i));
				}

			}
			// Saved rating titles are cleared first and then rebuilt from the temporary list, so
			// they end up equal to what the user chose here.
			SettingsUtils.ratingBlocked.clear();
			if (SettingsLists.ratings.size() != 0) {
				for (int j = 0; j < SettingsLists.ratings.size(); j++) {

					SettingsUtils.ratingBlocked.add((SettingsLists.ratings
							.get(j).getTitle()));

				}

			} else {

				for (int i = 0, s = SettingsUtils.ratingBlocked.size(); s > 0; s--) {

					SettingsUtils.ratingBlocked.remove(SettingsUtils.ratingBlocked.get(i));

				}

				Logging.i(TAG, "[onTouch]",
						Integer.toString(SettingsLists.ratings.size()));
				for (int i = 0, s = SettingsLists.ratings.size(); s > 0; s--) {

					SettingsLists.ratings
							.remove(SettingsLists.ratings.get(i));
				}

			}

			// Content blocks follow the same replace-or-empty rule as ratings.
			SettingsUtils.contentBlocked.clear();
			if (SettingsLists.contents.size() != 0) {
				for (int j = 0; j < SettingsLists.contents.size(); j++) {

					SettingsUtils.contentBlocked
							.add((SettingsLists.contents.get(j).getTitle()));

				}

			} else {

				for (int i = 0, s = SettingsUtils.contentBlocked.size(); s > 0; s--) {
					SettingsUtils.contentBlocked
							.remove(SettingsUtils.contentBlocked.get(i));

				}

				Logging.i(TAG, "[onTouch]",
						Integer.toString(SettingsLists.contents.size()));
				for (int i = 0, s = SettingsLists.contents.size(); s > 0; s--) {

					SettingsLists.contents
							.remove(SettingsLists.contents.get(i));
				}

			}

			// Adds or overwrites each new favorite in the map, keyed by channel name with its
			// number parsed as an int; for example, channel number "12" is stored as 12.
			if (SettingsLists.newFavList.size() != 0) {

				if (SettingsUtils.favoritesMap != null

				) {

					for (int i = 0; i < SettingsLists.newFavList.size(); i++) {
						SettingsUtils.favoritesMap.put(
								SettingsLists.newFavList.get(i)
										.getChannnelName(),
								Integer.parseInt(SettingsLists.newFavList
										.get(i).getChannelNo()));
					}

				}

			}
			// Recomputes the derived blocked-rating lists from the settings just saved.
			ParentalControlsUtils.blockedTVRatingsList();
			ParentalControlsUtils.blockedSubTVRatingsList();
			SettingsUtils.reset_handler(false);
			finish();
		} else {
			// A failed save discards the temporary channel, content and rating choices, so unsent
			// changes are not carried forward.
			clearTempLists();
			// The backend message and code are shown only when both are non-empty; otherwise a
			// generic settings error string is used.
			if (message != null && message.length() > 0
					&& !TextUtils.isEmpty(status)) {
				displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(message, status), true);
			} else {

				displayMessage(
						getResources().getString(R.string.SETTINGS_ERROR),
						true);
			}
		}
	}


	/**
	 * Shows a one-button dialog. When isFinish is true, pressing OK also closes this screen
	 * through finish, which returns the current rating count.
	 */
	private void displayMessage(final String errMess, final boolean isFinish) {
		final ErrorDialog errDialog = new ErrorDialog((Activity) mContext,
				errMess, PopupType.LOGIN, 200, windowWidth, 1);

		final Dialog errorDialogHolder = errDialog.createBlankDialog();
		errorDialogHolder.show();

		errDialog.popupOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialogHolder.dismiss();
				if (isFinish) {
					finish();
				}
			}
		});

	}

	/**
	 * Every exit path, including the success path of validateResult, reports the number of blocked
	 * ratings to the caller.
	 */
	public void finish() {

		int value = SettingsLists.ratings.size();
		Logging.i("RatingBlock", "Finish", Integer.toString(value));
		Intent data = new Intent();
		// The count is sent as a string with a trailing space; three blocked ratings give "3 ".
		data.putExtra("RatingBlocks", value + " ");
		setResult(RESULT_RATING, data);

		super.finish();

	}

	/**
	 * 
	 * To clear the temporary lists
	 */
	private void clearTempLists() {
		SettingsLists.newList.clear();
		SettingsLists.contents.clear();
		SettingsLists.ratings.clear();
	}

	/**
	 * Applies header typefaces and sizes, and also looks up the done and clear views that onCreate
	 * needs afterwards.
	 */
	public void setFont() {

		TextView parCntrl = (TextView) findViewById(R.id.settings_name);
		TextView chBlock = (TextView) findViewById(R.id.parental_setting);

		Typeface face67 = Typefaces.get(getApplicationContext(),
				FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface face77 = Typefaces.get(getApplicationContext(),
				FontTypeEnum.HELVETICA_77_BOLD);

		// Large screens get larger base sizes, and Utils.calculateFontSize scales both values
		// before they are applied.
		if (Utils.isLargeScreen) {

			headerFont = 13.45f;
			moreSettingsHeaderFont = 14.5f;
		} else {

			headerFont = 9.45f;
			moreSettingsHeaderFont = 10.75f;
		}

		parCntrl.setTextSize(Utils.calculateFontSize(headerFont));
		parCntrl.setTypeface(face67);

		chBlock.setTextSize(Utils.calculateFontSize(moreSettingsHeaderFont));
		chBlock.setTypeface(face77);

		done = (TextView) findViewById(R.id.settings_done);
		clear = (TextView) findViewById(R.id.settings_clear);

		Utils.returnView(done,
				FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);

		Utils.returnView(clear,
				FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED, "", TypedValue.COMPLEX_UNIT_SP, 15.0f, context);

	}

	/**
	 * Handles the response of a request, based on the APIName.
	 */
	@Override
	public void handleResponse(APIName type, boolean isSuccess, String response) {

		// based on API type calls the appropriate parser
		switch (type) {

			// Only the network-settings reply is handled here; all other API types are ignored.
			case SETNETWORKSETTINGS:
				validateResult(SetNetworkSettingsParser
						.parseSetNetworkResponse(response));
				break;
			default:
				break;
		}

	}

}
