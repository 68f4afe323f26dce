// Page engine stand-in: Robolectric's WebView loads no page and calls no WebViewClient method. This shadow
// makes every WebView report each load as started and finished on the main looper, so the ad SDK's own
// WebViewClient runs unchanged. Registered in robolectric.properties.
package phone;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebPages extends ShadowWebView {
	@Implementation
	@Override
	protected void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
		// Android calls these on each page load, not when the client is set.
		performSuccessfulPageLoadClientCallbacks();
	}
}
