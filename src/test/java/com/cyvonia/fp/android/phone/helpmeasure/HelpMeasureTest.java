/*
 * Robolectric tests drive the help-measure screens for a signed-in user, with replies served from
 * a stub whose JSON data the tests read and change. The first test submits the create screen once
 * for each missing field, fills that field (often through choose), then saves, edits and deletes
 * the measure, checking the stub's "measures" array after each step. saveNew calls the save task
 * directly, so the id test can save and delete without any screen. The last test hosts the two
 * household fragments in a bare FragmentActivity and checks their summary lines and the intent a
 * row tap starts.
 */
package com.cyvonia.fp.android.phone.helpmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.helpmeasure.activity.CreateOrModifyHelpMeasureActivity;
import com.cyvonia.fp.android.phone.helpmeasure.activity.FundFromListActivity;
import com.cyvonia.fp.android.phone.helpmeasure.activity.HelpTypeListActivity;
import com.cyvonia.fp.android.phone.helpmeasure.activity.SelectPoorFamilyActivity;
import com.cyvonia.fp.android.phone.helpmeasure.fragment.DoubleHelpFragment;
import com.cyvonia.fp.android.phone.helpmeasure.fragment.HelpMeasureTotalFragment;
import com.cyvonia.fp.android.phone.helpmeasure.task.DeleteHelpMeasureTask;
import com.cyvonia.fp.android.phone.helpmeasure.task.ModifyOrAddHelpTypeTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpMeasureTest {
	@Rule
	public AppRule app = new AppRule();

	/**
	 * Clicks save and asserts the latest toast; the create test uses it to check the message the
	 * screen gives while a required field is still missing.
	 */
	private static void submit(Activity screen, String expectedToast) {
		screen.findViewById(R.id.commit_btn).performClick();
		assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
	}

	/** Opens a chooser the screen starts, picks its row and hands the result back. */
	private static void choose(Activity screen, int rowId, Class<? extends Activity> chooser, int position) {
		screen.findViewById(rowId).performClick();
		// The click must start an activity for result; the same intent launches the picker and is
		// passed to receiveResult, so the result is matched to that request.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity picker = AppRule.launch(chooser, intent);
		// The help-type picker keeps its rows under a different list id from the other pickers.
		ListView list = (ListView) picker.findViewById(chooser == HelpTypeListActivity.class ? R.id.help_type_list : R.id.pick_list);
		// Rows load asynchronously, so the wait lasts until the adapter holds a row at position;
		// clicking earlier would select nothing.
		AppRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(null, position, position);
		// Results are not passed between the two activities on their own, so the picker's result
		// intent is handed to the screen here.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/**
	 * Linear search of the stub's measures by "id"; returns null when no entry matches.
	 */
	private static JSONObject measure(JSONArray measures, String id) throws Exception {
		for (int i = 0; i < measures.length(); i++) {
			if (measures.getJSONObject(i).getString("id").equals(id)) {
				return measures.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void newMeasureIsCheckedSavedShownEditedAndDeleted() throws Exception {
		// Opens the help-measure entry from the helper user's menu, which gives the intent for the
		// create screen.
		Intent intent = AppRule.openMenu(app.start("u_helper"), FucCon.FUNCTION_HELPMEASURE);
		CreateOrModifyHelpMeasureActivity screen = AppRule.launch(CreateOrModifyHelpMeasureActivity.class, intent);
		// Each submit before its field is filled expects the next message in turn: object,
		// measure, cost, fund source, count.
		submit(screen, "请选择帮扶对象");
		choose(screen, R.id.helpobject, SelectPoorFamilyActivity.class, 0);
		assertEquals("刘桂兰", ((TextView) screen.findViewById(R.id.help_name)).getText().toString());
		submit(screen, "请选择帮扶措施");
		choose(screen, R.id.helpmeasure, HelpTypeListActivity.class, 2);
		assertEquals("养殖业", ((TextView) screen.findViewById(R.id.help_measure)).getText().toString());
		// The count row appears only after this pick, and a later submit then asks for a count.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.measure_count).getVisibility());
		submit(screen, "请输入帮扶成本");
		((EditText) screen.findViewById(R.id.poor_cost)).setText("2500");
		submit(screen, "请选择资金来源");
		choose(screen, R.id.fundfrom, FundFromListActivity.class, 0);
		submit(screen, "请填写数量");
		// Two clicks of plus give the count of 2 checked in the saved entry below.
		screen.findViewById(R.id.plus).performClick();
		screen.findViewById(R.id.plus).performClick();
		((EditText) screen.findViewById(R.id.remark)).setText("再买两头牛");
		screen.findViewById(R.id.commit_btn).performClick();
		// Saving is asynchronous; the log button turning visible shows that the screen has
		// switched to view mode.
		AppRule.waitFor(() -> screen.findViewById(R.id.poorlog_btn).getVisibility() == View.VISIBLE);
		assertEquals("查看帮扶措施", ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());
		assertEquals("编辑", ((TextView) screen.findViewById(R.id.nav_right_tv)).getText().toString());
		JSONArray measures = app.stub.data.getJSONArray("measures");
		// "m4" is the id the stub gives the new measure; the array holds four entries after the
		// save and three after the delete.
		JSONObject saved = measure(measures, "m4");
		assertEquals("p2", saved.getString("poorid"));
		// optString returns an empty string whether familyid is missing or empty, so either is
		// accepted.
		assertEquals("", saved.optString("familyid"));
		assertEquals("12", saved.getString("type"));
		assertEquals(2, saved.getInt("count"));
		assertEquals("ff1", saved.getString("fundfrom"));

		// The right nav button switches to edit mode; idling the main looper runs the posted UI
		// work before the title is read.
		screen.findViewById(R.id.nav_right_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("编辑帮扶措施", ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());
		((EditText) screen.findViewById(R.id.poor_cost)).setText("3000");
		screen.findViewById(R.id.commit_btn).performClick();
		// saved is the same JSONObject held in the stub's array, so polling its cost sees the
		// update; the length staying at 4 shows that the edit replaced the entry instead of adding
		// one.
		AppRule.waitFor(() -> saved.optDouble("cost") == 3000);
		assertEquals(4, measures.length());

		screen.findViewById(R.id.poorlog_btn).performClick();
		// The log button starts the log list and passes the measure id as an extra.
		assertEquals("m4", shadowOf(screen).getNextStartedActivity().getStringExtra("extra_logs_by_assist"));
		screen.findViewById(R.id.nav_right_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Delete asks for confirmation; clicking the dialog's positive button sends the delete,
		// and the screen finishes once it is done.
		screen.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.corner_positive).performClick();
		AppRule.waitFor(screen::isFinishing);
		assertEquals(3, measures.length());
	}

	/** Saves a new measure of cost for 刘桂兰 through the app's task; returns its id. */
	private String saveNew(double cost) {
		List<Object> got = new ArrayList<>();
		// The handler runs on the main looper and collects every message object; the first one is
		// taken as the new measure's id.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(msg.obj));
		// The task gets no screen, so its reply reaches the test only through the handler.
		new ModifyOrAddHelpTypeTask(app.context(), handler, null).post(null, "p2", null, 1, "ff1", "12", cost, 0, 0, "");
		AppRule.waitFor(() -> !got.isEmpty());
		return (String) got.get(0);
	}

	@Test
	public void aMeasureMadeAfterADeleteGetsAnIdOfItsOwn() throws Exception {
		app.start("u_helper");
		String first = saveNew(100);
		String second = saveNew(200);
		List<Object> deleted = new ArrayList<>();
		// Removes the first measure and waits for any message from the delete task before the next
		// save.
		new DeleteHelpMeasureTask(app.context(), new Handler(Looper.getMainLooper(), msg -> deleted.add(msg.what)), null).post(first);
		AppRule.waitFor(() -> !deleted.isEmpty());
		String third = saveNew(300);
		JSONArray measures = app.stub.data.getJSONArray("measures");
		// Both costs are looked up by id; if the third save reused an id, one of the two lookups
		// would return the other entry's cost.
		assertEquals(200, measure(measures, second).getDouble("cost"), 0);
		assertEquals(300, measure(measures, third).getDouble("cost"), 0);
	}

	@Test
	public void householdPagesListMeasuresWithCostAndPairedHelpers() {
		app.start("u_secretary");
		// A bare FragmentActivity hosts both fragments, so they load without the household screen
		// around them.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		// Both fragments read the same household id from one shared Bundle.
		args.putString(HelpMeasureTotalFragment.EXTRA_POOR_ID, "p2");
		HelpMeasureTotalFragment measures = new HelpMeasureTotalFragment();
		measures.setArguments(args);
		DoubleHelpFragment helpers = new DoubleHelpFragment();
		helpers.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, measures).add(android.R.id.content, helpers).commit();
		// Idling runs the commit, so the fragments' views exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView tip = (TextView) measures.getView().findViewById(R.id.poor_help_tip);
		AppRule.waitFor(() -> tip.getText().length() > 0);
		// The stub holds two measures for p2, totalling 7,500.00.
		assertEquals("共2项，合计7,500.00元", tip.getText().toString());
		ListView list = (ListView) measures.getView().findViewById(R.id.poor_help_list);
		list.performItemClick(null, 1, 1);
		org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
		// A row tap opens the measure for result under REQUEST_MEASURE, in edit mode, with the
		// household name attached.
		assertEquals(HelpMeasureTotalFragment.REQUEST_MEASURE, open.requestCode);
		assertTrue(open.intent.getBooleanExtra("isEdit", false));
		assertEquals("刘桂兰", open.intent.getStringExtra("poorName"));
		TextView helperTip = (TextView) helpers.getView().findViewById(R.id.poor_help_tip);
		AppRule.waitFor(() -> helperTip.getText().length() > 0);
		// The paired-helper fragment reports one helper for the same household.
		assertEquals("结对帮扶人1名", helperTip.getText().toString());
	}
}
