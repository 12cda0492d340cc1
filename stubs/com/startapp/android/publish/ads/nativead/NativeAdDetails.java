/*
 * Stand-in for one of the StartApp ad SDK's native ads (no ad network is reached here): a title,
 * a description and a solid picture; impressions and clicks of all ads are only counted.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeAdDetails {

	public static int impressions, clicks;
	private final String mTitle, mDescription;
	private final Bitmap mImageBitmap;

	NativeAdDetails(String title, String description, Bitmap imageBitmap) {
		mTitle = title;
		mDescription = description;
		mImageBitmap = imageBitmap;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public Bitmap getImageBitmap() {
		return mImageBitmap;
	}

	public void sendImpression(Context context) {
		impressions++;
	}

	public void sendClick(Context context) {
		clicks++;
	}
}
