/*
 * Bridges a Java player object to a native player library through JNI. A static flag records
 * whether the library has been loaded, and loadJNI must succeed before the native methods can
 * link; setSubtitlePath checks that flag before doing any work. Native code keeps its per-player
 * context in the long field nativeContext_, which isAvailable reads. Native code calls back into
 * Java through osmpCallBack, which forwards each event to the owning player implementation. The
 * Java-side methods here only prepare arguments before calling the native methods declared below,
 * such as the two nativeSetParam calls made for a subtitle path.
 */
package com.telvinex.OSMPPlayerImpl;

import com.telvinex.OSMPUtils.voLoadJNI;
import com.telvinex.OSMPUtils.voLog;

import java.io.File;
import java.io.IOException;

/**
 * Each instance belongs to one player implementation object and keeps a reference back to it, so
 * that events raised by native code reach the right player.
 */
public class VOCommonPlayerJNI {
    /**
     * Log tag used by both reportAnalyticsData and loadJNI.
     */
    private static final String TAG = "@@@VOCommonPlayerJNI";
    /**
     * Library base name handed to voLoadJNI.loadProductLib when loading libPath directly fails.
     */
    private static final String LIB_NAME = "voOSPlayer";
    /**
     * Static, so a single load is shared by every instance. Once true, loadJNI returns at once.
     * While false, each loadJNI call tries again.
     */
    public static boolean mJNILoaded = false; //make sure JNI only load once
    /**
     * Set only by the constructor. osmpCallBack dereferences it, so it must be non-null by the
     * time native code delivers events.
     */
    private VOCommonPlayerImpl mPlayerImpl = null;

    /**
     * Only stores the owner. It neither loads the library nor creates a native context, so
     * isAvailable stays false until native code sets nativeContext_.
     */
    public VOCommonPlayerJNI(VOCommonPlayerImpl javaImpl) {
        mPlayerImpl = javaImpl;
    }

    /**
     * True only when nativeContext_ is non-zero. The field starts at 0 and is set from the native
     * side, so a fresh instance reports false.
     */
    public boolean isAvailable() {
        if(0 != nativeContext_) {
            return true;
        } else {
            return false;
        }
    }
    //called by JNI
    private long nativeContext_ = 0L;

    /**
     * Returns 0x8000000F without any native call when the library is not loaded, and 0 for an
     * empty path. Otherwise it returns the result of the final nativeSetParam call. A null path
     * throws NullPointerException at toLowerCase.
     */
    public int setSubtitlePath(String subtitlePath){
        if (mJNILoaded == false) {
            return 0x8000000F;
        }

        String strPath = subtitlePath.toLowerCase();
        if(subtitlePath.length() > 0){
            if (strPath.startsWith("file:///")) {
                subtitlePath = subtitlePath.substring(7);
            }

            // hand the temp directory for downloaded subtitles to the native side
            try {
                // The temp file is made only to learn the temp directory's path. It is deleted
                // at once, since only its path is needed.
                File downloadedFile = File.createTempFile("subtitle_downloaded", ".sdld");
                // Deleting the file does not clear the path held by the File object, so getPath
                // below still returns it.
                downloadedFile.delete();
                String strDownloadedFile = downloadedFile.getPath();
                // Keeps everything before the last slash. For example,
                // "/data/cache/subtitle_downloaded42.sdld" becomes "/data/cache". With no slash (n
                // is -1), or only a leading one (n is 0), the string is left whole.
                int n = strDownloadedFile.lastIndexOf("/");
                if (n > 0) {
                    strDownloadedFile = strDownloadedFile.substring(0, n);
                }
                // The result of this call is ignored. Only the result of the subtitle path call is
                // returned to the caller.
                nativeSetParam(0x6E, strDownloadedFile);

            } catch (IOException e) {
                // If createTempFile fails, the directory is never passed to the native side, but
                // the subtitle path is still set below.
                e.printStackTrace();
            }

            // The path sent here has had any file scheme stripped. Its result becomes the method's
            // return value.
            return nativeSetParam(0x6F, subtitlePath);

        }

        // Reached only for an empty path: nothing is sent to native code and 0 is returned.
        return 0;
    }


