/*
 * Checks FucUtil's data-permission flags and menu list against a three-level division tree that
 * the test builds in FPApp's shared division map before each test. Each test signs in by replacing
 * FPApp's current user with one whose division-code list it gives, then reads FucUtil's static
 * answers. The results therefore depend only on the map and the user set here, not on a server.
 */
package com.cyvonia.fp.android.phone.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.bean.UserBean;
import com.cyvonia.fp.android.phone.base.util.FucUtil;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FucUtilTest {
	private FPApp fp;

	/**
	 * The parent object is read from the map when the child is created, so a parent must be added
	 * before its children; tree() adds c, then t under c, then v under t.
	 */
	private void division(String code, String parent) {
		AdmDivision d = new AdmDivision();
		d.setCode(code);
		d.setParentCode(parent);
		d.setParentDivision(fp.getDivisionMap().get(parent));
		fp.getDivisionMap().put(code, d);
	}

	/**
	 * The codes are copied into a new ArrayList, so the user's list can be changed without
	 * touching the varargs array.
	 */
	private void signIn(String... roots) {
		UserBean user = new UserBean();
		user.setDivisionCode(new ArrayList<>(List.of(roots)));
		fp.setCurrentUser(user);
	}

	@Before
	public void tree() {
		fp = FPApp.getInstance();
		division("c", "");
		division("t", "c");
		division("v", "t");
	}

	@Test
	public void countyTownAndVillageFollowTheRootDivision() {
		signIn("c");
		assertTrue(FucUtil.isCountyDataPermission());
		assertFalse(FucUtil.isTownDataPermission());
		assertNull(FucUtil.getCunDataPermission());

		signIn("t");
		assertFalse(FucUtil.isCountyDataPermission());
		assertTrue(FucUtil.isTownDataPermission());
		assertNull(FucUtil.getCunDataPermission());

		// An unrecognised code ahead of the village is expected not to hide the village
		// permission; county and town flags stay false.
		signIn("unknown", "v");
		assertFalse(FucUtil.isCountyDataPermission());
		assertFalse(FucUtil.isTownDataPermission());
		assertEquals("v", FucUtil.getCunDataPermission());
	}

	@Test
	public void permissionBitsSetTheirFlagsAndTheMenu() {
		signIn("c");
		// Only bits 1 and 7 are set, which the test expects to turn on the county-town info and
		// leave-approval flags and nothing else; each menu entry is printed as tag then name, in
		// menu order.
		FucUtil.setFucPermission(1L << 1 | 1L << 7);
		assertTrue(fp.isCountyTownInfo);
		assertTrue(fp.isApproveLeave);
		assertFalse(fp.isCheckIn);
		assertFalse(fp.isSubmitLeave);
		List<String> names = new ArrayList<>();
		FucUtil.getFucs().forEach(f -> names.add(f.getTag() + f.getName()));
		assertEquals("[9通知公告, 8政策新闻, 3旗基本信息, 11请假审批, 1帮扶对象, 13数据采集, 16帮扶成本总览]", names.toString());

		// With no current user, getFucs is expected to return null rather than an empty list.
		fp.setCurrentUser(null);
		assertNull(FucUtil.getFucs());
	}
}
