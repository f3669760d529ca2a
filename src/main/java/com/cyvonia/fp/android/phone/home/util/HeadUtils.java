/*
 * Runs a household's avatar flow. showAvatarDialog lets the user choose the album or the camera
 * and starts that activity for a result. The Handler from getNotifyChangePhoto, which the host
 * must feed with those results, keeps the one picture in filebeans, shows it, records its id on
 * the indicator and starts the upload when the household has an id. FileUploadService does the
 * upload. The receiver from getFileReceiver is not registered here and only reports a failure of
 * the file currently held.
 */
package com.cyvonia.fp.android.phone.home.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.multiphoto.activity.PhotoActivity;
import com.cyvonia.fp.android.phone.base.transfer.FileUtils;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.transfer.service.FileUploadService;
import com.cyvonia.fp.android.phone.base.transfer.util.MD5;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.helplog.util.PhotoDialog;
import com.cyvonia.fp.android.phone.poor.model.Indicator;
import com.cyvonia.fp.android.phone.poor.model.Poor;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A household's avatar: picked from the album (result 3001) or shot with the camera (3002, or
 * 3003 once cropped), shown in faceImg, and uploaded for the household: at once when it has an
 * id, else by startUpladPoorFace once it is saved.
 */
public class HeadUtils {
	private final Activity activity;
	private final ImageView faceImg;
	private Poor poor;
	private Indicator indicator;
	/**
	 * Set only when the camera is chosen, and read again when the camera message arrives, so both
	 * must reach the same instance.
	 */
	private File cameraFile;
	/** The avatar picked, at most one. */
	public ArrayList<FileBean> filebeans = new ArrayList<FileBean>();

	public HeadUtils(Activity activity, ImageView faceImg, Poor poor) {
		this.activity = activity;
		this.faceImg = faceImg;
		this.poor = poor;
	}

	public void setIndicator(Indicator indicator) {
		this.indicator = indicator;
	}

	public void setPoor(Poor poor) {
		this.poor = poor;
	}

	public void showAvatarDialog() {
		new PhotoDialog(activity, R.style.dialog, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 0 from the dialog means the album, limited to one picture; any other value
				// means the camera.
				if (msg.what == 0) {
					activity.startActivityForResult(new Intent(activity, PhotoActivity.class).putExtra(PhotoActivity.MAX_NUM, 1), 3001);
				} else {
					// EXTRA_OUTPUT tells the camera to write here, and the later message reads the
					// picture from this path.
					cameraFile = new File(FileUtils.getImageDownPathDir(), FileUtils.createTempFileName(3));
					activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
							.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 3002);
				}
			}
		}, false).show();
	}

	/** what 3001 with the picked FileBeans, 3002 or 3003 when the camera's picture is there. */
	public Handler getNotifyChangePhoto() {
		return new Handler() {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				FileBean face;
				if (msg.what == 3001) {
					ArrayList<FileBean> picked = (ArrayList<FileBean>) msg.obj;
					if (picked == null || picked.isEmpty()) {
						return;
					}
					face = picked.get(0);
				} else {
					// Any message other than 3001 counts as a camera shot: a FileBean whose id is
					// the MD5 of a random UUID and whose path is cameraFile's path.
					face = new FileBean();
					face.setId(MD5.encode(UUID.randomUUID().toString()));
					face.setPath(cameraFile.getPath());
				}
				face.setType(3);
				// A new list replaces the old one, so only the latest picture is kept.
				filebeans = new ArrayList<FileBean>();
				filebeans.add(face);
				faceImg.setImageBitmap(BitmapFactory.decodeFile(face.getPath()));
				if (indicator != null) {
					indicator.setFaceId(face.getId());
				}
				// Without a household id nothing is uploaded now; startUpladPoorFace must be
				// called once the id exists.
				if (poor != null && !StringUtil.isEmpty(poor.getPoorId())) {
					startUpladPoorFace(poor.getPoorId());
				}
			}
		};
	}

	/** Told when the avatar's upload ends. */
	public BroadcastReceiver getFileReceiver() {
		return fileReceiver;
	}

	private final BroadcastReceiver fileReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			FileBean file = (FileBean) intent.getSerializableExtra("filebean");
			// Broadcasts for other files, or for this file with any other status, are ignored.
			if (file != null && file.getStatus() == FileBean.STATUS_FAILED && !filebeans.isEmpty()
					&& filebeans.get(0).getId().equals(file.getId())) {
				T.showShort(activity, "头像上传失败");
			}
		}
	};

	/** Uploads the picked avatar as the avatar of the household poorId. */
	public void startUpladPoorFace(String poorId) {
		if (!filebeans.isEmpty()) {
			activity.startService(new Intent(activity, FileUploadService.class).putExtra("list", filebeans).putExtra("poorid", poorId));
		}
	}
}
