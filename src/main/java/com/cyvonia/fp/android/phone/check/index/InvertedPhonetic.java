/*
 * Pairs one pinyin spelling with the position entries filed under it; Index4phonetic reads and
 * extends the package-private fields directly.
 */
package com.cyvonia.fp.android.phone.check.index;

import java.util.ArrayList;

public class InvertedPhonetic {
    ArrayList<InvertedIndex> index;

    public String getSpell() {
        return spell;
    }

    String spell;

    public ArrayList<InvertedIndex> getIndex() {
        return index;
    }

    public InvertedPhonetic(String spell,InvertedIndex indexItem) {
        super();
        this.spell = spell;
        index = new ArrayList<InvertedIndex>();
        index.add(indexItem);
    }

    public InvertedPhonetic(String spell, ArrayList<InvertedIndex> indexList) {
        super();
        this.spell = spell;
        // The given list is stored, not copied, so Index4phonetic.put merging later entries into
        // this spelling also changes the caller's list.
        this.index = indexList;
    }


    public InvertedPhonetic(String spell, int loc, int index){
    	InvertedIndex item = new InvertedIndex(loc, index);
        this.spell = spell;
        this.index = new ArrayList<InvertedIndex>();
        this.index.add(item);
    }

}
