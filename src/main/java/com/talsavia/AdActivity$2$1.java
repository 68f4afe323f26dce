package com.talsavia;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

final class AdActivity$2$1 implements AdWebView.AdWebViewListener {
    final AdActivity$2 outer;

    AdActivity$2$1(AdActivity$2 outer) {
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
        if (webView.getActivityContext() != null) {
            Context context = webView.getActivityContext();
            ((Activity) context).runOnUiThread(new AdActivity$2$1$1(this, webView, context));
        }
    }
}
