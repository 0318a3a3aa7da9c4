package com.midarix.optimum2.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.moreinfo.channel.Rotate3dAnimation;
import com.midarix.optimum2.search.SearchScreenCommon;
import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;
import com.zentano.unity.mobile.livetv.VodPlayerActivity;

/**
 * Will rotate out the calling view, rotate in the contents of one of the
 * parameter views, and when the rotation is finished it starts the destination
 * activity by sending an intent
 */
public class ScreenRotator {

	private static final String	TAG					= ScreenRotator.class.getSimpleName();

	private String				mAction				= null;
	private Context				mContext			= null;
	private View				mLayout				= null;

	private View				mContainer1			= null;
	private FrameLayout			mcont				= null;
	private ImageView			mImageView1			= null;

	private PopupWindow			mPopupWindow		= null;
	private String				mCallsign			= null;
	private int					moreInfoClassifier	= 0;
	private boolean				mIsFromVod;

	public ScreenRotator(Context ctx, View layout, String action, PopupWindow pWindow, String callSign) {
		mContext = ctx;
		mLayout = layout;
		mAction = action;
		mPopupWindow = pWindow;
		mCallsign = callSign;
		// The classifier is copied from the static field once, here, so later changes to
		// EpisodeMoreInfo.moreInfoClassifier do not affect a rotator that already exists.
		moreInfoClassifier = EpisodeMoreInfo.moreInfoClassifier;
	}

	/**
	 * Same as the other constructor, but the isFromVOD flag also sends rotate() to the VOD player
	 * whatever the classifier is.
	 */
	public ScreenRotator(Context ctx, View layout, String action, PopupWindow pWindow, String callSign, boolean isFromVOD) {
		mContext = ctx;
		mLayout = layout;
		mAction = action;
		mPopupWindow = pWindow;
		mCallsign = callSign;
		moreInfoClassifier = EpisodeMoreInfo.moreInfoClassifier;
		mIsFromVod = isFromVOD;
	}

	public void rotate() {
		
		Logging.p("LiveTV/VOD Player called and rotation started");
		
		// The layout must contain either a picture view or an optimum_initial view; the first one
		// found becomes the face that is shown after the flip.
		mImageView1 = (ImageView) mLayout.findViewById(R.id.picture);

		if (mImageView1 == null) {
			mImageView1 = (ImageView) mLayout.findViewById(R.id.optimum_initial);
		}
		Logging.d(TAG, "rotation", "applying rotatin had started1");
		mContainer1 = mLayout;
		Logging.d(TAG, "rotation", "applying rotatin had started2");
		mcont = (FrameLayout) mLayout.findViewById(R.id.chn_info_popup1);
		Logging.d(TAG, "rotation", "applying rotatin had started3");

		mImageView1.setFocusable(true);
		Logging.d(TAG, "rotation", "applying rotatin had started4");
		mImageView1.setImageResource(R.drawable.livetv_new_flipback);
		mImageView1.setTag("abcd");
		// Only the first half, 0 to 90 degrees, starts here; DisplayNextView chains the second
		// half. Position 0 means the picture is shown afterwards.
		applyRotation(0, 0, 90);
		Logging.d(TAG, "rotation", "applying rotatin had started5");

		
		// Start the player after a fixed delay so the rotation can run first
		Handler handler = new Handler();
		// The 600 ms delay equals the two 300 ms halves (300 + 300). It is not tied to the
		// animation listeners, so it must change whenever either duration changes.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {				
				
				OmnitureData.send(OmnitureData.PageNameEnum.VideoPlayer, mContext, OptimumApplication.getInstance());
				Logging.p("LiveTV/VOD Player rotation animation finished");
				Logging.d(TAG, "rotation", "intent is passed to start livetv | classifier : " + moreInfoClassifier);

				long starttime11 = System.currentTimeMillis();
				if (mPopupWindow != null)
					mPopupWindow.dismiss();
				if (moreInfoClassifier == 4) {
					SearchScreenCommon.INTENT_FROM_LIVETV = true;
				}

				// Classifiers 2, 4 and 9, or the VOD flag, open the VOD player with the asset id
				// held by VODMoreInfoHelper; any other value opens live TV by call sign.
				if (moreInfoClassifier == 2 || moreInfoClassifier == 4 || moreInfoClassifier == 9 || mIsFromVod) {
					Intent myIntent = new Intent(mContext, VodPlayerActivity.class);
					myIntent.putExtra("assetid", VODMoreInfoHelper.assetId);
					myIntent.putExtra("Moreinfotype", moreInfoClassifier);
					myIntent.putExtra("actionParam", mAction);
					mContext.startActivity(myIntent);
				} else {
					Intent myIntent = new Intent(mContext, LivetvpocActivity.class);
					myIntent.putExtra("callSign", mCallsign);
					myIntent.putExtra("Moreinfotype", moreInfoClassifier);
					mContext.startActivity(myIntent);
				}
				
				long endtime11 = System.currentTimeMillis();
				Logging.d(TAG, "TIMESTAMP", "Moreinfo-wchonphone timestamp:" + (endtime11 - starttime11) + "milliseconds");

			}
		}, 600);

	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param pos non-negative to show the picture afterwards, or -1 to hide it
	 * @param start the start angle at which the rotation must begin
	 * @param end the end angle of the rotation
	 */
	private void applyRotation(int pos, float start, float end) {
		// Find the center of the container

		final float centerX = mContainer1.getWidth() / 2.0f;
		// The size is read when the animation starts. An unmeasured layout gives 0 for both, and
		// the pivot then falls on the top-left corner.
		final float centerY = mContainer1.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true, true);
		rotation.setDuration(300);
		// Fill-after holds the view edge-on at 90 degrees until the swap runs, so it does not snap
		// back to flat between the two halves.
		rotation.setFillAfter(true);
		rotation.setDetachWallpaper(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(pos, rotation));

		mContainer1.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It then
	 * posts a new action that effectively swaps the views when the container is
	 * rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int		mPosition;
		private Rotate3dAnimation	rotate;

		private DisplayNextView(int position, Rotate3dAnimation rot) {
			mPosition = position;
			rotate = rot;
		}

		public void onAnimationStart(Animation animation) {

		}

		/**
		 * Posting the swap lets the finished animation complete its frame before a new animation
		 * is started on the same view.
		 */
		public void onAnimationEnd(Animation animation) {

			mContainer1.clearAnimation();

			if (rotate != null) {

				rotate.cancel();
				rotate = null;
			}
			mContainer1.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * This class is responsible for swapping the views and start the second half
	 * of the animation.
	 */
	private final class SwapViews implements Runnable, Animation.AnimationListener {
		private final int			mPosition;
		private Rotate3dAnimation	rotation;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			// The size is read again because the layout may have changed during the first half.
			final float centerX = mContainer1.getWidth() / 2.0f;
			final float centerY = mContainer1.getHeight() / 2.0f;

			// A position above -1 continues from 90 to 180 with the picture visible; -1 returns
			// from 90 to 0 with it hidden. rotate() always passes 0.
			if (mPosition > -1) {
				if (mcont != null) {
					// This hides the popup content so only the flip-back image shows on the turned
					// face.
					mcont.setVisibility(View.GONE);
				}

				mImageView1.setVisibility(View.VISIBLE);
				mImageView1.requestFocus();
				rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false, true);
			} else {

				mImageView1.setVisibility(View.GONE);
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false, true);
			}
			rotation.setDuration(300);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(this);
			mContainer1.startAnimation(rotation);
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			mContainer1.clearAnimation();

			if (rotation != null) {

				rotation.cancel();
				rotation = null;
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

}
