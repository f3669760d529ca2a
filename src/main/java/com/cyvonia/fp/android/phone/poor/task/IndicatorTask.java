/*
 * Turns one reply into the household page model in a fixed order. Base data options go into
 * PoorUtil.baseDatas, the member item ids into PoorCon, values are grouped by indicator, and only
 * then are the indicators built. The order matters because naming option codes reads baseDatas and
 * building members compares item ids with the PoorCon ids. Each item joins its definition with its
 * value by item id.
 */
package com.cyvonia.fp.android.phone.poor.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.BaseData;
import com.cyvonia.fp.android.phone.poor.model.BaseDataBean;
import com.cyvonia.fp.android.phone.poor.model.BaseDataOption;
import com.cyvonia.fp.android.phone.poor.model.BaseDataValue;
import com.cyvonia.fp.android.phone.poor.model.FamilyMember;
import com.cyvonia.fp.android.phone.poor.model.Indicator;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.ItemRule;
import com.cyvonia.fp.android.phone.poor.model.ItemValue;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The household pages: the indicator definitions with their base data, filled with the values of
 * the household poorId (none for a new one) and its family members. It also sets PoorCon's member
 * item ids. what 0 with the ArrayList of Indicator; what 2 with the explanation.
 */
public class IndicatorTask extends BaseAsyncTask {

