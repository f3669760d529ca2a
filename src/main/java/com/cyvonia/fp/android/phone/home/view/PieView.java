/*
 * Draws an animated attendance ring with a figure and a label in its centre, and a small dot at
 * the ring's leading edge. setData stores the counts and the size, and calls initDataAndSize to
 * build the paints and split the total into remainder and actual. It then starts
 * PieChartAnimation, which fills sweeps over one second and redraws on each frame. onDraw paints
 * the background disc, the filled sector and the white centre, then chooses the centre text by
 * showType. setData must run before the first draw, because the paints, sweeps and annulusLabel
 * are all read there.
 */
package com.cyvonia.fp.android.phone.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.util.Helper;

import java.text.DecimalFormat;

/**
 * Pie自定义圆环，支持自定义（考勤总数，考勤实际数，圆环颜色，背景颜色，类型）
 * 
 */
public class PieView extends View {

	private float attendNeed = 100.0f;// 本人考勤总数
	private float attendReal = 60.0f;// 本人考勤实际数

	public static final int NUMBER_TYPE = 0;
	public static final int PERCENTAGE_TYPE = 1;
	public static final int CONTRAST_TYPE = 2;
	public static final int PURPLE = 0xFF9B6EE2;// 紫色
	public static final int PURPLE_BG = 0xFFE6DBF8;// 紫色背景
	public static final int RED = 0xFFF76B3F;// 红色
	public static final int RED_BG = 0xFFFDDACF;// 红色背景
	public static final int ORANGE = 0xFFFF8619;// 橙色
	public static final int ORANGE_BG = 0xFFFFE1C5;// 橙色背景
	public static final int YELLOW = 0xFFF6B903;// 黄色
	public static final int YELLOW_BG = 0xFFFDEAB4;// 黄色背景
	public static final int PINK = 0xFFE76EE4;// 粉色
	public static final int PINK_BG = 0xFFF9DEF8;// 粉色背景

	// 圆环颜色
	private int annulusBgColor = PURPLE_BG;// 圆环背景：紫色背景
	private int annulusColor = PURPLE;// 圆环颜色：紫色

	private Paint ccInPaint; // 绘制中心圆背景
	private TextPaint atdPaint; // 考勤要求文本
	private Paint atdNumberPaint; // 考勤实际数文本

	/**
	 * Its applyTransformation calls replace sweeps on every frame, and onDraw reads that array.
	 */
	private PieChartAnimation mAnimation;
	private boolean mIsCircle = true; // 是否是圆形，后期可添加正方形扩展，但是方形的文字显示有所不同
	private String annulusLabel = null;
	private int showType = NUMBER_TYPE;// 显示类型的，默认是数值类型
	private Context mContext;

	private float pieCenterX;// 圆心X坐标（像素点）
	private float pieCenterY;// 圆心Y坐标（像素点）
	private float pieRadius;// 半径（像素点）
	private float ccInRadius;// 中心圆半径（像素点）
	private float parentHeight, parentWidth;// 父容器宽度、高度
	private float totalValue;
	private float[] values;
	private float[] sweeps;
	private Paint sectorPaint;// 绘制扇形

	private float mThumbPosX;
	private float mThumbPosY;
	private int mThumbRadius;
	private Paint mThumbColorPaint; // 圆环顶部小圆点颜色

	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public PieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public PieView(Context context, boolean isCircle, int showType) {
		super(context);
		mContext = context;
		mIsCircle = isCircle;
		this.showType = showType;
	}

	public void setPiesColor(int annulusColor, int annulusBgColor) {
		this.annulusColor = annulusColor;
		this.annulusBgColor = annulusBgColor;
	}

	/**
	 * 设置圆环数据并启动动画
	 * 
	 * @param attendNeed
	 *            本人应出动数
	 * @param attendReal
	 *            本人实到数
	 */
	public void setData(float attendNeed, float attendReal, int parentHeight, String label) {
		this.attendNeed = attendNeed;
		this.attendReal = attendReal;
		this.parentHeight = parentHeight;
		this.annulusLabel = label;
		// The width is set to the height, so the view is laid out as a square of side
		// parentHeight.
		this.parentWidth = parentHeight;
		initDataAndSize();

		mAnimation = new PieChartAnimation();
		mAnimation.setDuration(1000);
		startAnimation(mAnimation);
		postInvalidate();
	}

