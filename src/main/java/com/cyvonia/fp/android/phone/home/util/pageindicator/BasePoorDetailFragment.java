/*
 * Base of the household detail pages. onCreate reads the household and its id from the arguments,
 * and initUI inflates the shared layout and binds its views. redraw rebuilds the drawing whenever
 * the view, the indicator or the editable flag arrives or changes. Each redraw makes a fresh
 * ItemDrawUtil, and hasChanged and getChangedIndicator read only that one, so they report edits
 * made since the last redraw. Subclasses supply requestData and refreshData and use showHideBaffle
 * and showErrorPage for the waiting and empty states.
 */
package com.cyvonia.fp.android.phone.home.util.pageindicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.poor.model.Indicator;
import com.cyvonia.fp.android.phone.poor.model.Item;
import com.cyvonia.fp.android.phone.poor.model.Poor;

/**
 * A page of a household's detail that shows one indicator, read-only or editable: setIndicator and
 * setEditable redraw it through refreshData once the view is there. Args "extra_poor_id" and
 * "extra_poor".
 */
public abstract class BasePoorDetailFragment<T> extends Fragment {

	/** Told when a list runs empty. */
	public interface OnEmptyList {
		void onEmptyList();
	}

	protected Indicator indicator;
	protected Poor poor;
	protected String poorId;
	protected boolean editable;
	protected ItemDrawUtil drawUtil;
	protected LinearLayout itemsLay;
	protected View faceLay;
	protected ImageView faceImg;
	protected EditText leaderNameTv;
	protected EditText leaderIdcardTv;
	protected TextView stateTv;
	protected View helpCntLay;
	protected TextView family;
	protected TextView helpCount;
	protected View expectTimeLay;
	protected TextView expectTimeTv;
	protected View reachStandradLay;
	protected TextView reachStandradTv;
	protected View delPoorImg;
	private View baffleLay;
	private View errorLay;

	protected abstract void requestData();

	/** Draws the indicator into itemsLay. */
	protected abstract void refreshData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments; a null Bundle fails here.
		poor = (Poor) getArguments().getSerializable("extra_poor");
		poorId = getArguments().getString("extra_poor_id");
	}

	protected View initUI(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.poor_detail_page, container, false);
		itemsLay = (LinearLayout) view.findViewById(R.id.poor_items);
		faceLay = view.findViewById(R.id.poor_face_lay);
		faceImg = (ImageView) view.findViewById(R.id.poor_face);
		leaderNameTv = (EditText) view.findViewById(R.id.poor_leader_name);
		leaderIdcardTv = (EditText) view.findViewById(R.id.poor_leader_idcard);
		stateTv = (TextView) view.findViewById(R.id.poor_state_tv);
		helpCntLay = view.findViewById(R.id.poor_help_count_lay);
		family = (TextView) view.findViewById(R.id.poor_family);
		helpCount = (TextView) view.findViewById(R.id.poor_help_count);
		expectTimeLay = view.findViewById(R.id.poor_expect_lay);
		expectTimeTv = (TextView) view.findViewById(R.id.poor_expect);
		reachStandradLay = view.findViewById(R.id.poor_reach_lay);
		reachStandradTv = (TextView) view.findViewById(R.id.poor_reach);
		delPoorImg = view.findViewById(R.id.poor_need_del);
		baffleLay = view.findViewById(R.id.poor_page_baffle);
		((ViewGroup) baffleLay).addView(new WaitingForView(inflater.getContext()));
		errorLay = view.findViewById(R.id.poor_page_error);
		((ViewGroup) errorLay).addView(new NoDataView(inflater.getContext()));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setIndicator may have run before the view existed; this call draws it now that itemsLay
		// is bound.
		redraw();
	}

	/** Draws the page anew, forgetting what was changed, once its view and indicator are there. */
	protected void redraw() {
		// If any of the three is missing, setIndicator and setEditable only store their value, and
		// drawing waits for the next redraw.
		if (itemsLay != null && indicator != null && getActivity() != null) {
			// The old rows are cleared so the new drawing is not stacked under them.
			itemsLay.removeAllViews();
			drawUtil = new ItemDrawUtil(getActivity(), indicator, indicator.getItems(), editable);
			refreshData();
		}
	}

	public void setIndicator(Indicator indicator) {
		this.indicator = indicator;
		redraw();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		redraw();
	}

	public boolean getEditable() {
		return editable;
	}

	public boolean hasChanged() {
		// False before the first drawing, while drawUtil is null.
		return drawUtil != null && drawUtil.hasChanged();
	}

	/** The indicator with only the changed items; null when nothing changed. */
	public Indicator getChangedIndicator() {
		if (!hasChanged()) {
			return null;
		}
		// When only the leader fields changed, the item list is empty and those fields are not
		// copied. They are written into the indicator that getAllIndicator returns.
		Indicator changed = new Indicator();
		changed.setId(indicator.getId());
		changed.setItems(drawUtil.getChangedItems());
		return changed;
	}

	public Indicator getAllIndicator() {
		return indicator;
	}

	/**
	 * Needs initUI to have run, since baffleLay and errorLay are bound there.
	 */
	protected void showHideBaffle(boolean show) {
		baffleLay.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showErrorPage() {
		errorLay.setVisibility(View.VISIBLE);
	}
}
