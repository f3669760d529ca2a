/*
 * Abstract adapter for a nine-grid image view: subclasses bind each item of type T into a
 * CircleTextImageView and may override how one is created.
 */
package com.cyvonia.fp.android.phone.check.groupimageview;

import android.content.Context;

import com.cyvonia.fp.android.phone.home.view.CircleTextImageView;

public abstract class NineGridImageViewAdapter<T> {

	protected CircleTextImageView generateImageView(Context context) {
		return new CircleTextImageView(context);
	}

	protected abstract void onDisplayImage(Context context, CircleTextImageView imageView, T t);

}
