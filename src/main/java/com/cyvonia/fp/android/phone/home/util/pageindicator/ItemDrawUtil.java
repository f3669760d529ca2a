/*
 * Turns a list of Items into rows. drawItems adds a label and then either a read-only text from
 * valueText or an editor chosen by input type. Every editor routes its new value through changed,
 * which stores the value on the Item, records the item id and tells the listener. hasChanged and
 * getChangedItems read that id set, and hasChanged also reads a flag that setLeaderName sets for
 * the leader fields. Option and division items are edited as chips in a FlowLayout, which choose
 * redraws after each removal or dialog confirmation. A new instance starts with no recorded
 * changes.
 */
package com.cyvonia.fp.android.phone.home.util.pageindicator;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.DensityUtil;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.view.FlowLayout;
import com.cyvonia.fp.android.phone.helplog.bean.ChooseBean;
import com.cyvonia.fp.android.phone.helplog.view.ChooseFlowView;
import com.cyvonia.fp.android.phone.home.view.CornerDialog;
import com.cyvonia.fp.android.phone.poor.common.PoorCon;
import com.cyvonia.fp.android.phone.poor.dialog.SelBaseDataView;
import com.cyvonia.fp.android.phone.poor.model.BaseData;
import com.cyvonia.fp.android.phone.poor.model.BaseDataBean;
import com.cyvonia.fp.android.phone.poor.model.BaseDataOption;
import com.cyvonia.fp.android.phone.poor.model.BaseDataValue;
import com.cyvonia.fp.android.phone.poor.model.Indicator;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.ItemValue;
import com.cyvonia.fp.android.phone.poor.task.IndicatorTask;
import com.cyvonia.fp.android.phone.poor.util.PoorUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TreeMap;

/**
 * Draws the items of a household page by their input type, read-only or editable, and keeps which
 * of them the user changed. Each value view is tagged with its item id.
 */
public class ItemDrawUtil {

	/** Told each change of an item's value. */
	public interface OnItemChangeListener {
		void onItemChanged(Item item);
	}

	private final Context context;
	private final Indicator indicator;
	private final ArrayList<Item> items;
	private final boolean editable;
	/**
	 * Ids of the items the user touched. It is a set, so several edits of one item count once, and
	 * an edit back to the original value still counts.
	 */
	private final HashSet<String> changed = new HashSet<String>();
	private boolean leaderChanged;
	private OnItemChangeListener listener;

	public ItemDrawUtil(Context context, Indicator indicator, ArrayList<Item> items, boolean editable) {
		this.context = context;
		this.indicator = indicator;
		// A null list becomes an empty one, so drawItems draws nothing and getChangedItems returns
		// an empty list instead of failing.
		this.items = items == null ? new ArrayList<Item>() : items;
		this.editable = editable;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		this.listener = listener;
	}

	private int dp(int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	public void drawDivider(ViewGroup parent) {
		View line = new View(context);
		line.setBackgroundColor(0xFFDDDDDD);
		parent.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	public void drawItems(ViewGroup parent) {
		for (Item item : items) {
			LinearLayout row = new LinearLayout(context);
			row.setPadding(dp(PoorCon.PADDING_DP), dp(8), dp(PoorCon.PADDING_DP), dp(8));
			TextView label = new TextView(context);
			// The star marks a required item only in edit mode.
			label.setText(item.getName() + (editable && item.isNotNull() ? " *" : ""));
			label.setTextColor(0xFF666666);
			label.setTextSize(PoorCon.LINE_TEXTSIZE_DP);
			row.addView(label, new LinearLayout.LayoutParams(dp(110), LinearLayout.LayoutParams.WRAP_CONTENT));
			// An item with editing disabled shows as text even on an editable page.
			View value = editable && !item.isEditDisable() ? editor(item) : text(valueText(item));
			value.setTag(item.getId());
			// Width 0 with weight 1 lets the value fill the space the 110dp label leaves.
			row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			parent.addView(row);
			drawDivider(parent);
		}
	}

	public void drawBtn(ViewGroup parent, String text, View.OnClickListener listener, boolean warn) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(warn ? 0xFFE53935 : 0xFF333333);
		button.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dp(PoorCon.BETWEEN_EDGE), dp(16), dp(PoorCon.RIGHT_EDGE), 0);
		parent.addView(button, params);
	}

	public void drawBottomBlank(ViewGroup parent) {
		parent.addView(new View(context), new LinearLayout.LayoutParams(1, dp(48)));
	}

