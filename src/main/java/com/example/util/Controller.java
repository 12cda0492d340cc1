package com.example.util;

import com.example.models.WPImage;
import com.melvirex.Push;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Talks to the wallpaper server.
 */
public class Controller {

	/**
	 * Reads the list at Push.FILE_SERVE_ID: one image name a line, each resolved against the
	 * list's URL. A failed fetch, such as a 404, throws.
	 */
	public static WPImage fetchWPImage() throws IOException {
		URL list = new URL(Push.FILE_SERVE_ID);
		ArrayList<String> images = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(list.openStream(), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty())
					images.add(new URL(list, line.trim()).toString());
			}
		}
		return new WPImage(images);
	}
}
