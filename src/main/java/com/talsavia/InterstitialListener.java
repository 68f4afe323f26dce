/*
 * Listener type for interstitials that adds nothing to AdListener.
 */
package com.talsavia;

public interface InterstitialListener extends AdListener {

}
