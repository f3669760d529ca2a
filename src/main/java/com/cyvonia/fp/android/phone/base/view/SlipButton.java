/*
 * Wraps a Switch so that one listener is told the new checked state.
 */
package com.cyvonia.fp.android.phone.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener each change.
 */
public class SlipButton extends Switch {

	/** Told the new state. */
	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStatus(boolean on) {
		setChecked(on);
	}

	/**
	 * Replaces any earlier listener. setStatus also reaches it whenever it actually changes the
	 * state.
	 */
	public void setOnChangedListener(final OnChangedListener listener) {
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				listener.OnChanged(isChecked);
			}
		});
	}
}
