/*
 * Shows a form for a new leave with start and end times and a reason, and submits it through
 * SubmitLeaveTask. The two Calendar fields hold the chosen times. PickListener edits them in
 * place, and showTimes redraws both labels after each change. submit checks the reason and the
 * order of the times, shows the baffle layout while the task runs, and closes with RESULT_OK when
 * the task's handler gets what 0.
 */
package com.cyvonia.fp.android.phone.leave.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.base.view.BaffleView;
import com.cyvonia.fp.android.phone.check.util.CheckUtil;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.leave.task.SubmitLeaveTask;

import java.util.Calendar;

/**
 * A new leave ("from" 0, from the leave list): start and end, each a date and a time, and the
 * reason. It submits the leave and returns RESULT_OK.
 */
public class LeaveDetailActivity extends Activity {
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private TextView startTv;
	private TextView endTv;
	private EditText reasonEdt;
	private RelativeLayout baffleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_detail);
		((RelativeLayout) findViewById(R.id.title_layout)).addView(new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only BACK is handled. The null right text leaves the bar's right side as its
				// layout defines it.
				if (msg.what == NavigationViewCommon.BACK) {
					finish();
				}
			}
		}, null, "新建请假"));
		baffleLayout = (RelativeLayout) findViewById(R.id.baffle_layout);
		// The baffle layout is made visible during a submit and hidden again when the task
		// answers.
		baffleLayout.addView(new BaffleView(this));
		startTv = (TextView) findViewById(R.id.leave_start);
		endTv = (TextView) findViewById(R.id.leave_end);
		reasonEdt = (EditText) findViewById(R.id.leave_reason);
		// Start defaults to 08:00 of the next day and end to 18:00 of that same day, so if the
		// form opens at 15:20 both fall on tomorrow. Seconds and milliseconds stay as they were
		// when the calendars were made.
		start.add(Calendar.DAY_OF_MONTH, 1);
		start.set(Calendar.HOUR_OF_DAY, 8);
		start.set(Calendar.MINUTE, 0);
		// end copies start first, so it takes the same day before its hour is changed.
		end.setTimeInMillis(start.getTimeInMillis());
		end.set(Calendar.HOUR_OF_DAY, 18);
		showTimes();
		startTv.setOnClickListener(new PickListener(start));
		endTv.setOnClickListener(new PickListener(end));
		findViewById(R.id.leave_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void showTimes() {
		startTv.setText(CheckUtil.transferLongToTime(start.getTimeInMillis()));
		endTv.setText(CheckUtil.transferLongToTime(end.getTimeInMillis()));
	}

	private void submit() {
		String reason = reasonEdt.getText().toString().trim();
		// The reason is checked before the times, so an empty reason is reported even when the
		// times are also wrong. An end equal to the start is refused as well.
		if (StringUtil.isEmpty(reason)) {
			T.showShort(this, "请假事由不能为空");
		} else if (!end.after(start)) {
			T.showShort(this, "结束时间必须晚于开始时间");
		} else {
			baffleLayout.setVisibility(View.VISIBLE);
			new SubmitLeaveTask(this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					baffleLayout.setVisibility(View.GONE);
					// what 0 means success, and any other what shows msg.obj as the message.
					if (msg.what == 0) {
						T.showShort(LeaveDetailActivity.this, "提交成功");
						setResult(RESULT_OK);
						finish();
					} else {
						T.showShort(LeaveDetailActivity.this, String.valueOf(msg.obj));
					}
				}
			}).post(start.getTimeInMillis(), end.getTimeInMillis(), reason);
		}
	}

	/** Picks the date, then the time, of a calendar. */
	private class PickListener implements View.OnClickListener {
		private final Calendar calendar;

		PickListener(Calendar calendar) {
			this.calendar = calendar;
		}

		@Override
		public void onClick(View v) {
			new DatePickerDialog(LeaveDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// Sets only the year, month and day, so the hour and minute already chosen
					// stay. The month is 0-based on both sides.
					calendar.set(year, month, day);
					// Shown at once, so a new date appears even if the time dialog is then
					// cancelled.
					showTimes();
					// Opens after the date is set, in 24-hour mode, starting from the calendar's
					// current hour and minute.
					new TimePickerDialog(LeaveDetailActivity.this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hour, int minute) {
							calendar.set(Calendar.HOUR_OF_DAY, hour);
							calendar.set(Calendar.MINUTE, minute);
							showTimes();
						}
					}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	}
}
