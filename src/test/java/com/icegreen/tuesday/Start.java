package com.icegreen.tuesday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import wallpaperserver.WallpaperServer;

/**
 * The app's start (README), kept out of the normal test run: the stand-in wallpaper server serves
 * stubs/wallpapers, the host launches Push, and once MainActivity's first load ends this prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		WallpaperServer server = AppTest.serve(new File("stubs/wallpapers"));
		try {
			MainActivity main = AppTest.launch().get();
			System.out.println("title: " + main.getActionBar().getTitle());
			if (main.grid.getAdapter() != null)
				System.out.println("grid cells: " + AppTest.cells(main.grid));
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
