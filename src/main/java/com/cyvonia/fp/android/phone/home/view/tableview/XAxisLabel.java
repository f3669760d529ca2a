/*
 * Draws the value labels of the horizontal axis: six evenly spaced numbers from 0 to maxValue.
 * setValue stores the paint, format, maximum and sizes, then triggers a redraw.
 */
package com.cyvonia.fp.android.phone.home.view.tableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import com.cyvonia.fp.android.phone.base.util.DensityUtil;

public class XAxisLabel extends View {
    private Paint titlePaint;
    private int maxValue;
    private float width;
    private int xAxisScaleCount = 5;
    private float xLabelHeight;
    private Context context;
    private DecimalFormat df;

    public XAxisLabel(Context context){
        super(context);
        this.context = context;
      }
    public XAxisLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
      }

    
    /**
     * @param paint 标签画笔
     * @param maxvalue x轴最大值
     * @param xLabelHeight 标签绘制的基线高度
     */
    public void setValue(Paint paint, DecimalFormat df, int maxvalue, float xLabelHeight, float width){
      this.titlePaint = paint;
      this.maxValue = maxvalue;
      this.width = width;
      this.xLabelHeight = xLabelHeight;
      this.df = df;
      invalidate();
    }
    
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Label positions use a fixed 95dp reserved width and an 80sp start offset rather than the
        // chart's scale, and each label is shifted left by half its width.
        float xWidth = width - DensityUtil.dip2px(context, 95);//x轴长度
        float scaleWidth = xWidth / xAxisScaleCount;//x轴刻度间宽度
        // Float division keeps fractional steps: a maxValue of 7 gives labels at 0, 1.4, 2.8, 4.2,
        // 5.6 and 7 before formatting.
        float scaleValue = (float) maxValue / xAxisScaleCount;//x轴刻度间大小

        for(int i = 0; i < xAxisScaleCount + 1; i ++) {
          float value = scaleValue * i;
          //标签x坐标
          float x = scaleWidth * i + DensityUtil.sp2px(context, 80) - BarChartUtil.getStringWidth(titlePaint, BarChartUtil.formatFloatValue(value)) / 2;
          //绘制文字
          canvas.drawText(BarChartUtil.formatFloatValue(value), x, xLabelHeight, titlePaint);
        }
    }
}
