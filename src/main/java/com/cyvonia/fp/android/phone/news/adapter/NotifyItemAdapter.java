/*
 * Feeds a ListView with notice rows from a list of NewsOrNotifyEntity, showing title, read count,
 * publish date and a read/unread dot, with no image. Rows are recycled through a ViewHolder kept
 * in the view's tag. A tap raises the local read count, reports an unread item as read via
 * SetReadedTask with the notice type, marks it read locally, redraws and opens
 * NewsOrNotifyDetailActivity with the item's link under the notice title.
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
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.news.activity.NewsOrNotifyDetailActivity;
import com.cyvonia.fp.android.phone.news.bean.NewsOrNotifyEntity;
import com.cyvonia.fp.android.phone.news.task.SetReadedTask;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotifyItemAdapter extends BaseAdapter {
	private ArrayList<NewsOrNotifyEntity> entities;
	private Context mContext ;
	public NotifyItemAdapter( ArrayList<NewsOrNotifyEntity> entities, Context mContext  ){
		this.entities = entities;
		this.mContext = mContext;
	}
	
	/**
	 * Swaps the backing list without redrawing; notifyDataSetChanged is still needed.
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
		final   ViewHolder  vh;
		// Inflates and caches child views only when no recycled row is passed in; otherwise the
		// holder comes from the view's tag.
		if( view == null ){
			vh = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.notify_item_layout, null);
			vh.mainLayout = ( RelativeLayout ) view.findViewById( R.id.main_layout );
			vh.title = ( TextView ) view.findViewById( R.id.notify_title );
			vh.readCount = ( TextView ) view.findViewById( R.id.read_count );
			vh.publishTime = ( TextView ) view.findViewById( R.id.publish_time );
			vh.readTag = ( ImageView ) view.findViewById( R.id.isreadtag );
			view.setTag( vh );
		}else{
			vh = ( ViewHolder ) view.getTag();
		}
		
		final NewsOrNotifyEntity entity = entities.get( i );
		// Set on every bind so a recycled row's listener points at the entity for its current
		// position.
		vh.mainLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				//阅读量加1
				entity.setReadCount( entity.getReadCount() + 1 );
				Intent intent = new Intent();
				intent.setClass( mContext, NewsOrNotifyDetailActivity.class );
				intent.putExtra( "url", entity.getLink() );
				//设置已读
				if( !entity.isReaded() ){
					// Sent only for unread items; with a null handler SetReadedTask's result
					// handling posts nothing.
					new SetReadedTask( mContext, null, null ).sendRequest( FucCon.FUNCTION_TIP_NOTIFY, entity.getId() );
				}
				entities.get( i ).setReaded( true );//本地标记已读，不依赖请求结果
				setEntities( entities );
				// Rebinding after the local changes shows the incremented read count and the
				// dot_blur marker.
				notifyDataSetChanged();
				intent.putExtra( "title","通知公告" );
				mContext.startActivity( intent );
			}
		});
		if( entity.isReaded() ){
			vh.readTag.setImageResource( R.drawable.dot_blur);
		}else{
			vh.readTag.setImageResource( R.drawable.dot_focus );
		}
		long	publishTime = entity.getPublishTime();
		// Both 0 and -1 mean no publish time, giving a blank date rather than a formatted epoch
		// value.
		if( publishTime == 0 || publishTime == -1 ){
			vh.publishTime.setText( "" );
		}else{
			// Formats the millisecond value as year, month and day in the default time zone,
			// without leading zeros on month or day.
			SimpleDateFormat  sdf = new SimpleDateFormat( "yyyy年M月d日" );
			Date date = new Date( publishTime );
			String  formatTime = sdf.format( date );
			vh.publishTime.setText( formatTime );
		}
		vh.readCount.setText( "阅读量：" +entity.getReadCount() );
		vh.title.setText( entity.getTitle() );
		return view;
	}
	
	class ViewHolder{
		RelativeLayout mainLayout;
		TextView title;
		TextView readCount;
		TextView publishTime;
		ImageView   readTag;
	}

}
