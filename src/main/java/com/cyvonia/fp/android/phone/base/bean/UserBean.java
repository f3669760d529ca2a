/*
 * Serializable record of one user: id, name and phone, seven independent role flags, and a list of
 * division codes, each reached only through its own getter and setter. There is no constructor
 * logic and no validation, so a new instance has null strings, a null list and every flag false
 * until its setters run.
 */
package com.cyvonia.fp.android.phone.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBean implements Serializable{

    private String id;
    private String name;
    private String phone;
    /**
     * The role flags are separate fields, and nothing here stops several of them from being true
     * at once.
     */
    private boolean isOrganization;//是否上级领导
    private boolean isHelper;//是否是扶贫干部
    private boolean isTeamMember;//是否是帮扶组员
    private boolean isTeamLeader;//是否是帮扶组长
    private boolean isSecretary;//是否是第一书记
    private boolean isTownRank;//是否是镇级领导
    private boolean isCountyRank;//是否是县级领导

    /**
     * Under JavaBeans naming, this accessor pair describes a boolean property called
     * "organization", not "isOrganization". The same holds for the other flag pairs.
     */
    public boolean isOrganization() {
        return isOrganization;
    }

    public void setOrganization(boolean organization) {
        isOrganization = organization;
    }

    /**
     * Null until setDivisionCode is called. The setter keeps the caller's list reference and the
     * getter returns that same object, so changes made through either one are seen by both.
     */
    private ArrayList<String> divisionCode;

    public boolean isHelper() {
        return isHelper;
    }

    public void setHelper(boolean helper) {
        isHelper = helper;
    }

    public boolean isTeamMember() {
        return isTeamMember;
    }

    public void setTeamMember(boolean teamMember) {
        isTeamMember = teamMember;
    }

    public boolean isTeamLeader() {
        return isTeamLeader;
    }

    public void setTeamLeader(boolean teamLeader) {
        isTeamLeader = teamLeader;
    }

    public boolean isSecretary() {
        return isSecretary;
    }

    public void setSecretary(boolean secretary) {
        isSecretary = secretary;
    }

    public boolean isTownRank() {
        return isTownRank;
    }

    public void setTownRank(boolean townRank) {
        isTownRank = townRank;
    }

    public boolean isCountyRank() {
        return isCountyRank;
    }

    public void setCountyRank(boolean countyRank) {
        isCountyRank = countyRank;
    }

    public ArrayList<String> getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(ArrayList<String> divisionCode) {
        this.divisionCode = divisionCode;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
