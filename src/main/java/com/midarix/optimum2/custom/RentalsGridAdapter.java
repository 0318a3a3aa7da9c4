/*
 * A grid adapter for rented assets. Each cell is inflated from grid_cart_layout, with its views
 * cached in a ViewHolder. Bitmaps are read from the VodImageLoader; when none is ready, a
 * placeholder and a spinner are shown. When the loader reports a finished image, handleImageLoaded
 * posts notifyDataSetChanged so the cells bind again. Parental-control settings are copied once at
 * construction. Each bind checks the asset's rating and advisory against them. When both PIN and
 * hiding are on, the cell is swapped for a blocked icon and asset.isBlocked is set. Cell layout
 * follows isPortrait, a single field that each bind overwrites.
 */
package com.midarix.optimum2.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.Asset;
import com.midarix.optimum2.pojo.AssetGridImageViewHolder;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.vod.ActiveRentalsActivity;
import com.zentano.unity.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RentalsGridAdapter extends BaseAdapter implements
		VodImageLoader.VodImageLoadListener {

	/**
	 * Static, so every adapter instance shares these lists, and each construction rebuilds the
	 * split list.
	 */
	public static List<String> ratingBlocked_Split;
	public static List<String> ratingBlocked;
	public static List<String> contentBlocked;

	/**
	 * Read only in initParentalControl, so settings changed after construction are not seen by
	 * this adapter.
	 */
	private String parentalPinState, hideBlockedTitles;
	private final ViewUtils viewUtils;
	/**
	 * The constructor replaces this with the caller's list itself; adding rentals and setting
	 * isBlocked change that same list.
	 */
	private List<Asset> assets = new ArrayList<Asset>();
	private Handler mHandler;
	private VodImageLoader imageLoader;
	private final String TAG = this.getClass().getSimpleName().toString();
	private ActiveRentalsActivity activity;
	private boolean isPortrait = true;
	private Bitmap defaultImage;

	public RentalsGridAdapter(ActiveRentalsActivity activeRentals,
			VodImageLoader imageLoader, ViewUtils viewUtils, List<Asset> assets) {
		this.viewUtils = viewUtils;
		// The no-argument Handler binds to the constructing thread's looper, and handleImageLoaded
		// posts its refresh there.
		this.mHandler = new Handler();
		this.imageLoader = imageLoader;
		this.activity = activeRentals;
		defaultImage = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.vod_asset_default);
		this.assets = assets;
		initParentalControl();
	}

	private void initParentalControl() {

		parentalPinState = SettingsUtils.pinONOff;
		hideBlockedTitles = SettingsUtils.hideBlockedTitles;
		Logging.d(
				TAG,
				"initParentalControl",
				"Parental Pin State: " + parentalPinState
						+ " Hide Blocked Titles: " + hideBlockedTitles);

		// Comma-joined entries are flattened, e.g. ["TV-Y,TV-G", "R"] becomes ["TV-Y", "TV-G",
		// "R"]. The pieces are not trimmed, and a null source list leaves this empty.
		ratingBlocked_Split = new ArrayList<String>();
		ratingBlocked = SettingsUtils.ratingBlocked;
		if (ratingBlocked != null) {
			for (int i = 0; i < ratingBlocked.size(); i++) {
				if (ratingBlocked.get(i).toString().contains(",")) {
					String rating_array[] = ratingBlocked.get(i).toString()
							.split(",");
					for (String rating : rating_array) {
						ratingBlocked_Split.add(rating);
					}
				} else {
					ratingBlocked_Split.add(ratingBlocked.get(i).toString());
				}
			}
		}
		contentBlocked = SettingsUtils.contentBlocked;
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0 cells.
		if (assets != null) {
			if (assets.size() == 0) {
				return 0;
			} else
				return this.assets.size();
		} else
			return 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the title string rather than the Asset.
		return assets.get(position).title;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Asset currentAsset = this.assets.get(position);
		ViewHolder holder;
		// Fonts and the image tag are set only when a cell is first inflated; recycled cells reuse
		// the holder kept in the view's tag.
		if (convertView == null) {
			RelativeLayout layout = null;
			layout = (RelativeLayout) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.grid_cart_layout, null);
			Typeface face = Typefaces.get(layout.getContext(),
					FontTypeEnum.HELVETICA_67_MEDIUM);

			holder = new ViewHolder();
			holder.assetTitle = (TextView) layout.findViewById(R.id.title);
			holder.portraitTitle = (TextView) layout
					.findViewById(R.id.portraittitle);
			holder.assetImage = (ImageView) layout
					.findViewById(R.id.imageView1);
			holder.seasonInfo = (TextView) layout
					.findViewById(R.id.tv_seasonInfo);
			holder.assetImage
					.setTag(new AssetGridImageViewHolder(Boolean.valueOf(false)));
			holder.assetImageProgress = (ProgressBar) layout
					.findViewById(R.id.assetImageProgress);

			if (Utils.isLargeScreen) {
				viewUtils.setTVFont(holder.assetTitle,
						FontTypeEnum.HELVETICA_77_BOLD,
						viewUtils.calculateFontSize(15), "#DADADA", null);
				viewUtils.setTVFont(holder.portraitTitle,
						FontTypeEnum.HELVETICA_77_BOLD,
						viewUtils.calculateFontSize(15), "#DADADA", null);
				viewUtils.setTVFont(holder.seasonInfo,
						FontTypeEnum.HELVETICA_77_BOLD,
						viewUtils.calculateFontSize(15), "#DADADA", null);
			} else {
				holder.assetTitle.setTypeface(face);
				holder.portraitTitle.setTypeface(face);
			}
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.assetTitle.setText(currentAsset.title);
		holder.portraitTitle.setText(currentAsset.title);
		AssetGridImageViewHolder ivholder = (AssetGridImageViewHolder) holder.assetImage
				.getTag();
		// Guards against a cell whose image tag was cleared, so the downloaded flag below always
		// has a holder.
		if (ivholder == null) {
			ivholder = new AssetGridImageViewHolder();
			holder.assetImage.setTag(ivholder);
		}
		// The image is looked up by the asset's frame URL. A miss shows the placeholder and
		// spinner until the loader's callback rebinds the row.
		Bitmap bitmap = imageLoader.getImage(viewUtils.frameImgUrl(currentAsset));
		if (bitmap != null) {
			ivholder.imageDownloaded = true;
			holder.assetImageProgress.setVisibility(View.GONE);

			// isPortrait is adapter-wide. A row with no loaded bitmap counts as portrait, like the
			// placeholder it shows.
			dynamicLayout(convertView, bitmap);
			if (Utils.isLargeScreen) {
				isPortrait = Utils.checkBitmapMode(bitmap);
				if (isPortrait) {
					TextView title = (TextView) convertView
							.findViewById(R.id.portraittitle);
					title.setTextColor(Color.parseColor("#DADADA"));
					TextView callSign = (TextView) convertView
							.findViewById(R.id.v_callsign);
					float textWidth = title.getPaint().measureText(
							title.getText().toString());
					TextView emptyText = (TextView) convertView
							.findViewById(R.id.emptyText);
					// A cell that has not been laid out yet measures 0 wide, so its title takes
					// the two-line branch. When the title fits in one line, emptyText is shown to
					// fill the second line.
					if (textWidth < title.getMeasuredWidth()) {
						title.setLines(1);
						title.setMaxLines(1);
						callSign.setLines(1);
						callSign.setMaxLines(1);
						emptyText.setVisibility(View.VISIBLE);
					} else {
						title.setMaxLines(2);
						title.setLines(2);
						callSign.setMaxLines(1);
						callSign.setLines(1);
						emptyText.setVisibility(View.GONE);
					}
				}
			}
			holder.assetImage.setImageBitmap(bitmap);
		} else {
			holder.assetImageProgress.setVisibility(View.VISIBLE);
			ivholder.imageDownloaded = false;
			isPortrait = true;
			holder.assetImage.setImageBitmap(defaultImage);
		}

		// Season "3" and episode "7" give "S3 E7 "; when both are empty the label is cleared.
		String seasonNumber = currentAsset.seasonNum;
		String episodeNumber = currentAsset.episodeNum;

		StringBuilder epiSeaNumber = new StringBuilder();
		if (seasonNumber != null && seasonNumber.length() > 0) {
			epiSeaNumber.append("S").append(seasonNumber).append(" ");
		}

		if (episodeNumber != null && episodeNumber.length() > 0) {
			epiSeaNumber.append("E").append(episodeNumber).append(" ");
		}

		holder.seasonInfo.setText(epiSeaNumber);

		String asset_Rating;
		boolean isRatingBlocked = false;
		int asset_Rating_Index, currentAsset_advisory_length = 0;
		boolean isContentBlocked = false;

		if (currentAsset.rating != null && currentAsset.rating.length() > 0) {
			asset_Rating = currentAsset.rating.toString();
			// "TV-MA" has its dash at 2 and becomes "MA", and a rating with no dash (index -1) is
			// kept whole. Only a leading dash at index 0 leaves the rating unchanged.
			asset_Rating_Index = currentAsset.rating.indexOf("-");
			if (asset_Rating_Index != 0)
				asset_Rating = currentAsset.rating.toString().substring(
						(asset_Rating_Index + 1));
			if (asset_Rating.contains("N/R"))
				asset_Rating = "NR";

			// The match ignores case, against the flattened blocked list.
			for (int i = 0; i < ratingBlocked_Split.size(); i++) {
				if (asset_Rating.equalsIgnoreCase(ratingBlocked_Split.get(i)
						.toString()))
					isRatingBlocked = true;
			}
		}
		if (contentBlocked != null && contentBlocked.size() != 0) {

			if (currentAsset.advisory != null)
				currentAsset_advisory_length = currentAsset.advisory.length();

			// An advisory must equal a blocked entry as a whole, ignoring case; a null or empty
			// advisory never matches.
			for (int i = 0; i < contentBlocked.size(); i++) {
				if (currentAsset.advisory != null
						&& currentAsset_advisory_length > 0
						&& currentAsset.advisory
								.equalsIgnoreCase(contentBlocked.get(i)))
					isContentBlocked = true;
			}
		}

		// Hiding needs both settings equal to "ON", ignoring case, plus a rating or content match;
		// blocking alone without hiding leaves the cell normal.
		if (parentalPinState != null && hideBlockedTitles != null
				&& parentalPinState.equalsIgnoreCase("ON")
				&& hideBlockedTitles.equalsIgnoreCase("ON")
				&& (isRatingBlocked || isContentBlocked)) {

			// The flag is stored on the shared Asset so other code holding the list can read it.
			assets.get(position).isBlocked = true;

			holder.assetTitle.setText("Title Blocked".toUpperCase());
			holder.portraitTitle.setText("Title Blocked".toUpperCase());

			holder.assetTitle.setVisibility(View.GONE);
			holder.portraitTitle.setVisibility(View.GONE);

			// isPortrait here reflects this row's bitmap, or true when the placeholder was shown.
			if (isPortrait) {
				holder.assetImage.setImageResource(R.drawable.tvicon_portrait);
				holder.portraitTitle.setVisibility(View.VISIBLE);
				if (Utils.isLargeScreen) {
					TextView title = (TextView) convertView
							.findViewById(R.id.portraittitle);
					title.setLines(1);
				}
			} else {
				holder.assetImage.setImageResource(R.drawable.tvicon_landscape);
				holder.assetTitle.setVisibility(View.VISIBLE);
				if (Utils.isLargeScreen) {
					holder.portraitTitle.setVisibility(View.VISIBLE);
					holder.portraitTitle.setText("");
				} else {
					holder.portraitTitle.setVisibility(View.GONE);
				}
			}

			if (Utils.isLargeScreen) {
				holder.seasonInfo.setVisibility(View.VISIBLE);
				holder.seasonInfo.setText("");
			} else {
				holder.seasonInfo.setVisibility(View.GONE);
			}

		} else {
			// A recycled cell may have been hidden by a blocked row, so visibility is restored on
			// every unblocked bind.
			assets.get(position).isBlocked = false;
			holder.assetTitle.setVisibility(View.VISIBLE);
			holder.seasonInfo.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView assetTitle;
		TextView seasonInfo;
		TextView portraitTitle;
		ImageView assetImage;
		protected ProgressBar assetImageProgress;

	}

	/**
	 * Sets isPortrait from Utils.checkBitmapMode. A landscape result gives a 100px image on large
	 * screens or 67*gScale on small ones, and shows the season row. A portrait result gives 200px
	 * or 134*gScale, hides the season row and shows the portrait title. addRule overwrites the
	 * previous BELOW anchor, so a recycled cell is re-anchored when its orientation changes.
	 */
	public void dynamicLayout(View convertView, Bitmap bitmap) {
		isPortrait = Utils.checkBitmapMode(bitmap);
		if (!isPortrait) {
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageView1);
			ViewGroup.LayoutParams frame = image.getLayoutParams();
			if (Utils.isLargeScreen) {
				frame.height = 100;
			} else {
				frame.height = (int) (67 * Utils.gScale);
			}
			image.setLayoutParams(frame);

			LinearLayout layoutForSeasonInfo = (LinearLayout) convertView
					.findViewById(R.id.layoutForSeasonInfo);
			layoutForSeasonInfo.setVisibility(View.VISIBLE);
			TextView title = (TextView) convertView
					.findViewById(R.id.portraittitle);
			if (Utils.isLargeScreen) {
				title.setVisibility(View.VISIBLE);
				title.setText("");
			} else {
				title.setVisibility(View.GONE);
			}
			if (!Utils.isLargeScreen) {
				TextView callSign = (TextView) convertView
						.findViewById(R.id.v_callsign);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callSign.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.layoutForSeasonInfo);
				callSign.setLayoutParams(params);
			}
		} else {
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageView1);
			ViewGroup.LayoutParams frame = image.getLayoutParams();
			if (Utils.isLargeScreen) {
				frame.height = 200;
			} else {
				frame.height = (int) (134 * Utils.gScale);
			}
			image.setLayoutParams(frame);
			LinearLayout layoutForSeasonInfo = (LinearLayout) convertView
					.findViewById(R.id.layoutForSeasonInfo);
			layoutForSeasonInfo.setVisibility(View.GONE);

			TextView title = (TextView) convertView
					.findViewById(R.id.portraittitle);
			title.setVisibility(View.VISIBLE);
			TextView callSign = (TextView) convertView
					.findViewById(R.id.v_callsign);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callSign.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.portraittitle);
			callSign.setLayoutParams(params);

		}

	}

	@Override
	public void handleImageLoaded() {
		// Posting runs the refresh on the constructing thread's looper, whatever thread calls this
		// callback.
		this.mHandler.post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	public void addRentalAsset(Asset rental) {
		// Appends to the caller's list and refreshes the grid at once.
		this.assets.addAll(Arrays.asList(rental));
		this.notifyDataSetChanged();
	}

	public void refreshAdapterData() {
		Logging.i(TAG, "refreshAdapterData", "reached");
		this.notifyDataSetChanged();

	}

	public List<Runnable> interruptDownload() {
		// Hands back whatever the loader returns from suspending its downloads.
		return imageLoader.suspendDownload();
	}
}
