/*
 * Shows an administrative division picker. A row of breadcrumb buttons holds the opened levels,
 * and below it a wrapping flow of child buttons sits inside a collapsible scroll area. setCode
 * must run first: it builds the division list and calls initData to draw the first breadcrumb and
 * its children. Later clicks and setSelectedDivision go through updateData, which pushes the
 * division being opened onto parentDivisions, appends its breadcrumb and refills the flow with its
 * children. parentDivisions and the buttons in the breadcrumb row stay aligned by index, so a
 * breadcrumb click can trim both back to itself. After each rebuild setMaxHeight caps the scroll
 * area's height, and clicks report the chosen code to the listener.
 */
package com.cyvonia.fp.android.phone.division.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.helpcost.activity.HelpCostPandectActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行政区划控件
 * 
 */
public class AreaView extends RelativeLayout {
	private Context mContext;

	/**
	 * Divisions the breadcrumb row shows, at the same indexes as the buttons in parent; a
	 * breadcrumb click at index pos reads its division from here.
	 */
	private ArrayList<AdmDivision> parentDivisions = new ArrayList<AdmDivision>();

	private OnDivisionClickListener listener;

	/**
	 * List built by setCode; only its null state and its first entry are read.
	 */
	private ArrayList<AdmDivision> divisions;

	/**
	 * Code-to-division lookup taken from the application; every code passed to the public setters
	 * is looked up here.
	 */
	private HashMap<String, AdmDivision> divisionHashMap;

	private LayoutProportion proportion;

	/**
	 * Number of flow rows the scroll area shows before it scrolls, except in a
	 * HelpCostPandectActivity host; changed by setMaxCount and read on the next setMaxHeight.
	 */
	private int MAX_LINE_COUNT = 3;
	/**
	 * 显示已选择行政区划的上级
	 */
	private LinearLayout parent;

	/**
	 * 自适应的FlowLayout
	 */
	private FlowLayout child;

	/**
	 * Looked up by the same id as child_scrollview, so both fields refer to one view.
	 */
	private ScrollView scrollview;

	private ScrollView child_scrollview;

	/**
	 * 收缩界面的控件
	 */
	private RelativeLayout parent_lay;

	/**
	 * 展开、收起的箭头
	 */
	private View hide;

	/**
	 * Code given to setCode; setSelectedDivision ignores requests for it.
	 */
	private String rootCode;

	/** 是否收缩 */
	private boolean isHide = true;

	/**
	 * When 1, the selector background is also applied to the buttons built by initData() and to
	 * the child buttons of updateData, as it is for a HelpCostPandectActivity host.
	 */
	private int select_type = 0;

	private RelativeLayout clickBtn;

	public AreaView(Context context) {
		this(context, null);
	}

