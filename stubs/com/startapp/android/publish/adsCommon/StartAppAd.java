/*
 * Stand-in for the StartApp ad SDK's interstitial (no ad network is reached here): nothing is
 * shown.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	public static void showAd(Context context) {
	}
}
