/*
 * Extends WebView to render ad HTML and report its progress to one listener. A private state goes
 * from NEW to LOADING when the first page starts, and from LOADING to SHOWN when that page
 * finishes, which fires onAdLoaded. It goes from SHOWN to CLICKED on the first navigation, which
 * fires onClicked. A store link or a load error sets it to DONE. Store links are handed to the
 * system in an ACTION_VIEW intent instead of loading inside the view, and JavaScript alerts are
 * confirmed without showing a dialog.
 */
package com.talsavia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public final class AdWebView extends WebView {

	public static final String[] SCHEME_PREFIXES = new String[] {
		"http://",
		"https://"
	};
	
	private enum LoadState {
		NEW,
		LOADING,
		SHOWN,
		CLICKED,
		DONE
	}

	/**
	 * Only the client's callbacks change this, and none of them ever moves it back to an earlier
	 * state.
	 */
	private LoadState state;
	private AdWebViewListener listener;
	private Context context;

	protected static interface AdWebViewListener {
		public void onAdLoaded();
		public void onClicked();
		public void onError(String error);
		public void onLeaveApp(AdWebView adWebView);
	}

	final private class AdWebViewClient extends WebViewClient {

		private Context context;

		public AdWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			Log.d("JaneTest", "shouldOverrideUrlLoading: "+url);
			
			// Only the first navigation after the page was shown counts as a click. Later
			// navigations find CLICKED and skip the listener.
			if (state == LoadState.SHOWN) {
				// mark ad as clicked... if not already done
				if (listener != null)
					listener.onClicked();
				
				state = LoadState.CLICKED;
			}
			// Play Store links are opened outside of this view
			
			boolean isPlayStoreUrl = url.startsWith("market://details?") ||
									url.startsWith("http://market.android.com/details?") ||
									url.startsWith("https://market.android.com/details?") || 
									url.startsWith("http://play.google.com/store/apps/details?") ||
									url.startsWith("https://play.google.com/store/apps/details?");
			// Returning true stops the WebView from loading the URL itself, and onLeaveApp runs
			// before the intent starts. Any other URL returns false and loads in place.
			if (isPlayStoreUrl) {
				if (listener != null) 
					listener.onLeaveApp(AdWebView.this);
				
				// Uses the context passed to the client when it was built, not the field that
				// setContext fills.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				state = LoadState.DONE;
				return true;
			}
			else
				return false;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {	
			super.onPageStarted(view, url, favicon);
			
			
			
			Log.d("TalsaVia", "onPageStarted: "+url);
			
			// mark ad as loading when page starts loading
			if (state == LoadState.NEW)
				state = LoadState.LOADING;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("TalsaVia", "onPageFinished: "+url);
			if (state == LoadState.LOADING) {
				// notify listener that ad has finished loading
				if (listener != null) 
					listener.onAdLoaded();

				state = LoadState.SHOWN;
			}
			else if (state == LoadState.CLICKED) {
				// A click that navigated inside the view ends up here, so the new page is
				// stretched to fill its parent on a black background.
				initLayout();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// notify listener of error
			if (listener != null) {
				String errStr = description + " (" + failingUrl + ")";
				listener.onError(errStr);
			}

			// Set even when there is no listener, so later page events leave the state unchanged.
			state = LoadState.DONE;
		}

	}

	// the client needs the context to start activities
	protected AdWebView(Context context) {
		super(context);
		
		this.setWebViewClient(new AdWebViewClient(context));
		// Confirming the alert at once lets the page's script carry on without any dialog
		// appearing.
		this.setWebChromeClient(new WebChromeClient() {
			@Override
		    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		    {
		      result.confirm();
		      return true;
		    }
		});
		
		state = LoadState.NEW;
		// The activity context stays null until setContext is called, and getActivityContext
		// returns null before then.
		this.context = null;
	}

	protected void setContext(Context context) {
		this.context = context;
	}
	
	public Context getActivityContext() {
		return context;
	}
	
	protected void loadAdHtml(String html) {
		// The fixed base URL gives relative links in the HTML an http origin. about:blank is the
		// history URL.
		super.loadDataWithBaseURL("http://push.example", html, "text/html", "UTF-8", "about:blank");
	}

	protected void initLayout() {
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.requestLayout();
		this.setBackgroundColor(Color.BLACK);
	}

	protected void setListener(AdWebViewListener listener) {
		this.listener = listener;
	}

}
