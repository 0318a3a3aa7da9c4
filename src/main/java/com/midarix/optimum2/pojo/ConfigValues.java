/*
 * Holds client configuration values, nearly all of them strings, through a mix of public fields
 * and private fields with getters and setters. Most setters only store their argument. Ten of them
 * also copy it into a static field of InitialCheckConstants, so each call updates shared global
 * state as well as this instance, and the latest call from any instance wins. Three of those ten
 * replace a null argument with a built-in default before storing it in both places. Getters read
 * only the instance field, never the static copy.
 */
package com.midarix.optimum2.pojo;

import com.midarix.optimum2.domain.InitialCheckConstants;

import java.io.Serializable;

public class ConfigValues implements Serializable {
	/**
	 * A fixed version id means adding or removing fields does not by itself make earlier
	 * serialized instances unreadable, as a computed id would.
	 */
	private static final long serialVersionUID = 1L;

	private String 	serviceLink;
	
	/**
	 * @return the serviceLink
	 */
	public String getServiceLink() {
		return serviceLink;
	}
	
	/**
	 * @param serviceLink the serviceLink to set
	 */
	public void setServiceLink(String serviceLink) {
		this.serviceLink = serviceLink;
	}

	private String SupportAppURL;

	public String getSupportAppURL() {
		return SupportAppURL;
	}

	public void setSupportAppURL(String supportAppURL) {
		SupportAppURL = supportAppURL;
	}
	private String isForyouVodRedirection;
	
	public String getIsForyouVodRedirection() {
		return isForyouVodRedirection;
	}
	
	public void setIsForyouVodRedirection(String isForyouVodRedirection) {
		this.isForyouVodRedirection = isForyouVodRedirection;
		// Also publishes the value through a static field, so readers of InitialCheckConstants see
		// the latest value set on any ConfigValues instance. Default Java deserialization restores
		// the instance field without calling this setter, so the static copy keeps whatever it
		// held before.
		InitialCheckConstants.isForyouVodRedirection = isForyouVodRedirection;
	}

	private String ForyouVODImagesApi;
	
	public String getForyouVODImagesApi() {
		return ForyouVODImagesApi;
	}
	
	public void setForyouVODImagesApi(String foryouVODImagesApi) {
		ForyouVODImagesApi = foryouVODImagesApi;
		// Mirrored like the field above: the static copy follows every call, null included, since
		// no check is made.
		InitialCheckConstants.foryouVODImagesApi = foryouVODImagesApi;
	}
	/**
	 * These public fields also have accessors, but those only read or assign, so direct field
	 * access and the accessors give the same result.
	 */
	public String recordDisabledMsg;
	public String remoteDisabledMsg;
	public String dvrDisabledMsg;
	/**
	 * Primitive, so it reads 0 until set, whereas the string settings read null.
	 */
	public int guideDaysCount;
	public String getRecordDisabledMsg() {
		return recordDisabledMsg;
	}
	public void setRecordDisabledMsg(String recordDisabledMsg) {
		this.recordDisabledMsg = recordDisabledMsg;
	}
	public String getRemoteDisabledMsg() {
		return remoteDisabledMsg;
	}
	public void setRemoteDisabledMsg(String remoteDisabledMsg) {
		this.remoteDisabledMsg = remoteDisabledMsg;
	}
	public String getDvrDisabledMsg() {
		return dvrDisabledMsg;
	}
	public void setDvrDisabledMsg(String dvrDisabledMsg) {
		this.dvrDisabledMsg = dvrDisabledMsg;
	}
	public int getGuideDaysCount() {
		return guideDaysCount;
	}
	public void setGuideDaysCount(int guideDaysCount) {
		this.guideDaysCount = guideDaysCount;
	}
	/**
	 * Fields declared together but reached in different ways: the private ones have accessors
	 * further down, while public ones such as ToSLabel and the ToS link fields have none and are
	 * read and written only as fields.
	 */
	private String 	liveTimeOut;
	private String 	vodPauseTimeOut;
	private String 	roviCustID;
	private String 	keyURL;
	private String 	sbc;
	private String 	domain;
	public String 	DeviceProperties;
	private String 	loggingUrl;
	private String 	vocUpdateUrl;
	public String 	ChannelLogoBig;
	public String 	ToSLabel;
	public String 	ToSLabelToU;
	public String 	ToSLinkToU;
	public String 	ToSLinkMPN;
	public String 	TosLabelMPN;
	public String 	EPGMaxCastCount;
	public String 	VODMaxCastCount;
	public String 	CreateOptID;
    public String 	ForgotOptPasswd;
    public String 	ForgotOptID;
    public String 	TVToGoAppLabel;
    public String 	TVToGoWebsiteLabel;
    private String 	androidOmniture;
    private String 	androidLogos;
    private String 	invalidDeviceMessage;
    /**
	 * @return invalidDeviceMessage
	 */
	public String getInvalidDeviceMessage() {
		return invalidDeviceMessage;
	}
	public void setAndroidLogos(String androidLogos) {
		this.androidLogos = androidLogos;
	}
	public String getAndroidLogos() {
		return androidLogos;
	}
	
