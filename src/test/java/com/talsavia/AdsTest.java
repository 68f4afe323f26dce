/*
 * Exercises the ad classes under Robolectric against an AdServer started for each test. Most tests
 * show an ad from a plain host activity, wait for the AdActivity intent it starts, build that
 * activity and inspect its layout, dialog or WebView. Others call AdWebView's client and AlertAd's
 * task directly to check link handling and error reports. A failed, blank or broken answer must
 * start nothing, and a rebuilt AdActivity must keep its ad.
 */
package com.talsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import phone.AdServer;

// The ad SDK against the ad server stand-in, shown over a plain host activity.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AdServer server;
    private Activity host;

    @Before
    public void start() throws Exception {
        server = new AdServer();
        // This is set before any ad is built, so requests go to this server.
        System.setProperty("com.talsavia.baseUrl", server.url());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    // the activity that one starts within five seconds; the ad request runs on a thread of its own
    private static Intent started(Activity from) throws InterruptedException {
        // The sleep gives the request thread real time; after about five seconds the loop gives up
        // and returns null, which the no-ad tests rely on.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    private static AdActivity open(Intent intent) {
        // Builds the started AdActivity from its intent and runs it through setup, as a launch
        // would.
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    private static ViewGroup layout(Activity ad) {
        // The ad's layout is the first child of the content frame; its child 0 is the WebView, and
        // child 1 is the close button that the interstitial test clicks.
        return (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String html(ViewGroup layout) {
        // Reads the HTML last handed to loadDataWithBaseURL, which is how the server's answer
        // reaches the WebView.
        return shadowOf((WebView) layout.getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void interstitialShowsTheServersHtmlWithACloseButtonOnce() throws Exception {
        Interstitial ad = new Interstitial(host, "com.example.app");
        ad.show();
        Intent intent = started(host);
        assertEquals("INTERSTITIAL", intent.getStringExtra("com.talsavia.adType"));
        AdActivity shown = open(intent);
        assertTrue(html(layout(shown)).contains("Ad 1 for com.example.app"));
        layout(shown).getChildAt(1).performClick();
        assertTrue(shown.isFinishing());

        // A second show on the same Interstitial must start nothing, even after the looper runs.
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void offerwallShowsAsOfferwallAndBackEndsIt() throws Exception {
        new Offerwall(host, "com.example.app").show();
        Intent intent = started(host);
        assertEquals("OFFERWALL", intent.getStringExtra("com.talsavia.adType"));
        AdActivity shown = open(intent);
        assertTrue(html(layout(shown)).contains("Ad 1 for com.example.app"));
        // Back is dispatched as a key-down only, and that alone must end the offerwall.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void alertsCallToActionOpensTheClickUrlInAnAdContentActivity() throws Exception {
        new AlertAd(host, "app").show();
        Intent intent = started(host);
        assertEquals("ALERT", intent.getStringExtra("com.talsavia.adType"));
        AdActivity alert = open(intent);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad 1 for app", shadowOf(dialog).getTitle());
        assertEquals("No thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The positive button is the call to action; it finishes the alert and starts a content
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isFinishing());

        Intent content = shadowOf(alert).getNextStartedActivity();
        assertEquals("ADCONTENT", content.getStringExtra("com.talsavia.adType"));
        // The click URL is the server URL with /ad.php swapped for /click, carrying the app id and
        // the ad number, here app=app&ad=1.
        String clickUrl = server.url().replace("/ad.php", "/click") + "?app=app&ad=1";
        assertEquals(clickUrl, shadowOf((WebView) layout(open(content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void alertWithHtmlShowsItsPageAndDeclineClosesIt() throws Exception {
        AlertAd ad = new AlertAd(host, "app");
        // With html=1 in the request, the dialog's view must be an AdWebView rather than a plain
        // message.
        ad.requestBuilder.setExtraParams(Collections.singletonMap("html", "1"));
        ad.show();
        AdActivity alert = open(started(host));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getView() instanceof AdWebView);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isFinishing());
        assertNull(shadowOf(alert).getNextStartedActivity());
    }

    /**
     * Records each listener call as a word in the order it arrives, so a test can compare the
     * whole sequence.
     */
    private static final class Events implements AdWebView.AdWebViewListener {
        final List<String> seen = new ArrayList<String>();

        public void onAdLoaded() {
            seen.add("loaded");
        }

        public void onClicked() {
            seen.add("clicked");
        }

        public void onError(String error) {
            seen.add("error " + error);
        }

        public void onLeaveApp(AdWebView adWebView) {
            seen.add("left");
        }
    }

    @Test
    public void aPlayStoreLinkClickedInAShownAdLeavesTheApp() {
        AdWebView view = new AdWebView(host);
        Events events = new Events();
        view.setListener(events);
        view.loadAdHtml("<a href=\"market://details?id=x\">Install</a>");
        shadowOf(Looper.getMainLooper()).idle();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // false lets the WebView load an http link itself; true means the client took the market:
        // link and opened it outside.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/more"));
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        // Loading the HTML reports loaded, and the intercepted market: link then reports clicked
        // and left.
        assertEquals(Arrays.asList("loaded", "clicked", "left"), events.seen);
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=x", store.getDataString());
    }

    @Test
    public void aLoadErrorIsReported() {
        AdWebView view = new AdWebView(host);
        Events events = new Events();
        view.setListener(events);
        // Only the description and the failing URL reach the listener, joined as description
        // (url).
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host not found", "http://ads.test/");
        assertEquals(Arrays.asList("error host not found (http://ads.test/)"), events.seen);
    }

    @Test
    public void anErrorABlankOrABrokenAnswerAndAnUnreachableServerShowNoAd() throws Exception {
        // A null app id, an empty answer and a truncated JSON object are each fed in, and none may
        // start an activity.
        new Interstitial(host, null).show();
        new Interstitial(host, "app").onResponse("");
        new Interstitial(host, "app").onResponse("{\"type\": \"interstitial\"");
        assertNull(started(host));
        // With the server stopped the requests fail, and neither the interstitial nor the alert
        // may start anything.
        server.stop();
        new Interstitial(host, "app").show();
        new AlertAd(host, "app").show();
        assertNull(started(host));
    }

    @Test
    public void anAlertAdTellsItsListenerOfAnErrorAnotherTypeABlankOrABrokenAnswer() throws Exception {
        final List<String> errors = new ArrayList<String>();
        AlertAd ad = new AlertAd(host, null);
        ad.listener = new AlertAd.AlertAdListener() {
            public void onError(String error) {
                errors.add(error);
            }
        };
        ad.show();
        // Waits up to about five seconds for the null-app-id error to reach the listener.
        for (int i = 0; i < 250 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A task built directly lets answers be fed to onPostExecute without the network.
        AlertAd.AlertAdTask task = ad.new AlertAdTask(ad);
        task.onPostExecute("{\"type\": \"banner\"}");
        task.onPostExecute("");
        task.onPostExecute("{\"type\": \"alert\"}");
        // The errors arrive in order: the missing app id, a non-alert type echoing the answer, an
        // empty message for the blank answer, and then one naming the missing adtitle.
        assertEquals(Arrays.asList("no app id", "Not an alert ad: {\"type\": \"banner\"}", ""), errors.subList(0, 3));
        assertTrue(errors.get(3).contains("adtitle"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void adActivityRebuiltFromItsSavedStateKeepsItsAd() throws Exception {
        new Interstitial(host, "app").show();
        ActivityController<AdActivity> first = Robolectric.buildActivity(AdActivity.class, started(host)).setup();
        WebView ad = (WebView) layout(first.get()).getChildAt(0);
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // This intent carries no ad extras, so whatever the rebuilt activity shows must come from
        // the saved Bundle.
        AdActivity rebuilt = Robolectric.buildActivity(AdActivity.class, new Intent(host, AdActivity.class)).setup(saved).get();
        // assertSame requires the very same WebView instance rather than a reloaded copy, and two
        // children mean the close button is back too.
        assertSame(ad, layout(rebuilt).getChildAt(0));
        assertEquals(2, layout(rebuilt).getChildCount());
    }

    @Test
    public void anAlertWithoutAPageKeepsItsDialogThroughAParceledSavedState() throws Exception {
        new AlertAd(host, "app").show();
        ActivityController<AdActivity> first = Robolectric.buildActivity(AdActivity.class, started(host)).setup();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back forces every saved value through real
        // parceling instead of an in-memory reference.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The AdActivity class loader lets classes from the app's own package be read back out of
        // the parcel.
        Bundle read = parcel.readBundle(AdActivity.class.getClassLoader());
        Robolectric.buildActivity(AdActivity.class, new Intent(host, AdActivity.class)).setup(read);
        // The dialog title can only come from the saved state, since the new intent names no ad.
        assertEquals("Ad 1 for app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
