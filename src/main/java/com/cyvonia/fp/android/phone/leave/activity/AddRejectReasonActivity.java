/*
 * Collects a written reason for rejecting a leave request and sends the rejection. onCreate reads
 * the "id" and "from" extras and builds the views. EditWatcher keeps the reason within 30
 * characters and shows how many are left. SubmitListener checks both values, shows the waiting
 * layer and starts LeaveAuditTask with ACTION_REJECT. RejectLeaveHandler receives the outcome: on
 * success it broadcasts "upload_todo_list_filter", sets a result if the caller was the detail
 * screen, and closes; on failure it shows the returned message and keeps the screen open.
 */
package com.cyvonia.fp.android.phone.leave.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.view.InstantAutoComplete;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.leave.bean.Leave;
import com.cyvonia.fp.android.phone.leave.task.LeaveAuditTask;

/**
 *  描述 : 填写驳回原因并驳回请假单
 */
public class AddRejectReasonActivity extends Activity{

    /**
     * Caller codes.
     */
    public static final int FROM_LEAVELIST = 0;
    public static final int FROM_LEAVEDETAIL = 1;
    /**
     * The result code set on success when `from` is FROM_LEAVEDETAIL.
     */
    public static final int REQUEST_LEAVEDETAIL = 5;

    /**
     * The reason input. Its text is read at submit and read again by RejectLeaveHandler to put
     * into the broadcast.
     */
    private InstantAutoComplete contentText = null;
    /**
     * Falls back to FROM_LEAVELIST when the extra is absent. Only FROM_LEAVEDETAIL changes the
     * outcome, because only then is a result set.
     */
    private int from = FROM_LEAVELIST;

    private RelativeLayout goback_layout;
    private TextView goback_tv;
    private RelativeLayout title_layout;
    /**
     * Hosts the WaitingForView. It is made visible while the reject request runs and is hidden
     * when RejectLeaveHandler gets any message.
     */
    private RelativeLayout baffle_layout;


    private FPApp app;
    private LayoutProportion lp;
    /**
     * Null when the starting Intent has no "id" extra, and submit then refuses with a toast.
     */
    private String leaveId;
    private TextView numTip_tv;

