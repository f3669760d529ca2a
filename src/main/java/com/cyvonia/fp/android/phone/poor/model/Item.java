/*
 * Serializable description of one input item: an id, a display name, an integer input type, a hint
 * and a required flag, plus the ItemRule that constrains input and the ItemValue holding the
 * current entry. The constructors fill progressively more fields and leave the rest at Java
 * defaults, and setters change any field afterwards without checks.
 */
package com.cyvonia.fp.android.phone.poor.model;

import java.io.Serializable;

public class Item implements Serializable {
    // id 唯一
    private String id;
    // 名称
    private String name;
    // 输入类型
    private int inputType;
    // 输入数据类型
    private ItemRule rule;
    // 数据值
    private ItemValue value;
    // 提示
    private String hint;
    // 必填项
    private boolean notNull;

    /**
     * Editing is allowed unless this is set true; the explicit false matches the default.
     */
    private boolean isEditDisable = false;

    public Item() {

    }

    /**
     * Sets only id and value; name, rule and hint stay null, inputType is 0 and notNull is false.
     */
    public Item(String id,ItemValue value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Leaves notNull false and hint null, so an item built this way stays optional until
     * setNotNull(true) is called.
     */
    public Item(String id,String name, int inputType, ItemValue value, ItemRule rule) {
        this.id= id;
        this.name = name;
        this.inputType = inputType;
        this.value = value;
        this.rule = rule;
    }

    public Item(String id, String name, int inputType, ItemValue value, ItemRule rule, boolean notNull, String hint) {
        this.id= id;
        this.name = name;
        this.inputType = inputType;
        this.value = value;
        this.rule = rule;
        this.notNull = notNull;
        this.hint = hint;
    }

    public boolean isEditDisable() {
        return isEditDisable;
    }

    public void setEditDisable(boolean editDisable) {
        isEditDisable = editDisable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public ItemRule getRule() {
        return rule;
    }

    public void setRule(ItemRule rule) {
        this.rule = rule;
    }

    public ItemValue getValue() {
        return value;
    }

    public void setValue(ItemValue value) {
        this.value = value;
    }
}
