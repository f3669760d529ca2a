package com.cyvonia.fp.android.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.os.Looper;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.bean.FucBean;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.home.activity.FPActivity;
import com.cyvonia.fp.stub.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts a stub server on a free loopback port, points the app's server setting at it, and starts
 * the app from FPActivity as a given user.
 */
public class AppRule extends ExternalResource {
	public StubServer stub;
	/** The 首页 screen the start opened. */
	public Intent homeIntent;

	@Override
	protected void before() throws Throwable {
		stub = StubServer.start();
		FPApp.getInstance().getSharedPreferences(ReqUrl.PREFS, Context.MODE_PRIVATE).edit()
				.putString(ReqUrl.KEY_SERVER, stub.baseUrl()).commit();
	}

	@Override
	protected void after() {
		stub.stop();
	}

	public FPActivity start(String userId) {
		FPApp.getInstance().getSharedPreferences(ReqUrl.PREFS, Context.MODE_PRIVATE).edit()
				.putString(FPApp.KEY_USER_ID, userId).commit();
		ActivityController<FPActivity> controller = Robolectric.buildActivity(FPActivity.class).setup();
		waitFor(() -> FPActivity.requestSuccess);
		homeIntent = shadowOf(controller.get()).getNextStartedActivity();
		return controller.get();
	}

	public Context context() {
		return FPApp.getInstance();
	}

	/** Taps the 功能 grid's entry of a menu tag and returns the Intent it starts. */
	public static Intent openMenu(FPActivity activity, int tag) {
		GridView grid = (GridView) activity.findViewById(R.id.fp_function_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((FucBean) grid.getAdapter().getItem(i)).getTag() == tag) {
				grid.performItemClick(null, i, i);
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no menu entry " + tag);
	}

	/** Starts the activity of an Intent and returns it. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
