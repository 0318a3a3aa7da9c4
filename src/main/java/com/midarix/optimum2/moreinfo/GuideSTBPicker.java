/*
 * Opens a set-top-box list dialog over a more-info view, dims that view's controls while it is
 * shown and restores them when it closes. inflateGuideStbPicker picks one of three dialog layouts
 * from EpisodeMoreInfo.moreInfoClassifier and sizes the CustomDialogShape from the touch point,
 * the popup size, screen density and the number of boxes in STBHelper.stbList. It then sizes the
 * list from the dialogWidth, dialogHeight, startPointY and leftTop the shape exposes after
 * setDimension. When the dialog closes and the adapter reports a changed choice, a SetPairingTask
 * runs with this object as listener, and setStbPairingStatus then either commits the new box or
 * restores the old selection. isStbPopup keeps a second call from opening another dialog while one
 * is shown.
 */
package com.midarix.optimum2.moreinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.common.SetPairingListener;
import com.midarix.optimum2.custom.CustomListAdapter;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.widget.CustomDialogShape;
import com.zentano.unity.mobile.R;

/**
 * Shows the set-top-box picker dialog above a more-info layout, dims that layout while the picker
 * is open, and starts pairing when the selection changes. The pairing result comes back through
 * setStbPairingStatus.
 */
public class GuideSTBPicker implements SetPairingListener {

	/**
	 * True from opening until the dialog is dismissed.
	 */
	private boolean isStbPopup = false;
	/**
	 * Its isChanged and tPosition are read in the dismiss handler to decide whether to pair.
	 */
	private CustomListAdapter stbListAdapter;
	/**
	 * Position chosen in the list; copied to STBHelper.selectStb only after pairing succeeds.
	 */
	private int selectedVal;
	/**
	 * Selection held when the dialog opened; restored by stbPairingFailure.
	 */
	private int prevSTB;
	private ProgressBar progressFullScreen;

	/**
	 * Must be an Activity, since it is cast to one to read the display width.
	 */
	Context episodeCtxt;
	/**
	 * More-info view whose child controls are dimmed and brightened.
	 */
	View layout;

	public GuideSTBPicker(Context ctxt, View layout) {
		episodeCtxt = ctxt;
		this.layout = layout;
	}