    /**
     * Private and not called from Java here; native code invokes it by name. The event ID and both
     * long parameters are passed on unchanged, along with the object.
     */
    private void osmpCallBack(int nID, long param1, long param2, Object obj) {
        mPlayerImpl.onVOEventInternal(nID, param1, param2, obj);
    }

    /**
     * Converts both enums to their int values for the native call, and logs the subtype name only
     * when logging is enabled. A null type or subType throws NullPointerException before native
     * code is reached.
     */
    public int reportAnalyticsData(VOOSAnalytics.VOAC_EVENT_TYPE type, VOOSAnalytics.VOAC_EVENT_SUBTYPE subType,
                                   Object param1, Object param2, Object param3) {
        if (voLog.enablePrintLog()) {
            voLog.i(TAG, "voOSAnalytics type is " + subType.name());
        }
        // Passes the three parameter objects straight through, in order, to
        // native_Analytics_Report, which returns its own status code.
        return native_Analytics_Report(type.getValue(), subType.getValue(), param1, param2, param3);
    }

    /**
     * Tries two loading strategies in order. First it loads libPath as a single library; if that
     * fails, it loads the product library named by LIB_NAME under libPath. An error is logged only
     * when both fail. The outcome is stored in the static flag and returned.
     */
    public static boolean loadJNI(String libPath) {
        if (mJNILoaded) {
            // A success is never repeated. This keeps the library from being loaded a second time
            // by later instances.
            return mJNILoaded;

        }
        mJNILoaded = voLoadJNI.loadOneLibInPath(libPath);
        // try load product lib step
        if(mJNILoaded){
            return mJNILoaded;
        }

        mJNILoaded = voLoadJNI.loadProductLib(libPath, LIB_NAME);
        if (!mJNILoaded) {
            voLog.e(TAG, "Fail to load JNI library");
        }
        return mJNILoaded;
    }

    /**
     * The methods below are implemented in the library loaded by loadJNI. Calling one before it is
     * linked throws UnsatisfiedLinkError. Int results are status codes defined by the native side.
     */
    protected native int nativeInit(int openFlag, Object initParam);
    protected native int nativeDestroy();
    protected native int nativeOpen(String url, int openType, int openFlag, Object customizedFetcher, Object viewHandler);
    protected native int nativeOpenSource(long openCode, int openFlag);
    protected native int nativeSetView(Object viewHandler);
    protected native int nativeSetViewSize(int viewWidth, int viewHeight);
    protected native int nativeStart();
    protected native int nativePause();
    protected native int nativeResume();
    protected native int nativeStop();
    protected native int nativeClose();
    protected native int nativeSetZoomMode(int zoomMode, int[] zoomParams);
    protected native int nativeMute();
    protected native int nativeUnmute();
    /**
     * Generic setter keyed by a numeric ID. setSubtitlePath uses it with two IDs, one for the temp
     * directory and one for the subtitle path.
     */
    protected native int nativeSetParam(long paramID, Object paramValue);
    /**
     * Generic getter keyed by a numeric ID; the object argument is passed through to native code
     * as given.
     */
    protected native Object nativeGetParam(long paramID, Object paramValue);
    protected native int nativeSuspend(boolean isSuspend);


    /**
     * Position and range calls exchange long values with native code.
     */
    protected native long nativeGetPosition();
    protected native long nativeSetPosition(long positionTime);
    protected native long nativeGetDuration();
    protected native long nativeGetMaxPosition();
    protected native long nativeGetMinPosition();
    protected native long nativeSetMinPosition(long minPosition);
    protected native long nativeSetMaxPosition(long maxPosition);
    protected native boolean nativeIsLiveStreaming();
    protected native int nativePreviewSubtitle(String URL, Object previewRegion);

    /**
     * Index-based calls take the index as given, with no range check on the Java side.
     */
    protected native int nativeSelectVideo(int index);
    protected native boolean nativeIsVideoAvailable(int index);
    protected native int nativeGetVideoCount();
    protected native Object nativeGetVideoProperty(int index);
    protected native int nativeSelectAudio(int index);
    protected native boolean nativeIsAudioAvailable(int index);
    protected native int nativeGetAudioCount();
    protected native Object nativeGetAudioProperty(int index);
    protected native int nativeSelectSubtitle(int index);
    protected native boolean nativeIsSubtitleAvailable(int index);
    protected native int nativeGetSubtitleCount();
    protected native Object nativeGetSubtitleProperty(int index);
    protected native int nativeClearSelection();
    protected native int nativeCommitSelection();
    protected native Object nativeGetCurrentSelection();

