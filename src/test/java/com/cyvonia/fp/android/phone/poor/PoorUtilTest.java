/*
 * Checks PoorUtil.isValuesLegal, which gives the message for a failing item or null when all pass.
 * One set of items is changed step by step and re-checked. The cases are a missing required value,
 * too short, too long, a regex mismatch, an out-of-range integer, and an empty required base-data
 * list.
 */
package com.cyvonia.fp.android.phone.poor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.ItemRule;
import com.cyvonia.fp.android.phone.poor.model.ItemValue;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PoorUtilTest {

	private static String check(Item... items) {
		// The items go in as an ArrayList in argument order.
		return PoorUtil.isValuesLegal(new ArrayList<>(List.of(items)));
	}

	@Test
	public void valuesAreCheckedAgainstTheirRules() {
		ItemRule length = new ItemRule();
		length.setMinLength(2);
		length.setMaxLength(4);
		ItemRule phone = new ItemRule();
		phone.setRegularExpression("^1\\d{10}$");
		ItemRule range = new ItemRule();
		range.setMinValue(0);
		range.setMaxValue(20);
		Item name = new Item("n", "姓名", PoorCon.INPUT_TYPE_STRING, null, length, true, null);
		Item tel = new Item("t", "电话", PoorCon.INPUT_TYPE_STRING, new ItemValue("13800000000"), phone, false, null);
		Item workers = new Item("w", "务工人数", PoorCon.INPUT_TYPE_INT, new ItemValue(3), range, false, null);
		Item cause = new Item("c", "致贫原因", PoorCon.INPUT_TYPE_BASEDATA, new ItemValue(new ArrayList<>()), new ItemRule(1), true, null);

		// name is required and has no value, so its message comes back before tel is considered.
		assertEquals("姓名不能为空", check(name, tel));
		name.setValue(new ItemValue("王"));
		assertEquals("姓名不能少于2个字", check(name));
		name.setValue(new ItemValue("欧阳大山河"));
		assertEquals("姓名不能超过4个字", check(name));
		name.setValue(new ItemValue("王大山"));
		assertNull(check(name, tel, workers));
		tel.setValue(new ItemValue("1380000"));
		assertEquals("电话格式不正确", check(name, tel));
		workers.setValue(new ItemValue(21));
		assertEquals("务工人数应在0到20之间", check(workers));
		assertEquals("致贫原因不能为空", check(cause));
		tel.setValue(null);
		// tel is optional, so a null value passes even though its regex would fail.
		assertNull(check(tel));
	}
}
