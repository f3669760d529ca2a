/*
 * Keeps a pinyin inverted index as a table of InvertedPhonetic entries sorted by spell and answers
 * prefix searches on it. put finds the lower-bound slot by binary search, then either inserts a
 * new spelling there or appends its entries to the equal one. find gathers the entries of
 * spellings in the range from the query up to the query followed by "z". findByMultiPhonetic
 * chains one such search per syllable and keeps only matches whose syllables sit at consecutive
 * locs under the same index.
 */
package com.cyvonia.fp.android.phone.check.index;

import java.util.ArrayList;
import java.util.HashMap;

public class Index4phonetic {
	/**
	 * 拼接在拼音后，用于查找以该拼音开头的范围上限
	 */
	private final static String HighChar = "z";
	/**
	 * Must stay sorted ascending by spell, since similarLoc's binary searches rely on it; put
	 * inserts only at the lower-bound slot to keep it so.
	 */
	private ArrayList<InvertedPhonetic> table;

	/**
	 * strps needs at least one element, since strps[0] is read unchecked. Each per-syllable search
	 * keeps up to two entries per index, and the final pass leaves one per index.
	 */
	public ArrayList<InvertedIndex> findByMultiPhonetic(String[] strps)
			throws NullStringException {
		ArrayList<InvertedIndex> list = null;
		ArrayList<InvertedIndex> other = null;
		int length = strps.length;
		list = find(strps[0], false);
		for (int i = 1; i < length; i++) {
			if (list == null) {
				list = null;
				break;
			} else if (list.size() == 0) {
				break;
			}
			other = find(strps[i], false);
			if (other == null) {
				list = null;
				break;
			}
			merge(list, other, i);
		}

		list = Index4Str.uniqInvertedIndex(list, true);
		return list;
	}

	/**
	 * 取交集：cache中只保留在result中存在index相同且loc恰好相差distance的元素
	 *
	 * @param cache
	 * @param result
	 * @param distance
	 *
	 */
	private void merge(ArrayList<InvertedIndex> cache,
			ArrayList<InvertedIndex> result, int distance) {
		boolean remove = true;
		// Result entries are keyed by index and loc, so a syllable repeated in one name keeps
		// each of its places.
		HashMap<String, InvertedIndex> othermap = new HashMap<String, InvertedIndex>();
		try {
			for (int i = 0; i < result.size(); i++) {
				InvertedIndex o = result.get(i);
				othermap.put(o.index + ":" + o.loc, o);
			}
		} catch (Throwable e) {
			// If building the lookup fails, the map stays empty and the loop below then removes
			// every cache entry.
			othermap = new HashMap<String, InvertedIndex>();
		}
		for (int i = 0; i < cache.size(); i++) {
			remove = true;
			InvertedIndex f = cache.get(i);
			if (othermap.containsKey(f.index + ":" + (f.loc + distance))) {
				remove = false;
			}
			if (remove) {
				cache.remove(i);
				--i;
			}
		}
	}

	public ArrayList<InvertedIndex> find(String spell, boolean isSingle)
			throws NullStringException {
		int indexmark[] = null;
		ArrayList<InvertedIndex> list = null;
		if (spell == null || spell.length() == 0) {
			throw new NullStringException();
		}
		indexmark = similar(spell);
		if (indexmark == null) {
			return null;
		}
		// similarLoc can return the table size as the upper bound, so it is clamped to the last
		// slot. A lower bound of -1 means the first spelling already sorts above the query, and it
		// becomes 0.
		if (indexmark[1] == table.size()) {
			indexmark[1] = table.size() - 1;
		}
		if (indexmark[0] == -1) {
			indexmark[0] = 0;
		}
		// Entries are copied into a new list, so merge can remove from it without touching the
		// table; any failure gives an empty list, which uniqInvertedIndex turns into null.
		list = new ArrayList<InvertedIndex>();
		try {
			for (int i = indexmark[0]; i <= indexmark[1] && i > -1; i++) {
				list.addAll(table.get(i).getIndex());
			}
		} catch (Throwable e) {
			list = new ArrayList<InvertedIndex>();
		}
		list = Index4Str.uniqInvertedIndex(list, isSingle);
		return list;
	}

