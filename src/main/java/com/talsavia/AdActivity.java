/*
 * Shows a full-screen ad or an alert-dialog ad. onCreate reads its configuration from the
 * launching intent's extras, or after recreation from the saved bundle, using the same keys that
 * onSaveInstanceState writes. The ad web view, the listener and the ad object travel inside
 * Sharable, which passes a reference through the bundle by key. Interstitial, offerwall and
 * ad-content types move the web view into a RelativeLayout with an optional close button. The
 * alert type builds a non-cancelable AlertDialog whose call-to-action button relaunches this
 * activity in ad-content mode with a new web view for the click URL.
 */
package com.talsavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class AdActivity extends Activity {

    /**
     * Root container built in onCreate. It holds the ad web view and, when showClose is set, the
     * close button on top of it.
     */
    private RelativeLayout layout;
    private AdListener listener; // someone to send events too.
    /**
     * Web view taken from the bundle. It is detached from any earlier parent before being added
     * here, and onSaveInstanceState wraps it again so a recreated activity gets the same instance.
     */
    private AdWebView adView;
    /**
     * Only read and saved for interstitial and offerwall types, so they survive recreation; the ad
     * view itself is laid out to fill the parent.
     */
    private int adWidth, adHeight;
    private Interstitial interstitialAd;
    private AlertAd alertAd;
    private boolean showClose;
    /**
     * Left and top margins of the close button, applied as raw pixels without density scaling.
     */
    private int xOffset, yButton;
    private DisplayMetrics metrics;
    private AlertDialog alertDialog;
    private String alertTitle;
    private String alertCallToAction;
    private String alertDeclineMessage;
    /**
     * adId and adCpc keep their default of 0 unless the bundle holds the key, because containsKey
     * is checked before each read.
     */
    private int adId = 0;
    private double adCpc = 0;
    private String clickUrl;
    /**
     * Selects every branch in onCreate and onSaveInstanceState. Any type other than INTERSTITIAL
     * or OFFERWALL, including ADCONTENT, reads and saves the alert-side keys.
     */
    private AdType adType;
    /**
     * ARGB window colour. getInt gives 0, fully transparent, when the key is absent, and
     * CallToActionListener passes 0 explicitly.
     */
    private int backgroundColor;

    /**
     * Restores the fields from one of two bundles that use identical keys, then builds the views.
     * savedInstanceState only decides which bundle is read, not which keys are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A fresh launch requires extras and a valid adType name: a null bundle makes getString
        // throw, and valueOf throws on a null or unknown name.
        if (savedInstanceState == null) {
            Bundle b = getIntent().getExtras();

            String adTypeString = b.getString("com.talsavia.adType");
            adType = AdType.valueOf(adTypeString);

            // getValue returns the original object only when the parcel was written in this
            // process; otherwise it is null and the field stays unset.
            Sharable s = b.getParcelable("com.talsavia.interstitial.AdView");
            if (s != null) {
                adView = ((AdWebView) s.getValue());
            }
            s = b.getParcelable("com.talsavia.interstitial.listener");
            if (s != null) {
                listener = (AdListener) s.getValue();
            }

            // Only interstitial and offerwall carry close-button geometry. Every other type reads
            // the object under adObject as an AlertAd, so an ADCONTENT launch must put an AlertAd
            // there, as CallToActionListener does.
            if ((adType == AdType.INTERSTITIAL) || (adType == AdType.OFFERWALL)) {
                s = b.getParcelable("com.talsavia.adObject");
                if (s != null) {
                    interstitialAd = (Interstitial) s.getValue();
                }
                adWidth = b.getInt("com.talsavia.interstitial.AdView.Width");
                adHeight = b.getInt("com.talsavia.interstitial.AdView.Height");
                showClose = b.getBoolean("com.talsavia.interstitial.showclose");
                xOffset = b.getInt("com.talsavia.interstitial.xoffset");
                yButton = b.getInt("com.talsavia.interstitial.ybutton");
            } else {
                s = b.getParcelable("com.talsavia.adObject");
                if (s != null) {
                    alertAd = (AlertAd) s.getValue();
                }
                alertTitle = b.getString("com.talsavia.alert.title");
                alertCallToAction = b.getString("com.talsavia.alert.callToAction");
                alertDeclineMessage = b.getString("com.talsavia.alert.declineMessage");
            }
            if (b.containsKey("com.talsavia.interstitial.adId")) {
                adId = b.getInt("com.talsavia.interstitial.adId");
            }
            if (b.containsKey("com.talsavia.interstitial.adCPC")) {
                adCpc = b.getDouble("com.talsavia.interstitial.adCPC");
            }
            clickUrl = b.getString("com.talsavia.interstitial.clickUrl");
            backgroundColor = b.getInt("com.sendroid.interstitial.backgroundColor");

        } else {
            // Recreation path. It mirrors the branch above key for key and reads what
            // onSaveInstanceState wrote.
            adType = AdType.valueOf(savedInstanceState.getString("com.talsavia.adType"));
            Sharable s = savedInstanceState.getParcelable("com.talsavia.interstitial.AdView");
            if (s != null) {
                adView = ((AdWebView) s.getValue());
            }
            s = savedInstanceState.getParcelable("com.talsavia.interstitial.listener");
            if (s != null) {
                listener = (AdListener) s.getValue();
            }
            if ((adType == AdType.INTERSTITIAL) || (adType == AdType.OFFERWALL)) {
                s = savedInstanceState.getParcelable("com.talsavia.adObject");
                if (s != null) {
                    interstitialAd = (Interstitial) s.getValue();
                }
                adWidth = savedInstanceState.getInt("com.talsavia.interstitial.AdView.Width");
                adHeight = savedInstanceState.getInt("com.talsavia.interstitial.AdView.Height");
                showClose = savedInstanceState.getBoolean("com.talsavia.interstitial.showclose");
                xOffset = savedInstanceState.getInt("com.talsavia.interstitial.xoffset");
                yButton = savedInstanceState.getInt("com.talsavia.interstitial.ybutton");
            } else {
                s = savedInstanceState.getParcelable("com.talsavia.adObject");
                if (s != null) {
                    alertAd = (AlertAd) s.getValue();
                }
                alertTitle = savedInstanceState.getString("com.talsavia.alert.title");
                alertCallToAction = savedInstanceState.getString("com.talsavia.alert.callToAction");
                alertDeclineMessage = savedInstanceState.getString("com.talsavia.alert.declineMessage");
            }
            if (savedInstanceState.containsKey("com.talsavia.interstitial.adId")) {
                adId = savedInstanceState.getInt("com.talsavia.interstitial.adId");
            }
            if (savedInstanceState.containsKey("com.talsavia.interstitial.adCPC")) {
                adCpc = savedInstanceState.getDouble("com.talsavia.interstitial.adCPC");
            }
            clickUrl = savedInstanceState.getString("com.talsavia.interstitial.clickUrl");
            backgroundColor = savedInstanceState.getInt("com.sendroid.interstitial.backgroundColor");
        }

        // set the background color
        getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));

        // These metrics supply the gradient radius and the density used to size the close button.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        layout = new RelativeLayout(this);
        // The ad view is given fill-parent size, so it covers the whole window.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layout.setGravity(Gravity.CENTER);

        // A view can have only one parent, and addView throws IllegalStateException for a child
        // that already has one, so the web view is first removed from wherever it was shown
        // before.
        if (null != adView) {
            ViewParent parentView = adView.getParent();
            if (null != parentView && (parentView instanceof ViewGroup)) {
                ((ViewGroup) parentView).removeView(adView);
            }
        }

        // ALERT ads skip this block because their web view goes into the dialog instead.
        if ((adType == AdType.INTERSTITIAL) || (adType == AdType.OFFERWALL) || (adType == AdType.ADCONTENT)) {
            layout.addView(adView, layoutParams);
            // Gives the web view this activity as its context. FinishOnLeaveApp later clears it
            // with setContext(null).
            adView.setContext(this);
            // Interstitials replace the plain colour with a radial dim: black at alpha 200 in the
            // centre, fading to alpha 64 at a radius equal to the screen height. For example, on a
            // 1080x1920 portrait screen the radius is 1920 px, while the corners are only about
            // 1101 px from the centre, so they stay partly dimmed.
            if (adType == AdType.INTERSTITIAL) {
                int centerColor = Color.argb(200, 0, 0, 0);
                int edgeColor = Color.argb(64, 0, 0, 0);

                int[] gradientColors = {centerColor, edgeColor};
                GradientDrawable gradient =
                        new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
                gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                gradient.setShape(GradientDrawable.RECTANGLE);
                gradient.setGradientRadius(metrics.heightPixels);
                gradient.setGradientCenter(0.5f, 0.5f);
                getWindow().setBackgroundDrawable(gradient);

            }
            if (showClose) {
                StateListDrawable closeStates = new StateListDrawable();
                try {
                    Drawable closeButton = getResources().getDrawable(android.R.drawable.btn_dialog);
                    // Only the not-pressed state is registered. While the button is pressed no
                    // state matches, and the StateListDrawable shows nothing.
                    closeStates.addState(new int[]{-android.R.attr.state_pressed}, closeButton);
                } catch (RuntimeException e) {
                    // A drawable that fails to load is only logged. The button is still added with
                    // an empty image and stays clickable.
                    Log.e("TalsaVia", "Failed to load close button drawable", e);
                }

                ImageButton button = new ImageButton(this);
                button.setImageDrawable(closeStates);
                button.setBackgroundColor(0);
                button.setOnClickListener(new CloseListener(this));
                // The button is 50 dp converted to pixels, for example 100 px at density 2.0. The
                // right and bottom margins scale zero, so they are always 0.
                float scale = this.metrics.density;
                int right = (int) (0.0 * scale);
                int bottom = (int) (0.0 * scale);
                int buttonSize = (int) (50.0 * scale);
                RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                closeLayoutParams.setMargins(xOffset, yButton, right, bottom);
                layout.addView(button, closeLayoutParams);
            }
        }

        setContentView(layout);

        // The dialog is built after setContentView, so the activity window already exists behind
        // it.
        if (adType == AdType.ALERT) {
            // For ALERT ads the listener must implement AlertAdListener or be null; any other type
            // throws ClassCastException here, before the try block.
            final AlertAd.AlertAdListener alertListener = (AlertAd.AlertAdListener) listener;

            try {
                // The positive button relaunches this activity showing the click URL. The negative
                // button only finishes.
                alertDialog = new AlertDialog.Builder(this)
                        .setPositiveButton(alertCallToAction, new CallToActionListener(this, clickUrl, alertAd))
                        .setNegativeButton(alertDeclineMessage, new DeclineListener(this))
                        .create();
                if (adView != null) {
                    alertDialog.setView(adView);
                }
                // Because the dialog is not cancelable, back presses and outside touches do not
                // dismiss it, so one of the two buttons must be chosen.
                alertDialog.setCancelable(false);
                alertDialog.setTitle(alertTitle);
                alertDialog.show();
            } catch (Exception e) {
                // Any failure while building or showing the dialog is reported to the listener
                // with the exception message, and the activity then closes instead of leaving an
                // empty window.
                if (null != alertListener) {
                    alertListener.onError(e.getMessage());
                }
                Log.e("TalsaVia", "An error occured while attempting to display AlertAd", e);
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys that onCreate reads, so a recreated instance rebuilds the same ad. An
        // exception, for example from a null adType, is logged, and the bundle keeps whatever was
        // written before it.
        try {
            outState.putString("com.talsavia.adType", adType.name());
            // adView is wrapped even when null, and reads back as null. The listener key is simply
            // left out when there is no listener.
            outState.putParcelable("com.talsavia.interstitial.AdView", new Sharable(adView));
            if (listener != null) {
                outState.putParcelable("com.talsavia.interstitial.listener", new Sharable(listener));
            }
            if ((adType == AdType.INTERSTITIAL) || (adType == AdType.OFFERWALL)) {
                outState.putParcelable("com.talsavia.adObject", new Sharable(interstitialAd));
                outState.putInt("com.talsavia.interstitial.AdView.Width", adWidth);
                outState.putInt("com.talsavia.interstitial.AdView.Height", adHeight);
                outState.putBoolean("com.talsavia.interstitial.showclose", showClose);
                outState.putInt("com.talsavia.interstitial.xoffset", xOffset);
                outState.putInt("com.talsavia.interstitial.ybutton", yButton);
            } else {
                outState.putParcelable("com.talsavia.adObject", new Sharable(alertAd));
                outState.putString("com.talsavia.alert.title", alertTitle);
                outState.putString("com.talsavia.alert.callToAction", alertCallToAction);
                outState.putString("com.talsavia.alert.declineMessage", alertDeclineMessage);

            }
            // adId and adCpc are always written. After recreation containsKey is therefore true,
            // and their current values, possibly 0, are restored.
            outState.putInt("com.talsavia.interstitial.adId", adId);
            outState.putDouble("com.talsavia.interstitial.adCPC", adCpc);
            outState.putString("com.talsavia.interstitial.clickUrl", clickUrl);
            outState.putInt("com.sendroid.interstitial.backgroundColor", backgroundColor);
        } catch (Exception e) {
            Log.d("TalsaVia", "Exception encountered in AdActivity.onSaveInstanceState: " + e.getMessage());
        }
        // Called after the custom keys so the superclass also saves view state, even when writing
        // the keys failed.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back finishes the activity directly. Other keys return false without calling the
        // superclass, so Activity's default key handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the activity was stopped and then brought back to the foreground, it closes instead
        // of showing the ad again.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an alert-type instance has a dialog to clean up. The web view is detached from the
        // dialog's view tree, and the dialog is dismissed along with the activity.
        if (null != alertDialog) {
            if (null != adView) {
                ViewParent parentView = adView.getParent();
                if (null != parentView) {
                    ((ViewGroup) parentView).removeView(adView);
                }
            }
            alertDialog.dismiss();
            return;
        }
    }

    /**
     * Constants travel as name strings under the adType key and are parsed with valueOf, so
     * renaming one breaks intents and bundles that already hold the old name.
     */
    protected enum AdType {
        ALERT,
        INTERSTITIAL,
        OFFERWALL,
        ADCONTENT
    }

    /**
     * Negative dialog button: it finishes the activity, and onDestroy then dismisses the dialog.
     */
    static final class DeclineListener implements DialogInterface.OnClickListener {
        final AdActivity activity;

        DeclineListener(AdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /**
     * Positive dialog button: it replaces the alert with a full-screen ad-content activity that
     * shows the click URL.
     */
    static final class CallToActionListener implements DialogInterface.OnClickListener {
        final AdActivity activity;
        final String url;
        final AlertAd alertAd;

        CallToActionListener(AdActivity activity, String url, AlertAd alertAd) {
            this.activity = activity;
            this.url = url;
            this.alertAd = alertAd;
        }

        @Override
        @SuppressLint("NewApi")
        public final void onClick(DialogInterface dialog, int which) {
            // The new web view is created with the current activity and starts loading before the
            // replacement activity exists. The replacement re-homes it through setContext in its
            // onCreate.
            AdWebView webView = new AdWebView(activity);
            webView.setListener(new AdContentListener(this));
            // setLoadWithOverviewMode exists only from API 7, so the check keeps older devices
            // from calling it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                webView.getSettings().setLoadWithOverviewMode(true);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            // These extras follow the ADCONTENT path in onCreate: no close button, a transparent
            // background of 0, and the AlertAd under adObject, which ADCONTENT reads as the
            // alert-side object. No listener is passed, so the new activity has none.
            Intent intent = new Intent(activity, AdActivity.class);
            Sharable webViewSharable = new Sharable(webView);
            Sharable adObjectSharable = new Sharable(alertAd);
            intent.putExtra("com.talsavia.interstitial.AdView", webViewSharable);
            intent.putExtra("com.talsavia.adObject", adObjectSharable);
            intent.putExtra("com.talsavia.interstitial.showclose", false);
            intent.putExtra("com.talsavia.adType", AdActivity.AdType.ADCONTENT.name());
            intent.putExtra("com.talsavia.interstitial.clickUrl", url);
            intent.putExtra("com.sendroid.interstitial.backgroundColor", 0);
            // The alert activity finishes right after starting its replacement, so only the
            // content view remains.
            activity.startActivityForResult(intent, 32768);
            activity.finish();
        }
    }

    /**
     * Listener for the content web view. It only logs its events, except leaving the app, which
     * closes the activity the web view belongs to at that moment.
     */
    static final class AdContentListener implements AdWebView.AdWebViewListener {
        final CallToActionListener outer;

        AdContentListener(CallToActionListener outer) {
            this.outer = outer;
        }

        @Override
        public final void onAdLoaded() {
            Log.d("TalsaVia", "Alert Ad Loaded.");
        }

        @Override
        public final void onError(String error) {
            Log.d("TalsaVia", "Alert Ad Error.");
        }

        @Override
        public final void onClicked() {
            Log.d("TalsaVia", "Alert Ad Clicked.");
        }

        @Override
        public final void onLeaveApp(AdWebView webView) {
            // A null activity context means there is no activity to close.
            if (webView.getActivityContext() != null) {
                // Finishing is posted through runOnUiThread, which runs it at once on the UI
                // thread and queues it from any other thread.
                Context context = webView.getActivityContext();
                ((Activity) context).runOnUiThread(new FinishOnLeaveApp(this, webView, context));
            }
        }
    }

    static final class FinishOnLeaveApp implements Runnable {
        final AdContentListener outer;
        final AdWebView webView;
        final Context context;

        FinishOnLeaveApp(AdContentListener outer, AdWebView webView, Context context) {
            this.outer = outer;
            this.webView = webView;
            this.context = context;
        }

        @Override
        public final void run() {
            // The web view's context is cleared before finishing, so the web view no longer refers
            // to the closed activity.
            webView.setContext(null);
            ((Activity) context).finish();
        }
    }

    /**
     * Close-button handler: finishing the activity is its only action.
     */
    static final class CloseListener implements View.OnClickListener {
        final AdActivity activity;

        CloseListener(AdActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.finish();
        }
    }
}
