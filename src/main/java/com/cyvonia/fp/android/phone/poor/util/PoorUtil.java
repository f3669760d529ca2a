package com.cyvonia.fp.android.phone.poor.util;

import android.graphics.Paint;

import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.BaseData;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.ItemRule;
import com.cyvonia.fp.android.phone.poor.model.ItemValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rules and conversions of the household screens.
 */
public class PoorUtil {
	private static final String[] STATES = {"未脱贫", "已脱贫", "计划脱贫", "返贫"};
	/** The base data the household items choose from, by id; IndicatorTask fills it. */
	public static final HashMap<Integer, BaseData> baseDatas = new HashMap<Integer, BaseData>();

	/** Fresh items of a new family member: the member page's items, without values. */
	public static ArrayList<Item> getFamilyMemberItems(ArrayList<Item> template) {
		ArrayList<Item> items = new ArrayList<Item>();
		for (int i = 0; template != null && i < template.size(); i++) {
			Item t = template.get(i);
			items.add(new Item(t.getId(), t.getName(), t.getInputType(), null, t.getRule(), t.isNotNull(), t.getHint()));
		}
		return items;
	}

	/** Whether an item has no value. */
	public static boolean isEmptyValue(Item item) {
		ItemValue v = item.getValue();
		switch (item.getInputType()) {
		case PoorCon.INPUT_TYPE_STRING:
			return v == null || StringUtil.isEmpty(v.getStrValue());
		case PoorCon.INPUT_TYPE_DATE:
			return v == null || v.getDate() <= 0;
		case PoorCon.INPUT_TYPE_INT:
		case PoorCon.INPUT_TYPE_DECIMAL:
			return v == null;
		default:
			return v == null || v.getOptionCodes() == null || v.getOptionCodes().isEmpty();
		}
	}

	/**
	 * The first rule the values break, as the message to show; null when all are legal.
	 */
	public static String isValuesLegal(ArrayList<Item> items) {
		for (int i = 0; items != null && i < items.size(); i++) {
			Item item = items.get(i);
			ItemRule rule = item.getRule() == null ? new ItemRule() : item.getRule();
			if (isEmptyValue(item)) {
				if (item.isNotNull()) {
					return item.getName() + "不能为空";
				}
				continue;
			}
			ItemValue v = item.getValue();
			if (item.getInputType() == PoorCon.INPUT_TYPE_STRING) {
				String s = v.getStrValue();
				if (rule.getMinLength() > 0 && s.length() < rule.getMinLength()) {
					return item.getName() + "不能少于" + rule.getMinLength() + "个字";
				}
				if (rule.getMaxLength() > 0 && s.length() > rule.getMaxLength()) {
					return item.getName() + "不能超过" + rule.getMaxLength() + "个字";
				}
				if (!StringUtil.isEmpty(rule.getRegularExpression()) && !s.matches(rule.getRegularExpression())) {
					return item.getName() + "格式不正确";
				}
			} else if (item.getInputType() == PoorCon.INPUT_TYPE_INT || item.getInputType() == PoorCon.INPUT_TYPE_DECIMAL) {
				double value = item.getInputType() == PoorCon.INPUT_TYPE_INT ? v.getIntValue() : v.getDecimal();
				if (rule.getMaxValue() > rule.getMinValue() && (value < rule.getMinValue() || value > rule.getMaxValue())) {
					return item.getName() + "应在" + Helper.subZeroAndDot(String.valueOf(rule.getMinValue())) + "到"
							+ Helper.subZeroAndDot(String.valueOf(rule.getMaxValue())) + "之间";
				}
			}
		}
		return null;
	}

	/** A household state's text: 0 未脱贫, 1 已脱贫, 2 计划脱贫, 3 返贫. */
	public static String getStateStr(int state) {
		return state >= 0 && state < STATES.length ? STATES[state] : "";
	}

	/** A date as "yyyy年M月d日", with the time unless dateType is 1 (date only). */
	public static String getDateTextStr(long millis, int dateType) {
		return Helper.formatTime(millis, dateType == PoorCon.DATE_TYPE_FORMAT_WITHOUT_TIME ? "yyyy年M月d日" : "yyyy年M月d日 HH:mm");
	}

	/** The avatar file of a household. */
	public static FileBean getPoorFileBean(String faceId) {
		FileBean file = new FileBean();
		file.setId(faceId);
		file.setType(3);
		return file;
	}

	/** The width of text drawn with paint, rounded up. */
	public static int getTextWidth(String text, Paint paint) {
		return (int) Math.ceil(paint.measureText(text));
	}
}
