/*
 * Bridges Java callers to a native media library. A static initializer loads the first library
 * name that links, chosen from the Android release and the CPU ABIs read from /proc/cpuinfo. Each
 * instance method then forwards its arguments to one private native method. Before native setup,
 * initialize copies the bundled assets into the app's files directory and rewrites them when a
 * stored 19-byte stamp no longer matches; the stamp is a 4-byte version header plus a 15-character
 * device fingerprint. The application context is shared static state, so initialize must run
 * before installAssets or tryInstallAssets, which read it.
 */
package com.obteria.drm;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class NativeMediaBridge {
    /**
     * Set once, on the first initialize call, to the application context of the given context;
     * later calls keep the first one.
     */
    private static Context appContext = null;
    /**
     * Asset subfolder whose listing installAssets copies; the extra store file added in the copy
     * loop is opened from the asset root instead.
     */
    private static String assetFolder = "data";
    /**
     * First four bytes of the version stamp; changing any of them makes every listed asset be
     * rewritten on the next install.
     */
    private static byte[] versionHeader = { 2, 0, 0, 0 };
    private static String versionFileName = "ac_version.$$$";
    /**
     * Minimum stamp size: 4 header bytes plus the 15-byte fingerprint ("IR" and 13 digits). A
     * shorter file counts as changed.
     */
    private static int versionHeaderLength = 19;

    /**
     * Passed as is by acquireSession, together with sessionFlags; nothing in this class assigns
     * either field another value.
     */
    private String sessionTag = "";
    private int sessionFlags = 0;

    // Loads the first native library that matches this device, most specific name first.
    static {
        try {
            // getCpuAbis lists ABIs from most to least capable, so the loops below try the best
            // match first.
            String[] abis = getCpuAbis();
            if (abis == null)
                abis = new String[0]; // no ABI rule matched (e.g. x86 not from Intel): only the generic names are tried
            boolean loaded = false;
            // Example with release tag jb and ABIs armv6, armv5: the names are tried in the order
            // cws_ps_jb_armv6_7.4.0, cws_ps_jb_armv5_7.4.0, cws_ps_7.4.0, cws_jb_armv6_7.4.0,
            // cws_jb_armv5_7.4.0, cws_7.4.0. An empty tag yields names such as
            // cws_ps__armv5_7.4.0.
            List<String> nativeLibs = new ArrayList<String>();
            for (String abi : abis)
                nativeLibs.add("cws_ps_" + getReleaseTag() + "_" + abi + "_7.4.0");

            // Each family's generic name comes after its ABI-specific names, and every cws_ps name
            // is tried before any cws name.
            nativeLibs.add("cws_ps_" + "7.4.0");

            for (String abi : abis)
                nativeLibs.add("cws_" + getReleaseTag() + "_" + abi + "_7.4.0");

            nativeLibs.add("cws_" + "7.4.0");

            // System.loadLibrary maps each name to lib<name>.so. A name that fails to link is
            // skipped, and the loop stops at the first success.
            for (String libPath : nativeLibs)
                try {
                    System.loadLibrary(libPath);
                    loaded = true;
                    break;
                } catch (UnsatisfiedLinkError e) {
                }

            // Reached only when no candidate linked, so class initialization fails with this
            // error.
            if (!loaded)
                throw new UnsatisfiedLinkError();
        } catch (UnsatisfiedLinkError e) {
            throw e;
        }
    }

    /**
     * Several native names (a, b, c, e) are overloaded, so each wrapper below reaches its native
     * entry through its argument types.
     */
    private native SessionResult a(String streamKey, UrlRequestCallback urlCallback, StreamHandle streamHandle, MediaEventListener eventListener, MediaEventSource eventSource, String contentId, String sessionTag, int sessionFlags, String extraData) throws MediaException;
    private native void ab(String streamKey, String contentId, String sessionTag, UrlRequestCallback urlCallback, StreamHandle streamHandle, MediaEventListener eventListener, MediaEventSource eventSource, String startingPoint) throws MediaException;
    private native void c(String configPath) throws MediaException;
    private native void a(String configPath, String fingerprint, Context context) throws MediaException;
    private native void aa(String streamKey, UrlRequestCallback urlCallback, StreamHandle streamHandle, MediaEventListener eventListener, MediaEventSource eventSource, String startingPoint) throws MediaException;
    private native void c(long streamId) throws MediaException;
    private native void e() throws MediaException;
    private native void m(long streamId, StreamHandle streamHandle, String eventType, String delivery, byte[] data, int dataLength, int dataRemaining) throws MediaException;
    private native void u(long streamId, byte[] data, int dataLength, int dataRemaining) throws MediaException;
    private native void y(byte[] data, int dataLength, int dataRemaining) throws MediaException;
    private native void j() throws MediaException;
    private native void l() throws MediaException;
    private native void ad() throws MediaException;
    private native void q(int option, int val) throws MediaException;
    private native void b(int option, long val);
    private native int w(int option) throws MediaException;
    private native int t(String propertyName) throws MediaException;
    private native String ae(DeviceIdCallback callback, PlaceholderType type) throws MediaException;
    private native String d(String name, int index) throws MediaException;
    private native void b(String propertyName, String propertyData, String contentId, boolean populateFromFile);
    private native MediaContentLicenseRights v(String streamKey, int id2) throws MediaException;
    private native void s(long streamId);
    private native void p(boolean enable) throws MediaException;
    private native MediaContentHeaderInfo e(String streamKey, int id2) throws MediaException;
    private native void z(MediaEventListener eventListener, MediaEventSource eventSource) throws MediaException;
    private native boolean ag() throws MediaException;
    private native String af() throws MediaException;
    private native boolean n(long streamId) throws MediaException;
    private native void h();
    private native int g(long streamId) throws MediaException;
    private native long k(long streamId) throws MediaException;
    private native long i(long streamId) throws MediaException;
    private native MediaOutputRestrictions o(long streamId) throws MediaException;
    private native String f() throws MediaException;

    /**
     * Maps Build.VERSION.RELEASE by prefix, checked in order: 2.x gives fr, 3.x hc, 4.0.x is,
     * other 4.x jb, and anything else, such as 5.0, an empty tag. Because 4.0 is tested before the
     * broader 4. prefix, 4.0.3 yields is while 4.4 yields jb.
     */
    static String getReleaseTag() {
        String releaseTag = "";
        String sdkVersion = Build.VERSION.RELEASE.toLowerCase();
        if (sdkVersion.startsWith("2."))
            releaseTag = "fr";
        else if (sdkVersion.startsWith("3."))
            releaseTag = "hc";
        else if (sdkVersion.startsWith("4.0"))
            releaseTag = "is";
        else if (sdkVersion.startsWith("4."))
            releaseTag = "jb";
        return releaseTag;
    }

    /**
     * Returns the text after "key\t: " or, failing that, after "key: ", up to the next newline. It
     * returns null when cpuInfo or key is null or neither form is found. Example: a line
     * "Features\t: half thumb neon" gives "half thumb neon".
     */
    private static String extractCpuInfoValue(String cpuInfo, String key) {
        String extracted = null;
        if (cpuInfo != null && key != null) {
            // The leading newline anchors the match at the start of a line, so the key is not
            // matched inside another line's text.
            String anchor = "\n" + key + "\t: ";
            int startIdx = cpuInfo.indexOf(anchor);
            if (startIdx < 0) {
                anchor = "\n" + key + ": ";
                startIdx = cpuInfo.indexOf(anchor);
                if (startIdx < 0)
                    return null;
            }
            startIdx += anchor.length();
            // This relies on readCpuInfo ending every line with a newline, so a match on the last
            // line still finds its end.
            extracted = cpuInfo.substring(startIdx, cpuInfo.indexOf("\n", startIdx));
        }
        return extracted;
    }

    /**
     * Returns ABI names ordered best first, or null when neither the x86 rule nor a recognised ARM
     * architecture applies. x86 is chosen only when Build reports x86 as either ABI and vendor_id
     * equals the expected vendor string; otherwise the leading digit of the CPU architecture
     * decides. Example: architecture 7 with neon in Features gives armv7, armv6, armv5; without
     * neon it gives armv6, armv5; architecture 5 gives armv5 alone.
     */
    static String[] getCpuAbis() {
        String[] cpuAbis = null;
        String cpuInfo = readCpuInfo();
        String cpuArch = extractCpuInfoValue(cpuInfo, "CPU architecture");
        String cpuFeatures = extractCpuInfoValue(cpuInfo, "Features");
        String cpuVendor = extractCpuInfoValue(cpuInfo, "vendor_id");
        String cpuAbi = Build.CPU_ABI, cpuAbi2 = Build.CPU_ABI2;
        boolean isAbiSet = false;
        if (cpuVendor != null && (cpuAbi.equals("x86") || cpuAbi2.equals("x86"))) {
            if (cpuVendor.equals("GenuineIntel")) {
                isAbiSet = true;
                cpuAbis = new String[] { "x86" };
            }
        }
        if (!isAbiSet && cpuArch != null) {
            // Leading digit 8 is handled like 7, so it gets the same armv7-first list rather than
            // a list of its own.
            if (cpuArch.startsWith("7") || cpuArch.startsWith("8"))
                cpuAbis = cpuFeatures != null && cpuFeatures.contains("neon") ? new String[] { "armv7", "armv6", "armv5" } : new String[] { "armv6", "armv5" };
            else if (cpuArch.startsWith("6"))
                cpuAbis = new String[] { "armv6", "armv5" };
            else if (cpuArch.startsWith("5"))
                cpuAbis = new String[] { "armv5" };
        }
        return cpuAbis;
    }

    /**
     * Returns /proc/cpuinfo as one string with every line ending in a newline, or an empty string
     * when the file is absent. On a read error it prints the stack trace and returns the text read
     * so far.
     */
    private static String readCpuInfo() {
        String result = "";
        try {
            if ((new File("/proc/cpuinfo")).exists()) {
                BufferedReader reader;
                if ((reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")))) != null) {
                    String line = null;
                    while ((line = reader.readLine()) != null)
                        result = result + line + "\n";
                    reader.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * The expression starts with the string "IR", so each length % 10 is appended as a digit
     * rather than summed, giving 15 characters in all. Example: a BOARD of length 7 and a BRAND of
     * length 12 start the digits with 7 and then 2. Devices whose Build fields have the same
     * lengths modulo 10 share a fingerprint.
     */
    static String buildDeviceFingerprint() {
        return "IR" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }

    // Copies the bundled assets into the files directory; all of them are rewritten when the stored version stamp or device fingerprint differs.
    static void installAssets(int mode) throws IOException {
        // Needs appContext, which only initialize sets, so initialize has to run before any call
        // that reaches here.
        AssetManager am = appContext.getAssets();
        // Copied into a mutable list so that the extra store file can be appended below.
        List<String> assets = new ArrayList<String>(Arrays.asList(am.list(assetFolder)));
        File assetPath = appContext.getFilesDir();
        // ISO-8859-1 encodes one byte per character, so the 15-character fingerprint becomes
        // exactly the 15 bytes compared and written below.
        byte[] fingerPrint = buildDeviceFingerprint().getBytes("ISO-8859-1");
        boolean isChanged = true;
        File versionFile = new File(assetPath, versionFileName);
        // A missing or too-short stamp file forces a full rewrite, as on a first install.
        if (!versionFile.exists() || versionFile.length() < versionHeaderLength)
            isChanged = true;
        else {
            FileInputStream is = new FileInputStream(versionFile);
            // Sized to the stamp layout: 4 header bytes followed by 15 fingerprint bytes.
            byte[] readHeader = new byte[4], readBuffer = new byte[15];
            is.read(readHeader);
            is.read(readBuffer);
            // Counts as unchanged only when both the header and the fingerprint match byte for
            // byte.
            isChanged = !(Arrays.equals(readHeader, versionHeader) && Arrays.equals(readBuffer, fingerPrint));
            is.close();
        }
        if (isChanged) {
            // Deleted whenever the stamp no longer matches, before the copy loop runs.
            File cacheFile = new File(assetPath, "devicestore.hds");
            if (cacheFile.exists())
                cacheFile.delete();
        }
        // Added by name only. Unlike the listed assets, it is opened from the asset root, and it
        // is skipped without error when it is not bundled.
        assets.add("jac_store.dat");
        for (String asset : assets) {
            File token = new File(assetPath, asset);
            // Files whose names contain acv, jac_store or irss3.dat are copied on every call;
            // other assets are copied only after a stamp change or when absent from the files
            // directory.
            if (isChanged || !token.exists() || asset.contains("acv") || asset.contains("jac_store") || asset.contains("irss3.dat")) {
                InputStream is = null;
                if (asset.contains("jac_store"))
                    try {
                        is = am.open(asset);
                    } catch (IOException e) {
                        continue;
                    } else
                    is = am.open(assetFolder + "/" + asset);
                int read = -1;
                byte[] buffer = new byte[1024];
                // Truncates any existing file of the same name before writing.
                FileOutputStream os = new FileOutputStream(token);
                // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                do {
                    read = is.read(buffer, 0, buffer.length);
                    if (read > 0)
                        os.write(buffer, 0, read);
                } while (read > 0);
                is.close();
                os.flush();
                os.close();
            }
        }
        // The stamp is written only after every asset has been copied.
        if (isChanged) {
            // If any copy above throws, this line is not reached and the old stamp stays, so the
            // next call again treats everything as changed.
            FileOutputStream os = new FileOutputStream(versionFile);
            os.write(versionHeader);
            os.write(fingerPrint);
            os.flush();
            os.close();
        }
    }

    /**
     * Maps success to 0 and any IOException to -1; mode is passed through unchanged, and other
     * exceptions still propagate.
     */
    static int tryInstallAssets(int mode) {
        try {
            installAssets(mode);
            return 0;
        } catch (IOException ex) {
            return -1;
        }
    }

    /**
     * Sends the option's numeric code from MediaOption.value() rather than the enum itself.
     */
    int queryOption(MediaOption option) throws MediaException {
        return w(option.value());
    }

    int queryInt(String propertyName) throws MediaException {
        return t(propertyName);
    }

    String queryDeviceString(DeviceIdCallback callback, PlaceholderType type) throws MediaException {
        return ae(callback, type);
    }

    String queryStringParam(String propertyName, int id2) throws MediaException {
        return d(propertyName, id2);
    }

    /**
     * Takes a raw int option, unlike setOption and queryOption, which take a MediaOption.
     */
    void setOptionLong(int option, long data) {
        b(option, data);
    }

    void closeSession(long streamId) throws MediaException {
        c(streamId);
    }

    /**
     * data must not be null, because its length is read directly. That length is passed as both
     * the length and the remaining count, so the whole buffer goes in one call; writeData and
     * writeBytes instead map null to 0.
     */
    void sendRequest(long streamId, StreamHandle streamHandle, String eventType, String delivery, byte[] data) throws MediaException {
        m(streamId, streamHandle, eventType, delivery, data, data.length, data.length);
    }

    void writeData(long streamId, byte[] data) throws MediaException {
        // A null buffer is passed through with both counts set to 0.
        u(streamId, data, data == null ? 0 : data.length, data == null ? 0 : data.length);
    }

    /**
     * The order matters: the context is stored first because installAssets reads it, then assets
     * are installed, and only then does the native layer get the files directory path, the same
     * fingerprint that stamps the assets, and the application context. An IOException from the
     * copy stops the call before native setup.
     */
    void initialize(Context context) throws MediaException, IOException {
        if (appContext == null)
            appContext = context.getApplicationContext();
        installAssets(0);
        String fingerprint = buildDeviceFingerprint();
        a(context.getFilesDir().getAbsolutePath(), fingerprint, appContext);
    }

    void setOption(MediaOption option, int data) throws MediaException {
        q(option.value(), data);
    }

    void registerEventListener(MediaEventListener eventListener, MediaEventSource eventSource) throws MediaException {
        z(eventListener, eventSource);
    }

    public void openSession(String streamKey, UrlRequestCallback urlCallback, StreamHandle streamHandle, MediaEventListener eventListener, MediaEventSource eventSource, String startingPoint) throws MediaException {
        aa(streamKey, urlCallback, streamHandle, eventListener, eventSource, startingPoint);
    }

    public void createSession(String streamKey, String contentId, String sessionTag, UrlRequestCallback urlCallback, StreamHandle streamHandle, MediaEventListener eventListener, MediaEventSource eventSource, String startingPoint) throws MediaException {
        ab(streamKey, contentId, sessionTag, urlCallback, streamHandle, eventListener, eventSource, startingPoint);
    }

    void setStringProperty(String propertyName, String propertyData, String contentId, boolean populateFromFile) {
        b(propertyName, propertyData, contentId, populateFromFile);
    }

    void setEnabled(boolean enable) throws MediaException {
        p(enable);
    }

    void writeBytes(byte[] data) throws MediaException {
        y(data, data != null ? data.length : 0, data != null ? data.length : 0);
    }

    MediaContentHeaderInfo getHeaderInfo(String streamKey, int id2) throws MediaException {
        return e(streamKey, id2);
    }

    /**
     * Unlike openSession and createSession, this returns a SessionResult, and it supplies the
     * instance's sessionTag and sessionFlags and a null final argument itself.
     */
    SessionResult acquireSession(String streamKey, UrlRequestCallback urlCallback, StreamHandle streamHandle, MediaEventListener eventListener, MediaEventSource eventSource, String contentId) throws MediaException {
        return a(streamKey, urlCallback, streamHandle, eventListener, eventSource, contentId, sessionTag, sessionFlags, null);
    }

    /**
     * Neither this nor reset, setOptionLong or setStringProperty declares MediaException, because
     * their native targets do not.
     */
    void releaseHandle(long streamId) {
        s(streamId);
    }

    public void setConfigPath(String configPath) throws MediaException {
        c(configPath);
    }

    MediaContentLicenseRights getLicenseRights(String streamKey, int id2) throws MediaException {
        return v(streamKey, id2);
    }

    int getStatus(long streamId) throws MediaException {
        return g(streamId);
    }

    void finalizeSession() throws MediaException {
        e();
    }

    long getTimestamp(long streamId) throws MediaException {
        return i(streamId);
    }

    long getDuration(long streamId) throws MediaException {
        return k(streamId);
    }

    String getDeviceInfo() throws MediaException {
        return f();
    }

    boolean isReady(long streamId) throws MediaException {
        return n(streamId);
    }

    void reset() {
        h();
    }

    MediaOutputRestrictions getOutputRestrictions(long streamId) throws MediaException {
        return o(streamId);
    }

    void start() throws MediaException {
        j();
    }

    void stop() throws MediaException {
        l();
    }

    void release() throws MediaException {
        ad();
    }

    String getSessionId() throws MediaException {
        return af();
    }

    boolean isActive() throws MediaException {
        return ag();
    }
}
