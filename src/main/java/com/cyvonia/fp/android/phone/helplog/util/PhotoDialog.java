/*
 * Sets up a bottom dialog in which each source button dismisses it and then sends its index as an
 * empty message to actionHandler. Cancel only dismisses.
 */
package com.cyvonia.fp.android.phone.helplog.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.cyvonia.fp.android.phone.R;

/**
 * The picture source chooser at the bottom: 相册 (what 0), 拍照 (1), 录像 (2, offered with
 * withVideo) and 取消.
 */
public class PhotoDialog extends Dialog {

	public PhotoDialog(Context context, int themeResId, final Handler actionHandler, boolean withVideo) {
		super(context, themeResId);
		setContentView(R.layout.photo_dialog);
		// The array order fixes the what values: album 0, camera 1, video 2.
		int[] ids = {R.id.photo_album, R.id.photo_camera, R.id.photo_video};
		for (int i = 0; i < ids.length; i++) {
			final int what = i;
			findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					actionHandler.sendEmptyMessage(what);
				}
			});
		}
		// Hiding the video button changes only its visibility; its listener stays set.
		findViewById(R.id.photo_video).setVisibility(withVideo ? View.VISIBLE : View.GONE);
		findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
