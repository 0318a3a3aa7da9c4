/*
 * Reports app and device facts by asking Android's package manager, secure settings, telephony and
 * connectivity services through the Context taken from an NMTContext in create. Each getter
 * catches RuntimeException from the platform and falls back instead of throwing: the label falls
 * back to the package name, ANDROID_ID falls back to a generated UUID kept in the files directory,
 * and carrier and network type fall back to null. Only getUid touches shared state, the id file,
 * and it does so through the synchronized storedUid.
 */
package com.ixnotec.dragon.toolkit.oem.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixnotec.dragon.toolkit.oem.api.DeviceInfo;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * DeviceInfo read from Android's services.
 */
public final class DeviceInfoOem implements DeviceInfo {

    /**
     * Name of the id file inside getFilesDir(); renaming it makes every existing install generate
     * a new id.
     */
    private static final String UID_FILE = "nmt_device_uid";

    private final Context context;

    private DeviceInfoOem(Context context) {
        this.context = context;
    }

    public static DeviceInfo create(NMTContext nmtContext) {
        Preconditions.checkNotNull("nmtContext", nmtContext);
        // The native context is cast to android.content.Context, so an NMTContext wrapping
        // anything else fails here with ClassCastException.
        return new DeviceInfoOem((Context) nmtContext.getNativeContext());
    }

    /**
     * The application's label, or its package name when it has none.
     */
    @Override
    public String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = null;
        try {
            label = (info != null) ? context.getPackageManager().getApplicationLabel(info) : null;
        } catch (RuntimeException e) {
            Logger.warn(this, "No application label: " + e);
        }
        // An empty label is treated like a missing one, so an app labelled "" reports its package
        // name.
        return (label != null && label.length() > 0) ? label.toString() : context.getPackageName();
    }

    /**
     * Android's ANDROID_ID; without one, a random id made once and kept in the files directory.
     */
    @Override
    public String getUid() {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            Logger.warn(this, "No ANDROID_ID: " + e);
        }
        // A null or empty ANDROID_ID both lead to storedUid, which can itself return null.
        return (id != null && id.length() > 0) ? id : storedUid();
    }

    /**
     * Synchronized so that two getUid calls on one instance cannot each miss the file and write
     * different UUIDs.
     */
    private synchronized String storedUid() {
        File file = new File(context.getFilesDir(), UID_FILE);
        try {
            if (file.exists()) {
                byte[] data = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                String stored;
                try {
                    int read = in.read(data);
                    // A read of -1 on an empty file becomes length 0 through Math.max, so stored
                    // is empty; trim lets a file holding only whitespace count as empty too.
                    stored = new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8).trim();
                } finally {
                    in.close();
                }
                if (stored.length() > 0) {
                    return stored;
                }
            }
            // Reached for a missing file or one with no usable content; the new UUID overwrites
            // that file.
            String uid = UUID.randomUUID().toString();
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(uid.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            return uid;
        } catch (IOException e) {
            Logger.warn(this, "Unable to keep the device id: " + e);
            // The caller of getUid receives null when the id can be neither read nor written.
            return null;
        }
    }

    /**
     * "Android" and the OS release, e.g. "Android 15".
     */
    @Override
    public String getPlatform() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getCarrierName() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Null when the telephony service is absent, and null on any RuntimeException from the
            // lookup.
            return (tm != null) ? tm.getNetworkOperatorName() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The active network's type name (e.g. "WIFI", "MOBILE"), or null when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    @Override
    public String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
            return (info != null) ? info.getTypeName() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
