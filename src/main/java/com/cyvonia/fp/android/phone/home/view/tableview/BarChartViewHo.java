/*
 * Draws a horizontal bar chart with one row per map in the data list: the row's title sits left of
 * a vertical axis, and a bar extends right with length value / maxValue of the plotting width.
 * setValue stores the data and geometry and requests a redraw. onDraw then paints the axis, five
 * vertical grid lines, the titles and the bars in that order, all using the row pitch yunit, so
 * row i spans yunit*i to yunit*(i+1). Touches use the same pitch: ACTION_DOWN records the row
 * under the finger, and ACTION_UP either calls the registered listener or opens the check-record
 * list, depending on the row's statisticstype and its division's children. The paints are shared
 * by all rows, so a colour or text size set for one row carries into later rows.
 */
package com.cyvonia.fp.android.phone.home.view.tableview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.check.activity.CheckRecordListActivity;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.helpcost.activity.HelpCostPandectActivity;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @ClassName: BarChartViewHo 
 * @Description: 柱状图 
 */
public class BarChartViewHo extends View {
	/**
	 * Set from a 0dp conversion in setValue and subtracted from the width, together with
	 * yLeftEdge, to get xWidth.
	 */
	private float xRightEdge = 0;//x轴右侧距边距离
	/**
	 * The x of the vertical axis, equal to width times the scale given to setValue; titles are
	 * fitted into the strip left of it and bars start here.
	 */
	private float yLeftEdge = 0;//y轴左侧距离边距离
	private float width;//绘图区域宽度
	private float height;//绘图区域高度
	private float xWidth;//x轴长度
	private Context context;
	private Paint yLinePaint;//y轴刻度线画笔
	private Paint vLinePaint;//竖向刻度线画笔
	private Paint yLabelpaint;//刻度标签画笔
	private Paint barPaint;//条形图格子画笔
	private Paint valuePaint;//盛放值画笔
	/**
	 * The row picked by the last ACTION_DOWN, read by the following ACTION_UP; -1 means no row.
	 */
	private int currentShowValueIndex = -1;//当前需要显示值的下标
	/**
	 * Number of vertical grid lines drawn right of the axis; their spacing is fixed at xWidth / 5
	 * in drawXScale.
	 */
	private int yAxisScaleCount = 5;//刻度个数
	/**
	 * Each map needs a "title" and an Integer "statisticstype"; "value", "code", "color" and
	 * "haschild" are read by drawing and touch handling as described there.
	 */
	private ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();//存放数据
	/**
	 * Row pitch in pixels: each row occupies yunit, of which the first barBetween pixels are a gap
	 * above the bar.
	 */
	private int yunit;//每条条形图高度
	private int barBetween;//条形图间距
	/**
	 * The value that maps to the full xWidth; when it is 0, drawBar uses a ratio of 0 instead of
	 * dividing.
	 */
	private int maxValue;//x轴最大值
	/**
	 * Only used in drawBar to decide whether a bar gets the extra 2dp length.
	 */
	private int minValue;//最小值
	private DecimalFormat df;


	//柱状图单击监听接口
	public interface TableClickBarListener { 
		void onClickBar(int position);
	} 

	private TableClickBarListener clickBarListener;

	public BarChartViewHo(Context context) {
		super(context);
		init();
	}
	public BarChartViewHo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Creates the five paints once; later drawing only changes their colours and text sizes row by
	 * row.
	 */
	private void init(){
		context = getContext();
		yLinePaint = new Paint();
		vLinePaint = new Paint();
		yLabelpaint = new Paint();
		barPaint = new Paint();
		valuePaint = new Paint();
		yLinePaint.setColor(Color.parseColor("#ffffff"));
		vLinePaint.setColor(Color.parseColor("#ffffff"));
		yLabelpaint.setColor(Color.parseColor("#6F9BC0"));
		yLabelpaint.setTextSize(DensityUtil.dip2px(context, 15));
		yLabelpaint.setAntiAlias(true);
		barPaint.setColor(Color.parseColor("#FB896B"));
		valuePaint.setColor(Color.parseColor("#000000"));
		valuePaint.setTextSize(DensityUtil.dip2px(context, 12));
		valuePaint.setAntiAlias(true);
	}

