/*
 * Serializable set of input constraints for an item: a base-data id, a mode, text length and line
 * limits, a numeric range, decimal places and a decimal limit, separator display, a date type, a
 * regular expression, default text, a hint and a page title. It only stores these values; no
 * method enforces them or checks that a minimum stays below its maximum. Fields that are never set
 * keep Java defaults, so an unset maxLength or maxValue reads as 0 and callers must decide what 0
 * means.
 */
package com.cyvonia.fp.android.phone.poor.model;

import java.io.Serializable;

/**
 * 输入框（仅供当前使用）
 */
public class ItemRule implements Serializable {
    // 基础数据枚举
    private int baseDataId;
    // 模式
    private int model;
    // 最大长度
    private int maxLength;
    // 最小长度
    private int minLength;
    // 最大行数（文本）
    private int maxLine;
    // 提示
    private String hint;
    // 默认值
    private String strDefault;
    // 小数位数
    private int decimalPlaces;
    // 最大值
    private double maxValue;
    // 最小值

    private double minValue;
    // 小数最大值
    private int decimalMax;
    // 是否显示千分位分隔符
    private boolean isShowSeparator;
    // 日期类型
    private int dateType;
    // 正则表达式
    private String regularExpression;
    // 标题
    private String pageTitle;

    public ItemRule() {

    }

    /**
     * Sets only baseDataId; every length, range and decimal limit stays 0 and every string stays
     * null.
     */
    public ItemRule(int baseDataId) {
        this.baseDataId = baseDataId;
    }

    /**
     * new ItemRule(2, 9, true) gives decimalPlaces 2, decimalMax 9 and separators shown, while
     * maxValue and minValue stay 0.0.
     */
    public ItemRule(int decimalPlaces, int decimalMax, boolean isShowSeparator) {
        this.decimalPlaces = decimalPlaces;
        this.decimalMax = decimalMax;
        this.isShowSeparator = isShowSeparator;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    /**
     * An int argument picks this overload and is widened to double, so setMinValue(5) stores 5.0;
     * setMinValue(5.5) goes to the double overload, and both write the same field.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public boolean isShowSeparator() {
        return isShowSeparator;
    }

    public void setShowSeparator(boolean showSeparator) {
        isShowSeparator = showSeparator;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }


    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getStrDefault() {
        return strDefault;
    }

    public void setStrDefault(String strDefault) {
        this.strDefault = strDefault;
    }

    public int getBaseDataId() {
        return baseDataId;
    }

    public void setBaseDataId(int baseDataId) {
        this.baseDataId = baseDataId;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getDecimalMax() {
        return decimalMax;
    }

    public void setDecimalMax(int decimalMax) {
        this.decimalMax = decimalMax;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }
}
