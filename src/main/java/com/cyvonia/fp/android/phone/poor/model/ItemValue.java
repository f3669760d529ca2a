/*
 * Serializable holder for one entered value, with a slot for each kind: text, integer, decimal, a
 * date as a long, selected BaseDataValue options, selected BaseDataBean entries and option codes.
 * Each one-argument constructor fills a single slot and leaves the others at 0 or null, and
 * nothing records which slot is meant to be read.
 */
package com.cyvonia.fp.android.phone.poor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 输入框（仅供当前使用）
 */
public class ItemValue implements Serializable {
    // 多选使用
    private ArrayList<BaseDataValue> optionValues;
    /**
     * No constructor sets this or optionCodes; they are filled only through their setters.
     */
    private ArrayList<BaseDataBean> selectedDatas;
    private String strValue;
    private int intValue;
    private double decimal;
    private long date;
    private ArrayList<String> optionCodes;

    public ItemValue() {

    }

    /**
     * Overloads resolve by argument type: new ItemValue(5) sets intValue, new ItemValue(5L) sets
     * date and new ItemValue(5.0) sets decimal, so a date passed as an int ends up in intValue. A
     * bare null argument matches both the String and the list constructors and needs a cast.
     */
    public ItemValue(int intValue) {
        this.intValue = intValue;
    }

    public ItemValue(long date) {
        this.date = date;
    }

    public ItemValue(double decimal) {
        this.decimal = decimal;
    }

    public ItemValue(String strValue) {
        this.strValue = strValue;
    }

    public ItemValue(ArrayList<BaseDataValue> optionValues) {
        this.optionValues = optionValues;
    }


    public ArrayList<BaseDataBean> getSelectedDatas() {
        return selectedDatas;
    }

    public void setSelectedDatas(ArrayList<BaseDataBean> selectedDatas) {
        this.selectedDatas = selectedDatas;
    }

    public ArrayList<BaseDataValue> getOptionValues() {
        return optionValues;
    }

    public void setOptionValues(ArrayList<BaseDataValue> optionValues) {
        this.optionValues = optionValues;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public ArrayList<String> getOptionCodes() {
        return optionCodes;
    }

    public void setOptionCodes(ArrayList<String> optionCodes) {
        this.optionCodes = optionCodes;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public double getDecimal() {
        return decimal;
    }

    public void setDecimal(double decimal) {
        this.decimal = decimal;
    }
}