	/** The household leader's name (isLeaderName) or id card as typed on the base page. */
	public void setLeaderName(String value, boolean isLeaderName) {
		// A null stored value counts as empty, so typing an empty value over a missing one is not
		// a change; value itself must not be null.
		String old = isLeaderName ? indicator.getLeaderName() : indicator.getLeaderIdcard();
		if (!value.equals(old == null ? "" : old)) {
			// The flag is never reset, and the new value becomes the stored one, so typing back
			// the old text still leaves a change.
			leaderChanged = true;
		}
		if (isLeaderName) {
			indicator.setLeaderName(value);
		} else {
			indicator.setLeaderIdcard(value);
		}
	}

	public boolean hasChanged() {
		return leaderChanged || !changed.isEmpty();
	}

	/** The items the user changed. */
	public ArrayList<Item> getChangedItems() {
		ArrayList<Item> list = new ArrayList<Item>();
		// Walks items instead of the id set so the result keeps the drawing order.
		for (Item item : items) {
			if (changed.contains(item.getId())) {
				list.add(item);
			}
		}
		return list;
	}

	private TextView text(String s) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setTextColor(0xFF222222);
		tv.setTextSize(PoorCon.ITEM_TEXTSIZE_DP);
		return tv;
	}

	/** An item's value as text, "无" when it has none. */
	public static String valueText(Item item) {
		// Empty values are caught first, so the branches below read v directly.
		if (PoorUtil.isEmptyValue(item)) {
			return PoorCon.EMPTY;
		}
		ItemValue v = item.getValue();
		switch (item.getInputType()) {
		case PoorCon.INPUT_TYPE_STRING:
			return v.getStrValue();
		case PoorCon.INPUT_TYPE_DATE:
			return PoorUtil.getDateTextStr(v.getDate(), PoorCon.DATE_TYPE_FORMAT_WITHOUT_TIME);
		case PoorCon.INPUT_TYPE_INT:
			return String.valueOf(v.getIntValue());
		case PoorCon.INPUT_TYPE_DECIMAL:
			return Helper.subZeroAndDot(String.valueOf(v.getDecimal()));
		// Any other input type is read as options, with OPTIONS_SEPARATOR between their names: for
		// names A and B the text is A, the separator, then B.
		default:
			StringBuilder sb = new StringBuilder();
			for (BaseDataValue option : v.getOptionValues()) {
				sb.append(sb.length() > 0 ? PoorCon.OPTIONS_SEPARATOR : "").append(option.name);
			}
			return sb.toString();
		}
	}

	/**
	 * value may be null for a cleared field, an unparsable number or an empty choice. The item
	 * then holds no value but still counts as changed.
	 */
	private void changed(Item item, ItemValue value) {
		item.setValue(value);
		changed.add(item.getId());
		if (listener != null) {
			listener.onItemChanged(item);
		}
	}

	private View editor(final Item item) {
		switch (item.getInputType()) {
		case PoorCon.INPUT_TYPE_STRING:
		case PoorCon.INPUT_TYPE_INT:
		case PoorCon.INPUT_TYPE_DECIMAL:
			final EditText edit = new EditText(context);
			edit.setHint(StringUtil.isEmpty(item.getHint()) ? "请输入" : item.getHint());
			edit.setInputType(item.getInputType() == PoorCon.INPUT_TYPE_STRING ? InputType.TYPE_CLASS_TEXT
					: item.getInputType() == PoorCon.INPUT_TYPE_INT ? InputType.TYPE_CLASS_NUMBER
					: InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			if (!PoorUtil.isEmptyValue(item)) {
				edit.setText(valueText(item));
			}
			// The watcher is added after the prefill, so the setText above does not mark the item
			// changed.
			edit.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					// Trimmed, so spaces alone count as empty.
					String text = s.toString().trim();
					ItemValue value = null;
					try {
						// For an int item, typing 12a fails parseInt and stores null, and an empty
						// field also stores null. A decimal item accepts any text that
						// Double.parseDouble reads.
						value = text.isEmpty() ? null : item.getInputType() == PoorCon.INPUT_TYPE_STRING ? new ItemValue(text)
								: item.getInputType() == PoorCon.INPUT_TYPE_INT ? new ItemValue(Integer.parseInt(text))
								: new ItemValue(Double.parseDouble(text));
					} catch (NumberFormatException e) {
						value = null;
					}
					changed(item, value);
				}
			});
			return edit;
		case PoorCon.INPUT_TYPE_DATE:
			final TextView date = text(PoorUtil.isEmptyValue(item) ? "请选择" : valueText(item));
			date.setTextColor(0xFF1E88E5);
			date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar c = Calendar.getInstance();
					if (!PoorUtil.isEmptyValue(item)) {
						// The picker opens on the stored date, or on today when there is none.
						c.setTimeInMillis(item.getValue().getDate());
					}
					new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int day) {
							Calendar chosen = Calendar.getInstance();
							// month arrives 0-based from the picker, as Calendar expects. The time
							// is set to midnight in the default time zone, while the milliseconds
							// of the current time are kept.
							chosen.set(year, month, day, 0, 0, 0);
							changed(item, new ItemValue(chosen.getTimeInMillis()));
							date.setText(valueText(item));
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
				}
			});
			return date;
		// Any other input type, options or divisions, is edited as chips.
		default:
			FlowLayout chips = new FlowLayout(context);
			drawChips(chips, item);
			return chips;
		}
	}

	/** The chosen options as chips (a tap removes one) and a button that chooses. */
	private void drawChips(final FlowLayout chips, final Item item) {
		chips.removeAllViews();
		// codes is a copy, so removing a chip edits only this list until choose stores a new value
		// built from it.
		final ArrayList<String> codes = PoorUtil.isEmptyValue(item) ? new ArrayList<String>()
				: new ArrayList<String>(item.getValue().getOptionCodes());
		for (BaseDataBean bean : PoorUtil.isEmptyValue(item) ? new ArrayList<BaseDataBean>() : item.getValue().getSelectedDatas()) {
			chips.addView(new SelBaseDataView(context, new SelBaseDataView.RemoveListener() {
				@Override
				public void onRemove(SelBaseDataView view, BaseDataBean removed) {
					// Removing the last chip leaves codes empty, and choose then stores null.
					codes.remove(removed.code);
					choose(chips, item, codes);
				}
			}, bean, item.getInputType() == PoorCon.INPUT_TYPE_DIVISION));
		}
		TextView add = text("选择");
		add.setTextColor(0xFF1E88E5);
		add.setPadding(dp(6), dp(4), dp(6), dp(4));
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooser(chips, item, codes);
			}
		});
		chips.addView(add);
	}

	private void choose(FlowLayout chips, Item item, ArrayList<String> codes) {
		// An empty selection stores null; otherwise IndicatorTask.optionValue builds the value
		// from the input type, the rule and the codes.
		changed(item, codes.isEmpty() ? null : IndicatorTask.optionValue(item.getInputType(), item.getRule(), codes));
		// Redrawing gives the chips new listeners over a fresh copy of the new codes.
		drawChips(chips, item);
	}

	private void showChooser(final FlowLayout chips, final Item item, ArrayList<String> codes) {
		final ArrayList<ChooseBean> choices = new ArrayList<ChooseBean>();
		if (item.getInputType() == PoorCon.INPUT_TYPE_DIVISION) {
			// Copying into a TreeMap orders the divisions by their map key, so the choices come in
			// a stable order.
			for (AdmDivision d : new TreeMap<String, AdmDivision>(FPApp.getInstance().getDivisionMap()).values()) {
				choices.add(new ChooseBean(d.getCode(), d.getName(), codes.contains(d.getCode())));
			}
		} else {
			// The rule names the cached base data; when none is cached, the dialog offers no
			// choices.
			BaseData data = PoorUtil.baseDatas.get(item.getRule().getBaseDataId());
			for (BaseDataOption option : data == null ? new ArrayList<BaseDataOption>() : data.getOptions()) {
				choices.add(new ChooseBean(option.code, option.name, codes.contains(option.code)));
			}
		}
		// The dialog allows more than one choice only when the rule's model is MODEL_MULTIPLE.
		ChooseFlowView flow = new ChooseFlowView(context, 0, item.getRule().getModel() == PoorCon.MODEL_MULTIPLE);
		flow.setData(choices);
		final CornerDialog dialog = new CornerDialog(context);
		dialog.setTitle(StringUtil.isEmpty(item.getRule().getPageTitle()) ? item.getName() : item.getRule().getPageTitle());
		dialog.setBody(flow);
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The selection is read back from the isSelect flags of choices; the codes passed
				// in only set the flags the dialog starts with.
				ArrayList<String> chosen = new ArrayList<String>();
				for (ChooseBean choice : choices) {
					if (choice.isSelect) {
						chosen.add(choice.id);
					}
				}
				choose(chips, item, chosen);
			}
		});
		dialog.showDialog();
	}
}
