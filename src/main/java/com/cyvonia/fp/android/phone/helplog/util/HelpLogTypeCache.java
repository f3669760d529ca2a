/*
 * Holds the log types in one static list shared by all callers. The getter returns the list itself
 * and the setter replaces it, so anyone still holding the old list does not see the new one.
 */
package com.cyvonia.fp.android.phone.helplog.util;

import com.cyvonia.fp.android.phone.helplog.bean.HelpLogTypeBean;

import java.util.ArrayList;

/**
 * The log types the start loads.
 */
public class HelpLogTypeCache {
	private static ArrayList<HelpLogTypeBean> helpLogTypeBeans = new ArrayList<HelpLogTypeBean>();

	public static ArrayList<HelpLogTypeBean> getHelpLogTypeBeans() {
		return helpLogTypeBeans;
	}

	public static void setHelpLogTypeBeans(ArrayList<HelpLogTypeBean> beans) {
		helpLogTypeBeans = beans;
	}
}
