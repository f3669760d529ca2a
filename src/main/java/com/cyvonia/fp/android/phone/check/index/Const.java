/*
 * Search-mode codes; Index4Str stores one, but its lookup ignores it.
 */
package com.cyvonia.fp.android.phone.check.index;

public class Const {
	/**
	 * 一字一字截取查找
	 */
	public static final int FIND_CHAR_BY_CHAR = 0;
	/**
	 * 以任意字进行查找
	 */
	public static final int FIND_ANY_CHAR = 1;
}
