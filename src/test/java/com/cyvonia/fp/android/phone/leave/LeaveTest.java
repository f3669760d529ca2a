/*
 * Robolectric tests of the leave screens: the applicant's list by state, the new-leave form, the
 * auditor's pass and reject flow, recreation of both list screens, and the daily stats of a
 * division. page finds the fragment for the pager's current item and renders its Leave rows as
 * "reason:state", which most assertions compare; list and badge reach a given tab's ListView and
 * its count badge. Passes and rejects change the stub's JSON data, so the tests poll page until
 * the list has reloaded.
 */
package com.cyvonia.fp.android.phone.leave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.leave.activity.AddRejectReasonActivity;
import com.cyvonia.fp.android.phone.leave.activity.LeaveDetailActivity;
import com.cyvonia.fp.android.phone.leave.activity.LeaveListAuditFragmentActivity;
import com.cyvonia.fp.android.phone.leave.activity.LeaveListFragmentActivity;
import com.cyvonia.fp.android.phone.leave.activity.LeaveStatsActivity;
import com.cyvonia.fp.android.phone.leave.bean.Leave;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	@Rule
	public AppRule app = new AppRule();

	/** The reasons of the leaves the pager's current page shows. */
	private static List<String> page(FragmentActivity activity, int pagerId) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
		// fragment, so this finds the fragment of the current page.
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pagerId + ":" + pager.getCurrentItem());
		List<String> reasons = new ArrayList<>();
		// Until the fragment and its view exist the list is null, and an empty result lets waitFor
		// keep polling.
		ListView list = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.page_list);
		for (int j = 0; list != null && list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
			Object item = list.getAdapter().getItem(j);
			// Items that are not Leave beans are skipped, and a hidden list counts as empty.
			if (item instanceof Leave && list.getVisibility() == View.VISIBLE) {
				reasons.add(((Leave) item).reason + ":" + ((Leave) item).state);
			}
		}
		return reasons;
	}

	private static ListView list(FragmentActivity activity, int pagerId, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position)
				.getView().findViewById(R.id.page_list);
	}

	private static String badge(Activity activity, int indicatorId, int tab) {
		// The badge is the second child of the tab's view in the indicator; a hidden badge reads
		// as "".
		TextView badge = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(indicatorId)).getChildAt(tab)).getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	private static void pickDate(int dayOfMonth) {
		// Sets the day in the latest date dialog and confirms it, waits for the follow-up dialog
		// to become the latest, and confirms that one too.
		Dialog date = ShadowDialog.getLatestDialog();
		DatePickerDialog picker = (DatePickerDialog) date;
		picker.updateDate(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), dayOfMonth);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != date);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void applicantListsByStateSeesBadgesAndSubmitsANewLeave() {
		Intent intent = AppRule.openMenu(app.start("u_helper"), FucCon.FUNCTION_LEAVE);
		LeaveListFragmentActivity list = AppRule.launch(LeaveListFragmentActivity.class, intent);
		AppRule.waitFor(() -> page(list, R.id.leavelist_viewpager).size() == 1);
		assertEquals("[家中有事:0]", page(list, R.id.leavelist_viewpager).toString());
		// The badge of tab 2 shows 1 while the tab is unopened; tab 1 also shows 1.
		AppRule.waitFor(() -> badge(list, R.id.leavelist_tabpageindicator, 2).equals("1"));
		assertEquals("1", badge(list, R.id.leavelist_tabpageindicator, 1));

		((ViewPager) list.findViewById(R.id.leavelist_viewpager)).setCurrentItem(2, false);
		AppRule.waitFor(() -> page(list, R.id.leavelist_viewpager).size() == 1);
		assertEquals("[外出探亲:2]", page(list, R.id.leavelist_viewpager).toString());
		// After tab 2 has been viewed its badge is hidden.
		assertEquals("", badge(list, R.id.leavelist_tabpageindicator, 2));
		((ViewPager) list.findViewById(R.id.leavelist_viewpager)).setCurrentItem(0, false);

		list.findViewById(R.id.nav_right_iv).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent detailIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		// The add button starts the detail screen for result with from set to 0.
		assertEquals(0, detailIntent.getIntExtra("from", -1));
		LeaveDetailActivity detail = AppRule.launch(LeaveDetailActivity.class, detailIntent);
		detail.findViewById(R.id.leave_submit).performClick();
		assertEquals("请假事由不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.leave_reason)).setText("回家秋收");
		TextView start = (TextView) detail.findViewById(R.id.leave_start);
		// Characters 8 and 9 of the start text are read as the day of month, so the text is
		// expected in a yyyy-MM-dd layout.
		int startDay = Integer.parseInt(start.getText().toString().substring(8, 10));
		start.performClick();
		// Moving the start one day later (15 when it shows 14) puts it after the unchanged end, so
		// the submit is refused; capping at 27 and 28 keeps both days valid in every month.
		pickDate(startDay == 28 ? 27 : startDay + 1);
		detail.findViewById(R.id.leave_submit).performClick();
		assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.leave_end).performClick();
		// The end becomes the day after the new start (16 in the same example), so the next submit
		// succeeds.
		pickDate(startDay == 28 ? 28 : startDay + 2);
		detail.findViewById(R.id.leave_submit).performClick();
		AppRule.waitFor(() -> detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Handing back RESULT_OK makes the list reload, and the new leave is listed first.
		shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, null);
		AppRule.waitFor(() -> page(list, R.id.leavelist_viewpager).size() == 2);
		assertEquals("[回家秋收:0, 家中有事:0]", page(list, R.id.leavelist_viewpager).toString());
	}

	@Test
	public void recreatedScreensUpdateThePagesTheyShow() throws Exception {
		ActivityController<LeaveListFragmentActivity> controller = Robolectric.buildActivity(LeaveListFragmentActivity.class,
				AppRule.openMenu(app.start("u_helper"), FucCon.FUNCTION_LEAVE)).setup();
		AppRule.waitFor(() -> page(controller.get(), R.id.leavelist_viewpager).size() == 1);
		// recreate() destroys and rebuilds the activity; the rebuilt one must load its pages and
		// still refresh on a result.
		LeaveListFragmentActivity mine = controller.recreate().get();
		AppRule.waitFor(() -> page(mine, R.id.leavelist_viewpager).size() == 1);
		// Copies the first stub leave under id l9 with a new reason, then delivers the add result
		// so the list reloads and shows it.
		app.stub.data.getJSONArray("leaves").put(new JSONObject(app.stub.data.getJSONArray("leaves").getJSONObject(0).toString())
				.put("id", "l9").put("reason", "回家秋收"));
		shadowOf(mine).callOnActivityResult(LeaveListFragmentActivity.REQUEST_CODE_ADD, Activity.RESULT_OK, null);
		AppRule.waitFor(() -> page(mine, R.id.leavelist_viewpager).size() == 2);

		ActivityController<LeaveListAuditFragmentActivity> auditController = Robolectric.buildActivity(
				LeaveListAuditFragmentActivity.class, AppRule.openMenu(app.start("u_town"), FucCon.FUNCTION_LEAVEAUDIT)).setup();
		// The copy l9 added above makes a third leave for the auditor.
		AppRule.waitFor(() -> page(auditController.get(), R.id.leavelistaudit_viewpager).size() == 3);
		LeaveListAuditFragmentActivity audit = auditController.recreate().get();
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).size() == 3);
		ListView list = list(audit, R.id.leavelistaudit_viewpager, 0);
		// Builds the row view for the first item after the list's headers and clicks its pass
		// button.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.leave_item_pass).performClick();
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).size() == 2);
	}

	@Test
	public void auditorPassesAndRejectsWithAReason() throws Exception {
		Intent intent = AppRule.openMenu(app.start("u_town"), FucCon.FUNCTION_LEAVEAUDIT);
		LeaveListAuditFragmentActivity audit = AppRule.launch(LeaveListAuditFragmentActivity.class, intent);
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).size() == 2);
		assertEquals("[参加旗里培训:0, 家中有事:0]", page(audit, R.id.leavelistaudit_viewpager).toString());
		// The pending tab's badge counts the two leaves listed.
		assertEquals("2", badge(audit, R.id.leavelistaudit_tabpageindicator, 0));

		ListView list = list(audit, R.id.leavelistaudit_viewpager, 0);
		// Builds the row for the second leave after the headers, which is the first entry of the
		// stub's leaves.
		View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		second.findViewById(R.id.leave_item_pass).performClick();
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).size() == 1);
		assertEquals("1", badge(audit, R.id.leavelistaudit_tabpageindicator, 0));
		// The passed leave is the stub's first leave, now stored with state 1.
		assertEquals(1, app.stub.data.getJSONArray("leaves").getJSONObject(0).getInt("state"));

		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		first.findViewById(R.id.leave_item_reject_btn).performClick();
		Intent rejectIntent = shadowOf(audit).getNextStartedActivity();
		assertEquals("l2", rejectIntent.getStringExtra("id"));
		// The test sets from before launching, so the reject screen takes its leave-detail path,
		// confirmed by the result code below.
		rejectIntent.putExtra("from", AddRejectReasonActivity.FROM_LEAVEDETAIL);
		AddRejectReasonActivity reject = AppRule.launch(AddRejectReasonActivity.class, rejectIntent);
		reject.findViewById(R.id.addrejectreason_reject_reason_submit).performClick();
		assertEquals("驳回理由不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) reject.findViewById(R.id.addrejectreason_reject_reason_edittext)).setText("培训已取消");
		reject.findViewById(R.id.addrejectreason_reject_reason_submit).performClick();
		AppRule.waitFor(() -> reject.isFinishing());
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AddRejectReasonActivity.REQUEST_LEAVEDETAIL, shadowOf(reject).getResultCode());
		// After the reject the pending tab is empty and its badge is hidden.
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).isEmpty());
		assertEquals("", badge(audit, R.id.leavelistaudit_tabpageindicator, 0));

		((ViewPager) audit.findViewById(R.id.leavelistaudit_viewpager)).setCurrentItem(2, false);
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).size() == 2);
		// Tab 2 lists leaves of state 2: the one just rejected and one already in that state.
		assertEquals("[参加旗里培训:2, 外出探亲:2]", page(audit, R.id.leavelistaudit_viewpager).toString());

		LeaveListFragmentActivity mine = AppRule.launch(LeaveListFragmentActivity.class,
				AppRule.openMenu(app.start("u_helper"), FucCon.FUNCTION_LEAVE));
		// Signed in again as the applicant, the badge of tab 1 now counts 2.
		AppRule.waitFor(() -> badge(mine, R.id.leavelist_tabpageindicator, 1).equals("2"));
	}

	@Test
	public void aLeavePassedOnTheAllTabShowsItsNewState() {
		LeaveListAuditFragmentActivity audit = AppRule.launch(LeaveListAuditFragmentActivity.class,
				AppRule.openMenu(app.start("u_town"), FucCon.FUNCTION_LEAVEAUDIT));
		((ViewPager) audit.findViewById(R.id.leavelistaudit_viewpager)).setCurrentItem(3, false);
		// Tab 3 lists leaves of every state; the row index comes from page so the matching row
		// view can be built.
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).contains("家中有事:0"));
		ListView list = list(audit, R.id.leavelistaudit_viewpager, 3);
		int row = page(audit, R.id.leavelistaudit_viewpager).indexOf("家中有事:0");
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.leave_item_pass).performClick();
		AppRule.waitFor(() -> page(audit, R.id.leavelistaudit_viewpager).contains("家中有事:1"));
		View passed = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		// Once a leave is passed, its row hides the audit buttons.
		assertEquals(View.GONE, passed.findViewById(R.id.leave_item_audit).getVisibility());
	}

	@Test
	public void statsListTodaysLeavesOfADivision() {
		app.start("u_county");
		LeaveStatsActivity stats = AppRule.launch(LeaveStatsActivity.class,
				new Intent(app.context(), LeaveStatsActivity.class).putExtra("code", "150101"));
		ListView list = (ListView) stats.findViewById(R.id.leave_stats_list);
		// For town code 150101 the stats list shows two leaves in this order.
		AppRule.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("张立军", ((Leave) list.getAdapter().getItem(0)).name);
		assertEquals("周建华", ((Leave) list.getAdapter().getItem(1)).name);
	}
}
