/*
 * Slides the VOD content layout sideways, covers the screen with a full-size overlay popup and
 * opens a side options popup where the user picks a content filter; view-option controls also
 * exist but are hidden. Taps on the option rows only record the choice and swap checkbox icons;
 * nothing is applied until the options popup is dismissed. On dismiss the pending view and filter
 * are compared with the previously applied ones, and only changes are passed to VodActivity, with
 * the view choice also saved to shared preferences. Finally the overlay is closed, the layout
 * slides back and the popup can be opened again.
 */
package com.midarix.optimum2.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.vod.AssetsActivity;
import com.zentano.unity.mobile.R;

public class VodOptionsHelper {
	/**
	 * Owning activity; supplies the views, resources and preferences, and receives the change
	 * callbacks.
	 */
	private final VodActivity vodActivity;
	public AssetsActivity assetsActivity;
	private final ViewUtils viewUtils;
	private TextView posterViewText, listViewText;
	private TextView viewText, filterText, no_filterText, subscribedText,
			lastChance;
	private CheckBox posterviewChk, listviewChk;
	private CheckBox noFilterChk, subscrbedChk, lastchanceChk;
	/**
	 * Full-screen overlay shown behind the options popup; it is replaced on each opening and
	 * dismissed when the options popup closes.
	 */
	private PopupWindow fadePopup;
	/**
	 * Last applied choices, compared against the pending choices below when the popup is
	 * dismissed.
	 */
	private VodViewOption prevChooseviewId;
	private VodFilterOption prevFilterByFlagId;
	/**
	 * Pending choices set by setView and setFilter while the popup is open.
	 */
	private VodViewOption choseviewId;
	private VodFilterOption filterByFlagId;
	/**
	 * Blocks a second opening while a popup is showing; cleared only in the dismiss handler.
	 */
	private boolean isPopUpAlive;
	private final int rootLayout;
	private SharedPreferences vodPrefs;

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * True until the first popup opening seeds the previous choices with poster view and no
	 * filter.
	 */
	private boolean firstCall;

