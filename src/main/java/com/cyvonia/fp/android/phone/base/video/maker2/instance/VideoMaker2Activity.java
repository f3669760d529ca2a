/*
 * Opens the phone's video recorder and, on a returned video, copies it into a file named by a
 * random id. It hands the result back as a FileBean. The FileBean's type is the int extra
 * "funtion" of the starting intent. The activity finishes after any result.
 */
package com.cyvonia.fp.android.phone.base.video.maker2.instance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cyvonia.fp.android.phone.base.transfer.FileUtils;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.transfer.util.MD5;
import com.cyvonia.fp.android.phone.base.util.T;

import java.util.UUID;

/**
 * Records a video through the phone's camera and returns it as the FileBean "data" of the function
 * "funtion".
 */
public class VideoMaker2Activity extends Activity {
	private static final int RECORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launches only on a first start: after recreation the recorder's result is still
		// delivered to onActivityResult, so launching again would open a second recorder.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RECORD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result skips saving, so the caller gets the default RESULT_CANCELED
		// with no data.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				FileBean video = new FileBean();
				// The id is the MD5 of a random UUID, and the saved file is that id plus ".mp4".
				video.setId(MD5.encode(UUID.randomUUID().toString()));
				// Defaults to 0 when the starting intent carries no "funtion" extra.
				video.setType(getIntent().getIntExtra("funtion", 0));
				video.setPath(FileUtils.save(getContentResolver().openInputStream(data.getData()), video.getId() + ".mp4"));
				setResult(RESULT_OK, new Intent().putExtra("data", video));
			} catch (Exception e) {
				// On any failure to open or save the video a toast says the save failed, and no
				// result is set.
				T.showShort(this, "视频保存失败");
			}
		}
		finish();
	}
}
