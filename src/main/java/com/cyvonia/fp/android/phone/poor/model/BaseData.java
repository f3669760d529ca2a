/*
 * Serializable holder that pairs a numeric id with a list of BaseDataOption entries and a flag
 * saying whether that list forms a tree; it only stores what the setters give it, so options stays
 * null until set.
 */
package com.cyvonia.fp.android.phone.poor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseData implements Serializable {
    private int id;
    private boolean isTree;
    private ArrayList<BaseDataOption> options;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<BaseDataOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<BaseDataOption> options) {
        this.options = options;
    }

    public boolean isTree() {
        return isTree;
    }

    public void setTree(boolean tree) {
        isTree = tree;
    }
}
