/*
 * Reports one news item or notice as read to the server with an HTTP POST of its type and id.
 * sendRequest builds and runs the request; onPostExecute passes success as empty message 0, or a
 * logic error message, to the inherited handler when one was given.
 */
package com.cyvonia.fp.android.phone.news.task;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.asynctask.AsyncTask;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.base.util.connect.HttpJson;

import java.util.HashMap;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SetReadedTask extends BaseAsyncTask {

	public SetReadedTask( Context context, Handler handler,
			HashMap<UUID, AsyncTask<HttpJson, Integer, JSONObject>> asyncTasks ) {
		super(context, handler, asyncTasks);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Callers such as the list adapters pass a null handler, so this check lets the reply be
		// dropped without a crash.
		if( mHandler != null ){
			if( Helper.check( result ) ){
				mHandler.sendEmptyMessage( 0 );
			}else{
				mHandler.sendMessage( createLogicErrorMsg( result ) );
			}
		}
	}
	/**
	 * type:1-- 新闻 ；0——通知
	 * id--------- 新闻或通知的id
	 * */
	public void  sendRequest( int type, String id ){
		try {
			JSONObject  json = new JSONObject();
			json.put( "type", type );
			// A null id leaves the key out, so only the type is sent.
			if( id != null )
			json.put( "id", id );
			StringEntity  entity = new StringEntity( json.toString(), "utf-8" );
			HttpPost  request = new HttpPost( FPApp.getInstance().getReqUrl().req( ReqUrl.Path.SetReaded ) );
			request.setEntity( entity );
			this.execute( new HttpJson( request ) );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
