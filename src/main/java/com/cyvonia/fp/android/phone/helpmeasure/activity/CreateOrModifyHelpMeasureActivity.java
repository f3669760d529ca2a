/*
 * Lets the user create a help measure for a household, or view a record passed in the intent and,
 * while its time window lasts, edit it. onCreate picks the mode from the "isEdit" extra, fills the
 * fields, and locks or unlocks them. The family, measure type and fund source are picked in other
 * activities through startActivityForResult, and onActivityResult stores the results in bean,
 * helpTypeBean and fundFrom. sendRequest checks the form, then posts it with
 * ModifyOrAddHelpTypeTask, and successHandler switches the screen back to view mode. Deletion runs
 * from a confirm dialog through DeleteHelpMeasureTask to deleteHandler. While either request runs,
 * baffleLayout is shown to block input, and each handler hides it again.
 */
package com.cyvonia.fp.android.phone.helpmeasure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.base.view.BaffleView;
import com.cyvonia.fp.android.phone.base.view.CustomDatePicker;
import com.cyvonia.fp.android.phone.helplog.activity.SomeoneHelpLogActivity;
import com.cyvonia.fp.android.phone.helplog.bean.ChooseBean;
import com.cyvonia.fp.android.phone.helplog.bean.HelpTypeBean;
import com.cyvonia.fp.android.phone.helplog.bean.SimplePoorBean;
import com.cyvonia.fp.android.phone.helplog.util.HelpLogUtil;
import com.cyvonia.fp.android.phone.helplog.util.HelpTypeCache;
import com.cyvonia.fp.android.phone.helplog.view.ChooseFlowView;
import com.cyvonia.fp.android.phone.helpmeasure.bean.HelpType;
import com.cyvonia.fp.android.phone.helpmeasure.bean.PoorBean;
import com.cyvonia.fp.android.phone.helpmeasure.task.DeleteHelpMeasureTask;
import com.cyvonia.fp.android.phone.helpmeasure.task.ModifyOrAddHelpTypeTask;
import com.cyvonia.fp.android.phone.home.bean.FundFrom;
import com.cyvonia.fp.android.phone.home.view.CornerDialog;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 创建或编辑帮扶措施页面
 */
public class CreateOrModifyHelpMeasureActivity extends Activity{
    /**
     * Request code for HelpTypeListActivity; its reply is read in onActivityResult into
     * helpTypeBean.
     */
    public static final int CHOOSETYPE = 10;
    /**
     * Request code for SelectPoorFamilyActivity; its reply fills bean and the family name.
     */
    public static final int SELECTPOOR = 6;
    private Button createBtn;//提交按钮
    private Button delBtn;//删除按钮
    private TextView poorName;//被帮扶对象
    private TextView timeFrom;
    private TextView timeTo;
    private RelativeLayout measureLayout;//帮扶措施与帮扶成本
    private RelativeLayout costLayout;
    private EditText poorCost;
    private EditText remark;//备注
    private TextView comment;//不可编辑的备注
    private ImageView rightArrow;//被帮扶对象的右向箭头
    private ImageView rightArrow1;
    private ImageView rightArrow2;
    private RelativeLayout helpObject;//被帮扶对象名字的布局
    private RelativeLayout baffleLayout;//挡板

    private String familyid;
    /**
     * Time captured in onCreate when a record is loaded. The edit handler measures elapsed time
     * against this value, not the current clock, so the countdown on the delete button does not
     * advance while the screen stays open.
     */
    private long currTime;
    /**
     * Length of the edit and delete window in hours, taken from FPApp typevalid. For a new record
     * it stays 0 until the edit handler fills it.
     */
    private int validTime;
    private TextView measure;//帮扶措施

    private String helpMeasureText;
    private String costText;
    /**
     * Cost as a number. The focus listener reparses it, and sendRequest parses it again with the
     * grouping commas removed just before submitting.
     */
    private double money;
    /**
     * Start and end of the help period in epoch milliseconds. They come from the current-year
     * defaults, the loaded record or the date picker, and sendRequest submits them unchanged.
     */
    private long startHelpTime;
    private long endHelpTime;
    /**
     * Selected measure type. Its code is what gets submitted, and a non-empty unit makes the
     * quantity row appear.
     */
    private HelpTypeBean helpTypeBean;
    private SimpleDateFormat sdf;
    private CustomDatePicker customDatePickerall;
    /**
     * Family returned by SelectPoorFamilyActivity. When it is null, the poor and family ids sent
     * by sendRequest fall back to the loaded record.
     */
    private PoorBean bean;
    private TextView countText;
    private String poorerName;
    private LinearLayout countLinearLayout;
    private RelativeLayout countLayout;
    private TextView countTv;
    private View divider2;
    private EditText count;

