/*
 * Fetches the detail data for one division by code and turns the response into beans for the
 * Handler. post sends the code to the GetDetailDivisionInfo endpoint. onPostExecute reads up to
 * three optional sections: base statistics, the leave plan with its action list, and help people
 * with teammates. Each present section is stored in a Bundle as a Serializable, and the Bundle is
 * delivered with what 0. When Helper.check fails, the handler instead gets what 2 with the
 * server's explanation text.
 */
package com.cyvonia.fp.android.phone.division.detailinfo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.division.bean.DivisionBaseInfo;
import com.cyvonia.fp.android.phone.division.bean.DoubleHelp;
import com.cyvonia.fp.android.phone.division.bean.HelpBean;
import com.cyvonia.fp.android.phone.division.bean.HelpPeople;
import com.cyvonia.fp.android.phone.division.bean.LeavePlan;
import com.cyvonia.fp.android.phone.division.bean.TeamMate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class QueryDetailTask extends BaseAsyncTask {

   /**
    * Each of these three strings is both the section key read from the response and the key of the
    * matching Bundle entry.
    */
   public final static String DIVISIONINFO = "divisioninfo";
   public final static String LEAVEPLAN = "leavepplan";
   public final static String DOUBLEHELP = "doublehelp";

   public QueryDetailTask(Context context, Handler handler,
                          HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> map) {
      super(context, handler, map);
   }

   @Override
   protected void onPostExecute(JSONObject result) {
      super.onPostExecute(result);
      if (Helper.check(result)) {
         Bundle bundle = new Bundle();
         // A missing section is simply left out of the Bundle, so the receiver must handle absent
         // keys.
         JSONObject divisionInfo = result.optJSONObject(DIVISIONINFO);

         if (divisionInfo != null){
            // The opt getters never throw on missing fields. Missing ints and longs become 0 and
            // missing strings become empty, but missing doubles become NaN, which the cast carries
            // into the float ratio.
            DivisionBaseInfo baseInfo = new DivisionBaseInfo();
            baseInfo.setSecretary(divisionInfo.optString("csecretary"));
            baseInfo.setDirector(divisionInfo.optString("cdirector"));
            //计划摘帽年度
            baseInfo.setTakeoffYear(divisionInfo.optInt("plantakeoff"));
            //总户数
            baseInfo.setFamilyCount(divisionInfo.optLong("families"));
            //总人数
            baseInfo.setPeopleCount(divisionInfo.optLong("people"));
            //常住人口数
            baseInfo.setResidents(divisionInfo.optLong("residents"));
            //贫困户
            baseInfo.setPovertyFamily(divisionInfo.optInt("pfamily"));
            //贫困人口数
            baseInfo.setPovertyPeople(divisionInfo.optInt("ppeople"));
            //劳动力数
            baseInfo.setWorkCount(divisionInfo.optLong("workpeople"));
            //人均年纯收入
            baseInfo.setAverIncome(divisionInfo.optDouble("averincome"));
            //年纯收入总额
            baseInfo.setTotalIncome(divisionInfo.optDouble("totalincome"));
            //贫困发生率
            baseInfo.setPovertyRatio((float) divisionInfo.optDouble("pratio"));
            bundle.putSerializable(DIVISIONINFO, baseInfo);
         }

         JSONObject leaveplanjson = result.optJSONObject(LEAVEPLAN);
         if (leaveplanjson != null){
             LeavePlan leavePlan = new LeavePlan();
             leavePlan.setLeaveYear(leaveplanjson.optInt("leaveyear"));
             leavePlan.setReduceFamily(leaveplanjson.optInt("reducefamily"));
             leavePlan.setReducePeople(leaveplanjson.optInt("reducepeople"));
             JSONArray actionArrat = leaveplanjson.optJSONArray("tenaction");
             // The action list is always set on the plan, and it stays empty when the tenaction
             // array is absent or has no elements.
             ArrayList<HelpBean> helpBeanArrayList = new ArrayList<HelpBean>();
             if (actionArrat != null && actionArrat.length() > 0){
                 HelpBean bean;
                 for (int i = 0; i < actionArrat.length();i++){
                     bean = new HelpBean();
                     bean.setKey(actionArrat.optJSONObject(i).optString("key"));
                     bean.setValue(actionArrat.optJSONObject(i).optString("value"));
                     helpBeanArrayList.add(bean);
                 }
             }

             leavePlan.setActionBeans(helpBeanArrayList);
             bundle.putSerializable(LEAVEPLAN, leavePlan);
         }

         JSONObject doublehelp = result.optJSONObject(DOUBLEHELP);
         if (doublehelp != null){
             DoubleHelp doubleHelp = new DoubleHelp();
             // Help people are set only when the helps key exists; if it is absent, the DoubleHelp
             // keeps its own default for that field.
             if (doublehelp.has("helps")){
                 ArrayList<HelpPeople> helpPeoples = new ArrayList<HelpPeople>();
                 JSONArray helparray = doublehelp.optJSONArray("helps");
                 if (helparray != null && helparray.length() > 0){
                     JSONObject object;
                     HelpPeople helpPeople;
                     for (int i = 0; i < helparray.length(); i++){
                         object = helparray.optJSONObject(i);
                         helpPeople = new HelpPeople();
                         helpPeople.setName(object.optString("helpname"));
                         helpPeople.setUnit(object.optString("helpunit"));
                         helpPeoples.add(helpPeople);
                     }
                 }
                 doubleHelp.setPeoples(helpPeoples);
             }

             // The same rule applies to teammates. The loop condition also covers a key whose
             // value is not an array, which then yields an empty list.
             if (doublehelp.has("teammates")){
                 ArrayList<TeamMate> teamMates = new ArrayList<TeamMate>();
                 JSONArray teammatesArray = doublehelp.optJSONArray("teammates");
                 JSONObject object;
                 TeamMate teamMate;
                 for (int i = 0; teammatesArray != null && i < teammatesArray.length(); i++){
                     object = teammatesArray.optJSONObject(i);
                     teamMate = new TeamMate();
                     teamMate.setName(object.optString("name"));
                     // The unit value is read from the key units, plural, unlike helpunit in the
                     // help list.
                     teamMate.setUnit(object.optString("units"));
                     teamMate.setRole(object.optString("role"));
                     teamMate.setCheckDays(object.optInt("checkdays"));
                     teamMates.add(teamMate);
                 }

                 doubleHelp.setTeamMates(teamMates);
             }
             // The DoubleHelp is stored even when neither key was present.
             bundle.putSerializable(DOUBLEHELP, doubleHelp);
         }

         Message msg = Message.obtain();
         msg.setData(bundle);
         msg.what = 0;
         mHandler.sendMessage(msg);

      } else {
         // Failure uses what 2 with a plain string in obj, unlike ModifyBaseInfoTask, which sends
         // createLogicErrorMsg.
         Message msg = Message.obtain();
         msg.what = 2;
         msg.obj = result.optString("explanation");
         mHandler.sendMessage(msg);
      }
   }

    /**
     * Only the code is sent. As in ModifyBaseInfoTask, a failure while building the request is
     * printed and no handler message is sent.
     */
    public void post(String code) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);

            StringEntity entity = new StringEntity(json.toString(), "utf-8");
            HttpPost post = new HttpPost(FPApp.getInstance().getReqUrl()
                    .req(ReqUrl.Path.GetDetailDivisionInfo));
            post.setEntity(entity);
            HttpJson httpJson = new HttpJson(post);
            execute(new HttpJson[] { httpJson });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