	/**
	 * 按二分查找得到的位置插入，拼音已存在时合并索引列表
	 *
	 * @param inv
	 */
	public void put(InvertedPhonetic inv) {
		PhoneticInsertSign insertSign = null;
		// If the search fails, the spelling is dropped silently; insert failures are swallowed
		// too.
		try {
			insertSign = getInsertLocation(inv);
		} catch (Exception e) {
			return;
		}
		try {
			if (insertSign.isInsert) {
				table.add(insertSign.loc, inv);
			} else {
				table.get(insertSign.loc).index.addAll(inv.index);
			}
		} catch (Throwable e) {
		}
	}

	private int same(InvertedPhonetic inv) {
		int l = 0;
		int h = table.size() - 1;
		int i = 0;
		String spell = inv.spell;
		while (l <= h) {
			int compare;
			i = (l + h) / 2;
			compare = spell.compareTo(table.get(i).spell);
			if (compare < 0) {
				h = i - 1;
			} else if (compare > 0) {
				l = i + 1;
			} else {
				return i;
			}
		}
		return -1;// 代表不存在
	}

	private PhoneticInsertSign getInsertLocation(InvertedPhonetic inv)
			throws Exception {
		PhoneticInsertSign insertSign = null;
		String spell = inv.spell;
		int tmpLoc = similarLoc(spell, true);
		if (tmpLoc == -1) {
			insertSign = new PhoneticInsertSign(0, true);
		} else if (tmpLoc != table.size()
				&& table.get(tmpLoc).spell.compareTo(spell) == 0) {//存在相同拼音
			if (table.get(tmpLoc).spell.compareTo(spell) != 0) {
				throw new Exception("binary search error");
			}
			insertSign = new PhoneticInsertSign(tmpLoc, false);
		} else {
			insertSign = new PhoneticInsertSign(tmpLoc, true);
		}

		return insertSign;
	}

	/**
	 * Returns the inclusive slot range of matching spellings, or null when it is empty. With [li,
	 * lin, ling, liu] and "lio", the start is 3 (liu) and the end is 2 (ling).
	 */
	@SuppressWarnings("unused")
	private int[] similar(String spell) {
		int start_index, stop_index;
		start_index = similarLoc(spell, true);
		stop_index = similarLoc(spell, false);
		if (start_index > stop_index)
			return null;
		return new int[] { start_index, stop_index };
	}

	/**
	 * 用于返回第一个和最后一个匹配拼音的索引位置
	 *
	 * @param s
	 * @param low
	 *            为真代表查询下限，为假代表查询上限
	 * @return
	 *
	 */
	private int similarLoc(String s, boolean low) {
		int l = 0;
		int h;
		int mark_l = -1;// 代表比mark_l小
		int mark_h;// 代表等于或比mark_h大
		int i = 0;
		String spell = s;
		// For the upper bound the query gets "z" appended, so "lin" is compared as "linz" and
		// "ling" still counts as below it.
		if (!low)
			spell += HighChar;
		h = table.size() - 1;
		if (table.size() == 0 || table.get(0).spell.compareTo(spell) > 0) {
			return -1;
		}
		if (table.get(h).spell.compareTo(spell) < 0) {
			mark_h = h + 1;// 超过范围
		} else {
			mark_h = h + 1;
			// Slots up to mark_l compare below spell and slots from mark_h on compare at or above
			// it. When the gap closes, mark_h is the first slot not below spell and mark_l the
			// last one below it.
			while ((mark_h - mark_l) > 1) {
				int compare;
				i = (l + h) / 2;
				compare = spell.compareTo(table.get(i).spell);
				if (compare <= 0) {
					mark_h = i;
					h = i - 1;
				} else if (compare > 0) {
					mark_l = i;
					l = i + 1;
				}
			}
			if (!low)
				mark_h = mark_l;
		}
		return mark_h;
	}

	public Index4phonetic() {
		table = new ArrayList<InvertedPhonetic>();
	}

	public void clear() {
		if (table != null) {
			for (InvertedPhonetic phonetic : table) {
				phonetic = null;
			}
			table.clear();
		}
	}
}
