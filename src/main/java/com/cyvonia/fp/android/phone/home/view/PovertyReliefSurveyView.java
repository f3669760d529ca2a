/*
 * Builds a home-page summary panel from an inflated layout. Year content is added to the left area
 * and counts sit on the right, with an optional overview text. The data constructor inflates the
 * layout and splits the width 44% to 56% of the screen width. setData then writes the leader
 * count, the per-leader household figure and the overview text, marking part of the overview in
 * red. addYearView places a RealyYearView into the left area.
 */
package com.cyvonia.fp.android.phone.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.StringUtil;

import java.text.DecimalFormat;

/**
 * 扶贫-脱贫攻坚主予页-首页 -组件视图
 * 
 */
public class PovertyReliefSurveyView extends RelativeLayout {

	private Context mContext;
	private RelativeLayout year_layout;
	private int mLeaderCount = 0;// 扶贫干部人数
	private float mPerFamilyCount = 0.0f;// 人均帮扶户数
	private TextView leaderCount_tv;// 扶贫干部
	private TextView perLeaderCount_tv;// 人均帮扶户数
	private TextView povertyExplan_tv;// 脱贫攻坚综述详情
	private int start = -1;
	private int end = -1;
	private LinearLayout leaderCount_layout;
	private LinearLayout povertyExplan_layout;
	private String mPovertyExplan = null;// 脱贫攻坚综述
	private FPApp app;
	private LayoutProportion lp;

	/**
	 * Only this constructor inflates the layout. setData and addYearView rely on the views it
	 * finds, so instances made from XML attributes have none of them.
	 */
	public PovertyReliefSurveyView(Context context, int leaderCount, float perFamilyCount, String povertyExplan) {
		super(context);
		this.mContext = context;
		this.mLeaderCount = leaderCount;
		this.mPerFamilyCount = perFamilyCount;
		this.mPovertyExplan = povertyExplan;
		app = FPApp.getInstance();
		lp = app.getProportion();
		initView();
	}

	public PovertyReliefSurveyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PovertyReliefSurveyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void initView() {
		// 简介几行文字
		View povertyView = LayoutInflater.from(mContext).inflate(R.layout.povertyreliefsurveyview, null);
		year_layout = (RelativeLayout) povertyView.findViewById(R.id.yearview_layout);
		leaderCount_layout = (LinearLayout) povertyView.findViewById(R.id.povertyexplan_layout);
		povertyExplan_layout = (LinearLayout) povertyView.findViewById(R.id.countrypovertyexplan_layout);
		leaderCount_tv = (TextView) povertyView.findViewById(R.id.leadercount_tv); // 扶贫干部
		perLeaderCount_tv = (TextView) povertyView.findViewById(R.id.perleadercount_tv); // 人均帮扶户数
		povertyExplan_tv = (TextView) povertyView.findViewById(R.id.countrypovertyexplan_tv); // 脱贫攻坚综述内容
		// 依据屏幕比例分割两个区域
		year_layout.getLayoutParams().width = (int) (lp.screenW * 0.44);
		leaderCount_layout.getLayoutParams().width = (int) (lp.screenW * 0.56);
		this.addView(povertyView);
	}

	/**
	 * 设置扶贫数据
	 * @param leaderCount 扶贫干部人数
	 * @param perFamilyCount 人均帮扶户数
	 * @param povertyExplan 脱贫攻坚综述
	 * @param startRed 标红文字起始位置
	 * @param endRed 标红文字结束位置
	 */
	public void setData(int leaderCount, float perFamilyCount, String povertyExplan, int startRed, int endRed) {
		this.start = startRed;
		// The span end given to setSpan is exclusive, so subtracting one more drops the character
		// before endRed. For startRed 2 and endRed 5, indices 2 and 3 turn red.
		this.end = (endRed - 1); //end不包含在内
		this.mLeaderCount = leaderCount;
		this.mPerFamilyCount = perFamilyCount;
		// The format always shows two decimals (2.5 becomes "2.50") before Helper.subZeroAndDot is
		// applied.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String mPerFamilyCountStr = decimalFormat.format(mPerFamilyCount);
		this.mPovertyExplan = povertyExplan;
		String leaderCountExplan;
		// A count of -1 leaves blank spaces in place of the number, so the label and unit still
		// show.
		if (mLeaderCount == -1) {
			leaderCountExplan = "扶贫干部人数" + "　" + "    " + "人";
		} else {
			leaderCountExplan = "扶贫干部人数" + "　" + mLeaderCount + "  " + "人";
		}
		String perHelpCountExplan;
		if (mPerFamilyCount == -1) {
			perHelpCountExplan = "人均帮扶户数" + "　" + "    " + "户";
		} else {
			perHelpCountExplan = "人均帮扶户数" + "　" + Helper.subZeroAndDot(mPerFamilyCountStr) + "  "
					+ "户";
		}

		leaderCount_tv.setText(leaderCountExplan);
		perLeaderCount_tv.setText(perHelpCountExplan);
		if (!StringUtil.isEmpty(mPovertyExplan)) {
			povertyExplan_tv.setText(mPovertyExplan);
			povertyExplan_layout.setVisibility(View.VISIBLE);
			// 设置不同颜色标记
			SpannableStringBuilder spannable = new SpannableStringBuilder(povertyExplan_tv.getText().toString());
			// Red marking is skipped when startRed is -1 or when endRed is 0, because endRed 0
			// makes end -1.
			if(start != -1&&end != -1){
				ForegroundColorSpan span_red = new ForegroundColorSpan(Color.RED);
				spannable.setSpan(span_red, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				povertyExplan_tv.setText(spannable);
			}
		} else {
			// An empty overview hides its whole area instead of showing an empty box.
			povertyExplan_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 添加显示年份控件(将展现控件放到域里面显示)
	 * 
	 * @param year 年度变化展现视图
	 */
	public void addYearView(RealyYearView year) {
		LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		year_layout.addView(year, yearParams);
	}
}
