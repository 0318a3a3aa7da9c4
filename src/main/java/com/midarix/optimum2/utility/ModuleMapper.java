/*
 * Groups the app's screen classes by module: a static map from each ModuleNameEnum name to the
 * full class names of that module's screens, filled once when the class loads. getKeyByValue does
 * the reverse lookup, turning a screen's class name into its module name.
 */
package com.midarix.optimum2.utility;

import com.midarix.optimum2.domain.ModuleNameEnum;
import com.midarix.optimum2.dvr.DVRLandingScreenActivity;
import com.midarix.optimum2.dvr.DVRRecorded;
import com.midarix.optimum2.dvr.OverviewActivity;
import com.midarix.optimum2.dvr.Pie3dActivity;
import com.midarix.optimum2.dvr.SetRecordingActivity;
import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.login.DialogAutoWifi;
import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.login.LoginScreen;
import com.midarix.optimum2.login.TOSWebViewActivity;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.search.SearchScreen;
import com.midarix.optimum2.settings.CableBoxNames;
import com.midarix.optimum2.settings.ChannelBlock;
import com.midarix.optimum2.settings.ClosedCaptioning;
import com.midarix.optimum2.settings.ContentBlock;
import com.midarix.optimum2.settings.FAQActivity;
import com.midarix.optimum2.settings.FAQWebViewActivity;
import com.midarix.optimum2.settings.FavouriteChannels;
import com.midarix.optimum2.settings.FeedbackActivity;
import com.midarix.optimum2.settings.ParentalSettingsHome;
import com.midarix.optimum2.settings.RatingBlock;
import com.midarix.optimum2.settings.RenameCableBox;
import com.midarix.optimum2.settings.SapVideoDescription;
import com.midarix.optimum2.settings.SettingsScreen;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.midarix.optimum2.vod.ActiveRentalsActivity;
import com.midarix.optimum2.vod.AssetsActivity;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.vod.CategoryDetailsActivity;
import com.midarix.optimum2.vod.ChannelCategoryScreen;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.midarix.optimum2.vod.SeriesCategoryScreen;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;
import com.zentano.unity.mobile.livetv.VodPlayerActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a HashMap of module names and the names of their Activity classes.
 */
public class ModuleMapper {
	
	/**
	 * Keys are ModuleNameEnum toString values. final fixes only the reference; the HashMap itself
	 * can still be changed by any caller.
	 */
	public static final Map<String,String[]> moduleMap ;
	
	/**
	 * Static block to create the module Map.
	 * 
	 */
	static {
		
		// getName gives the fully qualified name, such as com.midarix.optimum2.login.LoginScreen,
		// which is the form getKeyByValue compares against.
		String[] loginPage = {LoginScreen.class.getName(),
				TOSWebViewActivity.class.getName(),
				IPCheckScreen.class.getName(),
				DialogAutoWifi.class.getName()};
		
		String[] homePages = {HomeActivity.class.getName()};
		
		String[] guidePages = {
				EPGGRIDActivity.class.getName(),
				LivetvpocActivity.class.getName()};
		
		String[] settingsPages = {	FAQWebViewActivity.class.getName(),
				ParentalSettingsHome.class.getName(),
				ChannelBlock.class.getName(),
				RatingBlock.class.getName(),
				ContentBlock.class.getName(),
				FavouriteChannels.class.getName(),
				ClosedCaptioning.class.getName(),
				SapVideoDescription.class.getName(),
				SettingsScreen.class.getName(),
				CableBoxNames.class.getName(),
				RenameCableBox.class.getName(),
				FAQActivity.class.getName(),
				FeedbackActivity.class.getName()
								};
		
		String[] searchPages = {SearchScreen.class.getName()};
		
		String[] VODPages = {AssetsActivity.class.getName(),
				LandingScreenActivity.class.getName(),
				CategoryDetailsActivity.class.getName(),
				CartActivity.class.getName(),
				ActiveRentalsActivity.class.getName(),
				SeriesCategoryScreen.class.getName(),
				ChannelCategoryScreen.class.getName(),
				VodPlayerActivity.class.getName()};
		
		String[] dvrPages = {
				DVRLandingScreenActivity.class.getName(),
				Pie3dActivity.class.getName(),
				OverviewActivity.class.getName(),
				DVRRecorded.class.getName(),
				SetRecordingActivity.class.getName()
							};
		
		String[] remotePages = {RemoteLandingScreen.class.getName()};
		
		String[] tvToGoPages = {
				TvToGoActivity.class.getName(),
				TvToGoCategoryDetailsActivity.class.getName() ,
				};
		
		
		// Each module is put once; the order of the puts does not matter, since HashMap iteration
		// order is unspecified.
		moduleMap = new HashMap<String, String[]>();
		moduleMap.put(ModuleNameEnum.LOGIN_PAGE.toString(), loginPage);
		moduleMap.put(ModuleNameEnum.GUIDE_PAGE.toString(), guidePages);
		moduleMap.put(ModuleNameEnum.HOME_PAGE.toString(), homePages);
		moduleMap.put(ModuleNameEnum.SETTINGS_PAGE.toString(), settingsPages);
		moduleMap.put(ModuleNameEnum.SEARCH_PAGE.toString(), searchPages);
		moduleMap.put(ModuleNameEnum.On_DEMAND_PAGE.toString(), VODPages);
		moduleMap.put(ModuleNameEnum.DVR_PAGE.toString(), dvrPages);
		moduleMap.put(ModuleNameEnum.REMOTE_PAGE.toString(), remotePages);
		moduleMap.put(ModuleNameEnum.TVTOGO_PAGE.toString(), tvToGoPages);
	}

	/**
	 * Scans every entry and every class name, returning the first module whose list contains
	 * activityName ignoring case, or null when nothing matches or activityName is null. A class
	 * listed under two modules would give whichever entry the map iterates first.
	 */
	public static String getKeyByValue(Map<String,String[]> map, String activityName) {
		
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			String[] activityValue = entry.getValue();
			for (String activityNameValue : activityValue) {
				// Null entries in a list are skipped rather than compared.
				if (activityNameValue!=null && activityNameValue.equalsIgnoreCase(activityName))
				{
					return entry.getKey();
				}
			}
		}
		return null;
	}
}
