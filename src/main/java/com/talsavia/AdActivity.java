package com.talsavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class AdActivity extends Activity {

    private RelativeLayout layout;
    private AdListener listener; // someone to send events too.
    private AdWebView adView;
    private int adWidth, adHeight;
    private Interstitial interstitialAd;
    private AlertAd alertAd;
    private boolean showClose;
    private int xOffset, yButton;
    private DisplayMetrics metrics;
    private AlertDialog alertDialog;
    private String alertTitle;
    private String alertCallToAction;
    private String alertDeclineMessage;
    private int adId = 0;
    private double adCpc = 0;
    private String clickUrl;
    private AdType adType;
    private int backgroundColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle b = getIntent().getExtras();

            String adTypeString = b.getString("com.talsavia.adType");
            adType = AdType.valueOf(AdType.class, adTypeString);

            Sharable s = b.getParcelable("com.talsavia.interstitial.AdView");
            if (s != null) {
                adView = ((AdWebView) s.getValue());
            }
            s = b.getParcelable("com.talsavia.interstitial.listener");
            if (s != null) {
                listener = (AdListener) s.getValue();
            }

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
            adType = AdType.valueOf(AdType.class, savedInstanceState.getString("com.talsavia.adType"));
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

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layout.setGravity(Gravity.CENTER);

        if (null != adView) {
            ViewParent parentView = adView.getParent();
            if (null != parentView && (parentView instanceof ViewGroup)) {
                ((ViewGroup) parentView).removeView(adView);
            }
        }

        if ((adType == AdType.INTERSTITIAL) || (adType == AdType.OFFERWALL) || (adType == AdType.ADCONTENT)) {
            layout.addView(adView, layoutParams);
            adView.setContext(this);
            if (adType == AdType.INTERSTITIAL) {
                int B = Color.argb(200, 0, 0, 0);
                int C = Color.argb(64, 0, 0, 0);

                int[] gcolors = {B, C};
                GradientDrawable newGD =
                        new GradientDrawable(GradientDrawable.Orientation.TL_BR, gcolors);
                newGD.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                newGD.setShape(GradientDrawable.RECTANGLE);
                newGD.setGradientRadius(metrics.heightPixels);
                newGD.setGradientCenter(0.5f, 0.5f);
                getWindow().setBackgroundDrawable(newGD);

            }
            if (showClose) {
                StateListDrawable sld = new StateListDrawable();
                try {
                    Drawable closeButton = getResources().getDrawable(android.R.drawable.btn_dialog);
                    sld.addState(new int[]{-android.R.attr.state_pressed}, closeButton);
                } catch (RuntimeException e) {
                    Log.e("TalsaVia", "Failed to load close button drawable", e);
                }

                ImageButton button = new ImageButton(this);
                button.setImageDrawable(sld);
                button.setBackgroundColor(0);
                button.setOnClickListener(new AdActivity$3(this));
                float scale = this.metrics.density;
                int right = (int) (0.0 * scale);
                int bottom = (int) (0.0 * scale);
                int W = (int) (50.0 * scale);
                RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(W, W);
                closeLayoutParams.setMargins(xOffset, yButton, right, bottom);
                layout.addView(button, closeLayoutParams);
            }
        }

        setContentView(layout);

        if (adType == AdType.ALERT) {
            final String title = alertTitle;
            final String callToAction = alertCallToAction;
            final String declineMessage = alertDeclineMessage;
            final String curl = clickUrl;
            final AlertAd.AlertAdListener alertListener = (AlertAd.AlertAdListener) listener;
            final AlertAd alertObject = alertAd;

            try {
                alertDialog = new AlertDialog.Builder(this)
                        .setPositiveButton(callToAction, new AdActivity$2(this, curl, alertObject, alertListener))
                        .setNegativeButton(declineMessage, new AdActivity$1(this, alertListener, alertObject))
                        .create();
                if (adView != null) {
                    alertDialog.setView(adView);
                }
                alertDialog.setCancelable(false);
                alertDialog.setTitle(title);
                alertDialog.show();
            } catch (Exception e) {
                if (null != alertListener) {
                    alertListener.onError(e.getMessage());
                }
                Log.e("TalsaVia", "An error occured while attempting to display AlertAd", e);
                finish();
            }
        } else if ((listener != null) && (listener instanceof InterstitialListener)) {
            AdListener startedListener = listener;
            Interstitial startedAd = interstitialAd;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if ((listener != null) && (listener instanceof InterstitialListener)) {
            AdListener startedListener = listener;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            outState.putString("com.talsavia.adType", adType.name());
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
            outState.putInt("com.talsavia.interstitial.adId", adId);
            outState.putDouble("com.talsavia.interstitial.adCPC", adCpc);
            outState.putString("com.talsavia.interstitial.clickUrl", clickUrl);
            outState.putInt("com.sendroid.interstitial.backgroundColor", backgroundColor);
        } catch (Exception e) {
            Log.d("TalsaVia", "Exception encountered in AdActivity.onSaveInstanceState: " + e.getMessage());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public void finish() {
        if ((listener != null) && (listener instanceof InterstitialListener)) {
            AdListener dismissingListener = listener;
            Interstitial dismissingAd = interstitialAd;
        }
        super.finish();
        if ((listener != null) && (listener instanceof InterstitialListener)) {
            AdListener dismissedListener = listener;
            Interstitial dismissedAd = interstitialAd;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    protected enum AdType {
        ALERT,
        INTERSTITIAL,
        OFFERWALL,
        ADCONTENT
    }
}
