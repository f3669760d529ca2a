package com.cyvonia.fp.android.phone.base.imageworker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.StringUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread into ImageViews, showing the loading image until the picture
 * is there, and keeps the loaded ones in memory.
 */
public class ImageFetcher {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final Set<String> failed = new HashSet<String>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;

	/**
	 * Lets pictures that failed to load be tried again.
	 */
	public void restore() {
		synchronized (failed) {
			failed.clear();
		}
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/**
	 * Shows a file's picture: a local one from its path, otherwise the server's of its id.
	 */
	public void loadImage(FileBean file, ImageView imageView, int position) {
		boolean local = file.getPath() != null && !file.isOnServer();
		loadImageByUrl(local ? "file://" + file.getPath() : StringUtil.isEmpty(file.getId()) ? null
				: FPApp.getInstance().getReqUrl().req(ReqUrl.Path.FileDownload) + "/" + file.getId(), imageView, position);
	}

	/** Shows a file's picture in a round view, as loadImage does. */
	public void loadCircleImage(FileBean file, ImageView imageView, int position) {
		loadImage(file, imageView, position);
	}

	/**
	 * Shows the picture at url (http or file) in imageView; position is the row the view stands
	 * for.
	 */
	public void loadImageByUrl(final String url, final ImageView imageView, int position) {
		imageView.setTag(url);
		Bitmap bitmap = StringUtil.isEmpty(url) ? null : cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		synchronized (failed) {
			if (StringUtil.isEmpty(url) || failed.contains(url)) {
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded == null) {
							synchronized (failed) {
								failed.add(url);
							}
							return;
						}
						cache.put(url, loaded);
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		if (url.startsWith("file://")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			return BitmapFactory.decodeFile(url.substring("file://".length()), options);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
