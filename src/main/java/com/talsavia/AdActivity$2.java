package com.talsavia;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class AdActivity$2 implements DialogInterface.OnClickListener {
    final AdActivity activity;
    final String url;
    final AlertAd alertAd;
    final AlertAd.AlertAdListener alertListener;

    AdActivity$2(AdActivity activity, String url, AlertAd alertAd, AlertAd.AlertAdListener alertListener) {
        this.activity = activity;
        this.url = url;
        this.alertAd = alertAd;
        this.alertListener = alertListener;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onClick(DialogInterface dialog, int which) {
        AdWebView webView = new AdWebView(activity);
        webView.setListener(new AdActivity$2$1(this));
        if (Build.VERSION.SDK_INT >= 7) {
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        Intent intent = new Intent(activity, AdActivity.class);
        Sharable webViewSharable = new Sharable(webView);
        Sharable adObjectSharable = new Sharable(alertAd);
        intent.putExtra("com.talsavia.interstitial.AdView", webViewSharable);
        intent.putExtra("com.talsavia.adObject", adObjectSharable);
        intent.putExtra("com.talsavia.interstitial.showclose", false);
        intent.putExtra("com.talsavia.adType", AdActivity.AdType.ADCONTENT.name());
        intent.putExtra("com.talsavia.interstitial.clickUrl", url);
        intent.putExtra("com.sendroid.interstitial.backgroundColor", 0);
        activity.startActivityForResult(intent, 32768);
        if (alertListener != null) {
            AlertAd.AlertAdListener clickedListener = alertListener;
            AlertAd clickedAd = alertAd;
        }
        activity.finish();
    }
}
