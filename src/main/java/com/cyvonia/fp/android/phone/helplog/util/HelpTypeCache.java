/*
 * Keeps the measure types in two static structures, the list of roots and a map by code.
 * buildHelpType links a flat list into trees, and buildHelpTypeMap flattens trees into a map.
 * Callers store the results with the setters, so getHelpTypeMap and clearCost see only what was
 * last set.
 */
package com.cyvonia.fp.android.phone.helplog.util;

import com.cyvonia.fp.android.phone.helplog.bean.HelpTypeBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The measure-type tree the start loads: its roots, and every type by code.
 */
public class HelpTypeCache {
	private static ArrayList<HelpTypeBean> helpTypeBeans = new ArrayList<HelpTypeBean>();
	private static HashMap<String, HelpTypeBean> helpTypeMap = new HashMap<String, HelpTypeBean>();

	public static ArrayList<HelpTypeBean> getHelpTypeBeans() {
		return helpTypeBeans;
	}

	public static void setHelpTypeBeans(ArrayList<HelpTypeBean> beans) {
		helpTypeBeans = beans;
	}

	public static HashMap<String, HelpTypeBean> getHelpTypeMap() {
		return helpTypeMap;
	}

	public static void setHelpTypeMap(HashMap<String, HelpTypeBean> map) {
		helpTypeMap = map;
	}

	/** Links each type to its parent and returns the roots. */
	public static ArrayList<HelpTypeBean> buildHelpType(ArrayList<HelpTypeBean> flat) {
		HashMap<String, HelpTypeBean> byCode = new HashMap<String, HelpTypeBean>();
		for (HelpTypeBean bean : flat) {
			// With duplicate codes, the later type wins as the parent that children link to.
			byCode.put(bean.code, bean);
		}
		ArrayList<HelpTypeBean> roots = new ArrayList<HelpTypeBean>();
		for (HelpTypeBean bean : flat) {
			// A type whose parent code is null or absent from the list becomes a root.
			HelpTypeBean parent = bean.parentcode == null ? null : byCode.get(bean.parentcode);
			bean.parent = parent;
			if (parent == null) {
				roots.add(bean);
			} else if (!parent.childTypes.contains(bean)) {
				parent.childTypes.add(bean);
			}
		}
		return roots;
	}

	/** Every type of the trees by code. */
	public static HashMap<String, HelpTypeBean> buildHelpTypeMap(ArrayList<HelpTypeBean> roots) {
		HashMap<String, HelpTypeBean> map = new HashMap<String, HelpTypeBean>();
		ArrayList<HelpTypeBean> todo = new ArrayList<HelpTypeBean>(roots);
		while (!todo.isEmpty()) {
			// Taking from the front visits roots first and then each level below. A later type
			// with an existing code overwrites the earlier map entry.
			HelpTypeBean bean = todo.remove(0);
			map.put(bean.code, bean);
			todo.addAll(bean.childTypes);
		}
		return map;
	}

	/** Forgets the costs typed into the types. */
	public static void clearCost() {
		// Only types in the map are cleared, so types never stored through setHelpTypeMap keep
		// their cost.
		for (HelpTypeBean bean : helpTypeMap.values()) {
			bean.cost = null;
		}
	}
}
