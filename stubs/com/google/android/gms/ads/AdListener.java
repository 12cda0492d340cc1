/*
 * Stand-in for Google Mobile Ads' ad listener (no ad network is reached here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