	/**
	 * @param invalidDeviceMessage sets invalidDeviceMessage
	 */
	public void setInvalidDeviceMessage(String invalidDeviceMessage) {
		this.invalidDeviceMessage = invalidDeviceMessage;
	}
	private String 	defaultChCallsign;
    /**
	 * @return defaultChannelCallsign
	 */
	public String getDefaultChCallsign() {
		return defaultChCallsign;
	}
	/**
	 * @param defaultChCallsign sets defaultChannelCallsign
	 */
	public void setDefaultChCallsign(String defaultChCallsign) {
		this.defaultChCallsign = defaultChCallsign;
	}
	private String 	defaultChNumber;
    /**
	 * @return defaultChNumber
	 */
	public String getDefaultChNumber() {
		return defaultChNumber;
	}
	/**
	 * @param defaultChNumber sets defaultChNumber
	 */
	public void setDefaultChNumber(String defaultChNumber) {
		this.defaultChNumber = defaultChNumber;
	}

	/**
	 * @return the isSapOptionsDisplay
	 */
	public String getIsSapOptionsDisplay() {
		return isSapOptionsDisplay;
	}
	/**
	 * @param isSapOptionsDisplay the isSapOptionsDisplay to set
	 */
	public void setIsSapOptionsDisplay(String isSapOptionsDisplay) {
		this.isSapOptionsDisplay = isSapOptionsDisplay;
	}

	private String 	isSapOptionsDisplay;
	
	public String getSAPDisplayOptions() {
		return SAPDisplayOptions;
	}
	public void setSAPDisplayOptions(String sAPDisplayOptions) {
		SAPDisplayOptions = sAPDisplayOptions;
	}
	private String 	SAPDisplayOptions;

