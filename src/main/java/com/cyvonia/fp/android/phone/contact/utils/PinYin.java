package com.cyvonia.fp.android.phone.contact.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Chinese text to pinyin.
 */
public class PinYin {

	/**
	 * The pinyin of each character, lower case without tones, separated by spaces; a character
	 * that has no pinyin stands for itself. Null gives "".
	 */
	public static String transform(String text) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		for (char c : text.toCharArray()) {
			String[] spells = null;
			try {
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				spells = null;
			}
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(spells != null && spells.length > 0 ? spells[0] : String.valueOf(c).toLowerCase());
		}
		return sb.toString();
	}
}
