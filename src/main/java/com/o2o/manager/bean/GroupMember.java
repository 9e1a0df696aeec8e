/*
 * Carries one group member's data (group name, capacity, creation time, area, ids, status, name,
 * sex, city, avatar and user type) as a Serializable bean populated only through plain setters.
 * Unlike GroupInformationInfo, groupMaxNum and usertype are ints and there is no remark name or
 * phone. equals and hashCode are not overridden, so two instances are equal only when they are the
 * same object.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class GroupMember implements Serializable {
    private static final long serialVersionUID = 1L;
    private String groupName;
    /**
     * Numeric capacity; it stays 0 if the setter is never called, which reads the same as a real
     * capacity of zero.
     */
    private int groupMaxNum;
    private String createTime;
    private String groupArrea;
    private int groupids;
    private int groupuserids;
    private int appStatus;
    private String relname;
    private String sex;
    private String city;
    private String headimage;
    /**
     * An int here, while GroupInformationInfo holds usertype as a String, so copying between the
     * two beans needs a conversion.
     */
    private int usertype;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupMaxNum() {
        return groupMaxNum;
    }

    public void setGroupMaxNum(int groupMaxNum) {
        this.groupMaxNum = groupMaxNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGroupArrea() {
        return groupArrea;
    }

    public void setGroupArrea(String groupArrea) {
        this.groupArrea = groupArrea;
    }

    public int getGroupids() {
        return groupids;
    }

    public void setGroupids(int groupids) {
        this.groupids = groupids;
    }

    public int getGroupuserids() {
        return groupuserids;
    }

    public void setGroupuserids(int groupuserids) {
        this.groupuserids = groupuserids;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getRelname() {
        return relname;
    }

    public void setRelname(String relname) {
        this.relname = relname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

}
