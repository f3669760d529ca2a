package com.cyvonia.fp.android.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.Canvas;
import android.view.View;

import com.cyvonia.fp.android.phone.home.activity.FPActivity;
import com.cyvonia.fp.android.phone.home.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the stub server, starts the app from FPActivity under
 * Robolectric as the user -Dfp.user names, shows the 功能 grid (-Dfp.tab=home: the 首页 screen the
 * start opens) or the menu entry whose tag -Dfp.open names, and saves the screen to
 * target/start.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void start() throws Exception {
		FPActivity activity = app.start(System.getProperty("fp.user", "u_county"));
		Activity shown = activity;
		if (System.getProperty("fp.open") != null) {
			Intent intent = AppRule.openMenu(activity, Integer.parseInt(System.getProperty("fp.open")));
			shown = AppRule.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} else if ("home".equals(System.getProperty("fp.tab"))) {
			shown = AppRule.launch(HomeActivity.class, app.homeIntent);
		}
		long end = System.currentTimeMillis() + 3000;
		AppRule.waitFor(() -> System.currentTimeMillis() > end);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png");
	}
}
