/*
 * A start screen that chains the app's first requests and then builds the tabbed menu. ProfileTask
 * runs first, and only its success starts four parallel loads. A count of pending loads,
 * decremented by onLoaded, gates the division map, the requestSuccess flag and the tabs. Every
 * request reports through a StartHandler, which routes failures to showError and marks the start
 * failed so later completions do nothing. Once all four loads finish, the 功能 grid is filled from
 * FucUtil and HomeActivity opens on top.
 */
package com.cyvonia.fp.android.phone.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.bean.FucBean;
import com.cyvonia.fp.android.phone.base.common.ArgsSpace;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.base.util.FucUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordMapActivity;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordTabActivity;
import com.cyvonia.fp.android.phone.contact.task.ContactListTask;
import com.cyvonia.fp.android.phone.division.activity.DivisionInfoActivity;
import com.cyvonia.fp.android.phone.division.detailinfo.activity.CountryDetailInfoActivity;
import com.cyvonia.fp.android.phone.division.detailinfo.adapter.ChildListItemAdapter;
import com.cyvonia.fp.android.phone.division.task.QueryAreaTask;
import com.cyvonia.fp.android.phone.helpcost.activity.HelpCostPandectActivity;
import com.cyvonia.fp.android.phone.helplog.activity.SomeoneHelpLogActivity;
import com.cyvonia.fp.android.phone.helplog.bean.HelpLogTypeBean;
import com.cyvonia.fp.android.phone.helplog.task.GetHelpTypeTask;
import com.cyvonia.fp.android.phone.helplog.task.GetItemOptionsTask;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogTypeCache;
import com.cyvonia.fp.android.phone.helpmeasure.activity.CreateOrModifyHelpMeasureActivity;
import com.cyvonia.fp.android.phone.home.adapter.FucAdapter;
import com.cyvonia.fp.android.phone.leave.activity.LeaveListAuditFragmentActivity;
import com.cyvonia.fp.android.phone.leave.activity.LeaveListFragmentActivity;
import com.cyvonia.fp.android.phone.login.task.ProfileTask;
import com.cyvonia.fp.android.phone.news.activity.NewsOrNotifyListActivity;
import com.cyvonia.fp.android.phone.poor.activity.PoorActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The start: signs the configured user in, syncs the divisions and loads the contacts and the
 * help-type and log-type caches, then shows the tabs 首页 (HomeActivity) and 功能.
 */
public class FPActivity extends Activity {
	/**
	 * Set once the start's requests have all succeeded.
	 */
	public static boolean requestSuccess;

