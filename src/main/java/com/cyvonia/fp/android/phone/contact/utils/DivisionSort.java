/*
 * Orders divisions in place by comparing their codes as strings, so the order is lexicographic and
 * "100" sorts before "20".
 */
package com.cyvonia.fp.android.phone.contact.utils;

import com.cyvonia.fp.android.phone.division.bean.AdmDivision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DivisionSort {

	/** Sorts divisions in place by their codes. */
	public static void sort(ArrayList<AdmDivision> divisions) {
		Collections.sort(divisions, new Comparator<AdmDivision>() {
			@Override
			public int compare(AdmDivision a, AdmDivision b) {
				// String.valueOf turns a null code into "null", so the comparison does not throw.
				return String.valueOf(a.getCode()).compareTo(String.valueOf(b.getCode()));
			}
		});
	}
}
