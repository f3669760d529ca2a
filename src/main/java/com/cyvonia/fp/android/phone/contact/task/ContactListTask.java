/*
 * Fetches the contact list from the server and stores it in the FPApp singleton. post() starts the
 * request through BaseAsyncTask.send with an empty body. The reply arrives in onPostExecute: a
 * reply that Helper.check rejects goes to the handler as a logic-error message, and any other
 * reply is turned into Contact objects, stored, and then signalled with what 0.
 */
package com.cyvonia.fp.android.phone.contact.task;

import android.content.Context;
import android.os.Handler;

import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.BaseAsyncTask;
import com.cyvonia.fp.android.phone.base.util.Helper;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.contact.bean.Contact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the contact list into FPApp. what 0 on success, 2 with the explanation on failure.
 */
public class ContactListTask extends BaseAsyncTask {

	public ContactListTask(Context context, Handler handler) {
		super(context, handler, null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (!Helper.check(result)) {
			mHandler.sendMessage(createLogicErrorMsg(result));
			return;
		}
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		JSONArray array = result.optJSONArray("contacts");
		// A missing "contacts" array yields an empty list, and that empty list still replaces the
		// stored contacts.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			Contact c = new Contact();
			c.setId(json.optString("id"));
			c.setName(json.optString("name"));
			c.setPhone(json.optString("phone"));
			c.setFileid(json.optString("fileid"));
			contacts.add(c);
		}
		FPApp.getInstance().setContacts(contacts);
		mHandler.sendEmptyMessage(0);
	}

	public void post() {
		send(ReqUrl.Path.Contacts, new JSONObject());
	}
}
