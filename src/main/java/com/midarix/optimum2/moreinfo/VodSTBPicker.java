/*
 * Shows a set-top-box picker dialog over a more-info screen and pairs the box the user picks, then
 * tunes it to the asset's channel. inflateGuideStbPicker dims the screen behind the dialog and
 * sizes the dialog from the touch point, the screen density and the list length. Its dismiss
 * listener starts a SetPairingTask when the adapter reports a change. setStbPairingStatus then
 * updates the shared STBHelper state and, on success, sends key presses whose result arrives in
 * keyPressStatus. The callbacks use views and the previous selection captured by
 * inflateGuideStbPicker, so that method must run before either callback.
 */
package com.midarix.optimum2.moreinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.midarix.optimum2.asynctasks.KeyPressTask;
import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.KeyPressListener;
import com.midarix.optimum2.common.SetPairingListener;
import com.midarix.optimum2.custom.CustomListAdapter;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoHelper;
import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * Each background task is handed this instance, so pairing and key-press results come back through
 * the two listener methods below.
 */
public class VodSTBPicker implements KeyPressListener, SetPairingListener {

	private final String TAG = VodSTBPicker.class.getSimpleName();

	/**
	 * Kept as a field so the dismiss listener can read the adapter's isChanged and tPosition after
	 * the user has picked a row.
	 */
	private CustomListAdapter stbListAdapter;
	/**
	 * The STBHelper.selectStb index when the picker opened; stbPairingFailure restores this
	 * selection if pairing fails.
	 */
	private int prevSTB;
	/**
	 * Re-entry guard: inflateGuideStbPicker does nothing while a picker is showing, and the
	 * dismiss paths set it back to false.
	 */
	private boolean isStbPopup = false;
	/**
	 * The row the user picked; it is passed to the pairing task and is written to
	 * STBHelper.selectStb only after pairing succeeds.
	 */
	private int selectedVal;
	/**
	 * Looked up in inflateGuideStbPicker, and dereferenced without null checks by the pairing and
	 * key-press callbacks.
	 */
	private ProgressBar progressFullScreen;
	private Button btnTuneTv;
	private final Context episodeCtxt;
	private final View layout;
	private final AssetDetailsVO assetDetailsVO;
	/**
	 * May be null; it is dismissed only after a key press succeeds.
	 */
	private PopupWindow popupWindow;

	/**
	 * Stores the screen context and root view; all view lookups go through layout, and episodeCtxt
	 * is cast to Activity for display metrics.
	 */
	public VodSTBPicker(Context ctxt, View layout, AssetDetailsVO assetDetailsVO, PopupWindow popupWindow) {
		this.episodeCtxt = ctxt;
		this.layout = layout;
		this.assetDetailsVO = assetDetailsVO;
		this.popupWindow = popupWindow;
	}

