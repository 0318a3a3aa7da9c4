/*
 * Supplies the drawables that Android's Html parser asks for when it meets an img tag, picking an
 * icon from the tag's source string ("CC", "HDTV", "New", "Stereo", "DD 5.1", "PCLock", "PCUnock",
 * "RedDot"). In classifier mode the icon variant depends on the shared static
 * EpisodeMoreInfo.moreInfoClassifier, which is read at lookup time, so it must be set before the
 * markup is parsed. In the other mode the dvr variant is used, or the recorded marker for
 * "RedDot". The static helpers return bare resource ids from the same tables for callers that need
 * an id rather than a Drawable.
 */
package com.midarix.optimum2.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.zentano.unity.mobile.R;

public class AppendImages implements Html.ImageGetter {
	/**
	 * Used only to reach the app resources when a matched id is turned into a Drawable.
	 */
	private Context imgCtxt;

	/**
	 * Chooses between the classifier-driven table and the fixed dvr table; both constructors
	 * overwrite this initial value.
	 */
	private boolean classifierBased = false;

	/**
	 * The single-argument form always turns classifier mode on.
	 */
	public AppendImages(Context context) {
		imgCtxt = context;
		classifierBased = true;
	}

	public AppendImages(Context context, boolean classifierBased) {
		imgCtxt = context;
		this.classifierBased = classifierBased;
	}