	/*
	 * @Param  datas: 数据
	 * 		   df：DecimalFormat对象
	 * 		   maxvalue:最大值
	 *         minivalue:最小值
	 * 	       width：视图宽
	 *         height：视图高
	 *         yunit:每条柱状图所占高度
	 * 		   scale:y轴距左边占布局宽度比例
	 * */
	public void setValue(ArrayList<HashMap<String, Object>> datas,
			DecimalFormat df, int maxvalue, int minivalue, int width, 
			int height, int yunit, float scale){
		// Until this runs, the sizes and yunit are 0, so onDraw has nothing meaningful to lay out.
		this.datas = datas;
		this.df = df;
		this.maxValue = maxvalue;
		this.minValue = minivalue;
		this.width = width;
		this.height = height;
		this.yunit = yunit;
		barBetween = DensityUtil.dip2px(context, 20);
		xRightEdge = DensityUtil.dip2px(context, 0);
		// Example: a width of 1000 px and a scale of 0.3 put the axis at x 300, leaving 700 px of
		// plotting length when the right edge is zero.
		yLeftEdge = width * scale;
		xWidth = width - xRightEdge - yLeftEdge;
		invalidate();
	}

	public void setClickBarListener(TableClickBarListener clickBarListener) { 
		this.clickBarListener = clickBarListener; 
	}

	protected void onDraw(Canvas canvas) {
		// The axis and grid lines are painted before the titles and bars, so the bars cover the
		// lines they cross.
		super.onDraw(canvas);
		//绘制y轴坐标线
		drawYAxis(canvas);
		//绘制竖线
		drawXScale(canvas);
		//绘制标签
		drawYLabel(canvas);
		/** =====绘制条 */
		drawBar(canvas);
	}
	
	
	
