package com.cyvonia.fp.android.phone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyvonia.fp.android.phone.base.common.ArgsSpace;
import com.cyvonia.fp.android.phone.home.activity.FPActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stub server, starts the app from FPActivity under
 * Robolectric as the user -Dfp.user names, opens the tab -Dfp.tab names (home or function) and
 * saves the screen to target/start.png. Its name keeps it out of the test run.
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
		activity.selectTab("home".equals(System.getProperty("fp.tab")) ? ArgsSpace.HOME : ArgsSpace.FUNCTION);
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png");
	}
}
