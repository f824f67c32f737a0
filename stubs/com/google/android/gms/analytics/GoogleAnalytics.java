/*
 * A plain stand-in for Google Analytics (play-services-analytics), which no registry here serves.
 * It sends nothing: each report is only written to the log under the tag "GoogleAnalytics".
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Keeps one lazily made shared instance; getInstance ignores the context, which Google Analytics
 * uses.
 */
public class GoogleAnalytics {
	private static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void reportActivityStart(Activity activity) {
		Log.i(TAG, "activity start: " + activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i(TAG, "activity stop: " + activity.getClass().getName());
	}
}