    /**
     * 可填写字数最大值
     * */
    private static final int MAX_FONT_NUM = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CheckHitUtil.initSystemBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrejectreason);
        leaveId = getIntent().getStringExtra("id");
        from = getIntent().getIntExtra("from", FROM_LEAVELIST);
        app = FPApp.getInstance();
        lp = app.getProportion();
        initView();
    }

    /**
     * 描述：初始化控件
     * */
    private void initView() {
        NavigationViewCommon navigationViewCommon = new NavigationViewCommon(this, new BackHandler(), null,"驳回原因");
        WaitingForView waitingForView = new WaitingForView(this);

        title_layout = (RelativeLayout) findViewById(R.id.addrejectreason_reject_reason_title);
        baffle_layout = (RelativeLayout) findViewById(R.id.addrejectreason_reject_reason_baffle);
        contentText = (InstantAutoComplete) findViewById(R.id.addrejectreason_reject_reason_edittext);
        numTip_tv = (TextView) findViewById(R.id.addrejectreason_reject_reason_edit_numtip);

        title_layout.addView(navigationViewCommon);
        baffle_layout.addView(waitingForView);


        RelativeLayout editReasonLayout = (RelativeLayout) findViewById(R.id.addrejectreason_reject_reason_edit_layout);
        // A quarter of the height below the title bar. For example, a 1920 px screen with titleH
        // 120 gives (1920 - 120) / 4 = 450 px minimum height.
        int oneOfFourPartHeight = (DensityUtil.getScreenHeight(this) - lp.titleH) / 4;
        editReasonLayout.setMinimumHeight(oneOfFourPartHeight);
        contentText.addTextChangedListener(new EditWatcher());

        Button submitBtn = (Button)findViewById(R.id.addrejectreason_reject_reason_submit);
        // The button is about 72% of the screen width. For example, 1080 px × 0.7209302 ≈ 778.6,
        // which the cast truncates to 778 px.
        submitBtn.getLayoutParams().width = (int) (lp.screenW * 0.7209302f);
        submitBtn.setOnClickListener(new SubmitListener());
    }

    /**
     * 描述：返回，关闭当前界面
     * */
    private void goback(){
        // The keyboard is hidden before finish() so it does not stay open over the screen below.
        Helper.hideInputMethod(this,contentText);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 描述：驳回请假单
     * */
    private void rejectLeave(String id,String rejectReson) {
        // The outcome comes back through RejectLeaveHandler, where what 0 means success and 1
        // means failure.
        new LeaveAuditTask(this,new RejectLeaveHandler(),null).LeaveAudit(LeaveAuditTask.ACTION_REJECT,id,rejectReson);
    }


    /**
     * 描述：返回监听器
     * */
    private class BackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only BACK closes the screen. Other codes are ignored.
            switch (msg.what) {
                case NavigationViewCommon.BACK:
                    goback();
                    break;
            }
        }
    }

    /**
     * 描述：提交按钮监听器
     * */

    private class SubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The id is checked before the reason, so a missing id gives its own toast even when
            // the reason is also empty.
            if (!StringUtil.isEmpty(leaveId)) {
                String reason = contentText.getText().toString();
                if (!StringUtil.isEmpty(reason)) {
                    // The waiting layer is shown before the request starts. Nothing here hides it
                    // again; RejectLeaveHandler does that.
                    baffle_layout.setVisibility(View.VISIBLE);
                    rejectLeave(leaveId, contentText.getText().toString());
                } else {
                    Toast.makeText(AddRejectReasonActivity.this, "驳回理由不能为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddRejectReasonActivity.this, "请假单id为空", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 描述： 系统按键监听器，自定义监听系统的物理返回按钮
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goback();
                break;
        }
        // goback() has already finished the activity. The event is still passed to super
        // afterwards.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 描述：EditText监听器，用户统计字数，通知用户剩余可输入字数
     * */
    private class EditWatcher implements TextWatcher {
        /**
         * The latest text seen in onTextChanged. afterTextChanged compares its length with the
         * limit.
         */
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }
        public void afterTextChanged(Editable s) {
            // A negative count can show for a moment. For example, 12 characters show 18, and a
            // 31st character shows -1 until it is trimmed.
            int number = MAX_FONT_NUM - s.length();
            numTip_tv.setText("" + number);
            selectionStart = contentText.getSelectionStart();
            selectionEnd = contentText.getSelectionEnd();
            // Past 30 characters, the character before the cursor is deleted and the cursor is put
            // back where it stood. Any error during this trim is swallowed and leaves the text as
            // it is.
            if (temp.length() > MAX_FONT_NUM) {
                try {
                    // For example, typing a 31st character with the cursor at 31 gives delete(30,
                    // 31), which removes that character. The cursor is then set to 30. The delete
                    // and setText calls fire this watcher again, and with the text back at 30
                    // characters that nested pass only updates the counter.
                    s.delete(selectionStart - 1, selectionEnd);
                    // Worked out before setText, because setText changes the selection that the
                    // next line restores.
                    int tempSelection = selectionStart - 1;
                    contentText.setText(s);
                    contentText.setSelection(tempSelection);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 驳回审批handler
     * */
    private class RejectLeaveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden for every message code, so the user can act again after either a failure or
            // an unknown reply.
            baffle_layout.setVisibility(View.GONE);
            switch (msg.what){
                case 0:
                    Toast.makeText(AddRejectReasonActivity.this,"审批成功",Toast.LENGTH_SHORT).show();
                    // LeaveListAuditFragmentActivity registers for this action. function 1 makes
                    // it remove the id from its waiting list and mark the rejected lists for
                    // reload.
                    Intent broad = new Intent("upload_todo_list_filter");
                    broad.putExtra("function", 1);
                    broad.putExtra("id", leaveId);
                    broad.putExtra("rejectreason", contentText.getText().toString());
                    broad.putExtra("state", Leave.STATE_REJECT);
                    sendBroadcast(broad);
                    if (from == FROM_LEAVEDETAIL) {
                        // This sets only a result code, with no data Intent. When the screen was
                        // opened from the list, no result is set and the caller gets the default
                        // RESULT_CANCELED.
                        setResult(REQUEST_LEAVEDETAIL);
                    }
                    goback();
                    break;
                case 1:
                    // A failure whose obj is not a String shows nothing. The screen stays open
                    // with the reason kept, so the user can submit again.
                    if(msg.obj!=null&&(msg.obj instanceof String)) {
                        Toast.makeText(AddRejectReasonActivity.this, "驳回失败：\n" + (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