	public String getVodShowBrowseAll() {
		return vodShowBrowseAll;
	}
	public void setVodShowBrowseAll(String vodShowBrowseAll) {
		this.vodShowBrowseAll = vodShowBrowseAll;
	}
	private String 	vodShowBrowseAll;
    /**
	 * @return the keyURL
	 */
	public String getKeyURL() {
		return keyURL;
	}
	/**
	 * @param keyURL the keyURL to set
	 */
	public void setKeyURL(String keyURL) {
		this.keyURL = keyURL;
	}
	/**
	 * @return the androidOmniture
	 */
	public String getAndroidOmniture() {
		return androidOmniture;
	}
	/**
	 * @param androidOmniture the androidOmniture to set
	 */
	public void setAndroidOmniture(String androidOmniture) {
		this.androidOmniture = androidOmniture;
	}
	/**
	 * @return the sbc
	 */
	public String getSbc() {
		return sbc;
	}
	/**
	 * @param sbc the sbc to set
	 */
	public void setSbc(String sbc) {
		this.sbc = sbc;
	}
	
	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}
	/**
	 * @param domain the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	private String 	linearPaths;
	/**
	 * @return the linearPaths
	 */
	public String getLinearPaths() {
		return linearPaths;
	}
	/**
	 * @param linearPaths the linearPaths to set
	 */
	public void setLinearPaths(String linearPaths) {
		this.linearPaths = linearPaths;
	}
	
	public String getDeviceProperties() {
		return DeviceProperties;
	}
	/**
	 * @param DeviceProperties the DeviceProperties to set
	 */
	public void setdevicepropertiesDeviceProperties(String DeviceProperties) {
		// Writes the same public field that getDeviceProperties returns.
		this.DeviceProperties = DeviceProperties;
	}
	/**
	 * @return the loggingUrl
	 */
	public String getLoggingUrl() {
		return loggingUrl;
	}
	/**
	 * @param logging the loggingUrl to set
	 */
	public void setLoggingUrl(String logging) {
		loggingUrl = logging;
	}
	
	public String getVocUpdateUrl() {
		return vocUpdateUrl;
	}
	/**
	 * @param vocUpdateUrl the vocUpdateUrl to set
	 */
	public void setVocUpdateUrl(String vocUpdateUrl) {
		this.vocUpdateUrl = vocUpdateUrl;
	}
	
	public String getChannelLogoUrl() {
		// The property named channelLogoUrl reads and writes the ChannelLogoBig field, so both
		// names refer to one value.
		return ChannelLogoBig;
	}
	public void setChannelLogoUrl(String ChannelLogoBig) {
		this.ChannelLogoBig = ChannelLogoBig;
	}
	
	public String getEPGMaxCastCount() {
		return EPGMaxCastCount;
	}
	public void setEPGMaxCastCount(String EPGMaxCastCount) {
		this.EPGMaxCastCount = EPGMaxCastCount;
	}
	
	public String getVODMaxCastCount() {
		return VODMaxCastCount;
	}
	public void setVODMaxCastCount(String VODMaxCastCount) {
		this.VODMaxCastCount = VODMaxCastCount;
	}
	
	public String getCreateOptID() {
		return CreateOptID;
	}
	public void setCreateOptID(String CreateOptID) {
		this.CreateOptID = CreateOptID;
	}
	
	public String getForgotOptPasswd() {
		return ForgotOptPasswd;
	}
	public void setForgotOptPasswd(String ForgotOptPasswd) {
		this.ForgotOptPasswd = ForgotOptPasswd;
	}
	
	public String getForgotOptID() {
		return ForgotOptID;
	}
	public void setForgotOptID(String ForgotOptID) {
		this.ForgotOptID = ForgotOptID;
	}
	
	public String getTVToGoAppLabel() {
		return TVToGoAppLabel;
	}
	public void setTVToGoAppLabel(String TVToGoAppLabel) {
		this.TVToGoAppLabel = TVToGoAppLabel;
	}
	
	public String getTVToGoWebsiteLabel() {
		return TVToGoWebsiteLabel;
	}
	public void setTVToGoWebsiteLabel(String TVToGoWebsiteLabel) {
		this.TVToGoWebsiteLabel = TVToGoWebsiteLabel;
	}
	
	public String isSAPEnabled;
	public String getisSAPEnabled() {
		return isSAPEnabled;
	}

	public void setisSAPEnabled(String isSAPEnabled) {
		this.isSAPEnabled = isSAPEnabled;
	}

	
	
	public String GetNetworkSettingsAPI;
	public String getGetNetworkSettingsAPI() {
		return GetNetworkSettingsAPI;
	}

	public void setGetNetworkSettingsAPI(
			String GetNetworkSettingsAPI) {
		this.GetNetworkSettingsAPI = GetNetworkSettingsAPI;
	}

	
	public String EPGArchiveAPI;
	public String getEPGArchiveAPI() {
		return EPGArchiveAPI;
	}

	public void setEPGArchiveAPI(String EPGArchiveAPI) {
		this.EPGArchiveAPI = EPGArchiveAPI;
	}
	
	
	
	public String refineSearchTimeOut;
	public String getrefineSearchTimeOut() {
		return refineSearchTimeOut;
	}

	public void setrefineSearchTimeOut(String refineSearchTimeOut) {
		this.refineSearchTimeOut = refineSearchTimeOut;
	}
	
	
	private String 	authAPI;
	public String getAuthAPI() {
		return authAPI;
	}

	public void setAuthAPI(String authAPI) {
		this.authAPI = authAPI;
	}
	
	
	
     public String 	roviVoiceSearchApi;
	
	public String getRoviVoiceSearchApi() {
		return roviVoiceSearchApi;
	}

	public void setRoviVoiceSearchApi(String roviVoiceSearchApi) {
		this.roviVoiceSearchApi = roviVoiceSearchApi;
	}
	
	
	
	private String 	nuanceHost;
	private String 	nuanceAppName;
	/**
	 * Stays 0 until setNuancePort runs. Unlike the app name, host and app id, its setter
	 * substitutes no fallback.
	 */
	private int 	nuancePort;
	private String 	nuanceAppID;
	private String 	nuanceAppKey;
	private String 	voiceSearchUnableToUnderstand;
	private String 	voiceSearchNoResuts;
 
	/**
	 * @param nuancePort the nuancePort to set
	 */
	public void setNuancePort(int nuancePort) {
		this.nuancePort = nuancePort;
		// Copied to InitialCheckConstants like the other nuance values, so a later call from any
		// instance overwrites the shared port.
		InitialCheckConstants.nuancePort = nuancePort;
	}
	/**
	 * @return nuancePort value.
	 */
	public int getNuancePort() {
		return nuancePort;
	}
	
	/**
	 * @param nuanceAppName the nuanceAppName to set
	 */
	public void setNuanceAppName(String nuanceAppName) {
		// A null name is replaced before both assignments, so neither the field nor the static
		// copy becomes null through this setter. An empty string is kept as given.
		if (nuanceAppName == null)
		{
			nuanceAppName = "OptimumApp";
		}
		this.nuanceAppName = nuanceAppName;
		InitialCheckConstants.nuanceAppName = nuanceAppName;
	}
	/**
	 * @return nuanceAppName value.
	 */
	public String getNuanceAppName() {
		return nuanceAppName;
	}
	
	/**
	 * @param roviCustID the roviCustID to set
	 */
	public void setRoviCustID(String roviCustID) {
		this.roviCustID = roviCustID;
		// Mirrored into the static field even when null, since this setter has no fallback.
		InitialCheckConstants.roviCustID = roviCustID;
	}
	/**
	 * @return roviCustID value.
	 */
	public String getRoviCustID() {
		return roviCustID;
	}
	
	/**
	 * @param nuanceHost the nuanceHost to set
	 */
	public void setNuanceHost(String nuanceHost) {
		// Same null fallback as the app name: a built-in host is used, and both the field and the
		// static copy receive it.
		if (nuanceHost == null)
		{
			nuanceHost = "midarix.ncsgw.engusa.nuancemobility.net";
		}
		this.nuanceHost = nuanceHost;
		InitialCheckConstants.nuanceHost = nuanceHost;
	}
	/**
	 * @return nuanceHost value.
	 */
	public String getNuanceHost() {
		return nuanceHost;
	}

	/**
	 * @param nuanceAppID the nuanceAppID to set
	 */
	public void setNuanceAppID(String nuanceAppID) {
		// Null falls back to a fixed app id string before both stores. Any non-null value, empty
		// included, passes through unchanged.
		if (nuanceAppID == null)
		{
			nuanceAppID = "NUANCE_APP_ID_PLACEHOLDER";
		}
		this.nuanceAppID = nuanceAppID;
		InitialCheckConstants.nuanceAppID = nuanceAppID;
	}
	/**
	 * @return nuanceAppID value.
	 */
	public String getNuanceAppID() {
		return nuanceAppID;
	}
	
	/**
	 * @param voiceSearchUnableToUnderstand the voiceSearchUnableToUnderstand to set
	 */
	public void setVoiceSearchUnableToUnderstand(String voiceSearchUnableToUnderstand) {
		this.voiceSearchUnableToUnderstand = voiceSearchUnableToUnderstand;
		// Stored statically under the shorter name vsUnableToUnderstand. The getter still returns
		// the instance field.
		InitialCheckConstants.vsUnableToUnderstand = voiceSearchUnableToUnderstand;
	}
	/**
	 * @return voiceSearchUnableToUnderstand value.
	 */
	public String getVoiceSearchUnableToUnderstand() {
		return voiceSearchUnableToUnderstand;
	}
	/**
	 * @param voiceSearchNoResuts the voiceSearchNoResuts to set
	 */
	public void setVoiceSearchNoResuts(String voiceSearchNoResuts) {
		this.voiceSearchNoResuts = voiceSearchNoResuts;
		// Mirrored to vsNoResults with no null check, so null is copied too.
		InitialCheckConstants.vsNoResults = voiceSearchNoResuts;
	}
	/**
	 * @return voiceSearchNoResuts value.
	 */
	public String getVoiceSearchNoResuts() {
		return voiceSearchNoResuts;
	}
	/**
	 * @param nuanceAppKey the nuanceAppKey to set
	 */
	public void setNuanceAppKey(String nuanceAppKey) {
		this.nuanceAppKey = nuanceAppKey;
		// Copied to the static field as given, with no fallback, unlike nuanceAppID.
		InitialCheckConstants.nuanceAppKey = nuanceAppKey;
	}
	/**
	 * @return nuanceAppKey value.
	 */
	public String getNuanceAppKey() {
		return nuanceAppKey;
	}
	
	/**
	 * From here to the end of the field list, public fields have no accessors and can only be
	 * reached as fields; veveo is the exception, private with its own getter and setter. None is
	 * transient, so Java serialization includes them all.
	 */
	public String 	setNetworkSettingsAPI;
	
	public String forYouApi;
	public String getVeveo() {
		return veveo;
	}
	public void setVeveo(String veveo) {
		this.veveo = veveo;
	}
	private String 	veveo;
	
	public	String 	FAQPage;
	public	String 	helpPage;
	
	public String sqlLite;
	
	public String 	help;
	
	public String 	crashlyticsAppId;
	public String 	isCrashlyticsEnabled;
	public String 	tvtogoUrl;
	public String 	tvtogoReq;
	
	public String dvrImages;
	public String localDvrRecordableDays;
	public String mrDvrRecordableDays;
	public String playerBitRateUrl;
	public String moreLikeThisAPI;
	public String bestBetsAPI;
	public String 	mostWatchedAPI;
	public String 	assetDetailAPI;
	public String 	MiniGuideAPI;
	public String 	getLatestAssetAPI;
	public String omnitureDC;
	public String omnitureAccount;
	
	public String veveo2;
	public String epgImages;
	public String channelInfoAPI;
	public String RemoteMiniGuideAPI;
	public String channleLogoAPI;
	public String authorisedChannelsAPI;
	public String finalControllerAPI;
	public String StopSessionAPI;
	public String VODAPI;
	public String eventDetailsAPI;

	public String IOGOAPI;
	public String GetRatingsDescAPI;
	public String GetUserRatingsAPI;
	public String SetUserRatingsAPI;
	
	public String clearCache;
	public String clearRecentlyViewedCallSigns;
	public String clearRecentlyViewedChannels;
	
	public String vodMoreEpisodesAPI;
	public String logoTimeStamp;
	
	public String IPCheckAPI;
	public String dvrAPI;
	
	public String wifiAutoAuthUrl;	
	public String messageServiceUrl;
	public String VODGetTopCategoriesApi;
	public String VODGetMostPopularApi;
	public String VODGetCategoryDetailsApi;
	public String VODGetFiltersApi;
	public String VODGetAssetDetailsApi;
	
	public String VODGetActiveRentalsApi;
	/**
	 * Flags such as this and isCrashlyticsEnabled are held as strings rather than booleans, and
	 * null means not yet assigned.
	 */
	public String wifiAutoAuthRequired;
	public String wifiDoNotAskMessage;
	public String wifiRegistrationUrl;
	public String wifiRegistrationMessage;

	public String moviecartAPI;
	public String addToMovieCartApi;
	public String removeFromMovieCartAPI;
	public String feedbackAPI;

	public String epgMoreEpisodesAPI;

	public String epgUpdatedLogoLarge;
	public String epgUpdatedLogoSmall;
	
	/**
	 * Both timeouts are kept as strings. No format or range is checked when they are stored.
	 */
	public String getLiveTimeOut() {
		return liveTimeOut;
	}

	public void setLiveTimeOut(String liveTimeOut) {
		this.liveTimeOut = liveTimeOut;
	}
	
	public String getVodPauseTimeOut() {
		return vodPauseTimeOut;
	}
	/**
	 * @param vodPauseTimeOut the vodPauseTimeOut to set
	 */
	public void setVodPauseTimeOut(String vodPauseTimeOut) {
		this.vodPauseTimeOut = vodPauseTimeOut;
	}
}
