/*
 * Static helpers for the more-info screens that read or write state held in other classes rather
 * than storing any here. They style the on-demand button from the current screen classifier and
 * look up channel details in the shared LoadBaseDataService.channelHDMap. They also build the
 * play, restart, resume and preview button labels, test whether a time falls inside a programme
 * window, and decide streaming for OOH users from TVGridUtils.filterMap. getModifiedDeviceType
 * fills Utils.moreInfoDeviceType, which the label methods read, so it must run before them.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;

import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.episode.EpisodeMoreInfoUtils;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.EventDetailsVO;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class MoreInfoHelper {
	
	/**
	 * Picks the background and right-hand arrow from EpisodeMoreInfo.moreInfoClassifier, pairing
	 * values 3 and 4, 7 and 8, and 2 and 6. Values 1, 5 and 9, and any other value, fall to the
	 * default style; the left icon is the same in every case.
	 */
	public static void applyOnDemandButtonStyles(Button onDemandButton, Context ctxt){
		int onDemandBtnArrow = 0;
		Drawable backgroundDrawable = null;
		
		switch(EpisodeMoreInfo.moreInfoClassifier){
		case 3:
		case 4:
			backgroundDrawable = ctxt.getResources().getDrawable(R.drawable.search_ondemand_button_back);
			onDemandBtnArrow = R.drawable.search_ondemand_button;
			break;
		case 7:
		case 8:
			backgroundDrawable = ctxt.getResources().getDrawable(R.drawable.dvr_ondemand_button_back);
			onDemandBtnArrow = R.drawable.dvr_ondemand_button;
			break;
		case 2:
		case 6:
			backgroundDrawable = ctxt.getResources().getDrawable(R.drawable.vod_ondemand_button_back);
			onDemandBtnArrow = R.drawable.vod_on_demand_button;
			break;
		case 1:
		case 5:
		case 9:
		default:
			backgroundDrawable = ctxt.getResources().getDrawable(R.drawable.moreinfo_ondemand_btn);
			onDemandBtnArrow = R.drawable.moreinfo_ondemand_right;
			break;
		}
		onDemandButton.setBackgroundDrawable(backgroundDrawable);
		onDemandButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moreinfo_ondemand_left, 0, onDemandBtnArrow, 0);
	}
	
	/**
	 * Returns the entry's tribId, or an empty string when the map is null, the number is null, or
	 * the number is not an exact key. After the exact containsKey check, the loop compares keys
	 * ignoring case, so among keys differing only in case, the last one in iteration order
	 * supplies the value.
	 */
	public static String retrieveTribuneIdfromChannelNumb(String chnNum){
		String tribId = "";
		if(LoadBaseDataService.channelHDMap != null){
			if(chnNum != null && LoadBaseDataService.channelHDMap.containsKey(chnNum)){
				Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
				Iterator<String> i = keys.iterator();
				String key;
				while (i.hasNext()){
					key = i.next();
					if (key.equalsIgnoreCase(chnNum)){
						ChannelHDInfoPojo value = LoadBaseDataService.channelHDMap.get(key);
						tribId = value.tribId;
					}
				}
			}
		}
		Logging.d("JordanRemove", "JordanRemove", "tribId"+tribId);
		return tribId;
	}

	/**
	 * Same lookup as retrieveTribuneIdfromChannelNumb, but returns the entry's recordable field;
	 * an empty string comes back when the map is null or has no exact key for the number.
	 */
	public static String retrieveRecordable(String chnNum) {
        String recordableStatus = "";
        if (LoadBaseDataService.channelHDMap != null) {
            if (chnNum != null && LoadBaseDataService.channelHDMap.containsKey(chnNum)) {
                Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
                Iterator<String> i = keys.iterator();
                String key;
                while (i.hasNext()) {
                    key = i.next();
                    if (key.equalsIgnoreCase(chnNum)) {
                        ChannelHDInfoPojo value = LoadBaseDataService.channelHDMap.get(key);
                        recordableStatus = value.recordable;
                    }
                }
            }
        }
        Logging.d("retrieveRecordable", "from sqlite", "recordable Status" + recordableStatus);
        return recordableStatus;
    }

	/**
	 * Builds a one-line log summary of VODMoreInfoHelper.assetDetailsVO. With no asset, the id and
	 * title are appended as the text null, giving VOD asset ID : null; Asset title : null; and the
	 * episode part is left out whenever its title is empty.
	 */
	public static String assetDetailsForVodPlayerLogging(){
		StringBuilder sbAssetInfo = new StringBuilder();
		String assetTitle = null, assetId = null, episodeTitle = null;
		
		if(VODMoreInfoHelper.assetDetailsVO != null){
			assetId = VODMoreInfoHelper.assetDetailsVO.id;
			assetTitle = VODMoreInfoHelper.assetDetailsVO.title;
			episodeTitle = VODMoreInfoHelper.assetDetailsVO.episodeTitle;
		}
		
		sbAssetInfo.append("VOD asset ID : ");
		sbAssetInfo.append(assetId);
		sbAssetInfo.append("; ");
		
		sbAssetInfo.append("Asset title : ");
		sbAssetInfo.append(assetTitle);
		sbAssetInfo.append("; ");
		
		if(!TextUtils.isEmpty(episodeTitle)){
			sbAssetInfo.append("Episode title : ");
			sbAssetInfo.append(episodeTitle);
		}
		return sbAssetInfo.toString();
	}
    
    public static final String vodPrefix = "Play on ";
	public static final String linearPrefix = "Watch on ";
    /**
     * The prefix comes from the linear flag and the suffix from the device label, so a linear call
     * on a phone, after getModifiedDeviceType has run, gives Watch on Phone.
     */
    public static String getPlayButtonNomenclature(boolean isLinear){
		StringBuilder sbButtonNomenclature = new StringBuilder();
		if(isLinear){
			sbButtonNomenclature.append(linearPrefix);
		}else{
			sbButtonNomenclature.append(vodPrefix);
		}
		
		//Kindle devices show "Kindle" instead of the device type
		if(Utils.isKindle)
			sbButtonNomenclature.append("Kindle");
		else
			sbButtonNomenclature.append(Utils.moreInfoDeviceType);
		
		return sbButtonNomenclature.toString();
    }
    
    public static String getRestartButtonNomenclature(){
    	return "Restart on " + Utils.moreInfoDeviceType;
    }

    public static String getResumeButtonNomenclature(){
		return "Resume on " + Utils.moreInfoDeviceType;
    }
    
    public static String getPreviewButtonNomenclature(){
		return "Preview on " + Utils.moreInfoDeviceType;
    }
    
    /**
     * Maps Utils.deviceType, ignoring case, to the label the button methods read: androidhh gives
     * Phone, androidtab gives Tablet and kindle gives Kindle, while any other value or null gives
     * Device.
     */
    public static void getModifiedDeviceType(){
    	if("androidhh".equalsIgnoreCase(Utils.deviceType)){
    		Utils.moreInfoDeviceType = "Phone";
    	}else if("androidtab".equalsIgnoreCase(Utils.deviceType)){
    		Utils.moreInfoDeviceType = "Tablet";
    	}else if("kindle".equalsIgnoreCase(Utils.deviceType)){
    		Utils.moreInfoDeviceType = "Kindle";
    	}else{
    		Utils.moreInfoDeviceType = "Device";
    	}
    }
    
    /**
     * Returns true when gridIconStartTime lies between the programme's start and end, with both
     * ends inclusive. All three strings use the MM-dd-yy HHmmss pattern; on the same day, a start
     * of 200000 and an end of 210000 accept 203000 and 210000 but not 210001. Any empty input or a
     * logged parse error gives false.
     */
    public static boolean checkProgramAvailabilityInGridIconList(String strStartTime, String strEndTime, String gridIconStartTime){
    	
    	String classTagName = MoreInfoHelper.class.getSimpleName();
		boolean programAvailableInList = false;
		
		try {
			if (!TextUtils.isEmpty(strStartTime) && !TextUtils.isEmpty(strEndTime) && !TextUtils.isEmpty(gridIconStartTime)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy HHmmss", Utils.locale);
				Date pgmStartDateTime = dateFormat.parse(strStartTime);
				Date pgmEndDateTime = dateFormat.parse(strEndTime);
				Date gridIconDateTime = dateFormat.parse(gridIconStartTime);
				
				int startDiff = gridIconDateTime.compareTo(pgmStartDateTime);
				if(startDiff >= 0){
					int endDiff = gridIconDateTime.compareTo(pgmEndDateTime);
					if(endDiff <= 0){
						programAvailableInList = true;
					}
				}
			}
		} catch (Exception e) {
			Logging.e(classTagName, "checkProgramAvailabilityInGridIconList", e);
			Logging.exceptionLogger("checkProgramAvailabilityInGridIconList", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
		}
		
		return programAvailableInList;
    	
    }
    
	/**
	 * The event must not be null. It tries the event's channel number first and looks the number
	 * up from the callsign only when that yields null or an empty string. An exception while
	 * reading the number is logged and also leads to the callsign fallback.
	 */
	public static String getChannelNumber(EventDetailsVO evntDetailsVo){
		
		String classTagName =  MoreInfoHelper.class.getSimpleName();
		String strChannelNumb = null;
		String strCallsign = null;
		if(evntDetailsVo.getCallsign() != null && evntDetailsVo.getCallsign().length() > 0)
		strCallsign = evntDetailsVo.getCallsign();
		try {
			strChannelNumb = String.valueOf(evntDetailsVo.getChannelNumber());
		} catch (Exception ex) {
			Logging.e(classTagName, "getChannelNumber", ex);
			Logging.exceptionLogger("getChannelNumber", ex, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
		}
		if (strChannelNumb==null||strChannelNumb.length() == 0)
			strChannelNumb = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(strCallsign);
		
		return strChannelNumb;
	}
	
	
	/**
	 * Looks the channel up in TVGridUtils.filterMap by integer key and allows streaming only when
	 * the first |-separated field of the value equals True, ignoring case. For example, true|x
	 * gives true and False|x gives false. A number that fails to parse is logged and then looked
	 * up as key 0.
	 */
	public static boolean getStreambleStatusForOOHUsers(String strChnNumber)
	{
		String classTagName = MoreInfoHelper.class.getSimpleName();
		Logging.i("MIH", "getStreambleStatusForOOHUsers","callsign : " + strChnNumber+TVGridUtils.filterMap+TVGridUtils.filterMap.size());
		boolean allowStreaming = false;
		int chnNumber = 0;
		try {
			chnNumber = Integer.parseInt(strChnNumber);
		} catch (Exception e) {
			Logging.e(classTagName, "getStreambleStatusForOOHUsers", e);
			Logging.exceptionLogger("getStreambleStatusForOOHUsers", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.MORE_INFO);
		}
		Logging.i("MIH", "getStreambleStatusForOOHUsers","TVGridUtils.filterMap.containsKey(chnNumber) : " + TVGridUtils.filterMap.containsKey(chnNumber));
		if (TVGridUtils.filterMap != null && TVGridUtils.filterMap.containsKey(chnNumber)) {
			Logging.i("MIH", "getStreambleStatusForOOHUsers","TVGridUtils.filterMap.containsKey(chnNumber) : " + TVGridUtils.filterMap.containsKey(chnNumber));
			String playablePremiumStatus = TVGridUtils.filterMap.get(chnNumber);
			if (playablePremiumStatus != null) {
				Logging.i("MIH", "getStreambleStatusForOOHUsers","playablePremiumStatus : " + playablePremiumStatus);
				String[] channelProperty = playablePremiumStatus.split("\\|");
				if (channelProperty != null) {
					Logging.i("MIH", "getStreambleStatusForOOHUsers","channelProperty : " + channelProperty);
					String playableStatus = channelProperty[0];
					if (!TextUtils.isEmpty(playableStatus)&&"True".equalsIgnoreCase(playableStatus)) {
						allowStreaming = true;
						Logging.i("MIH", "getStreambleStatusForOOHUsers","allowStreaming : " + allowStreaming);
					}
				}
			}
		}
		return allowStreaming;
	}
	
	/**
	 * Resolves the channel number through getChNumbInfo, then delegates to the string overload.
	 */
	public static boolean getStreambleStatusForOOHUsers(EventDetailsVO evntDetailsVO) {
		String chnNumber = getChNumbInfo(evntDetailsVO);
		return getStreambleStatusForOOHUsers(chnNumber);
	}
	
	
	/**
	 * Returns the event's channel number as text, or an empty string for a null event; the
	 * callsign lookup is used only if that text comes out empty.
	 */
	public static String getChNumbInfo(EventDetailsVO evntDtls) {
		String chnNumber = "";
		if (evntDtls != null) {
			chnNumber = String.valueOf(evntDtls.getChannelNumber());
			String callsign = evntDtls.getCallsign();
			if (TextUtils.isEmpty(chnNumber)&&!TextUtils.isEmpty(callsign)) {
				chnNumber = EpisodeMoreInfoUtils.getChannelNumbFromCallsign(callsign);
			}
		}
		return chnNumber;
	}

}