    protected native Object nativeGetPlayingAsset();
    protected native int nativeGetPlayerStatus();
    protected native int nativeGetDownloadStatus(int priority);
    protected native Object nativeGetRTSPStatistics();
    /**
     * Returns a String built by native code for the given mode.
     */
    protected native String nativeGetVersion(int mode);

    protected native int nativeStartAnalyticsNotification(int bandWidth, Object tagParam );
    protected native int nativeStartSEINotification(int types);
    protected native int nativeStopSEINotification();
    protected native int nativeSetSubtitleFontName(String fontName);
    protected native int nativeStSubtitleFontBold(boolean isBold);
    protected native int nativeSetSubtitleFontSizeScale(int percentage);
    protected native int nativeSetSubtitleFontUnderline(boolean underline);
    protected native int nativeSetSubtitleFontItalic(boolean italic);
    protected native int nativeSetSubtitleFontColor(int color);
    protected native int nativeSetSubtitleFontOpacity(int percentage);
    protected native int nativeSetSubtitleFontBackgroundColor(int color);
    protected native int nativeSetSubtitleFontBackgroundOpacity(int percentage);
    protected native int nativeSetSubtitleFontEdgeType(int edgeType);
    protected native int nativeSetSubtitleFontEdgeColor(int color);
    protected native int nativeSetSubtitleFontEdgeOpacity(int percentage);
    protected native int nativeSetSubtitleWindowBackgroundColor(int color);
    protected native int nativeSetSubtitleWindowBackgroundOpacity(int percentage);
    protected native int nativeResetSubtitleParameter();
    protected native int nativeSetSubtitleGravity(int horizontal,int vertical);
    protected native int nativeEnableSubtitleAutoAdjustment(boolean enable);
    protected native int nativeSetSubtitleBoundingBox(int top,int left,int bottom,int right);
    protected native int nativeSetSubtitleTrim(String fontName);
    protected native Object nativeGetAnalytics(Object analyticsExtParam );
    protected native int nativeEnableAnalytics(int enable);
    protected native int nativeEnableAnalyticsAgent(boolean enable);
    protected native int nativeEnableAnalyticsFoundation(boolean enable);
    protected native int nativeEnableAnalyticsDisplay(int type);
    protected native int nativeSetAnalyticsDisplayType(int type);
    protected native int nativeEnableAnalyticsExportEvent();
    protected native int nativeSetAnalyticsAgentAppID(String id);
    protected native int nativeSetAnalyticsFoundationCUID(String CUID);
    protected native int nativeSetAnalyticsAgentCUID(String CUID);
    protected native int nativeAddAnalyticsInfo(String key,String value);
    protected native String nativeGetAnalyticsExportPacket();
    protected native float nativeGetAnalyticsFPS();
    /**
     * Target of reportAnalyticsData, which passes the enum values as the two int arguments and its
     * three objects in their original order.
     */
    protected native int native_Analytics_Report(int param1,int param2,
                                                 Object paramID,Object param3,Object param4);

    protected native int nativeSetHTTPVerificationInfo(Object info);
    protected native int nativeSetDRMLibrary(String library,String path);

