package com.cyvonia.fp.android.phone.contact.utils;

/**
 * Search keys from the syllables PinYin.transform gives.
 */
public class SearchUtil {

	/**
	 * The first letter of each syllable: "zhang san" gives "zs".
	 */
	public static String getSimpleSpell(String phonetic) {
		StringBuilder sb = new StringBuilder();
		for (String syllable : phonetic.trim().split("\\s+")) {
			if (syllable.length() > 0) {
				sb.append(syllable.charAt(0));
			}
		}
		return sb.toString();
	}

	/**
	 * The syllables joined: "zhang san" gives "zhangsan".
	 */
	public static String getWholeSpell(String phonetic) {
		return phonetic.replaceAll("\\s+", "");
	}
}
