/*
 * Stand-in for the Airpush ad SDK's Prm class, which no registry serves.
 * It shows no ads: each call the app makes is only logged, so a run shows it was reached.
 */
package com.thkiu.bvlhw140586;

import android.app.Activity;
import android.util.Log;

public class Prm {

	static final String TAG = "Prm";

	public Prm(Activity activity, Object listener, boolean caching) {
		Log.i(TAG, "Prm created for " + activity.getClass().getSimpleName());
	}

	public void runAppWall() {
		Log.i(TAG, "runAppWall");
	}

	public void runOverlayAd() {
		Log.i(TAG, "runOverlayAd");
	}

	public void runRichMediaInterstitialAd() {
		Log.i(TAG, "runRichMediaInterstitialAd");
	}
}
