/*
 * Shows one selected year with a row of dots, and switches the year by horizontal swipes. Dot
 * index i stands for the year originYear - i, so index 0 is the year from LocalDate and later
 * indexes go back in time. A swipe updates nowYear, the year text and the enabled dot, then
 * notifies OnYearChangeListener. setOnYear lets the owner set the year and rebuild the dots when
 * the year count changes.
 */
package com.cyvonia.fp.android.phone.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.check.util.LocalDate;

public class RealyYearView extends LinearLayout implements View.OnTouchListener{
	private Context mContext;
	private ImageView[] dots = null;
	private LinearLayout dot_layout;
	private TextView year_tv;
	private OnYearChangeListener mListener = null;
	private int nowYear;
	private int yearCount = 1;
	private int originYear;
	/**
	 * This is written only by the right-swipe path, which sets it to the index of the new year.
	 */
	private int lastIndex = 0;
	private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
	
	public RealyYearView(Context context, int yearCount,int nowYear, OnYearChangeListener listener) {
		super(context);
		this.mContext = context;
		this.yearCount = yearCount;
		this.mListener = listener;
		this.nowYear = nowYear;
		inflate(context, R.layout.yearview, this);
		initView();
	}

	public RealyYearView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RealyYearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private void initView(){
		dot_layout = (LinearLayout) findViewById(R.id.navigationbar_layout);
		year_tv = (TextView) findViewById(R.id.year_text);
		if(dot_layout.getChildCount()>0){
			dot_layout.removeAllViews();
		}
		dots = new ImageView[yearCount];
		LocalDate now = new LocalDate();
		originYear = now.getYear();
		year_tv.setText(nowYear + "年");
		for (int i = 0; i < yearCount; i++) {
			ImageView dot_iv = new ImageView(mContext);
			dot_iv.setBackgroundResource(R.drawable.dot_enable);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(
							mContext, 5));
			// Only the dot for nowYear is enabled. With nowYear = originYear - 2, index 2 is
			// enabled.
			if((i) == (originYear-nowYear)){
				dot_iv.setEnabled(true);
			}else{
				dot_iv.setEnabled(false);
			}
			if (i > 0) {
				// The gap is 20 raw pixels, while the dot size is given in dp.
				params.leftMargin = 20;
			}
			dots[i] = dot_iv;
			dot_iv.setLayoutParams(params);
			dot_layout.addView(dot_iv);
		}
		// With one year or fewer there is nothing to switch to, so the dots are hidden and swipes
		// are ignored.
		if(this.yearCount<=1){
			dot_layout.setVisibility(View.GONE);
			this.setOnTouchListener(null);
		}else{
			dot_layout.setVisibility(View.VISIBLE);
			this.setOnTouchListener(this);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			x1 = event.getX();
			y1 = event.getY();
		}
		
		if(event.getAction() == MotionEvent.ACTION_UP){
			x2 = event.getX();
			y2 = event.getY();
			// Moves over 50 px vertically count as scrolls and are left alone. Only moves over 30
			// px horizontally change the year.
			if(y1 - y2 > 50) {
	            // 向上滑动，不处理
	        } else if(y2 - y1 > 50) {
	            // 向下滑动，不处理
	        } else if(x1 - x2 > 30) {  
	           	 ((Activity)mContext).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(nowYear>originYear-yearCount+1){
							nowYear = nowYear - 1;
							year_tv.setText(nowYear + "年");
							for (int i = 0; i < dots.length; i++) {
								if(i == originYear-nowYear){
									dots[i].setEnabled(true);
								}else{
									dots[i].setEnabled(false);
								}
							}
							mListener.onChange(nowYear);
						}
					}
	             });
	           	// This keeps the parent from taking the gesture once a year change is made.
	           	getParent().requestDisallowInterceptTouchEvent(true);
            } else if(x2 - x1 > 30) {   
            	 ((Activity)mContext).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// A right swipe steps forward one year, up to originYear and never beyond
						// it.
						if(!(nowYear<originYear)){
							return;
						}
						nowYear = nowYear + 1;
						year_tv.setText(nowYear + "年");
						lastIndex = originYear - nowYear;
						for (int i = 0; i < dots.length; i++) {
							
							if(i == lastIndex){
								dots[i].setEnabled(true);
							}else{
								dots[i].setEnabled(false);
							}
						}
						mListener.onChange(nowYear);
					}
	             });
            	getParent().requestDisallowInterceptTouchEvent(true);
            }
		}
		// Returning true for ACTION_DOWN is what makes the matching ACTION_UP reach this listener.
		return true;
	}
	
	public void setOnYear(int year,int yearCount){
		this.nowYear = year;
		year_tv.setText(nowYear + "年");
		// A changed count rebuilds the dots, so the loop below uses an array of the new size.
		if(yearCount!=this.yearCount){
			this.yearCount = yearCount;
			initView();
		}
		
		for (int i = 0; i < yearCount; i++) {
			if((i) == (originYear-nowYear)){
				dots[i].setEnabled(true);
			}else{
				dots[i].setEnabled(false);
			}
		}
	}
	
	// 年份切换监听接口 
	public interface OnYearChangeListener {	
		public void  onChange(int year);
	}
	
}
