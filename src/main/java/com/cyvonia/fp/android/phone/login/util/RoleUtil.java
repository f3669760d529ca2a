package com.cyvonia.fp.android.phone.login.util;

public class RoleUtil {

	/**
	 * Whether bit pos of flags is set.
	 */
	public static boolean isRole(long flags, int pos) {
		return ((flags >> pos) & 1L) == 1L;
	}
}
