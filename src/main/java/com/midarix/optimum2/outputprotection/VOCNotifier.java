/*
 * Keeps process-wide static state on whether the device's video output is connected and how the
 * device is certified, fetched from a remote properties service and then kept current from system
 * broadcasts and a display listener. On its first call, init checks three URLs, packs device,
 * memory, network and display facts into two parameter tables, and hands their query strings to
 * RetrieveDevicePropsTask, whose callback passes the result to completeInit. completeInit stores
 * the DeviceProperties, registers a VOCNotifier receiver for the intent actions they list, and on
 * API 17 and above adds a reflective display listener. onReceive matches each broadcast against
 * those intents and routes it to vocUpdate or vocError, which fire events and post status or log
 * records to the update and log URLs. Because all state is static and guarded by INIT, reset must
 * run before init will fetch properties again.
 */
package com.midarix.optimum2.outputprotection;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.midarix.optimum2.asynctasks.RetrieveDevicePropsTask;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.outputprotection.callbacks.OutputProtectionCallback;
import com.midarix.optimum2.outputprotection.callbacks.VOCNotifierInitCallback;
import com.zentano.unity.mobile.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VOCNotifier extends BroadcastReceiver implements HttpResponseHandler {

    /**
     * Null until completeInit receives a non-null result; every static getter below checks it and
     * falls back to a default while it is null.
     */
    protected static DeviceProperties deviceProps;
    protected static String propURL;
    protected static String vocUpdateURL;
    protected static String dblogURL;
    protected static String optID;
    /**
     * Set only by the first init and cleared by reset; used to register and unregister the
     * receiver and to reach system services.
     */
    protected static Context context;
    /**
     * The single registered receiver instance; unregisterIntentReceiver needs this exact reference
     * to undo the registration.
     */
    protected static VOCNotifier hdmiIntentReceiver = null;
    /**
     * Both query strings are rebuilt on every init call and put in front of every status and log
     * report, so they stay null until an init gets past its URL checks.
     */
    protected static String urlParamsQS = null;
    protected static String postParamsQS = null;
    /**
     * Counts init calls, repeated ones included; it is incremented after the parameters are built,
     * so the value sent is the count before the current call (0 on the first).
     */
    protected static int launchCt = 0;
    protected static WifiManager wifiMgr = null;
    protected static Object displayListenerInstance = null;
    protected static OptimumDisplayListenerHandler optDispListenerHandler = null;
    /**
     * Set before the URLs are checked, so a call that throws still leaves it true and later calls
     * take the repeat branch until reset clears it.
     */
    protected static boolean INIT = false;

    /**
     * Handed to RetrieveDevicePropsTask; a valid response stores the properties first and only
     * then lets the output-protection callback finish its pending checks, while an invalid one
     * shows the generic message resolved through the application context.
     */
    private static final VOCNotifierInitCallback initCallBack = new VOCNotifierInitCallback() {
        @Override
        public void processValidResponse(final DeviceProperties props, final OutputProtectionCallback outputProtectionCallback) {
            completeInit(props);
            outputProtectionCallback.finishPendingChecks();
        }

        @Override
        public void notAValidResponse(final OutputProtectionCallback outputProtectionCallback) {
            outputProtectionCallback.showErrorMsg(context.getApplicationContext().getResources().getString(R.string.msg_universal));
        }
    };

    /**
     * Passed unchanged to RetrieveDevicePropsTask together with the two query strings on the first
     * init.
     */
    protected static final String keyClientBase64 = "CLIENT_KEY_BASE64_PLACEHOLDER";
    protected static final String ivHex = "00000000000000000000000000000000";

    /**
     * Returns null until properties have arrived; dblog sends that as the text "null".
     */
    public static String getDeviceType() {
        String deviceType = null;
        if (deviceProps != null) {
            Log.i("@@@@@@@@@@@@@@", deviceProps.getDeviceType());
            deviceType = deviceProps.getDeviceType();
        }
        return deviceType;
    }

    public static String getLoadType() {
        return deviceProps != null ? deviceProps.getLoadType() : null;
    }

    public static String getDeviceDisplayName() {
        return (deviceProps != null && deviceProps.getDisplayName() != null) ?
                       deviceProps.getDisplayName() :
                       Global.DEFAULT_DISPLAY_NAME;
    }

    /**
     * Precedence is the message of the last received intent, then the properties' own video-out
     * message, then the global default; after an intent carrying msg "X" arrives, "X" wins even if
     * the properties also hold a message.
     */
    public static String getVideoOutMessage() {
        return ((deviceProps != null && deviceProps.getLastReceivedIntent() != null && deviceProps.getLastReceivedIntent().msg != null) ?
                        deviceProps.getLastReceivedIntent().msg :
                        (deviceProps != null && deviceProps.getVOMsg() != null) ?
                                deviceProps.getVOMsg() :
                                Global.DEFAULT_VIDEO_OUT_MSG);
    }

    public static String getDeviceMessage() {
        return (deviceProps != null && deviceProps.getDeviceMsg() != null) ? deviceProps.getDeviceMsg() : Global.DEFAULT_NOSUPPORT_MSG;
    }

    /**
     * Defaults to true while no properties are loaded, so reports built before the response
     * arrives carry voCon=true.
     */
    public static boolean isVideoOutEnabled() {
        return deviceProps != null ? deviceProps.getVOStatus() : true;
    }

    /**
     * With no properties loaded, this returns true while isDeviceSupported and isDeviceStreamable
     * both return false.
     */
    public static boolean isDeviceOOHOnly() {
        return deviceProps == null || deviceProps.getCertStatus() == DeviceProperties.CertStatus.OOH;
    }

    public static boolean isDeviceSupported() {
        return deviceProps != null && deviceProps.getCertStatus() != DeviceProperties.CertStatus.NOSUPPORT;
    }

    public static boolean isDeviceStreamable() {
        return deviceProps != null && deviceProps.getCertStatus() == DeviceProperties.CertStatus.STREAM;
    }

    public static void setOptimumID(String opti) {
        optID = opti;
    }

    /**
     * Returns -999 when there is no WifiManager or no connection info; initDataParams uses its own
     * -9999 default instead.
     */
    public static int getWifiRssi() {
        if (wifiMgr != null) {
            WifiInfo wifiInf = wifiMgr.getConnectionInfo();
            if (wifiInf != null) {
                return wifiInf.getRssi();
            }
        }
        return -999;
    }

    public static String getOsArch() {
        return System.getProperty("os.arch");
    }

    /**
     * The first call stores the context, URLs and WifiManager and starts the asynchronous
     * properties fetch. Later calls keep the stored context and URLs, rebuild only the query
     * strings, and call Global.getRemoteResponse directly, without passing anything to
     * completeInit.
     */
    public static void init(Context ctx, WindowManager wm, String propsURL, String updateURL, String logURL, String appVer,
                            String deviceID, WifiManager wifiManager, int scrHeight, int scrWidth, float scrSize, boolean stbLinearCon,
                            boolean stbVODCon, OutputProtectionCallback outputProtectionCallback, String appArch)
            throws BadPaddingException, ParserConfigurationException, IllegalBlockSizeException, InvalidAlgorithmParameterException,
                   NoSuchPaddingException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException,
                   MalformedURLException, UnsupportedEncodingException, IOException, SAXException, VOCException {

        if (!INIT) {
            INIT = true;
            context = ctx;
            wifiMgr = wifiManager;
            // Prefixing "" turns a null argument into the text "null", which URLUtil.isValidUrl
            // rejects, so a null URL ends in a VOCException instead of a NullPointerException.
            propURL = ("" + propsURL).trim();
            vocUpdateURL = ("" + updateURL).trim();
            dblogURL = ("" + logURL).trim();
            if (!URLUtil.isValidUrl(propURL)) {
                throw new VOCException("Supplied Properties URL is not valid: " + propURL);
            }
            if (!URLUtil.isValidUrl(vocUpdateURL)) {
                throw new VOCException("Supplied Update URL is not valid: " + vocUpdateURL);
            }
            if (!URLUtil.isValidUrl(dblogURL)) {
                throw new VOCException("Supplied Log URL is not valid: " + dblogURL);
            }
            // Drops any receiver still registered before new parameters are gathered and a new
            // fetch starts.
            unregisterIntentReceiver();
            Hashtable<String, Object> urlParams = new Hashtable<String, Object>();
            Hashtable<String, Object> postParams = new Hashtable<String, Object>();
            initDataParams(urlParams, postParams, ctx, wm, appVer, deviceID, scrHeight, scrWidth, scrSize, stbLinearCon, stbVODCon,
                           wifiManager, appArch);

            // Kept static so that later status and log posts can reuse the same device
            // description.
            urlParamsQS = Global.getQueryString(urlParams);
            postParamsQS = Global.getQueryString(postParams);
            new RetrieveDevicePropsTask(propURL, urlParamsQS, postParamsQS, keyClientBase64, ivHex, initCallBack, outputProtectionCallback)
                    .execute();
        } else {
            Global.log("Already init");
            // The repeat path passes the new ctx only to parameter gathering; the stored context
            // and URLs from the first call stay in use.
            Hashtable<String, Object> urlParams = new Hashtable<String, Object>();
            Hashtable<String, Object> postParams = new Hashtable<String, Object>();
            initDataParams(urlParams, postParams, ctx, wm, appVer, deviceID, scrHeight, scrWidth, scrSize, stbLinearCon, stbVODCon,
                           wifiManager, appArch);

            urlParamsQS = Global.getQueryString(urlParams);
            postParamsQS = Global.getQueryString(postParams);
            Global.getRemoteResponse(propURL, urlParamsQS, postParamsQS);
        }
        // Incremented on both paths, after the parameters have already captured the old value.
        launchCt++;
    }


    /**
     * A null argument is ignored and leaves the earlier state in place; a receiver is registered
     * only when the properties list at least one intent, with a filter built from their actions.
     */
    public static void completeInit(final DeviceProperties props) {
        if (props != null) {
            deviceProps = props;
            if (deviceProps.deviceIntents != null && deviceProps.deviceIntents.size() > 0) {
                IntentFilter hdmiIntentFilter = getIntentFilter(deviceProps.deviceIntents);
                hdmiIntentReceiver = new VOCNotifier(); //BroadCastReceiver
                context.registerReceiver(hdmiIntentReceiver, hdmiIntentFilter);
                Global.log("Registered hdmiIntentReceiver");
            }
            // DisplayManager and its DisplayListener need API level 17, so older devices rely on
            // the broadcast receiver alone.
            if (Build.VERSION.SDK_INT >= 17) {
                initDisplayListener();
            }

        }


    }

    private static void testBareInit(Hashtable<String, Object> urlParams) {
        urlParams.put("mfr", "" + Build.MANUFACTURER);
        urlParams.put("brand", "" + Build.BRAND);
        urlParams.put("model", "" + Build.MODEL);
    }

    /* Use reflection and a proxy to register a DisplayListener backed by the OptimumDisplayListenerHandler (InvocationHandler of the proxy)*/
    private static void initDisplayListener() {
        // The classes are looked up by name at runtime; any failure in lookup, proxy creation or
        // registration is caught and sent to the log URL at INFO level, and the listener fields
        // may then stay unset.
        try {
            Class displayMgr = Class.forName("android.hardware.display.DisplayManager");

            Object displayMgrInstance = context.getSystemService("display");

            optDispListenerHandler = new OptimumDisplayListenerHandler(displayMgr, displayMgrInstance);
            Class displayListener = Class.forName("android.hardware.display.DisplayManager$DisplayListener");
            // The proxy forwards each DisplayListener callback to the handler's invoke method, so
            // no class implementing the interface is needed at compile time.
            displayListenerInstance = Proxy.newProxyInstance(displayListener.getClassLoader(), new Class[] {displayListener},
                                                             optDispListenerHandler);
            Global.log("displayMgr=" + displayMgr + ", displayListener=" + displayListener + "\n\n");
            Method registerDisplayListener = displayMgr.getMethod("registerDisplayListener", displayListener, Handler.class);
            // The listener is registered with a null Handler argument through the method looked up
            // above.
            registerDisplayListener.invoke(displayMgrInstance, displayListenerInstance, null);

            // Runs once, right after registration, on the same handler that receives the later
            // callbacks.
            optDispListenerHandler.updateConnectors();

        } catch (Exception e) {
            String errMsg = "Failure while retrieving necessary classes/methods while implementing DisplayListener. :" + e.toString();
            Global.log(errMsg);
            dblog("initDisplayListener", errMsg, "INFO");
        }

    }

    /**
     * Each probe that can fail sits in its own try block, so a failure only appends text to
     * excepInfo and the other values are still sent; the collected failures go out in one dblog
     * call at the end. Short device facts go into urlParams, while bulky text (meminfo, cpuinfo,
     * system properties, display metrics) and per-interface MAC entries go into postParams.
     */
    private static void initDataParams(Hashtable<String, Object> urlParams, Hashtable<String, Object> postParams, Context context,
                                       WindowManager windowMgr, String appVer, String deviceID, int scrHeight, int scrWidth, float scrSize,
                                       boolean stbLinearCon, boolean stbVODCon, WifiManager wifiManager, String appArch) {
        String macAddr = "NA";
        int wifirssi = -9999;
        StringBuilder excepInfo = new StringBuilder(1000);
        Vector<NetworkInterfaceInfo> niiList = new Vector<NetworkInterfaceInfo>();
        // The Wi-Fi MAC is stored under the interface name "wifi", so it becomes the
        // altMacAddr_wifi post entry along with the per-interface entries added below.
        if (wifiManager != null) {
            try {
                WifiInfo wifiInf = wifiManager.getConnectionInfo();
                if (wifiInf != null) {
                    macAddr = wifiInf.getMacAddress();
                    niiList.add(new NetworkInterfaceInfo(null, "wifi", macAddr));
                    wifirssi = wifiInf.getRssi();
                }
            } catch (Exception e) {
                macAddr = "NA";
                String msg = "Failure while retrieving macAddr: " + Global.getThrowableStr(e);
                excepInfo.append(msg);
                Global.log(msg);
            }
        }
        try {
            // Each interface's MAC is read from the file system; an interface whose address file
            // cannot be read is skipped, and the error is recorded without stopping the loop.
            Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
            if (niEnum != null) {
                while (niEnum.hasMoreElements()) {
                    NetworkInterface ni = niEnum.nextElement();
                    String niName = ni.getName();
                    try {
                        niiList.add(new NetworkInterfaceInfo(ni, niName, getAltMacAddr(niName)));
                    } catch (Exception e) {
                        String msg = "Failure while retrieving altMacAddr=" + niName + ": " + Global.getThrowableStr(e);
                        excepInfo.append("\n" + msg);
                        Global.log(msg);
                    }
                }
            }
        } catch (Exception e) {
            String msg = "Failure while retrieving networkInterfaces: " + Global.getThrowableStr(e);
            excepInfo.append("\n" + msg);
            Global.log(msg);
        }

        long rtMax = -1;
        try {
            // Converts bytes to whole megabytes with integer division, so 268435456 bytes gives
            // 256 and the remainder is dropped.
            rtMax = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        } catch (Exception e) {
            String msg = "Failure while retrieving max runtime mem: " + Global.getThrowableStr(e);
            excepInfo.append("\n" + msg);
            Global.log(msg);
        }
        long rtUsed;
        try {
            rtUsed = Runtime.getRuntime().totalMemory() / (1024 * 1024);
        } catch (Exception e) {
            String msg = "Failure while retrieving tot runtime mem: " + Global.getThrowableStr(e);
            excepInfo.append("\n" + msg);
            Global.log(msg);
        }

        int rtRecMax = -1;
        try {
            // getMemoryClass already reports megabytes, and -1 remains when the lookup fails.
            rtRecMax = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        } catch (Exception e) {
            String msg = "Failure while retrieving max rec runtime mem: " + Global.getThrowableStr(e);
            excepInfo.append("\n" + msg);
            Global.log(msg);
        }

        // Several values are sent under two key names (appVer and App_version, deviceID and
        // device_id, release and os_version).
        urlParams.put("appVer", "" + appVer);
        urlParams.put("App_version", "" + appVer);
        urlParams.put("deviceID", "" + deviceID);
        urlParams.put("device_id", "" + deviceID);
        urlParams.put("wifiMac", "" + macAddr);
        urlParams.put("screenHeight", "" + scrHeight);
        urlParams.put("screenWidth", "" + scrWidth);
        urlParams.put("screenSize", "" + scrSize);
        urlParams.put("isSTBLinear", "" + stbLinearCon);
        urlParams.put("isSTBVOD", "" + stbVODCon);
        urlParams.put("mfr", "" + Build.MANUFACTURER);
        urlParams.put("brand", "" + Build.BRAND);
        urlParams.put("model", "" + Build.MODEL);
        urlParams.put("release", "" + VERSION.RELEASE);
        urlParams.put("os_version", "" + VERSION.RELEASE);
        urlParams.put("sdk", "" + VERSION.SDK_INT);
        urlParams.put("buildDevice", "" + Build.DEVICE);
        urlParams.put("board", "" + Build.BOARD);
        urlParams.put("bootloader", "" + Build.BOOTLOADER);
        urlParams.put("cpu_abi", "" + Build.CPU_ABI);
        urlParams.put("cpu_abi2", "" + Build.CPU_ABI2);
        urlParams.put("SUPPORTED_ABIS", "" + Global.getSupportedAbis());
        urlParams.put("SUPPORTED_32_ABIS", "" + Global.getSupported32Abis());
        urlParams.put("SUPPORTED_64_ABIS", "" + Global.getSupported64Abis());
        urlParams.put("osArch:", System.getProperty("os.arch"));
        urlParams.put("device", "" + Build.DEVICE);
        urlParams.put("display", "" + Build.DISPLAY);
        urlParams.put("fingerprint", "" + Build.FINGERPRINT);
        urlParams.put("hardware", "" + Build.HARDWARE);
        urlParams.put("buildhost", "" + Build.HOST);
        urlParams.put("id", "" + Build.ID);
        urlParams.put("product", "" + Build.PRODUCT);
        urlParams.put("radio", "" + Build.RADIO);
        urlParams.put("getRadioVersion", Global.getRadioVersion());
        urlParams.put("tags", "" + Build.TAGS);
        urlParams.put("time", "" + Build.TIME);
        urlParams.put("user", "" + Build.USER);

        MemoryInfo meminfo = getMemoryInfo(context);
        // Shifting right by 20 divides by 1048576, so 3221225472 bytes of available memory is sent
        // as 3072.
        urlParams.put("totAvailRamMB", "" + (meminfo.availMem >> 20));
        urlParams.put("lowRam", "" + meminfo.lowMemory);

        // Sends only the hash codes of the signing signatures, joined by commas, not the signature
        // bytes.
        urlParams.put("pkgSig", "" + getPackageSignatures(context));
        urlParams.put("wifiRssi", "" + wifirssi);
        urlParams.put("largeScreen", "" + Global.isLargeScreen(VOCNotifier.context));
        urlParams.put("screenLayoutSize", "" + Global.getScreenLayoutSize(context));
        urlParams.put("screenLayoutLong", "" + Global.getScreenLayoutLong(context));
        urlParams.put("appArch", "" + appArch);

        // cleanString flattens the multi-line meminfo and cpuinfo text into one line with "|"
        // between lines before it is posted.
        postParams.put("memDetail", "" + cleanString(getMemoryInfoDetail()));
        postParams.put("cpuInfo", "" + cleanString(ReadCPUinfo()));
        postParams.put("SystemParams",getSystemProperties());
        postParams.put("displayMetrics", "" + getDisplayMetrics(windowMgr));
        postParams.put("launchCt", "" + launchCt);
        postParams.put("optid", "" + optID);
        postParams.put("voCon", "" + isVideoOutEnabled());
        // Each entry becomes "altMacAddr_" plus the interface name (wlan0 gives altMacAddr_wlan0);
        // entries with the same name overwrite one another in the table.
        for (int i = 0; i < niiList.size(); i++) {
            NetworkInterfaceInfo nii = niiList.get(i);
            postParams.put("altMacAddr_" + nii.getName(), "" + nii.getMacAddr());
        }
        postParams.put("memRtMax", "" + rtMax);
        postParams.put("memRtRecMax", "" + rtRecMax);

        try {
            String pkgName = context.getPackageName();
            postParams.put("pkgName", pkgName);
        } catch (Exception e) {
            String msg = "Failure while retrieving pkgName: " + Global.getThrowableStr(e);
            excepInfo.append("\n" + msg);
            Global.log(msg);
        }
        try {
            String androidID = Secure
                    .getString(context.getContentResolver(), Secure.ANDROID_ID);
            postParams.put("androidID", androidID);
        } catch (Exception e) {
            String msg = "Failure while retrieving androidID: " + Global.getThrowableStr(e);
            excepInfo.append("\n" + msg);
            Global.log(msg);

        }
        postParams.put("appArch", "" + appArch);
        // Logs to the server only when at least one probe failed.
        if (excepInfo.length() > 0) {
            dblog("init", excepInfo.toString(), "INFO");
        }

    }

    /**
     * Leaves the field set; only reset clears the reference.
     */
    private static void unregisterIntentReceiver() {
        if (hdmiIntentReceiver != null) {
            Global.log("Unregistering hdmiIntentReceiver");
            context.unregisterReceiver(hdmiIntentReceiver);
        }
    }

    /**
     * Clears the fields needed for a fresh init, but keeps urlParamsQS, postParamsQS, launchCt,
     * wifiMgr and the display listener objects.
     */
    public static void reset() {
        Global.log("resetting");
        unregisterIntentReceiver();
        INIT = false;
        context = null;
        propURL = null;
        vocUpdateURL = null;
        dblogURL = null;
        optID = null;
        deviceProps = null;
        hdmiIntentReceiver = null;
    }

    private static IntentFilter getIntentFilter(Vector<VideoOutIntent> vidOutIntents) {
        // One action is added for each configured video-out intent; keys and values are checked
        // later in onReceive.
        IntentFilter intentf = new IntentFilter();
        if (vidOutIntents != null) {
            for (int i = 0; i < vidOutIntents.size(); i++) {
                intentf.addAction(vidOutIntents.get(i).action);
            }
        }
        Global.log("Constructed Intent Filter: " + intentf.toString());
        return intentf;
    }

    /**
     * Both HTTP response callbacks do nothing, so results of the posts this class sends are not
     * examined here.
     */
    @Override
    public void handleResponse(final APIName type, final boolean isSuccess, final String response) {

    }

    @Override
    public void handleResponseWithParam(final APIName type, final boolean isSuccess, final String response, final String param) {

    }

    /**
     * Stores the intent before anything else, so getVideoOutMessage already prefers its message.
     * The branch below depends on setVOStatus returning true when the stored status changes. A
     * change without an error fires an update event and posts status; an error always fires an
     * error event and is logged to the server, whether or not the status changed.
     */
    protected static void vocDeviceStatus(boolean vidOutStatus, VideoOutIntent voi, boolean err, String errMsg) {
        deviceProps.setReceivedIntent(voi);
        if (deviceProps.setVOStatus(vidOutStatus)) {
            Global.log("Broadcasting change in HDMI status: " + "status=" + deviceProps.getVOStatus());
            if (!err) {
                // The event message is the intent's own msg, or the general video-out message when
                // it has none.
                VOCEventActions.fireVOCUpdate(new VOCUpdateEvent(voi, isVideoOutEnabled(),
                                                                 (voi.msg == null) ? getVideoOutMessage() : voi.msg));
                // Called with err false, so updateVOCStatus adds no "err" entry and the message
                // text is not sent.
                updateVOCStatus(err, errMsg + ", voi=" + voi);
            }
        } else {
            Global.log("No change in hdmi status: " + "status=" + deviceProps.getVOStatus());
        }

        if (err) {
            VOCEventActions.fireVOCError(new VOCErrorEvent(errMsg, voi));
            dblog("vocUpdate", errMsg + ", voi=" + voi, "ERROR");
        }
    }

    static void vocUpdate(boolean vidOutStatus, VideoOutIntent voi) {
        vocDeviceStatus(vidOutStatus, voi, false, null);
    }

    /**
     * Passes the current status, so only the error path of vocDeviceStatus has an effect unless
     * setVOStatus reports a change.
     */
    static void vocError(VideoOutIntent voi, String errMsg) {
        vocDeviceStatus(VOCNotifier.isVideoOutEnabled(), voi, true, errMsg);
    }

    /**
     * Sends a status report to the update URL: the optional error, the ID and the current output
     * state are merged with the stored post and URL query strings and sent as a single parameter
     * string with no separate URL query. A failed post is reported through dblog instead of being
     * thrown.
     */
    protected static void updateVOCStatus(boolean err, String errMsg) {
        Hashtable<String, Object> nvpl = new Hashtable<String, Object>();
        if (err) {
            nvpl.put("err", "" + errMsg);
        }
        nvpl.put("optid", "" + optID);
        nvpl.put("voCon", "" + isVideoOutEnabled());

        String params = Global.addParams(VOCNotifier.urlParamsQS, Global.addParams(VOCNotifier.postParamsQS, nvpl));
        try {
            Global.getRemoteResponse(VOCNotifier.vocUpdateURL, null, params);
        } catch (Exception e) {
            dblog("updateVOC", Global.getThrowableStr(e), "ERROR");
        }
    }

    /**
     * Builds a trace record with fixed type, module and thread fields plus the stored device query
     * strings. A failed post is only written to the local log, so calling dblog never passes the
     * exception on.
     */
    private static void dblog(String methodName, String traceDetails, String logLevel) {
        Hashtable<String, Object> nvpl = new Hashtable<String, Object>();
        nvpl.put("type", "log_trace");
        nvpl.put("optimum_id", "" + optID);
        nvpl.put("device_type", "" + getDeviceType());
        nvpl.put("operating_system", "android");
        nvpl.put("module_id", "42");
        nvpl.put("method_name", "" + methodName);
        nvpl.put("trace_details", "" + traceDetails);
        nvpl.put("log_level", "" + logLevel);
        nvpl.put("thread_identifier", "opl");
        nvpl.put("optid", "" + optID);
        nvpl.put("voCon", "" + isVideoOutEnabled());

        String params = Global.addParams(VOCNotifier.urlParamsQS, Global.addParams(VOCNotifier.postParamsQS, nvpl));
        try {
            Global.getRemoteResponse(dblogURL, null, params);
        } catch (Exception e) {
            Global.log("log to server failed: " + Global.getThrowableStr(e) + " for message: " + logLevel + ", " + methodName + ", "
                               + traceDetails);
        }
    }

    /**
     * For "wlan0" this reads /sys/class/net/wlan0/address; a missing file throws IOException,
     * which initDataParams catches per interface.
     */
    private static String getAltMacAddr(String inet) throws IOException {
        String data = loadFileAsString("/sys/class/net/" + inet + "/address");
        String macAddr = data.trim();
        return macAddr;
    }

    /**
     * Reads in 1024-character chunks, and the finally block closes the reader whether reading
     * succeeds or fails.
     */
    public static String loadFileAsString(String filePath) throws java.io.IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        try {
            char[] buf = new char[1024];
            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
        } finally {
            reader.close();
        }
        return fileData.toString();
    }

    /**
     * Runs cat on /proc/cpuinfo and joins the output chunks, logging each one. It returns null if
     * an IOException occurs and destroys the process in every case.
     */
    private static String ReadCPUinfo() {
        ProcessBuilder cmd;
        String result = "";
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            cmd = new ProcessBuilder(args);
            process = cmd.start();
            InputStream in = process.getInputStream();
            try {
                byte[] re = new byte[1024];
                int numRead;
                while ((numRead = in.read(re)) != -1) {
                    String chunk = new String(re, 0, numRead);
                    Global.log(chunk);
                    result = result + chunk;
                }
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            Global.log(Global.getThrowableStr(ex));
            result = null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Returns the DisplayMetrics text of the default display.
     */
    private static String getDisplayMetrics(WindowManager wm) {
        DisplayMetrics dispM = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dispM);
        return dispM.toString();
    }

    /**
     * Every configured intent whose action equals the broadcast's action is handled, so two
     * entries with the same action both run. The extra named by the intent's key decides the
     * outcome: the connected value enables output, the disconnected value disables it, and a
     * missing extra, an unknown value or no extras at all become errors.
     */
    @Override
    public void onReceive(Context c, Intent intent) {
        Global.log("Received hdmi intent broadcast");
        for (int i = 0; i < deviceProps.getIntents().size(); i++) {
            VideoOutIntent voi = deviceProps.getIntents().get(i);
            if (intent.getAction().equals(voi.getAction())) {
                Global.log("action matched: " + intent.getAction());
                Bundle extras = null;
                if (intent != null) {
                    extras = intent.getExtras();
                }
                if (extras != null) {
                    Object state = extras.get(voi.getKey());
                    if (state == null) {
                        String msg = "No extra exists with key=" + voi.getKey() + ". Received intent: " + Global.intentToString(intent);
                        Global.log(msg);
                        vocError(voi, msg);
                    } else if (isEqual(state, voi.getValueConnected())) {
                        Global.log("video out state updated to enabled");
                        vocUpdate(true, voi);
                    } else if (isEqual(state, voi.getValueDisconnected())) {
                        Global.log("video out state updated to disabled");
                        vocUpdate(false, voi);
                    } else {
                        Global.log("hdmi state=" + state + " not equal to a known value");
                        vocError(voi, "unknown connection value=" + state + ". Received intent: " + Global.intentToString(intent));
                    }
                } else {
                    Global.log("Sending local broadcast for null extras");
                    vocError(voi, "extras is null");
                }
            }

        }
    }

    /**
     * Compares the extra's text form without regard to case, so an Integer 1 matches "1" and
     * Boolean TRUE matches "true".
     */
    protected boolean isEqual(Object state, String value) {
        return (state.toString().equalsIgnoreCase(value));
    }

    /**
     * Fills a fresh MemoryInfo from the ActivityManager; initDataParams reads its availMem and
     * lowMemory.
     */
    public static MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo outInfo = new MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo;
    }

    /**Gets detailed info about the Memory*/
    public static String getMemoryInfoDetail() {
        // run catches its own exceptions and returns whatever output it collected, so a failing
        // command usually gives an empty or partial string here, not null.
        String result = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/meminfo"};
            result = run(args, "/system/bin/");
        } catch (IOException ex) {
            Global.log("fetch_mem_info", "ex=" + Global.getThrowableStr(ex));
        }
        return result;
    }

    /**
     * Trims the text around each colon and joins lines with "|": "MemTotal:   3800 kB\nMemFree:
     * 100 kB" becomes "MemTotal:3800 kB|MemFree:100 kB". A trailing colon disappears because split
     * drops trailing empty strings.
     */
    public static String cleanString(String data) {
        StringBuilder newStr = new StringBuilder(500);
        String[] resultStrs = data.split("\n");
        for (int i = 0; i < resultStrs.length; i++) {
            String[] lineStrs = resultStrs[i].split(":");
            for (int j = 0; j < lineStrs.length; j++) {
                newStr.append(lineStrs[j].trim());
                if (j + 1 < lineStrs.length) {
                    newStr.append(":");
                }
            }
            if (i + 1 < resultStrs.length) {
                newStr.append("|");
            }
        }
        return newStr.toString();
    }

    /**
     * Synchronized so that only one command runs at a time across callers. Standard error is
     * merged into the output, and every chunk is logged as well as returned.
     */
    public synchronized static String run(String[] cmd, String workdirectory) throws IOException {
        ProcessBuilder builder;
        String result = "";
        try {
            builder = new ProcessBuilder(cmd);
            if (workdirectory != null) {
                // Set up the working directory
                builder.directory(new File(workdirectory));
            }
            // Merge standard error into the standard output stream
            builder.redirectErrorStream(true);
            Process p = builder.start();
            InputStream in = p.getInputStream();
            byte[] re = new byte[1024];
            int numRead;
            while ((numRead = in.read(re)) != -1) {
                String chunk = new String(re, 0, numRead);
                Global.log(chunk);
                result = result + chunk;
            }
            in.close();
        } catch (Exception ex) {
            Global.log(Global.getThrowableStr(ex));
        }

        return result;
    }

    /**
     * Gives one hash code per signature, each followed by a comma (for example "12345,"). If the
     * package is not found, the exception text is returned in place of the list.
     */
    public static String getPackageSignatures(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            String s = "";
            for (Signature signature : info.signatures) {
                s += signature.hashCode() + ",";
            }
            return s;

        } catch (NameNotFoundException e) {
            return Global.getThrowableStr(e);
        }
    }
/**Fetches the system properties as "key: value" pairs separated by "|"*/
  public static String getSystemProperties(){
   Properties p = System.getProperties();
    // Every system property is appended as "key: value | ".
    Enumeration keys = p.keys();

    String additional_properties = "";
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      String value = (String)p.get(key);
      additional_properties = additional_properties+key+": "+value+" | ";
    }
    // Cuts the text at the last "|", so "a: 1 | b: 2 | " becomes "a: 1 | b: 2 " with the trailing
    // space kept.
    additional_properties = (String) additional_properties.subSequence(0, additional_properties.lastIndexOf("|"));
    return additional_properties;
  }

}
