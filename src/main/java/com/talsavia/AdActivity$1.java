package com.talsavia;

import android.content.DialogInterface;

final class AdActivity$1 implements DialogInterface.OnClickListener {
    final AdActivity activity;
    final AlertAd.AlertAdListener listener;
    final AlertAd alertAd;

    AdActivity$1(AdActivity activity, AlertAd.AlertAdListener alertListener, AlertAd alertAd) {
        this.activity = activity;
        this.listener = alertListener;
        this.alertAd = alertAd;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            AlertAd.AlertAdListener declinedListener = listener;
            AlertAd declinedAd = alertAd;
        }
        activity.finish();
    }
}
