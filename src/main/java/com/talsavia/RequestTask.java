package com.talsavia;

import android.os.AsyncTask;

import java.io.IOException;

// Fetches a URL off the UI thread and hands the answer, or the failure, to its listener on the UI thread.
abstract class RequestTask extends AsyncTask<String, Void, Object> {

    interface Listener {
        void onResponse(String response);

        void onFailure(Throwable e);
    }

    private final Listener listener;

    RequestTask(Listener listener) {
        this.listener = listener;
    }

    protected abstract String fetch(String url) throws IOException;

    @Override
    protected final Object doInBackground(String... urls) {
        try {
            // Only the first URL is fetched; any further ones are ignored.
            return fetch(urls[0]);
        } catch (Exception e) {
            // Returned rather than thrown so that onPostExecute, on the UI thread, can pass it to
            // the listener.
            return e;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result's type tells failure from answer.
        if (result instanceof Throwable) {
            listener.onFailure((Throwable) result);
        } else {
            listener.onResponse((String) result);
        }
    }
}
