package com.talsavia;

// Receives the events of an ad.
public interface AdListener {

	// the ad failed: an error answer, a blank or broken answer, a failed request, or it could not be shown
	void onError(String error);
}
