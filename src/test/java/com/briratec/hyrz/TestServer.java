package com.briratec.hyrz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs the content server from stubs/ for the tests, on a free port that ServerApi reads through
 * -Dhyrz.host, and starts the app against it.
 */
public final class TestServer {

	private static int port;
	private static Process process;

	public static synchronized void start() throws Exception {
		if (port == 0) {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			System.setProperty("hyrz.host", "http://127.0.0.1:" + port);
		}
		if (process != null && process.isAlive()) {
			return;
		}
		process = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port))
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(50)) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
			}
		}
	}

	public static synchronized void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}

	/** Stops the content server and answers every request on its port with body instead. */
	public static HttpServer answerEverything(String body) throws Exception {
		stop();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static String get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + port + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Starts the app and lets it settle; tab is the bottom bar's tab to open. */
	public static <T extends Activity> T launch(Class<T> type, int tab) throws Exception {
		T activity = Robolectric.buildActivity(type).setup().get();
		activity.findViewById(tab).performClick();
		AppLauncher.settle(activity);
		return activity;
	}

	public static String screen(Activity activity) {
		return AppLauncher.texts(activity.getWindow().getDecorView()).toString();
	}

	/** Taps the view showing text, or the nearest of its parents that takes taps. */
	public static void tap(Activity activity, String text) {
		View view = find(activity, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	public static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
