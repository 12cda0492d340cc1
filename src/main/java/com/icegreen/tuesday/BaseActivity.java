package com.icegreen.tuesday;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the app's activities: shows string resources as toasts.
 */
public class BaseActivity extends Activity {

	public void makeToast(int resId) {
		showToast(resId);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