    private String poorId;
    /**
     * Record being viewed or edited. It is null when a new measure is created, and many fields
     * fall back to placeholders in that case.
     */
    private HelpType helpType;
    private CornerDialog chooseMeasureDialog;
    private CornerDialog choosePoorDialog;//选择扶贫户界面
    private TextView minus;
    private TextView plus;
    /**
     * Request code for FundFromListActivity; its reply is stored in fundFrom.
     */
    public static final int FUNDFROMTAG = 1000;
    private FundFrom fundFrom;
    private RelativeLayout fundFromLayout;
    private TextView fundFromTv;
    private Button poorLogBtn;

    private boolean isEdit;

    private NavigationViewCommon titleView;
    private RelativeLayout titleLayout;
    /**
     * Id returned by the server after a save on this screen. Delete and the log button use it when
     * helpType is null.
     */
    private String measureId;
    /**
     * Source list for showPoorChooseDialog; the selected entry is kept in poorBean.
     */
    private ArrayList<SimplePoorBean> poorList = new ArrayList<>();
    private SimplePoorBean poorBean;
    private int tag;//判断是时间起始还是结束按钮
    private TextView wordCount;//输入内容字数统计
    //帮扶措施备注字数限制
    private static int TOTALWORDCOUNT = 50;
    //帮扶成本小数位数限制
    private int DECIMAL_DIGITS = 2;
    private boolean isCreate;

