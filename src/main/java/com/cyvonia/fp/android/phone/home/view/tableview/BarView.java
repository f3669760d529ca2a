/*
 * Builds a chart panel by inflating a layout that holds an XAxisLabel strip and a BarChartViewHo,
 * then sizes both views and passes them the same data, format and maximum. Each constructor runs
 * init first and only then attaches the click listener to the chart. A width or height of -1 falls
 * back to the screen width or half the screen height. The chart's height grows with the row count
 * when the rows would not fit.
 */
package com.cyvonia.fp.android.phone.home.view.tableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.helpcost.activity.HelpCostPandectActivity;
import com.cyvonia.fp.android.phone.home.activity.PovertyBarChartActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @ClassName: BarView 
 * @Description: 柱状图 
 */
public class BarView extends RelativeLayout {
	private BarChartViewHo barChartView;
	/**
	 * Set by the constructors that take barcount; the constructor that takes only a listener
	 * leaves it at 5.
	 */
	private int barCount= 5;//刻度个数
	private Context mContext;

	public BarView(Context context, 
			ArrayList<HashMap<String, Object>> datas, 
			DecimalFormat df, 
			int width, int height, int barcount, float scale) {
		super(context);
		mContext = context;
		barCount = barcount;
		init(datas, df, width, height, scale);
	}

	public BarView(Context context, 
			ArrayList<HashMap<String, Object>> datas,
			DecimalFormat df, 
			int width, 
			int height, 
			BarChartViewHo.TableClickBarListener clickBarListener, float scale) {
		super(context);
		mContext = context;
		init(datas, df, width, height, scale);
		if(barChartView != null){
			barChartView.setClickBarListener(clickBarListener);
		}
	}

	public BarView(Context context, 
			ArrayList<HashMap<String, Object>> datas,
			DecimalFormat df, 
			int width, int height, int barcount, BarChartViewHo.TableClickBarListener clickBarListener, float scale) {
		this(context, datas, df, width, height, barcount, scale);
		if(barChartView != null){
			barChartView.setClickBarListener(clickBarListener);
		}
	}

	/*
	 * @Param  datas: 数据
	 * 		   df：DecimalFormat对象
	 * 	       width：视图宽
	 *         height：视图高
	 * 		   scale:y轴距左边占布局宽度比例
	 * */
	private void init(ArrayList<HashMap<String, Object>> datas, 
			DecimalFormat df, int width, int height, float scale) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.bar_view_mission, this, true);
		if (height == -1) {
			// 假如未设定高度,则设置为一个默认高度
			height = DensityUtil.getScreenHeight(mContext) / 2;
		}
		if (width == -1) {
			width = DensityUtil.getScreenWidth(mContext);
		}
		Paint xLabelPaint = buildXLabelPaint();
		// The same maximum goes to both views, so the axis labels and bar lengths share one scale;
		// the minimum goes only to the chart.
		int maxvalue = PovertyBarChartActivity.getvalueMax(datas);
		int minvalue = HelpCostPandectActivity.getvalueMin(datas);
		Paint.FontMetrics mFontMetrics = xLabelPaint.getFontMetrics();
		float xLabelHeight = mFontMetrics.bottom - mFontMetrics.top;
		// The label strip's height is the label font's top-to-bottom extent plus 10dp.
		int yAxisHeight = (int) xLabelHeight + DensityUtil.dip2px(mContext, 10);
		XAxisLabel xAxisLabel = (XAxisLabel) rl.findViewById(R.id.x_axis_label);
		xAxisLabel.getLayoutParams().height = yAxisHeight;
		xAxisLabel.getLayoutParams().width = width;
		xAxisLabel.setValue(xLabelPaint, df, maxvalue, xLabelHeight, width);
				
		//每条柱状图所占高度,dp为单位
		int yunit = DensityUtil.dip2px(mContext, 42);
		//每条柱状图间隔
		int barBetween = DensityUtil.dip2px(mContext, 20);
		//柱状图view
		barChartView = (BarChartViewHo) rl.findViewById(R.id.bar_chart_view);
		int chartViewHeight = height - yAxisHeight;
		
		// The rows need count * yunit + barBetween pixels. When that exceeds the height left after
		// the label strip and a 15dp margin, the chart is made tall enough for all rows plus 15dp,
		// which can be taller than height. Example at density 2: 10 rows need 880 px, and an 800
		// px height with a 32 px label font leaves 718 px, so the chart becomes 910 px.
		if(datas.size() * yunit + barBetween > height - (int)xLabelHeight - DensityUtil.dip2px(mContext, 10) - DensityUtil.dip2px(mContext, 15)){
			chartViewHeight = datas.size() * yunit + barBetween + DensityUtil.dip2px(mContext, 15);
		}else{
			// Otherwise the chart fills the height left below the label strip.
			chartViewHeight = height - (int)xLabelHeight - DensityUtil.dip2px(mContext, 10);
		}
		// The layout params are changed directly after inflation, and setValue receives the same
		// width and height so the drawing matches the view's size.
		barChartView.getLayoutParams().width = width;
		barChartView.getLayoutParams().height = chartViewHeight;
		barChartView.setValue(datas, df, maxvalue, minvalue, width, chartViewHeight, yunit, scale);
	}



	private Paint buildXLabelPaint() {
		Paint xLabelPaint = new Paint();
		xLabelPaint.setColor(Color.parseColor("#ffffff"));
		xLabelPaint.setTextAlign(Paint.Align.RIGHT);
		xLabelPaint.setTextSize(DensityUtil.sp2px(mContext, 12));
		xLabelPaint.setAntiAlias(true);
		xLabelPaint.setStyle(Paint.Style.FILL);
		return xLabelPaint;
	}

}
