/*
 * Fills a grid with category tiles, each a SERIES, DEFAULT or APP entry from the given list.
 * getView reuses or inflates a tile and its ViewHolder, then sets title visibility and the image
 * by category type. Series tiles fetch a poster through the shared VodImageLoader, default tiles
 * get a fixed background, and app tiles fetch the package logo on a centred background. When the
 * loader reports an image, handleImageLoaded posts notifyDataSetChanged so tiles re-bind and ask
 * the loader again. interruptDownload pauses the loader and returns its pending tasks.
 */
package com.midarix.optimum2.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.AssetGridImageViewHolder;
import com.midarix.optimum2.pojo.Category;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Typefaces;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.ViewUtils;
import com.midarix.optimum2.utility.VodImageLoader;
import com.midarix.optimum2.vod.SeriesCategoryScreen;
import com.zentano.unity.mobile.R;

import java.util.List;

/**
 * This GridView Adapter class extends BaseAdapter class and shows the
 * series, default and app categories of the SeriesCategoryScreen.
 */
public class SeriesGridAdapter extends BaseAdapter implements
		VodImageLoader.VodImageLoadListener {
	/**
	 * Backing list read by position; it must be non-null, because the constructor reads its size
	 * at once.
	 */
	private List<Category> assets = null;
	private Handler mHandler;
	private LayoutInflater li;
	public VodImageLoader imgLoader;

	/**
	 * Fallbacks decoded once at construction: the channel logo for app tiles and the portrait TV
	 * icon for series tiles.
	 */
	private final Bitmap defaultChannelImage, seriesDefaultImage;

	private ViewUtils vu;

	public SeriesGridAdapter(SeriesCategoryScreen activity,
			VodImageLoader imageLoader, List<Category> assets) {

		this.defaultChannelImage = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.channel_logo_def);
		this.seriesDefaultImage = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.tvicon_portrait);

		Logging.i(this.getClass().getSimpleName().toString(), "asset length=",
				Integer.toString(assets.size()));
		// Bound to the constructing thread's Looper, so that thread must have one, and
		// handleImageLoaded refreshes run there.
		this.mHandler = new Handler();
		this.assets = assets;
		this.imgLoader = imageLoader;
		li = LayoutInflater.from(activity);
		vu = new ViewUtils(activity);
	}

	public List<Runnable> interruptDownload() {
		return imgLoader.suspendDownload();
	}

	/**
	 * Caches a tile's views and is stored as the tile's tag, so a recycled tile skips the lookups.
	 */
	private class ViewHolder {
		TextView assetTitle, callSign, defaultTitle;
		ImageView assetImage;
		ProgressBar assetImageProgress;
	}

	public int getCount() {
		return assets.size();
	}

	/**
	 * Returns the title of the category at the given position
	 */
	public Object getItem(int position) {
		return assets.get(position).title;
	}

	/**
	 * Returns the id of the category at the given position
	 */
	public long getItemId(int position) {
		return assets.get(position).id;
	}

	/**
	 * Setting up view for columns in gridview
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuse a recycled view if we have one, otherwise create a new one
		Category currentAsset = assets.get(position);
		// A recycled view without a tag is inflated afresh, since it has no ViewHolder to reuse.
		if (convertView == null || convertView.getTag() == null) {
			convertView = (RelativeLayout) li.inflate(
					R.layout.series_item_layout, null);
			Typeface boldFont = Typefaces.get(convertView.getContext(),
					FontTypeEnum.HELVETICA_67_MEDIUM);
			holder = new ViewHolder();
			holder.assetTitle = (TextView) convertView.findViewById(R.id.title);
			holder.callSign = (TextView) convertView
					.findViewById(R.id.v_callsign);
			holder.defaultTitle = (TextView) convertView
					.findViewById(R.id.defaulttitle);
			holder.callSign.setTypeface(boldFont);
			holder.assetTitle.setTypeface(boldFont);
			holder.defaultTitle.setTypeface(boldFont);
			holder.assetImage = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.assetImage.setTag(new AssetGridImageViewHolder(false));
			holder.assetImageProgress = (ProgressBar) convertView
					.findViewById(R.id.assetImageProgress);
			// Larger fonts on large screens
			if (Utils.isLargeScreen) {
				// Only large screens get explicit sizes and colours, with 15 as the font size
				// input; other screens keep the layout's sizes with the bold typeface set above.
				vu.setTVFont(holder.assetTitle,
						FontTypeEnum.HELVETICA_67_MEDIUM,
						vu.calculateFontSize(15f), "#DADADA", null);
				vu.setTVFont(holder.defaultTitle,
						FontTypeEnum.HELVETICA_67_MEDIUM,
						vu.calculateFontSize(15f), "#DADADA", null);
				vu.setTVFont(holder.callSign, FontTypeEnum.HELVETICA_77_BOLD,
						vu.calculateFontSize(15f), "#8980FF", null);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// type is compared ignoring case and must not be null. A type matching none of the three
		// leaves the recycled tile's titles and image as they were.
		if (currentAsset.type.equalsIgnoreCase("DEFAULT")) {
			holder.assetTitle.setVisibility(View.GONE);
			holder.defaultTitle.setVisibility(View.VISIBLE);
			holder.defaultTitle.setText(currentAsset.title);
		}
		if (currentAsset.type.equalsIgnoreCase("APP")) {
			holder.assetTitle.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the default title's space in the layout while app
			// tiles show only their logo.
			holder.defaultTitle.setVisibility(View.INVISIBLE);
		}
		if (currentAsset.type.equalsIgnoreCase("SERIES")) {
			holder.assetTitle.setVisibility(View.VISIBLE);
			holder.assetTitle.setText(currentAsset.title);
			holder.defaultTitle.setVisibility(View.GONE);
		}
		// bind image
		holder.assetImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// FIT_XY is set just above on every bind, so a tile last used for an app, which switches
		// to CENTER, stretches its image again.
		if (currentAsset.type.equalsIgnoreCase("SERIES")) {

			Bitmap image = imgLoader.getImage(
					vu.frameImgUrl(currentAsset), seriesDefaultImage);

			// Both branches hide the progress bar; a null result falls back to the portrait TV
			// icon.
			if (image != null) {
				holder.assetImageProgress.setVisibility(View.GONE);
				holder.assetImage.setImageBitmap(image);
			} else {
				holder.assetImageProgress.setVisibility(View.GONE);
				holder.assetImage.setImageBitmap(seriesDefaultImage);
			}
		} else if (currentAsset.type.equalsIgnoreCase("DEFAULT")) {

			holder.assetImageProgress.setVisibility(View.GONE);
			holder.assetImage.setImageResource(R.drawable.vod_backgnd1);
		} else if (currentAsset.type.equalsIgnoreCase("APP")) {
			// App logos sit centred and unscaled on the vod_back2 background instead of being
			// stretched.
			holder.assetImage.setBackgroundResource(R.drawable.vod_back2);
			holder.assetImage.setScaleType(ImageView.ScaleType.CENTER);
			String imgUrl = currentAsset.packages.logo;
			Bitmap image = imgLoader.getImage(vu.frameImgUrl(imgUrl),
					defaultChannelImage);
			// A logo that was found is resized with Utils.resizeLogo. Otherwise the default
			// channel logo shows with the progress bar visible, until a re-bind returns the image.
			if (image != null) {
				holder.assetImageProgress.setVisibility(View.GONE);
				image = Utils.resizeLogo(image);
				holder.assetImage.setImageBitmap(image);
			} else {
				holder.assetImageProgress.setVisibility(View.VISIBLE);
				holder.assetImage.setImageBitmap(defaultChannelImage);
			}
		}
		return convertView;
	}

	/**
	 * Callback called when one image is downloaded
	 */
	@Override
	public void handleImageLoaded() {
		// Notify through the handler so the refresh runs on its thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Notifying the data change in adpater.
				notifyDataSetChanged();
			}
		});
	}
}
