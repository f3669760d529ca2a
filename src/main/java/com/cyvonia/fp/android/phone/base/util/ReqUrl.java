package com.cyvonia.fp.android.phone.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Server addresses. The base address is the setting "server" of the preferences "fp_settings";
 * its default is this phone's loopback address.
 */
public class ReqUrl {
	public static final String PREFS = "fp_settings";
	public static final String KEY_SERVER = "server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/fp";

	/**
	 * Each constant's name, letter for letter and case included, becomes the last segment of its
	 * address, so renaming a constant changes the address it requests.
	 */
	public enum Path {
		Profile, Contacts, GetAreaInfos, NewsAndNotify, SetReaded, CheckList, LeaveList, LeaveAudit, SubmitLeave, GetApplyRedCount,
		HelpLogType, GetBasedata, PoorList, EditHelpLog, DelHelpLog, HelpLogList, FileUpload, FileDownload,
		SaveHelpMeasure, DelHelpMeasure, FundFromList, PoorHelpInfo,
		PoorIndicators, PoorReplace, PoorInfo, DelPoor,
		GetSummaryDivisionInfo, GetDetailDivisionInfo, ModifyBaseInfo,
		PovertyStatus, PovertyChildStatus, HelpCost
	}

	private final SharedPreferences settings;

	public ReqUrl(Context context) {
		settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * No separator handling is done: the stored base is used as written and a single "/" is added
	 * before the path name.
	 */
	public String req(Path path) {
		return settings.getString(KEY_SERVER, DEFAULT_SERVER) + "/" + path.name();
	}
}
