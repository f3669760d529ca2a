/*
 * Insert result from Index4phonetic: loc, and whether to insert there or merge.
 */
package com.cyvonia.fp.android.phone.check.index;

public class PhoneticInsertSign {
	int loc;
	boolean isInsert;

	public PhoneticInsertSign(int loc, boolean isInsert) {
		super();
		this.loc = loc;
		this.isInsert = isInsert;
	}
}