	public VodOptionsHelper(final VodActivity vodActivity,
			final ViewUtils viewUtils, final int rootLayout) {
		this.vodActivity = vodActivity;
		this.viewUtils = viewUtils;
		this.rootLayout = rootLayout;
		this.firstCall = true;

		// The activity layout must contain this view, or the cast and listener setup fail when the
		// helper is built.
		ImageView imageButton = (ImageView) vodActivity
				.findViewById(R.id.epg_option_touch_img);

		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isPopUpAlive) {
					isPopUpAlive = true;
					// Popup width fraction depends on screen class: large high-density 45%, large
					// otherwise 60%, other screens 70%; releaseOptionPopup uses the same fractions
					// so the layout slides exactly the popup width.
					if (Utils.isLargeScreen) {
						if (Utils.deviceDensity > 1.5f) {
							moveGrid(((viewUtils.windowWidth) * (.45f)));
						} else {
							moveGrid(((viewUtils.windowWidth) * (.6f)));
						}
					} else {
						moveGrid(((viewUtils.windowWidth) * (.7f)));
					}
					// The overlay is opened before the options popup, and the options popup's
					// dismiss handler later closes it.
					fadePopup();
					releaseOptionPopup();
				}
			}
		});
	}

	/**
	 * Slides the root layout horizontally by the given pixel distance over 300 ms; fill-after
	 * keeps it at the end position, so passing 0 returns it to where it started.
	 */
	private void moveGrid(float right) {
		Logging.i("translate anim", "", "started");
		Animation ta = new TranslateAnimation(0.0f, right, 0.0f, 0.0f);
		ta.setDuration(300);
		ta.setFillEnabled(true);
		ta.setFillAfter(true);
		ViewGroup guideGrid = (ViewGroup) vodActivity.findViewById(rootLayout);
		guideGrid.startAnimation(ta);
		guideGrid.setVisibility(View.VISIBLE);
		Logging.i("translate anim", "", "finished");
	}

	private void fadePopup() {
		LayoutInflater inflater = (LayoutInflater) vodActivity
				.getSystemService(vodActivity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fadepopup,
				(ViewGroup) vodActivity.findViewById(R.id.fadePopup));

		fadePopup = new PopupWindow(layout, viewUtils.windowWidth,
				viewUtils.windowHeight, false);
		Logging.e(TAG, "Values", "" + fadePopup);
		fadePopup.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
	}

	@SuppressWarnings("deprecation")
	private void releaseOptionPopup() {
		// Example: windowWidth 1000 on a large screen with density 2.0 gives width 450.
		int width = 0;
		int height = 0;
		if (Utils.isLargeScreen) {
			if (Utils.deviceDensity > 1.5f) {
				width = (int) ((viewUtils.windowWidth) * (0.45f));
			} else {
				width = (int) ((viewUtils.windowWidth) * (0.6f));
			}
		} else {
			width = (int) ((viewUtils.windowWidth) * (0.7f));
		}
		height = LayoutParams.FILL_PARENT;

		Logging.i(TAG, "width", "" + width);
		Logging.i(TAG, "height", "" + height);

		LayoutInflater inflater = (LayoutInflater) vodActivity
				.getSystemService(vodActivity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.option_popup_layout_vod,
				(ViewGroup) vodActivity.findViewById(R.id.popup_element));
		// Focusable popup; with the background drawable below it can be closed by touching outside
		// it or pressing back, which triggers the dismiss handler.
		final PopupWindow pw = new PopupWindow(layout, width, height, true);

		pw.setBackgroundDrawable(new PaintDrawable());

		assetsActivity = new AssetsActivity();
		Typeface face = Typefaces.get(layout.getContext(),
				FontTypeEnum.HELVETICA_67_MEDIUM);
		Typeface headerFace = Typefaces.get(layout.getContext(),
				FontTypeEnum.HELVETICA_77_BOLD);
		posterViewText = (TextView) layout.findViewById(R.id.posterview);
		listViewText = (TextView) layout.findViewById(R.id.listview);

		viewText = (TextView) layout.findViewById(R.id.viewTV);
		filterText = (TextView) layout.findViewById(R.id.filter);

		TextView optionstext = (TextView) layout
				.findViewById(R.id.optionssubscribedr);

		no_filterText = (TextView) layout.findViewById(R.id.no_filter);
		subscribedText = (TextView) layout.findViewById(R.id.subscribed);
		lastChance = (TextView) layout.findViewById(R.id.last_chance);

		viewText.setTypeface(headerFace);
		filterText.setTypeface(headerFace);
		posterViewText.setTypeface(face);
		listViewText.setTypeface(face);
		optionstext.setTypeface(face);
		no_filterText.setTypeface(face);
		subscribedText.setTypeface(face);
		lastChance.setTypeface(face);

		viewText.setTextSize(calculateFontSize(12.65f));
		filterText.setTextSize(calculateFontSize(12.65f));
		optionstext.setTextSize(calculateFontSize(14.5f));
		no_filterText.setTextSize(calculateFontSize(10.75f));
		subscribedText.setTextSize(calculateFontSize(10.75f));
		lastChance.setTextSize(calculateFontSize(10.75f));
		posterViewText.setTextSize(calculateFontSize(10.75f));
		listViewText.setTextSize(calculateFontSize(10.75f));
		filterText.setTextSize(calculateFontSize(16.65f));
		subscribedText.setTextSize(calculateFontSize(14.75f));
		lastChance.setTextSize(calculateFontSize(14.75f));
		no_filterText.setTextSize(calculateFontSize(14.75f));
		optionstext.setTextSize(calculateFontSize(18.5f));

		posterviewChk = (CheckBox) layout.findViewById(R.id.posterview_chk);
		listviewChk = (CheckBox) layout.findViewById(R.id.listview_chk);

		posterviewChk.setOnClickListener(new OnPosterViewListener());
		listviewChk.setOnClickListener(new OnListViewListener());
		layout.findViewById(R.id.posterview).setOnClickListener(
				new OnPosterViewListener());
		layout.findViewById(R.id.listview).setOnClickListener(
				new OnListViewListener());

		noFilterChk = (CheckBox) layout.findViewById(R.id.no_filter_chk);
		subscrbedChk = (CheckBox) layout.findViewById(R.id.subscribed_chk);
		lastchanceChk = (CheckBox) layout.findViewById(R.id.last_chance_chk);

		noFilterChk.setOnClickListener(new OnNoFilterListener());
		subscrbedChk.setOnClickListener(new OnSubscribedListener());
		lastchanceChk.setOnClickListener(new OnLastChanceListener());
		layout.findViewById(R.id.no_filter).setOnClickListener(
				new OnNoFilterListener());
		layout.findViewById(R.id.subscribed).setOnClickListener(
				new OnSubscribedListener());
		layout.findViewById(R.id.last_chance).setOnClickListener(
				new OnLastChanceListener());

		// Seeding happens only once, so later openings restore the choices that were last applied.
		if (this.firstCall) {
			prevChooseviewId = VodViewOption.POSTER_VIEW;
			prevFilterByFlagId = VodFilterOption.NO_FILTER;
			this.firstCall = false;
		}

		setView(prevChooseviewId);
		setFilter(prevFilterByFlagId);
		
		// The stored view code is 1 for poster and 2 for list; a missing key returns -1 and so
		// falls back to poster view.
		vodPrefs = vodActivity.getSharedPreferences("vod_filter_prefs", Context.MODE_PRIVATE);
		int viewType = vodPrefs.getInt("assetView", -1);
		
		// Handling the conditions when user never visit the Vod 
		if(viewType == 2)
			prevChooseviewId = VodViewOption.LIST_VIEW;
		else
			prevChooseviewId = VodViewOption.POSTER_VIEW;
		
		// This second call replaces the in-memory view choice with the saved preference before the
		// popup is shown.
		setView(prevChooseviewId);
		Logging.d("VodOptionsHelper", "releaseOptionPopup", "prevChooseViewId= "+prevChooseviewId.name);

		// The view section is hidden, so in this popup only the filter can be changed by the user.
		viewText.setVisibility(TextView.GONE);
		posterViewText.setVisibility(TextView.GONE);
		posterviewChk.setVisibility(CheckBox.GONE);
		listViewText.setVisibility(TextView.GONE);
		listviewChk.setVisibility(CheckBox.GONE);

		pw.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);

		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Logging.d("VodOptionsHelper", "onDismiss", "prevChooseViewId= "+prevChooseviewId.name);
				Logging.d("VodOptionsHelper", "onDismiss", "choseviewId= "+choseviewId.name);
				// With the view controls hidden, choseviewId equals prevChooseviewId here, so this
				// branch only runs if the saved preference differs from the last applied view.
				if (!prevChooseviewId.equals(choseviewId)) {
					
					Logging.i(TAG, "onDismiss", ""+ String.valueOf(choseviewId));
					switch (choseviewId) {
					case POSTER_VIEW:
						vodActivity.viewOptionChanged(VodViewOption.POSTER_VIEW);
						prevChooseviewId = VodViewOption.POSTER_VIEW;
						break;

					case LIST_VIEW:
						vodActivity.viewOptionChanged(VodViewOption.LIST_VIEW);
						prevChooseviewId = VodViewOption.LIST_VIEW;
						break;

					}
					final SharedPreferences.Editor editor = vodPrefs.edit();
					
					// Encodes the choice as 1 or 2, matching the read in releaseOptionPopup.
					int i = (choseviewId == VodViewOption.POSTER_VIEW) ? 1: 2;
					editor.putInt("assetView", i);
					Logging.d("VodOptionsHelper", "onDismiss", "choosenViewInt= "+i);
					editor.commit();
				}
				// The filter is reported to the activity but is not saved, so it only survives
				// while this helper exists.
				if (!prevFilterByFlagId.equals(filterByFlagId)) {
					switch (filterByFlagId) {
					case NO_FILTER:
						vodActivity.filterOptionChanged(VodFilterOption.NO_FILTER);
						prevFilterByFlagId = VodFilterOption.NO_FILTER;
						break;

					case SUBSCRIBED:
						vodActivity.filterOptionChanged(VodFilterOption.SUBSCRIBED);
						prevFilterByFlagId = VodFilterOption.SUBSCRIBED;
						break;

					case LAST_CHANCE:
						vodActivity.filterOptionChanged(VodFilterOption.LAST_CHANCE);
						prevFilterByFlagId = VodFilterOption.LAST_CHANCE;
						break;

					}

				}
				// Cleanup runs whether or not anything changed: the overlay closes, the layout
				// slides back and the open button is re-enabled.
				fadePopup.dismiss();
				moveGrid(0.0f);
				isPopUpAlive = false;
			}
		});
	}

	/**
	 * Registered on both the checkbox and its label, so tapping either records the same choice.
	 */
	class OnPosterViewListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			setView(VodViewOption.POSTER_VIEW);
		}
	}

	class OnListViewListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			setView(VodViewOption.LIST_VIEW);
		}
	}

	/**
	 * Scales a base size by screen density capped at 1.5: result is (size*2.22 - (size*d -
	 * 3*d))*d. Example with 10.75: at density 1.0, 23.865 - 7.75 = 16.115; at density 2.0 (d =
	 * 1.5), 23.865 - 11.625 = 12.24, times 1.5 = 18.36.
	 */
	private float calculateFontSize(float textSize) {
		float density = (vodActivity.getResources().getDisplayMetrics().density);
		float densityMultiplier = density <= 1.5f ? density : 1.5f;
		return (textSize * 2.22f - (textSize * densityMultiplier - 3 * densityMultiplier))
				* densityMultiplier;
	}

	/**
	 * Records the pending view and shows it by swapping checkbox button icons; the checkboxes' own
	 * checked state is not used.
	 */
	private void setView(VodViewOption componentId) {
		this.choseviewId = componentId;
		Logging.d(TAG, "Component ID", "" + componentId);
		switch (componentId) {
        case POSTER_VIEW:
            posterviewChk.setButtonDrawable(R.drawable.checked_icon);
            listviewChk.setButtonDrawable(R.drawable.unchecked_icon);
            break;
        case LIST_VIEW:
            posterviewChk.setButtonDrawable(R.drawable.unchecked_icon);
            listviewChk.setButtonDrawable(R.drawable.checked_icon);
            break;
        }
	}



	class OnNoFilterListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			setFilter(VodFilterOption.NO_FILTER);
		}
	}

	class OnSubscribedListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			setFilter(VodFilterOption.SUBSCRIBED);
		}
	}

	class OnLastChanceListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			setFilter(VodFilterOption.LAST_CHANCE);
		}
	}

	/**
	 * Records the pending filter and marks exactly one of the three filter checkboxes with the
	 * checked icon.
	 */
	private void setFilter(VodFilterOption componentId) {
		this.filterByFlagId = componentId;
		Logging.i(TAG, "Component ID", "" + componentId);
		switch (componentId) {

        case NO_FILTER:
            noFilterChk.setButtonDrawable(R.drawable.checked_icon);
            subscrbedChk.setButtonDrawable(R.drawable.unchecked_icon);
            lastchanceChk.setButtonDrawable(R.drawable.unchecked_icon);
            break;
        case SUBSCRIBED:
            noFilterChk.setButtonDrawable(R.drawable.unchecked_icon);
            subscrbedChk.setButtonDrawable(R.drawable.checked_icon);
            lastchanceChk.setButtonDrawable(R.drawable.unchecked_icon);
            break;
        case LAST_CHANCE:
            noFilterChk.setButtonDrawable(R.drawable.unchecked_icon);
            subscrbedChk.setButtonDrawable(R.drawable.unchecked_icon);
            lastchanceChk.setButtonDrawable(R.drawable.checked_icon);
            break;
        }
	}
}