    protected native int nativeStopAnalyticsNotification();
    /**
     * Unlike most of these methods it returns nothing, so callers get no status back.
     */
    protected native void nativeOnLog(int level, String tag, String message);
    protected native int nativeAddConfiguration(String jsCode);
    protected native  Object nativeGetSEIInfo(long timestamp, int type);
    protected native  int nativeSetHTTPProxy(Object proxyInfo);
    protected native int nativeEnableAudioStream(boolean isEnable);
    protected native int nativeEnableVideoStream(boolean isEnable);
    protected native int nativeUpdateSourceURL(String url);
    protected native int nativeSetURLQueryString(String URLQueryString);
    protected native boolean nativeCanPlayIframeOnly();
    //set license file content to c context
    protected native int nativeSetLicenseContent(byte[] licenseContent);
    protected native int nativeDisableClientDVR();
    protected native int nativeEnableClientDVR(long startTime, long endTime);
    protected native String nativeGetDRMUniqueIdentifier();
    protected native int nativeSetDRMUniqueIdentifier(String uniqueID);
    protected native boolean nativeIsOutputControlActive(int videoType);
    protected native boolean nativeIsOutputControlEnforce(int videoType);
    protected native int nativeSetInitialBitrate(int initialBitrate);
    protected native int nativeSetBitrateThreshold(int upper, int lower);
    protected native long nativeGetMaxCPUFrequency();
    protected native int nativeGetNumberOfCores();
    protected native boolean nativeHasNeon();
    protected native long nativeSetUTCPosition(long positionTime);
    protected native long nativeGetUTCPosition();
    protected native int nativeEnableCPUAdaptation(boolean isEnable);
    protected native int nativeSetPreAgreedLicense( String path);
    protected native int nativeGetValidBufferDuration();
    /**
     * Takes both an on/off flag and a float rate in one call.
     */
    protected native int nativeSetPlayIFrameOnly(boolean isEnable, float rate);
    protected native int nativeSetLicenseFilePath(String path);
    protected native int nativeSetDRMFilePath(String path);
    protected native int nativeSetDeviceCapabilityByFile(String path);
    protected native int nativeSetInitialBufferingTime(int bufferingTime);
    protected native int nativeSetPreference(int preference);
    protected native int nativeEnableRTSPOverHTTP(boolean isEnable);
    protected native int nativeSetRTSPOverHTTPConnectionPort(int port);
    protected native int nativeSetRTSPConnectionPort(Object port);
    protected native int nativeEnableDolbyLibrary(boolean isEnable);
    protected native int nativeSetPDConnectionRetryCount(int retryCount);
    protected native int nativeSetPresentationDelay(int delay);
    protected native int nativeSetAudioEffectEndpointType(int type);
    protected native int nativeSetMaxBufferingTime(int maxBufferingTime);
    protected native int nativeEnableLowLatencyVideo(boolean isEnable);
    protected native int nativeSetAudioPlaybackSpeed(float speed);
    protected native int nativeSetRTSPConnectionTimeout(int timeoutSecond);
    protected native int nativeSetDRMVerificationInfo(Object obj);
    protected native int nativeSetRTSPMaxSocketErrorCount(int count);
    /**
     * The width and height are passed as two separate ints.
     */
    protected native int nativeSetHWDecoderMaxResolution(int pixelWidth, int pixelHeight);
    protected native int nativeEnableAudioEffect(boolean isEnable);
    protected native int nativeEnableLiveStreamingDVRPosition(boolean isEnable);
    protected native int nativeEnablePCMOutput(boolean isEnable);
    protected native int nativeEnableSubtitle(boolean isEnable);
    protected native int nativeSetHDCPPolicy(int policy);
    protected native int nativeEnableAudioDecoderLibrary(int codecID, boolean enable);
    protected native int nativeEnableDRMOfflineMode(boolean enable);
    protected native int nativeEnableSphericalVideo(boolean isEnable);
    protected native int nativeSetSphericalVideoView(float yaw, float pitch, float roll);
    protected native int nativeEnableDeblock(boolean enable);
    protected native int nativeEnableAntiMirror(boolean enable);
    protected native int nativeEnableCubemapVideo(boolean isEnable);
    protected native int nativeEnableCardBoardVideo(boolean isEnable);
    protected native int nativeSetPlaybackBufferingTime(int playbackBufferingTime);
    protected native int nativeSetSegmentDownloadRetryCount(int segmentDownloadRetryCount);
    protected native int nativeSetRTSPConnectionType(int connectionType);
    protected native int nativeSetHTTPRetryTimeout(int TimeOutInSecond);
    /**
     * Takes a header name and value as two strings per call.
     */
    protected native int nativeSetHTTPHeader(String name, String value);
    protected native int nativeEnableHTTPGzipRequest(boolean isEnable);

    /**
     * Takes an int type, while nativeStartSEINotification takes an int set of types and
     * nativeGetSEIInfo pairs a type with a timestamp.
     */
    protected native int nativeEnableSEI(int seiType);


}
