/*
 * Shows the help cost of a division's children as a bar chart with a total. onCreate picks a
 * division code, gives it to the area picker and starts a load. Each load shows the waiting
 * overlay and runs HelpCostTask. Its reply rebuilds the chart: the rows are sorted, coloured by
 * index and summed, and the longest title sets the label scale. Picking another division in the
 * picker reloads this screen, while tapping a bar starts a new screen for that bar's code.
 */
package com.cyvonia.fp.android.phone.helpcost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.division.view.AreaView;
import com.cyvonia.fp.android.phone.helpcost.task.HelpCostTask;
import com.cyvonia.fp.android.phone.home.util.HomeUtil;
import com.cyvonia.fp.android.phone.home.util.SortUtil;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.home.view.tableview.BarChartConst;
import com.cyvonia.fp.android.phone.home.view.tableview.BarChartViewHo;
import com.cyvonia.fp.android.phone.home.view.tableview.BarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帮扶成本总览: the cost of help of the children of the division picked in the area picker (extra
 * "code", else the user's first), as bars of type 7 with their total; a bar opens its child.
 */
public class HelpCostPandectActivity extends Activity {
	private RelativeLayout chartLayout;
	private RelativeLayout nodataLayout;
	private RelativeLayout baffleLayout;
	private TextView totalTv;
	private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckHitUtil.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_cost);
		((RelativeLayout) findViewById(R.id.title_layout)).addView(new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		}, null, "帮扶成本总览"));
		chartLayout = (RelativeLayout) findViewById(R.id.help_cost_chart);
		totalTv = (TextView) findViewById(R.id.help_cost_total);
		nodataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodataLayout.addView(new NoDataView(this));
		baffleLayout = (RelativeLayout) findViewById(R.id.baffle_layout);
		baffleLayout.addView(new WaitingForView(this));
		String code = getIntent().getStringExtra("code");
		// The first root division code is used only when the intent brought no code and the root
		// list exists and is not empty; otherwise code stays null and is passed on as it is.
		if (code == null && FPApp.getInstance().getRootAdmDivisionCode() != null
				&& !FPApp.getInstance().getRootAdmDivisionCode().isEmpty()) {
			code = FPApp.getInstance().getRootAdmDivisionCode().get(0);
		}
		AreaView areaView = (AreaView) findViewById(R.id.area_view);
		areaView.setCode(code);
		areaView.setListener(new AreaView.OnDivisionClickListener() {
			@Override
			public void onClick(String code) {
				load(code);
			}
		});
		load(code);
	}

	private void load(String code) {
		baffleLayout.setVisibility(View.VISIBLE);
		new HelpCostTask(this, new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				baffleLayout.setVisibility(View.GONE);
				// The old chart is cleared on every reply, success or failure, so a failed load
				// leaves no stale bars.
				chartLayout.removeAllViews();
				if (msg.what != 0) {
					T.showShort(HelpCostPandectActivity.this, String.valueOf(msg.obj));
				}
				// On failure the rows become an empty list, which brings up the no-data view and a
				// total of 0元.
				rows = msg.what == 0 ? (ArrayList<HashMap<String, Object>>) msg.obj : new ArrayList<HashMap<String, Object>>();
				// Sorting comes before colouring, so colours follow the sorted order, and the bar
				// click later reads rows by that same position.
				SortUtil.sortDouble(rows);
				double total = 0;
				String longest = "";
				for (int i = 0; i < rows.size(); i++) {
					rows.get(i).put("color", setBarColor(i));
					// The cast needs every row's value to be a Double, which HelpCostTask
					// provides.
					total += (Double) rows.get(i).get("value");
					longest = ((String) rows.get(i).get("title")).length() > longest.length() ? (String) rows.get(i).get("title") : longest;
				}
				totalTv.setText("帮扶成本合计：" + doubleToYuan(total));
				nodataLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				if (!rows.isEmpty()) {
					// Before the layout is measured its width is 0, so -1 is passed and the screen
					// width sizes the label scale instead.
					int width = chartLayout.getWidth() > 0 ? chartLayout.getWidth() : -1;
					chartLayout.addView(new BarView(HelpCostPandectActivity.this, rows, null, width, -1, new BarChartViewHo.TableClickBarListener() {
						@Override
						public void onClickBar(int position) {
							// Each bar opens a new screen for that child division, so screens
							// stack instead of this one reloading.
							startActivity(new Intent(HelpCostPandectActivity.this, HelpCostPandectActivity.class)
									.putExtra("code", (String) rows.get(position).get("code")));
						}
					}, HomeUtil.getScale(HelpCostPandectActivity.this, longest, width > 0 ? width : getResources().getDisplayMetrics().widthPixels)));
				}
			}
		}).post(code);
	}

	/** The colour of the bar at index. */
	public static int setBarColor(int index) {
		// Cycles through the palette; with 5 colours, index 7 gets the colour at index 2.
		return BarChartConst.COLORS[index % BarChartConst.COLORS.length];
	}

	/** The smallest value of the rows as a whole number, 0 for none. */
	public static int getvalueMin(ArrayList<HashMap<String, Object>> rows) {
		// Starting from Double.MAX_VALUE lets the first row set the minimum, and the cast
		// truncates, so 3.9 gives 3.
		double min = rows.isEmpty() ? 0 : Double.MAX_VALUE;
		for (HashMap<String, Object> row : rows) {
			min = Math.min(min, ((Number) row.get("value")).doubleValue());
		}
		return (int) min;
	}

	/** Money as "1,234.50元", or "1.23万元" from ten thousand on. */
	public static String doubleToYuan(double value) {
		// Example: 12345.6 gives 1.23万元 (12345.6 / 10000 = 1.23456, cut to two decimals), and
		// 9999.5 gives 9,999.5元. A new DecimalFormat is built on each call, using the default
		// locale's symbols.
		return value >= 10000 ? new DecimalFormat("#,##0.##").format(value / 10000) + "万元"
				: new DecimalFormat("#,##0.##").format(value) + "元";
	}
}
