/*
 * Builds one JSON submission from edited indicators, family members and deleted member ids, posts
 * it to the PoorReplace request path, and writes the server's returned ids back onto the submitted
 * records. exe saves the poor id and the member list in fields before it serializes anything,
 * because onPostExecute reads both when the response arrives. The two toItemsJSONArray overloads
 * encode each item value according to its input type, and the indicator and family builders call
 * them. Ids starting with "temp_" are sent as an empty familyid or left out of the deletions. The
 * handler then gets what=0 on success, a logic error message when the check fails, or what=1 when
 * the task was cancelled.
 */
package com.cyvonia.fp.android.phone.poor.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.FPLog;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.model.FamilyMember;
import com.cyvonia.fp.android.phone.poor.model.Indicator;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.ItemValue;
import com.cyvonia.fp.android.phone.poor.model.Poor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoorReplaceTask extends BaseAsyncTask {

	/**
	 * Built only when exe had no poor id, holding the id the server returned. It travels as
	 * msg.obj in the success message.
	 */
	private Poor poor;
	private String poorId;
	/**
	 * The caller's own list, not a copy. Ids from the response are written onto these member
	 * objects, so the caller sees the new ids.
	 */
	private ArrayList<FamilyMember> members;

	/**
	 * The handler receives every result message. cacheTasks is passed through to the base class
	 * unchanged.
	 */
	public PoorReplaceTask(Context context, Handler handler, HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> cacheTasks) {
		super(context, handler, cacheTasks);
		this.mHandler = handler;
		this.mContext = context;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		FPLog.i("result", "PoorReplaceTask result=" + result.toString());
		// A cancelled task reports what=1 and does not process the result.
		if (isCancelled()) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
		} else {
			//检查结果
			if (Helper.check(result)) {
				//处理模型业务逻辑
				if(StringUtil.isEmpty(poorId)){
					poor = new Poor();
					String poorId=result.optString("poorid");
					FPLog.i("result", "poorId=" + poorId);
					poor.setPoorId(poorId);
				}
				// Each familyids entry is matched to members by idcard, and every member whose
				// idcard matches gets the id, since the loop does not stop at the first hit. For
				// example, {"familyid":"f9","idcard":"A"} turns a member with idcard "A" and id
				// "temp_2" into id "f9".
				JSONArray familyIdArr=result.optJSONArray("familyids");
				if(familyIdArr!=null){
					for(int i=0;i<familyIdArr.length();i++){
						try {
							JSONObject obj=familyIdArr.getJSONObject(i);
							if(obj!=null){
								String familyMemberId=obj.optString("familyid");
								String idcard=obj.optString("idcard");
								if(!StringUtil.isEmpty(idcard)&&members!=null){
									for (int j = 0; j < members.size(); j++) {
										FamilyMember member=members.get(j);
										if(member!=null&&idcard.equals(member.getIdcard())){
											members.get(j).setId(familyMemberId);
										}
									}
								}
							}
						} catch (JSONException e) {
							// A malformed entry is skipped, and the loop moves on to the next
							// index.
							e.printStackTrace();
						}
					}
				}
				//通知结果
				Message msg = new Message();
				// what=0 marks success for the handler.
				msg.what = 0;
				msg.obj = this.poor;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendMessage(createLogicErrorMsg(result));
			}
		}
	}

	//把Map<Item>对象转换成items的JSONArray数组
	private JSONArray toItemsJSONArray(HashMap<String, ItemValue> changeMap, HashMap<String, Integer> inputTypeMap) {
		// Map form: keys are item ids, and the type of each item comes from inputTypeMap. An entry
		// whose id has no mapped type is left out entirely. If a JSONException occurs, the items
		// already added are still returned.
		JSONArray itemArr = new JSONArray();
		if (changeMap != null && inputTypeMap != null) {
			try {
				Set set = changeMap.entrySet();
				Iterator iter = set.iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String itemId = (String) entry.getKey();
					ItemValue itemValue = changeMap.get(itemId);
					if (!StringUtil.isEmpty(itemId) && itemValue != null) {
						JSONObject itemObj = new JSONObject();
						Integer inputType = inputTypeMap.get(itemId);
						if (inputType != null) {
							switch (inputType) {
							case PoorCon.INPUT_TYPE_STRING:
								itemObj.put("itemvalue", itemValue.getStrValue());
								itemObj.put("itemid", itemId);
								break;
							case PoorCon.INPUT_TYPE_INT:
								itemObj.put("itemvalue", itemValue.getIntValue());
								itemObj.put("itemid", itemId);
								break;
							case PoorCon.INPUT_TYPE_DECIMAL:
								itemObj.put("itemvalue", itemValue.getDecimal());
								itemObj.put("itemid", itemId);
								break;
							case PoorCon.INPUT_TYPE_DATE:
								itemObj.put("itemvalue", itemValue.getDate());
								itemObj.put("itemid", itemId);
								break;
							case PoorCon.INPUT_TYPE_DIVISION:
								// Option codes are copied in list order, so ["01","03"] becomes
								// the itemvalue ["01","03"].
								ArrayList<String> optionCodes = itemValue.getOptionCodes();
								if (optionCodes != null && optionCodes.size() > 0) {
									JSONArray codeArr = new JSONArray();
									for (int k = 0; k < optionCodes.size(); k++) {
										codeArr.put(optionCodes.get(k));
									}
									itemObj.put("itemvalue", codeArr);
									itemObj.put("itemid", itemId);
								}
								break;
							case PoorCon.INPUT_TYPE_BASEDATA:
								ArrayList<String> codes = itemValue.getOptionCodes();
								if (codes != null && codes.size() > 0) {
									JSONArray codeArr = new JSONArray();
									for (int k = 0; k < codes.size(); k++) {
										codeArr.put(codes.get(k));
									}
									if (codeArr.length() > 0) {
										itemObj.put("itemvalue", codeArr);
										itemObj.put("itemid", itemId);
									}
								}
								break;
							default:
								break;
							}
							// Unlike the list form of toItemsJSONArray, every item with a known
							// input type is appended here. Type 5 with no codes, or an unhandled
							// type, adds an object without keys.
							itemArr.put(itemObj);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemArr;
	}

	//把Item列表转换成items的JSONArray数组
	private JSONArray toItemsJSONArray(ArrayList<Item> items) {
		// List form: items that are null or have an empty id are skipped. Every value type is
		// written under the same pair of keys, itemvalue and itemid.
		JSONArray itemArr = new JSONArray();
		if (items != null) {
			try {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i) != null && !StringUtil.isEmpty(items.get(i).getId())) {
						String itemId = items.get(i).getId();
						ItemValue itemValue = items.get(i).getValue();
						// A null value is checked before the type, so an item with no value is
						// still sent even when its input type is null.
						Integer inputType = items.get(i).getInputType();
						JSONObject itemObj = new JSONObject();
						if(itemValue==null){
							//值为空时置为null
							itemObj.put("itemvalue", JSONObject.NULL);
							itemObj.put("itemid", itemId);
							itemArr.put(itemObj);
						}else if (inputType != null) {
							// An item is appended only inside a handled case. An unknown input
							// type or empty option codes leave it out of the array.
							switch (inputType) {
							case PoorCon.INPUT_TYPE_STRING:
								itemObj.put("itemvalue", itemValue.getStrValue());
								itemObj.put("itemid", itemId);
								itemArr.put(itemObj);
								break;
							case PoorCon.INPUT_TYPE_INT:
								itemObj.put("itemvalue", itemValue.getIntValue());
								itemObj.put("itemid", itemId);
								itemArr.put(itemObj);
								break;
							case PoorCon.INPUT_TYPE_DECIMAL:
								itemObj.put("itemvalue", itemValue.getDecimal());
								itemObj.put("itemid", itemId);
								itemArr.put(itemObj);
								break;
							case PoorCon.INPUT_TYPE_DATE:
								itemObj.put("itemvalue", itemValue.getDate());
								itemObj.put("itemid", itemId);
								itemArr.put(itemObj);
								break;
							case PoorCon.INPUT_TYPE_DIVISION:
								ArrayList<String> optionCodes = itemValue.getOptionCodes();
								if (optionCodes != null && optionCodes.size() > 0) {
									JSONArray codeArr = new JSONArray();
									for (int k = 0; k < optionCodes.size(); k++) {
										codeArr.put(optionCodes.get(k));
									}
									if (codeArr.length() > 0) {
										itemObj.put("itemvalue", codeArr);
										itemObj.put("itemid", itemId);
										itemArr.put(itemObj);
									}
								}
								break;
							case PoorCon.INPUT_TYPE_BASEDATA:
								ArrayList<String> codes = itemValue.getOptionCodes();
								if (codes != null && codes.size() > 0) {
									JSONArray codeArr = new JSONArray();
									for (int k = 0; k < codes.size(); k++) {
										codeArr.put(codes.get(k));
									}
									if (codeArr.length() > 0) {
										itemObj.put("itemvalue", codeArr);
										itemObj.put("itemid", itemId);
										itemArr.put(itemObj);
									}
								}
								break;
							default:
								break;
							}
						}
					}
				}
			} catch (JSONException e) {
				// The try wraps the whole loop, so an exception stops processing and returns only
				// the items added so far.
				e.printStackTrace();
			}
		}
		return itemArr;
	}

	//把<Indicator>实体对象转换成JSONArray数组
	private JSONArray toChangesJSONArray(ArrayList<Indicator> indicators) {
		// Produces one object per indicator that has items or sub-indicators. Indicators with
		// neither are left out.
		JSONArray changesArr = new JSONArray();
		if (indicators != null) {
			try {
				for (int i = 0; i < indicators.size(); i++) {
					Indicator indicator = indicators.get(i);
					//跳过id为"1"的指标,只处理有子项或有项的指标
					if (indicator != null && !indicator.getId().equals("1")) {
						if((indicator.getSubArr()!=null&&indicator.getSubArr().size()>0)
						||(indicator.getItems()!=null&&indicator.getItems().size()>0)){
							JSONObject changeObj = new JSONObject();
							changeObj.put("indicatorid", indicator.getId());
							// An indicator that has only sub-indicators still gets an "items" key,
							// holding an empty array because a null list converts to [].
							changeObj.put("items", toItemsJSONArray(indicator.getItems()));
							//子项
							if (indicator.getSubArr() != null && indicator.getSubArr().size() > 0) {
								JSONArray subIndicatorArr = new JSONArray();
								
								// Only one level of nesting is written: each sub-indicator
								// contributes its id and items, but not its own subArr. For
								// example, two sub-indicators give a two-element "subindicator"
								// array.
								for (int j = 0; j < indicator.getSubArr().size(); j++) {
									JSONObject subObj = new JSONObject();
									subObj.put("indicatorid", indicator.getSubArr().get(j).getId());
									subObj.put("items", this.toItemsJSONArray(indicator.getSubArr().get(j).getItems()));
									subIndicatorArr.put(subObj);
								}
								changeObj.put("subindicator", subIndicatorArr);
							}
							changesArr.put(changeObj);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return changesArr;
	}

	/**
	 * One object per non-null member, with items always present. The familyid depends on the id:
	 * "m12" is sent as "m12", "temp_3" as "", and a null or empty id leaves the key out.
	 */
	private JSONArray toFamiliesJSONArray(ArrayList<FamilyMember> members) {
		JSONArray memberArr = new JSONArray();
		if (members != null) {
			try {
				for (int i = 0; i < members.size(); i++) {
					FamilyMember member = members.get(i);
					if (member != null) {
						JSONObject memObj = new JSONObject();
						if (!StringUtil.isEmpty(member.getId())) {
							if (member.getId().startsWith("temp_")) {
								memObj.put("familyid", "");
							} else {
								memObj.put("familyid", member.getId());
							}
						}
						memObj.put("items", toItemsJSONArray(member.getItems()));
						memberArr.put(memObj);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return memberArr;
	}

	private JSONArray toDelMembersJSONArray(ArrayList<String> delMembers) {
		// A null list returns null, and exe then omits "delfamilies". An empty list returns [],
		// which is still sent.
		JSONArray memberArr = (delMembers == null ? null : new JSONArray());
		if (delMembers != null) {
			for (int i = 0; i < delMembers.size(); i++) {
				String memberid = delMembers.get(i);
				//临时ID不发送后台
				if (!StringUtil.isEmpty(memberid) && !memberid.startsWith("temp_")) {
					memberArr.put(memberid);
				}
			}
		}
		return memberArr;
	}

	/**
	 * 执行替换
	 *
	 * @param poorId
	 * @param changes
	 * @param members
	 * @param delMembers
	 */
	public void exe(String poorId, ArrayList<Indicator> changes, ArrayList<FamilyMember> members, ArrayList<String> delMembers) {
		// Stored first because onPostExecute needs the poor id to tell a new record apart and
		// needs the members to receive their returned ids.
		this.poorId = poorId;
		this.members = members;
		JSONArray changesArr = toChangesJSONArray(changes); //修改项
		JSONArray memberArr = toFamiliesJSONArray(members); //家庭成员
		JSONArray delMemberArr = toDelMembersJSONArray(delMembers);  //被删除的成员
		JSONObject submit = new JSONObject();
		try {
			// Left out for a new record, and the response then supplies "poorid".
			if (!StringUtil.isEmpty(poorId)) {
				submit.put("poorid", poorId);
			}
			submit.put("changes", changesArr);
			submit.put("families", memberArr);
			// The key is added only when a deletion list was passed in at all.
			if (delMemberArr != null) {
				submit.put("delfamilies", delMemberArr);
			}
			FPLog.i("result", "PoorReplaceTask exe=" + submit.toString());
			// The body is the JSON text encoded as UTF-8, and the URL comes from the app's ReqUrl
			// for Path.PoorReplace.
			StringEntity entity = new StringEntity(submit.toString(), "utf-8");
			HttpPost post = new HttpPost(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.PoorReplace));
			post.setEntity(entity);
			// Starts the asynchronous request. The parsed response arrives in onPostExecute. If an
			// exception is caught below, nothing is sent and the handler gets no message.
			execute(new HttpJson(post));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
