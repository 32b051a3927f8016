// Stand-in for the analytics tracker (the real SDK is not served here): send logs the hit's fields.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
	private final String propertyId;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", propertyId + " " + hit);
	}
}
