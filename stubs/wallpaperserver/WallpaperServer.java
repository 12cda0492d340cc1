/*
 * Stand-in for the wallpaper server: serves a folder over HTTP on this machine. A path ending in
 * "list" gets the names in the folder, one a line, in order; one ending in a file's name gets that
 * file; anything else, such as a link to no file, or any path while the folder is missing, gets
 * 404.
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperServer {

	private final HttpServer mServer;

	public WallpaperServer(final File folder, int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", (HttpExchange exchange) -> {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String[] files = folder.list();
			byte[] body = null;
			if (files != null && name.equals("list")) {
				Arrays.sort(files);
				body = String.join("\n", files).getBytes(StandardCharsets.UTF_8);
			} else if (new File(folder, name).isFile()) {
				body = Files.readAllBytes(new File(folder, name).toPath());
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}
}
