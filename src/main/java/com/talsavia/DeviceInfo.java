/*
 * Reads device facts for ad requests from Android services and resources. The carrier, device-id
 * and Android-id helpers can return null when a value is absent, and getDeviceIdMD5 also turns any
 * failure into null. Both carrier helpers split the single operator string that getNetworkOperator
 * returns.
 */
package com.talsavia;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.math.BigInteger;
import java.security.MessageDigest;

// Device parameters for ad requests; null where the device has none.
final class DeviceInfo {

    static String getMobileCountryCode(Context context) {
        String operator = getNetworkOperator(context);
        // The first three digits are the country code, so "310260" gives "310".
        return operator == null ? null : operator.substring(0, 3);
    }

    static String getMobileNetworkCode(Context context) {
        String operator = getNetworkOperator(context);
        // The rest is the network code, so "310260" gives "260".
        return operator == null ? null : operator.substring(3);
    }

    // MCC and MNC of the registered network, e.g. "310260"
    private static String getNetworkOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        // Requiring more than three characters keeps substring(3) from returning an empty code; a
        // blank or short string counts as no network.
        return (operator != null && operator.length() > 3) ? operator : null;
    }

    static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    static String getDeviceIdMD5(Context context) {
        try {
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId == null) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(deviceId.getBytes("UTF-8"));
            // Signum 1 reads the digest as unsigned, and %032x restores the leading zeros that
            // BigInteger drops, so the hash is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // no telephony, or no permission to read the device id
            return null;
        }
    }

    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