	public AreaView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AreaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		proportion = FPApp.getInstance().getProportion();
		divisionHashMap = FPApp.getInstance().getDivisionMap();
		// The layout is inflated without a parent and only attached by addView at the end, after
		// its views are looked up and the toggle is wired.
		View view = LayoutInflater.from(context).inflate(R.layout.area_layout,
				null);
		parent_lay = (RelativeLayout) view.findViewById(R.id.navbar);
		parent = (LinearLayout) view.findViewById(R.id.parent_nav);
		child = (FlowLayout) view.findViewById(R.id.child_node);
		child_scrollview = (ScrollView) view
				.findViewById(R.id.child_scrollview);
		hide = view.findViewById(R.id.hide_child);
		scrollview = (ScrollView) view.findViewById(R.id.child_scrollview);
		clickBtn = (RelativeLayout) view.findViewById(R.id.nav_tag);
		// Default expand/collapse toggle; sethandleHideShow replaces it.
		clickBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleHideShow();
			}
		});
		// divisions is still null here, so this adds nothing; content appears only after setCode.
		initData();
		addView(view);
	}

	/**
	 * 处理展开关闭 操作的收起展开按钮的事件
	 */
	private void handleHideShow() {
		// Flips between showing and hiding the flow and swaps the arrow to match; isHide records
		// the state for the next click.
		if (isHide) {
			child_scrollview.setVisibility(View.VISIBLE);
			hide.setBackgroundResource(R.drawable.uparrow);
			isHide = false;
		} else {
			child_scrollview.setVisibility(View.GONE);
			hide.setBackgroundResource(R.drawable.downarrow);
			isHide = true;
		}
	}

	private void setDivisions(ArrayList<AdmDivision> divisions) {
		this.divisions = divisions;
		// Only the first entry, the division passed to setCode, is drawn.
		initData(divisions.get(0));
	}

	/**
	 * 选中行政区划
	 * 
	 * @param code
	 *            当前行政区划代码
	 * @param type
	 *            不为空则只更新当前节点，为空则先更新其父节点再更新当前节点
	 */
	public void setSelectedDivision(String code, String type) {
		// setCode must have run first, otherwise rootCode is null and this throws
		// NullPointerException; selecting the root itself changes nothing.
		if (rootCode.equals(code)) {
			return;
		}
		// A node with children becomes a new level: updateData records it in `parentDivisions`
		// beside its breadcrumb, and its children replace the flow.
		if (divisionHashMap.get(code).getChilds() != null
				&& divisionHashMap.get(code).getChilds().size() > 0) {
			updateData(divisionHashMap.get(code));
		} else {
			// For a leaf with a type, updateData adds nothing and only clears highlights, then the
			// leaf is highlighted among the buttons already in the flow.
			if (type != null) {
				updateData(divisionHashMap.get(code));
				setCodeSelection(code);
			} else {
				// Without a type the leaf's parent is opened first so its children, the leaf
				// included, fill the flow; the second call only clears highlights before
				// setCodeSelection marks the leaf.
				updateData(divisionHashMap.get(code).getParentDivision());
				updateData(divisionHashMap.get(code));
				setCodeSelection(code);
			}
		}
	}

	/**
	 * 设置行政区划代码，并生成需要展示的节点列表
	 * 
	 * @param code
	 */
	public void setCode(String code) {
		rootCode = code;
		AdmDivision admDivision = divisionHashMap.get(code);
		// An unknown code only sets rootCode and draws nothing.
		if (admDivision != null) {
			ArrayList<AdmDivision> divisionList = new ArrayList<AdmDivision>();
			divisionList.add(admDivision);
			// A division with no parent code lists each child followed by that child's own
			// children, e.g. province P with cities C1 (D1, D2) and C2 gives [P, C1, D1, D2, C2];
			// here getChilds() must be non-null.
			if (admDivision.getParentCode() == null
					|| admDivision.getParentCode().equals("")) {
				// 如果当前行政区划没有上级节点，则需要将该节点的孙子节点添加至展示节点
				for (int i = 0; i < admDivision.getChilds().size(); i++) {
					// 第一层市节点
					AdmDivision admDivisionChild = admDivision.getChilds().get(
							i);
					divisionList.add(admDivisionChild);
					if (admDivisionChild.getChilds() != null
							&& admDivisionChild.getChilds().size() > 0) {
						for (int j = 0; j < admDivisionChild.getChilds().size(); j++) {
							// 第二层县(区)节点
							AdmDivision admDivisionGrandChild = admDivisionChild
									.getChilds().get(j);
							divisionList.add(admDivisionGrandChild);
						}
					}
				}
			} else {
				// 有上级的节点，只需要将当前节点的子节点添加至展示节点
				if (admDivision.getChilds() != null
						&& admDivision.getChilds().size() > 0) {
					for (int i = 0; i < admDivision.getChilds().size(); i++) {
						AdmDivision admDivisionChild = admDivision.getChilds()
								.get(i);
						divisionList.add(admDivisionChild);
					}
				}
			}
			setDivisions(divisionList);
		}
	}

	/**
	 * 清楚选中标签
	 */
	private void clearSelectTags() {
		// 清除父级标签选中效果
		if (parent != null && parent.getChildCount() > 0) {
			// Every child of both containers is cast to Button, so only buttons may be added to
			// them; all text returns to the default grey.
			for (int i = 0; i < parent.getChildCount(); i++) {
				Button btn = (Button) parent.getChildAt(i);
				btn.setSelected(false);
				btn.setTextColor(Color.parseColor("#393939"));
			}
		}
		// 清除子级标签选中效果
		if (child != null && child.getChildCount() > 0) {
			for (int i = 0; i < child.getChildCount(); i++) {
				Button btn = (Button) child.getChildAt(i);
				btn.setSelected(false);
				btn.setTextColor(Color.parseColor("#393939"));
			}
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param admDivision
	 */
	private void initData(final AdmDivision admDivision) {
		// The flow is emptied but the breadcrumb row and parentDivisions are not, so each drawing
		// call appends one breadcrumb and one parentDivisions entry.
		child.removeAllViews();
		if (divisions != null) {
			final AdmDivision rootDivision = admDivision;
			parentDivisions.add(rootDivision);
			// A division with a parent code gets a clickable breadcrumb and children that are only
			// highlighted and reported. A top-level division gets a breadcrumb with no click
			// listener until updateData rebinds it, and children that open through updateData.
			if (rootDivision.getParentCode() != null
					&& !rootDivision.getParentCode().equals("")) {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				@SuppressWarnings("static-access")
				final Button button = (Button) mInflater.from(mContext)
						.inflate(R.layout.fl_tv, parent, false);
				button.setText(rootDivision.getName());
				button.setBackgroundResource(R.drawable.areaview_selector);
				button.setTextColor(mContext.getResources().getColor(
						R.color.text1));
				button.setTag(rootDivision.getCode());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				button.setSelected(true);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 切换之前先清除选中效果
						clearSelectTags();
						// 然后添加当前选中行政区划的选中效果
						button.setBackgroundResource(R.drawable.areaview_selector);
						button.setTextColor(mContext.getResources().getColor(
								R.color.text1));
						button.setSelected(true);
						if (listener != null) {
							listener.onClick(rootDivision.getCode());
						}
					}
				});
				params.setMargins(DensityUtil.dip2px(mContext, 10), 0, 10, 0);
				parent.addView(button, params);
				final ArrayList<AdmDivision> childlist = rootDivision
						.getChilds();
				if (childlist != null && childlist.size() > 0) {
					for (final AdmDivision division : childlist) {
						@SuppressWarnings("static-access")
						final Button childBtn = (Button) mInflater.from(
								mContext).inflate(R.layout.fl_tv, child, false);
						childBtn.setText(division.getName());
						childBtn.setTag(division.getCode());
						childBtn.setBackgroundResource(R.drawable.areaview_selector);
						// A freshly inflated button is normally unselected, so this gives grey
						// text unless the fl_tv layout marks it selected.
						if (childBtn.isSelected()) {
							childBtn.setTextColor(Color.parseColor("#ffE8352C"));
						} else {
							childBtn.setTextColor(Color.parseColor("#393939"));
						}

						childBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 切换之前先清除选中效果
								clearSelectTags();
								// 然后添加当前选中行政区划的选中效果
								childBtn.setBackgroundResource(R.drawable.areaview_selector);
								childBtn.setTextColor(mContext.getResources()
										.getColor(R.color.text1));
								childBtn.setSelected(true);
								if (listener != null) {
									listener.onClick(division.getCode());
								}
							}
						});
						// One LayoutParams object is shared by every child button; left and bottom
						// margins are 10dp, while the right margin is 10 raw pixels.
						layoutParams.setMargins(
								DensityUtil.dip2px(mContext, 10), 0, 10,
								DensityUtil.dip2px(mContext, 10));
						child.addView(childBtn, layoutParams);
					}
				}
				// The breadcrumb button serves as the height of one flow row.
				setMaxHeight(button);
			} else {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				@SuppressWarnings("static-access")
				final Button button = (Button) mInflater.from(mContext)
						.inflate(R.layout.fl_tv, parent, false);
				button.setText(rootDivision.getName());
				button.setTag(rootDivision.getCode());
				button.setBackgroundResource(R.drawable.areaview_selector);
				button.setTextColor(mContext.getResources().getColor(
						R.color.text1));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				layoutParams.setMargins(DensityUtil.dip2px(mContext, 10), 0,
						10, 0);
				button.setSelected(true);
				parent.addView(button, layoutParams);
				// In a HelpCostPandectActivity host the bottom margin is 10dp, elsewhere it is 10
				// raw pixels.
				if (mContext instanceof HelpCostPandectActivity) {
					params.setMargins(DensityUtil.dip2px(mContext, 10), 0, 10,
							DensityUtil.dip2px(mContext, 10));
				} else {
					params.setMargins(DensityUtil.dip2px(mContext, 10), 0, 10,
							10);
				}
				final ArrayList<AdmDivision> childlist = rootDivision
						.getChilds();
				if (childlist != null && childlist.size() > 0) {
					for (final AdmDivision division : childlist) {
						@SuppressWarnings("static-access")
						final Button childBtn = (Button) mInflater.from(
								mContext).inflate(R.layout.fl_tv, child, false);
						childBtn.setText(division.getName());
						childBtn.setTag(division.getCode());
						childBtn.setBackgroundResource(R.drawable.areaview_selector);
						childBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The row and flow are rebuilt before the listener is told, so the
								// listener sees the new level already shown.
								updateData(division);
								if (listener != null) {
									listener.onClick(division.getCode());
								}
							}
						});
						child.addView(childBtn, params);
					}
				}
				setMaxHeight(button);
			}
		}
	}

	/**
	 * 更新数据,根据当前节点的名称以及是否存在子节点来动态更新父级、子级节点
	 * 
	 * @param admDivision
	 */
	private void updateData(final AdmDivision admDivision) {
		if (admDivision != null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			@SuppressWarnings("static-access")
			final Button button = (Button) mInflater.from(mContext).inflate(
					R.layout.fl_tv, parent, false);
			button.setText(admDivision.getName());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 添加之前先清楚选中效果
			clearSelectTags();

			button.setTextColor(mContext.getResources().getColor(R.color.text1));
			button.setBackgroundResource(R.drawable.areaview_selector);
			button.setSelected(true);
			button.setTag(admDivision.getCode());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(DensityUtil.dip2px(mContext, 10), 0, 10, 0);
			final ArrayList<AdmDivision> childlist = admDivision.getChilds();
			// Only a division with children changes the row and flow; for a leaf the new button is
			// never added and only serves as the row-height reference for setMaxHeight.
			if (childlist != null && childlist.size() > 0) {
				child.removeAllViews();
				parentDivisions.add(admDivision);
				parent.addView(button, params);
				// Listeners on all breadcrumbs are rebound on each push so that every one captures
				// its current index.
				if (parent != null && parent.getChildCount() > 0) {
					for (int i = 0; i < parent.getChildCount(); i++) {
						final View view = parent.getChildAt(i);
						final int pos = i;
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onClick(parentDivisions.get(pos)
											.getCode());
								}
								// 处理最后一个节点的点击事件
								if (pos == parent.getChildCount() - 1) {
									clearSelectTags();
									((Button) view).setSelected(true);
									((Button) view)
											.setBackgroundResource(R.drawable.areaview_selector);
									((Button) view).setTextColor(mContext
											.getResources().getColor(
													R.color.text1));
								} else {
									// 切换之前先清除选中效果
									clearSelectTags();
									// Opening an earlier division appends a duplicate breadcrumb
									// and entry, and the loop below removes everything after pos,
									// that duplicate included. E.g. row [A, B, C], click A (pos
									// 0): updateData gives [A, B, C, A], the loop removes indexes
									// 3, 2 and 1, leaving [A] with A's children in the flow.
									updateData(parentDivisions.get(pos));
									// 然后添加当前选中行政区划的选中效果
									((Button) view).setSelected(true);
									((Button) view)
											.setBackgroundResource(R.drawable.areaview_selector);
									((Button) view).setTextColor(mContext
											.getResources().getColor(
													R.color.text1));
									// 将点击过的节点下面的节点全部删除
									for (int i = parent.getChildCount() - 1; i > pos; i--) {
										// Removing the view and the list entry at the same index
										// keeps the row and parentDivisions aligned.
										parent.removeViewAt(i);
										parentDivisions.remove(i);
									}
								}
							}
						});
					}
				}
				for (final AdmDivision division : childlist) {
					@SuppressWarnings("static-access")
					final Button childBtn = (Button) mInflater.from(mContext)
							.inflate(R.layout.fl_tv, child, false);
					childBtn.setText(division.getName());
					if (select_type == 1
							|| mContext instanceof HelpCostPandectActivity) {
						childBtn.setBackgroundResource(R.drawable.areaview_selector);
					}
					if (childBtn.isSelected()) {
						childBtn.setTextColor(Color.parseColor("#ffE8352C"));
					} else {
						childBtn.setTextColor(Color.parseColor("#393939"));
					}
					childBtn.setTag(division.getCode());
					childBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A child with its own children is opened; a leaf is only highlighted.
							// In both cases the listener then gets its code.
							if (division.getChilds() != null
									&& division.getChilds().size() > 0) {
								updateData(division);
							} else {
								// 切换之前先清除选中效果
								clearSelectTags();
								// 然后添加当前选中行政区划的选中效果
								v.setSelected(true);
								v.setBackgroundResource(R.drawable.areaview_selector);
								((Button) v).setTextColor(mContext
										.getResources().getColor(
												R.color.text1));
							}
							if (listener != null) {
								listener.onClick(division.getCode());
							}
						}
					});
					// Unlike the children drawn by initData, these have no right margin.
					layoutParams.setMargins(DensityUtil.dip2px(mContext, 10),
							0, 0, DensityUtil.dip2px(mContext, 10));
					child.addView(childBtn, layoutParams);
				}
			}
			setMaxHeight(button);
		}

	}

	// 动态设置ScrollView的高度
	private void setMaxHeight(Button button) {
		// The flow is measured at most screen-width wide with a height spec of 0, which is
		// unspecified, so it reports its full wrapped height.
		int listViewWidth = DensityUtil.getScreenWidth(mContext);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listViewWidth,
				View.MeasureSpec.AT_MOST);
		child.measure(widthSpec, 0);
		button.measure(widthSpec, 0);
		int maxheight = 0;
		int btnheight = button.getMeasuredHeight();
		// The cap is three quarters of the screen width for HelpCostPandectActivity, e.g. 810 px
		// on a 1080 px screen. Otherwise it is MAX_LINE_COUNT rows plus 10dp gaps, e.g. a 90 px
		// button, 3 rows and 10dp = 30 px give 90*3 + 2*30 = 330.
		if (mContext instanceof HelpCostPandectActivity) {
			maxheight = listViewWidth * 3 / 4;
		} else {
			maxheight = btnheight * MAX_LINE_COUNT
					+ (MAX_LINE_COUNT - 1) * DensityUtil.dip2px(mContext, 10);
		}
		int measureHeight = child.getMeasuredHeight();
		ViewGroup.LayoutParams lp_pl = parent_lay.getLayoutParams();
		// The collapsed bar takes the height of one button.
		lp_pl.height = btnheight;
		ViewGroup.LayoutParams lp_child = child_scrollview.getLayoutParams();
		// The scroll area gets the smaller of the flow height and the cap, so a short flow leaves
		// no blank space and a long one scrolls.
		if (measureHeight <= maxheight) {
			lp_child.height = measureHeight;
		} else {
			lp_child.height = maxheight;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Draws the first entry of divisions and its children without click listeners; the only
		// call, from the constructor, runs while divisions is null.
		if (divisions != null && divisions.size() > 0) {
			AdmDivision rootDivision = divisions.get(0);
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			@SuppressWarnings("static-access")
			Button button = (Button) mInflater.from(mContext).inflate(
					R.layout.fl_tv, parent, false);
			button.setText(rootDivision.getName());
			if (select_type == 1
					|| mContext instanceof HelpCostPandectActivity) {
				button.setBackgroundResource(R.drawable.areaview_selector);
			}
			button.setSelected(true);
			parent.addView(button);
			ArrayList<AdmDivision> listChilds = rootDivision.getChilds();
			if (listChilds != null && listChilds.size() > 0) {
				for (AdmDivision division : listChilds) {
					@SuppressWarnings("static-access")
					Button childBtn = (Button) mInflater.from(mContext)
							.inflate(R.layout.fl_tv, child, false);
					if (select_type == 1
							|| mContext instanceof HelpCostPandectActivity) {
						childBtn.setBackgroundResource(R.drawable.areaview_selector);
					}
					childBtn.setText(division.getName());
					child.addView(childBtn);
				}
			}
		}
	}

	/**
	 * 设置点击区划后的回调
	 * 
	 * @param listener
	 */
	public void setListener(OnDivisionClickListener listener) {
		// Receives the code of each clicked breadcrumb or child; while it is null the highlight
		// changes still happen but no code is reported.
		this.listener = listener;
	}

	/**
	 * 点击行政区划后的回调
	 */
	public interface OnDivisionClickListener {
		public void onClick(String code);
	}

	public void setIsHide(boolean ishide) {
		// Sets the collapse state directly and keeps isHide in step, so the next toggle click
		// reverses it.
		this.isHide = ishide;
		if (ishide) {
			child_scrollview.setVisibility(View.GONE);
			hide.setBackgroundResource(R.drawable.downarrow);
		} else {
			child_scrollview.setVisibility(View.VISIBLE);
			hide.setBackgroundResource(R.drawable.uparrow);
		}
	}

	/**
	 * 按照行政区划的代码匹配点击之后对应的行政区划的选择效果
	 * 
	 * @param code
	 */
	public void setCodeSelection(String code) {
		// Buttons are matched by their text against the division's name, not by tag, so every
		// button showing that name is marked; the code must be in the map. Highlighted text is red
		// for HelpCostPandectActivity and grey elsewhere.
		for (int i = 0; i < child.getChildCount(); i++) {
			Button divisionBtn = (Button) child.getChildAt(i);
			if (divisionBtn.getText().toString()
					.equals(divisionHashMap.get(code).getName())) {
				divisionBtn.setSelected(true);
				if (mContext instanceof HelpCostPandectActivity) {
					divisionBtn.setTextColor(Color.parseColor("#ffE8352C"));
				} else {
					divisionBtn.setTextColor(Color.parseColor("#393939"));
				}
			}
		}
	}

	/**
	 * 设置展开、收起点击事件
	 * 
	 * @param listener
	 */
	public void sethandleHideShow(OnClickListener listener) {
		// Replacing the listener drops the built-in handleHideShow toggle.
		clickBtn.setOnClickListener(listener);
	}

	/**
	 * Same measuring as the private setMaxHeight, but the caller gives the cap in pixels and the
	 * collapsed bar's height is left as it is.
	 */
	public void setMaxHeight(int max, Button button) {
		int listViewWidth = DensityUtil.getScreenWidth(mContext);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listViewWidth,
				View.MeasureSpec.AT_MOST);
		child.measure(widthSpec, 0);
		button.measure(widthSpec, 0);
		int btnheight = button.getMeasuredHeight();
		int measureHeight = child.getMeasuredHeight();
		ViewGroup.LayoutParams lp_child = child_scrollview.getLayoutParams();
		if (measureHeight <= max) {
			lp_child.height = measureHeight;
		} else {
			lp_child.height = max;
		}
	}

	/**
	 * 设置显示的最大行
	 * 
	 * @param max
	 */
	public void setMaxCount(int max) {
		// Takes effect on the next rebuild, when setMaxHeight reads it.
		MAX_LINE_COUNT = max;
	}

	public void setSelect_type(int select_type) {
		this.select_type = select_type;
	}
}
