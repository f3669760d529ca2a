/*
 * Serializable model of one indicator in the poverty-relief indicator system, bundling its item
 * definitions, the family members' item values, corrections held for later saving, and household
 * header fields such as leader, help count and family size. Flags mark it as an income,
 * base-information or family-member indicator, and subArr lets indicators nest into a tree of the
 * same type. Every field is plain state set from outside: no method checks values, keeps items and
 * itemsMap in step, or fills any collection, so each collection is null until its setter runs.
 * Getters return the stored objects themselves, so a caller that changes a returned list or map
 * changes this indicator.
 */
package com.cyvonia.fp.android.phone.poor.model;

import com.cyvonia.fp.android.phone.base.transfer.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 精准扶贫指标体系类，包括指标体系构造及数据存储
 */
public class Indicator implements Serializable {
    // id（指标体系唯一标识）
    private String id;
    // 指标名称
    private String name;
    // 各指标内各项
    private ArrayList<Item> items;
    // 家庭成员及其各项指标内各项值
    private ArrayList<FamilyMember> familyMembers;
    // 需稍后保存的修正数据
    private HashMap<String, ItemValue> changes;
    /**
     * Item lookup keyed by String, held apart from items; putting an Item into one does not add it
     * to the other.
     */
    private HashMap<String, Item> itemsMap;
    /**
     * Integer input types keyed by String, assigned only through setInputTypeMap.
     */
    private HashMap<String, Integer> inputTypeMap;
    /**
     * Strings kept apart from familyMembers; no code in this class links the two lists.
     */
    private ArrayList<String> delFammilyMembers;
    // 是否是收入指标
    private boolean isIncome;
    // 单位
    private String unit;

    // 是否是基础信息
    private boolean isBase;
    // 是否是家庭成员指标
    private boolean isFamilyMember;
    // 户主指标
    private String leaderName;
    /**
     * Paired with leaderName under the leader heading; both are free strings with no format check.
     */
    private String leaderIdcard;
    // 帮扶人数
    private int helpCount;

    // 基本信息中数据
    // 人口数
    private int familyNumber;

    /**
     * Child indicators of this same class, so the structure can nest to any depth, and serializing
     * an indicator also writes its whole subtree.
     */
    private ArrayList<Indicator> subArr;

    public ArrayList<Indicator> getSubArr() {
        return subArr;
    }

    public void setSubArr(ArrayList<Indicator> subArr) {
        this.subArr = subArr;
    }

    public boolean isIncome() {
        return isIncome;
    }

    public void setIncome(boolean income) {
        isIncome = income;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

//    选取户主照片ID
    private String faceId;
    //    压缩好的户主照片信息
    private ArrayList<FileBean> facePicCompressData;

    //    扶贫状态
    private int poorState;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public ArrayList<String> getDelFammilyMembers() {
        return delFammilyMembers;
    }

    public void setDelFammilyMembers(ArrayList<String> delFammilyMembers) {
        this.delFammilyMembers = delFammilyMembers;
    }

    public ArrayList<FileBean> getFacePicCompressData() {
        return facePicCompressData;
    }

    public void setFacePicCompressData(ArrayList<FileBean> facePicCompressData) {
        this.facePicCompressData = facePicCompressData;
    }

    public HashMap<String, Item> getItemsMap() {
        return itemsMap;
    }

    public void setItemsMap(HashMap<String, Item> itemsMap) {
        this.itemsMap = itemsMap;
    }

    public String getLeaderIdcard() {
        return leaderIdcard;
    }

    public void setLeaderIdcard(String leaderIdcard) {
        this.leaderIdcard = leaderIdcard;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public int getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(int familyNumber) {
        this.familyNumber = familyNumber;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(int helpCount) {
        this.helpCount = helpCount;
    }

    public int getPoorState() {
        return poorState;
    }

    public void setPoorState(int poorState) {
        this.poorState = poorState;
    }

    public boolean isBase() {
        return isBase;
    }

    public void setBase(boolean base) {
        isBase = base;
    }

    public boolean isFamilyMember() {
        return isFamilyMember;
    }

    public void setFamilyMember(boolean familyMember) {
        isFamilyMember = familyMember;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String, Integer> getInputTypeMap() {
        return inputTypeMap;
    }

    public void setInputTypeMap(HashMap<String, Integer> inputTypeMap) {
        this.inputTypeMap = inputTypeMap;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public ArrayList<FamilyMember> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(ArrayList<FamilyMember> familyMembers) {
        this.familyMembers = familyMembers;
    }

    public HashMap<String, ItemValue> getChanges() {
        return changes;
    }

    public void setChanges(HashMap<String, ItemValue> changes) {
        this.changes = changes;
    }
}
