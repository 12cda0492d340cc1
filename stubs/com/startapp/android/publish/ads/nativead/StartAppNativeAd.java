/*
 * Stand-in for the StartApp ad SDK's native ad loader (no ad network is reached here): a load
 * answers on the main thread with as many plain ads as were asked for.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

	private final ArrayList<NativeAdDetails> mNativeAds = new ArrayList<NativeAdDetails>();

	public StartAppNativeAd(Context context) {
	}

	public boolean loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mNativeAds.clear();
				for (int i = 1; i <= preferences.adsNumber; i++) {
					Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
					picture.eraseColor(Color.rgb(255, 160, 0));
					mNativeAds.add(new NativeAdDetails("Ad " + i, "A plain ad from the stand-in", picture));
				}
				listener.onReceiveAd(StartAppNativeAd.this);
			}
		});
		return true;
	}

	public ArrayList<NativeAdDetails> getNativeAds() {
		return mNativeAds;
	}
}
