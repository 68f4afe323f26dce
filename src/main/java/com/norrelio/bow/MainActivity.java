package com.norrelio.bow;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.talsavia.AlertAd;
import com.talsavia.Interstitial;
import com.talsavia.Offerwall;

// The launcher: runs the game and serves its platform services on the UI thread.
public final class MainActivity extends AndroidApplication implements Platform {
	
	/**
	 * Carried in arg1, so one service can be asked for in two ways.
	 */
	private static final int REQUESTED = 0, STARTED = 1;
	
	// what = the service's ordinal, arg1 = REQUESTED or STARTED
	private final Handler services = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			// A number outside the enum's range throws here, on the UI thread.
			switch (BowGame.ServiceType.values()[msg.what]) {
			case AIRPUSH_SMARTWALL:
				// the SmartWall button asks for an interstitial; opening the picker starts the offerwall
				Interstitial ad = (msg.arg1 == STARTED) ? new Offerwall(MainActivity.this, getPackageName()) : new Interstitial(MainActivity.this, getPackageName());
				ad.show();
				break;
			case NETWORK_CONNECTION:
				NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					Toast.makeText(MainActivity.this, "No network connection", Toast.LENGTH_LONG).show();
				}
				break;
			case TAPCONTEXT:
				new AlertAd(MainActivity.this, getPackageName()).show();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new BowGame(this), false);
	}
	
	public void requestService(int service) {
		// Posting to the main looper runs the service on the UI thread, whichever thread calls
		// this.
		services.obtainMessage(service, REQUESTED, 0).sendToTarget();
	}
	
	public void startService(int service) {
		services.obtainMessage(service, STARTED, 0).sendToTarget();
	}
	
	// keeps the best score so far and shows it
	public void reportScore(final float score) {
		// The preference write and the Toast run on the UI thread; reportScore itself only queues
		// them.
		runOnUiThread(new Runnable() {
			
			public void run() {
				SharedPreferences prefs = getSharedPreferences("bowScores", MODE_PRIVATE);
				// Fractions are dropped, so 49.9 scores as 49, and the stored best only ever
				// rises.
				int best = Math.max((int) score, prefs.getInt("best", 0));
				// commit writes before returning, so the Toast shows the value already stored.
				prefs.edit().putInt("best", best).commit();
				Toast.makeText(MainActivity.this, "Score " + (int) score + ", best " + best, Toast.LENGTH_LONG).show();
			}
		});
	}
}