	//监听柱状图触摸事件
	public boolean onTouchEvent(MotionEvent event) {
		// The method returns true for every event, which consumes ACTION_DOWN; that is what lets
		// this view receive the matching ACTION_UP.
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			/** =====点击某条柱状图显示出对应的值 */
			int y = (int) event.getY();
			// A tap below the last row selects nothing.
			currentShowValueIndex = -1;
			for (int i= 0;i < datas.size();i ++ )
			{
				// Hit bounds ignore the barBetween gap, so a tap in the gap above a bar selects
				// that bar's row. A y exactly on a shared boundary picks the upper row because the
				// loop stops at the first match. Example: with yunit 84, y 100 selects row 1 (84
				// to 168).
				int top_y = yunit * i;
				int bottom_y = top_y+ yunit;
				if(y <= bottom_y && y >= top_y){
					currentShowValueIndex = i;
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(event.getAction() == MotionEvent.ACTION_CANCEL){
				break;
			}
			// Both bounds are checked because a DOWN outside every row leaves -1, and the list may
			// differ from the one the index was taken from.
			if (clickBarListener != null 
					&& datas.size() >= (currentShowValueIndex + 1)
					&& currentShowValueIndex >= 0) {
				HashMap<String, Object> map = datas.get(currentShowValueIndex);
				if(map != null){
					String code = (String)map.get("code");
					if(code != null){
						// A row whose code is missing or not found in the application's division
						// map does nothing on tap.
						AdmDivision admDivision = FPApp.getInstance().getDivisionMap().get(code);
						if (admDivision != null) {				
							// For type 0, a null child list ends handling; otherwise the listener
							// fires only for divisions with no children or with no parent code.
							if ((int)map.get("statisticstype") == 0) {//代表行政区
								if(admDivision.getChilds() == null){
									break;
								}
								if(admDivision.getChilds().size() <= 0 || admDivision.getParentCode() == null || admDivision.getChilds().size() < 0){
									clickBarListener.onClickBar(currentShowValueIndex);
								}
							}else if((int)map.get("statisticstype") == 6){//核查记录
								// For type 6, divisions with children go to the listener, while
								// leaf divisions open the check-record list directly, passing the
								// division code; the cast requires the view's context to be an
								// Activity.
								if(admDivision.getChilds().size() > 0){
									clickBarListener.onClickBar(currentShowValueIndex);									
								}else{
									Intent intent = new Intent();
									intent.setClass(context, CheckRecordListActivity.class);
									intent.putExtra("code", admDivision.getCode());
									((Activity)context).startActivity(intent);
								}
							}else if((int)map.get("statisticstype") == 7)//帮扶资金
							{//代表行政区
								// Type 7 requires "value" to be a Double and "haschild" a Boolean.
								// A row with haschild set fires for any positive value; otherwise
								// only a leaf division with a positive value fires.
								double value = (double)map.get("value");
								if((boolean)map.get("haschild")){
									if(value > 0){
										//已点击帮扶资金有行政区
										clickBarListener.onClickBar(currentShowValueIndex);
									}
								}else{
									if(admDivision.getChilds().size() == 0){								
										if(value > 0){
											//已点击帮扶资金无行政区
											clickBarListener.onClickBar(currentShowValueIndex);
										}
									}							
								}
							}
							else {	
								// Any other type fires the listener only when the division has
								// children.
								if (admDivision.getChilds().size() > 0) {
									clickBarListener.onClickBar(currentShowValueIndex);
								}
							}
						}
					}
				}
			}
			break;
		}
		return true; 
	}


	/** 
	 *@Title: drawYLabel 
	 *@Description: 绘制Y轴各项标签及值
	 *@param canvas
	 */
	private void drawYLabel(Canvas canvas) {
		int i = 0; 
		// Example: yunit 84 px and barBetween 40 px give bars 44 px tall.
		int barChartHeight = yunit - barBetween;//每条柱状图的实际高度
		float textHeight = DensityUtil.dip2px(context, 12);
		for (HashMap<String, Object> map: datas){
			if(map != null){
				String code = (String)map.get("code");
				if(code != null){
					AdmDivision admDivision = FPApp.getInstance().getDivisionMap().get(code);
					if (admDivision != null) {
						// The colour and size choices only change yLabelpaint. A row that matches
						// no branch, such as type 0 with a null child list, is drawn in the
						// previous row's colour, and the 15sp size set for type 7 stays for all
						// later rows.
						if ((int)map.get("statisticstype") == 0) {//行政区标题是否变颜色
							if(admDivision.getChilds() != null){//没有从根节点开始分页时导致childs为null
								if(admDivision.getChilds().size() > 0 && admDivision.getParentCode() != null && admDivision.getChilds().size() >= 0){
									if((int)map.get("statisticstype") == 6){//核查记录
										yLabelpaint.setColor(Color.parseColor("#6F9BC0"));
									}else{
										yLabelpaint.setColor(Color.parseColor("#888888"));
									}
								}else{
									yLabelpaint.setColor(Color.parseColor("#6F9BC0"));
								}
							}					
						}else if((int)map.get("statisticstype") == 7){//帮扶资金
							yLabelpaint.setTextSize(DensityUtil.sp2px(context, 15));
							double value = (double)map.get("value");
							if((boolean)map.get("haschild")){
								if(value > 0){
									yLabelpaint.setColor(Color.parseColor("#6F9BC0"));
								}else{
									yLabelpaint.setColor(Color.parseColor("#888888"));
								}
							}else{
								if(admDivision.getChilds().size() == 0){								
									if(value > 0){
										yLabelpaint.setColor(Color.parseColor("#6F9BC0"));
									}else{
										yLabelpaint.setColor(Color.parseColor("#888888"));
									}
								}else{
									yLabelpaint.setColor(Color.parseColor("#888888"));
								}
							}
						}
						else{
							//从根节点开始分页
							if(admDivision.getChilds().size() > 0){
								yLabelpaint.setColor(Color.parseColor("#6F9BC0"));
							}else if((int)map.get("statisticstype") == 6){//核查记录
								yLabelpaint.setColor(Color.parseColor("#6F9BC0"));
							}else{
								yLabelpaint.setColor(Color.parseColor("#888888"));
							}
						}
					}
				}
			}
			String yAxisLabel = (String) map.get("title");
			
			// The top of this row's bar, the same value drawBar computes, so titles line up with
			// their bars.
			int y = yunit * i + barBetween;
			int labelLength = yAxisLabel.length();
			//先截取标题将文字载入矩形
			String leftdusername = "";
			//计算文字在矩形中占据的区域宽度
			int labelWidth = (int)(yLeftEdge - DensityUtil.dip2px(context, 10));
			if(BarChartUtil.getStringWidth(yLabelpaint, yAxisLabel) < labelWidth){
				//标签长度小于区域宽度，左侧补空格使其靠右
				leftdusername = yAxisLabel;
				// Prepends spaces until the padded text reaches the strip width, so a title drawn
				// from x 0 ends close to the axis.
				while(BarChartUtil.getStringWidth(yLabelpaint, leftdusername ) < labelWidth){
					leftdusername = " " + leftdusername;
				}
			}else{
				//超出区域宽度时逐字截取
				for (int j = 0; j < labelLength; j++) {//循环每一个字符
					//获取字符
					String nameone = Character.toString(yAxisLabel.charAt(j));
					// The width check runs before the current character is appended, so it trips
					// only once the prefix already overflows. Example: if the first four
					// characters of a seven-character title fit, the prefix grows to five
					// characters and then drops the last one, leaving four. Titles of five or
					// fewer characters instead keep one more character and stop there.
					if (BarChartUtil.getStringWidth(yLabelpaint, leftdusername ) > labelWidth) {
						if(labelLength > 5){
							leftdusername = leftdusername.substring(0, leftdusername.length()-1);
							break;
						}else{//字数不超过5的不省略
							leftdusername = leftdusername + nameone;
							break;
						}
					} else {
						leftdusername += nameone;
					}
				}
			}
			
			//判断是否已经超出矩形区域，如已经大于，既用多行显示，防止文字缺失
			if((int)map.get("statisticstype") == 7)//帮扶资金
			{
				// Only type 7 wraps a long title. It uses an opposite-aligned StaticLayout as wide
				// as the strip, whose top is placed half a text height above the bar's top, so any
				// extra lines run downward.
				if((int)BarChartUtil.getStringWidth(yLabelpaint, yAxisLabel) > labelWidth)
				{
					// 新建一个可以添加position的TextPaint
					TextPaint manyText = new TextPaint();
					manyText.set(yLabelpaint);
					StaticLayout secondStati;
					int x;
					String secondString = yAxisLabel;
					float blankname_MARGINTOP = y - (textHeight / 2);
					secondStati = new StaticLayout(secondString, manyText, labelWidth, 
							Layout.Alignment.ALIGN_OPPOSITE,1.0F, 0.0F, false);
					// 设置矩形截取宽度
					x = labelWidth - secondStati.getWidth();
					// Saving and restoring the canvas keeps this translation from shifting later
					// rows.
					canvas.save();
					canvas.translate(x, blankname_MARGINTOP);
					secondStati.draw(canvas);
					canvas.restore();
				}else{
					// The baseline is the bar centre plus half the 12dp text height, less 3 px.
					// Example: y 124, a 44 px bar and 24 px text give 22 + 124 + 12 - 3 = 155.
					float blankname_MARGINTOP = (barChartHeight/2) + y + (textHeight / 2) - 3;
					canvas.drawText(leftdusername, 0, blankname_MARGINTOP, yLabelpaint);
				}
			}else{
				float blankname_MARGINTOP = (barChartHeight/2) + y + (textHeight / 2) - 3;
				canvas.drawText(leftdusername, 0, blankname_MARGINTOP, yLabelpaint);
			}
			// Incremented for every map, so row positions follow list order.
			i++;
		}
	}

	/** 
	 *@Title: drawBar 
	 *@Description: 绘制每条柱状图
	 *@param canvas
	 */
	private void drawBar(Canvas canvas) {
		//已绘制条数
		int i = 0;
		//每条柱状图的实际高度
		int barChartHeight = yunit - barBetween;
		//默认颜色
		int color = BarChartConst.COLORS[3];
		// Rows with a null or non-numeric value draw no bar but keep their row, as their labels do.
		for(HashMap<String, Object> map : datas){
			//获取值
			double value;
			Object obj =  map.get("value");
			if (obj == null) { 
				i++;
				continue;
			} else {
				// The accepted value types are Double, Integer and Float, each widened to double.
				if (obj instanceof Double) {
					value = (double) obj;
				} else if(obj instanceof Integer) {
					value = ((int) obj) * 1.0;
				} else if (obj instanceof Float) {
					value = (float) obj * 1.0f;
				} else {
					i++;
					continue;
				}
			}
			//获取当前绘制颜色
			if(map.containsKey("color")){
				// "color" must hold an Integer. Because color is not reset per row, the colour
				// also applies to later rows that have no "color" of their own.
				color = (int) map.get("color");
			}
			barPaint.setColor(color);

			// 此条占比
			double valueRatio;
			// Example: maxValue 200 and value 50 give a ratio of 0.25, a bar a quarter of xWidth
			// long.
			if (maxValue == 0) {
				valueRatio = 0;
			} else {
				valueRatio =  value / maxValue;
			} 

			//数据集中最后一个数据的值
			double lastValue = 0.0;
			Object obectCom =  datas.get(datas.size() - 1).get("value");
			if (obectCom instanceof Integer) {
				lastValue = ((int) obectCom);
			} else if (obectCom instanceof Double) {
				lastValue = (double) obectCom;
			}

			// 此条柱top坐标
			int top_y = yunit * i + barBetween;

			// 此条柱bottom坐标
			int bottom_y = top_y + barChartHeight;

			float right_x = 0;
			// A positive bar that would be shorter than 2dp is lengthened: a value equal to
			// neither maxValue nor minValue gets its true length plus 2dp, while a value equal to
			// either gets exactly 2dp.
			if ((float)(xWidth * valueRatio) < DensityUtil.dip2px(context, 2) && value > 0) {// 如果显示得过于短,则显示一个最小尺寸
				if(value > 0 && value != maxValue && value != minValue){//当不是最大值时,长度增加2
					right_x = yLeftEdge + (float)(xWidth * valueRatio) + DensityUtil.dip2px(context, 2);
				}else{//否者为最大值则 显示默认最小尺寸
					right_x = yLeftEdge + DensityUtil.dip2px(context, 2);
				}
			} else {
				// Normal bars also gain 2dp unless the value is not positive or equals the max or
				// min. Example: with xWidth 700, a ratio of 0.25 and density 2, the bar ends 175 +
				// 4 = 179 px past the axis.
				if(value > 0 && value != maxValue && value != minValue){//当不是最大值时,长度增加2
					right_x = yLeftEdge + (float)(xWidth * valueRatio) + DensityUtil.dip2px(context, 2);
				}else{//否者为最大值则 显示默认最小尺寸
					right_x = yLeftEdge + (float)(xWidth * valueRatio);
				}
			}

			// 左边是y轴
			canvas.drawRect(yLeftEdge, top_y, right_x, bottom_y, barPaint);
			//计算绘制文字时的坐标
			String xValueStr = "" + value;
			Rect rect1 = new Rect();
			valuePaint.getTextBounds(xValueStr, 0, xValueStr.length(), rect1);
			int textHeight = rect1.height();//文字的高度
			// The vertical centre of the bar, which drawXValue turns into a text baseline.
			int horizontalBase = top_y + (barChartHeight / 2);
			//计算字宽
			if((int)map.get("statisticstype") == 3){//判断对比统计
				//显示百分比
				String valueInfo = "";
				// Type 3 shows the value as a percentage with the trailing zeros and dot removed,
				// formatted with df when one is given.
				if (df == null) {
					valueInfo = Helper.subZeroAndDot("" + BarChartUtil.formatDoubleValue(value)) + "%";
				} else {
					valueInfo = Helper.subZeroAndDot(BarChartUtil.formatDoubleValue(df, value)) + "%";
				}
				// The text is drawn outside, 25 px past the bar's end, when its width plus 25 px
				// exceeds the bar length; otherwise it is drawn inside, 25 px right of the axis.
				if(PoorUtil.getTextWidth(valueInfo,valuePaint) + 25 > xWidth * valueRatio){
					drawXValue(canvas, valueInfo,valuePaint, horizontalBase, right_x + 25);
				}else{
					drawXValue(canvas, valueInfo,valuePaint, horizontalBase, yLeftEdge + 25);
				}
				
			}else if((int)map.get("statisticstype") == 7){//帮扶资金
				String valueInfo = HelpCostPandectActivity.doubleToYuan(value);
				// Type 7 also switches colour, black outside the bar and white inside, and
				// valuePaint keeps that colour for following rows of other types.
				if(PoorUtil.getTextWidth(valueInfo,valuePaint) + 25 > xWidth * valueRatio){
					//文字放在柱状图右侧
					valuePaint.setColor(Color.parseColor("#000000"));
					drawXValue(canvas, valueInfo,valuePaint, horizontalBase, right_x + 25);
				}else{
					valuePaint.setColor(Color.parseColor("#ffffff"));
					drawXValue(canvas, valueInfo,valuePaint, horizontalBase, yLeftEdge + 25);
				}
			}
			else{
				String valueInfo = "";
				if (df == null) {
					//自动构建DecimalFormat对象
					valueInfo = BarChartUtil.formatDoubleValue(value);
				} else {
					valueInfo = BarChartUtil.formatDoubleValue(df, value);
				}
				if(PoorUtil.getTextWidth(valueInfo,valuePaint) + 25 > xWidth * valueRatio){
					drawXValue(canvas, valueInfo,valuePaint, horizontalBase, right_x + 25);
				}else{
					drawXValue(canvas, valueInfo,valuePaint, horizontalBase, yLeftEdge + 25);
				}
			}
			i++;
		}
	}

	private void drawXValue(Canvas canvas, String xValue,Paint xValuePaint ,int horizontalBase, float x) {
		float textHeight = DensityUtil.dip2px(context, 12);
		// Puts the baseline half of a 12dp text height below the bar centre, less 3 px, so the
		// text sits roughly centred on the bar.
		float blankname_MARGINTOP = (textHeight / 2) + horizontalBase - 3;
		//绘制格子上的文字
		canvas.drawText(xValue, x, blankname_MARGINTOP, xValuePaint);
	}


	/** 
	 *@Title: drawXScale 
	 *@Description: 绘制x轴刻度线
	 *@param canvas
	 */
	private void drawXScale(Canvas canvas) {
		// Because the spacing is fixed at one fifth of xWidth, with yAxisScaleCount 5 the lines
		// fall at 1/5 through 5/5 of the plotting length.
		float scaleXWidth = xWidth / 5;//x刻线间隔距离
		for(int i = 1;i < yAxisScaleCount + 1;i++)
		{
			float x = yLeftEdge + i * scaleXWidth;
			//绘制刻度线
			canvas.drawLine(x, 0, x, height, vLinePaint);
		}
	}

	/** 
	 *@Title: drawYAxis 
	 *@Description: 绘制y轴坐标线
	 *@param canvas
	 */
	private void drawYAxis(Canvas canvas) {
		//绘制Y轴
		canvas.drawLine(yLeftEdge, 0, yLeftEdge, height, yLinePaint);
	}

}