	/**
	 * The popup window is used only for its width and height; touchX and touchY place the dialog's
	 * shape.
	 */
	public void inflateGuideStbPicker(final PopupWindow popupWindow,
			float touchX, float touchY) {

		if (!isStbPopup) {

			LinearLayout llBackgnd = (LinearLayout) layout
					.findViewById(R.id.episodeBgnd);
			ImageButton btnClose = (ImageButton) layout
					.findViewById(R.id.close_program_more_info);
			Button btnTune = (Button) layout
					.findViewById(R.id.button5);
			Button btnRate = (Button) layout
					.findViewById(R.id.button2);
			Button btnRec = (Button) layout.findViewById(R.id.button6);

			progressFullScreen = (ProgressBar) layout
					.findViewById(R.id.moreinfo_progressFullScreen);
			// Popup width, used for the dialog's start x and the shape's width.
			int windowWidth3 = popupWindow.getWidth();
			prevSTB = STBHelper.selectStb;

			final Dialog chnSTBDialog;
			FrameLayout stbPickerHolder;
			LinearLayout listLayout;
			ListView stbListview;
			CustomDialogShape custom;

			// A zero-length animation from 0.25 to 0.25 with fill-after holds each view at a
			// quarter opacity until the brightAlpha in the dismiss handler replaces it.
			AlphaAnimation dullAlpha = new AlphaAnimation(0.25f, 0.25f);
			dullAlpha.setDuration(0);
			dullAlpha.setFillAfter(true);
			llBackgnd.startAnimation(dullAlpha);
			layout.findViewById(R.id.pgm_thumbnail).startAnimation(dullAlpha);
			btnClose.startAnimation(dullAlpha);
			btnTune.startAnimation(dullAlpha);
			btnRate.startAnimation(dullAlpha);
			btnRec.startAnimation(dullAlpha);
			((LinearLayout) layout.findViewById(R.id.ll_pgmMetadata))
					.startAnimation(dullAlpha);
			((LinearLayout) layout.findViewById(R.id.tabContentHolder))
					.startAnimation(dullAlpha);

			Logging.i("ChannelInfo", "Touch Interceptor", "Touch X : " + touchX
					+ " Touch Y " + touchY);
			int windowHeight = popupWindow.getHeight();
			int windowWidth = ((Activity) episodeCtxt).getWindowManager().getDefaultDisplay().getWidth();

			// E.g. screen 1080 and popup 800 give 1080 - 780 = 300.
			int startDialogX = windowWidth - (windowWidth3 - 20);
			// E.g. popup height 1200 and touchY 900 give 1200 - 900 + 40 = 340.
			int startDialogY = (int) (windowHeight - touchY + 40);
			int maxCount;

			maxCount = STBHelper.stbList.size();

			int stbListHeight;
			// The first box takes 42 and each further box 50, scaled by gScale; e.g. 4 boxes at
			// gScale 1.5 give 225 + 63 = 288.
			stbListHeight = (int) ((maxCount - 1) * 50
					* TVGridUtils.gScale + 42 * TVGridUtils.gScale);

			/*
			 * ======================================================
			 * ========================= STB Picker List Details
			 * ======================================================
			 * =========================
			 */

			// the list may not be taller than the space below the touch point
			if (stbListHeight > startDialogY) {

				// With the earlier numbers, 288 fits under 340 and is kept.
				stbListHeight = startDialogY;
			}
			/*
			 * ======================================================
			 * ========================= STb List Ends Here
			 * ======================================================
			 * =========================
			 */

			chnSTBDialog = new Dialog(episodeCtxt,
					android.R.style.Theme_Translucent_NoTitleBar);

			// Classifier 3 or 4 uses the search layout, 2 or 6 the vod_linear layout, and any
			// other value the plain stb_list layout; each branch looks up its own ids.
			if ((EpisodeMoreInfo.moreInfoClassifier != 3)
					&& (EpisodeMoreInfo.moreInfoClassifier != 4)) {
				if ((EpisodeMoreInfo.moreInfoClassifier != 6)
						&& EpisodeMoreInfo.moreInfoClassifier != 2) {

					chnSTBDialog.setContentView(R.layout.stb_list);
					custom = (CustomDialogShape) chnSTBDialog
							.findViewById(R.id.custom_shape);
					stbPickerHolder = (FrameLayout) chnSTBDialog
							.findViewById(R.id.stbListHolder);
					listLayout = (LinearLayout) chnSTBDialog
							.findViewById(R.id.list_layout);
					stbListview = (ListView) chnSTBDialog
							.findViewById(R.id.stb_listVals);

				} else {

					chnSTBDialog.setContentView(R.layout.stb_list_vod_linear);
					custom = (CustomDialogShape) chnSTBDialog
							.findViewById(R.id.custom_shape_vod_linear);
					stbPickerHolder = (FrameLayout) chnSTBDialog
							.findViewById(R.id.stbListHolder_vod_linear);
					listLayout = (LinearLayout) chnSTBDialog
							.findViewById(R.id.list_layout_vod_linear);
					stbListview = (ListView) chnSTBDialog
							.findViewById(R.id.stb_listVals_vod_linear);

				}
			} else {
				chnSTBDialog.setContentView(R.layout.stb_list_search);
				custom = (CustomDialogShape) chnSTBDialog
						.findViewById(R.id.custom_shape_search);
				stbPickerHolder = (FrameLayout) chnSTBDialog
						.findViewById(R.id.stbListHolder_search);
				listLayout = (LinearLayout) chnSTBDialog
						.findViewById(R.id.list_layout_search);
				stbListview = (ListView) chnSTBDialog
						.findViewById(R.id.stb_listVals_search);

			}

			// Large screens place the shape 20 below the touch point, other screens 30 above it.
			// With seven or fewer boxes the height cut shrinks as boxes are added; e.g. HD at
			// density 2.0 with 4 boxes cuts 60 - 3 * 7 = 39, so 288 becomes 249.
			if (Utils.isLargeScreen) {
				if (Utils.isLargeScreenHD
						&& (Utils.deviceDensity >= 1.5)
						&& (maxCount > 7)) {

					custom.setDimension((int) touchX, (int) touchY + 20,
							windowWidth, stbListHeight - 60, windowWidth3
									- (int) (25 * TVGridUtils.gScale));
				} else if (Utils.isLargeScreenHD
						&& (Utils.deviceDensity >= 1.5)
						&& (maxCount <= 7)) {

					custom.setDimension((int) touchX, (int) touchY + 20,
							windowWidth,
							stbListHeight - (60 - (maxCount - 1) * 7),
							windowWidth3 - (int) (25 * TVGridUtils.gScale));
				} else if (Utils.isLargeScreen
						&& (Utils.deviceDensity < 1.5)
						&& (Utils.deviceDensity >= 1.0f)
						&& (maxCount > 7)) {

					custom.setDimension((int) touchX, (int) touchY + 20,
							windowWidth, stbListHeight - 70, windowWidth3
									- (int) (20 * TVGridUtils.gScale));
				} else if (Utils.isLargeScreen
						&& (Utils.deviceDensity < 1.5)
						&& (Utils.deviceDensity >= 1.0f)
						&& (maxCount <= 7)) {

					custom.setDimension((int) touchX, (int) touchY + 20,
							windowWidth,
							stbListHeight - (70 - (maxCount - 1) * 3),
							windowWidth3 - (int) (20 * TVGridUtils.gScale));
				} else if (Utils.isLargeScreenHD) {
					custom.setDimension((int) touchX, (int) touchY + 20,
							windowWidth, stbListHeight - 60, windowWidth3
									- (int) (25 * TVGridUtils.gScale));
				} else if (maxCount > 7) {
					custom.setDimension((int) touchX, (int) touchY + 20,
							windowWidth, stbListHeight - 60, windowWidth3 - 20);
				} else {
					custom.setDimension((int) touchX, (int) touchY + 20,
							windowWidth,
							stbListHeight - (62 - (maxCount - 1) * 5),
							windowWidth3 - 20);
				}
			} else {

				// On small screens with more than seven boxes the height cut stays at 80 whatever
				// the count.
				if (maxCount > 7) {
					if (Utils.deviceDensity > 2.5)
						custom.setDimension((int) touchX, (int) touchY - 30,
								windowWidth, stbListHeight - 80, windowWidth3
										- 20);
					else
						custom.setDimension((int) touchX, (int) touchY - 30,
								windowWidth, stbListHeight - 80, windowWidth3
										- (int) (20 * TVGridUtils.gScale));
				} else {

					// E.g. density 3.0 with 3 boxes cuts 90 - 2 * 10 = 70.
					if (Utils.deviceDensity > 2.5) {
						custom.setDimension((int) touchX, (int) touchY - 30,
								windowWidth,
								stbListHeight - (90 - (maxCount - 1) * 10),
								windowWidth3 - 20);
					} else if ((Utils.deviceDensity > 1.5)
							&& (Utils.deviceDensity < 2.5)) {

						custom.setDimension((int) touchX, (int) touchY - 30,
								windowWidth,
								stbListHeight - (90 - (maxCount - 1) * 10),
								windowWidth3
										- (int) (20 * TVGridUtils.gScale));
					} else {
						custom.setDimension((int) touchX, (int) touchY - 30,
								windowWidth,
								stbListHeight - (87 - (maxCount - 1) * 7),
								windowWidth3
										- (int) (20 * TVGridUtils.gScale));
					}
				}
			}
			// Redraws the shape with the new dimensions.
			custom.invalidate();
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// The shape fields read here are the ones setDimension just set, so these lines must
			// follow it.
			fp.height = custom.dialogHeight + custom.startPointY
					+ (int) (10 * TVGridUtils.gScale);
			fp.width = custom.dialogWidth + startDialogX
					+ (int) Utils.dipToPixels(episodeCtxt, 10);
			listLayout.setLayoutParams(fp);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			
			// Large screens with more than two boxes keep 20 dp clear of the shape's height, all
			// other cases 10 dp.
			if (Utils.isLargeScreen) {
				if (maxCount > 2) {
					lp.height = custom.dialogHeight
							- (int) Utils.dipToPixels(episodeCtxt, 20);
				} else {
					lp.height = custom.dialogHeight
							- (int) Utils.dipToPixels(episodeCtxt, 10);
				}
			} else {
				lp.height = custom.dialogHeight
						- (int) Utils.dipToPixels(episodeCtxt, 10);
			}
			
			lp.width = custom.dialogWidth
					- (int) Utils.dipToPixels(episodeCtxt, 10);

			// Insets the list 5 dp inside the shape's left edge and below its start y.
			lp.setMargins(custom.leftTop
					+ (int) Utils.dipToPixels(episodeCtxt, 5),
					custom.startPointY
							+ (int) (10 * TVGridUtils.gScale)
							+ (int) Utils.dipToPixels(episodeCtxt, 5), 0, 0);
			stbListview.setLayoutParams(lp);

			stbListview.setItemsCanFocus(false);
			stbListview.setScrollbarFadingEnabled(false);

			stbListAdapter = new CustomListAdapter(episodeCtxt,
					R.layout.stb_item, STBHelper.stbList, chnSTBDialog,
					EpisodeMoreInfo.moreInfoClassifier);
			stbListview.setAdapter(stbListAdapter);

			// A touch outside closes the dialog and runs the dismiss handler below.
			chnSTBDialog.setCanceledOnTouchOutside(true);

			chnSTBDialog.show();

			// A tap on the holder closes the dialog only while the popup is marked open.
			stbPickerHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Logging.i("Channel Info", "On Click Listener",
							"STB Dialog dismiss");
					if (isStbPopup) {
						chnSTBDialog.dismiss();
						isStbPopup = false;
					}
				}
			});

			chnSTBDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {

							isStbPopup = false;
							// Pairing starts only if the adapter reports a changed choice, and the
							// paired flag is cleared before the task runs.
							if (stbListAdapter.isChanged) {
								STBHelper.isStbPaired = false;
								selectedVal = stbListAdapter.tPosition;
								// At -1 no task runs, no spinner shows, and isStbPaired stays
								// false.
								if (selectedVal != -1) {
									progressFullScreen
											.setVisibility(ProgressBar.VISIBLE);
									progressFullScreen.bringToFront();
									SetPairingTask setPairing = new SetPairingTask(
											episodeCtxt, selectedVal,
											GuideSTBPicker.this);
									// Runs in the background; the result comes back through
									// setStbPairingStatus.
									setPairing.execute();
								}
							}

							// Full opacity undoes the dimming from opening.
							AlphaAnimation brightAlpha = new AlphaAnimation(1,
									1);
							brightAlpha.setDuration(0);
							brightAlpha.setFillAfter(true);
							layout.findViewById(R.id.pgm_thumbnail)
									.startAnimation(brightAlpha);
							llBackgnd.startAnimation(brightAlpha);
							btnClose.startAnimation(brightAlpha);
							btnTune.startAnimation(brightAlpha);
							btnRate.startAnimation(brightAlpha);
							btnRec.startAnimation(brightAlpha);
							((LinearLayout) layout.findViewById(R.id.ll_pgmMetadata))
									.startAnimation(brightAlpha);
							((LinearLayout) layout
									.findViewById(R.id.tabContentHolder))
									.startAnimation(brightAlpha);

						}
					});

			// Set last, once the dialog is shown and its handlers are in place.
			isStbPopup = true;
		}

	}

	/**
	 * Only code "0" counts as paired; it commits the new box. Any other result restores the
	 * previous selection.
	 */
	@Override
	public void setStbPairingStatus(Status stbPairingStatus) {
		// A null status is treated as a failure.
		if (stbPairingStatus != null && "0".equals(stbPairingStatus.getCode())) {
			STBHelper.isStbPaired = true;
			// prevSTB is not updated here; the next opening reads the new value from
			// STBHelper.selectStb.
			STBHelper.selectStb = selectedVal;
			progressFullScreen.setVisibility(ProgressBar.GONE);
		} else {
			stbPairingFailure();
		}
	}

	/**
	 * Hides the spinner and clears every item's selection, then reselects the box held at opening;
	 * STBHelper.selectStb is left unchanged and isStbPaired stays false.
	 */
	private void stbPairingFailure() {

		progressFullScreen.setVisibility(ProgressBar.GONE);

		for (LabelImageVO imageVO : STBHelper.stbList) {
			imageVO.setSelected(false);
		}
		// When prevSTB is -1 or past the end of the list, no item stays selected.
		if (prevSTB != -1) {
			if (prevSTB < STBHelper.stbList.size()) {
				STBHelper.stbList.get(prevSTB).setSelected(true);

			}
		}
	}
}
