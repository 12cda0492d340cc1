/*
 * Displays a URL's picture in an image view through the shared ImageLoader singleton. The first
 * call gives the loader a default configuration built from the application context.
 */
package com.example.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Shows pictures through Universal Image Loader, which is set up on first use.
 */
public class ImageViewUtil {

	public static void setImageWithImageLoader(ImageView imageView, Context context,
			DisplayImageOptions options, String url, ImageLoadingListener listener) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// init has to come before displayImage, and the check means later calls reuse the first
		// configuration instead of setting up the singleton again.
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		imageLoader.displayImage(url, imageView, options, listener);
	}
}
