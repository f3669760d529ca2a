/*
 * Robolectric tests of the household (帮扶对象) list, its search, paging and filter, and the detail
 * screen's view, edit, create, delete, log and measure pages. Helpers find views in each ViewPager
 * page by tag and position, fill or choose values by tag, and press the nav right button, which
 * switches between view and edit or saves. Results are checked on screen, in toasts and result
 * intents, and in the JSON of app.stub.data that the screens write. The list's result is forwarded
 * by hand with receiveResult, because the activities are launched separately.
 */
package com.cyvonia.fp.android.phone.poor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.helplog.activity.AddLogActivity;
import com.cyvonia.fp.android.phone.helpmeasure.activity.CreateOrModifyHelpMeasureActivity;
import com.cyvonia.fp.android.phone.poor.activity.PoorActivity;
import com.cyvonia.fp.android.phone.poor.activity.PoorDetailFragmentActivity;
import com.cyvonia.fp.android.phone.poor.model.Poor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoorTest {
	@Rule
	public AppRule app = new AppRule();

	/**
	 * Items that are not Poor, such as header and footer rows, are skipped, so the size counts
	 * households only.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Poor) {
				names.add(((Poor) list.getAdapter().getItem(i)).getName());
			}
		}
		return names;
	}

	/** The page of the detail at position, once its view is there. */
	private static View page(PoorDetailFragmentActivity detail, int position) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.leavelist_viewpager);
		// The page is switched without smooth scrolling. Its fragment is still created
		// asynchronously, so the next line waits for both the fragment and its view.
		pager.setCurrentItem(position, false);
		AppRule.waitFor(() -> fragment(detail, position) != null && fragment(detail, position).getView() != null);
		return fragment(detail, position).getView();
	}

	private static Fragment fragment(PoorDetailFragmentActivity detail, int position) {
		// Relies on the tag format FragmentPagerAdapter gives its fragments, so this finds only
		// pages the pager has already created and returns null otherwise.
		return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.leavelist_viewpager + ":" + position);
	}

	/**
	 * index picks the index-th view with that tag in collect's depth-first order. For example,
	 * index 4 on the members page is the fifth member's field. A view that is not an EditText
	 * throws.
	 */
	private static void type(View page, String itemId, int index, String text) {
		List<View> found = new ArrayList<>();
		collect(page, itemId, found);
		((EditText) found.get(index)).setText(text);
	}

	private static void collect(View view, String tag, List<View> found) {
		// The tag is compared with equals on the given string, so views whose tag is null never
		// match. The loop's instanceof check stops the walk at leaf views.
		if (tag.equals(view.getTag())) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), tag, found);
		}
	}

	/** Opens the chooser of a base data item and picks the option named name. */
	private static void choose(View page, String itemId, int index, String name) {
		List<View> found = new ArrayList<>();
		collect(page, itemId, found);
		ViewGroup chips = (ViewGroup) found.get(index);
		// The last child of the tag's group opens the chooser dialog. The first child of the
		// dialog body then holds the options.
		chips.getChildAt(chips.getChildCount() - 1).performClick();
		ViewGroup flow = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.corner_body)).getChildAt(0);
		for (int i = 0; i < flow.getChildCount(); i++) {
			// Every option whose text equals name is clicked. If none matches, nothing is picked
			// and the dialog is still confirmed.
			if (((TextView) flow.getChildAt(i)).getText().toString().equals(name)) {
				flow.getChildAt(i).performClick();
			}
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.corner_positive).performClick();
	}

	private static void pressRight(Activity activity) {
		activity.findViewById(R.id.nav_right_tv).performClick();
		// Idling the main looper runs the work posted by the click before the test goes on, such
		// as the switch from 8 tabs to 4 in edit mode.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PoorDetailFragmentActivity openDetail(Intent intent) {
		PoorDetailFragmentActivity detail = AppRule.launch(PoorDetailFragmentActivity.class, intent);
		// The pager turning visible is taken as the sign that the detail has loaded.
		AppRule.waitFor(() -> detail.findViewById(R.id.leavelist_viewpager).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Signs in as user, finds the one household of search in the 帮扶对象 list and opens it. */
	private PoorDetailFragmentActivity openHousehold(String user, String search) {
		PoorActivity list = AppRule.launch(PoorActivity.class, AppRule.openMenu(app.start(user), FucCon.FUNCTION_POOR));
		ListView listView = (ListView) list.findViewById(R.id.poor);
		((EditText) list.findViewById(R.id.search)).setText(search);
		// Waits until the search leaves exactly one household. The click below then takes the
		// first data row, past the headers, and the detail is opened with the intent started for
		// result.
		AppRule.waitFor(() -> names(listView).size() == 1);
		listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).performClick();
		return openDetail(shadowOf(list).getNextStartedActivityForResult().intent);
	}

	@Test
	public void listSearchesPagesAndFiltersReachedHouseholds() {
		Intent intent = AppRule.openMenu(app.start("u_secretary"), FucCon.FUNCTION_POOR);
		PoorActivity list = AppRule.launch(PoorActivity.class, intent);
		ListView listView = (ListView) list.findViewById(R.id.poor);
		AppRule.waitFor(() -> names(listView).size() == 20);
		((ViewGroup) listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView)).getChildAt(0).performClick();
		// The footer click loads a second page, which adds one household for this user: 20 becomes
		// 21.
		AppRule.waitFor(() -> names(listView).size() == 21);
		((EditText) list.findViewById(R.id.search)).setText("wjh");
		AppRule.waitFor(() -> names(listView).equals(List.of("吴金花")));
		((EditText) list.findViewById(R.id.search)).setText("");
		((CheckBox) list.findViewById(R.id.poor_reach_filter)).setChecked(true);
		// The search is cleared first, so the reach filter applies to the whole list and leaves 5
		// households.
		AppRule.waitFor(() -> names(listView).size() == 5);
		assertTrue(names(listView).contains("杨树林"));

		// A list opened directly with a division code, without the menu, shows only that
		// division's two households, in this order.
		PoorActivity village = AppRule.launch(PoorActivity.class, new Intent(app.context(), PoorActivity.class)
				.putExtra(PoorActivity.EXTRA_DIV_CODE, "150101002"));
		ListView villageList = (ListView) village.findViewById(R.id.poor);
		AppRule.waitFor(() -> names(villageList).size() == 2);
		assertEquals("[赵春生, 马秀英]", names(villageList).toString());
	}

	@Test
	public void detailShowsEightPagesEditSavesAndLeaderIsRequired() throws Exception {
		Intent intent = AppRule.openMenu(app.start("u_secretary"), FucCon.FUNCTION_POOR);
		PoorActivity list = AppRule.launch(PoorActivity.class, intent);
		ListView listView = (ListView) list.findViewById(R.id.poor);
		AppRule.waitFor(() -> names(listView).size() == 20);
		listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		PoorDetailFragmentActivity detail = openDetail(detailIntent);
		assertEquals(8, ((ViewGroup) detail.findViewById(R.id.leavelist_tabpageindicator)).getChildCount());
		View base = page(detail, 0);
		assertEquals("王大山", ((EditText) base.findViewById(R.id.poor_leader_name)).getText().toString());
		assertEquals("否", ((TextView) base.findViewById(R.id.poor_reach)).getText().toString());
		List<View> address = new ArrayList<>();
		collect(base, "b1", address);
		assertEquals("红星村一组", ((TextView) address.get(0)).getText().toString());

		pressRight(detail);
		// Entering edit mode cuts the tabs from 8 to 4.
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.leavelist_tabpageindicator)).getChildCount());
		type(page(detail, 0), "b1", 0, "红星村一组12号");
		View members = page(detail, 1);
		List<View> add = new ArrayList<>();
		// findViewsWithText takes an ArrayList, and add is declared as a List, so the cast goes
		// through Object. At run time it is an ArrayList.
		members.findViewsWithText((ArrayList<View>) (Object) add, "添加成员", View.FIND_VIEWS_WITH_TEXT);
		add.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The page is fetched again after adding a member, and index 4 below is that new fifth
		// member, which matches the 5 families saved.
		members = page(detail, 1);
		type(members, "f1", 4, "王小强");
		type(members, "f3", 4, "150101201501011236");
		choose(members, "f4", 4, "子女");
		pressRight(detail);
		AppRule.waitFor(detail::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject p1 = app.stub.data.getJSONArray("poors").getJSONObject(0);
		assertEquals("红星村一组12号", p1.getString("address"));
		assertEquals(5, p1.getJSONArray("families").length());

		PoorDetailFragmentActivity again = openDetail(detailIntent);
		List<View> reloaded = new ArrayList<>();
		collect(page(again, 0), "b1", reloaded);
		assertEquals("红星村一组12号", ((TextView) reloaded.get(0)).getText().toString());
		pressRight(again);
		// Making the first member a spouse leaves no household head, so the save is refused with
		// the toast below and the screen stays open.
		choose(page(again, 1), "f4", 0, "配偶");
		pressRight(again);
		assertEquals("家庭成员必须有户主", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newHouseholdIsCreatedAndAnotherDeleted() throws Exception {
		Intent intent = AppRule.openMenu(app.start("u_secretary"), FucCon.FUNCTION_POOR);
		PoorActivity list = AppRule.launch(PoorActivity.class, intent);
		ListView listView = (ListView) list.findViewById(R.id.poor);
		AppRule.waitFor(() -> names(listView).size() == 20);
		// The list's right icon starts an empty household in edit mode, which has 4 tabs.
		list.findViewById(R.id.nav_right_iv).performClick();
		Intent createIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		PoorDetailFragmentActivity create = openDetail(createIntent);
		assertEquals(4, ((ViewGroup) create.findViewById(R.id.leavelist_tabpageindicator)).getChildCount());
		View base = page(create, 0);
		((EditText) base.findViewById(R.id.poor_leader_name)).setText("孙福来");
		type(base, "b1", 0, "红星村六组");
		choose(base, "b4", 0, "红星村");
		pressRight(create);
		// The first save fails because the member's ID number is empty. After it is filled on page
		// 1, the second save finishes.
		assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
		type(page(create, 1), "f3", 0, "150101196303031219");
		pressRight(create);
		AppRule.waitFor(create::isFinishing);
		JSONArray poors = app.stub.data.getJSONArray("poors");
		JSONObject created = poors.getJSONObject(poors.length() - 1);
		assertEquals("孙福来", created.getString("name"));
		// The new household is the last entry, and its code is the one expected after 红星村 was
		// chosen in b4.
		assertEquals("150101001", created.getString("code"));
		// The list receives the create screen's result by hand, because Robolectric does not
		// deliver it between separately launched activities.
		shadowOf(list).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
		((EditText) list.findViewById(R.id.search)).setText("孙福来");
		AppRule.waitFor(() -> names(listView).equals(List.of("孙福来")));

		listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).performClick();
		PoorDetailFragmentActivity detail = openDetail(shadowOf(list).getNextStartedActivityForResult().intent);
		View page = page(detail, 0);
		assertEquals("", ((TextView) page.findViewById(R.id.poor_expect)).getText().toString());
		List<View> delete = new ArrayList<>();
		page.findViewsWithText((ArrayList<View>) (Object) delete, "删除", View.FIND_VIEWS_WITH_TEXT);
		delete.get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.corner_positive).performClick();
		AppRule.waitFor(detail::isFinishing);
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra(PoorDetailFragmentActivity.SET_RESULT_POOR_DELETED, false));
		// After the delete, 27 households remain and p1 is still first, so only the new household
		// was removed.
		assertEquals(27, poors.length());
		assertEquals("p1", poors.getJSONObject(0).getString("id"));
	}

	@Test
	public void aHouseholdWithoutLogsOffersItsFirstLog() {
		PoorDetailFragmentActivity detail = openHousehold("u_secretary", "wjh");
		View logs = page(detail, 6);
		// Page 6 holds the logs. For a household without logs, the empty view shows a button that
		// starts AddLogActivity for result.
		AppRule.waitFor(() -> logs.findViewById(R.id.page_nodata).getVisibility() == View.VISIBLE);
		List<View> add = new ArrayList<>();
		logs.findViewsWithText((ArrayList<View>) (Object) add, "写帮扶日志", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(add.get(0).isShown());
		add.get(0).performClick();
		assertEquals(AddLogActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void theMeasurePageFollowsAnEditAndADeleteAndShowsValuesBesideTheirLabels() throws Exception {
		app.stub.data.getJSONArray("measures").getJSONObject(0).put("createday", 0);
		PoorDetailFragmentActivity detail = openHousehold("u_helper", "lgl");
		View measures = page(detail, 5);
		TextView tip = (TextView) measures.findViewById(R.id.poor_help_tip);
		// Totals are shown with thousands grouping and two decimals. The two measures are worth
		// 6000 and 1500, which gives 7,500.00.
		AppRule.waitFor(() -> tip.getText().toString().equals("共2项，合计7,500.00元"));
		((ListView) measures.findViewById(R.id.poor_help_list)).performItemClick(null, 0, 0);
		Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
		CreateOrModifyHelpMeasureActivity screen = AppRule.launch(CreateOrModifyHelpMeasureActivity.class, open);
		for (int id : new int[] {R.id.help_name, R.id.help_measure, R.id.fund_from}) {
			View value = screen.findViewById(id);
			// Each value's right edge must meet its parent's inner right edge, so values sit flush
			// right beside their labels.
			assertEquals(((View) value.getParent()).getWidth() - ((View) value.getParent()).getPaddingRight(), value.getRight());
		}

		pressRight(screen);
		((EditText) screen.findViewById(R.id.poor_cost)).setText("7000");
		screen.findViewById(R.id.commit_btn).performClick();
		AppRule.waitFor(() -> screen.findViewById(R.id.poorlog_btn).getVisibility() == View.VISIBLE);
		shadowOf(detail).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		// Editing the first measure from 6000 to 7000 gives 7000 + 1500 = 8,500.00, once the
		// result reaches the detail.
		AppRule.waitFor(() -> tip.getText().toString().equals("共2项，合计8,500.00元"));
		pressRight(screen);
		screen.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.corner_positive).performClick();
		AppRule.waitFor(screen::isFinishing);
		shadowOf(detail).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		// Deleting the edited measure leaves only the 1500 one.
		AppRule.waitFor(() -> tip.getText().toString().equals("共1项，合计1,500.00元"));
	}
}
