/*
 * Shows a splash dialog at launch, fills the public static identifier strings from the package
 * name and string resources, and after a delay opens MainActivity and finishes. Other classes
 * reading these statics get resource values only once onCreate has run showSplashScreen, which
 * happens before the delayed launch is posted. Cancelling the dialog finishes this activity, and
 * the delayed task checks for that before launching.
 */
package com.melvirex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.icegreen.tuesday.MainActivity;
import com.icegreen.tuesday.R;

import org.apache.cordova.CordovaActivity;

public class Push extends CordovaActivity {

	/**
	 * Each field starts out holding its own name as text until showSplashScreen replaces it.
	 */
	public static String APP_ID = "APP_ID",
			WEB_SERVE_ID = "WEB_SERVE_ID", FILE_SERVE_ID = "FILE_SERVE_ID",
			SERVICE_ID = "SERVICE_ID", GCM_ID = "GCM_ID",GCM_ID_API="GCM_ID_API",PH_ID = "PH_ID",OS_ID="OS_ID",PPH_ID="PPH_ID",IDIOMA_ID="IDIOMA_ID";


	private Dialog mSplashScreenDialog;

	/**
	 * Delay in milliseconds between showing the splash and starting MainActivity.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 500;
	
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showSplashScreen();
		
		// Starts MainActivity after 500 ms, unless Back has closed the splash, and finishes this
		// activity so it leaves the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Push.this.isFinishing())
					return;
				Push.this.hideSplashScreen();
				Intent mainIntent = new Intent(Push.this, MainActivity.class);
				Push.this.startActivity(mainIntent);
				Push.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);

	}


	/**
	 * The statics are set before the dialog appears, so they hold resource values by the time the
	 * delayed task starts MainActivity.
	 */
	private void showSplashScreen() {
		// ATENCION VERSION

		APP_ID = getPackageName() + "_"
				+ (String) getResources().getText(R.string.app_name) + "_v8s";
		WEB_SERVE_ID = (String) getResources().getText(R.string.webview);
		FILE_SERVE_ID = (String) getResources().getText(R.string.file_serve);
		SERVICE_ID = (String) getResources().getText(R.string.service);
		
		GCM_ID = (String) getResources().getText(R.string.gcm);
		GCM_ID_API = (String) getResources().getText(R.string.id_app_gcm_api);
		// PH_ID is the only value here set from a literal rather than a resource.
		PH_ID = ".ph";
		OS_ID = (String) getResources().getText(R.string.os);
		PPH_ID = (String) getResources().getText(R.string.pph);
		IDIOMA_ID=(String) getResources().getText(R.string.file_serve_idioma);

		// Create and show the dialog.
		mSplashScreenDialog = new Dialog(Push.this, R.style.SplashScreenStyle);
		mSplashScreenDialog.setContentView(R.layout.splash_screen);
		mSplashScreenDialog.show();

		// Set up a listener for when the dialog is cancelled.
		mSplashScreenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Finishing here makes isFinishing true, so the delayed task in onCreate returns
				// without starting MainActivity.
				finish();
			}
		});

	}

	/**
	 * Clearing the field after dismissing makes a second call do nothing.
	 */
	public void hideSplashScreen() {
		if (mSplashScreenDialog != null) {
			mSplashScreenDialog.dismiss();
			mSplashScreenDialog = null;
		}
	}




}
