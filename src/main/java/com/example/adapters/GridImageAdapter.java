/*
 * Shows a list of image URLs in a grid and places an ad cell after every five images, so every
 * sixth cell (positions 5, 11, 17…) is an ad. getCount, getItem and getView all use the same
 * mapping from a grid position to an image index: position minus (position + 1) / 6. Native ads
 * are requested once in the constructor and stored in nativeAdsList when the callback arrives.
 * Until then that list is empty and ad cells show no ad data. When an image fails to load, its URL
 * is removed from the shared list and the grid is redrawn, which moves every later cell back one
 * place.
 */
package com.example.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.ImageViewUtil;
import com.icegreen.tuesday.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.Random;

public class GridImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; the failure listener removes entries from it.
	 */
	private ArrayList<String> mImages;
	private StartAppNativeAd startAppNativeAd;
	private NativeAdPreferences nativePrefs;
	private AdEventListener nativeAdListener;
	/**
	 * Starts empty so getView can check its size before any ad arrives; the receive callback
	 * replaces it with a new list.
	 */
	private ArrayList<NativeAdDetails> nativeAdsList = new ArrayList<>();
	public GridImageAdapter(Context context, ArrayList<String> images) {
		mContext = context;
		mImages = images;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//Start App adapter
		//Load Ad List
		startAppNativeAd = new StartAppNativeAd(context);
		// Asks for three ads and has their bitmaps downloaded, so getImageBitmap in getView has an
		// image to show.
		nativePrefs = new NativeAdPreferences()
				.setAdsNumber(3)
				.setAutoBitmapDownload(true)
				.setPrimaryImageSize(2);

		nativeAdListener = new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				// Ad is ready to be shown
				Log.e("Ad received", "ad received");
				// Replaces the list when the ads arrive; cells bound before this stay without ad
				// data until they are bound again.
				nativeAdsList = startAppNativeAd.getNativeAds();    // get NativeAds list
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}

		};
		startAppNativeAd.loadAd(nativePrefs, nativeAdListener);
		//End StartApp initialize
	}

	@Override
	public int getCount() {

		// one ad cell for every five images
		int count;
        if(mImages != null)
		{
			count = mImages.size();
			// Adds one ad cell per full five images. For example, 11 images give 13 cells, with ads
			// at 5 and 11.
			count = count + count/5;
		}else
			count = 0;
		return count;
	}


	@Override
	public Object getItem(int position) {
		// Returns null for ad cells. For image cells the index is shifted by the number of ad
		// cells before it, e.g. position 12 gives 12 - 13/6 = 10.
		return (position + 1) % 6 != 0 ? mImages.get(position - (position + 1) / 6) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled views can come from either kind of cell, so both branches below set the
		// visibility of the image and of the ad layout.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.grid_image, parent, false);

			holder = new ViewHolder();
			holder.mImage = convertView.findViewById(R.id.grid_image);
			holder.imageView = convertView.findViewById(R.id.imageView);
			holder.textView_title = convertView.findViewById(R.id.textView_title);
			holder.textView_desc = convertView.findViewById(R.id.textView_desc);
			holder.linearLayout = convertView.findViewById(R.id.ll_Ad);
			convertView.setTag(holder);
		}

		else
			holder = (ViewHolder) convertView.getTag();
		// Same test as getItem: positions 5, 11, 17… are ad cells.
		if((position+1) % 6 == 0) {
			holder.mImage.setVisibility(View.GONE);
			holder.linearLayout.setVisibility(View.VISIBLE);
			// Bind data from a randomly chosen native ad
			if(nativeAdsList.size() > 0) {
				Random rand = new Random();
				// An ad is picked again each time the cell is bound, so scrolling back can show a
				// different ad and sends one more impression.
				int adIndex = rand.nextInt(nativeAdsList.size());
				final NativeAdDetails nativeAd = nativeAdsList.get(adIndex);
				holder.textView_title.setText(nativeAd.getTitle());
				holder.textView_desc.setText(nativeAd.getDescription());
				holder.imageView.setImageBitmap(nativeAd.getImageBitmap());
				nativeAd.sendImpression(mContext);

				// The listener is replaced on every bind, so a click reports the ad shown most
				// recently in this view.
				holder.linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nativeAd.sendClick(mContext);
					}
				});
			}

		}else{
			// number of ad cells shown before this position
			int adsBefore = (position+1) / 6;
			holder.mImage.setVisibility(View.VISIBLE);
			holder.linearLayout.setVisibility(View.GONE);
			if(mImages != null)
			{
				// Position 7 is image 6, since one ad cell comes before it.
				ImageViewUtil.setImageWithImageLoader(holder.mImage, mContext, null, mImages.get(position - adsBefore), listener);
			}
		}
		return convertView;
	}

	private SimpleImageLoadingListener listener = new SimpleImageLoadingListener(){

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// Removes the first matching URL from the shared list; notifyDataSetChanged then calls
			// getCount again and remaps every position.
			mImages.remove(imageUri);
			notifyDataSetChanged();
		}
		
	};
	
	private class ViewHolder{
		public ImageView mImage,imageView;
		public TextView textView_title,textView_desc;
		public LinearLayout linearLayout;
	}
}
