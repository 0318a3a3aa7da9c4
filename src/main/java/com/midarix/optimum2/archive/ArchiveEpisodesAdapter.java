/*
 * Binds archive episodes into list rows made of a title, a season/episode line and a call sign,
 * reusing row views through a holder in the view's tag. getView hands each episode to
 * getCategory1Data. That method asks ParentalControlsUtils whether the episode's rating, advisory
 * and pcl values block it, and checks the global SettingsUtils PIN and hide-blocked switches. A
 * hidden row shows a fixed placeholder; otherwise the lines are built from the episode and any
 * empty line is hidden. Each bind writes titleBlocked back onto the list item, so that flag
 * reflects the last time the row was drawn.
 */
package com.midarix.optimum2.archive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.pojo.ArchiveEpisodesPojo;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.util.List;

public class ArchiveEpisodesAdapter extends BaseAdapter {
	private Context ctx;
	List<ArchiveEpisodesPojo> moreEpisodesList;
	int imageBackground;
	private final String TAG_CLASS = ArchiveEpisodesAdapter.class
			.getSimpleName();

	public ArchiveEpisodesAdapter(Context c,
			List<ArchiveEpisodesPojo> moreEpisodeList) {
		ctx = c;
		moreEpisodesList = moreEpisodeList;
	}

	@Override
	public int getCount() {
		return moreEpisodesList.size();
	}

	@Override
	public ArchiveEpisodesPojo getItem(int position) {
		return moreEpisodesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ArchiveEpisodesPojo episode = getItem(position);

		return getCategory1Data(position, convertView, parent, episode);
	}

	private View getCategory1Data(int position, View convertView,
			ViewGroup parent, ArchiveEpisodesPojo episode) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater
					.from(parent.getContext());
			convertView = inflater.inflate(R.layout.more_episode_linear_program, null);
			holder = new ViewHolder();

			holder.assetTitle = (TextView) convertView
					.findViewById(R.id.moreinfo_episode_title);
			holder.seasonInfo = (TextView) convertView
					.findViewById(R.id.moreinfo_episode_season);
			holder.tvCallsign = (TextView) convertView
					.findViewById(R.id.moreinfo_episode_callsign);
			holder.relLayBack = (RelativeLayout) convertView
					.findViewById(R.id.moreinfo_image_back);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The pcl field serves both as the call-sign text and as one input to the parental-control
		// check.
		String strCallsign = episode.pcl;
		String strRating = episode.rating;
		String strSubRating = episode.advisory;

		boolean itemBlocked = ParentalControlsUtils.parentalControlBlockedStatus(strRating, strSubRating, strCallsign);
		// Both settings are null-checked first, so equalsIgnoreCase is never called on null. The
		// title is masked only when the PIN and hide-blocked settings are both "ON", in any letter
		// case, and the item is blocked.
		if ((SettingsUtils.pinONOff != null)
				&& (SettingsUtils.hideBlockedTitles != null)
				&& (SettingsUtils.pinONOff.equalsIgnoreCase("ON"))
				&& (SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON")
				&& itemBlocked)) {
			holder.assetTitle.setVisibility(View.VISIBLE);
			holder.assetTitle.setText("Title Blocked");

			holder.seasonInfo.setVisibility(View.GONE);

			holder.tvCallsign.setText("");
			// This marks the element of the backing list itself, the same object as episode, so
			// code holding that list can see which rows were masked.
			moreEpisodesList.get(position).titleBlocked = true;
		} else {

		// The flag is cleared on every unblocked bind, so a change in the settings takes effect
		// the next time the row is drawn.
		moreEpisodesList.get(position).titleBlocked = false;
		String strTitle = episode.title;
		String epiTitle = "";

		String strSeason = episode.seasonNum;
		String strEpisode = episode.episodeNum;

		StringBuilder sbTitleInfo = new StringBuilder();
		if (!TextUtils.isEmpty(strTitle))
			sbTitleInfo.append(strTitle);

		Logging.i(TAG_CLASS, "getCategory1Data",
						"strTitleInfo with title alone : " + sbTitleInfo.toString());
			if (sbTitleInfo.toString().length() > 0 && !TextUtils.isEmpty(epiTitle)) {
				sbTitleInfo.append(":");
			}

		sbTitleInfo.append(epiTitle);

		// A null or empty title leaves the builder empty, which hides the title line.
		if (sbTitleInfo.toString().length() > 0) {
				holder.assetTitle.setVisibility(View.VISIBLE);
				holder.assetTitle.setText(sbTitleInfo.toString());

		} else {
			holder.assetTitle.setVisibility(View.GONE);
		}

		StringBuilder sbLine3 = new StringBuilder();

		// The season/episode line appears only when the episode is not flagged as a duplicate
		// title, has a non-null title, and has a season or episode value. For example, season "2"
		// with episode "5" gives "S2 E5 ", and season "" with episode "5" gives "E5 ".
		if (!episode.duplicateEpisodeTitle && (episode.title != null)
				&& ((strSeason != null) || (strEpisode != null))) {
			if (!TextUtils.isEmpty(strSeason))
				sbLine3.append("S").append(strSeason).append(" ");
			if (!TextUtils.isEmpty(strEpisode))
				sbLine3.append("E").append(strEpisode).append(" ");
		}

		String strLine3 = sbLine3.toString();
		if (TextUtils.isEmpty(strLine3)) {
			holder.seasonInfo.setVisibility(View.GONE);
		} else {
			holder.seasonInfo.setVisibility(View.VISIBLE);
			holder.seasonInfo.setText(strLine3);
		}

		if (TextUtils.isEmpty(strCallsign)) {
			holder.tvCallsign.setVisibility(View.GONE);
		} else {
			holder.tvCallsign.setVisibility(View.VISIBLE);
			holder.tvCallsign.setText(strCallsign);
		}
		}
		
		holder.relLayBack.setOnClickListener(commonClickListener);
		// The row position is stored as a String tag on the clickable background view.
		holder.relLayBack.setTag(String.valueOf(position));
		holder.relLayBack.setBackgroundDrawable(ctx.getResources().getDrawable(
				R.drawable.more_episode_background));
		holder.assetTitle.setTextColor(Color.parseColor("#DADADA"));
		holder.seasonInfo.setTextColor(Color.parseColor("#BEF4F5"));
		holder.tvCallsign.setTextColor(Color.parseColor("#BEF4FE"));

		// These are the defaults for normal screens; large screens switch to 13.75 and the bold
		// font. Either size goes through Utils.calculateFontSize and is applied as an SP value.
		float asset_font_size = 10.75f;
		FontTypeEnum applicablefont = OptimumConstants.MEDIUM_CONDENSED_67;
		if (Utils.isLargeScreen) {
			asset_font_size = 13.75f;
			applicablefont = OptimumConstants.BOLD_FONT;
		}

		Utils.returnView(holder.assetTitle, applicablefont, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(asset_font_size), ctx);
		Utils.returnView(holder.seasonInfo, applicablefont, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(asset_font_size), ctx);
		Utils.returnView(holder.tvCallsign, applicablefont, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(asset_font_size), ctx);
		
		return convertView;
	}

	private class ViewHolder {
		TextView assetTitle;
		TextView seasonInfo;
		TextView tvCallsign;
		RelativeLayout relLayBack;
	}

	private View.OnClickListener commonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}

	};

}