	private class PieChartAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			sweeps = new float[values.length];
			if (interpolatedTime <= 1.0f) {
				for (int i = 0; i < values.length; ++i) {
					// The sweep grows with the animation time. For need 100, real 60 and time 0.5,
					// sweeps[1] is 60*0.5/100*360 = 108 degrees, and at time 1 it is 216.
					sweeps[i] = values[i] * interpolatedTime / totalValue * 360;
				}
			} else {
				for (int i = 0; i < values.length; i++) {
					sweeps[i] = values[i] / totalValue * 360;
				}
			}
			PieView.this.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawAnnulus(canvas); // 绘制环形

		String needText = (int) attendNeed + ""; // 应到数
		String realText;
		// A zero actual count shows a dash, except in contrast mode, where "0" is shown before the
		// slash.
		if (attendReal == 0.0 && showType != CONTRAST_TYPE) {
			realText = "—";
		} else {
			realText = (int) attendReal + ""; // 实到数
		}
		// 当日打卡考核指标需要显示实到数
		if (annulusLabel.equals("当日打卡") || annulusLabel.equals("当日请假")) {
			realText = (int) attendReal + "";
		}
		// 两位有效小数处理
		DecimalFormat df = new DecimalFormat(".##");
		// 考勤总数大于9999时，以万为单位显示
		if (attendNeed > 9999) {
			needText = Helper.subZeroAndDot(df.format(attendNeed / 10000.0f)) + "万";
		}
		// 考勤实际数大于9999时，以万为单位显示
		if (attendReal > 9999) {
			realText = Helper.subZeroAndDot(df.format(attendReal / 10000.0f)) + "万";
		}
		switch (showType) {
		case NUMBER_TYPE: // 数值型显示
			// The size scales with the view width: a 150 px view gets 36 px digits, and contrast
			// mode gets 24 px. drawCentre may shrink it further, but it is reset here on every
			// draw.
			atdNumberPaint.setTextSize(parentWidth * 18 / 75);
			drawCentre(canvas, realText, annulusLabel);
			break;
		case PERCENTAGE_TYPE: // 百分比型显示
			atdNumberPaint.setTextSize(parentWidth * 18 / 75);
			if(attendReal == 0.0){
				drawCentre(canvas, Helper.subZeroAndDot(realText), annulusLabel);
			}else {
				// In percentage mode attendReal itself is shown as the percentage, so the caller
				// passes a value such as 85, not a count.
				drawCentre(canvas, Helper.subZeroAndDot(df.format(attendReal)) + "%", annulusLabel);
			}
			break;
		case CONTRAST_TYPE: // 对比型显示
			atdNumberPaint.setTextSize(parentWidth * 12 / 75);
			if (attendNeed == 0) {
				drawCentre(canvas, realText + "/" + "—", annulusLabel);
			} else {
				drawCentre(canvas, realText + "/" + needText, annulusLabel);
			}
			break;
		}
	}

	/**
	 * 绘制圆环
	 * 
	 * @param canvas
	 */
	private void drawAnnulus(Canvas canvas) {
		// Both branches draw the same shapes. A full background disc goes first, then the filled
		// sector from 12 o'clock (-90 degrees) running clockwise by sweeps[1], then the white
		// inner disc. The inner disc covers the middle and leaves only a ring pieRadius -
		// ccInRadius wide, which is 2 dp.
		if (mIsCircle) {
			RectF sectorRectF = new RectF(pieCenterX - pieRadius, pieCenterY - pieRadius, pieCenterX + pieRadius, pieCenterY + pieRadius);
			float startAngle = -90;
			// 底层背景扇形
			sectorPaint.setColor(annulusBgColor);
			canvas.drawArc(sectorRectF, startAngle, 360, true, sectorPaint);
			// 实际扇形
			sectorPaint.setColor(annulusColor);
			canvas.drawArc(sectorRectF, startAngle, sweeps[1], true, sectorPaint);
			// 白色中间小白圆
			canvas.drawCircle(pieCenterX, pieCenterY, ccInRadius, ccInPaint);
			
		} else {
			RectF sectorRectF = new RectF(pieCenterX - pieRadius, pieCenterY - pieRadius, pieCenterX + pieRadius, pieCenterY
					+ pieRadius);
			float startAngle = -90;
			// 底层背景扇形
			sectorPaint.setColor(annulusBgColor);
			canvas.drawArc(sectorRectF, startAngle, 360, true, sectorPaint);

			// 实际扇形
			sectorPaint.setColor(annulusColor);
			canvas.drawArc(sectorRectF, startAngle, sweeps[1], true, sectorPaint);

			// 白色中间小白圆
			canvas.drawCircle(pieCenterX, pieCenterY, ccInRadius, ccInPaint);
		}
	}

	private void drawCentre(Canvas canvas, String cText, String annulusLabel) {
		int space = 0;

		double sqrt2 = Math.sqrt(2);
		// txtLeft and squareWidth describe the square inscribed in the inner circle. With
		// ccInRadius 60, the square is 84 px wide and its left edge sits at centre x - 42.
		int txtLeft = (int) ((pieCenterX) - (sqrt2 / 2 * ccInRadius)); 

		// 文字间距
		space = DensityUtil.dip2px(mContext, 5);
		// 行间距
		int spacingSize = DensityUtil.dip2px(mContext, 12);

		int squareWidth = (int) (sqrt2 * ccInRadius);
		// 考勤要求文本长度
		Rect cTextBounds = new Rect();// 考勤要求文本框（用来获取文字大小的）
		atdNumberPaint.getTextBounds(cText, 0, cText.length(), cTextBounds);

		// 考勤类型文本长度
		Rect labelBounds = new Rect();// 考勤类型文本框（用来获取文字大小的）
		atdPaint.getTextBounds(annulusLabel, 0, annulusLabel.length(), labelBounds);

		int textHeight = cTextBounds.height() + labelBounds.height() + spacingSize; // 两行文字高度和行间距
		// startY is the first line's baseline: block top (cy - height/2) plus the number's height.
		int startY = (int) (pieCenterY - textHeight / 2 + cTextBounds.height());
		int startX = (int) (pieCenterX - cTextBounds.width() / 2);
		
		// For number and percentage modes the limit is sqrt(3)*r, the chord width at r/2 from the
		// centre. Contrast text such as "60/100" may use the full diameter, 2r.
		int firstlineMaxwidth = (int) ((showType==PERCENTAGE_TYPE || showType == NUMBER_TYPE ) ?  Math.sqrt(3) * ccInRadius  : 2*ccInRadius);
		// 判断第一行考勤数和百分比的文字宽度是否超出了允许的最大宽度
		if (cTextBounds.width() > firstlineMaxwidth) {
			// This shrinks atdNumberPaint until the text fits, so the bounds must be measured
			// again and the text re-centred before drawing.
			calcTextsize(cText, firstlineMaxwidth);
			atdNumberPaint.getTextBounds(cText, 0, cText.length(), cTextBounds);
			startX = (int) (pieCenterX - cTextBounds.width() / 2);

			canvas.drawText(cText, startX, startY, atdNumberPaint);
		} else {
			canvas.drawText(cText, startX, startY, atdNumberPaint);
		}

		int x = (int) (pieCenterX - labelBounds.width() / 2);
		
		// The label's top sits half a line spacing below the centre, so the number sits above the
		// centre and the label below it.
		int y = (int) (pieCenterY + spacingSize / 2);
		int px = DensityUtil.dip2px(mContext, 1);
		// A label wider than the inscribed square is started at the square's left edge, 1 dp
		// outside it.
		if (labelBounds.width() > squareWidth) { //如果考核要求类型超过内接矩形宽度，进行位置调整
			x = txtLeft - px;
			annulusLabel = getShortText(annulusLabel, atdPaint, squareWidth - px * 2);
		}
		atdPaint.setColor(annulusColor);
		// Short labels are already centered by x. Longer ones are centered inside squareWidth, and
		// StaticLayout may wrap them.
		if (annulusLabel.length() < 5) {
			StaticLayout answerStati = new StaticLayout(annulusLabel, atdPaint, squareWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			canvas.save();
			canvas.translate(x, y);// 平移到第二行文字起点
			answerStati.draw(canvas);
			canvas.restore();
		} else {
			StaticLayout answerStati = new StaticLayout(annulusLabel, atdPaint, squareWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
			canvas.save();
			canvas.translate(x, y);// 平移到第二行文字起点
			answerStati.draw(canvas);
			canvas.restore();
		}
		
		// The dot orbits just outside the inner circle, at the angle where the sector ends. Sine
		// gives x and cosine gives y, and y is subtracted because canvas y grows downward. At 90
		// degrees the dot lands at 3 o'clock, matching the arc's end at -90 + 90 = 0 degrees.
		float tempRadius = ccInRadius+mThumbRadius/2;
		float tempAngle = sweeps[1];
		mThumbPosX = (float) (tempRadius * Math.sin(Math.toRadians(tempAngle)));
		mThumbPosY = (float) (tempRadius * Math.cos(Math.toRadians(tempAngle)));
		canvas.drawCircle(pieCenterX + mThumbPosX, pieCenterY - mThumbPosY, mThumbRadius, mThumbColorPaint);
	}

	/**
	 * 计算合适的宽度
	 * @param txt
	 * @param maxwidth
	 * @return
	 */
	private float calcTextsize(String txt, int maxwidth) {
		// Each pass multiplies the size by 0.8 and recurses until the bounds fit, for example 36 →
		// 28.8 → 23.04. The caller reads the paint's final size, not the returned value, which is
		// the size from the first pass only.
		float size = atdNumberPaint.getTextSize() * 0.8f;
		atdNumberPaint.setTextSize(size);
		Rect rect = new Rect();
		atdNumberPaint.getTextBounds(txt, 0, txt.length(), rect);
		if (rect.width() > maxwidth) {
			calcTextsize(txt, maxwidth);
		}
		return size;
	}

	public void initDataAndSize() {
		// values[0] is the missing part and values[1] is the actual part, so sweeps[1] is the
		// filled share of the 360 degrees.
		values = new float[2];
		values[0] = attendNeed - attendReal;
		values[1] = attendReal;
		totalValue = attendNeed;
		float tempWidth = Math.min(parentWidth, parentHeight); // 当前控件宽度
		pieCenterX = parentWidth / 2.0f;
		pieCenterY = parentHeight / 2.0f;
		// The radius leaves a 3 dp margin inside the smaller side, and the white centre is 2 dp
		// smaller than that.
		pieRadius = tempWidth / 2.0f - DensityUtil.dip2px(mContext, 3f);// 圆环半径,用控件宽-线宽
		ccInRadius = pieRadius - DensityUtil.dip2px(mContext, 2); // 中心圆半径

		atdPaint = new TextPaint();
		atdPaint.setAntiAlias(true);
		atdPaint.setStyle(Paint.Style.FILL);
		// The label size is 10/75 of the width, for example 20 px in a 150 px view.
		atdPaint.setTextSize(parentWidth * 10 / 75);
		atdPaint.setColor(Color.parseColor("#5C5C5C"));

		atdNumberPaint = new Paint();
		atdNumberPaint.setAntiAlias(true);
		atdNumberPaint.setStyle(Paint.Style.FILL);
		atdNumberPaint.setTextSize(parentWidth * 12 / 75);
		atdNumberPaint.setColor(annulusColor);// 要求文字颜色

		sectorPaint = new Paint();
		sectorPaint.setAntiAlias(true);
		sectorPaint.setStyle(Paint.Style.FILL);

		ccInPaint = new Paint();
		ccInPaint.setAntiAlias(true);
		ccInPaint.setStyle(Paint.Style.FILL);
		ccInPaint.setColor(Color.parseColor("#ffffff"));
		
		// The thumb is filled and also stroked 3 dp wide, so it is drawn larger than its 2 dp
		// radius.
		mThumbRadius = DensityUtil.dip2px(mContext, 2f);
		mThumbColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mThumbColorPaint.setColor(annulusColor);
		mThumbColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mThumbColorPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 3f));
	}

	/**
	 * 获取文本宽度
	 * 
	 * @param textStr
	 *            文本内容
	 * @param p
	 *            Paint对象
	 * @return
	 */
	public static int getTextWidth(String textStr, Paint p) {

		Rect rect1 = new Rect();
		p.getTextBounds(textStr, 0, textStr.length(), rect1);
		return rect1.width();
	}

	/**
	 * 返回文本内容的逐字拷贝（不做截断）
	 * 
	 * @param textStr
	 *            文本
	 * @param p
	 *            Paint对象
	 * @return
	 */
	public static String getShortText(String textStr, Paint p, int maxWidth) {
		// Appending each character in turn gives a string with the same characters as textStr; an
		// empty input returns an empty string.
		String newTextStr = "";
		for (int j = 0; j < textStr.length(); j++) {
			String word = Character.toString(textStr.charAt(j));
			newTextStr += word;
		}
		return newTextStr;
	}

	public String getLabelStr(){
		return annulusLabel;
	}
}
