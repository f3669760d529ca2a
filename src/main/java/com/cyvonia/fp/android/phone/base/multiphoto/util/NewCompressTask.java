/*
 * Runs on the AsyncTask thread pool and returns on the main thread. Each picture is first decoded
 * for its size only, then decoded again at a power-of-two sample size. It is written as JPEG
 * quality 80 into the picture folder. The handler gets what 10 with the new list, or what 1 when
 * any picture fails. A single undecodable picture or write error drops the whole batch.
 */
package com.cyvonia.fp.android.phone.base.multiphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.transfer.FileUtils;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.transfer.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Scales the picked pictures down to 1280 pixels at most and stores them as JPEG files, off the
 * main thread; the handler then gets what 10 with the new FileBeans, or what 1 on failure.
 */
public class NewCompressTask extends AsyncTask<Void, Void, ArrayList<FileBean>> {
	private static final int MAX_SIDE = 1280;
	private final Handler handler;
	private final int function;
	private final ArrayList<FileBean> pics;

	public NewCompressTask(Context context, Handler handler, int function, ArrayList<FileBean> pics) {
		this.handler = handler;
		this.function = function;
		this.pics = pics;
	}

	@Override
	protected ArrayList<FileBean> doInBackground(Void... params) {
		ArrayList<FileBean> result = new ArrayList<FileBean>();
		try {
			for (FileBean pic : pics) {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pic.getPath(), bounds);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				// Doubles the sample size until the longer side fits: 4000x3000 gives 4000, then
				// 2000, then 1000, so inSampleSize is 4 and the picture decodes near 1000x750.
				while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
					options.inSampleSize *= 2;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(pic.getPath(), options);
				if (bitmap == null) {
					// A null bitmap ends the whole task with null, which onPostExecute turns into
					// what 1.
					return null;
				}
				// The index is put before ".jpg", for example IMG_3_<millis>_0.jpg, so pictures
				// compressed in the same millisecond get different names.
				File file = new File(FileUtils.getImageDownPathDir(), FileUtils.createTempFileName(function).replace(".jpg",
						"_" + result.size() + ".jpg"));
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				} finally {
					out.close();
				}
				FileBean compressed = new FileBean();
				// Keeps the picked picture's id, so the compressed copy can be matched with the
				// picked picture; only beans without an id get a new random one.
				compressed.setId(pic.getId() == null ? MD5.encode(UUID.randomUUID().toString()) : pic.getId());
				compressed.setPath(file.getPath());
				compressed.setType(function);
				compressed.isCamera = pic.isCamera;
				result.add(compressed);
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<FileBean> result) {
		// Runs on the main thread; obj is the new list of compressed FileBeans.
		handler.sendMessage(result == null ? handler.obtainMessage(1) : Message.obtain(handler, 10, result));
	}
}
