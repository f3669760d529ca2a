/*
 * Shows the pictures from the intent in a pager with one ImageView per page, titled
 * "current/total". Delete removes the shown picture from the list and refreshes the pager, or
 * closes the screen when none are left. Every way out goes through finish, which always returns
 * the remaining list with RESULT_OK, even when nothing was deleted.
 */
package com.cyvonia.fp.android.phone.base.imagebrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;

import java.util.ArrayList;

/**
 * Pages through the pictures "image_urls" from "image_index"; with "is_self_can_del" the shown one
 * can be deleted. Going back returns the remaining pictures as "image_urls".
 */
public class PhotoFilterActivity extends Activity {
	private ArrayList<FileBean> pics;
	private ViewPager pager;
	private NavigationViewCommon titleView;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_filter);
		pics = (ArrayList<FileBean>) getIntent().getSerializableExtra("image_urls");
		// BACK finishes; any other message from the title bar is its right button, which is only
		// labelled "删除" when is_self_can_del is set.
		titleView = new NavigationViewCommon(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == NavigationViewCommon.BACK) {
					finish();
				} else {
					delete();
				}
			}
		}, getIntent().getBooleanExtra("is_self_can_del", false) ? "删除" : null, "");
		((LinearLayout) findViewById(R.id.title_layout)).addView(titleView);
		pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoFilterActivity.this);
				// All pages share the app's thumb fetcher, so pictures seen before come from its
				// memory cache.
				FPApp.getInstance().getThumbImageFetcher().loadImage(pics.get(position), image, position);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so after a
				// delete the pages behind it show the shifted pictures.
				return POSITION_NONE;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// showTitle is also called directly, so the title is set even when no page change is
		// reported, as with index 0.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		showTitle();
	}

	private void showTitle() {
		// The third of five pictures gives "3/5".
		titleView.resetTitle((pager.getCurrentItem() + 1) + "/" + pics.size());
	}

	private void delete() {
		// The refreshed pager reads its current item again, and showTitle uses that number.
		pics.remove(pager.getCurrentItem());
		// Deleting the last picture ends the screen, which returns an empty list.
		if (pics.isEmpty()) {
			finish();
			return;
		}
		pager.getAdapter().notifyDataSetChanged();
		showTitle();
	}

	@Override
	public void finish() {
		// Returns the same list object the activity read from its intent.
		setResult(RESULT_OK, new Intent().putExtra("image_urls", pics));
		super.finish();
	}
}
