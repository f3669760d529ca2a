/*
 * Unit-tests the character index and the pinyin-syllable index directly, without Robolectric or
 * the app. Each record r is indexed by every character or syllable together with its position loc.
 * records() reduces a find result to sorted record numbers so the tests can compare plain lists.
 */
package com.cyvonia.fp.android.phone.check.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class IndexTest {
	private static final String[] NAMES = {"张三", "李四", "张小三", "王张"};
	private static final String[][] SPELLS = {{"zhang", "san"}, {"li", "si"}, {"zhang", "xiao", "san"}, {"wang", "zhang"}};

	/**
	 * A null result becomes an empty list here, so the tests that need to tell null apart call
	 * find directly.
	 */
	private static List<Integer> records(ArrayList<InvertedIndex> found) {
		List<Integer> list = new ArrayList<>();
		if (found != null) {
			found.forEach(i -> list.add(i.getIndex()));
			list.sort(null);
		}
		return list;
	}

	@Test
	public void findsByCharacters() throws Exception {
		Index4Str index = new Index4Str();
		for (int r = 0; r < NAMES.length; r++) {
			for (int loc = 0; loc < NAMES[r].length(); loc++) {
				index.put(NAMES[r].charAt(loc), new InvertedIndex(loc, r));
			}
		}
		// A multi-character query needs the characters next to each other and in order. Record 2
		// has another character between the two, so only record 0 matches; the reversed query
		// gives null.
		assertEquals(List.of(0, 2, 3), records(index.find("张")));
		assertEquals(List.of(0), records(index.find("张三")));
		assertEquals(List.of(2), records(index.find("小三")));
		assertNull(index.find("三张"));
		assertNull(index.find("赵"));
	}

	/**
	 * An empty query throws NullStringException instead of returning an empty result.
	 */
	@Test(expected = NullStringException.class)
	public void emptyQueryIsRefused() throws Exception {
		new Index4Str().find("");
	}

	@Test
	public void findsByPinyinSyllables() throws Exception {
		Index4phonetic index = new Index4phonetic();
		for (int r = 0; r < SPELLS.length; r++) {
			for (int loc = 0; loc < SPELLS[r].length; loc++) {
				index.put(new InvertedPhonetic(SPELLS[r][loc], loc, r));
			}
		}
		// With true, find matches syllable prefixes: "s" hits records 0 and 2 through one syllable
		// and record 1 through another.
		assertEquals(List.of(0, 2, 3), records(index.find("zh", true)));
		assertEquals(List.of(0, 1, 2), records(index.find("s", true)));
		// findByMultiPhonetic matches prefixes of consecutive syllables in order. ["w","zh"] finds
		// only record 3, and ["li","san"] finds no record.
		assertEquals(List.of(0), records(index.findByMultiPhonetic(new String[] {"zh", "s"})));
		assertEquals(List.of(2), records(index.findByMultiPhonetic(new String[] {"zhang", "x", "san"})));
		assertEquals(List.of(3), records(index.findByMultiPhonetic(new String[] {"w", "zh"})));
		assertNull(index.find("q", true));
		assertEquals(List.of(), records(index.findByMultiPhonetic(new String[] {"li", "san"})));
	}
}
