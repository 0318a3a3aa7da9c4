/*
 * Maintains the shared Utils.recentlyVisitedAppList as a most-recent-first list of network names.
 * recentlyVisitedApp changes the list only when SettingsUtils.tvtoGoConfOpt, openLiveTv or one of
 * the one-shot yes flags is set and the asset is subscribed. It edits an oldest-first copy and
 * then writes the result back reversed. removingDuplicateAppName reports through
 * isDuplicateAppNamePresent and posApp, which the caller reads right after the call.
 */
package com.midarix.optimum2.common;

import android.content.Context;

import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadDataTVtoGoRecentlyVisited {

	/**
	 * Static, so it is shared across instances. It is set true whenever an admitted selection is
	 * subscribed, is never cleared in this class, and later gates the network-settings save.
	 */
	public static boolean recentlyVisitedHavingData;
	/**
	 * Static and not cleared by recentlyVisitedApp, so once set it keeps admitting updates,
	 * selecting the in-place refill and allowing the save.
	 */
	public static boolean openLiveTv = false;
	private boolean isDuplicateAppNamePresent;
	public ArrayList<String> recentlyviewdapps = new ArrayList<String>();
	public StringBuilder playedapp = new StringBuilder();
	private final String TAG = LoadDataTVtoGoRecentlyVisited.class.getSimpleName();
	private Context context;
	private List<String> recentlyViewedList = new ArrayList<String>();
	private int posApp = 0;
	/**
	 * One-shot flags: any of them admits a single update even when SettingsUtils.tvtoGoConfOpt is
	 * false, and the next admitted call clears all five.
	 */
	public boolean yesSelectedFromIntestitial = false;
	public boolean yesFromMoreInfoIntestitial = false;
	public boolean yesFromRecentlyVisitedItemIntestitial = false;
	public boolean yesFromMoreInfoFeaturedNetworkIntestitial = false;
	public boolean yesFromMoreInfoWithPackageName = false;

	public LoadDataTVtoGoRecentlyVisited(Context context){
		this.context = context;
	}

	public void recentlyVisitedApp(TvGoCategory selectedAsset) {
		if((SettingsUtils.tvtoGoConfOpt ) || yesSelectedFromIntestitial 
				|| yesFromMoreInfoIntestitial || yesFromMoreInfoFeaturedNetworkIntestitial || 
				yesFromRecentlyVisitedItemIntestitial || yesFromMoreInfoWithPackageName || openLiveTv){
			// These are cleared before the asset checks, so a null or unsubscribed asset still
			// uses up the flags.
			yesSelectedFromIntestitial = false;
			yesFromMoreInfoIntestitial = false;
			yesFromRecentlyVisitedItemIntestitial = false;
			yesFromMoreInfoFeaturedNetworkIntestitial = false;
			yesFromMoreInfoWithPackageName = false;
			if (selectedAsset != null) {
				if (selectedAsset.subscribed.equalsIgnoreCase("Y")) {
					recentlyVisitedHavingData = true;
					Logging.d("LoadDataTVtoGoRecentlyVisited",
							"recentlyVisitedApp subscribed or not",
							selectedAsset.subscribed.toString());
					EpisodeMoreInfo.showRecentlyViewedApp = true;
					if (Utils.recentlyVisitedAppList != null) {
						recentlyViewedList = new ArrayList<String>();
						// Reversing makes index 0 the oldest entry: shared [C, B, A] becomes local
						// [A, B, C].
						for (int i = Utils.recentlyVisitedAppList.size() - 1; i >= 0; i--) {
							recentlyViewedList.add(Utils.recentlyVisitedAppList.get(i));
						}
						removingDuplicateAppName(selectedAsset.network.toString());
						if (isDuplicateAppNamePresent) {
							// A repeat visit moves the name to the newest end: selecting B from
							// [A, B, C] gives [A, C, B], which is written back as [B, C, A].
							recentlyViewedList.remove(posApp);
							recentlyViewedList.add(selectedAsset.network.toString());
						} else {
							// keep at most 8 entries, dropping the oldest
							if (recentlyViewedList.size() == 8) {
								recentlyViewedList.remove(0);
								recentlyViewedList.add(selectedAsset.network.toString());
							} else {
								recentlyViewedList.add(selectedAsset.network.toString());
							}

						}
						// With openLiveTv the shared list object is refilled in reverse order.
						// Otherwise the shared reference is replaced by a new list in reverse order.
						if (openLiveTv) {
							Utils.recentlyVisitedAppList.clear();
							for (int i = recentlyViewedList.size() - 1; i >= 0; i--) {
								Utils.recentlyVisitedAppList.add(recentlyViewedList.get(i));
							}

						} else {
							Utils.recentlyVisitedAppList = new ArrayList<String>();
							for (int i = recentlyViewedList.size() - 1; i >= 0; i--) {
								Utils.recentlyVisitedAppList.add(recentlyViewedList.get(i));
							}
						}

					} else {
						// When there is no shared list yet, it starts as a single entry holding
						// this network.
						Utils.recentlyVisitedAppList = new ArrayList<String>();
						Utils.recentlyVisitedAppList.add(selectedAsset.network.toString());
					}

				}
			}
		}
		// This runs on every call, even when the update above was skipped, so a list kept from
		// earlier calls still triggers the save while openLiveTv is set.
		if (Utils.recentlyVisitedAppList != null && !Utils.recentlyVisitedAppList.isEmpty()) {
			if(recentlyVisitedHavingData){
				if(openLiveTv){
					new SaveNetWorkSettings()
					.save("setNetworkSettingsOthers");
				}
			}
		}

	}

	/**
	 * Records the index of the first case-insensitive match. When nothing matches, the flag is
	 * false and the index keeps its earlier value.
	 */
	private void removingDuplicateAppName(String networkAppName) {
		// Reset first so that a match from an earlier call is not reused.
		isDuplicateAppNamePresent = false;
		for (int i = 0; i < recentlyViewedList.size(); i++) {
			if (recentlyViewedList.get(i).equalsIgnoreCase(networkAppName)) {
				isDuplicateAppNamePresent = true;
				posApp = i;
				break;
			}
		}
	}

}