	private TextView statusTv;
	private int pending;
	/**
	 * Set by any failure reply; once it is true, onLoaded never finishes the start.
	 */
	private boolean failed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fp);
		statusTv = (TextView) findViewById(R.id.fp_status);
		// The field is static, so it is reset here on each creation before the new round of
		// requests.
		requestSuccess = false;
		new ProfileTask(this, new StartHandler() {
			@Override
			void onSuccess() {
				loadBaseData();
			}
		}).post(FPApp.getInstance().getConfiguredUserId());
	}

	private void loadBaseData() {
		// One count per load below: the division sync, contacts, help types and log types.
		pending = 4;
		SharedPreferences pf = getSharedPreferences("division_version", MODE_PRIVATE);
		// A plain StartHandler: its success does nothing, so only the DONE below counts the sync,
		// while a failure reply still marks the start failed.
		final StartHandler areaHandler = new StartHandler();
		// QueryAreaTask sends nothing when the stored version is current, so the end of the task
		// is what lets the start go on.
		new QueryAreaTask(this, areaHandler, null) {
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// DONE is sent after super.onPostExecute, so any failure reply that call queued on
				// areaHandler is handled, and failed set, before this completion is counted.
				areaHandler.sendEmptyMessage(StartHandler.DONE);
			}
		}.post(pf.getLong("version", 0));
		new ContactListTask(this, new StartHandler() {
			@Override
			void onSuccess() {
				onLoaded();
			}
		}).post();
		new GetHelpTypeTask(this, new StartHandler() {
			@Override
			void onSuccess() {
				onLoaded();
			}
		}, null).getHelpTypeList();
		new GetItemOptionsTask(this, new StartHandler() {
			@Override
			@SuppressWarnings("unchecked")
			void onSuccess(Message msg) {
				// GetItemOptionsTask hands back the log types in obj, and they are cached before
				// the load is counted.
				HelpLogTypeCache.setHelpLogTypeBeans((ArrayList<HelpLogTypeBean>) msg.obj);
				onLoaded();
			}
		}, null).getItemOptions();
	}

	private void onLoaded() {
		// With pending at 4, the calls leave 3, 2, 1 and then 0, and only that last call goes on.
		// Once failed is set, every later call returns before decrementing, so the tabs never
		// appear.
		if (failed || --pending > 0) {
			return;
		}
		FPApp.getInstance().loadDivisionMap();
		requestSuccess = true;
		statusTv.setVisibility(View.GONE);
		showTabs();
	}

	private void showTabs() {
		final ArrayList<FucBean> fucs = FucUtil.getFucs();
		GridView grid = (GridView) findViewById(R.id.fp_function_grid);
		grid.setAdapter(new FucAdapter(this, fucs));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openFunction(fucs.get(position).getTag());
			}
		});
		ViewGroup tabs = (ViewGroup) findViewById(R.id.fp_tabs);
		tabs.setVisibility(View.VISIBLE);
		// The 功能 tab is marked selected because this screen itself holds the grid; 首页 is a
		// separate activity.
		tabs.getChildAt(ArgsSpace.FUNCTION).setSelected(true);
		tabs.getChildAt(ArgsSpace.HOME).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHome();
			}
		});
		openHome();
	}

	/**
	 * The 首页 tab: HomeActivity as a screen over this one, whose 功能 tab stays beneath it.
	 */
	private void openHome() {
		startActivity(new Intent(this, HomeActivity.class));
	}

	/**
	 * Opens the screen of a menu tag.
	 */
	private void openFunction(int tag) {
		Intent intent = null;
		switch (tag) {
		case FucCon.FUNCTION_POOR:
			intent = new Intent(this, PoorActivity.class);
			break;
		case FucCon.FUNCTION_QIINFO:
		// Both tags open the division info for the first entry of FPApp's root division codes.
		case FucCon.FUNCTION_TOWNINFO:
			intent = new Intent(this, DivisionInfoActivity.class);
			intent.putExtra("code", FPApp.getInstance().getRootAdmDivisionCode().get(0));
			break;
		case FucCon.FUNCTION_COUNTRYINFO:
			intent = new Intent(this, CountryDetailInfoActivity.class);
			intent.putExtra("code", FucUtil.getCunDataPermission());
			intent.putExtra(ChildListItemAdapter.ISSHOWHELPNAV, true);
			break;
		case FucCon.FUNCTION_CHECK_RECORD:
			intent = new Intent(this, CheckRecordTabActivity.class);
			break;
		case FucCon.FUNCTION_CHECK:
			intent = new Intent(this, CheckRecordMapActivity.class);
			break;
		case FucCon.FUNCTION_LEAVE:
			intent = new Intent(this, LeaveListFragmentActivity.class);
			break;
		case FucCon.FUNCTION_LEAVEAUDIT:
			intent = new Intent(this, LeaveListAuditFragmentActivity.class);
			break;
		case FucCon.FUNCTION_HELPMEASURE:
			intent = new Intent(this, CreateOrModifyHelpMeasureActivity.class);
			break;
		case FucCon.FUNCTION_HELPLOG:
			intent = new Intent(this, SomeoneHelpLogActivity.class);
			break;
		case FucCon.FUNCTION_HELPCOST:
			intent = new Intent(this, HelpCostPandectActivity.class);
			break;
		case FucCon.FUNCTION_NEWS:
		case FucCon.FUNCTION_NOTIFY:
			intent = new Intent(this, NewsOrNotifyListActivity.class);
			// One list screen serves both news and notices, and the EXTRA_TYPE value picks which.
			intent.putExtra(NewsOrNotifyListActivity.EXTRA_TYPE,
					tag == FucCon.FUNCTION_NEWS ? FucCon.FUNCTION_TIP_NEWS : FucCon.FUNCTION_TIP_NOTIFY);
			break;
		default:
			break;
		}
		// Unknown tags leave intent null, so nothing opens.
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void showError(String explanation) {
		// The explanation goes both to the status line, which stays visible, and to a long toast.
		statusTv.setText("加载失败：" + explanation);
		T.showLong(this, "加载失败：" + explanation);
	}

	/**
	 * what 0 is a success, 2 a failure with the explanation; DONE ends the division sync.
	 */
	private class StartHandler extends Handler {
		/**
		 * The value lies outside 0 and 2, so handleMessage can tell the end of the sync from a
		 * task reply.
		 */
		static final int DONE = 100;

		/**
		 * As an inner class it reaches the activity's failed and onLoaded; what values other than
		 * 0, 2 and DONE are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				failed = true;
				showError(String.valueOf(msg.obj));
			} else if (msg.what == 0) {
				onSuccess(msg);
			} else if (msg.what == DONE) {
				onLoaded();
			}
		}

		/**
		 * Subclasses override this form when they need the message, as the log-type load does, and
		 * the plain form otherwise.
		 */
		void onSuccess(Message msg) {
			onSuccess();
		}

		void onSuccess() {
		}
	}
}
