/*
 * Robolectric tests of start-up at FPActivity: the stored user decides the current user, the
 * division tree, the entries of the menu grid and whether the tabs show. menu reads the entry
 * names from the grid adapter in order, so each test compares the whole ordered list. One test
 * replaces two stub handlers with bare ok replies; another stores an unknown user id and starts
 * FPActivity without AppRule to reach the error status.
 */
package com.cyvonia.fp.android.phone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.bean.FucBean;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogTypeCache;
import com.cyvonia.fp.android.phone.home.activity.FPActivity;
import com.cyvonia.fp.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public AppRule app = new AppRule();

	private static List<String> menu(FPActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.fp_function_grid);
		List<String> names = new ArrayList<>();
		// Every adapter item is a FucBean; its name is the label the grid shows.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((FucBean) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void countyUserSignsInWithDivisionTreeAndFullMenu() {
		FPActivity activity = app.start("u_county");
		FPApp fp = FPApp.getInstance();
		assertEquals("赵国强", fp.getCurrentUser().getName());
		AdmDivision county = fp.getDivisionMap().get("150100");
		// The division map links both ways: the town's parent is the county object itself, and the
		// county and the town each hold two children.
		assertEquals(2, county.getChilds().size());
		AdmDivision town = fp.getDivisionMap().get("150101");
		assertEquals(county, town.getParentDivision());
		assertEquals(2, town.getChilds().size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fp_tabs).getVisibility());
		// Compared as one string, so the order of the menu entries matters too.
		assertEquals("[通知公告, 政策新闻, 旗基本信息, 打卡, 请假, 请假审批, 打卡记录, 帮扶对象, 帮扶圈, 数据采集, 帮扶成本总览]",
				menu(activity).toString());
	}

	@Test
	public void villageSecretaryGetsOtherEntries() {
		List<String> names = menu(app.start("u_secretary"));
		assertEquals("[通知公告, 政策新闻, 村基本信息, 打卡, 请假, 打卡记录, 帮扶对象, 帮扶措施, 帮扶圈, 确认帮扶对象, 数据采集, 帮扶成本总览]",
				names.toString());
		// For a village secretary, the village code 150101001 is the data permission.
		assertEquals("150101001", com.cyvonia.fp.android.phone.base.util.FucUtil.getCunDataPermission());
	}

	@Test
	public void typeRepliesWithoutTheirListsStillStart() {
		// StubServer.ok() with no body stands in for type replies that lack their lists; start-up
		// must still show the tabs, and the log-type cache stays empty.
		app.stub.add("HelpLogType", (body, user) -> StubServer.ok());
		app.stub.add("GetBasedata", (body, user) -> StubServer.ok());
		assertEquals(View.VISIBLE, app.start("u_helper").findViewById(R.id.fp_tabs).getVisibility());
		assertTrue(HelpLogTypeCache.getHelpLogTypeBeans().isEmpty());
	}

	@Test
	public void unknownUserShowsTheErrorAndNoTabs() {
		// Writes the user id straight into the fp_settings preferences instead of calling
		// app.start, so start-up runs for a user the stub does not know.
		FPApp.getInstance().getSharedPreferences("fp_settings", 0).edit().putString(FPApp.KEY_USER_ID, "nobody").commit();
		FPActivity activity = Robolectric.buildActivity(FPActivity.class).setup().get();
		TextView status = (TextView) activity.findViewById(R.id.fp_status);
		AppRule.waitFor(() -> status.getText().toString().contains("用户不存在"));
		// requestSuccess is a static flag on FPActivity that stays false after the failed start.
		assertFalse(FPActivity.requestSuccess);
		assertEquals(View.GONE, activity.findViewById(R.id.fp_tabs).getVisibility());
	}
}
