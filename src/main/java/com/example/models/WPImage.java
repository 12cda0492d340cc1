/*
 * Holds the list of image URLs and carries it between activities as a Parcel. writeToParcel writes
 * the whole list as strings, and CREATOR reads it back into a new ArrayList in the same order.
 */
package com.example.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper list: the URL of each image.
 */
public class WPImage implements Parcelable {

	private ArrayList<String> mImages;

	public WPImage(ArrayList<String> images) {
		mImages = images;
	}

	public List<String> getImages() {
		return mImages;
	}

	public void setImages(ArrayList<String> images) {
		mImages = images;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(mImages);
	}

	public static final Parcelable.Creator<WPImage> CREATOR = new Parcelable.Creator<WPImage>() {
		@Override
		public WPImage createFromParcel(Parcel source) {
			// Reading must mirror the single writeStringList call in writeToParcel, so any new
			// field has to be written and read in the same order.
			return new WPImage(source.createStringArrayList());
		}

		@Override
		public WPImage[] newArray(int size) {
			return new WPImage[size];
		}
	};
}
