package com.cyvonia.fp.android.phone.check.index;

/**
 * One occurrence: the record at index holds the character or syllable at position loc.
 */
public class InvertedIndex {
	int loc;
	int index;

	public InvertedIndex(int loc, int index) {
		this.loc = loc;
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public int getLoc() {
		return loc;
	}
}
