/*
 * Loads a full-screen ad and shows it through AdActivity, moving through NEW, LOADING, LOADED,
 * SHOWN and DONE. The first show() builds an interstitial or offerwall URL and hands it to a
 * request task. onResponse parses the JSON reply, fills in the display settings and loads the HTML
 * into an AdWebView. When that view finishes loading, the state becomes LOADED and show() runs
 * again because showOnLoad is set. Each object is displayed at most once, and failures reach the
 * listener on the UI thread.
 */
package com.talsavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Interstitial implements RequestTask.Listener {
    private AdRequest requestBuilder;
    protected boolean offerwall = false;
    /**
     * Changed only through advanceState, so it can only move forward in enum order.
     */
    private InterstitialState state;
    private boolean showClose;
    /**
     * Close-button offsets taken from the reply and passed on to AdActivity.
     */
    private int xOffset;
    private int yButton;
    private int adId;
    private double cpc;
    private String clickUrl;
    private int backgroundColor;

    private enum InterstitialState {
        NEW,
        LOADING,
        LOADED,
        SHOWN,
        DONE,
    }
    private Context context;
    private AdWebView adWebView;
    private boolean showOnLoad = false;
    private InterstitialListener listener;

    public Interstitial(Context context, String appId) {
        this.state = InterstitialState.NEW;
        this.context = context;
        this.requestBuilder = new AdRequest(appId);
        this.showClose = true;
        this.xOffset = 0;
        this.yButton = 0;
        // Assume a low CPC in case we can't determine the actual value
        this.cpc = 0.00125;
        // Offerwall replies keep these defaults, because onResponse reads cpc, adId and clickurl
        // only for other ad types.
        this.adId = 30032;
        this.clickUrl = "www.clicks.example";
        // 0 means the reply gave no colour, and it is also what remains when the colour string
        // cannot be parsed.
        this.backgroundColor = 0;
    }

    public final void show() {
        switch(state) {
            case NEW:
                // show once loading is complete
                showOnLoad = true;
                if(this.advanceState(InterstitialState.LOADING)) {
                    // gather all of our device parameters
                    requestBuilder.addDeviceParams(context);

                    // build request URL and fetch response
                    String url;
                    // The Offerwall subclass sets this flag in its constructor, so it requests the
                    // banner URL.
                    if (offerwall) {
                        url = requestBuilder.getBannerUrl();
                    } else {
                        url = requestBuilder.getInterstitialUrl();
                    }
                    Log.d("TalsaVia", "Interstitial request: " + url);
                    (new RequestTaskImpl(this)).execute(url);
                    return;
                } else {
                    // This should never happen - if we are still in NEW state, we
                    // should always be permitted to advance to LOADING
                    if (state == InterstitialState.LOADING) {
                        Log.d("TalsaVia", "Ignoring attempt to load interstitial... already loading!");
                    }
                    else {
                        Log.w("TalsaVia", "Ignoring attempt to re-load interstitial.");
                    }
                }
                return;

            case LOADING:
                // A call made while loading only makes sure the ad appears once loading ends.
                showOnLoad = true;
                return;

            case LOADED:
                // Screen size is read when the ad is shown and passed on as width and height
                // extras.
                DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(context);

                // invoke AdActivity to display the interstitial
                Intent intent = new Intent(context, AdActivity.class);

                Sharable sharedAd = new Sharable(adWebView);
                Sharable sharedObj = new Sharable(this);
                intent.putExtra("com.talsavia.interstitial.AdView", sharedAd);
                if (listener != null)
                    intent.putExtra("com.talsavia.interstitial.listener", new Sharable(listener));
                intent.putExtra("com.talsavia.adObject", sharedObj);
                intent.putExtra("com.talsavia.interstitial.AdView.Width", metrics.widthPixels);
                intent.putExtra("com.talsavia.interstitial.AdView.Height", metrics.heightPixels);
                intent.putExtra("com.talsavia.interstitial.showclose", showClose);
                intent.putExtra("com.talsavia.interstitial.xoffset", xOffset);
                intent.putExtra("com.talsavia.interstitial.ybutton", yButton);
                intent.putExtra("com.talsavia.adType", offerwall ? AdActivity.AdType.OFFERWALL.name() : AdActivity.AdType.INTERSTITIAL.name());
                intent.putExtra("com.talsavia.interstitial.adId", adId);
                intent.putExtra("com.talsavia.interstitial.adCPC", cpc);
                intent.putExtra("com.talsavia.interstitial.clickUrl", clickUrl);
                intent.putExtra("com.sendroid.interstitial.backgroundColor", backgroundColor);

                ((Activity) context).startActivityForResult(intent, offerwall ? 32770 : 32769);

                // Moving to SHOWN after the launch sends any later show() into the default branch,
                // which only logs. The request code is 32770 for an offerwall and 32769 otherwise.
                this.advanceState(InterstitialState.SHOWN);
                return;

            default:

                Log.w("TalsaVia", "Ignoring attempt to re-use interstitial.");
                return;
        }
    }

    /**
     * Succeeds only when the new state comes later in enum order. From LOADING, asking for LOADED
     * succeeds because 2 > 1, while asking for LOADING again compares equal and returns false.
     * This is why a late onAdLoaded cannot undo DONE.
     */
    private boolean advanceState(InterstitialState newState) {
        if(newState.compareTo(state) > 0) {
            synchronized(state) {
                state = newState;
            }
            return true;
        }
        return false;
    }

    /**
     * Posted through the Activity's runOnUiThread so that the listener runs on the UI thread
     * whichever thread reported the failure. The context must be an Activity.
     */
    private void notifyListener(final Interstitial source, final String message) {
        if(listener != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                    listener.onError(message);
                }
            });
        }
    }


    public final void onResponse(String response) {
        Log.d("TalsaVia", "Ad Response: " + response);

        JSONObject json = null;

        try {
            json = new JSONObject(response);
            // type and html are required, and a missing key throws into the catch. The type check
            // ignores case, so "Offerwall" also matches.
            offerwall = json.getString("type").equalsIgnoreCase("offerwall");
            String html = json.getString("html");

            // When useCustomClose is true the default close button is hidden and no offsets are
            // read.
            showClose = !json.getBoolean("useCustomClose");

            if (showClose)
            {
                xOffset = json.getInt("buttonXOffset");
                yButton = json.getInt("buttonYOffset");
            }

            if (!offerwall) {
                cpc = json.getDouble("cpc");
                adId = json.getInt("adId");
                clickUrl = json.getString("clickurl");
            }

            if (json.has("backgroundColor")) {
                String backgroundColorString = json.getString("backgroundColor");
                int colorInt = 0;

                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" or a colour name. Any other
                    // string leaves colorInt at 0.
                    colorInt = Color.parseColor(backgroundColorString);
                } catch (IllegalArgumentException e){
                }

                backgroundColor = colorInt;
            }

            // check if the necessary HTML elements are present, and
            // add them if not
            int idxHead = html.toLowerCase().indexOf("<html");

            String htmlStart = "<html><body style=\"margin:0;padding:0;\">";
            String htmlEnd = "</body></html>";

            if (idxHead < 0) {
                StringBuilder sb = new StringBuilder(htmlStart.length() + html.length() + htmlEnd.length());
                sb.append(htmlStart).append(html).append(htmlEnd);
                html = sb.toString();
            }

            // create webview and load up the HTML
            adWebView = new AdWebView(context);
            adWebView.setListener(new AdWebView.AdWebViewListener() {
                public final void onAdLoaded() {
                    // If the view reported an error first, the state is already DONE and this does
                    // nothing.
                    if(Interstitial.this.advanceState(InterstitialState.LOADED)) {
                        if(showOnLoad) {
                            Interstitial.this.show();
                        }
                    }
                }
                public final void onError(String error) {
                    // A load error ends the ad without telling the outer listener.
                    Interstitial.this.advanceState(InterstitialState.DONE);
                }
                public final void onClicked() {
                }
                public final void onLeaveApp(AdWebView adWebView) {
                }
            });
            adWebView.setVerticalScrollBarEnabled(false);
            adWebView.setHorizontalScrollBarEnabled(false);
            adWebView.getSettings().setJavaScriptEnabled(true);
            adWebView.getSettings().setLightTouchEnabled(true);

            adWebView.loadAdHtml(html);
        } catch (JSONException e) {
            // Picks the message to report. An "error" key in a reply that parsed comes first; an
            // empty reply gets a fixed text; a reply that starts with "{" but failed gives the
            // parser's message; any other text is passed on unchanged.
            if(json != null && json.has("error")) {
                try {
                    response = json.getString("error");
                } catch (JSONException e1) {
                    response = e.getMessage();
                    Log.e("TalsaVia", "Error parsing error string", e1);
                }
            } else if("".equals(response)) {
                response = "Received a blank response from server";
            } else if(response.trim().startsWith("{")) {
                response = e.getMessage();
                Log.e("TalsaVia", "Error parsing response:", e);
            }
            // The state stays LOADING after this, so later show() calls only set showOnLoad.
            notifyListener(this, response);
        }

    }

    public final void onFailure(Throwable e) {
        // we failed :(
        notifyListener(this, "Request failed: " + e.getMessage());
    }

    public final class WebViewHolder {

        private AdWebView webView;

        public WebViewHolder(AdWebView webView) {
            this.webView = webView;
        }
    }
}
