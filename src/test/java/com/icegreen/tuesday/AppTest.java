/*
 * Drives the whole app through Robolectric. Each test serves a temporary folder of copies of one
 * picture over HTTP, on the port that the app's list URL names, launches Push and builds
 * MainActivity from the intent that Push records. It then works menus and clicks and reads the
 * grid back through the loader's per-view URIs. Serving must come before launch, because
 * MainActivity fetches the list as soon as it is set up. The server field and the ad counters
 * outlive a single call, so @After stops the server and ad tests compare counters against values
 * read first.
 */
package com.icegreen.tuesday;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.android.gms.ads.*;
import com.melvirex.Push;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import wallpaperserver.WallpaperServer;

/**
 * Runs each job as the host would: the stand-in wallpaper server serves a folder, Push is launched,
 * and the activity it starts is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Gives each test a fresh root folder that is removed afterwards, so served files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private WallpaperServer server;

	/** Lets the picture loads in flight end while the server still answers, so none fails later. */
	@After
	public void stopServer() throws InterruptedException {
		ImageLoader.getInstance().stop();
		Thread.sleep(200);
		if (server != null)
			server.stop();
	}

	/**
	 * The port comes from the app's own file_serve resource, so the server answers wherever the
	 * app fetches its list, whatever port that URL names.
	 */
	static WallpaperServer serve(File folder) throws Exception {
		String list = RuntimeEnvironment.getApplication().getString(R.string.file_serve);
		return new WallpaperServer(folder, new URL(list).getPort());
	}

	/** Launches Push, starts the activity that it hands on to, and lets the first load end. */
	static ActivityController<MainActivity> launch() throws InterruptedException {
		Push push = Robolectric.buildActivity(Push.class).setup().get();
		// Push starts MainActivity only after a delay, so 500 ms of main-looper time is run to let
		// that start happen.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(push).getNextStartedActivity();
		// Robolectric records the started intent instead of starting the activity, so the activity
		// is built from that intent here.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// Either outcome ends the wait: an adapter means the list loaded, and a toast means the
		// fetch failed, as failedFetchShowsErrorAndLeavesGridEmpty expects.
		waitFor(() -> main.get().grid.getAdapter() != null || ShadowToast.getLatestToast() != null);
		return main;
	}

	/** Runs the main looper until done holds, while background threads work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 s with "timed out". Each pass sleeps 20 ms and then runs the tasks
		// that background threads posted to the main looper.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The file name of the picture that an image view was last given. */
	static String shown(ImageView image) {
		String key = ImageLoader.getInstance().getLoadingUriForView(image);
		// The loader's key is the URI plus "_" and the view size, so for example
		// ".../a.png_480x800" gives "a.png"; cutting at the last '_' keeps names that contain '_'
		// intact.
		return key.substring(key.lastIndexOf('/') + 1, key.lastIndexOf('_'));
	}

	/** The picture of each image cell, in grid order, and "ad" for each ad cell. */
	static List<String> cells(GridView grid) {
		List<String> cells = new ArrayList<String>();
		for (int position = 0; position < grid.getAdapter().getCount(); position++) {
			// A null convertView makes every cell a freshly built view. Ad cells hide grid_image,
			// so visibility tells the two kinds apart.
			ImageView image = grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_image);
			cells.add(image.getVisibility() == View.VISIBLE ? shown(image) : "ad");
		}
		return cells;
	}

	/** Puts a copy of one of stubs/'s pictures in the served folder under each name. */
	private File add(String... names) throws Exception {
		File folder = new File(temp.getRoot(), "wallpapers");
		// mkdir returns false when the folder already exists, so add can be called again on a
		// running server, and add() with no names just returns the folder.
		folder.mkdir();
		for (String name : names)
			Files.copy(Paths.get("stubs/wallpapers/blue.png"), new File(folder, name).toPath());
		return folder;
	}

	private ActivityController<MainActivity> start(String... names) throws Exception {
		server = serve(add(names));
		return launch();
	}

	private static View content(Window window) {
		return ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void launchShowsSplashFillsStaticsAndStartsMainActivity() {
		Push push = Robolectric.buildActivity(Push.class).setup().get();
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		assertEquals(push.getString(R.string.app_name), text(content(splash.getWindow())));
		// The statics on Push are filled from resources during setup, before any MainActivity
		// exists.
		assertEquals(push.getString(R.string.file_serve), Push.FILE_SERVE_ID);
		assertEquals("com.icegreen.tuesday_" + push.getString(R.string.app_name) + "_v8s", Push.APP_ID);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
		assertTrue(push.isFinishing());

		Push other = Robolectric.buildActivity(Push.class).setup().get();
		// A second Push shows that backing out of its splash finishes the activity instead of
		// moving on.
		ShadowDialog.getLatestDialog().onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(other.isFinishing());
	}

	@Test
	public void gridShowsEveryImageWithAdCellsAndDropsPicturesThatFail() throws Exception {
		// Listed, but the server has no file for it.
		Files.createSymbolicLink(new File(add(), "0.png").toPath(), Paths.get("missing"));
		MainActivity main = start("a0.png", "a1.png", "a2.png", "a3.png", "a4.png", "a5.png", "a6.png", "a7.png",
				"a8.png", "a9.png").get();
		// MainActivity's splash, shown after Push's, lasted until the load ended.
		Dialog splash = ShadowDialog.getShownDialogs().get(1);
		assertEquals(main.getString(R.string.app_name), text(content(splash.getWindow())));
		assertFalse(splash.isShowing());

		// There are 11 listed names, and an ad follows every five images: 5+ad+5+ad+1 makes 13
		// cells. Dropping 0.png leaves 12, which is why the count must fall to 12.
		waitFor(() -> main.grid.getAdapter().getCount() == 12);
		assertEquals(asList("a0.png", "a1.png", "a2.png", "a3.png", "a4.png", "ad", "a5.png", "a6.png", "a7.png",
				"a8.png", "a9.png", "ad"), cells(main.grid));
	}

	@Test
	public void failedFetchShowsErrorAndLeavesGridEmpty() throws Exception {
		// The "none" folder is never created, so every path, including the list, gets 404 and the
		// fetch throws.
		server = serve(new File(temp.getRoot(), "none"));
		MainActivity main = launch().get();
		assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertNull(main.grid.getAdapter());
		// After a failed load, random must not throw, and a search still sets an adapter, which
		// has no cells.
		shadowOf(main).clickMenuItem(R.id.random);
		assertEquals(asList(), search(main, "a"));
	}

	@Test
	public void adCellsShowNativeAdsOnceTheyArriveAndReportClicks() throws Exception {
		MainActivity main = start("a.png", "b.png", "c.png", "d.png", "e.png").get();
		// A new adapter asks for ads; until they arrive its ad cell is visible and empty.
		shadowOf(main).clickMenuItem(R.id.sort_up);
		// With five images, position 5 is the ad cell.
		View cell = main.grid.getAdapter().getView(5, null, main.grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_Ad).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.grid_image).getVisibility());
		assertEquals("", text(cell.findViewById(R.id.textView_title)));

		// Runs the ad loader's posted answer, so the next getView binds the first ad and counts
		// one impression.
		ShadowLooper.idleMainLooper();
		// The counters are static and shared by every test, so the later checks compare against
		// values read here instead of against zero.
		int impressions = NativeAdDetails.impressions, clicks = NativeAdDetails.clicks;
		cell = main.grid.getAdapter().getView(5, null, main.grid);
		assertTrue(text(cell.findViewById(R.id.textView_title)).startsWith("Ad "));
		assertNotEquals("", text(cell.findViewById(R.id.textView_desc)));
		assertNotNull(((ImageView) cell.findViewById(R.id.imageView)).getDrawable());
		assertEquals(impressions + 1, NativeAdDetails.impressions);
		cell.findViewById(R.id.ll_Ad).performClick();
		assertEquals(clicks + 1, NativeAdDetails.clicks);
		// Position 4 is an image cell, so its ad layout stays hidden.
		cell = main.grid.getAdapter().getView(4, null, main.grid);
		assertEquals(View.GONE, cell.findViewById(R.id.ll_Ad).getVisibility());
	}

	@Test
	public void randomGivesGridAndGalleryOneNewOrder() throws Exception {
		MainActivity main = start("a.png", "b.png", "c.png", "d.png", "e.png", "f.png", "g.png", "h.png").get();
		List<String> before = cells(main.grid);
		shadowOf(main).clickMenuItem(R.id.random);
		List<String> shuffled = cells(main.grid);
		// With 8 names, a shuffle gives back the same order only once in 40320 tries.
		assertNotEquals(before, shuffled);

		// Position 0 is an image cell; the gallery intent must carry the list in the grid's new
		// order.
		main.grid.performItemClick(null, 0, 0);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		List<String> galleryNames = ((com.example.models.WPImage) gallery.getParcelableExtra(MainActivity.PARC_WPIMAGE))
				.getImages().stream().map(url -> url.substring(url.lastIndexOf('/') + 1)).collect(Collectors.toList());
		// remove drops only the first "ad", which is enough because 8 images give a single ad
		// cell, after the fifth.
		shuffled.remove("ad");
		assertEquals(shuffled, galleryNames);
		Collections.sort(shuffled);
		before.remove("ad");
		// The server lists names sorted, so before is already sorted, and equal sorted lists mean
		// the shuffle kept the same pictures.
		assertEquals(before, shuffled);
	}

	@Test
	public void sortDownThenUpOrdersNames() throws Exception {
		MainActivity main = start("b.png", "d.png", "a.png", "c.png").get();
		shadowOf(main).clickMenuItem(R.id.sort_down);
		assertEquals(asList("d.png", "c.png", "b.png", "a.png"), cells(main.grid));
		shadowOf(main).clickMenuItem(R.id.sort_up);
		assertEquals(asList("a.png", "b.png", "c.png", "d.png"), cells(main.grid));
	}

	@Test
	public void refreshReloadsTheListBehindAProgressDialog() throws Exception {
		MainActivity main = start("a.png", "b.png").get();
		// The file goes into the folder that is already served, so the next list fetch includes
		// c.png.
		add("c.png");
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		assertEquals(asList("a.png", "b.png", "c.png"), cells(main.grid));
		// With the server gone, the refresh fetch fails, yet its progress dialog must still close.
		server.stop();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		Dialog failed = ShadowDialog.getLatestDialog();
		waitFor(() -> !failed.isShowing());
	}

	private static List<String> search(MainActivity main, String text) {
		shadowOf(main).clickMenuItem(R.id.action_search);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work posted by the search run before the cells are read.
		ShadowLooper.idleMainLooper();
		return cells(main.grid);
	}

	@Test
	public void searchFiltersTheFirstLoadIgnoringCase() throws Exception {
		MainActivity main = start("Red1.png", "blue.png", "red2.png", "sky.png").get();
		// The match is case-insensitive on part of the name, and an empty text brings back the
		// whole first load.
		assertEquals(asList("Red1.png", "red2.png"), search(main, "RED"));
		assertEquals(asList("blue.png"), search(main, "blue"));
		assertEquals(asList("Red1.png", "blue.png", "red2.png", "sky.png"), search(main, ""));
	}

	@Test
	public void goToSiteShowsTheSite() throws Exception {
		MainActivity main = start("a.png").get();
		shadowOf(main).clickMenuItem(R.id.go_to_site);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity site = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(main.getString(R.string.webview), shadowOf((WebView) content(site.getWindow())).getLastLoadedUrl());
	}

	@Test
	public void tapOpensTheGalleryOnThatImageAndAdCellsOpenNothing() throws Exception {
		MainActivity main = start("a.png", "b.png", "c.png", "d.png", "e.png", "f.png", "g.png").get();
		// Seven images give cells a–e, an ad at 5, then f at 6 and g at 7, so position 5 opens
		// nothing and position 7 opens g.png.
		main.grid.performItemClick(null, 5, 5);
		assertNull(shadowOf(main).getNextStartedActivity());

		main.grid.performItemClick(null, 7, 7);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Created only, so that the loader still holds the picture that the view is given.
		Activity gallery = Robolectric.buildActivity(FullScreenGalleryActivity.class, intent).create().get();
		assertTrue((gallery.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ImageView image = (ImageView) content(gallery.getWindow());
		assertEquals("g.png", shown(image));
		image.performClick();
		// g.png is the last image, so (6+1) % 7 = 0 wraps around to a.png.
		assertEquals("a.png", shown(image));
		image.performClick();
		assertEquals("b.png", shown(image));
	}

	@Test
	public void backAsksFirstAndAgainAfterAMenuAction() throws Exception {
		MainActivity main = start("a.png").get();
		main.onBackPressed();
		assertEquals(main.getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
		// A menu action clears the first back press, so the next press asks again instead of
		// exiting.
		shadowOf(main).clickMenuItem(R.id.sort_up);
		ShadowToast.reset();
		main.onBackPressed();
		assertEquals(main.getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void setTitlePutsTheTitleOnTheActionBar() throws Exception {
		MainActivity main = start("a.png").get();
		main.setTitle("Blue");
		assertEquals("Blue", main.getActionBar().getTitle());
	}

	@Test
	public void bannerLoadsOnceAndFollowsTheActivity() throws Exception {
		ActivityController<MainActivity> controller = start("a.png");
		AdView banner = controller.get().findViewById(R.id.main_activity_ad_view);
		// Setup loads the banner exactly once, and each later lifecycle step is passed on to it.
		assertEquals(1, banner.requests);
		controller.pause();
		assertTrue(banner.paused);
		controller.resume();
		assertFalse(banner.paused);
		controller.pause().stop().destroy();
		assertTrue(banner.destroyed);
	}

	@Test
	public void admobInterstitialLoadingDialogClosesOnNoFill() throws Exception {
		MainActivity main = start("a.png").get();
		// The third dialog shown, after the two splashes, is the interstitial's loading dialog,
		// already closed by the no-fill answer.
		Dialog loading = ShadowDialog.getShownDialogs().get(2);
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		InterstitialAd.silent = true;
		main.Admob_Interstitial();
		loading = ShadowDialog.getLatestDialog();
		// With silent set the ad never answers, so only a delayed task can close the dialog; 9 s
		// of looper time runs any that fall due.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		// Resetting silent before the assertion means a failure cannot leave the flag set for
		// later tests.
		InterstitialAd.silent = false;
		assertFalse(loading.isShowing());
	}
}
