/*
 * Holds app-wide state on one instance that onCreate registers for getInstance, so getInstance
 * returns null in code that runs before Application.onCreate. It keeps the signed-in user, the
 * request URL builder, the division database helper, and image fetchers and a layout helper that
 * are made on first use. loadDivisionMap and setContacts each build a new map and then replace the
 * field. A caller still holding an earlier map keeps that old map.
 */
package com.cyvonia.fp.android.phone.base.app;

import android.app.Application;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.bean.UserBean;
import com.cyvonia.fp.android.phone.base.imageworker.ImageFetcher;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.base.util.ReqUrl;
import com.cyvonia.fp.android.phone.contact.bean.Contact;
import com.cyvonia.fp.android.phone.division.bean.AdmDivision;
import com.cyvonia.fp.android.phone.division.db.AdmDivisionDbHelper;
import com.cyvonia.fp.android.phone.division.util.GetDivisionInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application: the signed-in user with its permissions, the division tree, the contacts and
 * the app-wide helpers.
 */
public class FPApp extends Application {
	/**
	 * Setting of "fp_settings" naming the user the sign-in stand-in signs in.
	 */
	public static final String KEY_USER_ID = "userid";

	/**
	 * Set in onCreate and never cleared; static so that helpers such as BaseAsyncTask.post and
	 * FileUtils can reach the app without a Context.
	 */
	private static FPApp instance;

	public static boolean isAllowAffirmPoor;
	public static String rootDivCode;

	public boolean isPovertyReduceOverview;
	public boolean isCountyTownInfo;
	public boolean isAddHelpLog;
	public boolean isLookupHelpLog;
	public boolean isCheckIn;
	public boolean isLookupCheckRecord;
	public boolean isSubmitLeave;
	public boolean isApproveLeave;
	/**
	 * Hours a help log stays editable: 0 never, -1 always.
	 */
	public int logvalid;
	/**
	 * Hours a help measure stays editable.
	 */
	public int typevalid;

	private UserBean user;
	private ReqUrl reqUrl;
	private LayoutProportion proportion;
	private AdmDivisionDbHelper admDivisionDbHelper;
	private ImageFetcher thumbImageFetcher;
	private ImageFetcher poorAvatarImageFetcher;
	private HashMap<String, AdmDivision> divisionMap = new HashMap<String, AdmDivision>();
	private ArrayList<Contact> contacts = new ArrayList<Contact>();
	private HashMap<String, Contact> contactMap = new HashMap<String, Contact>();
	private int leaveAuditApproval;
	private int leaveAffirmApproval;
	private int leaveRejectApproval;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		reqUrl = new ReqUrl(this);
		admDivisionDbHelper = new AdmDivisionDbHelper(this);
	}

	public static FPApp getInstance() {
		return instance;
	}

	public UserBean getCurrentUser() {
		return user;
	}

	public void setCurrentUser(UserBean user) {
		this.user = user;
	}

	public String getCurrentUserId() {
		// Null when no user is set, so BaseAsyncTask.post then sends no userid header.
		return user == null ? null : user.getId();
	}

	/**
	 * The user the sign-in signs in, from the settings.
	 */
	public String getConfiguredUserId() {
		// Reads the same preference file as ReqUrl.PREFS; returns null until the key has been
		// written.
		return getSharedPreferences(ReqUrl.PREFS, MODE_PRIVATE).getString(KEY_USER_ID, null);
	}

	public ArrayList<String> getRootAdmDivisionCode() {
		// Null when no user is set, as with getCurrentUserId.
		return user == null ? null : user.getDivisionCode();
	}

	public ReqUrl getReqUrl() {
		return reqUrl;
	}

	public LayoutProportion getProportion() {
		// Made on the first call, not in onCreate.
		if (proportion == null) {
			proportion = new LayoutProportion(this);
		}
		return proportion;
	}

	public ImageFetcher getThumbImageFetcher() {
		if (thumbImageFetcher == null) {
			thumbImageFetcher = new ImageFetcher();
		}
		return thumbImageFetcher;
	}

	public ImageFetcher getPoorAvatarImageFetcher() {
		if (poorAvatarImageFetcher == null) {
			poorAvatarImageFetcher = new ImageFetcher();
			// Only this fetcher has a loading image; the thumb fetcher keeps 0, so ImageFetcher
			// leaves the view's old picture until the new one arrives.
			poorAvatarImageFetcher.setLoadingImage(R.drawable.pickpoor_avatar);
		}
		return poorAvatarImageFetcher;
	}

	public AdmDivisionDbHelper getAdmDivisionDbHelper() {
		return admDivisionDbHelper;
	}

	public HashMap<String, AdmDivision> getDivisionMap() {
		return divisionMap;
	}

	/**
	 * Rebuilds the division map from the division table, each division linked to its parent and
	 * children.
	 */
	public void loadDivisionMap() {
		// Built in a local map and assigned at the end, so getDivisionMap returns either the old
		// map or the finished new one, never a partly filled one.
		HashMap<String, AdmDivision> map = new HashMap<String, AdmDivision>();
		for (AdmDivision d : GetDivisionInfo.buildChildsTree(admDivisionDbHelper.getAll())) {
			map.put(d.getCode(), d);
		}
		divisionMap = map;
	}

	public ArrayList<Contact> getContacts() {
		return contacts;
	}

	public HashMap<String, Contact> getContactMap() {
		return contactMap;
	}

	public void setContacts(ArrayList<Contact> list) {
		// Keyed by contact id, so with two contacts of the same id the later one in the list wins
		// in the map while the list keeps both.
		HashMap<String, Contact> map = new HashMap<String, Contact>();
		for (Contact c : list) {
			map.put(c.getId(), c);
		}
		// The given list itself is kept, so later changes to it show in getContacts but not in
		// contactMap until setContacts is called again.
		contacts = list;
		contactMap = map;
	}

	public int getLeaveAuditApproval() {
		return leaveAuditApproval;
	}

	public void setLeaveAuditApproval(int count) {
		leaveAuditApproval = count;
	}

	public int getLeaveAffirmApproval() {
		return leaveAffirmApproval;
	}

	public void setLeaveAffirmApproval(int count) {
		leaveAffirmApproval = count;
	}

	public int getLeaveRejectApproval() {
		return leaveRejectApproval;
	}

	public void setLeaveRejectApproval(int count) {
		leaveRejectApproval = count;
	}
}
