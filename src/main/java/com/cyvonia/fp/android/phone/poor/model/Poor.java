/*
 * Serializable record for a poor person or household head, holding identity, household and address
 * fields, help and expected-exit data, and flags for selection, deletion and editing. Its pinyin
 * fields come from PinYin.transform applied to name, and SearchUtil then derives the whole and
 * simple spellings from that result. The two spelling getters recompute from the current name on
 * every call, while getPhonetic only returns what was last stored, so the order of calls decides
 * which values are current.
 */
package com.cyvonia.fp.android.phone.poor.model;

import com.cyvonia.fp.android.phone.contact.utils.PinYin;
import com.cyvonia.fp.android.phone.contact.utils.SearchUtil;

import java.io.Serializable;

/**
 * 贫困人口或者户主的基础数据类
 */
public class Poor implements Serializable {
    // 姓名
    private String name;
    // 全拼
    private String wholeSpell;
    // 简拼
    private String simpleSpell;
    // 拼音
    private String phonetic;
    // 证件号码
    private String numner;
    // 户主编码
    private String code;
    // 户人数
    private int familyNumber = 0;
    // 详细地址
    private String address;
    // 数据唯一id
    private String poorId;
    // 人脸照片id
    private String faceId;
    // 0 局端 1 区县端
    private int state = 0;
    // 原因
    private String cause;
    // 帮扶人数
    private int helpCount;
    // 预脱贫时间
    private long expecttime;
    // 当前家庭是否达到脱贫标准
    private boolean reachStandard;
    // 是否需要删除
    private boolean needDel;
    // 是否选中
    private boolean isSelect = false;

    // 是否可以删除
    private boolean delEnable;
    // 是否可以编辑修改
    private boolean modifyEnable;

    /**
     * Each call rebuilds phonetic from name and then derives the simple spelling, overwriting both
     * fields, so a value stored earlier with setSimpleSpell or setPhonetic is replaced.
     */
    public String getSimpleSpell() {
        phonetic = PinYin.transform(name);
        simpleSpell = SearchUtil.getSimpleSpell(phonetic);
        return simpleSpell;
    }

    /**
     * Same rebuild as getSimpleSpell but keeps the whole spelling; calling either getter also
     * refreshes phonetic.
     */
    public String getWholeSpell() {
        phonetic = PinYin.transform(name);
        wholeSpell = SearchUtil.getWholeSpell(phonetic);
        return wholeSpell;
    }

    /**
     * Does no computation: the result stays null until setName(name, true), either spelling getter
     * or setPhonetic has run, and it goes stale after a plain setName(name).
     */
    public String getPhonetic() {
        return phonetic;
    }

    public String getPoorId() {
        return poorId;
    }

    public void setPoorId(String poorId) {
        this.poorId = poorId;
    }

    public boolean isReachStandard() {
        return reachStandard;
    }

    public void setReachStandard(boolean reachStandard) {
        this.reachStandard = reachStandard;
    }

    public boolean isNeedDel() {
        return needDel;
    }

    public void setNeedDel(boolean needDel) {
        this.needDel = needDel;
    }

    public boolean isModifyEnable() {
        return modifyEnable;
    }

    public void setModifyEnable(boolean modifyEnable) {
        this.modifyEnable = modifyEnable;
    }

    public boolean isDelEnable() {
        return delEnable;
    }

    public void setDelEnable(boolean delEnable) {
        this.delEnable = delEnable;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumner() {
        return numner;
    }

    public void setNumner(String numner) {
        this.numner = numner;
    }

    /**
     * With setPhonetic true, all three pinyin fields are filled at once from the new name; with
     * false, only name changes, and the stored spellings may still describe the old name until a
     * spelling getter runs.
     */
    public void setName(String name, boolean setPhonetic) {
        this.name = name;
        if (setPhonetic) {
            this.phonetic = PinYin.transform(name);
            this.wholeSpell = SearchUtil.getWholeSpell(phonetic);
            this.simpleSpell = SearchUtil.getSimpleSpell(phonetic);
        }
    }

    public int getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(int familyNumber) {
        this.familyNumber = familyNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(int helpCount) {
        this.helpCount = helpCount;
    }

    public long getExpecttime() {
        return expecttime;
    }

    public void setExpecttime(long expecttime) {
        this.expecttime = expecttime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A stored value here lasts only until the next getSimpleSpell or getWholeSpell call, which
     * rebuilds phonetic from name.
     */
    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }
}
