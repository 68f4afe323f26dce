/*
 * Checks the query strings that AdRequest builds for each ad type. Robolectric supplies the phone
 * permission, device id and network operator that the request reads. The second test checks that
 * the device id and carrier are dropped when those are unavailable.
 */
package com.talsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    @Test
    public void eachAdTypesUrlCarriesItsTypeTheAppTheDeviceAndTheExtraParametersEncoded() {
        Application context = RuntimeEnvironment.getApplication();
        // Without this grant the device id cannot be read and udid would be missing, as the second
        // test shows.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setNetworkOperator("310260");
        AdRequest request = new AdRequest("my app");
        request.addDeviceParams(context);
        // Form encoding turns the space in the key into + and the & in the value into %26, as the
        // expected pl+ace=a%26b shows.
        request.setExtraParams(Collections.singletonMap("pl ace", "a&b"));

        // The urls and types arrays pair up by index, so each URL must begin with its own adtype.
        String[] urls = {request.getUrl(), request.getOfferwallUrl(), request.getAdContentUrl(), request.getInterstitialUrl(), request.getBannerUrl()};
        String[] types = {"4", "9", "10", "2", "7"};
        for (int i = 0; i < urls.length; i++) {
            String prefix = request.baseUrl + "?adtype=" + types[i] + "&";
            assertTrue(urls[i], urls[i].startsWith(prefix));
            // Only the part after the adtype is split and compared as a set, so parameter order
            // does not matter.
            List<String> params = Arrays.asList(urls[i].substring(prefix.length()).split("&"));
            // a 768x512 landscape screen at density 1; h leaves 30 pixels for the status bar
            assertTrue(urls[i], params.containsAll(Arrays.asList("app=my+app", "format=json", "udid=af2d48f2495881aed1737bb21017f9b6",
                    "carrier=310", "carrier_id=260", "w=768", "h=482", "o=l", "sd=1.00", "sdk=talsavia-v1.4.1", "pl+ace=a%26b")));
        }
    }

    @Test
    public void withoutPermissionOrNetworkTheDeviceIdAndCarrierAreLeftOut() {
        Application context = RuntimeEnvironment.getApplication();
        AdRequest request = new AdRequest("app");
        request.addDeviceParams(context);
        String url = request.getInterstitialUrl();
        // Here there is no phone permission and no operator, so getDeviceIdMD5 and the carrier
        // helpers yield null.
        assertEquals(url, -1, url.indexOf("udid="));
        assertEquals(url, -1, url.indexOf("carrier"));
    }
}
