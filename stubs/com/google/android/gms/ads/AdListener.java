// Stand-in for the ad service's listener (the real SDK is not served here): only what MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}
}
