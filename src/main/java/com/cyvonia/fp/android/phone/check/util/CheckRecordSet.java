package com.cyvonia.fp.android.phone.check.util;

import com.cyvonia.fp.android.phone.check.bean.CheckList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CheckRecordSet {

	/**
	 * Sorts the records in place, newest first; records of the same time by checker name.
	 */
	public static void sort(ArrayList<CheckList> list) {
		Collections.sort(list, new Comparator<CheckList>() {
			@Override
			public int compare(CheckList a, CheckList b) {
				int byTime = Long.compare(b.getCheckTime(), a.getCheckTime());
				return byTime != 0 ? byTime : String.valueOf(a.getCheckName()).compareTo(String.valueOf(b.getCheckName()));
			}
		});
	}
}
