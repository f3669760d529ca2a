/*
 * Inflates the two-button layout into this view. Yes is reported as true and no as false to the
 * listener set with setListener, which must be set before a button is tapped.
 */
package com.cyvonia.fp.android.phone.helplog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvonia.fp.android.phone.R;

/**
 * The answer to whether a household stably reached the standard: 是 or 否.
 */
public class ChooseStateView extends LinearLayout {

	/** Told the answer. */
	public interface ChooseStateListener {
		void onChooseState(boolean acceptance);
	}

	private ChooseStateListener listener;

	public ChooseStateView(Context context) {
		super(context);
		// With attachToRoot true, the layout's views become children of this view, so findViewById
		// finds the buttons.
		LayoutInflater.from(context).inflate(R.layout.choose_state_view, this, true);
		findViewById(R.id.choose_state_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onChooseState(true);
			}
		});
		findViewById(R.id.choose_state_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onChooseState(false);
			}
		});
	}

	public void setListener(ChooseStateListener listener) {
		this.listener = listener;
	}
}
