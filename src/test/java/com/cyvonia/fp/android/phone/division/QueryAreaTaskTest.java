/*
 * Tests how QueryAreaTask syncs the division list. The task posts a stored version to the stub,
 * and the test records each Handler message's what value along with the rows in the local division
 * table. An anonymous subclass sets done in onPostExecute so that query() can wait until the task
 * has finished.
 */
package com.cyvonia.fp.android.phone.division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.division.task.QueryAreaTask;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryAreaTaskTest {
	@Rule
	public AppRule app = new AppRule();

	private final List<Integer> messages = new ArrayList<>();
	private boolean done;

	/**
	 * done is reset on each run. The handler runs on the main looper, so its messages arrive while
	 * waitFor idles that looper.
	 */
	private void query(long version) {
		done = false;
		Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
		new QueryAreaTask(FPApp.getInstance(), handler, null) {
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				done = true;
			}
		}.post(version);
		AppRule.waitFor(() -> done);
	}

	@Test
	public void storesTheVersionAndSkipsACurrentList() throws Exception {
		// Version 0 is older than the stub's version 3, so the task stores all seven divisions and
		// the new version and sends message 0.
		query(0);
		assertEquals(List.of(0), messages);
		long stored = FPApp.getInstance().getSharedPreferences("division_version", Context.MODE_PRIVATE).getLong("version", 0);
		assertEquals(3, stored);
		assertEquals(7, FPApp.getInstance().getAdmDivisionDbHelper().getAll().size());

		// Posting the current version sends no message and leaves the table unchanged.
		query(stored);
		assertEquals("a current version sends nothing", List.of(0), messages);
		assertEquals(7, FPApp.getInstance().getAdmDivisionDbHelper().getAll().size());

		// Raising the stub's version to 4 and removing one division leaves six stored rows. Stored
		// rows are replaced, not merged.
		app.stub.data.put("divisionversion", 4);
		app.stub.data.getJSONArray("divisions").remove(6);
		query(stored);
		assertEquals(List.of(0, 0), messages);
		assertEquals(6, FPApp.getInstance().getAdmDivisionDbHelper().getAll().size());
	}

	@Test
	public void unreachableServerGivesAnError() {
		// With the stub stopped the request fails: message 2 is sent and nothing is stored.
		app.stub.stop();
		query(0);
		assertEquals(List.of(2), messages);
		assertTrue(FPApp.getInstance().getAdmDivisionDbHelper().getAll().isEmpty());
	}
}