    //删除结果处理
    Handler deleteHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The overlay is hidden before the result is checked, so the screen accepts input
            // again after both success and failure.
            baffleLayout.setVisibility(View.GONE);
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://服务器端删除成功
                    Intent intent = new Intent();
                    // The caller gets the loaded record back under "delItem". For a measure
                    // created on this screen helpType is null, so the extra carries null.
                    intent.putExtra("delItem", helpType);
                    //返回被删除的记录
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 2:
                    // On failure msg.obj carries the text to show.
                    T.showShort(CreateOrModifyHelpMeasureActivity.this, msg.obj.toString());
                    break;
            }

        }

    };
    //提交结果处理
    Handler successHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The overlay that blocked input during the save is removed whatever the outcome.
            baffleLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 0://服务器端提交成功
                    Intent intent = new Intent();
                    //编辑后返回用于刷新列表数据的结果码
                    intent.putExtra("isModified", true);
                    // 设置结果，并进行传送
                    setResult(RESULT_OK, intent);
                    // On success msg.obj holds the saved record's id. Later deletes, log views and
                    // re-saves use it, so they target this record instead of creating another one.
                    measureId = msg.obj.toString();
                    titleView.resetTitle("查看帮扶措施");

                    // From here the screen goes back to read-only view mode. Each input is
                    // disabled and made unfocusable, the remark moves into the plain comment view,
                    // and the title bar again offers "编辑".
                    count.setEnabled(false);
                    remark.setEnabled(false);
                    comment.setVisibility(View.VISIBLE);
                    comment.setText(remark.getText().toString());
                    remark.setVisibility(View.GONE);
                    timeTo.setClickable(false);
                    timeFrom.setClickable(false);
                    remark.setFocusable(false);
                    helpObject.setClickable(false);
                    remark.setFocusableInTouchMode(false);
                    fundFromLayout.setClickable(false);
                    poorCost.setEnabled(false);
                    measureLayout.setEnabled(false);
                    measureLayout.setClickable(false);
                    poorCost.setFocusable(false);
                    poorCost.setFocusableInTouchMode(false);
                    count.setFocusable(false);
                    wordCount.setVisibility(View.GONE);
                    count.setFocusableInTouchMode(false);
                    countLinearLayout.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                    // The typed quantity is copied into the read-only label, so view mode shows
                    // what was just submitted.
                    countText.setText(count.getText());
                    titleView.showRightTv("编辑");
                    poorLogBtn.setVisibility(View.VISIBLE);
                    if(count.getText().toString()!=null){
                        countText.setText(count.getText());
                    }
                    if (helpType != null && helpType.getUnit() != null) {
                        countText.setVisibility(View.VISIBLE);
                        countLinearLayout.setVisibility(View.GONE);
                    }
                    createBtn.setVisibility(View.GONE);
                    delBtn.setVisibility(View.GONE);

                    break;
                case 2:
                    T.showShort(CreateOrModifyHelpMeasureActivity.this, msg.obj.toString());
                    break;
            }

        }

    };

    /**
     * Receives title-bar events from NavigationViewCommon. BACK hides the keyboard and closes the
     * screen, and RIGHT switches from view mode to edit mode.
     */
    Handler finishHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NavigationViewCommon.BACK://点击左上角的返回图片/按钮的结果
                    //关闭软键盘
                    Helper.hideInputMethod(CreateOrModifyHelpMeasureActivity.this, poorCost);
                    Helper.hideInputMethod(CreateOrModifyHelpMeasureActivity.this, remark);

                    finish();
                    break;
                case NavigationViewCommon.RIGHT://点击编辑后
                    titleView.resetTitle("编辑帮扶措施");
                    rightArrow.setVisibility(View.GONE);
                    plus.setVisibility(View.VISIBLE);
                    rightArrow1.setVisibility(View.VISIBLE);
                    rightArrow2.setVisibility(View.VISIBLE);

                    count.setEnabled(true);
                    remark.setVisibility(View.VISIBLE);
                    String commentText = comment.getText().toString();
                    // The remark is refilled from the read-only comment view. If that view is
                    // empty, it falls back to the loaded record's remark, which can also be null.
                    remark.setText(commentText == null || commentText.equals("") ? (helpType == null ? null : (helpType.getRemark() == null ? null : helpType.getRemark())) : commentText);
                    comment.setVisibility(View.GONE);
                    remark.setEnabled(true);
                    remark.setFocusable(true);
                    wordCount.setVisibility(View.VISIBLE);
                    remark.setFocusableInTouchMode(true);
                    fundFromLayout.setClickable(true);
                    poorCost.setEnabled(true);
                    // The quantity stepper is shown if either the loaded record or the most
                    // recently chosen measure type has a unit.
                    if ((helpType != null && helpType.getUnit() != null)||((helpTypeBean.unit != null) && !helpTypeBean.unit.equals(""))) {//有计量单位时显示数量加减布局
                        countText.setVisibility(View.GONE);
                        countLinearLayout.setVisibility(View.VISIBLE);
                    }
                    // A new record saved on this screen never set validTime in onCreate, so the
                    // app-wide window is used here instead.
                    validTime = validTime == 0 ? FPApp.getInstance().typevalid : validTime;
                    // Whole hours since creation; the long division drops the remainder, so 5 h 40
                    // min gives 5. With a window of 24 the label then reads "删除（19小时内可以删除）". With
                    // no loaded record the elapsed time counts as 0, so the full window is shown.
                    int rest = (int) Math.ceil((helpType == null ? 0 : (currTime - helpType.getCreateTime())) / (1000 * 3600));
                    rest = validTime - rest;
                    // With less than one hour left, the label switches to minutes, computed as 60
                    // minus the elapsed minutes.
                    if (rest < 1) {
                        rest = (int) Math.floor((helpType == null ? 0 : (currTime - helpType.getCreateTime())) / (1000 * 60));
                        String string = "删除（" + (60 - rest) + "分钟内可以删除）";
                        int k = string.length();
                        SpannableString str = new SpannableString(string);
                        // The span from index 2 to the end draws everything after "删除", starting
                        // at the full-width parenthesis, at 80% size.
                        str.setSpan(new RelativeSizeSpan(0.8f), 2, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        delBtn.setText(str);
                    } else {
                        String string = "删除（" + rest + "小时内可以删除）";
                        int k = string.length();
                        SpannableString str = new SpannableString(string);
                        str.setSpan(new RelativeSizeSpan(0.8f), 2, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        delBtn.setText(str);
                    }

                    measureLayout.setEnabled(true);
                    timeTo.setClickable(true);
                    timeFrom.setClickable(true);
                    measureLayout.setClickable(true);
                    poorCost.setFocusable(true);
                    poorCost.setFocusableInTouchMode(true);
                    count.setFocusable(true);
                    count.setFocusableInTouchMode(true);
                    minus.setVisibility(View.VISIBLE);
                    // The "编辑" entry is removed while editing; successHandler shows it again after
                    // a save.
                    titleView.hideRightTv();
                    poorLogBtn.setVisibility(View.GONE);
                    createBtn.setVisibility(View.VISIBLE);
                    delBtn.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CheckHitUtil.initSystemBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_helpmeasure);
        titleLayout= (RelativeLayout) findViewById(R.id.title_layout);

        Intent intent = getIntent();
        // The "isEdit" extra decides between creating a measure (false) and viewing a record
        // passed as "type" (true).
        isEdit = intent.getBooleanExtra("isEdit", false);

        // This pattern is used for the two date labels and to seed the picker. The picker's range
        // bounds in initDataPicker are written in the same pattern.
        sdf = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
        // The picker is built before initView because the start and end labels open it on click.
        initDataPicker();
        initView();

        isCreate = intent.getBooleanExtra("isCreate", false);
        if (!isEdit) {//新建帮扶措施
            titleView = new NavigationViewCommon(this, finishHandler, "", "新建帮扶措施");
            delBtn.setVisibility(View.GONE);
            //设置默认开始时间为该年的1月1日
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Month 0 is January. Calendar.set(year, month, day) keeps the current time of day, so
            // the default start is January 1 at the present hour and minute.
            calendar.set(year, 0, 1);
            startHelpTime = calendar.getTimeInMillis();
            // A new record starts with the measure and fund pickers clickable and the cost field
            // editable; initView left the cost field locked.
            measureLayout.setClickable(true);
            poorCost.setEnabled(true);
            poorCost.setFocusable(true);
            poorCost.setFocusableInTouchMode(true);
            fundFromLayout.setClickable(true);
            //设置默认结束时间为该年最后一天
            Calendar endCalendar = Calendar.getInstance();
            // Month 11 is December, so the default end is December 31 of the current year, again
            // at the present time of day.
            endCalendar.set(year, 11, 31);
            endHelpTime = endCalendar.getTimeInMillis();
        } else {//编辑帮扶措施
            // The record is read from the "type" extra. Code below dereferences it without checks,
            // so the edit path needs this extra.
            helpType = (HelpType) intent.getSerializableExtra("type");
            int vailid = FPApp.getInstance().typevalid;
            long createTime = helpType.getCreateTime();
            // Hours since creation, with the remainder dropped by long division before floor.
            int rest = (int) Math.floor((System.currentTimeMillis() - createTime) / (1000 * 3600));//距离记录创建有多少小时
            titleView = new NavigationViewCommon(this, finishHandler, "", "查看帮扶措施");
            fundFromLayout.setClickable(false);
            timeTo.setClickable(false);
            rightArrow.setVisibility(View.GONE);
            rightArrow1.setVisibility(View.GONE);
            rightArrow2.setVisibility(View.GONE);
            timeFrom.setClickable(false);
            // Past the edit window the count can no longer be stepped. Inside it, the title bar
            // offers "编辑", which reaches finishHandler as RIGHT.
            if (helpType.isEditable()) {
                if (rest >= vailid) {//已超过可编辑时长
                    plus.setVisibility(View.GONE);
                    count.setEnabled(false);
                    minus.setVisibility(View.GONE);
                }else{//仍在可编辑时长内
                    titleView.showRightTv("编辑");
                }
            }
            // Without a unit the quantity row stays hidden. With one, the read-only count and unit
            // labels are shown instead of the stepper.
            if (helpType.getUnit() == null || helpType.getUnit().equals("")) {
                divider2.setVisibility(View.GONE);
            } else {
                countLayout.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                countText.setText(helpType.getCount() + "");
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(helpType.getUnit());

                countLinearLayout.setVisibility(View.GONE);
            }

            comment.setVisibility(View.VISIBLE);
            wordCount.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
            createBtn.setVisibility(View.GONE);
            delBtn.setVisibility(View.GONE);
            poorLogBtn.setVisibility(View.VISIBLE);
            // The family cannot be changed for an existing record, so its picker listener is
            // removed.
            helpObject.setOnClickListener(null);
            poorerName = intent.getStringExtra("poorName");
            poorId = intent.getStringExtra("poorId");
            // The type name comes from HelpTypeCache by the record's type code. Building
            // helpTypeBean here gives sendRequest and the edit handler a code even if the measure
            // chooser is never opened.
            helpTypeBean = new HelpTypeBean(HelpTypeCache.getHelpTypeMap().get(helpType.getType()).name, helpType.getType(), null);
            helpTypeBean.remark = helpType.getRemark();
            money = helpType.getCost();
            startHelpTime = helpType.getStartTime();
            measureLayout.setClickable(false);
            endHelpTime = helpType.getEndTime();

        }

        // An explicit "poorName" extra takes precedence, then the record's poor name, then the
        // prompt text. sendRequest treats the prompt text as no family chosen.
        poorName.setText(poorerName == null ? (helpType == null ? "请选择帮扶对象" : (helpType.getPoorName() == null ? "请选择帮扶对象" : helpType.getPoorName())) : poorerName);
        measure.setText(helpType == null ? "请选择帮扶措施(必填)" : HelpTypeCache.getHelpTypeMap().get(helpType.getType()).name);
        remark.setText(helpType == null ? "" : helpType.getRemark());
        // A new record starts at quantity 0. sendRequest rejects 0 while the quantity row is
        // shown.
        count.setText(helpType == null ? "0" : (helpType.getCount() + ""));
        fundFromTv.setText(helpType == null ? "请选择资金来源" : helpType.getFundfrom().getName());
        comment.setText(helpType == null ? "" : helpType.getRemark());
        // The stored cost is shown with grouping and two decimals; for example 1234.5 becomes
        // "1,234.50".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        poorCost.setText(helpType == null ? null : df.format(helpType.getCost()));

        if (helpType != null) {
            startHelpTime = helpType.getStartTime();
            endHelpTime = helpType.getEndTime();
            validTime = FPApp.getInstance().typevalid;
            long createTime = helpType.getCreateTime();
            currTime = System.currentTimeMillis();
            long milliseconds = currTime - createTime;//距离记录创建经历的毫秒数
            // The remaining window is the window length minus the whole elapsed hours. At 0 or
            // below, the record is locked.
            int rest = (int) Math.ceil(milliseconds / (1000 * 3600));
            rest = validTime - rest;
            // Out of time: the family, measure and cost rows lose their listeners, the selection
            // arrows go away and the cost field is disabled.
            if (rest <= 0) {//已超过可编辑时长
                remark.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);


                helpObject.setOnClickListener(null);
                measureLayout.setOnClickListener(null);
                costLayout.setOnClickListener(null);
                wordCount.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                rightArrow1.setVisibility(View.GONE);
                poorCost.setEnabled(false);
            } else {
                if (rest < 1) {
                    rest = (int) Math.floor(milliseconds / (1000 * 60));
                    String string = "删除（" + (60 - rest) + "分钟内可以删除）";
                    int k = string.length();
                    SpannableString str = new SpannableString(string);
                    str.setSpan(new RelativeSizeSpan(0.8f), 2, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    delBtn.setText(str);
                } else {
                    // For example, 24 hours allowed and 3 hours elapsed gives "删除（21小时内可以删除）"; the
                    // text after "删除" is shrunk by the span.
                    String string = "删除（" + rest + "小时内可以删除）";
                    int k = string.length();
                    SpannableString str = new SpannableString(string);
                    str.setSpan(new RelativeSizeSpan(0.8f), 2, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    delBtn.setText(str);
                }

            }
        }
        // The title view is created in the branch above, so it can only be attached after the mode
        // is known.
        titleLayout.addView(titleView);
        // The millisecond values are wrapped in java.sql.Date only to pass a Date to the
        // formatter.
        timeFrom.setText(sdf.format(new Date(startHelpTime)));
        timeTo.setText(sdf.format(new Date(endHelpTime)));
        familyid = helpType == null ? null : helpType.getFamilyId();
    }

    private void initDataPicker() {
        // The picker reports the chosen date as "yyyy-MM-dd HH:mm" text. The callback parses it
        // and writes the start or the end depending on tag. A parse failure is only logged and
        // leaves both dates unchanged. Selection is bounded to 1900 through 2099.
        customDatePickerall = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {//该方法为选定好日期后的处理，该时间格式为[yyyy-MM-dd HH:mm]
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    java.util.Date chooseDate = format.parse(time);
                    String date = sdf.format(chooseDate);
                    // tag is set by the label that opened the picker: 0 for the start label and 1
                    // for the end label.
                    if (tag == 0) {
                        startHelpTime = chooseDate.getTime();
                        timeFrom.setText(date);
                    } else if (tag == 1) {
                        endHelpTime = chooseDate.getTime();
                        timeTo.setText(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, "1900年1月1日", "2099年12月31日");
        // 不显示时和分
        customDatePickerall.showSpecificTime(false);
    }


    private void initView() {
        // The overlay is filled with a BaffleView and made visible only while a server request
        // runs.
        baffleLayout = (RelativeLayout) findViewById(R.id.baffle_layout);
        BaffleView baffleView = new BaffleView(this);
        baffleLayout.addView(baffleView);
        timeFrom = (TextView) findViewById(R.id.timefrom_name);
        fundFromTv = (TextView) findViewById(R.id.fund_from);
        divider2 = findViewById(R.id.divider2);
        rightArrow2 = (ImageView) findViewById(R.id.right_arrow15);
        countLinearLayout = (LinearLayout) findViewById(R.id.count_layout);//编辑状态状态显示
        countText = (TextView) findViewById(R.id.count_text);//查看时显示数量
        countLayout = (RelativeLayout) findViewById(R.id.measure_count);
        countTv = (TextView) findViewById(R.id.measure_count_tv);//查看时显示单位

        poorLogBtn = (Button) findViewById(R.id.poorlog_btn);
        poorLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateOrModifyHelpMeasureActivity.this, SomeoneHelpLogActivity.class);
                // A record saved on this screen is identified by measureId; otherwise the loaded
                // record's id is used, which is null for an unsaved new record.
                if (!StringUtil.isEmpty(measureId)) {
                    intent.putExtra("extra_logs_by_assist", measureId);

                } else {
                    intent.putExtra("extra_logs_by_assist", helpType == null ? null : helpType.getId());
                }
                startActivity(intent);
            }
        });
        fundFromLayout = (RelativeLayout) findViewById(R.id.fundfrom);
        fundFromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen fund source arrives in onActivityResult under FUNDFROMTAG.
                Intent intent = new Intent(CreateOrModifyHelpMeasureActivity.this, FundFromListActivity.class);
                startActivityForResult(intent, FUNDFROMTAG);
            }
        });
        //开始时间选择
        timeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                calendar.set(year, 0, 1);
                // The picker opens on the current start date. If that is 0, it falls back to the
                // record's start or to January 1 of this year. The conditional mixes a Date and a
                // number of milliseconds, and DateFormat.format(Object) accepts both.
                customDatePickerall.show(sdf.format((startHelpTime == 0 ? (helpType == null ? calendar.getTime() : helpType.getStartTime()) : startHelpTime)));
            }
        });
        //结束时间选择
        timeTo = (TextView) findViewById(R.id.timeto_name);
        timeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                calendar.set(year, 11, 31);
                // Same as the start label, with December 31 of this year as the last fallback.
                customDatePickerall.show(sdf.format((endHelpTime == 0 ? (helpType == null ? calendar.getTime() : helpType.getEndTime()) : endHelpTime)));
            }
        });
        minus = (TextView) findViewById(R.id.minus);
        plus = (TextView) findViewById(R.id.plus);
        count = (EditText) findViewById(R.id.count);
        count.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is put back to "0" with the cursor after it, so the buttons
                // below always find a number to parse.
                if (s == null || s.toString().equals("") || s.equals("0")) {
                    CreateOrModifyHelpMeasureActivity.this.count.setText("0");
                    CreateOrModifyHelpMeasureActivity.this.count.setSelection(1);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero is dropped once more digits follow: "05" becomes "5". Setting the
                // text runs the watcher again, so "007" ends as "7".
                if (s.length() > 1) {
                    if (s.toString().startsWith("0")) {
                        String string = s.toString().substring(1);
                        count.setText(string);
                        count.setSelection(string.length());
                    }
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    int num = Integer.parseInt(count.getText().toString());
                    num--;
                    // The count never goes below 0 through this button; at 0 a press changes
                    // nothing. Text that is not an integer is only logged.
                    if (num >= 0) {//如果num值大于等于0
                        count.setText(num + "");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }



            }
        });

        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    int num = Integer.parseInt(count.getText().toString());
                    // There is no upper limit; a value that cannot be parsed as an int is only
                    // logged.
                    count.setText((num + 1) + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });


        helpObject = (RelativeLayout) findViewById(R.id.helpobject);
        measureLayout = (RelativeLayout) findViewById(R.id.helpmeasure);
        //帮扶措施选择
        measureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateOrModifyHelpMeasureActivity.this, HelpTypeListActivity.class);
                // The current code is sent as "measureType": the loaded record's type first, then
                // the last chosen type, or null.
                intent.putExtra("measureType", helpType == null ? (helpTypeBean == null ? null : helpTypeBean.code) : helpType.getType());
                startActivityForResult(intent, CHOOSETYPE);
            }
        });

        // The listener opens the family picker. The edit path and an expired record clear it
        // again.
        helpObject.setOnClickListener(new PoorChooseListener());
        poorName = (TextView) findViewById(R.id.help_name);
        measure = (TextView) findViewById(R.id.help_measure);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        rightArrow1 = (ImageView) findViewById(R.id.right_arrow1);
        poorCost = (EditText) findViewById(R.id.poor_cost);
        // The cost field starts locked. The create path in onCreate and the edit handler unlock
        // it.
        poorCost.setFocusable(false);
        poorCost.setFocusableInTouchMode(false);
        poorCost.setEnabled(false);
        comment = (TextView) findViewById(R.id.noneditable_remark);
        remark = (EditText) findViewById(R.id.remark);
        wordCount = (TextView) findViewById(R.id.word_count);
        remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !s.toString().equals("")) {//内容不为空
                    // The counter shows how many of the 50 characters remain; for example, 12
                    // typed characters show "38". Past the limit only a toast appears, and the
                    // counter keeps its last value.
                    int restWordCount = TOTALWORDCOUNT - s.toString().length();
                    if (restWordCount == TOTALWORDCOUNT) {
                        wordCount.setText(TOTALWORDCOUNT + "字以内");
                    } else if (restWordCount >= 0) {
                        wordCount.setText(restWordCount + "");
                    } else {
                        T.showShort(CreateOrModifyHelpMeasureActivity.this, "您已输入最大字数限制");
                    }
                } else {
                    wordCount.setText(TOTALWORDCOUNT + "字以内");
                }

            }

        });

        poorCost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A comma-grouped value such as "1,234.50" fails to parse here, so money keeps its
                // earlier value.
                if (!poorCost.getText().toString().equals("")) {
                    try {
                        money = Double.parseDouble(poorCost.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // On losing focus, a positive cost is redisplayed in the grouped display format
                // from Helper. A cost of 0 leaves the text as typed.
                if (!hasFocus && money > 0) {
                    //点其他地方
                    String str = Helper.getUSNumberFormat(money);
                    // 将格式化结果设置为文本框的文本
                    poorCost.setText(str);
                } else if (money > 0) {
                    //点击poorCost
                    DecimalFormat df = new DecimalFormat("###0.00");
                    // On gaining focus, the grouping is removed for editing: 1234.5 shows as
                    // "1234.50" with the cursor at the end, and the keyboard is opened.
                    String moneyText = df.format(money);
                    poorCost.setText(moneyText);
                    poorCost.setSelection(moneyText.length());
                    Helper.showInputMethod(CreateOrModifyHelpMeasureActivity.this, poorCost);
                }
            }
        });
        poorCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();

                // Digits past the second decimal are cut; for example, "123.456" has 3 digits
                // after the point and becomes "123.45". Each setText reruns this watcher on the
                // shortened text.
                if (temp.contains(".")) {//有小数点，小数点后位数超过2位以后不让输入
                    if (temp.length() - 1 - temp.indexOf(".") > DECIMAL_DIGITS) {
                        temp = temp.substring(0, temp.indexOf(".") + DECIMAL_DIGITS + 1);
                        poorCost.setText(temp);
                        poorCost.setSelection(temp.length());
                    }
                }
                // Without a point the value is capped at 11 digits: "123456789012" becomes
                // "12345678901".
                if (!temp.contains(".")) {
                    if (temp.length() > 11) {
                        temp = temp.substring(0, 11);
                        poorCost.setText(temp);
                        poorCost.setSelection(temp.length());
                    }
                }
                // With a point, the integer part is capped at 11 digits and the fraction is kept:
                // "123456789012.5" becomes "12345678901.5".
                if (temp.contains(".")) {//小数点之前部分不超过11位
                    String firstPart = temp.substring(0, temp.indexOf("."));
                    if (firstPart.length() > 11) {
                        String shortText = temp.substring(temp.lastIndexOf("."));
                        firstPart = temp.substring(0, temp.lastIndexOf("."));
                        firstPart = firstPart.substring(0, 11);
                        String lastText = firstPart + shortText;
                        poorCost.setText(lastText);
                        poorCost.setSelection(lastText.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (temp.trim().substring(0).equals(".")) {//小数点不能放在第一位
                    temp = "0" + temp;
                    poorCost.setText(temp);
                    poorCost.setSelection(2);
                } else if (temp.startsWith("0") && temp.trim().length() > 1) {
                    if (!temp.substring(1, 2).equals(".")) {
                        temp = temp.substring(0, 1);
                        poorCost.setText(temp);
                        poorCost.setSelection(1);
                    }
                }
            }
        });
        costLayout = (RelativeLayout) findViewById(R.id.helpcost);
        createBtn = (Button) findViewById(R.id.commit_btn);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and posting both happen in sendRequest.
                sendRequest();
            }
        });

        delBtn = (Button) findViewById(R.id.delete_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs confirmation first; only the dialog's positive button sends the
                // request.
                showDelDialog();
            }
        });
    }

    /**
     * Both buttons dismiss the dialog. Only "确认" posts the delete, and its result is handled by
     * deleteHandler.
     */
    private void showDelDialog() {
        final CornerDialog dialog = new CornerDialog(this);
        dialog.setTextContent("确认删除该记录？");
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A measure saved on this screen has no helpType, only its measureId.
                sendDelRequest(helpType == null ? measureId : helpType.getId());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; each case relies on data being null when the picker returns
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        //扶贫户选择，帮扶措施选择，资金来源选择
        switch (requestCode) {
            case SELECTPOOR:
                if (data != null) {
                    bean = (PoorBean) data.getSerializableExtra("poorBean");
                    if (bean != null) {
                        // The family's name is preferred; the householder is shown when the name
                        // is null.
                        poorName.setText(bean.getName() == null ? bean.getHouseHolder() : bean.getName());
                    }
                }
                break;
            case CHOOSETYPE:
                if (data != null) {
                    helpTypeBean = (HelpTypeBean) data.getSerializableExtra("chooseBean");
                    if (helpTypeBean != null) {
                        measure.setText(helpTypeBean.name);
                        // A new measure type resets the quantity to 0. The row and editable
                        // stepper appear only if the type has a unit, so switching to a unitless
                        // type hides them.
                        count.setText("0");
                        if (helpTypeBean.unit == null || helpTypeBean.unit.equals("")) {
                            countLayout.setVisibility(View.GONE);
                            divider2.setVisibility(View.GONE);
                        } else {
                            countLayout.setVisibility(View.VISIBLE);
                            divider2.setVisibility(View.VISIBLE);
                            countTv.setText(helpTypeBean.unit);
                            countLinearLayout.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case FUNDFROMTAG:
                if (data != null) {
                    // The chosen fund source overrides the loaded record's source when the form is
                    // submitted.
                    fundFrom = (FundFrom) data.getSerializableExtra("fundFrom");
                    if (fundFromTv != null) {
                        fundFromTv.setText(fundFrom.getName());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the id to DeleteHelpMeasureTask and shows the overlay until deleteHandler receives the
     * result and hides it.
     */
    private void sendDelRequest(String measureID) {
        DeleteHelpMeasureTask task = new DeleteHelpMeasureTask(this, deleteHandler, null);
        task.post(measureID);
        baffleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and sends nothing: family
     * chosen, measure chosen, cost not zero, fund source chosen, and quantity above 0 when the
     * quantity row is shown.
     */
    private void sendRequest() {
        ModifyOrAddHelpTypeTask task = new ModifyOrAddHelpTypeTask(this, successHandler, null);
        helpMeasureText = measure.getText().toString();
        costText = poorCost.getText().toString();
        if (poorName.getText().equals("请选择帮扶对象")) {
            T.showShort(this, "请选择帮扶对象");
        } else {
            if (helpMeasureText == null || helpMeasureText.equals("") || helpMeasureText.equals("请选择帮扶措施(必填)")) {
                T.showShort(this, "请选择帮扶措施");
            } else {
                // These literals cover the ways the cost watcher can leave a zero in the field.
                if (costText == null || costText.equals("") || costText.equals("0") || costText.equals("0.0") || costText.equals("0.00")) {
                    T.showShort(this, "请输入帮扶成本");
                } else {
                    if (fundFromTv.getText().toString() != null && !fundFromTv.getText().toString().equals("") && !fundFromTv.getText().toString().equals("请选择资金来源")) {
                        // The quantity is required only when the row is on screen, meaning the
                        // chosen or loaded type has a unit.
                        if (countLayout.isShown() && count.getText().toString().equals("0")) {
                            T.showShort(this, "请填写数量");
                        } else {
                            // The display format may contain grouping commas, so they are removed
                            // before parsing; "1,234.50" is sent as 1234.5.
                            money = Double.parseDouble(poorCost.getText().toString().replace(",", ""));
                            // Id: the loaded record, else the id from an earlier save here, else
                            // null for a new record. The family fields prefer the freshly picked
                            // bean. The fund source prefers the newly chosen one over the record's
                            // own.
                            task.post(helpType == null ? (measureId == null ? null : measureId) : helpType.getId(),
                                    bean == null ? (helpType == null ? null : helpType.getPoorId()) : bean.getId(),
                                    bean == null ? (helpType == null ? null : (helpType.getId() == null ? null : helpType.getFamilyId())) : bean.getFamilyId(),
                                    (count.getText().toString() != null && !count.getText().toString().equals("")) ? Integer.parseInt(count.getText().toString()) : null,
                                    fundFrom == null ? helpType.getFundfrom().getId() : fundFrom.getId()//资金来源
                                    , helpTypeBean.code, money, startHelpTime, endHelpTime, remark.getText().toString());
                            // The overlay blocks further taps until successHandler hides it.
                            baffleLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        T.showShort(this, "请选择资金来源");
                    }
                }
            }
        }


    }


    /**
     * Opens the family picker; its result returns under SELECTPOOR.
     */
    class PoorChooseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CreateOrModifyHelpMeasureActivity.this, SelectPoorFamilyActivity.class);
            startActivityForResult(intent, SELECTPOOR);
        }
    }


    /**
     * The dialog instance is reused across calls, but the flow view is rebuilt each time from
     * poorList.
     */
    private void showPoorChooseDialog() {
        if (choosePoorDialog == null) {
            choosePoorDialog = new CornerDialog(this);//对话框
        }
        final ChooseFlowView choosePoorFlowView = new ChooseFlowView(this,
                0, true);
        choosePoorDialog.hideTitle();
        choosePoorDialog.hideNegativeButton();
        choosePoorDialog.setCancelable(true);
        choosePoorDialog.setCanceledOnTouchOutside(true);
        // The family already held in poorBean is passed in as the current choice.
        ArrayList<ChooseBean> chooseBeen = HelpLogUtil.getChooseBeansByPoorList(poorList, poorBean == null ? null : poorBean.poorid);
        choosePoorFlowView.setData(chooseBeen);
        choosePoorDialog.setBody(choosePoorFlowView);
        choosePoorDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choosePoorDialog.dismiss();
                // The selection is mapped back to an entry of poorList. The name label changes
                // only when that mapping returns a family.
                poorBean = HelpLogUtil.convertChooseBean2Poor(choosePoorFlowView.getSelectChooseBean(), poorList);
                if (poorBean != null) {
                    poorName.setText(poorBean.name);
                }
            }
        });

        choosePoorDialog.showDialog();
    }
}
