/*
 * Feeds a ListView with news rows built from a list of NewsOrNotifyEntity, each showing a
 * thumbnail, title, source, read count, formatted publish date and a read/unread dot. getView
 * reuses rows through a ViewHolder stored as the view's tag and binds the entity at the given
 * position. Tapping a row raises the in-memory read count, reports the item as read through
 * SetReadedTask if it was unread, marks it read locally, redraws the list and opens
 * NewsOrNotifyDetailActivity with the item's link.
 */
package com.cyvonia.fp.android.phone.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.base.imageworker.ImageFetcher;
import com.cyvonia.fp.android.phone.news.activity.NewsOrNotifyDetailActivity;
import com.cyvonia.fp.android.phone.news.bean.NewsOrNotifyEntity;
import com.cyvonia.fp.android.phone.news.task.SetReadedTask;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewsItemAdapter extends BaseAdapter {
	private ArrayList<NewsOrNotifyEntity> entities;
	private Context mContext;
	/**
	 * Thumbnail fetcher shared through the application object; the constructor sets its loading
	 * placeholder before any row asks for an image.
	 */
	private ImageFetcher thumbImageFetcher;
	
	public NewsItemAdapter( ArrayList<NewsOrNotifyEntity> entities, Context mContext ){
		this.entities = entities;
		this.mContext = mContext;
		this.thumbImageFetcher = FPApp.getInstance().getThumbImageFetcher();
		this.thumbImageFetcher.restore();
		this.thumbImageFetcher.setLoadingImage( R.drawable.empty_4_3 );
	}
	
	/**
	 * Replaces the backing list only; notifyDataSetChanged is still needed for the list to redraw.
	 */
	public void setEntities(ArrayList<NewsOrNotifyEntity> entities) {
		this.entities = entities;
	}
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		View  newsItemView = null;
		final   ViewHolder  vh;
		// A null view means no recycled row is available, so a fresh row is inflated and its child
		// views are looked up once and cached in the holder.
		if( view == null ){
			vh = new ViewHolder();
			newsItemView = LayoutInflater.from(mContext).inflate(R.layout.news_item_layout, null);
			vh.displayImg = ( ImageView ) newsItemView.findViewById( R.id.display );
			vh.newsTitle = ( TextView ) newsItemView.findViewById( R.id.news_title );
			vh.mainLayout = ( RelativeLayout ) newsItemView.findViewById( R.id.main_layout );
			vh.sourceFrom = ( TextView ) newsItemView.findViewById( R.id.sourcefrom );
			vh.readCount = ( TextView ) newsItemView.findViewById( R.id.read_count );
			vh.publishTime = ( TextView ) newsItemView.findViewById( R.id.publish_time );
			vh.itemTag = ( ImageView ) newsItemView.findViewById( R.id.isreaded );
			newsItemView.setTag( vh );
		}else{
			newsItemView = view;
			vh = ( ViewHolder ) newsItemView.getTag();
		}
		final NewsOrNotifyEntity entity = entities.get( i );
		if( entity.getPicUrl() != null ){
			thumbImageFetcher.loadImageByUrl(entity.getPicUrl(), vh.displayImg, i );
		}
		vh.newsTitle.setText( entity.getTitle() );
		if( entity.isReaded() ){
			vh.itemTag.setImageResource( R.drawable.dot_blur );
		}else{
			vh.itemTag.setImageResource( R.drawable.dot_focus );
		}
		vh.sourceFrom.setText( "来源：" + entity.getFrom() );
		vh.readCount.setText( "阅读量：" +entity.getReadCount() );
		final	long  publishTime = entity.getPublishTime();
		// A publish time of 0 or -1 counts as unknown and blanks the date; a missing "publishtime"
		// in the list response is parsed as 0, so it lands here.
		if( publishTime == 0 || publishTime == -1 ){
			vh.publishTime.setText( "" );
		}else{
			// Treats the value as epoch milliseconds and formats it in the device's default time
			// zone as year, month and day, with no leading zeros on month or day.
			SimpleDateFormat  sdf = new SimpleDateFormat( "yyyy年M月d日" );
			Date date = new Date( publishTime );
			String  formatTime = sdf.format( date );
			vh.publishTime.setText( formatTime );
		}
		// The listener is rebuilt on every bind so it refers to the entity and position this
		// recycled row currently shows.
		vh.mainLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				//阅读量加1
				entity.setReadCount( entity.getReadCount() + 1 );
				// The read count increase is only in memory; it appears because
				// notifyDataSetChanged below rebinds the row text.
				Intent intent = new Intent();
				intent.setClass( mContext, NewsOrNotifyDetailActivity.class );
				intent.putExtra( "url", entity.getLink() );
				//设置已读
				if( !entity.isReaded() ){
					// The server is told only about unread items, and with no handler passed the
					// reply is not delivered anywhere.
					new SetReadedTask( mContext, null, null ).sendRequest( FucCon.FUNCTION_TIP_NEWS, entity.getId() );
				}
				entities.get( i ).setReaded(true);//本地标记已读，不依赖请求结果
				setEntities( entities);
				// Rebinding switches the dot to dot_blur and shows the incremented read count
				// before the detail screen opens.
				notifyDataSetChanged();
				intent.putExtra( "title","政策新闻" );
				mContext.startActivity( intent );
			}
		});
		return newsItemView;
	}
	
	/**
	 * Caches the child views of one inflated row so getView skips findViewById when a row is
	 * reused.
	 */
	class ViewHolder{
		// 新闻或通知列表项中的图片
	    ImageView displayImg;
	    // 显示图片中的标题
	    TextView newsTitle;
	    TextView sourceFrom;
	    TextView readCount;
	    TextView publishTime;
	    RelativeLayout mainLayout;
	    //标签
	    ImageView  itemTag;
	}

}
