package com.cyvonia.fp.android.phone.base.transfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Uploads the FileBeans of "list" that the server does not hold yet (a household's avatar with
 * the household "poorid"), one after another, and
 * broadcasts "fileupload_update_filter" to this app with a new "filebean" of the same id when each
 * one is done (status 2 and its newfileid) or failed (status 3, which ends the run); the beans it
 * was given stay as they were.
 */
public class FileUploadService extends Service {

	@Override
	@SuppressWarnings("unchecked")
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final ArrayList<FileBean> files = intent == null ? new ArrayList<FileBean>()
				: (ArrayList<FileBean>) intent.getSerializableExtra("list");
		final String poorId = intent == null ? null : intent.getStringExtra("poorid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (FileBean file : files) {
					if (file.isOnServer()) {
						continue;
					}
					String id = upload(file, poorId);
					FileBean done = new FileBean();
					done.setId(file.getId());
					done.setPath(file.getPath());
					done.setType(file.getType());
					done.isVideoThumb = file.isVideoThumb;
					done.setStatus(id == null ? FileBean.STATUS_FAILED : FileBean.STATUS_SUCCESS);
					done.setProgress(id == null ? 0 : 100);
					done.newfileid = id;
					sendBroadcast(new Intent("fileupload_update_filter").setPackage(getPackageName()).putExtra("filebean", done));
					if (id == null) {
						break;
					}
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** Posts the file to the server; its new id, or null on failure. */
	private String upload(FileBean file, String poorId) {
		try {
			InputStream in = new FileInputStream(new File(file.getPath()));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject();
			json.put("name", new File(file.getPath()).getName());
			json.put("type", file.getType());
			json.put("poorid", poorId);
			json.put("content", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			JSONObject result = BaseAsyncTask.post(FPApp.getInstance().getReqUrl().req(ReqUrl.Path.FileUpload),
					json.toString().getBytes("utf-8"));
			return Helper.check(result) ? result.optString("fileid") : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
