/*
 * Requests a list of news or notices from the server and hands the parsed list to the caller's
 * Handler. post builds a JSON body with type plus optional limit and publishtime filters and runs
 * it as an HTTP POST. onPostExecute then either converts the "newslist" array into
 * NewsOrNotifyEntity objects, sent as message what 0 with the list in obj, or forwards an error
 * message built by the base class.
 */
package com.cyvonia.fp.android.phone.news.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;
import com.cyvonia.fp.android.phone.news.bean.NewsOrNotifyEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryNewsListTask extends BaseAsyncTask {
	/**
	 * Kept because onPostExecute posts its results here on both success and error, so it must not
	 * be null.
	 */
	private Handler mHandler;
	public QueryNewsListTask( Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> asyncTasks ) {
		super( context, handler, asyncTasks );
		this.mHandler = handler;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute( result );
		
		// Each array element maps to one entity; missing fields fall back to org.json defaults of
		// empty strings, 0 read count and publish time, and false for isreaded, so such items show
		// as unread with no date.
		if( Helper.check( result ) ){
			JSONArray  newsListArray = result.optJSONArray( "newslist" );
			ArrayList<NewsOrNotifyEntity> entities = new ArrayList<NewsOrNotifyEntity>();
			for (int i = 0; i < newsListArray.length(); i++) {
				JSONObject  newsObject = newsListArray.optJSONObject( i );
				NewsOrNotifyEntity  entity = new NewsOrNotifyEntity();
				entity.setTitle( newsObject.optString( "title" ) );
				entity.setReadCount( newsObject.optInt( "readcount" ) );
				entity.setFrom( newsObject.optString( "source" ) );
				entity.setLink( newsObject.optString( "linkurl" ) );
				entity.setId( newsObject.optString( "id" ) );
				entity.setReaded( newsObject.optBoolean( "isreaded" ) );
				entity.setPicUrl( newsObject.optString( "picurl" ) );
				entity.setPublishTime( newsObject.optLong( "publishtime" ) );
				entities.add( entity );
			}
			// what 0 marks success, so the receiver can cast obj to the entity list.
			Message msg = Message.obtain();
			msg.obj = entities;
			msg.what = 0;
			mHandler.sendMessage( msg );
		}else{
			mHandler.sendMessage( createLogicErrorMsg(result) );
		}
	}
	/**
	 * limit 为查询条数
	 * type 为查询类型
	 * publishtime 为查询的时间点
	 * */
	public  void  post( int limit, int type, long pubTime ){
		try {
			JSONObject  reqObject = new JSONObject();
			// A limit of 0 omits the key and only a positive pubTime is sent; for example post(20,
			// 1, 0) sends {"limit":20,"type":1}.
			if( limit != 0 )
			reqObject.put( "limit", limit );
			reqObject.put( "type", type );
			if( pubTime  > 0)
			reqObject.put( "publishtime", pubTime);
			
			StringEntity  reqEntity = new StringEntity( reqObject.toString(), "utf-8"  );
			HttpPost  request = new HttpPost( FPApp.getInstance().getReqUrl().req( ReqUrl.Path.NewsAndNotify ) );
			request.setEntity( reqEntity );
			HttpJson  task = new HttpJson( request );
			execute( task );
		} catch (JSONException e) {
			// On a JSON or encoding failure the stack trace is printed and no request runs, so the
			// handler gets no message.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
