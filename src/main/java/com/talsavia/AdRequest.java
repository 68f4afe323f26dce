/*
 * Builds ad-server request URLs from one shared parameter set. The constructor and setters store
 * string values, and addDeviceParams fills in device, screen, locale and usage fields from a
 * Context. Each URL getter appends every parameter to the base URL after a fixed adtype value.
 * Both maps are synchronized wrappers, and the builders lock the request and then each map while
 * iterating, so setters may be called from other threads.
 */
package com.talsavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class AdRequest {


    /**
     * Read once per instance from a system property, falling back to the built-in server address
     * when the property is unset.
     */
    protected String baseUrl = System.getProperty("com.talsavia.baseUrl", "http://push.adserver.example/ad.php");
    private Logger logger;
    /**
     * Keys are the query names sent to the server. HashMap iteration order is unspecified, so the
     * order of parameters in the URL is too.
     */
    private Map<String, String> params = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Appended after params. A key present in both maps is sent twice.
     */
    private Map<String, String> extraParams = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Only this constructor sets app. The Logger-based one leaves it out of every URL until setApp
     * is called.
     */
    public AdRequest(String app) {
        setApp(app);
        logger = new Logger(this);
    }

    public AdRequest(Logger logger) {
        this.logger = logger;
    }

    /**
     * Overwrites the device-derived keys on each call. The udid, android_id and ua keys are
     * skipped for null or empty values, so they keep any earlier value.
     */
    public final void addDeviceParams(Context context) {

        String mobileCountryCode = DeviceInfo.getMobileCountryCode(context);
        String mobileNetworkCode = DeviceInfo.getMobileNetworkCode(context);
        String userAgent = DeviceInfo.getUserAgent(context);

        params.put("format", "json");

        String deviceIdMD5 = DeviceInfo.getDeviceIdMD5(context);
        // Message level 2 means it is written only when the logger's level is at least 2; type 3
        // writes it at info level.
        logger.log(2, 3, "deviceIdMD5", deviceIdMD5);
        if ((deviceIdMD5 != null) && (deviceIdMD5.length() > 0)) {
            params.put("udid", deviceIdMD5);
        }

        String androidId = DeviceInfo.getAndroidId(context);
        if ((androidId != null) && (androidId.length() > 0)) {
            params.put("android_id", androidId);
        }

        // These timestamps come from a preferences file opened in multi-process mode, keyed by the
        // package name plus a suffix. A missing key gives 0.
        SharedPreferences preferences = context.getSharedPreferences("talsaViaSettings", Context.MODE_MULTI_PROCESS);

        params.put("inst", Long.toString(preferences.getLong(context.getPackageName() + " installed", 0L)));
        params.put("act", Long.toString(preferences.getLong(context.getPackageName() + " lastActivity", 0L)));
        params.put("last", Long.toString(preferences.getLong(context.getPackageName() + " lastAd", 0L)));
        params.put("icon", Long.toString(preferences.getLong(context.getPackageName() + " lastIcon", 0L)));


        params.put("languages", Locale.getDefault().getLanguage());
        // Country and network codes are stored even when null; appendParams leaves null values out
        // of the URL.
        params.put("carrier", mobileCountryCode);
        params.put("carrier_id", mobileNetworkCode);
        params.put("sdk", "talsavia-v1.4.1");
        if (userAgent != null) {
            params.put("ua", userAgent);
        }


        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(context);

        // Formatted with US locale and two decimals so the separator is always a dot, for example
        // 1.5 becomes 1.50.
        String density_string = String.format(Locale.US, "%1.2f", metrics.density);


        params.put("sd", density_string);
        params.put("w", String.format(Locale.US, "%d", metrics.widthPixels));
        // Height is sent 30 pixels less than the screen height, for example 1920 becomes 1890,
        // while width is sent unchanged.
        params.put("h", String.format(Locale.US, "%d", metrics.heightPixels - 30));

        Log.d("TalsaVia", String.format(Locale.getDefault(), "DPI = %d, ", metrics.densityDpi) + "Density: " + density_string + ", " + "Screen: " + metrics.widthPixels + " X " + metrics.heightPixels);

        // Portrait is the default. Any value other than landscape or undefined is sent as p.
        String orientation = "p";
        int o = DeviceInfo.getOrientation(context);
        if (o == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "l";
        } else if (o == Configuration.ORIENTATION_UNDEFINED) {
            orientation = "x";
        }
        params.put("o", orientation);

        // Local hour of day as two digits, 00 to 23.
        SimpleDateFormat df = new SimpleDateFormat("HH", Locale.US);
        Calendar c = Calendar.getInstance();
        params.put("hour", df.format(c.getTime()));
    }

    /**
     * This setter and the ones below it ignore null, so they cannot clear a value, and they return
     * this for chaining.
     */
    public final AdRequest setUserAgent(String userAgent) {
        if (userAgent != null) {
            synchronized (params) {
                params.put("ua", userAgent);
            }
        }
        return this;
    }

    public final AdRequest setApp(String app) {
        if (app != null) {
            synchronized (params) {
                params.put("app", app);
            }
        }
        return this;
    }

    public final AdRequest setLatitude(String lat) {
        if (lat != null) {
            synchronized (params) {
                params.put("lat", lat);
            }
        }
        return this;
    }

    public final AdRequest setLongitude(String lon) {
        if (lon != null) {
            synchronized (params) {
                params.put("long", lon);
            }
        }
        return this;
    }

    /**
     * Stored as decimal text; getConnectionSpeed parses it back.
     */
    public final AdRequest setConnectionSpeed(Integer connection_speed) {
        if (connection_speed != null) {
            synchronized (params) {
                params.put("connection_speed", String.valueOf(connection_speed));
            }
        }
        return this;
    }

    public final String getUserAgent() {
        synchronized (params) {
            return params.get("ua");
        }
    }

    public final String getLatitude() {
        synchronized (params) {
            return params.get("lat");
        }
    }

    public final String getLongitude() {
        synchronized (params) {
            return params.get("long");
        }
    }

    /**
     * Returns null when the speed was never set. Only setConnectionSpeed writes this key, so the
     * stored text always parses.
     */
    public final Integer getConnectionSpeed() {
        String conspeed;
        synchronized (params) {
            conspeed = params.get("connection_speed");
        }
        if (conspeed != null) {
            return Integer.parseInt(conspeed);
        }
        return null;
    }

    /**
     * Merges into the existing extras instead of replacing them. Only a null argument clears them.
     */
    public final void setExtraParams(Map<String, String> extraParams) {
        if (extraParams != null) {
            this.extraParams.putAll(extraParams);
        } else {
            this.extraParams.clear();
        }
    }

    public final synchronized String getUrl() throws IllegalStateException {
        return toString();
    }

    public final synchronized String getOfferwallUrl() throws IllegalStateException {
        return buildOfferwallUrl();
    }

    public final synchronized String getAdContentUrl() throws IllegalStateException {
        return buildAdContentUrl();
    }

    public final synchronized String getInterstitialUrl() throws IllegalStateException {
        return buildInterstitialUrl();
    }

    public final synchronized String getBannerUrl() throws IllegalStateException {
        return buildBannerUrl();
    }

    /**
     * Default request with adtype 4, which getUrl also returns. The four builders below differ
     * from it only in the adtype value.
     */
    @Override
    public final synchronized String toString() {
        StringBuilder s = new StringBuilder();
        s.append(baseUrl + "?adtype=4");
        appendParams(s, params);
        appendParams(s, extraParams);
        return s.toString();
    }

    private synchronized String buildOfferwallUrl() {
        StringBuilder s = new StringBuilder();
        s.append(baseUrl + "?adtype=9");
        appendParams(s, params);
        appendParams(s, extraParams);
        return s.toString();
    }

    private synchronized String buildAdContentUrl() {
        StringBuilder s = new StringBuilder();
        s.append(baseUrl + "?adtype=10");
        appendParams(s, params);
        appendParams(s, extraParams);
        return s.toString();
    }

    private synchronized String buildInterstitialUrl() {
        StringBuilder s = new StringBuilder();
        s.append(baseUrl + "?adtype=2");
        appendParams(s, params);
        appendParams(s, extraParams);
        return s.toString();
    }

    private synchronized String buildBannerUrl() {
        StringBuilder s = new StringBuilder();
        s.append(baseUrl + "?adtype=7");
        appendParams(s, params);
        appendParams(s, extraParams);
        return s.toString();
    }

    /**
     * Appends each entry with a non-null value as key=value, both URL-encoded as UTF-8. For
     * example, params holding app set to "my app" on an adtype=2 base gives
     * "?adtype=2&app=my+app".
     */
    private static void appendParams(StringBuilder s, Map<String, String> params) {
        if (params != null) {
            // Iterating the key set of a synchronizedMap requires holding the map's own lock.
            synchronized (params) {
                Set<String> keys = params.keySet();
                // Every caller's base already contains ?adtype=, so firstField starts true and
                // each entry is prefixed with &.
                boolean firstField = s.indexOf("?") >= 0;
                for (String key : keys) {
                    String value = params.get(key);
                    if (value != null) {
                        try {
                            if (firstField) {
                                s.append("&");
                            } else {
                                s.append("?");
                                firstField = true;
                            }
                            s.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // Every Java platform must support UTF-8, so this branch is not
                            // expected to run.
                            Log.e("TalsaVia", "couldn't urlencode parameters", e);
                        }
                    }
                }
            }
        }
    }
}
