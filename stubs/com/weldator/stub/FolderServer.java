// Stand-in for the outside servers the app names (the recommendation list with its icons and APK
// files, and the like): a small HTTP server on 127.0.0.1 that serves the files of a folder it is
// given. Runs and tests start it on a free port and point the app's server setting at it.
// GET and HEAD; "Range: bytes=N-" is answered with 206 and the rest of the file.
package com.weldator.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class FolderServer implements HttpHandler {
	private final File root;
	private final HttpServer server;
	/** Milliseconds to wait after each 8 KB of a file sent (0: none), so that a download lasts a while. */
	public volatile int chunkDelayMillis;

	/** Starts serving folder on a free port of 127.0.0.1. */
	public FolderServer(File folder) throws IOException {
		root = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address of a path under the folder, e.g. url("list.json"). */
	public String url(String path) {
		return "http://127.0.0.1:" + getPort() + "/" + path;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (file.isDirectory()) {
			file = new File(file, "index.json");
		}
		if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		long start = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Only the open form bytes=N- is read, so for a 1000-byte file bytes=400- gives 206 with
		// the last 600 bytes. A server that honours byte ranges would also answer bytes=0-99 with
		// 206, but here it and bytes=0- both give the whole file with 200.
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			start = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), file.length());
		}
		long length = file.length() - start;
		if (start > 0) {
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
		}
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(start > 0 ? 206 : 200, head ? -1 : (length == 0 ? -1 : length));
		if (!head && length > 0) {
			InputStream in = new FileInputStream(file);
			OutputStream out = exchange.getResponseBody();
			in.skip(start);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				if (chunkDelayMillis > 0) {
					try {
						Thread.sleep(chunkDelayMillis);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			in.close();
		}
		exchange.close();
	}

	/** Serves the folder given as first argument and prints the port. */
	public static void main(String[] args) throws IOException {
		FolderServer server = new FolderServer(new File(args.length > 0 ? args[0] : "."));
		System.out.println("serving " + server.root + " at " + server.url(""));
	}
}
