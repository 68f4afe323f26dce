/*
 * An Interstitial that requests the banner URL and is shown as an offerwall.
 */
package com.talsavia;

import android.content.Context;

public final class Offerwall extends Interstitial {

    public Offerwall(Context context, String appId) {
        super(context, appId);
        offerwall = true;
    }
}
