/*
 * Exercises the division information screens through AppRule. It covers the county summary with
 * its area picker, the town detail with its village list, the village detail with household
 * search, paging and editing, and the town-level summary. Screens are reached by tapping menu
 * entries or views; the intents those taps start are captured and launched by hand. Each wait
 * polls a text or a visibility until the stub server's reply is drawn. Edits are checked both in
 * the stub's data and in a freshly launched screen.
 */
package com.cyvonia.fp.android.phone.division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.division.activity.DivisionInfoActivity;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.CountryDetailInfoActivity;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.TownDetailInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DivisionTest {
	@Rule
	public AppRule app = new AppRule();

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The view of text under root. */
	static View find(View root, String text) {
		// Returns the first matching view. If no view under root shows the text, get(0) throws
		// IndexOutOfBoundsException and the test fails there.
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void countySummaryPicksTownOpensTownDetailAndVillage() {
		Intent intent = AppRule.openMenu(app.start("u_county"), FucCon.FUNCTION_QIINFO);
		DivisionInfoActivity summary = AppRule.launch(DivisionInfoActivity.class, intent);
		// The summary loads asynchronously. Waiting for the population text confirms the reply has
		// arrived before the other fields are read.
		AppRule.waitFor(() -> text(summary, R.id.total_count).equals("总人口：2400人"));
		assertEquals("贫困村数：3个", text(summary, R.id.poverty_country));
		assertEquals("青山旗", text(summary, R.id.division_name));

		// nav_tag opens the area picker. Choosing a town reloads the summary for that town, which
		// shows as the change in population.
		summary.findViewById(R.id.nav_tag).performClick();
		find(summary.findViewById(R.id.area_view), "东河镇").performClick();
		AppRule.waitFor(() -> text(summary, R.id.total_count).equals("总人口：2150人"));
		assertEquals("东河镇", text(summary, R.id.division_name));
		// Tapping main_view on a town summary starts the town detail. The intent is only recorded,
		// so the test launches it itself.
		summary.findViewById(R.id.main_view).performClick();
		Intent townIntent = shadowOf(summary).getNextStartedActivity();
		TownDetailInfoActivity town = AppRule.launch(TownDetailInfoActivity.class, townIntent);
		AppRule.waitFor(() -> text(town, R.id.total_people).equals("2150"));
		// The village list fills only after child_list_layout is tapped, so the wait also guards
		// against a null adapter.
		town.findViewById(R.id.child_list_layout).performClick();
		ListView villages = (ListView) town.findViewById(R.id.child_list);
		AppRule.waitFor(() -> villages.getAdapter() != null && villages.getAdapter().getCount() == 2);
		villages.getAdapter().getView(0, null, villages).findViewById(R.id.main_view).performClick();
		Intent villageIntent = shadowOf(town).getNextStartedActivity();
		assertEquals("150101001", villageIntent.getStringExtra("code"));
		CountryDetailInfoActivity village = AppRule.launch(CountryDetailInfoActivity.class, villageIntent);
		AppRule.waitFor(() -> text(village, R.id.secretary).equals("孙红梅"));

		// An unknown code is expected to finish with the loading baffle hidden rather than left on
		// screen.
		DivisionInfoActivity unknown = AppRule.launch(DivisionInfoActivity.class,
				new Intent(app.context(), DivisionInfoActivity.class).putExtra("code", "999"));
		AppRule.waitFor(() -> unknown.findViewById(R.id.baffle_lay).getVisibility() == View.GONE);

		// Calling start again stores a new user id. The town menu entry opens the same activity
		// with the town title.
		DivisionInfoActivity townSummary = AppRule.launch(DivisionInfoActivity.class,
				AppRule.openMenu(app.start("u_town"), FucCon.FUNCTION_TOWNINFO));
		assertEquals("镇基本信息", text(townSummary, R.id.nav_title));
		assertEquals("东河镇", text(townSummary, R.id.division_name));
	}

	@Test
	public void secretaryEditsTheVillageAndListsItsHouseholds() throws Exception {
		Intent intent = AppRule.openMenu(app.start("u_secretary"), FucCon.FUNCTION_COUNTRYINFO);
		assertEquals("150101001", intent.getStringExtra("code"));
		CountryDetailInfoActivity village = AppRule.launch(CountryDetailInfoActivity.class, intent);
		AppRule.waitFor(() -> text(village, R.id.total_people).equals("1260"));
		assertEquals("王建军", text(village, R.id.director));
		assertEquals("1.75%", text(village, R.id.poverty_ratio));

		village.findViewById(R.id.help_layout).performClick();
		ListView households = (ListView) village.findViewById(R.id.poor);
		// The test subtracts two views that are not households from the adapter count. The first
		// page shows 20 households, and the footer tap loads 3 more.
		AppRule.waitFor(() -> households.getAdapter() != null && households.getAdapter().getCount() - 2 == 20);
		((ViewGroup) households.getAdapter().getView(households.getAdapter().getCount() - 1, null, households)).getChildAt(0).performClick();
		AppRule.waitFor(() -> households.getAdapter().getCount() - 2 == 23);
		EditText search = (EditText) village.findViewById(R.id.search);
		search.setText("桂");
		// One search runs through the IME search action and the next through an Enter key-down;
		// both are expected to run the query.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRule.waitFor(() -> households.getAdapter().getCount() - 2 == 2);
		search.setText("没有这户");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppRule.waitFor(() -> village.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
		// The call counts are saved so the test can show that tapping the no-data layout repeats
		// only the household request and not the division-detail request.
		int lists = app.stub.calls.get("PoorList");
		int details = app.stub.calls.get("GetDetailDivisionInfo");
		village.findViewById(R.id.nodata_layout).performClick();
		AppRule.waitFor(() -> app.stub.calls.get("PoorList") == lists + 1);
		assertEquals(details, (int) app.stub.calls.get("GetDetailDivisionInfo"));

		// baseinfo_layout switches back to the base info. The first nav_right_tv tap enters edit
		// mode, which relabels the button, and the second tap submits.
		village.findViewById(R.id.baseinfo_layout).performClick();
		village.findViewById(R.id.nav_right_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("提交", text(village, R.id.nav_right_tv));
		((EditText) village.findViewById(R.id.total_people)).setText("1300");
		((EditText) village.findViewById(R.id.aver_income)).setText("9650.55");
		((EditText) village.findViewById(R.id.total_income)).setText("12354321.75");
		village.findViewById(R.id.nav_right_tv).performClick();
		AppRule.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stub saves the edit into the fourth division object. A fresh screen shows both
		// incomes with thousands separators.
		assertEquals(1300, app.stub.data.getJSONArray("divisions").getJSONObject(3).getLong("population"));
		CountryDetailInfoActivity again = AppRule.launch(CountryDetailInfoActivity.class, intent);
		AppRule.waitFor(() -> text(again, R.id.total_people).equals("1300"));
		assertEquals("9,650.55", text(again, R.id.aver_income));
		assertEquals("12,354,321.75", text(again, R.id.total_income));
	}
}