	/**
	 * Html.fromHtml calls this once per img tag, passing its src attribute as source. Matching is
	 * exact and case-sensitive, and a null source throws NullPointerException from equals. An
	 * unrecognized source yields null in either mode.
	 */
	@Override
	public Drawable getDrawable(String source) {
		Drawable d = null;
		int id = 0;

		// Each branch below switches on the classifier with the same pattern: 1 and 5 give the
		// guide icon, 2 and 6 the vod icon, 3 and 4 the search icon, and 7 and 8 the dvr icon. Any
		// other value, including 0, falls to the guide icon.
		if (classifierBased) {

			if (source.equals("CC")) {
				// Worked case: with the classifier at 4 and source "CC", case 4 selects
				// cc_search_icon; at 9 the default selects cc_guide_icon.
				switch (EpisodeMoreInfo.moreInfoClassifier) {
				case 1:
					id = R.drawable.cc_guide_icon;
					break;
				case 2:
					id = R.drawable.cc_vod_icon;
					break;
				case 3:
					id = R.drawable.cc_search_icon;
					break;
				case 4:
					id = R.drawable.cc_search_icon;
					break;
				case 5:
					id = R.drawable.cc_guide_icon;
					break;
				case 6:
					id = R.drawable.cc_vod_icon;
					break;
				case 7:
				case 8:
					id = R.drawable.cc_dvr_icon;
					break;

				default:
					id = R.drawable.cc_guide_icon;
					break;
				}
			} else if (source.equals("HDTV")) {

				switch (EpisodeMoreInfo.moreInfoClassifier) {
				case 1:
					id = R.drawable.hd_guide_icon;
					break;
				case 2:
					id = R.drawable.hd_vod_icon;
					break;
				case 3:
					id = R.drawable.hd_search_icon;
					break;
				case 4:
					id = R.drawable.hd_search_icon;
					break;
				case 5:
					id = R.drawable.hd_guide_icon;
					break;
				case 6:
					id = R.drawable.hd_vod_icon;
					break;
				case 7:
				case 8:
					id = R.drawable.hd_dvr_icon;
					break;

				default:
					id = R.drawable.hd_guide_icon;
					break;
				}

			} else if (source.equals("New")) {
				switch (EpisodeMoreInfo.moreInfoClassifier) {
				case 1:
					id = R.drawable.new_guide_icon;
					break;
				case 2:
					id = R.drawable.new_vod_icon;
					break;
				case 3:
					id = R.drawable.new_search_icon;
					break;
				case 4:
					id = R.drawable.new_search_icon;
					break;
				case 5:
					id = R.drawable.new_guide_icon;
					break;
				case 6:
					id = R.drawable.new_vod_icon;
					break;
				case 7:
				case 8:
					id = R.drawable.new_dvr_icon;
					break;

				default:
					id = R.drawable.new_guide_icon;
					break;
				}

			} else if (source.equals("Stereo")) {
				switch (EpisodeMoreInfo.moreInfoClassifier) {
				case 1:
					id = R.drawable.stereo_guide_icon;
					break;
				case 2:
					id = R.drawable.stereo_vod_icon;
					break;
				case 3:
					id = R.drawable.stereo_search_icon;
					break;
				case 4:
					id = R.drawable.stereo_search_icon;
					break;
				case 5:
					id = R.drawable.stereo_guide_icon;
					break;
				case 6:
					id = R.drawable.stereo_vod_icon;
					break;
				case 7:
				case 8:
					id = R.drawable.stereo_dvr_icon;
					break;

				default:
					id = R.drawable.stereo_guide_icon;
					break;
				}

			} else if (source.equals("DD 5.1")) {

				switch (EpisodeMoreInfo.moreInfoClassifier) {
				case 1:
					id = R.drawable.dolby_guide_icon;
					break;
				case 2:
					id = R.drawable.dolby_vod_icon;
					break;
				case 3:
					id = R.drawable.dolby_search_icon;
					break;
				case 4:
					id = R.drawable.dolby_search_icon;
					break;
				case 5:
					id = R.drawable.dolby_guide_icon;
					break;
				case 6:
					id = R.drawable.dolby_vod_icon;
					break;
				case 7:
				case 8:
					id = R.drawable.dolby_dvr_icon;
					break;

				default:
					id = R.drawable.dolby_guide_icon;
					break;
				}

			} else if (source.equals("PCLock")) {
				switch (EpisodeMoreInfo.moreInfoClassifier) {
				case 1:
					id = R.drawable.lock_guide_icon;
					break;
				case 2:
					id = R.drawable.lock_vod_icon;
					break;
				case 3:
					id = R.drawable.lock_search_icon;
					break;
				case 4:
					id = R.drawable.lock_search_icon;
					break;
				case 5:
					id = R.drawable.lock_guide_icon;
					break;
				case 6:
					id = R.drawable.lock_vod_icon;
					break;
				case 7:
				case 8:
					id = R.drawable.lock_dvr_icon;
					break;

				default:
					id = R.drawable.lock_guide_icon;
					break;
				}
			} else if (source.equals("PCUnock")) {
				switch (EpisodeMoreInfo.moreInfoClassifier) {
				case 1:
					id = R.drawable.unlock_guide_icon;
					break;
				case 2:
					id = R.drawable.unlock_vod_icon;
					break;
				case 3:
					id = R.drawable.unlock_search_icon;
					break;

				case 4:
					id = R.drawable.unlock_search_icon;
					break;

				case 5:
					id = R.drawable.unlock_guide_icon;
					break;

				case 6:
					id = R.drawable.unlock_vod_icon;
					break;

				case 7:
				case 8:
					id = R.drawable.unlock_dvr_icon;
					break;

				default:
					id = R.drawable.unlock_guide_icon;
					break;
				}

			} else if (source.equals("RedDot")) {
				// The recorded marker is the one icon that does not depend on the classifier.
				id = R.drawable.moreinfo_recorded;
			} else {
				// Unknown source in classifier mode returns null at once, before any resource
				// lookup.
				return d;
			}
		} else {
			// Here an unknown source comes back as 0, which skips the load below and also ends in
			// a null return.
			id = getDVRBasedIcons(source);
		}

		// 0 is never a valid resource id, so it serves as the no-match signal in both modes.
		if (id != 0) {
			d = imgCtxt.getResources().getDrawable(id);
			// A new Drawable starts with empty bounds, and the span Html builds draws within those
			// bounds, so without this the icon would take no space; here it is shown at its
			// intrinsic pixel size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}

		return d;
	}

	/**
	 * Same table as retrieveDVRBasedIcons, so a new source or icon must be added to both. Returns
	 * 0 for any source not listed.
	 */
	private int getDVRBasedIcons(String source) {
		int id = 0;
		if (source.equals("CC")) {
			id = R.drawable.cc_dvr_icon;
		} else if (source.equals("HDTV")) {
			id = R.drawable.hd_dvr_icon;
		} else if (source.equals("New")) {
			id = R.drawable.new_dvr_icon;
		} else if (source.equals("Stereo")) {
			id = R.drawable.stereo_dvr_icon;
		} else if (source.equals("DD 5.1")) {
			id = R.drawable.dolby_dvr_icon;
		} else if (source.equals("PCLock")) {
			id = R.drawable.lock_dvr_icon;
		} else if (source.equals("PCUnock")) {
			id = R.drawable.unlock_dvr_icon;
		} else if (source.equals("RedDot")) {
			id = R.drawable.moreinfo_recorded;
		}

		return id;
	}

	/**
	 * Static variant that needs no Context; callers receive only the resource id and must load the
	 * drawable and check for 0 themselves.
	 */
	public static int retrieveDVRBasedIcons(String source) {
		int id = 0;
		if (source.equals("CC")) {
			id = R.drawable.cc_dvr_icon;
		} else if (source.equals("HDTV")) {
			id = R.drawable.hd_dvr_icon;
		} else if (source.equals("New")) {
			id = R.drawable.new_dvr_icon;
		} else if (source.equals("Stereo")) {
			id = R.drawable.stereo_dvr_icon;
		} else if (source.equals("DD 5.1")) {
			id = R.drawable.dolby_dvr_icon;
		} else if (source.equals("PCLock")) {
			id = R.drawable.lock_dvr_icon;
		} else if (source.equals("PCUnock")) {
			id = R.drawable.unlock_dvr_icon;
		} else if (source.equals("RedDot")) {
			id = R.drawable.moreinfo_recorded;
		}

		return id;
	}
	/**
	 * Static counterpart of the classifier branch of getDrawable, with the same case-to-icon
	 * table, so edits must be made in both places. Unlike getDrawable, an unknown source yields 0
	 * rather than null, and "RedDot" again ignores the classifier.
	 */
	public static int getQualifierIcons(String source) {
		int id = 0;
		if (source.equals("CC")) {
			// The shared classifier is read on every call, so the result follows whatever value it
			// holds at that moment.
			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
				id = R.drawable.cc_guide_icon;
				break;
			case 2:
				id = R.drawable.cc_vod_icon;
				break;
			case 3:
				id = R.drawable.cc_search_icon;
				break;
			case 4:
				id = R.drawable.cc_search_icon;
				break;
			case 5:
				id = R.drawable.cc_guide_icon;
				break;
			case 6:
				id = R.drawable.cc_vod_icon;
				break;
			case 7:
			case 8:
				id = R.drawable.cc_dvr_icon;
				break;

			default:
				id = R.drawable.cc_guide_icon;
				break;
			}
		} else if (source.equals("HDTV")) {

			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
				id = R.drawable.hd_guide_icon;
				break;
			case 2:
				id = R.drawable.hd_vod_icon;
				break;
			case 3:
				id = R.drawable.hd_search_icon;
				break;
			case 4:
				id = R.drawable.hd_search_icon;
				break;
			case 5:
				id = R.drawable.hd_guide_icon;
				break;
			case 6:
				id = R.drawable.hd_vod_icon;
				break;
			case 7:
			case 8:
				id = R.drawable.hd_dvr_icon;
				break;

			default:
				id = R.drawable.hd_guide_icon;
				break;
			}

		} else if (source.equals("New")) {
			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
				id = R.drawable.new_guide_icon;
				break;
			case 2:
				id = R.drawable.new_vod_icon;
				break;
			case 3:
				id = R.drawable.new_search_icon;
				break;
			case 4:
				id = R.drawable.new_search_icon;
				break;
			case 5:
				id = R.drawable.new_guide_icon;
				break;
			case 6:
				id = R.drawable.new_vod_icon;
				break;
			case 7:
			case 8:
				id = R.drawable.new_dvr_icon;
				break;

			default:
				id = R.drawable.new_guide_icon;
				break;
			}

		} else if (source.equals("Stereo")) {
			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
				id = R.drawable.stereo_guide_icon;
				break;
			case 2:
				id = R.drawable.stereo_vod_icon;
				break;
			case 3:
				id = R.drawable.stereo_search_icon;
				break;
			case 4:
				id = R.drawable.stereo_search_icon;
				break;
			case 5:
				id = R.drawable.stereo_guide_icon;
				break;
			case 6:
				id = R.drawable.stereo_vod_icon;
				break;
			case 7:
			case 8:
				id = R.drawable.stereo_dvr_icon;
				break;

			default:
				id = R.drawable.stereo_guide_icon;
				break;
			}

		} else if (source.equals("DD 5.1")) {

			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
				id = R.drawable.dolby_guide_icon;
				break;
			case 2:
				id = R.drawable.dolby_vod_icon;
				break;
			case 3:
				id = R.drawable.dolby_search_icon;
				break;
			case 4:
				id = R.drawable.dolby_search_icon;
				break;
			case 5:
				id = R.drawable.dolby_guide_icon;
				break;
			case 6:
				id = R.drawable.dolby_vod_icon;
				break;
			case 7:
			case 8:
				id = R.drawable.dolby_dvr_icon;
				break;

			default:
				id = R.drawable.dolby_guide_icon;
				break;
			}

		} else if (source.equals("PCLock")) {
			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
				id = R.drawable.lock_guide_icon;
				break;
			case 2:
				id = R.drawable.lock_vod_icon;
				break;
			case 3:
				id = R.drawable.lock_search_icon;
				break;
			case 4:
				id = R.drawable.lock_search_icon;
				break;
			case 5:
				id = R.drawable.lock_guide_icon;
				break;
			case 6:
				id = R.drawable.lock_vod_icon;
				break;
			case 7:
			case 8:
				id = R.drawable.lock_dvr_icon;
				break;

			default:
				id = R.drawable.lock_guide_icon;
				break;
			}
		} else if (source.equals("PCUnock")) {
			switch (EpisodeMoreInfo.moreInfoClassifier) {
			case 1:
				id = R.drawable.unlock_guide_icon;
				break;
			case 2:
				id = R.drawable.unlock_vod_icon;
				break;
			case 3:
				id = R.drawable.unlock_search_icon;
				break;

			case 4:
				id = R.drawable.unlock_search_icon;
				break;

			case 5:
				id = R.drawable.unlock_guide_icon;
				break;

			case 6:
				id = R.drawable.unlock_vod_icon;
				break;

			case 7:
			case 8:
				id = R.drawable.unlock_dvr_icon;
				break;

			default:
				id = R.drawable.unlock_guide_icon;
				break;
			}

		} else if (source.equals("RedDot")) {
			id = R.drawable.moreinfo_recorded;
		}
		return id;
	}

}
