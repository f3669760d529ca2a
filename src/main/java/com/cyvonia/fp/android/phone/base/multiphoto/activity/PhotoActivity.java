/*
 * Starts the system picker on first creation and waits for its result. The chosen pictures are cut
 * down to the room left. Each one is copied into the picture folder under a fresh id, and the list
 * of FileBeans is returned. A cancel, or a failed copy, finishes the activity without setting a
 * result.
 */
package com.cyvonia.fp.android.phone.base.multiphoto.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyvonia.fp.android.phone.base.transfer.FileUtils;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.transfer.util.MD5;
import com.cyvonia.fp.android.phone.base.util.T;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Picks pictures through the phone's picker: at most MAX_NUM less the PIC_NUM already there. The
 * result's PATHS is an ArrayList of FileBeans with the pictures copied into the app's folder.
 */
public class PhotoActivity extends Activity {
	public static final String PATHS = "image_urls";
	public static final String PIC_NUM = "pic_num";
	public static final String MAX_NUM = "max_num";
	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, so a re-created activity does not open a second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		ClipData clip = data.getClipData();
		// With multiple selection the picker returns ClipData; getData is used only when no
		// ClipData came back.
		for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
			uris.add(clip.getItemAt(i).getUri());
		}
		if (clip == null && data.getData() != null) {
			uris.add(data.getData());
		}
		// With the defaults 9 and 0 the room is 9; max 9 with 7 already taken leaves 2.
		int room = getIntent().getIntExtra(MAX_NUM, 9) - getIntent().getIntExtra(PIC_NUM, 0);
		if (uris.size() > room) {
			T.showShort(this, "最多只能再选" + room + "张");
		}
		ArrayList<FileBean> pics = new ArrayList<FileBean>();
		try {
			// With 5 picked and room 2, only the first 2 are copied; a negative room is clamped to
			// 0 and gives an empty list.
			for (Uri uri : uris.subList(0, Math.max(0, Math.min(room, uris.size())))) {
				FileBean pic = new FileBean();
				// The id is the MD5 of a random UUID, 32 hex digits, and the copy is named id +
				// ".img".
				pic.setId(MD5.encode(UUID.randomUUID().toString()));
				pic.setPath(FileUtils.save(getContentResolver().openInputStream(uri), pic.getId() + ".img"));
				pics.add(pic);
			}
		} catch (Exception e) {
			T.showShort(this, "获取图片失败");
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(PATHS, pics));
		finish();
	}
}
