/*
 * Builds a character-level inverted index: put files each position entry under its single
 * character. find returns one entry per index value at which the query's characters sit at
 * consecutive locs. A one-character query uses a copy of that character's list. A longer query
 * starts from the first character's copy and, for each later character, drops entries that lack a
 * match exactly that many locs further on under the same index. uniqInvertedIndex, also used by
 * Index4phonetic, reduces the survivors to one entry per index.
 */
package com.cyvonia.fp.android.phone.check.index;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * 用哈希实现的汉字倒排索引，键为单个字符，值为该字符出现位置的列表。
 *
 */
public class Index4Str implements IIndex {
	/**
	 * 字符到倒排索引列表的映射
	 */
	private HashMap<String, ArrayList<InvertedIndex>> map = new HashMap<String, ArrayList<InvertedIndex>>();
	/**
	 * Passed to find(String, int), which does not read it.
	 */
	private int findType = Const.FIND_ANY_CHAR;

	/**
	 * 查询单个字
	 *
	 * @param c
	 * @return 索引列表的副本，不存在时为null
	 *
	 */
	private ArrayList<InvertedIndex> findByChar(char c) {
		String s = String.valueOf(c);
		// The copy matters: merge removes from the list it is given, and without clone those
		// removals would delete entries from the stored index.
		return map.containsKey(s) ? (ArrayList<InvertedIndex>) map.get(s)
				.clone() : null;
	}

	/**
	 * 去重
	 *
	 * @param map
	 * @param isSingle
	 *            为true则将InvertedIndex中的index字段值唯一化，
	 *            为false时index重复的元素每个index还可再保留一个
	 * @return 列表为null或为空时返回null
	 *
	 */
	public static ArrayList<InvertedIndex> uniqInvertedIndex(
			ArrayList<InvertedIndex> map, boolean isSingle) {
		// Keeps the first entry for each index, preserving order; when isSingle is false, one more
		// entry per index is kept. Entries with indexes [3, 3, 3, 7] yield [3, 7] when single and
		// [3, 3, 7] otherwise.
		Set<Integer> set = new HashSet<Integer>();
		ArrayList<InvertedIndex> newList = null;
		HashMap<Integer, Integer> mapIndexLoc = new HashMap<Integer, Integer>();
		if (map != null && map.size() != 0) {
			newList = new ArrayList<InvertedIndex>();
			for (Iterator<InvertedIndex> iter = map.iterator(); iter.hasNext();) {
				InvertedIndex element = iter.next();
				if (set.add(element.getIndex())) {
					newList.add(element);
				} else if (!isSingle
						&& !mapIndexLoc.containsKey(element.getIndex())) {
					newList.add(element);
					mapIndexLoc.put(element.getIndex(), element.getLoc());
				}
			}
		}
		return newList;
	}

	/**
	 * 多字查询，逐字查询并与前面的结果取交集，
	 * 只保留各字在同一index中依次相邻出现的结果
	 *
	 * @param s
	 * @return
	 *
	 */
	private ArrayList<InvertedIndex> findByMultiChar(String s) {
		int length = s.length();
		ArrayList<InvertedIndex> list = null;
		list = findByChar(s.charAt(0));
		// An empty list stops the loop and is returned empty, while a later character absent from
		// the index turns the whole result into null.
		for (int i = 1; i < length; i++) {
			if (list == null) {
				list = null;
				break;
			} else if (list.size() == 0) {
				break;
			}
			ArrayList<InvertedIndex> other = findByChar(s.charAt(i));
			if (other == null) {
				list = null;
				break;
			}
			// Distance i: for "ab" put as a at loc 0 and b at loc 1 under index 5, the a entry
			// survives because 0 == 1 - 1.
			merge(list, other, i);
		}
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
		for (int i = 0; i < cache.size(); i++) {
			remove = true;
			InvertedIndex f = cache.get(i);
			for (int j = 0; j < result.size(); j++) {
				InvertedIndex o = result.get(j);
				if (f.index == o.index && f.loc == o.loc - distance) {
					remove = false;
					break;
				}
			}
			if (remove) {
				// Stepping i back revisits the element that shifted into this slot after the
				// removal.
				cache.remove(i);
				--i;
			}
		}
	}

	/**
	 * 查询指定字符串，查找类型参数目前未使用
	 *
	 * @param s
	 * @param findType
	 * @return
	 *
	 */
	private ArrayList<InvertedIndex> find(String s, int findType)
			throws NullStringException {
		ArrayList<InvertedIndex> list = null;
		// Null or empty queries raise NullStringException, while null stays the result for no
		// match.
		if (s == null || s.length() == 0) {
			throw new NullStringException();
		}
		if (s.length() == 1) {
			list = findByChar(s.charAt(0));
			list = uniqInvertedIndex(list, true);
		} else {
			list = findByMultiChar(s);
			list = uniqInvertedIndex(list, true);
		}
		return list;
	}

	/**
	 * 查询指定字符串在map中的索引列表，目前以默认方式查询
	 *
	 * @param s
	 * @return
	 * @throws NullStringException
	 *
	 */
	public ArrayList<InvertedIndex> find(String s) throws NullStringException {
		return find(s, findType);
	}

	/**
	 * 存入
	 *
	 * @param c
	 * @param inv
	 *
	 */
	public void put(char c, InvertedIndex inv) {
		String s = String.valueOf(c);
		if (map.containsKey(s)) {
			ArrayList<InvertedIndex> arrayList = map.get(s);
			arrayList.add(inv);
		} else {
			ArrayList<InvertedIndex> arrayList = new ArrayList<InvertedIndex>();
			arrayList.add(inv);
			map.put(s, arrayList);
		}
	}

	public void clear() {
		if (map != null) {
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				ArrayList<InvertedIndex> list = map.get(key);
				if (list != null) {
					for (InvertedIndex index : list) {
						index = null;
					}
					list.clear();
				}
			}
			map.clear();
		}
	}
}
