/*
 * Downloads a program thumbnail off the UI thread and hands the bitmap to a
 * ThumbnailImageListener. Static helpers then place a thumbnail in a more-info layout: a
 * downloaded bitmap if there is one; otherwise, when Utils.linearProgramEpisodeMoreInfo is set, a
 * channel logo fetched by call sign; otherwise the default drawable. Both image paths finish in
 * getLayoutParams, which sizes the image from the more-info classifier, the image orientation and
 * the screen size. The call sign is a static field set by each constructor, so the most recently
 * built task decides which logo is fetched.
 */
package com.midarix.optimum2.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.ThumbnailImageListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

public class RetrieveImageTask extends AsyncTask<Void, Integer, Void> {

	private final String TAG = RetrieveImageTask.class.getSimpleName();
	String ImageUrl;
	ImageView RemoteView;
	Context ctxt;
	public Bitmap bitmapImage;
	boolean isPortrait;
	/**
	 * Static even though the constructor assigns it per instance, so every task shares the value
	 * set by the latest one.
	 */
	private static String callSign;
	Long startTime;
	private static SharedPreferences settings;

	ThumbnailImageListener objSrc;
	LinearLayout purplePlate;
	Activity activity;

	public RetrieveImageTask(String imgurl, ImageView remoteview, Context ctxt,
			ThumbnailImageListener objSrc, LinearLayout purplePlate, String strCallSign) {
		this.ImageUrl = imgurl;
		this.RemoteView = remoteview;
		this.ctxt = ctxt;
		this.objSrc = objSrc;
		this.purplePlate = purplePlate;
		this.callSign = strCallSign;
		this.settings = ctxt.getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(),
				Context.MODE_PRIVATE);
	}

	protected Void doInBackground(Void... arg0) {
		try {
			startTime = Logging.startTime("Retrieve Image Task - do in background");
			// Any exception here is only logged and leaves bitmapImage null, which the listener
			// then receives.
			bitmapImage = Utils.getbitmapImage(ImageUrl);
		} catch (Exception e) {
			Logging.e(TAG, "doInBackground", e);
		}

		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Logging.endTime("Retrieve Image task - Post", startTime);
		try {
			// The listener is called even with a null bitmap; its exceptions are caught so the
			// cleanup below still runs.
			objSrc.updateMoreInfoThumbnail(bitmapImage);
		} catch (Exception e) {
			Logging.e(TAG, "onPostExecute", "Exception in retrieve image post execute", e);
		}
		// References are dropped after delivery so the finished task no longer holds the bitmap,
		// view or context.
		bitmapImage = null;
		ImageUrl = null;
		RemoteView = null;
		ctxt = null;
	}

	public static void updateProgramMoreInfoThumbnail(Bitmap bitmapImage, View layout, Context ctxt) {

		LinearLayout purplePlate = null;
		// A null layout does nothing; otherwise the purple plate, if found, is hidden before the
		// image is chosen.
		if (layout != null) {
			ImageView tv_Image = (ImageView) layout.findViewById(R.id.pgm_thumbnail);
			purplePlate = (LinearLayout) layout.findViewById(R.id.vod_purple_plate);
			if (purplePlate != null) {
				purplePlate.setVisibility(View.GONE);
			}
			ImageView blockedProgramImage = (ImageView) layout.findViewById(R.id.tv_icon_prog_blocked);
			if (bitmapImage != null) {

				boolean isPortrait = Utils.checkBitmapMode(bitmapImage);
				tv_Image.setVisibility(View.VISIBLE);
				tv_Image.setImageBitmap(bitmapImage);

				getLayoutParams(tv_Image, purplePlate, blockedProgramImage, isPortrait);

			} else {
				// The flag is cleared before the logo request, so each time it is set it triggers
				// the logo fallback only once.
				if (Utils.linearProgramEpisodeMoreInfo) {
					Utils.linearProgramEpisodeMoreInfo = false;
					Logging.d("RetrieveImageTask", "purplePltae", "Loading logo for linear programs");
					apiCallForLogo(callSign, tv_Image, blockedProgramImage, ctxt, purplePlate);

				} else {

					// Default drawable when no bitmap arrived and the logo fallback was not
					// requested.
					tv_Image.setImageDrawable(ctxt.getResources().getDrawable(R.drawable.optimum_bkp));

					Logging.exceptionLogger("RetrieveImageTask", "RetriveImage Task - default bitmap image set",
							OptimumConstants.LOGGING_LEVEL.IMAGE,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,
							ModuleId.FETCH_IMAGE);

				}
			}
		}

	}

	/**
	 * Builds the logo URL from the call sign and fetches it in the background. If the fetch
	 * fails, the default drawable is shown.
	 */
	private static void apiCallForLogo(final String callSign, final ImageView tv_Image,
			final ImageView blockedProgramImage, final Context ctxt, final LinearLayout purplePlate) {
		final String methodName = "apiCallForLogo";
		// The logo URL is built from the call sign. The fetch runs in its own AsyncTask, so this
		// method returns at once on the calling thread.
		final String imageUrl = Utils.getAppendedURLforProgramLogo(callSign, ctxt);

		Logging.i("RetrieveImageTask", "apiCallForLogo", "Loading logo from base url: " + imageUrl);

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return Utils.getbitmapImage(imageUrl);
			}

			@Override
			protected void onPostExecute(Bitmap bitmapImage) {
				if (bitmapImage != null) {
					Logging.exceptionLogger(methodName,
							"Image/logo are not retrieved from back end, so invoking logo base url to fetch logo",
							OptimumConstants.LOGGING_LEVEL.IMAGE,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
							ModuleId.FETCH_IMAGE);

					boolean isPortrait = Utils.checkBitmapMode(bitmapImage);
					tv_Image.setVisibility(View.VISIBLE);
					tv_Image.setImageBitmap(bitmapImage);

					getLayoutParams(tv_Image, purplePlate, blockedProgramImage, isPortrait);
				} else {
					tv_Image.setImageDrawable(ctxt.getResources().getDrawable(R.drawable.optimum_bkp));
					Logging.exceptionLogger("RetrieveImageTask", "RetriveImage Task - default bitmap image set",
							OptimumConstants.LOGGING_LEVEL.IMAGE,
							OptimumConstants.THREAD_INFO.MAIN_THREAD,
							ModuleId.FETCH_IMAGE);

				}
			}
		}.execute();
	}

	/**
	 * Chooses a base height and width from EpisodeMoreInfo.moreInfoClassifier, the orientation and
	 * Utils.isLargeScreen, multiplies both by Utils.gScale and truncates to int. For classifier 2,
	 * portrait, small screen and gScale 1.5: 133.33 * 1.5 = 199.995 gives a height of 199, and
	 * 88.67 * 1.5 = 133.005 gives a width of 133.
	 */
	private static void getLayoutParams(ImageView tv_Image, LinearLayout purplePlate,
			ImageView blockedProgramImage, boolean isPortrait) {
		
		ViewGroup.LayoutParams params = tv_Image.getLayoutParams();
		if (purplePlate != null) {
			purplePlate.getLayoutParams();
		}
		// A classifier with no case keeps the view's current size as the base, and that size is
		// still scaled by gScale below.
		float params_height = params.height;
		float params_width = params.width;

		switch (EpisodeMoreInfo.moreInfoClassifier) {
		case 1:
		case 5:
		case 7:
		case 8:
			if (Utils.isLargeScreen) {
				params_height = 150;
				params_width = 200;
			} else {
				params_height = (float) 87.33;
				params_width = 116;
			}
			Logging.d("RetrieveImageTask", "checking the height and width of the image ", "height:-  "
					+ params.height + " width:- " + params.width);
			break;
		case 2:
		case 6:
			if (isPortrait) {
				if (Utils.isLargeScreen) {
					params_height = (float) 268.5;
					params_width = 179;
				} else {
					params_height = (float) 133.33;
					params_width = (float) 88.67;
				}

			} else {
				if (Utils.isLargeScreen) {
					params_height = (float) 133.33;
					params_width = 179;
				} else {
					params_height = (float) 66.67;
					params_width = (float) 88.67;
				}

				if (!isPortrait && EpisodeMoreInfo.moreInfoClassifier != 6) {
				}
			}
			Logging.d("RetrieveImageTask", "checking the height and width of the image inside Vod More Info",
					"height:-  " + params_height + " width:- " + params_width);

			break;
		case 3:
		case 4:
		case 9:
			if (isPortrait) {
				if (Utils.isLargeScreen) {
					params_height = (float) 269;
					params_width = 179;
				} else {
					params_height = (float) 133.33;
					params_width = (float) 88.67;
				}

			} else {
				if (Utils.isLargeScreen) {
					params_height = 150;
					params_width = 200;
				} else {
					params_height = (float) 87.33;
					params_width = 116;
				}
			}
			Logging.d("RetrieveImageTask", "checking the height and width of the image inside Search More Info",
					"height:-  " + params_height + " width:- " + params_width);
			break;
		}

		params.height = (int) (params_height * Utils.gScale);
		params.width = (int) (params_width * Utils.gScale);
		tv_Image.setLayoutParams(params);
		// Both views get the same LayoutParams object, so the blocked-program overlay takes the
		// thumbnail's size; blockedProgramImage must not be null.
		blockedProgramImage.setLayoutParams(params);

	}
}
