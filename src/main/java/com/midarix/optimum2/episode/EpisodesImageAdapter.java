/*
 * Supplies one row view per episode for a list widget, reading from a MoreEpisodesData list that
 * it holds by reference. getView hands each row to getCategory1Data. That method reuses a recycled
 * row through a ViewHolder stored as the row's tag. It then either masks the row as "Title
 * Blocked" when parental controls and the hide-blocked setting both say so, or fills in the title,
 * the season/episode text and the air time. Background and text colors follow the static
 * EpisodeMoreInfo.moreInfoClassifier, fonts follow Utils.isLargeScreen, and every render writes
 * the item's titleBlocked flag back into the list.
 */
package com.midarix.optimum2.episode;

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
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EpisodesImageAdapter extends BaseAdapter {

	/********************************************************************************
	 *                              Instance variables
	 ********************************************************************************/
	private Context ctx;
	int imageBackground;
	/**
	 * The caller's list itself, not a copy: getCount and getItem read it on every call, and
	 * getCategory1Data writes titleBlocked into its items.
	 */
	List<MoreEpisodesData> moreEpisodesList;
	private final String TAG_CLASS = EpisodesImageAdapter.class.getSimpleName();

	/**************************************************************************************
	 *  Public constructors
	 **************************************************************************************/

	/**
	 * <p>
	 * Used to Set the Properties...
	 * </p>
	 * 
	 * @param c
	 *            Current Context should be sent.
	 * @param moreEpisodeList
	 *            List of episodes loaded, which will be used to set the texts.
	 */
	public EpisodesImageAdapter(Context c,
			List<MoreEpisodesData> moreEpisodeList) {
		this.ctx = c;
		moreEpisodesList = moreEpisodeList;
	}

	/********************************************************************************
	 *                               Public methods
	 ********************************************************************************/

	/**
	 * <p>
	 * Gives the Number of items to be loaded.
	 * </p>
	 */
	public int getCount() {
		return moreEpisodesList.size();
	}

	/**
	 * <p>
	 * Gives the Item for the pass position.
	 * </p>
	 */
	public MoreEpisodesData getItem(int position) {
		return moreEpisodesList.get(position);
	}

	/**
	 * <p>
	 * Gives the Item Id for the passed position.
	 * </p>
	 */
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same item only while the list order
		// stays unchanged.
		return position;
	}

	/**
	 * <p>
	 * Used to set the View for the item, which displays the Episode title,
	 * Episode Number, parental ratings and other data.
	 * </p>
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final MoreEpisodesData episode = getItem(position);
		View v = null;

		// Every row goes through the single layout built by getCategory1Data; the logging after it
		// does not touch the returned view.
		v = getCategory1Data(position, convertView, parent, episode);
		Logging.i(TAG_CLASS, "getView method", "Position" + position);
		Logging.i(TAG_CLASS, " " + EpisodeMoreInfo.moreInfoClassifier,
				" " + EpisodeMoreInfo.moreInfoClassifier);
		return v;
	}

	/********************************************************************************
	 *                             Private methods
	 ********************************************************************************/

	/**
	 * View holder
	 * 
	 */
	private class ViewHolder {

		/**
		 * Cached child views of one inflated row, kept as the row's tag so a recycled row skips
		 * the findViewById lookups.
		 */
		RelativeLayout relLayBack;
		TextView assetTitle;
		TextView seasonInfo;
		TextView tvTimeInfo;
		TextView tvCallsign;

	}

	/**
	 * Use to set the data for the adapter. This method will be for Adaptering
	 * more episode history data.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param episode
	 * @return
	 */
	private View getCategory1Data(int position, View convertView,
			ViewGroup parent, MoreEpisodesData episode) {

		final MoreEpisodesData episodes = episode;
		ViewHolder holder = null;
		// first set texts into the views.
		if (convertView == null) {
			// A null convertView means there is no row to recycle, so a new one is inflated and
			// its children cached; otherwise the holder saved by setTag is reused.
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(
					R.layout.more_episode_linear_program, null);

			holder = new ViewHolder();
			holder.assetTitle = (TextView) convertView
					.findViewById(R.id.moreinfo_episode_title);
			holder.seasonInfo = (TextView) convertView
					.findViewById(R.id.moreinfo_episode_season);
			holder.tvCallsign = (TextView) convertView
					.findViewById(R.id.moreinfo_episode_callsign);
			holder.tvTimeInfo = (TextView) convertView
					.findViewById(R.id.moreinfo_episode_dateInfo);

			holder.relLayBack = (RelativeLayout) convertView
					.findViewById(R.id.moreinfo_image_back);
			convertView.setTag(holder);
		} else {

			// A recycled row keeps the visibility, text and colors its last item left, which is
			// why the branches below set visibility explicitly.
			holder = (ViewHolder) convertView.getTag();
		}

		String strCallsign = episodes.getCallSign();

		// Parental Control Check
		String strRating = episodes.TVRating;
		String strSubRating = episodes.TVSubRating;
		boolean itemBlocked;

		// The blocked status is decided from the rating, sub-rating and callsign together.
		itemBlocked = ParentalControlsUtils.parentalControlBlockedStatus(
				strRating, strSubRating, strCallsign);

		// Masking needs all three: both settings non-null and "ON" (ignoring case), and the item
		// blocked. A blocked item with either setting off or null renders normally.
		if (SettingsUtils.pinONOff != null
				&& SettingsUtils.hideBlockedTitles != null
				&& SettingsUtils.pinONOff.equalsIgnoreCase("ON")
				&& SettingsUtils.hideBlockedTitles
						.equalsIgnoreCase("ON")

				&& itemBlocked == true) {
			holder.assetTitle.setVisibility(View.VISIBLE);

			holder.assetTitle.setText("Title Blocked");

			holder.seasonInfo.setVisibility(View.GONE);

			// The callsign text is cleared, but its visibility stays as the recycled row had it.
			holder.tvCallsign.setText("");

			holder.tvTimeInfo.setVisibility(View.GONE);

			// Recording the result on the list item means the flag reflects the most recent render
			// of that position.
			moreEpisodesList.get(position).titleBlocked = true;

		}

		else {
			moreEpisodesList.get(position).titleBlocked = false;

			// loads settings for the related episode inforamtion for
			// past, current and future data.
			String epiTitle = episodes.getEpisodeTitle();
			String strSeason = episodes.getSeasonNumber();
			String strEpisode = episodes.getEpisodeNumber();

			StringBuilder sbTitleInfo = new StringBuilder();
			StringBuilder sbSeasonInfo = new StringBuilder();
			StringBuilder sbLine3 = new StringBuilder();

			String displayLine1 = null;
			String displayLine2 = null;
			boolean isVodAsset = false;
			// Only a Type of "VOD" in any case counts as a VOD asset, and for those the row title
			// comes from getTitle instead of getEpisodeTitle.
			String moreEpisodesType = episodes.Type;

			if (!TextUtils.isEmpty(moreEpisodesType)) {
				if ("VOD".equalsIgnoreCase(moreEpisodesType)) {
					isVodAsset = true;
				}
			}
			if (isVodAsset) {
				epiTitle = episodes.getTitle();
			}

			// Set episode Title
			if (!TextUtils.isEmpty(epiTitle)) {

				sbTitleInfo.append(epiTitle);

			}

			if (sbTitleInfo.toString().length() > 0) {
				holder.assetTitle.setVisibility(View.VISIBLE);
				holder.assetTitle.setText(sbTitleInfo.toString());
			} else {
				holder.assetTitle.setVisibility(View.GONE);
			}

			// S#E# information
			if (!TextUtils.isEmpty(strSeason)) {
				// Season and episode each add a prefixed token with a trailing space, so season
				// "2" and episode "5" give "S2 E5 ". Either token may be missing.
				sbSeasonInfo.append("S").append(strSeason).append(" ");
			}
			if (!TextUtils.isEmpty(strEpisode)) {
				sbSeasonInfo.append("E").append(strEpisode).append(" ");
			}

			if (isVodAsset) {

				// VOD rows show no time, and the season line shows the S/E text or is hidden.
				holder.tvTimeInfo.setVisibility(View.GONE);

				if (sbSeasonInfo.length() > 0) {
					holder.seasonInfo.setVisibility(View.VISIBLE);
					holder.seasonInfo.setText(sbSeasonInfo);
				} else {
					holder.seasonInfo.setVisibility(View.GONE);
				}
			} else {

				boolean seasonInfoAdded = false;
				boolean isDupeTitle = episodes.duplicateEpisodeTitle;

				// EEE M/d h:mm-h:mma
				String episodeStartTime = episodes.getStartTime();
				// The start time must match "MM-dd-yy HHmm". A string that fails to parse is only
				// logged and leaves both display lines null.
				if (episodeStartTime != null) {

					SimpleDateFormat df2 = new SimpleDateFormat(
							"MM-dd-yy HHmm", Utils.locale);
					Date dtEpisodeStartDate;

					try {
						dtEpisodeStartDate = df2.parse(episodeStartTime);
						if (dtEpisodeStartDate != null) {
							Calendar calStartTime = Calendar.getInstance();
							calStartTime.setTime(dtEpisodeStartDate);

							Calendar calEndTime = Calendar.getInstance();
							String strDuration;
							strDuration = episodes.Duration;
							// A missing or non-numeric Duration stays 0, so the end equals the
							// start and the range reads like "7:30-7:30PM".
							int duration = 0;
							if (strDuration != null) {
								try {
									duration = Integer.parseInt(strDuration);
								} catch (Exception e) {
									Logging.e(TAG_CLASS, "Episodes Image Adapter- get view", e);
								}
							}
							calEndTime.setTime(dtEpisodeStartDate);
							calEndTime.add(Calendar.MINUTE, duration);

							SimpleDateFormat sdfTime = new SimpleDateFormat(
									"EEE M/d", Utils.locale);

							displayLine1 = sdfTime.format(dtEpisodeStartDate);

							String strEndTime;
							Date dtEpisodeEndDate = null;

							// The end time is formatted and parsed back through the same pattern,
							// which keeps only whole minutes.
							strEndTime = df2.format(calEndTime.getTime());
							dtEpisodeEndDate = df2.parse(strEndTime);

							// Example: an HHmm of "1930" with Duration "45" gives "7:30-8:15PM" in
							// an English locale. Only the end time carries the AM/PM marker.
							StringBuilder line2Data = new StringBuilder();
							sdfTime = new SimpleDateFormat("h:mm",
									Utils.locale);

							line2Data.append(sdfTime
									.format(dtEpisodeStartDate));

							if (dtEpisodeEndDate != null) {
								sdfTime = new SimpleDateFormat("h:mma",
										Utils.locale);
								line2Data.append("-").append(
										sdfTime.format(dtEpisodeEndDate));
							}

							displayLine2 = line2Data.toString();
						}
					} catch (ParseException e) {
						Logging.e(TAG_CLASS, "getCategory1Data", e);
					} catch (Exception e) {
						Logging.e(TAG_CLASS, "getCategory1Data", e);
					}
				}

				if (isDupeTitle
						|| episodes.getEpisodeTitle() == null) {

					if (episodes.getEpisodeTitle() == null
							&& (strSeason != null || strEpisode != null)) {
						// this results in season info living in line3 with
						// no episode name
						if (sbSeasonInfo.length() > 0) {
							seasonInfoAdded = true;
							sbLine3.append(sbSeasonInfo.toString());
						}
					}

					// The newline bookkeeping puts each piece on its own line. Season plus both
					// display lines gives "S2 E5 \n<day line>\n<time range>", and with no day line
					// the season and the time range are still split by one newline.
					if (!TextUtils.isEmpty(displayLine1)) {

						if (seasonInfoAdded) {
							seasonInfoAdded = false;
							sbLine3.append("\n");
						}
						sbLine3.append(displayLine1);
					}

					if (!TextUtils.isEmpty(displayLine2)) {

						if (seasonInfoAdded) {
							sbLine3.append("\n");
						}
						if (!TextUtils.isEmpty(displayLine1)) {
							sbLine3.append("\n");
						}

						sbLine3.append(displayLine2);
					}

					// date and time now live in line 3
					displayLine1 = null;

				} else {

					// In this branch the time range in displayLine2 is not shown anywhere.
					if (sbSeasonInfo.length() > 0) {
						sbLine3.append(sbSeasonInfo.toString());
					}
				}

				String strLine3 = sbLine3.toString();

				if (!TextUtils.isEmpty(displayLine1)) {
					holder.tvTimeInfo.setVisibility(View.VISIBLE);
					holder.tvTimeInfo.setText(displayLine1);

				} else {
					holder.tvTimeInfo.setVisibility(View.GONE);
				}
				if (strLine3.length() > 0) {
					holder.seasonInfo.setVisibility(View.VISIBLE);
					holder.seasonInfo.setText(strLine3);
				} else {
					holder.seasonInfo.setVisibility(View.GONE);
				}

			}

			// The callsign view is shown only for a non-null, non-empty callsign.
			if (strCallsign != null && strCallsign.length() > 0) {
				holder.tvCallsign.setVisibility(View.VISIBLE);
				holder.tvCallsign.setText(strCallsign);
			} else {
				holder.tvCallsign.setVisibility(View.GONE);
			}

		}

		// The row's current position is stored on the background view's tag, replacing whatever an
		// earlier use of a recycled row left there.
		holder.relLayBack.setTag(position);

		// set the different background for epg, search, blue and vod items
		if (EpisodeMoreInfo.moreInfoClassifier == 1
				|| EpisodeMoreInfo.moreInfoClassifier == 5) {
			// Each classifier pair (1/5, 2/6, 3/4, 7/8) picks a background drawable and a color
			// set. Any other value leaves the recycled row's earlier background and colors in
			// place.
			int tempColor = Color.parseColor("#BEF4F5");
			holder.relLayBack.setBackgroundDrawable(ctx.getResources()
					.getDrawable(R.drawable.moreepisodeguidebackground));

			holder.assetTitle.setTextColor(Color.parseColor("#DADADA"));

			holder.seasonInfo.setTextColor(tempColor);
			holder.tvTimeInfo.setTextColor(tempColor);
			holder.tvCallsign.setTextColor(Color.parseColor("#BEF4FE"));

		} else if (EpisodeMoreInfo.moreInfoClassifier == 2
				|| EpisodeMoreInfo.moreInfoClassifier == 6) {
			int tempColor = Color.parseColor("#DADADA");
			holder.relLayBack.setBackgroundDrawable(ctx.getResources()
					.getDrawable(R.drawable.moreepisodesbackvod));

			holder.assetTitle.setTextColor(Color.parseColor("#DADADA"));
			holder.seasonInfo.setTextColor(tempColor);
			holder.tvTimeInfo.setTextColor(tempColor);
			holder.tvCallsign.setTextColor(Color.parseColor("#8880FF"));

		} else if (EpisodeMoreInfo.moreInfoClassifier == 3
				|| EpisodeMoreInfo.moreInfoClassifier == 4) {
			int tempColor = Color.parseColor("#D7E8D9");
			holder.relLayBack.setBackgroundDrawable(ctx.getResources()
					.getDrawable(R.drawable.moprepisodesbackserach));

			holder.assetTitle.setTextColor(Color.parseColor("#DADADA"));
			holder.seasonInfo.setTextColor(tempColor);
			holder.tvTimeInfo.setTextColor(tempColor);
			holder.tvCallsign.setTextColor(Color.parseColor("#A3B79C"));

		} else if (EpisodeMoreInfo.moreInfoClassifier == 7
				|| EpisodeMoreInfo.moreInfoClassifier == 8) {
			int tempColor = Color.parseColor("#CEE6FF");
			holder.relLayBack.setBackgroundDrawable(ctx.getResources()
					.getDrawable(R.drawable.moreepisodesbackdvr));

			holder.assetTitle.setTextColor(Color.parseColor("#DADADA"));
			holder.seasonInfo.setTextColor(tempColor);
			holder.tvTimeInfo.setTextColor(tempColor);
			holder.tvCallsign.setTextColor(Color.parseColor("#89AFDA"));

		}

		// The size is 10.75 with MEDIUM_CONDENSED_67, or 13.75 with BOLD_FONT on large screens. It
		// passes through Utils.calculateFontSize and is applied in SP units to all four text
		// views.
		float ASSET_FONT_SIZE = 10.75f;
		FontTypeEnum applicablefont = OptimumConstants.MEDIUM_CONDENSED_67;
		if (Utils.isLargeScreen) {
			ASSET_FONT_SIZE = 13.75f;
			applicablefont = OptimumConstants.BOLD_FONT;
		}

		Utils.returnView(holder.assetTitle, applicablefont, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(ASSET_FONT_SIZE), ctx);
		Utils.returnView(holder.seasonInfo, applicablefont, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(ASSET_FONT_SIZE), ctx);
		Utils.returnView(holder.tvTimeInfo, applicablefont, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(ASSET_FONT_SIZE), ctx);
		Utils.returnView(holder.tvCallsign, applicablefont, "", TypedValue.COMPLEX_UNIT_SP,
				Utils.calculateFontSize(ASSET_FONT_SIZE), ctx);

		return convertView;
	}
}
