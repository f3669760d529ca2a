/*
 * Shows the caller's own list of FileBeans as square cells. Adds and removes go straight into that
 * list, so the caller sees them too. A row whose path equals ADD draws the add image. Every other
 * row is loaded by the ImageFetcher. updateStatus writes upload progress into matching rows, and
 * isAllSuccess then checks whether every real picture is on the server.
 */
package com.cyvonia.fp.android.phone.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.imageworker.ImageFetcher;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;

import java.util.ArrayList;

/**
 * The square cells of a picture grid: each picture, and the add tile (a FileBean whose path is the
 * id of R.drawable.choose_photo).
 */
public class PicGridItemAdapter extends BaseAdapter {
	/**
	 * The drawable id as decimal text; only a FileBean whose path equals it is treated as the add
	 * tile.
	 */
	private static final String ADD = String.valueOf(R.drawable.choose_photo);
	private final ArrayList<FileBean> pics;
	private final Context context;
	private final ImageFetcher imageFetcher;
	private final int columnWidth;

	public PicGridItemAdapter(int mode, ArrayList<FileBean> pics, Context context, ImageFetcher imageFetcher, int columnWidth) {
		this.pics = pics;
		this.context = context;
		this.imageFetcher = imageFetcher;
		this.columnWidth = columnWidth;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled view only when it is an ImageView; anything else is replaced by a
		// new one.
		ImageView cell = view instanceof ImageView ? (ImageView) view : new ImageView(context);
		// Width and height are both columnWidth, which keeps each cell square.
		cell.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
		cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FileBean pic = pics.get(position);
		if (ADD.equals(pic.getPath())) {
			cell.setTag(null);
			cell.setImageResource(R.drawable.choose_photo);
		} else {
			// Real pictures go to the fetcher with their position; the add tile never does.
			imageFetcher.loadImage(pic, cell, position);
		}
		// Set on every call because cells are reused: a failed upload is dimmed to 40% and every
		// other row is restored to full opacity.
		cell.setAlpha(pic.getStatus() == FileBean.STATUS_FAILED ? 0.4f : 1f);
		return cell;
	}

	public void addItem(int index, FileBean pic) {
		// An index past the end is clamped to the size, so the item is appended; for 3 items,
		// addItem(9, p) puts p at index 3.
		pics.add(Math.min(index, pics.size()), pic);
		notifyDataSetChanged();
	}

	public void removeItem(int index) {
		// An index at or past the end is ignored without a refresh.
		if (index < pics.size()) {
			pics.remove(index);
			notifyDataSetChanged();
		}
	}

	/** The pictures without the add tile. */
	public ArrayList<FileBean> getPicInfoListRemoveAdd() {
		ArrayList<FileBean> list = new ArrayList<FileBean>();
		for (FileBean pic : pics) {
			if (!ADD.equals(pic.getPath())) {
				list.add(pic);
			}
		}
		return list;
	}

	/** Takes an upload's state into the picture of that id. */
	public void updateStatus(boolean isVideoThumb, String id, int status, int progress, String newid) {
		for (FileBean pic : pics) {
			// Both the id and the isVideoThumb flag must match, so a video and its thumbnail that
			// share an id are updated apart. Every matching row is changed.
			if (pic.getId() != null && pic.getId().equals(id) && pic.isVideoThumb == isVideoThumb) {
				pic.setStatus(status);
				pic.setProgress(progress);
				pic.newfileid = newid;
			}
		}
		// Refreshes even when no row matched.
		notifyDataSetChanged();
	}

	/** Whether every picture is on the server. */
	public boolean isAllSuccess() {
		// The add tile is left out. A list with only the add tile, or none at all, gives true.
		for (FileBean pic : getPicInfoListRemoveAdd()) {
			if (!pic.isOnServer()) {
				return false;
			}
		}
		return true;
	}
}
