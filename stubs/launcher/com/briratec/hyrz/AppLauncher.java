package com.briratec.hyrz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratec.hyrz.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of starting the app here, where Robolectric stands in for the device: it
 * launches MainActivity against the server named by -Dhyrz.host, lets the main looper run until
 * the replies are in, and for each tab of the bottom bar prints the texts that the screen shows
 * and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	private static final int[] TABS = {R.id.tab_news, R.id.tab_equip, R.id.tab_illustrated, R.id.tab_setting};

	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		File folder = new File("target/screens");
		folder.mkdirs();
		for (int i = 0; i < TABS.length; i++) {
			activity.findViewById(TABS[i]).performClick();
			settle(activity);
			System.out.println("== tab " + ((TextView) activity.findViewById(TABS[i])).getText());
			for (String text : texts(activity.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
			File png = new File(folder, "tab" + i + ".png");
			screenshot(activity, png);
			System.out.println("  -> " + png);
		}
	}

	/** Runs the main looper until the condition holds or ten seconds pass; says whether it held. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the main looper, drawing the screen as a device does each frame (which moves scrolls
	 * on), until the texts on screen have stayed the same for a second.
	 */
	public static void settle(Activity activity) throws InterruptedException {
		final String[] last = {""};
		final long[] since = {System.currentTimeMillis()};
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			activity.getWindow().getDecorView().draw(canvas);
			String now = texts(activity.getWindow().getDecorView()).toString();
			if (!now.equals(last[0]) || now.contains("加载中")) {
				last[0] = now;
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 1000;
		});
	}

	/** The texts of the text views that the screen shows inside view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
