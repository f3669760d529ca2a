/*
 * Manages a grid of up to nine picked photos or videos shown in a NoScrollGrid. While there is
 * room, the grid ends in an "add" tile that opens a dialog for album, camera or video capture.
 * Each capture screen is started for a result, and the results come back as messages on the
 * handler returned by getNotifyChangePhoto. Photos pass through NewCompressTask, which reports to
 * compressFinishHandler, while videos are inserted directly. camIndex and isMax are shared by all
 * handlers and the click listener, and setPics or setPhoto must run first because they create
 * picAdapter.
 */
package com.cyvonia.fp.android.phone.helplog.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.imagebrowser.PhotoFilterActivity;
import com.cyvonia.fp.android.phone.base.imageworker.ImageFetcher;
import com.cyvonia.fp.android.phone.base.multiphoto.activity.PhotoActivity;
import com.cyvonia.fp.android.phone.base.multiphoto.util.NewCompressTask;
import com.cyvonia.fp.android.phone.base.transfer.FileUtils;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.base.transfer.util.MD5;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.PermissionUtil;
import com.cyvonia.fp.android.phone.base.util.StringUtil;
import com.cyvonia.fp.android.phone.base.util.T;
import com.cyvonia.fp.android.phone.base.video.maker2.instance.VideoMaker2Activity;
import com.cyvonia.fp.android.phone.base.view.NoScrollGrid;
import com.cyvonia.fp.android.phone.base.view.PicGridItemAdapter;
import com.cyvonia.fp.android.phone.home.view.CornerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 用于处理图片选择
 */
public class PhotoUtil {

	private Context mContext;
	private NoScrollGrid photoGridView;
	private PicGridItemAdapter picAdapter;
	/**
	 * Insertion position for new items, which is also where the add tile sits. With n items and
	 * room left it equals n; once the grid is full it is held at maxPhotoNum - 1.
	 */
	private int camIndex = 0;
	/**
	 * True when the grid holds maxPhotoNum real items and the add tile has been removed.
	 */
	private boolean isMax = false;
	private String mFileName;
	private File mCurrentPhotoFile;
	/**
	 * Stays null when the image directory path is empty. doTakePhoto then calls new File(null,
	 * mFileName), which resolves the name on its own.
	 */
	private File PHOTO_DIR = null;
	private Dialog chooseAvatar = null;
	private LayoutProportion proportion;
	private ArrayList<FileBean> picList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> oldPhotoList = new ArrayList<HashMap<String, Object>>();
	private ImageFetcher imageFetcher;
	private int columnsWidth;
	/**
	 * Receives empty message 0 after every compression result, whether it succeeded or failed. It
	 * may be null.
	 */
	private Handler bafflehandler;
	private int maxPhotoNum;
	/**
	 * Passed to the compress task, set as each bean's type and sent to screens. A value of 1 turns
	 * on PhotoDialog's boolean flag.
	 */
	private int function;
	private FPApp app;
	
