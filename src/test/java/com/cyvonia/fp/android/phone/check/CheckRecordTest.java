/*
 * Drives the check-record screens through AppRule against the stub server. It covers the tab
 * screen's place list with quick search, the place detail, the history tab, and the list screen in
 * its all-records, per-division and own-records modes. Each test starts the app as a stub user and
 * opens the screen from the menu or launches it directly. AppRule.waitFor then pumps the main
 * looper until stub replies are drawn, and the test compares rows or adapter items with texts
 * fixed by the stub data.
 */
package com.cyvonia.fp.android.phone.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordListActivity;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordMapDetailActivity;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordTabActivity;
import com.cyvonia.fp.android.phone.check.bean.CheckList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckRecordTest {
	@Rule
	public AppRule app = new AppRule();

	/** The rows' checker/household; none before the first reply, which sets the list's adapter. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// The loop starts after the header views and stops before the footer views, so only data
		// rows are read. Each row is built fresh with getView and a null convertView, and the
		// household label's prefix is stripped so each entry reads checker/household.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.checkrecord_item_name)).getText() + "/"
					+ ((TextView) row.findViewById(R.id.checkrecord_item_poor)).getText().toString().replace("帮扶对象：", ""));
		}
		return names;
	}

	private static List<String> places(ListView list) {
		List<String> places = new ArrayList<>();
		// Unlike names, this starts at zero, reads items through toString and has no adapter null
		// check. Call it only after the place list has been filled.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			places.add(list.getAdapter().getItem(i).toString());
		}
		return places;
	}

	@Test
	public void todaysRecordsByPlaceWithQuickSearchAndHistoryTab() {
		Intent intent = AppRule.openMenu(app.start("u_county"), FucCon.FUNCTION_CHECK_RECORD);
		CheckRecordTabActivity tab = AppRule.launch(CheckRecordTabActivity.class, intent);
		ListView placeList = (ListView) tab.findViewById(R.id.map_place_list);
		// Waits for the first reply; the stub data gives six places for today.
		AppRule.waitFor(() -> placeList.getAdapter().getCount() > 0);
		assertEquals(6, placeList.getAdapter().getCount());
		assertTrue(places(placeList).contains("柳树村赵春生家（2条）\n周建华、张立军"));

		EditText search = (EditText) tab.findViewById(R.id.map_search);
		// The quick search filters as the text changes, so these assertions need no wait. A
		// character query keeps only the matching checkers and lowers each place's record count,
		// here from two to one. "zh" is expected to match both checkers under one place by
		// syllable initial, while "zh j" needs two syllable initials in a row, so it keeps only
		// one of them.
		search.setText("张");
		assertEquals("[柳树村马秀英家（1条）\n张立军, 柳树村赵春生家（1条）\n张立军]", places(placeList).toString());
		search.setText("zh");
		assertEquals("[柳树村马秀英家（1条）\n张立军, 柳树村赵春生家（2条）\n周建华、张立军]", places(placeList).toString());
		search.setText("zh j");
		assertEquals("[柳树村赵春生家（1条）\n周建华]", places(placeList).toString());
		// An empty query restores all six places.
		search.setText("");
		assertEquals(6, places(placeList).size());

		// The place is located by its text, so the click does not depend on list order.
		int place = places(placeList).indexOf("柳树村赵春生家（2条）\n周建华、张立军");
		placeList.performItemClick(null, place, place);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		CheckRecordMapDetailActivity detailActivity = AppRule.launch(CheckRecordMapDetailActivity.class, detail);
		ListView detailList = (ListView) detailActivity.findViewById(R.id.check_detail_list);
		assertEquals("周建华  13800000005", ((CheckList) detailList.getAdapter().getItem(0)).getCheckName() + "  "
				+ ((CheckList) detailList.getAdapter().getItem(0)).getPhone());
		assertEquals("张立军", ((CheckList) detailList.getAdapter().getItem(1)).getCheckName());

		// tabnav_right switches to the history tab: list_layout becomes visible and map_layout
		// goes, and the history list's first page is 20 rows.
		tab.findViewById(R.id.tabnav_right).performClick();
		AppRule.waitFor(() -> tab.findViewById(R.id.list_layout).getVisibility() == View.VISIBLE);
		// The history ListView is reached as the first child of list_layout's first child, so this
		// breaks if that layout nesting changes.
		ListView history = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) tab.findViewById(R.id.list_layout)).getChildAt(0)).getChildAt(0);
		AppRule.waitFor(() -> names(history).size() == 20);
		assertEquals(View.GONE, tab.findViewById(R.id.map_layout).getVisibility());
	}

	@Test
	public void allMineAndDivisionListsWithSearchAndPaging() {
		app.start("u_county");
		CheckRecordListActivity all = AppRule.launch(CheckRecordListActivity.class,
				new Intent(app.context(), CheckRecordListActivity.class));
		ListView list = (ListView) all.findViewById(R.id.checkrecord_xlistview);
		// Pages hold 20 rows. Clicking the first child of the last adapter view, the footer, loads
		// the next page, giving 40.
		AppRule.waitFor(() -> names(list).size() == 20);
		assertEquals("我的打卡记录", ((TextView) all.findViewById(R.id.checkrecord_title_right_text)).getText());
		((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		AppRule.waitFor(() -> names(list).size() == 40);

		EditText search = (EditText) all.findViewById(R.id.search);
		// This screen searches on an Enter key-up, not on each text change like the tab's quick
		// search.
		search.setText("王大山");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppRule.waitFor(() -> names(list).size() == 9);
		assertTrue(names(list).stream().allMatch(n -> n.equals("孙红梅/王大山")));
		// A query with no matches shows the no-data layout instead of rows.
		search.setText("没有这个人");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppRule.waitFor(() -> all.findViewById(R.id.checkrecord_nodata_lay).getVisibility() == View.VISIBLE);
		search.setText("李晓明");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// This checker has 26 records, so paging shows 20 and then 26.
		AppRule.waitFor(() -> names(list).size() == 20);
		((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		AppRule.waitFor(() -> names(list).size() == 26);
		// Clearing the search reloads the unfiltered first page. The wait is for the count to
		// leave 26 before checking that it is back at 20.
		all.findViewById(R.id.search_clear).performClick();
		AppRule.waitFor(() -> names(list).size() != 26);
		assertEquals(20, names(list).size());
		assertEquals("钱立新/高建国", names(list).get(0));

		// The "code" extra limits the list to one division's records, and the title shows that
		// division's name.
		CheckRecordListActivity division = AppRule.launch(CheckRecordListActivity.class,
				new Intent(app.context(), CheckRecordListActivity.class).putExtra("code", "150101002"));
		ListView divisionList = (ListView) division.findViewById(R.id.checkrecord_xlistview);
		AppRule.waitFor(() -> names(divisionList).size() == 2);
		assertEquals("[周建华/赵春生, 张立军/赵春生]", names(divisionList).toString());
		assertEquals("柳树村", ((TextView) division.findViewById(R.id.checkrecord_title_text)).getText());
	}

	@Test
	public void quickSearchFindsANameWithARepeatedSyllable() throws Exception {
		// Adds a user and one record dated today (daysago 0) to the stub data before the app
		// starts, so the place list includes a name with a repeated syllable. The query "wang li"
		// must still find it.
		app.stub.data.getJSONArray("users").put(new JSONObject().put("id", "u_wang").put("name", "王丽丽"));
		app.stub.data.getJSONArray("checkrecords").put(new JSONObject().put("id", "c46").put("userid", "u_wang")
				.put("poorid", "p1").put("daysago", 0).put("time", "07:00").put("efficient", true)
				.put("address", "红星村村委会").put("lat", 40.83).put("lng", 111.66));
		CheckRecordTabActivity tab = AppRule.launch(CheckRecordTabActivity.class,
				AppRule.openMenu(app.start("u_county"), FucCon.FUNCTION_CHECK_RECORD));
		ListView placeList = (ListView) tab.findViewById(R.id.map_place_list);
		AppRule.waitFor(() -> placeList.getAdapter().getCount() > 0);
		((EditText) tab.findViewById(R.id.map_search)).setText("wang li");
		assertEquals("[红星村村委会（1条）\n王丽丽]", places(placeList).toString());
	}

	@Test
	public void mineListsOnlyTheUsersRecords() {
		// Started as u_zhang with the ismine extra, each row is expected to name the signed-in
		// user as checker. The test removes that name and compares only the households, and the
		// search bar is hidden in this mode.
		app.start("u_zhang");
		CheckRecordListActivity mine = AppRule.launch(CheckRecordListActivity.class,
				new Intent(app.context(), CheckRecordListActivity.class).putExtra("ismine", true));
		ListView list = (ListView) mine.findViewById(R.id.checkrecord_xlistview);
		AppRule.waitFor(() -> names(list).size() > 0);
		assertEquals("[/马秀英, /赵春生, /马秀英, /马秀英, /马秀英, /马秀英, /马秀英, /马秀英]", names(list).toString().replace("张立军", ""));
		assertEquals(View.GONE, mine.findViewById(R.id.search_lay).getVisibility());
	}
}
