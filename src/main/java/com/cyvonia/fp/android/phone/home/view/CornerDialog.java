/*
 * Wraps a fixed dialog layout in setters that fill and show or hide its title, text, body, buttons
 * and bottom bar. Each view is looked up once in the constructor and kept in a field. Callers set
 * the parts, then call showDialog.
 */
package com.cyvonia.fp.android.phone.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;

/**
 * A dialog with rounded corners: a title, a text or a body view, and a bottom with the positive and
 * negative buttons.
 */
public class CornerDialog extends Dialog {
	private final TextView titleTv;
	private final TextView contentTv;
	private final FrameLayout body;
	private final TextView positiveBtn;
	private final TextView negativeBtn;

	public CornerDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.corner_dialog);
		// A transparent window background lets the layout's own shape show at the corners in place
		// of the default dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		titleTv = (TextView) findViewById(R.id.corner_title);
		contentTv = (TextView) findViewById(R.id.corner_content);
		body = (FrameLayout) findViewById(R.id.corner_body);
		positiveBtn = (TextView) findViewById(R.id.corner_positive);
		negativeBtn = (TextView) findViewById(R.id.corner_negative);
	}

	public void setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
	}

	public void setTitleTextColor(String color) {
		// Color.parseColor takes forms such as #RRGGBB and throws IllegalArgumentException on a
		// colour it cannot read.
		titleTv.setTextColor(Color.parseColor(color));
	}

	public void hideTitle() {
		titleTv.setVisibility(View.GONE);
	}

	public void setTextContent(String text) {
		contentTv.setText(text);
		contentTv.setVisibility(View.VISIBLE);
	}

	public void setBody(View view) {
		body.removeAllViews();
		// A view can have only one parent, so it is taken out of its old one before being added
		// here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		body.addView(view);
		// A body replaces the text content. setTextContent shows the text again but leaves the
		// body in place.
		contentTv.setVisibility(View.GONE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveBtn.setText(text);
		positiveBtn.setOnClickListener(listener);
		positiveBtn.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeBtn.setText(text);
		negativeBtn.setOnClickListener(listener);
		negativeBtn.setVisibility(View.VISIBLE);
	}

	public void hidePositiveButton() {
		positiveBtn.setVisibility(View.GONE);
	}

	public void hideNegativeButton() {
		negativeBtn.setVisibility(View.GONE);
	}

	public void hideBottom() {
		findViewById(R.id.corner_bottom).setVisibility(View.GONE);
	}

	public void showDialog() {
		show();
	}
}