	@SuppressLint("HandlerLeak") 
	private Handler compressFinishHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success result: msg.obj is the list of compressed FileBeans.
			case 10:
				try {
					@SuppressWarnings("unchecked")
					ArrayList<FileBean> filebeans = (ArrayList<FileBean>) msg.obj;
					if (filebeans != null && filebeans.size() > 0) {
						for (int i = 0; i < filebeans.size(); i++) {
							FileBean fileBean = filebeans.get(i);
							// Each bean goes in at camIndex, just before the add tile, and a
							// negative camIndex is clamped to 0.
							picAdapter.addItem(camIndex >= 1 ? camIndex : 0,fileBean);
							
							camIndex++;
							// Example: with 8 items and the add tile at 8, inserting at 8 pushes
							// the tile to 9. camIndex becomes 9, which exceeds 8, so the grid is
							// marked full, camIndex drops back to 8 and removeItem(9) drops the
							// tile.
							if (camIndex > PhotoUtil.this.maxPhotoNum - 1) {
								isMax = true;
								camIndex = maxPhotoNum - 1;
								picAdapter.removeItem(PhotoUtil.this.maxPhotoNum);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even when the list was empty or insertion threw, so the listener is always
				// released.
				if (bafflehandler != null) {
					bafflehandler.sendEmptyMessage(0);
				}
				break;
			// Compression or save failed, and nothing is added.
			case 1:
				// 保存失败，给予提示
				T.showShort(mContext, "图片存储失败，请检查存储空间是否正常");
				if (bafflehandler != null) {
					bafflehandler.sendEmptyMessage(0);
				}
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	@SuppressLint("HandlerLeak") 
	private Handler actionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 打开相册
				doPickPhoto();
				break;
			case 1:// 拍照
				doPickPhotoAction();
				break;
			case 2:// 录像
				// Both permission checks must pass; otherwise a dialog offers a shortcut to the
				// permission settings.
				if (PermissionUtil.checkOp(mContext, 26) && PermissionUtil.checkOp(mContext, 27)) {
					doPickVideo();
				}else {
					showCameraAudioDialog();
				}
				
				break;
			default:
				break;
			}
		};
	};
	@SuppressLint("HandlerLeak") 
	private Handler notifyChangePhoto = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The preview screen returns the list without the add tile, because it was launched
			// with getPicInfoListRemoveAdd, so camIndex becomes the real item count.
			case 3001:
				// 图片预览界面返回
				picList = (ArrayList<FileBean>) msg.obj;
				if (picList != null) {
					camIndex = picList.size();
					if (camIndex == maxPhotoNum - 1 && camIndex >= 0
							&& isMax) {
						isMax = false;
						picList.add(getAddImg());
					} else if(camIndex <= 0){
						camIndex = 0;
						isMax = false;
					}
					
					// Any list shorter than maxPhotoNum gets a trailing add tile.
					if (picList.size() < maxPhotoNum) {
						isMax = false;
						picList.add(getAddImg());
					}
					
					// A fresh adapter replaces the old one. The click listener reads the
					// picAdapter field, so it uses the new adapter.
					picAdapter = new PicGridItemAdapter(0, picList,
							mContext, imageFetcher, columnsWidth);
					photoGridView.setAdapter(picAdapter);
					picAdapter.notifyDataSetChanged();
				}
				break;
			case 3002:// 拍照
				ArrayList<FileBean> filebeans = new ArrayList<>();
				// Relies on mCurrentPhotoFile set by doTakePhoto before the camera was launched.
				String path = mCurrentPhotoFile.getPath();
				FileBean filebean = new FileBean();
				filebean.isCamera = true;
				filebean.setPath(path);
				filebean.setType(function);
				// The id is the MD5 of a random UUID, so each capture gets a distinct id.
				filebean.setId(MD5.encode(UUID.randomUUID().toString()));
				filebeans.add(filebean);
				// The compressed result arrives on compressFinishHandler as what 10, or 1 on
				// failure.
				new NewCompressTask(mContext, compressFinishHandler, function, filebeans).execute();
				break;
			case 3003://选择多图
				ArrayList<FileBean> paths = (ArrayList<FileBean>) msg.obj;
				if(paths != null && paths.size() > 0) {// 相册
					new NewCompressTask(mContext, compressFinishHandler, function, paths).execute();
				}
				break;
			case 3006:// 录像
				// Videos skip compression but use the same insertion and cap logic as the success
				// case.
				FileBean fileBean = (FileBean) msg.obj;
				picAdapter.addItem(camIndex >= 1 ? camIndex : 0, fileBean);
				
				camIndex++;
				if (camIndex > PhotoUtil.this.maxPhotoNum - 1) {
					isMax = true;
					camIndex = maxPhotoNum - 1;
					picAdapter.removeItem(PhotoUtil.this.maxPhotoNum);
				}
				break;
			}
		}
	};

	/**
	 * The image fetcher is shared from the application and restored here, and PHOTO_DIR is set
	 * only when a storage path exists.
	 */
	public PhotoUtil(Context context, NoScrollGrid photoGridView, int function,
			int width, Handler baffleHandler) {
		this.mContext = context;
		this.photoGridView = photoGridView;
		this.app = FPApp.getInstance();
		this.function = function;
		columnsWidth = width;
		bafflehandler = baffleHandler;
		proportion = app.getProportion();
		imageFetcher = app.getThumbImageFetcher();
		imageFetcher.restore();
		imageFetcher.setLoadingImage(R.drawable.h);
		maxPhotoNum = 9;

		String photo_dir = FileUtils.getImageDownPathDir();
		if(StringUtil.isEmpty(photo_dir)) {
			T.showShort(mContext, "存储卡不存在");
		}else {
			PHOTO_DIR = new File(photo_dir);
		}
	}
	
	public ArrayList<HashMap<String, Object>> getOldPhotoList() {
		return oldPhotoList;
	}

	public void setOldPhotoList(ArrayList<HashMap<String, Object>> oldPhotoList) {
		this.oldPhotoList = oldPhotoList;
	}

	/**
	 * Example: 9 items mark the grid full with camIndex 8, while 3 items give camIndex 3, where
	 * setPhoto appends the add tile. The passed list itself receives that tile.
	 */
	public void setPics(ArrayList<FileBean> picList) {
		this.picList = picList;
		int size = picList.size();
		if(size >= maxPhotoNum){
			isMax = true;
			camIndex = size-1;
		}else{
			camIndex = size;
		}
		setPhoto();
	}

	public void setPhoto() {
		// A full grid gets no add tile.
		if (!isMax) {
			picList.add(getAddImg());
		}
		picAdapter = new PicGridItemAdapter(0, picList, mContext, imageFetcher, columnsWidth);
		photoGridView.setAdapter(picAdapter);
		photoGridView.setSelector(new ColorDrawable(0));
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tap on the add tile opens the chooser. Any other tile opens
				// PhotoFilterActivity with request code 3001, and its answer returns as message
				// 3001.
				if (position == camIndex && camIndex <= maxPhotoNum - 1 && !isMax) {
					showAvatarDialog();
				} else {
					//点击图片加一个点透明度
					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.grid_item_alpha_anim);
					view.startAnimation(animation);
					
					Intent detailShowIntent = new Intent(mContext, PhotoFilterActivity.class);
					detailShowIntent.putExtra("image_index", position);
					detailShowIntent.putExtra("image_max", isMax);
					// 可删除
					detailShowIntent.putExtra("is_self_can_del", true);
					detailShowIntent.putExtra("image_max_num", maxPhotoNum);
					detailShowIntent.putExtra("function", function);
					detailShowIntent.putExtra("image_urls",picAdapter.getPicInfoListRemoveAdd());
					
					// The launch is skipped silently when the context is not an Activity, because
					// a result is needed.
					if(mContext instanceof Activity) {
						((Activity)mContext).startActivityForResult(detailShowIntent, 3001);
					}

				}
			}
		});
	}

	/**
	 * Marks the add tile by storing a drawable resource id, as a string, in the path.
	 */
	public FileBean getAddImg() {
		FileBean pic = new FileBean();
		pic.setPath(String.valueOf(R.drawable.choose_photo));
		return pic;
	}

	private void showAvatarDialog() {
		// The dialog posts the user's choice to actionHandler.
		chooseAvatar = new PhotoDialog(mContext, R.style.dialog, actionHandler,function == 1);
		Window window = chooseAvatar.getWindow();
		window.setGravity(Gravity.BOTTOM); 
		window.setWindowAnimations(R.style.selectdatestyle);
		chooseAvatar.show();
		
		// The width is applied after show() so the bottom sheet spans the full display width.
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = chooseAvatar.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.gravity = Gravity.BOTTOM; // 设置显示的位置
		lp.width = display.getWidth();
		window.setAttributes(lp);
	}
	
	private void showCameraAudioDialog(){
		final CornerDialog locDeniedDialog = new CornerDialog(mContext);
		locDeniedDialog.setTitle("提示");
		locDeniedDialog.setTextContent("获取拍照、录音权限失败，请到\"设置-示例应用\"开启拍照、录音权限");
		locDeniedDialog.setCancelable(true);
		locDeniedDialog.setCanceledOnTouchOutside(true);
		locDeniedDialog.setPositiveButton("设置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locDeniedDialog.dismiss();
				PermissionUtil.gotoMiuiPermission(mContext);
			}
		});
		locDeniedDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locDeniedDialog.dismiss();
			}
		});
		locDeniedDialog.showDialog();
	}

	// 录像
	private void doPickVideo() {
		try {
			Intent intent = new Intent();
			intent.setClass(mContext, VideoMaker2Activity.class);
			intent.putExtra("funtion", function);
			if(mContext instanceof Activity) {
				((Activity)mContext).startActivityForResult(intent, 3006);
			}
		} catch (ActivityNotFoundException e) {
			T.showShort(mContext, "没有找到拍摄视频程序");
		}
	}

	// 从相册获取
	private void doPickPhoto() {
		try {
			Intent intent = new Intent();
			intent.setClass(mContext, PhotoActivity.class);
			// The picker is told how many items already exist, so its selection plus these stays
			// within maxPhotoNum.
			intent.putExtra(PhotoActivity.PIC_NUM, picAdapter.getPicInfoListRemoveAdd().size());
			intent.putExtra(PhotoActivity.MAX_NUM, maxPhotoNum);

			if(mContext instanceof Activity) {
				((Activity)mContext).startActivityForResult(intent, 3003);
			}
		} catch (ActivityNotFoundException e) {
			T.showShort(mContext, "没有找到相册程序");
		}
	}

	// 拍照
	@SuppressLint("NewApi") private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			if (cameraIsCanUse()) {
				doTakePhoto();
			} else {
				T.showShort(mContext, "没有拍照权限");
			}
		} else {
			T.showShort(mContext, "没有可用的存储卡");
		}
	}

	/**
	 * 判断相机是否可用
	 * 
	 * 打开相机并读写其参数来判断.
	 * 
	 * @return true : 可用, false : 不可用
	 */
	public boolean cameraIsCanUse() {
		boolean isCanUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			isCanUse = false;
		}

		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isCanUse;
	}

	/**
	 * The target file is kept in mCurrentPhotoFile until message 3002 reads it. Any exception
	 * during setup shows a toast instead of launching.
	 */
	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			mFileName = FileUtils.createTempFileName(function);
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
			
			if(mContext instanceof Activity) {
				((Activity)mContext).startActivityForResult(intent, 3002);
			}
		} catch (Exception e) {
			T.showShort(mContext, "未找到系统相机程序");
		}
	}
	
	public Handler getNotifyChangePhoto() {
		return notifyChangePhoto;
	}

	public void setNotifyChangePhoto(Handler notifyChangePhoto) {
		this.notifyChangePhoto = notifyChangePhoto;
	}

	/**
	 * The index counts grid positions, with the add tile included. Example: for a full grid of 9,
	 * a tile is appended as the 10th entry and removing index 3 leaves 9 entries, with camIndex 8
	 * on the add tile. For 5 items plus the tile, removal leaves 5 entries and camIndex 4.
	 */
	public void deleteImg(int index) {
		if (picList != null && picList.size() > 0) {
			// A full grid has no add tile: deleting makes room for it again. Either way the add
			// tile ends up last.
			if (isMax) {
				picList.add(getAddImg());
			}
			isMax = false;
			picList.remove(index);
			camIndex = picList.size() - 1;
			picAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns an empty list before any adapter exists.
	 */
	public ArrayList<FileBean> getPicList() {
		if (picAdapter != null) {
			return picAdapter.getPicInfoListRemoveAdd();
		}
		return new ArrayList<>();
	}

	/**
	 * 更新显示状态
	 */
	public void updatePicState(boolean isVideoThumb, String id, int status,
			int progress, String newid) {
		if (picAdapter != null) {
			picAdapter.updateStatus(isVideoThumb, id, status, progress,newid);
		}
	}

	/**
	 * Reports success when no adapter exists yet, since nothing is pending.
	 */
	public boolean isAllSuccess() {
		if (picAdapter != null) {
			return picAdapter.isAllSuccess();
		} else {
			return true;
		}
	}

}
