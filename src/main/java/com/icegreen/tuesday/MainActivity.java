/*
 * Main screen that shows the wallpaper list in a grid with ad cells, and shows startup and banner
 * ads. onCreate shows a splash dialog and starts SyncData, which fetches the list in the
 * background. SyncData then builds the adapter; on the first load it also keeps a copy in
 * mWPImageFirst for searching. Menu actions shuffle, sort, filter or reload mWPImage and set a new
 * GridImageAdapter each time. A click on an image cell maps the grid position back to the image
 * index and opens the full-screen gallery. Lifecycle methods forward each event to Chartboost and
 * to the banner view.
 */
package com.icegreen.tuesday;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.chartboost.sdk.Chartboost;
import com.example.adapters.GridImageAdapter;
import com.example.models.WPImage;
import com.example.util.Controller;
import com.example.util.DialogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String PARC_WPIMAGE = "wallpaper.WPImage";
	public static final String PARC_POSITION = "wallpaper.Position";


	//google admob
	private AdView mAdView;
	private InterstitialAd interstitial;
	
	/**
	 * Starts as an empty list so menu actions used before the first fetch work on nothing instead
	 * of on null.
	 */
	private WPImage mWPImage = new WPImage(new ArrayList<String>());
	/**
	 * Unfiltered copy made only after the first load; search always filters from it, so each
	 * search starts from the whole list rather than narrowing the previous result.
	 */
	private ArrayList<String> mWPImageFirst = new ArrayList<String>();
	private SyncData mSyncData;
	/**
	 * Back press needs two presses to exit; any menu selection resets it, so an action between the
	 * presses asks again.
	 */
	private boolean mShouldFinish = false;
	private CharSequence mTitle;
	private Dialog mSplashScreenDialog;
	private DialogUtils dialog;
	protected GridView grid;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// The splash dialog stays up until the first SyncData result arrives or the user cancels
		// it.
		showSplashScreen();
		//Chartboost Start
		chartboost_Start();
		mAdView = findViewById(R.id.main_activity_ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		getActionBar().setDisplayShowHomeEnabled(false);
		grid = findViewById(R.id.grid);
		mSyncData = new SyncData();
		dialog = new DialogUtils(this);

		// Started without a progress dialog, so onPostExecute takes the first-load branch.
		mSyncData.execute();
		grid.setOnItemClickListener(this);

		// initial interstitial ad
		AdsRequestInterstitial_Inicial();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mShouldFinish = false;
		Dialog progressDialog;
		switch (item.getItemId()) {

		case R.id.random:

			progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
			// add all images into one ArrayList object.
			ArrayList<String> al = new ArrayList<String>();
			// Shuffles a new copy and stores it, unlike the sort cases, which sort the stored list
			// in place.
			for (String st : mWPImage.getImages()) {
				al.add(st);
			}
			// shuffle the images
			Collections.shuffle(al);
			mWPImage.setImages(al);
			// The cast needs getImages to return an ArrayList, or a ClassCastException is thrown;
			// the same holds below.
			grid.setAdapter(new GridImageAdapter(this, (ArrayList<String>) mWPImage.getImages()));
			progressDialog.dismiss();
			return true;

		case R.id.sort_up:
			progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));

			Collections.sort(mWPImage.getImages());
			grid.setAdapter(new GridImageAdapter(this, (ArrayList<String>) mWPImage.getImages()));
			progressDialog.dismiss();
			return true;

		case R.id.sort_down:

			progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
			Collections.sort(mWPImage.getImages(), Collections.reverseOrder());
			grid.setAdapter(new GridImageAdapter(this, (ArrayList<String>) mWPImage.getImages()));
			progressDialog.dismiss();

			return true;

		case R.id.action_refresh:
			refresh();
			return true;

		case R.id.action_search:
			dialog.showDialog();			
			return true;


		case R.id.go_to_site:
			Intent openSite = new Intent(this, WebViewActivity.class);
			startActivity(openSite);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		if (!mShouldFinish) {
			makeToast(R.string.confirm_exit);
			mShouldFinish = true;
		} else
			super.onBackPressed();
	}

	public void refresh() {
		Dialog progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
		// Passing a dialog makes onPostExecute take the refresh branch, so mWPImageFirst keeps the
		// first load's list and search still filters that one.
		mSyncData = new SyncData(progressDialog);
		mSyncData.execute();
	}

	public void search(String result) {
		Dialog progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
		progressDialog.show();
		// Both sides are upper-cased for a case-insensitive substring match; an empty query
		// matches every image.
		String text = result.toUpperCase();
		ArrayList<String> al = new ArrayList<String>();
		for(String st:mWPImageFirst)
		{
			if(st.toUpperCase().contains(text))
				al.add(st);
		}
		mWPImage.setImages(al);
		GridImageAdapter adapter = new GridImageAdapter(MainActivity.this, (ArrayList<String>) mWPImage.getImages());
		grid.setAdapter(adapter);
		progressDialog.dismiss();
	}

	protected void setGridAdapter(int position) {
		throw new RuntimeException("Override this method in your class.");
	}

	private class SyncData extends AsyncTask<Void, Void, Integer> {

		Dialog progressDialog;
		public SyncData() {
		}

		public SyncData(Dialog progressDialog) {
			this.progressDialog = progressDialog;
			this.progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Replaces mWPImage on the background thread; the grid keeps its old adapter until
				// onPostExecute sets a new one.
				mWPImage = Controller.fetchWPImage();
			} catch (IOException e) {
				e.printStackTrace();
				// -1 marks failure and 1 success; onPostExecute checks only for 1.
				return -1;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) { 

			if(result == 1)
			{
				// A null dialog means the run started in onCreate, so it is the first load.
				if(progressDialog == null)
				{
					// keep a copy of the original image list for searching
					mWPImageFirst = new ArrayList<String>();
					for(String st:mWPImage.getImages())
					{
						mWPImageFirst.add(st);
					}

					// Blocks the UI thread for 1.5 s before the splash is closed.
					SystemClock.sleep(1500);
					hideSplashScreen();
				}
				else
				{
					progressDialog.dismiss();
				}
				GridImageAdapter adapter = new GridImageAdapter(MainActivity.this, (ArrayList<String>) mWPImage.getImages());
				grid.setAdapter(adapter);
			}
			else
			{
				if(progressDialog != null)
					progressDialog.dismiss();
				showToast(R.string.error);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void setTitle(CharSequence title) 
	{
		mTitle = title;
		// HONEYCOMB is API 11, the first level with getActionBar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getActionBar().setTitle(mTitle);
		else
			super.setTitle(mTitle);
	}

	@Override
    public void onStart()
    {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Chartboost.onDestroy(this);
		// Stops a fetch still running so onPostExecute does not touch the destroyed activity.
		if(mSyncData != null)
			mSyncData.cancel(true);
		if (mAdView != null) {
			mAdView.destroy();
		}
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Chartboost.onResume(this);
		if (mAdView != null) {
			mAdView.resume();
		}
    }

    @Override
    public void onPause()
    {
		// Pauses the banner before super.onPause, the reverse of onResume, which resumes it after
		// super.onResume.
		if (mAdView != null) {
			mAdView.pause();
		}
        super.onPause();
        Chartboost.onPause(this);
    }


	private void showSplashScreen()
	{
		mSplashScreenDialog = new Dialog(this, R.style.SplashScreenStyle);
		mSplashScreenDialog.setContentView(R.layout.splash_screen);
		mSplashScreenDialog.show();
		// Cancelling the splash (back press) closes the activity.
		mSplashScreenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

	public void hideSplashScreen()
	{
		if(mSplashScreenDialog != null)
		{
			mSplashScreenDialog.dismiss();
			mSplashScreenDialog = null;
		}
		mSyncData = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// every sixth cell of the grid is an ad, which is not an image
		if((position + 1) % 6 != 0)
		{
			Intent i = new Intent(MainActivity.this, FullScreenGalleryActivity.class);
			i.putExtra(PARC_WPIMAGE, mWPImage);
			// Same mapping as the adapter: position 7 sends index 7 - 8/6 = 6.
			i.putExtra(PARC_POSITION, position - ((position + 1) / 6));
			startActivity(i);
		}
	}

	public void chartboost_Start() {
		Chartboost.startWithAppId(this,getString(R.string.chartboost_App_Id), getString(R.string.chartboost_App_Signature));
		Chartboost.onCreate(this);
		// Asks for the "Default" interstitial in onCreate, before AdsRequestInterstitial_Inicial
		// can show it.
		Chartboost.cacheInterstitial("Default");

	}
	public void chartboost_Interstitial()
	{
		Chartboost.showInterstitial("Default");

	}
	public void Admob_Start() {
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		// The same resource is read for every request; each call makes a new InterstitialAd.
		interstitial.setAdUnitId((String) getResources().getText(R.string.ADMOD_INTERSTICIAL_INICIAL));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	public void Admob_Interstitial()
	{
		Admob_Start();
		// The interstitial is shown only if it has loaded when the 9 s countdown ends. The dialog
		// is dismissed when the ad closes or fails to load, or when it has not loaded by then.
		final Dialog progressDialog = ProgressDialog.show(this, "", getString(R.string.loadingad));
		// give the interstitial time to load before showing it
		new CountDownTimer(9000, 500) {

			public void onTick(long millisUntilFinished) {
				interstitial.isLoaded();
			}

			// The ad is shown only if it is loaded at the moment the timer ends; it is not shown
			// when loading finishes later.
			public void onFinish() {
				if(interstitial.isLoaded())
				{
					interstitial.show();
				}
				else
					progressDialog.dismiss();
			}
		}.start();
		// Set after the timer starts, but still well before it ends, so the close or failure
		// callback can dismiss the dialog.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				progressDialog.dismiss();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				progressDialog.dismiss();
			}
		});
	}
	public void StartApp_Ads() {
		// Initialises the SDK just before showing its ad, so this path works without any earlier
		// setup.
		StartAppSDK.init(this, getString(R.string.startapp_app_id), true);
		StartAppAd.showAd(this);
	}

	public static boolean getRandomBoolean() {
		return Math.random() < 0.5;
	}

	public void AdsRequestInterstitial_Inicial()
	{
		// Picks the startup ad from a string resource: "1" AdMob, "2" Chartboost, "3" StartApp,
		// and "0" a random choice between AdMob and Chartboost; any other value shows nothing.
		String string_quantidade_anunciantes = getString(R.string.inicial_anunciantes);
		if(string_quantidade_anunciantes.equals("1")) {
			Admob_Interstitial();
		}else if (string_quantidade_anunciantes.equals("2")) {
			chartboost_Interstitial();
		}else if(string_quantidade_anunciantes.equals("3")) {
			StartApp_Ads();
		}else if(string_quantidade_anunciantes.equals("0")){
			// getRandomBoolean returns true about half the time; false chooses AdMob.
			if(!getRandomBoolean()){
				Admob_Interstitial();
			}else{
				chartboost_Interstitial();
			}
		}
	}
}
