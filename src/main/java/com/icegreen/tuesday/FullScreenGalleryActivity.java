package com.icegreen.tuesday;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.models.WPImage;
import com.example.util.ImageViewUtil;

import java.util.List;

/**
 * Shows one image of the list full screen, opening on MainActivity.PARC_POSITION; a tap moves to
 * the next image, and after the last back to the first.
 */
public class FullScreenGalleryActivity extends Activity implements View.OnClickListener {

	private List<String> mImages;
	private int mPosition;
	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WPImage wpImage = getIntent().getParcelableExtra(MainActivity.PARC_WPIMAGE);
		mImages = wpImage.getImages();
		mPosition = getIntent().getIntExtra(MainActivity.PARC_POSITION, 0);
		mImage = new ImageView(this);
		mImage.setOnClickListener(this);
		setContentView(mImage);
		showImage();
	}

	@Override
	public void onClick(View v) {
		mPosition = (mPosition + 1) % mImages.size();
		showImage();
	}

	private void showImage() {
		ImageViewUtil.setImageWithImageLoader(mImage, this, null, mImages.get(mPosition), null);
	}
}
