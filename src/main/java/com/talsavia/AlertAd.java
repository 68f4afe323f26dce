/*
 * Fetches an alert-style ad in the background and shows it through AdActivity. The first show()
 * starts a request; onPostExecute parses the JSON reply and stores the title, call to action,
 * decline text and click URL. If the reply has HTML, that HTML is rendered in an AdWebView whose
 * load callback marks the ad as loaded. Once loaded, show() runs again if it was asked for earlier
 * and launches AdActivity with the stored fields. Errors from the server or from parsing reach the
 * listener's onError.
 */
package com.talsavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlertAd {

	public static interface AlertAdListener extends AdListener {
	}

	private AlertAdTask task;
	
	protected AdRequest requestBuilder;
	protected Context context;

	private AdWebView adView;

	private String title;
	private String callToAction;
	private String declineMessage;
	private String html;
	private String clickUrl;
	
	AlertAdListener listener;
	
	/**
	 * showWhenReady records that show() was called before loading finished. loaded switches show()
	 * from fetching to displaying.
	 */
	boolean showWhenReady;
	boolean loaded;
	
	public AlertAd(Context context, String appId) {
		this.context = context;
		loaded = false;
		requestBuilder = new AdRequest(appId);
	}
	
	public void show() {
		// Each call made before loading finishes starts a new request and drops any earlier view.
		if (!loaded) {
			showWhenReady = true;
			adView = null;
			
			task = new AlertAdTask(this);
			task.execute(0);
		}
		// already loaded
		else {		
			// The context must be an Activity. A failed cast or a failed launch falls into the
			// catch and is reported to the listener.
			try {
				Intent intent = new Intent(context, AdActivity.class);
				intent.putExtra("com.talsavia.adObject", new Sharable(this));
				if (listener != null)
					intent.putExtra("com.talsavia.interstitial.listener", new Sharable(listener));
				if (adView != null)
					intent.putExtra("com.talsavia.interstitial.AdView", new Sharable(adView));
				intent.putExtra("com.talsavia.adType", AdActivity.AdType.ALERT.name());
				intent.putExtra("com.talsavia.alert.title", title);
				intent.putExtra("com.talsavia.alert.callToAction", callToAction);
				intent.putExtra("com.talsavia.alert.declineMessage", declineMessage);
				intent.putExtra("com.talsavia.interstitial.clickUrl", clickUrl);
				intent.putExtra("com.sendroid.interstitial.backgroundColor", 0);
				
				// show interstitial
				((Activity) context).startActivityForResult(intent, 32768);
			} catch (Exception e) {
				
				if (listener != null)
					listener.onError(e.getMessage());
				
				Log.e("TalsaVia", "An error occurred while attempting to display AlertAd", e);
			}
		}
	}

	final class AlertAdTask extends AsyncTask<Integer, Integer, String> {

		AlertAd owner;

		/**
		 * Device parameters are added on the calling thread when the task is created, before the
		 * background fetch builds its URL.
		 */
		public AlertAdTask(AlertAd owner) {
			this.owner = owner;
			
			// set supplementary device params
			requestBuilder.addDeviceParams(context);
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the UI thread. An IOException from the fetch comes back as an error object
			// rather than being thrown.
			return fetchResponse();
		}
		
		@Override
		protected void onPostExecute(String response) {
			
			Log.d("TalsaVia", response);

			// For example, {"error":"no fill"} gives onError("no fill"), while {"type":"banner"}
			// gives "Not an alert ad: " followed by the whole reply.
			try {
				// try to parse the response; if this fails, than an error occurred (e.g. no ads)
				JSONObject jsonObject = new JSONObject(response);
				
				if (jsonObject.has("error")) {
					if (listener != null)
						listener.onError(jsonObject.getString("error"));
				}
				else if (!jsonObject.has("type") || !"alert".equals(jsonObject.getString("type"))) {
					if (listener != null) {
						listener.onError("Not an alert ad: " + response);
					}
				}
				else {
					// All four of these keys are required, and getString throws JSONException for
					// a missing one, which lands in the catch. Only html is optional.
					title = jsonObject.getString("adtitle");
					callToAction = jsonObject.getString("calltoaction");
					declineMessage = jsonObject.getString("declinestring");
					clickUrl = jsonObject.getString("clickurl");
					html = jsonObject.has("html") ? jsonObject.getString("html") : null;
		
					// With no HTML there is nothing to render, so the ad counts as loaded at once.
					if (html == null || "".equals(html)) {
						loaded = true;
						if (showWhenReady)
							show();
					}
					else {
						// With HTML, the ad is marked loaded only when the view's page finishes,
						// through onAdLoaded below.
						adView = new AdWebView(context);
						adView.setVerticalScrollBarEnabled(false);
						adView.setHorizontalScrollBarEnabled(false);
						adView.loadAdHtml(html);
						adView.setBackgroundColor(Color.TRANSPARENT);
						adView.getSettings().setDefaultTextEncodingName("utf-8");
						// Clicks and leaving the app only log here, and view errors are ignored.
						// The outer listener is never called from this object.
						adView.setListener(new AdWebView.AdWebViewListener(){
							public void onAdLoaded() {
								loaded = true;
								if (showWhenReady)
									show();
							}				
							public void onClicked() {
								if (listener != null)
									Log.d("TalsaVia", "AlertView clicked.");
							}				
							public void onError(String error) {
							}
							public void onLeaveApp(AdWebView adWebView) {
								if (listener != null)
									Log.d("TalsaVia", "AlertView leave app.");		
							}
						});
					}
					
				} // proper ad type
				
			} catch (JSONException e) {
				// A blank reply, or one that does not start with "{", is passed on as it is. A
				// reply that looks like JSON but failed to parse reports the parser's message
				// instead.
				String error = response;
				if (!("".equals(response) || response == null || !response.trim().startsWith("{"))) {
					error = e.getMessage();
				}
				if (listener != null) {
					listener.onError(error);
				}
			}

		}
		
	    private String fetchResponse() {
	    	
	    	String retVal = null;

			// build URL
			String url = requestBuilder.getAdContentUrl();

			Log.d("TalsaVia", url);

			try {
				// fetch response from server
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();

				InputStream is = httpEntity.getContent();
				BufferedInputStream bis = new BufferedInputStream(is, 8192);

				try {
					retVal = readStream(bis);
				} finally {
					bis.close();
					is.close();
				}

			} catch (IOException e) {
				// Wrapping the failure as an error object sends it through the same "error" branch
				// in onPostExecute.
				retVal = "{\"error\": \"" + e.getMessage() + "\"}";
			}
			
			return retVal;
	    }

	}

	/**
	 * Copies the stream in chunks of up to 8192 bytes until read returns -1. toString() then
	 * decodes the bytes with the platform's default charset.
	 */
	private static String readStream(BufferedInputStream bis) throws IOException {
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];

		int read;

		// the bytes are decoded once at the end, so a character split between two reads stays whole
		while ((read = bis.read(buffer)) != -1) {
			response.write(buffer, 0, read);
		}

		return response.toString();
	}
}
