/*
 * Performs a blocking HTTP GET and returns the response body as UTF-8 text; RequestTask calls
 * fetch off the UI thread and hands any exception thrown here to its listener as a failure.
 */
package com.talsavia;

import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

// Fetches the body of an ad response over HTTP.
final class RequestTaskImpl extends RequestTask {

    RequestTaskImpl(Listener listener) {
        super(listener);
    }

    @Override
    protected String fetch(String url) throws IOException {
        return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity(), "UTF-8");
    }
}
