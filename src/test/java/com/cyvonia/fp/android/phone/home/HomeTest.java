/*
 * Robolectric tests of the home dashboard and the screens it drills into; home starts a user
 * through AppRule and launches the HomeActivity intent that start-up leaves. The tests check which
 * rows of pies show for county, village and leader users, swipe the year, change division through
 * the area picker, and click pies or bars to inspect the intent each starts. Pie values are read
 * from PieView's attendReal field by reflection. One test removes the stub's first division to
 * reach the no-data layer, then puts it back.
 */
package com.cyvonia.fp.android.phone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordListActivity;
import com.cyvonia.fp.android.phone.helpcost.activity.HelpCostPandectActivity;
import com.cyvonia.fp.android.phone.home.activity.HomeActivity;
import com.cyvonia.fp.android.phone.home.activity.PovertyBarChartActivity;
import com.cyvonia.fp.android.phone.home.view.PieView;
import com.cyvonia.fp.android.phone.home.view.RealyYearView;
import com.cyvonia.fp.android.phone.leave.activity.LeaveStatsActivity;
import com.cyvonia.fp.android.phone.poor.activity.PoorActivity;

import com.cyvonia.fp.android.phone.check.util.LocalDate;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public AppRule app = new AppRule();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The pie of a label in the row of id. */
	private static PieView pie(Activity activity, int row, String label) {
		ViewGroup group = (ViewGroup) activity.findViewById(row);
		// Every child of the row is cast to PieView, so the row must hold only pies; a missing
		// label fails the test.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (label.equals(((PieView) group.getChildAt(i)).getLabelStr())) {
				return (PieView) group.getChildAt(i);
			}
		}
		throw new AssertionError("no pie " + label);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sends one MotionEvent of the given action at (x, y); a DOWN and UP pair at different x
		// forms a horizontal swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static HomeActivity home(AppRule app, String user) {
		app.start(user);
		// Start-up must leave an intent for HomeActivity; the test fails here if it names another
		// screen.
		assertEquals(HomeActivity.class.getName(), app.homeIntent.getComponent().getClassName());
		HomeActivity home = AppRule.launch(HomeActivity.class, app.homeIntent);
		// body_layout turning visible marks that the home data has loaded.
		AppRule.waitFor(() -> shown(home, R.id.body_layout));
		return home;
	}

	@Test
	public void countyHomeSwipesTheYearPicksATownAndOpensItsStatistics() {
		HomeActivity home = home(app, "u_county");
		// The shown year begins at the current year, read through the app's LocalDate.
		int year = new LocalDate().getYear();
		assertTrue(text(home, R.id.countrypovertyexplan_tv).startsWith("青山旗" + year + "年共有贫困户"));
		// A county user sees the town row of pies, and the village row stays hidden.
		assertTrue(shown(home, R.id.townline1_layout));
		assertEquals(View.GONE, home.findViewById(R.id.countryline1_layout).getVisibility());

		View swipe = home.findViewById(R.id.year_text);
		// Climbs from the year text to the enclosing RealyYearView, which is the view that handles
		// the swipe.
		while (!(swipe instanceof RealyYearView)) {
			swipe = (View) swipe.getParent();
		}
		// A move from x=300 to x=100 is a leftward swipe, and the text then expects the year
		// before.
		touch(swipe, MotionEvent.ACTION_DOWN, 300, 10);
		touch(swipe, MotionEvent.ACTION_UP, 100, 10);
		AppRule.waitFor(() -> text(home, R.id.countrypovertyexplan_tv).startsWith("青山旗" + (year - 1) + "年"));
		assertEquals((year - 1) + "年", text(home, R.id.year_text));

		// nav_tag opens the area picker; the town is then found in it by its displayed text.
		home.findViewById(R.id.nav_tag).performClick();
		ArrayList<View> towns = new ArrayList<>();
		home.findViewById(R.id.home_area).findViewsWithText(towns, "东河镇", View.FIND_VIEWS_WITH_TEXT);
		towns.get(0).performClick();
		AppRule.waitFor(() -> text(home, R.id.countrypovertyexplan_tv).startsWith("东河镇" + (year - 1) + "年"));

		pie(home, R.id.townline1_layout, HomeActivity.POVERTYFAMILY_LABEL).performClick();
		Intent chart = shadowOf(home).getNextStartedActivity();
		assertEquals(PovertyBarChartActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals(HomeActivity.POVERTY_FAMILY_TYPE, chart.getIntExtra(HomeActivity.STATISTICS_TYPE, -1));
		// After one step back from the current year the year extra is 1, so it holds how many
		// years back and not a calendar year.
		assertEquals(1, chart.getIntExtra(HomeActivity.EXTRA_YEAR, -1));
		// The code extra is the division code of the picked town.
		assertEquals("150101", chart.getStringExtra("code"));
	}

	@Test
	public void villageHomeOpensLeavesReachedHouseholdsAndTodaysChecks() {
		HomeActivity home = home(app, "u_secretary");
		assertTrue(shown(home, R.id.countryline1_layout));
		assertEquals(View.GONE, home.findViewById(R.id.townline1_layout).getVisibility());
		PieView ratio = pie(home, R.id.countryline1_layout, HomeActivity.POVERTYRATIO_LABEL);
		// The village's poverty-ratio pie holds 1.75 for the stub's data.
		assertEquals(1.75f, (float) ReflectionHelpers.getField(ratio, "attendReal"), 0.001);

		pie(home, R.id.countryline2_layout, HomeActivity.DAILYLEAVE_LABEL).performClick();
		Intent leaves = shadowOf(home).getNextStartedActivity();
		assertEquals(LeaveStatsActivity.class.getName(), leaves.getComponent().getClassName());
		assertEquals("150101001", leaves.getStringExtra("code"));

		pie(home, R.id.countryline1_layout, HomeActivity.POVERTYREDUCE_LABEL).performClick();
		Intent reached = shadowOf(home).getNextStartedActivity();
		assertEquals(PoorActivity.class.getName(), reached.getComponent().getClassName());
		assertEquals("150101001", reached.getStringExtra("extra_div_code"));
		// This pie opens the household list limited to households that reached the standard,
		// titled with the village name.
		assertTrue(reached.getBooleanExtra("extra_only_reach_standrad", false));
		assertEquals("红星村", reached.getStringExtra("extra_reduce_poor_title"));

		pie(home, R.id.countryline2_layout, HomeActivity.DAILYCHECK_LABEL).performClick();
		Intent checks = shadowOf(home).getNextStartedActivity();
		assertEquals(CheckRecordListActivity.class.getName(), checks.getComponent().getClassName());
		assertEquals("150101001", checks.getStringExtra("code"));
	}

	@Test
	public void dailyCheckCountsOnlyTheValidCheckInsTheListShows() {
		HomeActivity home = home(app, "u_leader");
		PieView checks = pie(home, R.id.countryline2_layout, HomeActivity.DAILYCHECK_LABEL);
		// The leader's daily-check pie must hold 2, the number of check-ins the list shows.
		assertEquals(2f, (float) ReflectionHelpers.getField(checks, "attendReal"), 0);
	}

	@Test
	public void dataAfterAnEmptyReplyHidesTheNoDataLayer() throws Exception {
		app.start("u_county");
		JSONArray divisions = app.stub.data.getJSONArray("divisions");
		// With the first division removed, the first load comes back empty and nodata_layout
		// shows.
		Object county = divisions.remove(0);
		HomeActivity home = AppRule.launch(HomeActivity.class, app.homeIntent);
		AppRule.waitFor(() -> shown(home, R.id.nodata_layout));
		// The division is restored before a town is picked, so the next request returns data.
		divisions.put(county);
		home.findViewById(R.id.nav_tag).performClick();
		ArrayList<View> towns = new ArrayList<>();
		home.findViewById(R.id.home_area).findViewsWithText(towns, "西岭镇", View.FIND_VIEWS_WITH_TEXT);
		towns.get(0).performClick();
		AppRule.waitFor(() -> shown(home, R.id.body_layout));
		assertEquals(View.GONE, home.findViewById(R.id.nodata_layout).getVisibility());
	}

	@Test
	public void barChartDrillsIntoAChildWithThatChildsRatio() {
		app.start("u_county");
		// Opens the bar chart directly on the ratio tab for code 150100 at year offset 0, with a
		// parent ratio of 2.0.
		Intent intent = new Intent(app.context(), PovertyBarChartActivity.class)
				.putExtra(HomeActivity.STATISTICS_TYPE, HomeActivity.POVERTY_RATIO_TYPE).putExtra("code", "150100")
				.putExtra(HomeActivity.EXTRA_YEAR, 0).putExtra("pratio", 2.0);
		PovertyBarChartActivity chart = AppRule.launch(PovertyBarChartActivity.class, intent);
		AppRule.waitFor(() -> chart.findViewById(R.id.bar_chart_view) != null);
		assertTrue(chart.findViewById(R.id.povertyradio_btn).isSelected());
		View bars = chart.findViewById(R.id.bar_chart_view);
		// A tap at x=20 lands on the first bar, here child 150102; the started intent carries that
		// child's ratio 1.6, not the parent's 2.0.
		touch(bars, MotionEvent.ACTION_DOWN, 20, 5);
		touch(bars, MotionEvent.ACTION_UP, 20, 5);
		Intent child = shadowOf(chart).getNextStartedActivity();
		assertEquals("150102", child.getStringExtra("code"));
		assertEquals(1.6, child.getDoubleExtra("pratio", -1), 0.001);

		// Choosing the family tab selects it and deselects the ratio tab.
		chart.findViewById(R.id.povertyfamily_btn).performClick();
		assertTrue(chart.findViewById(R.id.povertyfamily_btn).isSelected());
		assertTrue(!chart.findViewById(R.id.povertyradio_btn).isSelected());
	}

	@Test
	public void helpCostShowsTheChildrensCostsAndDrillsDown() {
		Intent intent = AppRule.openMenu(app.start("u_county"), FucCon.FUNCTION_HELPCOST);
		HelpCostPandectActivity cost = AppRule.launch(HelpCostPandectActivity.class, intent);
		// Waiting on the exact total text also waits for the children's costs to load.
		AppRule.waitFor(() -> text(cost, R.id.help_cost_total).equals("帮扶成本合计：1.07万元"));
		View bars = cost.findViewById(R.id.bar_chart_view);
		touch(bars, MotionEvent.ACTION_DOWN, 20, 5);
		touch(bars, MotionEvent.ACTION_UP, 20, 5);
		// A bar tap reopens the same cost screen for the child's code.
		Intent child = shadowOf(cost).getNextStartedActivity();
		assertEquals(HelpCostPandectActivity.class.getName(), child.getComponent().getClassName());
		assertEquals("150101", child.getStringExtra("code"));
	}
}
