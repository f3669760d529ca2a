package com.cyvonia.fp.android.phone.base.transfer;

import com.cyvonia.fp.android.phone.base.app.FPApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps the pictures and videos it takes, picks and compresses.
 */
public class FileUtils {

	/** The picture folder, made if missing; null when there is no storage. */
	public static String getImageDownPathDir() {
		File dir = FPApp.getInstance().getExternalFilesDir("pictures");
		if (dir == null) {
			dir = new File(FPApp.getInstance().getFilesDir(), "pictures");
		}
		return dir.exists() || dir.mkdirs() ? dir.getPath() : null;
	}

	/** A new file name for a picture of a function. */
	public static String createTempFileName(int function) {
		return "IMG_" + function + "_" + System.currentTimeMillis() + ".jpg";
	}

	/** Copies a stream into a new file of the picture folder and returns its path. */
	public static String save(InputStream in, String name) throws java.io.IOException {
		File file = new File(getImageDownPathDir(), name);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		return file.getPath();
	}
}