	public IndicatorTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
		super(context, handler, map);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// A failed reply sends only the error message and touches no static state.
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		JSONArray basedata = result.optJSONArray(PoorCon.BASEDATA);
		// A missing array reads as null and the loop is skipped; put replaces any base data
		// already held under the same id.
		for (int i = 0; basedata != null && i < basedata.length(); i++) {
			JSONObject json = basedata.optJSONObject(i);
			BaseData data = new BaseData();
			data.setId(json.optInt(PoorCon.BASEDATA_ID));
			data.setTree(json.optBoolean(PoorCon.IS_TREE));
			ArrayList<BaseDataOption> options = new ArrayList<BaseDataOption>();
			JSONArray values = json.optJSONArray(PoorCon.VALUES);
			for (int j = 0; values != null && j < values.length(); j++) {
				JSONObject v = values.optJSONObject(j);
				options.add(new BaseDataOption(v.optString(PoorCon.CODE), v.optString(PoorCon.PARENT_CODE), v.optString(PoorCon.NAME)));
			}
			data.setOptions(options);
			PoorUtil.baseDatas.put(data.getId(), data);
		}
		// Set before the member loop below, which relies on them through updateMember; a key
		// missing from the reply gives empty text, except the leader name, which falls back to 户主.
		PoorCon.memberNameId = result.optString(PoorCon.NAME_ID);
		PoorCon.memberGenderId = result.optString(PoorCon.GENDER_ID);
		PoorCon.memberIdcardId = result.optString(PoorCon.IDCARD_ID);
		PoorCon.memberRelationshipId = result.optString(PoorCon.RELATIONHSIP_ID);
		PoorCon.memberRelationshipLeaderCode = result.optString(PoorCon.RELATIONHSIP_OWNER_CODE);
		PoorCon.memberRelationshipLeaderName = result.optString(PoorCon.RELATIONHSIP_OWNER_NAME, "户主");
		// Maps an indicator id to its items' values; if two entries share an id, the later one
		// wins.
		HashMap<String, JSONArray> values = new HashMap<String, JSONArray>();
		JSONArray valueArr = result.optJSONArray(PoorCon.VALUES);
		for (int i = 0; valueArr != null && i < valueArr.length(); i++) {
			values.put(valueArr.optJSONObject(i).optString(PoorCon.INDICATOR_ID), valueArr.optJSONObject(i).optJSONArray(PoorCon.ITEMS));
		}
		ArrayList<Indicator> indicators = new ArrayList<Indicator>();
		JSONArray definitions = result.optJSONArray(PoorCon.DEFINITIONS);
		for (int i = 0; definitions != null && i < definitions.length(); i++) {
			JSONObject def = definitions.optJSONObject(i);
			Indicator indicator = new Indicator();
			indicator.setId(def.optString(PoorCon.INDICATOR_ID));
			indicator.setName(def.optString(PoorCon.NAME));
			indicator.setUnit(def.optString(PoorCon.INDICATOR_UNIT));
			JSONArray itemDefs = def.optJSONArray(PoorCon.ITEMS);
			indicator.setItems(items(itemDefs, values.get(indicator.getId())));
			// The base indicator also takes the household's top-level fields: leader name and id
			// card, help count, family size, state and avatar file id.
			if (PoorCon.INDICATOR_ID_BASE.equals(indicator.getId())) {
				indicator.setBase(true);
				indicator.setLeaderName(result.optString(PoorCon.NAME));
				indicator.setLeaderIdcard(result.optString(PoorCon.IDCARD));
				indicator.setHelpCount(result.optInt(PoorCon.HELP_COUNT));
				indicator.setFamilyNumber(result.optInt(PoorCon.FAMILY_NUMBER));
				indicator.setPoorState(result.optInt(PoorCon.STATE));
				indicator.setFaceId(result.optString(PoorCon.FILE_ID));
			} else if (PoorCon.INDICATOR_ID_FAMILY_MEMBER.equals(indicator.getId())) {
				indicator.setFamilyMember(true);
				ArrayList<FamilyMember> members = new ArrayList<FamilyMember>();
				JSONArray families = result.optJSONArray(PoorCon.FAMILIES);
				for (int j = 0; families != null && j < families.length(); j++) {
					JSONObject family = families.optJSONObject(j);
					FamilyMember member = new FamilyMember(family.optString(PoorCon.FAMILY_ID), "", "", "");
					member.setItems(items(itemDefs, family.optJSONArray(PoorCon.ITEMS)));
					// Takes every item into the member so its name, id card, relationship and
					// leader flag match the reply.
					for (Item item : member.getItems()) {
						updateMember(member, item);
					}
					members.add(member);
				}
				indicator.setFamilyMembers(members);
			}
			indicators.add(indicator);
		}
		mHandler.sendMessage(Message.obtain(mHandler, 0, indicators));
	}

	/** Takes a member item's value into the member: name, id card, relationship and leader. */
	public static void updateMember(FamilyMember member, Item item) {
		// A null value reads as empty text, so a cleared name item clears the member's name.
		ItemValue v = item.getValue();
		String text = v == null ? "" : v.getStrValue();
		// An item matching none of the three ids leaves the member unchanged.
		if (item.getId().equals(PoorCon.memberNameId)) {
			member.setName(text);
		} else if (item.getId().equals(PoorCon.memberIdcardId)) {
			member.setIdcard(text);
		} else if (item.getId().equals(PoorCon.memberRelationshipId)) {
			// Example: codes that include memberRelationshipLeaderCode make the member the leader,
			// with the first chosen option's name as relationship; a value without options gives
			// empty text and no leader.
			boolean leader = v != null && v.getOptionCodes() != null && v.getOptionCodes().contains(PoorCon.memberRelationshipLeaderCode);
			member.setLeader(leader);
			member.setRelationship(v == null || v.getOptionValues() == null || v.getOptionValues().isEmpty() ? ""
					: v.getOptionValues().get(0).name);
		}
	}

	private static ArrayList<Item> items(JSONArray defs, JSONArray values) {
		// Raw values by item id; values whose id has no definition are dropped, so the definitions
		// alone fix which items exist and in what order.
		HashMap<String, Object> byId = new HashMap<String, Object>();
		for (int i = 0; values != null && i < values.length(); i++) {
			byId.put(values.optJSONObject(i).optString(PoorCon.ITEM_ID), values.optJSONObject(i).opt(PoorCon.ITEM_VALUE));
		}
		ArrayList<Item> items = new ArrayList<Item>();
		for (int i = 0; defs != null && i < defs.length(); i++) {
			JSONObject def = defs.optJSONObject(i);
			// A missing rule becomes an empty object, so every rule field takes its opt default:
			// 0, empty text, or 0 for both value bounds.
			JSONObject r = def.optJSONObject(PoorCon.ITEM_RULE) == null ? new JSONObject() : def.optJSONObject(PoorCon.ITEM_RULE);
			ItemRule rule = new ItemRule(r.optInt(PoorCon.BASEDATA_ID));
			rule.setModel(r.optInt(PoorCon.MODEL));
			rule.setMaxLength(r.optInt(PoorCon.MAX_LENGTH));
			rule.setMinLength(r.optInt(PoorCon.MIN_LENGTH));
			rule.setMaxLine(r.optInt(PoorCon.MAX_LINES));
			rule.setHint(r.optString(PoorCon.HINT));
			rule.setStrDefault(r.optString(PoorCon.DEFAULT_VALUE));
			rule.setDecimalPlaces(r.optInt(PoorCon.DECIMAL_PLACES));
			rule.setDecimalMax(r.optInt(PoorCon.DECIMAL_MAX));
			rule.setMaxValue(r.optDouble(PoorCon.MAX_VALUE, 0));
			rule.setMinValue(r.optDouble(PoorCon.MIN_VALUE, 0));
			rule.setDateType(r.optInt(PoorCon.DATE_TYPE));
			rule.setRegularExpression(r.optString(PoorCon.REGULAR_EXPRESSION));
			rule.setPageTitle(r.optString(PoorCon.PAGE_TITILE));
			int inputType = def.optInt(PoorCon.INPUT_TYPE);
			String id = def.optString(PoorCon.ITEM_ID);
			Item item = new Item(id, def.optString(PoorCon.ITEM_NAME), inputType, value(inputType, rule, byId.get(id)), rule,
					def.optBoolean(PoorCon.NOT_NULL), def.optString(PoorCon.HINT));
			item.setEditDisable(def.optBoolean(PoorCon.ONLY_READ));
			items.add(item);
		}
		return items;
	}

	private static ItemValue value(int inputType, ItemRule rule, Object json) {
		// A missing key and an explicit JSON null both give no value.
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		switch (inputType) {
		case PoorCon.INPUT_TYPE_STRING:
			return new ItemValue(String.valueOf(json));
		// The date, int and decimal cases cast to Number, so a value that is not a JSON number
		// throws ClassCastException.
		case PoorCon.INPUT_TYPE_DATE:
			return new ItemValue(((Number) json).longValue());
		case PoorCon.INPUT_TYPE_INT:
			return new ItemValue(((Number) json).intValue());
		case PoorCon.INPUT_TYPE_DECIMAL:
			return new ItemValue(((Number) json).doubleValue());
		default:
			// Every other input type is read as a list of option codes, and a value that is not an
			// array makes this cast throw.
			JSONArray codes = (JSONArray) json;
			ArrayList<String> codeList = new ArrayList<String>();
			for (int i = 0; i < codes.length(); i++) {
				// optString turns each element into text, so [12, "a"] gives the codes "12" and
				// "a".
				codeList.add(codes.optString(i));
			}
			return optionValue(inputType, rule, codeList);
		}
	}

	/** The value of chosen option codes, with their names from the base data or the divisions. */
	public static ItemValue optionValue(int inputType, ItemRule rule, ArrayList<String> codes) {
		// Builds two parallel lists in the order of the codes: code and name pairs, and beans that
		// also carry the parent code.
		ArrayList<BaseDataValue> values = new ArrayList<BaseDataValue>();
		ArrayList<BaseDataBean> beans = new ArrayList<BaseDataBean>();
		BaseData data = PoorUtil.baseDatas.get(rule.getBaseDataId());
		for (String code : codes) {
			// A code found nowhere keeps itself as its name and gets no parent, so a code "x" with
			// no option gives ("x", "x").
			String name = code;
			String parent = null;
			// Division items take names from the app's division map; other items use the base data
			// of the rule's id, which must already be in baseDatas.
			if (inputType == PoorCon.INPUT_TYPE_DIVISION) {
				AdmDivision division = FPApp.getInstance().getDivisionMap().get(code);
				name = division == null ? code : division.getName();
				parent = division == null ? null : division.getParentCode();
			} else if (data != null) {
				// There is no break, so when several options share a code, the last one sets the
				// name and parent.
				for (BaseDataOption option : data.getOptions()) {
					if (option.code.equals(code)) {
						name = option.name;
						parent = option.parentcode;
					}
				}
			}
			values.add(new BaseDataValue(code, name));
			beans.add(new BaseDataBean(code, parent, name));
		}
		ItemValue value = new ItemValue(values);
		value.setSelectedDatas(beans);
		value.setOptionCodes(codes);
		return value;
	}

	/**
	 * If building or sending the request throws, the exception is only printed and no message
	 * reaches the handler from here.
	 */
	public void exe(String poorId, long version) {
		try {
			JSONObject json = new JSONObject();
			json.put(PoorCon.POOR_ID, poorId);
			json.put(PoorCon.VERSION, version);
			send(ReqUrl.Path.PoorIndicators, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
