package com.talsavia;

import android.app.Activity;
import android.content.Context;

final class AdActivity$2$1$1 implements Runnable {
    final AdActivity$2$1 outer;
    final AdWebView webView;
    final Context context;

    AdActivity$2$1$1(AdActivity$2$1 outer, AdWebView webView, Context context) {
        this.outer = outer;
        this.webView = webView;
        this.context = context;
    }

    @Override
    public final void run() {
        webView.setContext(null);
        ((Activity) context).finish();
    }
}
