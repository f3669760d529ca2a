package com.cyvonia.fp.android.phone.home.util;

import com.cyvonia.fp.android.phone.home.bean.PovertyReduce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts chart rows in place, the largest first.
 */
public class SortUtil {

	private static final Comparator<HashMap<String, Object>> BY_VALUE = new Comparator<HashMap<String, Object>>() {
		@Override
		public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
			return Double.compare(((Number) b.get("value")).doubleValue(), ((Number) a.get("value")).doubleValue());
		}
	};

	/** Rows whose "value" is an Integer. */
	public static void sortInt(ArrayList<HashMap<String, Object>> rows) {
		Collections.sort(rows, BY_VALUE);
	}

	/** Rows whose "value" is a Double. */
	public static void sortDouble(ArrayList<HashMap<String, Object>> rows) {
		Collections.sort(rows, BY_VALUE);
	}

	/** By the actual count. */
	public static void sortActual(ArrayList<PovertyReduce> rows) {
		Collections.sort(rows, new Comparator<PovertyReduce>() {
			@Override
			public int compare(PovertyReduce a, PovertyReduce b) {
				return Integer.compare(b.getActualCountFamily(), a.getActualCountFamily());
			}
		});
	}
}