	// STB Picker
	public void inflateGuideStbPicker(int popupWidth, int popupHeight, float x, float y) {
		final int windowWidth = popupWidth;
		final int windowHeigth = popupHeight;
		final float touchY = y;
		LinearLayout llBackgnd; // Set background layout to gray when any popups show up.
		final ImageButton btnClose;
		final Button btnTune, btnRate, btnPreview;
		// When a picker is already open, the call is ignored entirely.
		if (!isStbPopup) {
			llBackgnd = (LinearLayout) layout.findViewById(R.id.episodeBgnd);
			btnClose = (ImageButton) layout.findViewById(R.id.close_program_more_info);
			// These three buttons are looked up by numeric id and may be absent, so each is
			// null-checked before it is animated.
			btnTune = (Button) layout.findViewById(105);
			btnRate = (Button) layout.findViewById(101);
			btnPreview = (Button) layout.findViewById(102);
			btnTuneTv = (Button) layout.findViewById(106);

			progressFullScreen = (ProgressBar) layout.findViewById(R.id.moreinfo_progressFullScreen);
			progressFullScreen.bringToFront();

			// Snapshot taken before the user can change the selection, so a failed pairing can
			// revert to it.
			prevSTB = STBHelper.selectStb;

			// A zero-length animation from 0.25 to 0.25 with fillAfter keeps each view at quarter
			// opacity until the dismiss listener applies a 1.0 animation the same way.
			AlphaAnimation alpha = new AlphaAnimation(0.25F, 0.25F);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation
										// ends
			llBackgnd.startAnimation(alpha);
			View imgView = layout.findViewById(R.id.pgm_thumbnail);
			imgView.startAnimation(alpha);

			btnClose.startAnimation(alpha);
			if (btnTune != null) {
				btnTune.startAnimation(alpha);
			}
			if (btnRate != null) {
				btnRate.startAnimation(alpha);
			}
			if (btnPreview != null) {
				btnPreview.startAnimation(alpha);
			}
			LinearLayout pgmDetailsArea = (LinearLayout) layout.findViewById(R.id.ll_pgmMetadata);
			pgmDetailsArea.startAnimation(alpha);

			LinearLayout tabContentLayout = (LinearLayout) layout.findViewById(R.id.tabContentHolder);
			tabContentLayout.startAnimation(alpha);
			Logging.i("ChannelInfo", "Touch Interceptor", "Touch X : " + x + " Touch Y " + y);
			final FrameLayout stbPickerHolder;
			final LinearLayout listLayout;
			ListView stbListview;
			int screenWidth = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getWidth();
			int chnCtrlWidth = windowWidth - 20;
			// Horizontal offset left of a dialog whose width is the popup width minus 20 px; it is
			// added to the list layout width below.
			int startDialogX = screenWidth - chnCtrlWidth;
			int availableVerticalSpce = 0;
			// Space below the touch point, shifted by 80 px on these densities and 60 px
			// otherwise; e.g. height 1000, touchY 400, density 2.0 on a small screen gives 1000 -
			// 320 = 680.
			if (Utils.deviceDensity <= 2.0 && Utils.deviceDensity > 1.5 && !Utils.isLargeScreen) {
				availableVerticalSpce = (int) (windowHeigth - (touchY - 80.0F));
			} else {
				availableVerticalSpce = (int) (windowHeigth - (touchY - 60.0F));
			}
			int actualSTBListCnt = STBHelper.stbList.size();
			final int STATIC_LAYOUT_HEIGHT = 80;
			int CALCULATED_VAR_HGT = 42;
			int PADDING_FROM_TOP_BOTTOM = 35;
			int ADDED_PADDING = 10;
			int textSize = 50;
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);

			float dScale = metrics.density;
			int dialogHeight = 0;
			// Dialog height grows with the row count. At dScale 2, one box gives 100 + 76 + 35 =
			// 211. Three boxes give a multiplier of 0.55 - 0.30 = 0.25, so the height is 80 + 84 +
			// 50 * 2.75 * 2 = 439. Any count above 7, and also a count of 0, takes the last
			// branch: 80 + 84 + 410 * 2 = 984.
			if (actualSTBListCnt == 1) {
				dialogHeight = (int) ((textSize * actualSTBListCnt * dScale) + (38 * dScale + PADDING_FROM_TOP_BOTTOM));
			} else if (actualSTBListCnt <= 7 && actualSTBListCnt > 1) {
				float widthMultiplier = 0.55f - (actualSTBListCnt * 0.10f);
				dialogHeight = (int) ((STATIC_LAYOUT_HEIGHT + CALCULATED_VAR_HGT * dScale) + ((textSize * (actualSTBListCnt - widthMultiplier) * dScale)));
			} else {
				int maxvalue = 7 * textSize + 60;
				float dHeight = maxvalue * dScale;
				dialogHeight = (int) ((STATIC_LAYOUT_HEIGHT + CALCULATED_VAR_HGT * dScale) + dHeight);
			}
			// The usable space is capped at the computed dialog height, so a short list does not
			// stretch the dialog; it can still come out smaller when the touch point is low.
			if (availableVerticalSpce > dialogHeight) {
				availableVerticalSpce = dialogHeight;
			}
			// The dialog is translucent and untitled; it is made full screen only on large
			// screens.
			final Dialog chnSTBDialog = new Dialog(episodeCtxt, android.R.style.Theme_Translucent_NoTitleBar);
			if (Utils.isLargeScreen) {
				chnSTBDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			CustomDialogShape custom;
			// Classifier values 3 or 4 select the search layout, 6 or 2 the VOD linear layout, and
			// any other value the default layout. Each layout provides the same four views under
			// its own ids.
			if (EpisodeMoreInfo.moreInfoClassifier == 3
					|| EpisodeMoreInfo.moreInfoClassifier == 4) {
				chnSTBDialog.setContentView(R.layout.stb_list_search);
				custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_search);
				stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder_search);
				listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout_search);
				stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals_search);
			} else {
				if (EpisodeMoreInfo.moreInfoClassifier == 6
						|| EpisodeMoreInfo.moreInfoClassifier == 2) {
					// Inflate VOD linear layout
					chnSTBDialog.setContentView(R.layout.stb_list_vod_linear);
					custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape_vod_linear);
					stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder_vod_linear);
					listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout_vod_linear);
					stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals_vod_linear);
				} else {

					// Default Layout for show
					chnSTBDialog.setContentView(R.layout.stb_list);
					custom = (CustomDialogShape) chnSTBDialog.findViewById(R.id.custom_shape);
					stbPickerHolder = (FrameLayout) chnSTBDialog.findViewById(R.id.stbListHolder);
					listLayout = (LinearLayout) chnSTBDialog.findViewById(R.id.list_layout);
					stbListview = (ListView) chnSTBDialog.findViewById(R.id.stb_listVals);
				}

			}
			// Seven rows is the same cap used by the height formula above; longer lists get a
			// fixed height margin.
			int maxListCnt = 7;
			// Size the dialog shape by screen type, density and list length.
			if (Utils.isLargeScreen) {
				if (Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && actualSTBListCnt > maxListCnt) {
					custom.setDimension((int) x, (int) y + 20, screenWidth, availableVerticalSpce - 60, windowWidth - (int) (25 * dScale));
				} else if (Utils.isLargeScreenHD && Utils.deviceDensity >= 1.5 && actualSTBListCnt <= maxListCnt) {
					custom.setDimension((int) x, (int) y + 20, screenWidth, availableVerticalSpce - (60 - (actualSTBListCnt - 1) * 7),
							windowWidth - (int) (25 * dScale));
				} else if (Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1.0 && actualSTBListCnt > maxListCnt) {
					custom.setDimension((int) x, (int) y + 20, screenWidth, availableVerticalSpce - 70, windowWidth - (int) (20 * dScale));
				} else if (Utils.isLargeScreen && Utils.deviceDensity < 1.5 && Utils.deviceDensity >= 1.0 && actualSTBListCnt <= maxListCnt) {
					custom.setDimension((int) x, (int) y + 20, screenWidth, availableVerticalSpce - (70 - (actualSTBListCnt - 1) * 3),
							windowWidth - (int) (20 * dScale));
				} else if (Utils.isLargeScreenHD) {
					custom.setDimension((int) x, (int) y + 20, screenWidth, availableVerticalSpce - 60, windowWidth - (int) (25 * dScale));
				} else if (actualSTBListCnt > maxListCnt) {
					custom.setDimension((int) x, (int) y + 20, screenWidth, availableVerticalSpce - 60, chnCtrlWidth);
				} else {
					custom.setDimension((int) x, (int) y + 20, screenWidth, availableVerticalSpce - (62 - (actualSTBListCnt - 1) * 5), chnCtrlWidth);
				}
			} else if (actualSTBListCnt > maxListCnt) {
				if (Utils.deviceDensity > 2.5) {
					custom.setDimension((int) x, (int) y - 30, screenWidth, availableVerticalSpce - 80, chnCtrlWidth);
				} else {
					custom.setDimension((int) x, (int) y - 30, screenWidth, availableVerticalSpce - 80, windowWidth - (int) (20 * dScale));
				}
			} else {
				if (Utils.deviceDensity > 2.5) {
					custom.setDimension((int) x, (int) y - 30, screenWidth, availableVerticalSpce - (90 - (actualSTBListCnt - 1) * 10),
							chnCtrlWidth);
				} else if ((Utils.deviceDensity > 1.5 && Utils.deviceDensity < 2.5)) {
					custom.setDimension((int) x, (int) y - 30, screenWidth, availableVerticalSpce - (90 - (actualSTBListCnt - 1) * 10),
							windowWidth - (int) (20 * dScale));
				} else {
					custom.setDimension((int) x, (int) y - 30, screenWidth, availableVerticalSpce - (87 - (actualSTBListCnt - 1) * 7),
							windowWidth - (int) (20 * dScale));
				}

			}

			// Requests a redraw so the shape paints with the dimensions just set.
			custom.invalidate();

			// The dialogHeight, dialogWidth, startPointY and leftTop fields are read after
			// setDimension, so that call has to come before these layout params.
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Set the height of the popup window.
			fp.height = (custom.dialogHeight + custom.startPointY) + (int) (10 * TVGridUtils.gScale);

			// Set the width of the popup window.
			fp.width = (custom.dialogWidth + startDialogX) + (int) (Utils.dipToPixels(episodeCtxt, ADDED_PADDING));

			// The holder layout spans the shape's top offset plus its height, and startDialogX
			// plus its width plus 10 dp, so the shape is never clipped.
			listLayout.setLayoutParams(fp);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (Utils.isLargeScreen) {
				// On large screens, lists of at most two rows lose only 10 dp of height instead of
				// 20.
				lp.height = custom.dialogHeight - (int) Utils.dipToPixels(episodeCtxt, actualSTBListCnt <= 2 ? 10 : 20);
			} else {
				lp.height = custom.dialogHeight - (int) Utils.dipToPixels(episodeCtxt, 10);
			}
			lp.width = custom.dialogWidth - (int) Utils.dipToPixels(episodeCtxt, ADDED_PADDING);
			// Margins place the list inside the drawn shape: 5 dp in from its left edge, and below
			// its top point plus the same 10-unit grid-scaled gap used for the holder.
			lp.setMargins(custom.leftTop + (int) Utils.dipToPixels(episodeCtxt, 5), custom.startPointY + (int) (10 * TVGridUtils.gScale)
					+ (int) Utils.dipToPixels(episodeCtxt, 5), 0, 0);
			stbListview.setLayoutParams(lp);

			// Rows are not focusable and the scrollbar stays visible; the adapter receives the
			// dialog and the classifier along with the shared box list.
			stbListview.setItemsCanFocus(false);
			stbListview.setScrollbarFadingEnabled(false);
			stbListAdapter = new CustomListAdapter(episodeCtxt, R.layout.stb_item, STBHelper.stbList, chnSTBDialog,
					EpisodeMoreInfo.moreInfoClassifier);
			stbListview.setAdapter(stbListAdapter);

			// A touch outside the dialog dismisses it, which also runs the dismiss listener below.
			chnSTBDialog.setCanceledOnTouchOutside(true);
			chnSTBDialog.show();
			// Tapping the holder area closes the dialog only while the guard flag says it is
			// showing.
			stbPickerHolder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Logging.i("Channel Info", "On Click Listener", "STB Dialog dismiss");
					if (isStbPopup) {
						chnSTBDialog.dismiss();
						isStbPopup = false;
					}
				}
			});
			// Runs on every dismissal path, so both the pairing request and restoring the dimmed
			// views happen in one place.
			chnSTBDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface arg0) {
					isStbPopup = false;
					// Pairing is cleared as soon as a new row is chosen; when nothing changed, the
					// existing pairing is kept.
					if (stbListAdapter.isChanged) {
						STBHelper.isStbPaired = false;
						// Till API call gets completed, showing progressbar
						selectedVal = stbListAdapter.tPosition;
						// Offline, or with no chosen position (-1), no task starts and no progress
						// is shown, yet isStbPaired stays false.
						if (Utils.networkStatus && selectedVal != -1) {
							progressFullScreen.setVisibility(View.VISIBLE);
							progressFullScreen.bringToFront();
							SetPairingTask setPairing = new SetPairingTask(episodeCtxt, selectedVal, VodSTBPicker.this);
							setPairing.execute();
						}
					}
					// Full-opacity fill-after animation that undoes the 0.25 dimming applied when
					// the picker opened.
					AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
					alpha.setDuration(0); // Make animation instant
					alpha.setFillAfter(true); // Tell it to persist after the animation ends
					View imgView = layout.findViewById(R.id.pgm_thumbnail);
					imgView.startAnimation(alpha);
					if (llBackgnd != null) {
						llBackgnd.startAnimation(alpha);
					}
					if (btnClose != null) {
						btnClose.startAnimation(alpha);
					}
					if (btnTune != null) {
						btnTune.startAnimation(alpha);
					}
					if (btnRate != null) {
						btnRate.startAnimation(alpha);
					}
					if (btnPreview != null) {
						btnPreview.startAnimation(alpha);
					}
					LinearLayout pgmDetailsArea = (LinearLayout) layout.findViewById(R.id.ll_pgmMetadata);
					pgmDetailsArea.startAnimation(alpha);
					LinearLayout tabContentLayout = (LinearLayout) layout.findViewById(R.id.tabContentHolder);
					tabContentLayout.startAnimation(alpha);
				}
			});
			// Set after show() and after the listeners are attached, so the holder click handler
			// and the re-entry guard see the open state.
			isStbPopup = true;
		}
	}

	/**
	 * Pairing result callback. A code of "0" commits the selection and goes on to tuning; any
	 * other code, or a null status, reverts the selection and shows an error.
	 */
	@Override
	public void setStbPairingStatus(Status stbPairingStatus) {
		if (stbPairingStatus != null) {
			final String status = stbPairingStatus.getCode();
			final String description = stbPairingStatus.getMessage();
			if (status != null && "0".equals(status)) {
				STBHelper.isStbPaired = true;
				// Only here does the picked row become the shared selection that keyPressAPICall
				// reads.
				STBHelper.selectStb = selectedVal;
				SpannableStringBuilder ssb = EpisodeMoreInfoHelper.getGuideWatchTVText("Play on TV", selectedVal);
				btnTuneTv.setText(ssb);
				// The progress bar stays visible through the key-press call, which hides it itself
				// or through keyPressStatus.
				keyPressAPICall();
			} else {
				STBHelper.isStbPaired = false;

				// To display previous STB selection, when set pairing call got
				// failed
				stbPairingFailure();

				// Uses the backend message with its code appended only when both are non-empty;
				// otherwise a generic error string is shown.
				if (description != null && description.length() > 0 && (!TextUtils.isEmpty(status))) {
					EpisodeMoreInfoHelper.displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(description, status), episodeCtxt);
				} else {
					EpisodeMoreInfoHelper.displayMessage(episodeCtxt.getResources().getString(R.string.more_info_api_not_working), episodeCtxt);
				}
			}
		} else {
			STBHelper.isStbPaired = false;
			// To display previous STB selection, when set pairing call got
			// failed
			stbPairingFailure();
			EpisodeMoreInfoHelper.displayMessage(episodeCtxt.getResources().getString(R.string.more_info_api_not_working), episodeCtxt);
		}
	}

	/**
	 * Turns the asset's callsign into a channel number and sends that number's key list to the
	 * paired box's serial number.
	 */
	private void keyPressAPICall() {
		if (!Utils.networkStatus) {
			hideProgressbar();
			return;
		}
		if (assetDetailsVO != null) {
			if (assetDetailsVO.callsign != null) {
				String strCallsign = assetDetailsVO.callsign;
				String strChnNumb = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(strCallsign);
				// A parse failure leaves the number at 0, which falls through to hiding the
				// progress bar.
				int chnNumb = 0;
				try {
					chnNumb = Integer.parseInt(strChnNumb);
				} catch (Exception e) {
					Logging.e(TAG, "keyPressAPICall", e);
				}
				if (chnNumb != 0) {
					List<String> keyList = Utils.getKeyList(chnNumb);
					// Requires a non-empty key list, a paired box and an in-range selection index
					// before the box's serial number is looked up.
					if (STBHelper.selectStb != -1 && !keyList.isEmpty() && STBHelper.isStbPaired && STBHelper.stbList != null
							&& (STBHelper.selectStb < STBHelper.stbList.size()) && (STBHelper.selectStb >= 0)) {
						String selectedStbSerialNumber = STBHelper.stbList.get(STBHelper.selectStb).stbSerialNumber;
						KeyPressTask keyPressTask = new KeyPressTask(episodeCtxt, keyList, selectedStbSerialNumber, this);
						keyPressTask.execute();
					}
				} else {
					hideProgressbar();
				}
			} else {
				hideProgressbar();
			}
		} else {
			hideProgressbar();
		}
	}

	/**
	 * Hides the progress bar, unselects every box, then reselects the one chosen before the picker
	 * opened if that index is still in range.
	 */
	private void stbPairingFailure() {
		progressFullScreen.setVisibility(View.GONE);
		for (LabelImageVO aVO : STBHelper.stbList) {
			aVO.setSelected(false);
		}

		if (prevSTB != -1 && (prevSTB < STBHelper.stbList.size())) {
			STBHelper.stbList.get(prevSTB).setSelected(true);
		}
	}

	@Override
	public void keyPressStatus(Status keyPressStatus) {
		hideProgressbar();
		if (keyPressStatus != null) {
			final String status = keyPressStatus.getCode();
			final String description = keyPressStatus.getMessage();
			if (status != null && status.equalsIgnoreCase(String.valueOf(200))) {
				final Intent rentalsIntent = new Intent(episodeCtxt, RemoteLandingScreen.class);
				rentalsIntent.putExtra("isWatchOnTV", true);
				episodeCtxt.startActivity(rentalsIntent);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			} else {
				// The backend message is shown only when both the message and the code are
				// present; otherwise the generic error string is used.
				if (description != null && status != null && description.length() > 0) {
					EpisodeMoreInfoHelper.displayMessage(Utils.getAppendedErrorMessageWithCodefromBackend(description, status), episodeCtxt);
				} else {
					EpisodeMoreInfoHelper.displayMessage(episodeCtxt.getResources().getString(R.string.more_info_api_not_working), episodeCtxt);
				}
			}
		} else {
			EpisodeMoreInfoHelper.displayMessage(episodeCtxt.getResources().getString(R.string.more_info_api_not_working), episodeCtxt);
		}
	}

	private void hideProgressbar() {
		// Called from several exit paths of keyPressAPICall and from keyPressStatus.
		progressFullScreen.setVisibility(View.GONE);
	}

}
