/*
 * Serves one temporary folder over HTTP through FolderServer, with recommend/index.json,
 * icons/<package>.png and apk/<package>.apk under it. The constructor creates the folder and
 * stores its recommend/ address in the default preferences. publish fills the folder for a list of
 * packages, and stop shuts the server down. The static helpers act on process-wide state that
 * outlives one test: the worker handlers, and the installed and failed package sets.
 */
package com.weldator.recommend;

import android.preference.PreferenceManager;

import com.weldator.stub.FolderServer;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The stand-in recommendation server of the tests: a folder of list JSON, icons and APK files. */
public final class RecommendServer {
	/**
	 * Root of the served tree. Tests write or delete files here directly to change what the server
	 * returns.
	 */
	public final File folder;
	public final FolderServer server;

	public RecommendServer() throws IOException {
		folder = Files.createTempDirectory("recommend").toFile();
		server = new FolderServer(folder);
		// Written on every construction, so each test's new server and port replace the address
		// stored by the test before it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("recommend_server_url", server.url("recommend/")).commit();
		new File(folder, "recommend").mkdirs();
		new File(folder, "icons").mkdirs();
		new File(folder, "apk").mkdirs();
	}

	/** Serves a list of the given packages, with an icon and an APK of size apkSize each. */
	public void publish(int apkSize, String... packages) throws IOException {
		StringBuilder json = new StringBuilder("{\"apps\":{");
		for (int i = 0; i < packages.length; i++) {
			String pkg = packages[i];
			String name = "App" + pkg.substring(pkg.lastIndexOf('.') + 1);
			BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			image.getGraphics().setColor(new Color(40 * i % 255, 120, 200));
			image.getGraphics().fillRect(0, 0, 96, 96);
			// Every icon is a 96×96 PNG, which tests compare against the cached bitmap's width.
			ImageIO.write(image, "png", new File(folder, "icons/" + pkg + ".png"));
			FileOutputStream apk = new FileOutputStream(new File(folder, "apk/" + pkg + ".apk"));
			apk.write(new byte[apkSize]);
			apk.close();
			json.append(i > 0 ? "," : "").append('"').append(i + 1).append("\":{")
					.append("\"packageName\":\"").append(pkg).append("\",")
					.append("\"title\":\"").append(name).append("\",\"name\":\"").append(name)
					.append("\",\"gameName\":\"").append(name).append("\",")
					.append("\"category\":\"Game\",\"countries\":\"US,GB,CN\",")
					.append("\"description\":\"About ").append(name).append("\",\"payout\":\"0\",")
					.append("\"iconUrl\":\"").append(server.url("icons/" + pkg + ".png")).append("\",")
					.append("\"downloadUrl\":\"").append(server.url("apk/" + pkg + ".apk")).append("\",")
					.append("\"url\":\"").append(server.url("apk/" + pkg + ".apk")).append("\"}");
		}
		json.append("}}");
		FileOutputStream out = new FileOutputStream(new File(folder, "recommend/index.json"));
		out.write(json.toString().getBytes("UTF-8"));
		out.close();
	}

	public void stop() {
		server.stop();
	}

	/**
	 * Lets the recommendations' worker (one thread for the whole test run) finish its task and drops
	 * what is queued, and lets the download service's worker run what a test queued, so that no task
	 * of a test runs while Robolectric is between tests.
	 */
	public static void quietWorker() {
		android.os.Handler worker = RecommendManager.handler;
		if (worker != null) {
			// Queued messages are dropped first, so drain only waits for the task that is already
			// running.
			worker.removeCallbacksAndMessages(null);
			drain(worker);
		}
		worker = org.robolectric.util.ReflectionHelpers.getStaticField(
				com.weldator.recommend.download.service.DownloadService.class, "workerHandler");
		if (worker != null) {
			drain(worker);
		}
	}

	/** Forgets the packages that a test marked installed or failed, which the process keeps. */
	public static void forgetMarkedPackages() {
		RecommendLoader.clearInstalledPackages();
		RecommendLoader.clearFailedPackages();
	}

	/**
	 * A Handler runs posted tasks in order, so once this marker has run, every task posted before
	 * it has finished. The wait gives up after 30 s rather than hang the test run, and an
	 * interrupt is passed on by restoring the thread's flag.
	 */
	private static void drain(android.os.Handler worker) {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		worker.post(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		try {
			done.await(30, java.util.concurrent.TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
