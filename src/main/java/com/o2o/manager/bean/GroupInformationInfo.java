/*
 * Holds one row of group data (the group's name, capacity, creation time and area) together with
 * one member's name, remark name, phone, sex, type and avatar, in a Serializable bean filled
 * through setters. Text values are kept as strings, including the numeric-looking groupMaxNum,
 * while the ids and appStatus are ints that read 0 when never set. Equality and hashing look at
 * relname alone, so hash-based collections treat all beans with the same member name as one entry.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class GroupInformationInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String groupName;
    /**
     * Kept as a String, so a caller comparing it with a member count must parse it first;
     * GroupMember keeps the same kind of value as an int.
     */
    private String groupMaxNum;
    private String createTime;
    private String groupArrea;
    private int groupids;
    private int groupuserids;
    private int appStatus;
    private String relname;
    private String remarkName;
    private String telepone;
    private String sex;
    private String usertype;
    private String headimage;

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getTelepone() {
        return telepone;
    }

    public void setTelepone(String telepone) {
        this.telepone = telepone;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMaxNum() {
        return groupMaxNum;
    }

    public void setGroupMaxNum(String groupMaxNum) {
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

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    @Override
    public int hashCode() {
        // Hashes relname only, to stay consistent with equals; a null relname contributes 0, so
        // every unnamed instance hashes to 31 (31 * 1 + 0).
        final int prime = 31;
        int result = 1;
        result = prime * result + ((relname == null) ? 0 : relname.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when both relnames are null or both are equal strings; group
        // ids, phones and every other field are ignored, so two rows for the same name in
        // different groups collapse into one in a HashSet.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof means a subclass instance never equals a plain
        // GroupInformationInfo, even with the same relname.
        if (getClass() != obj.getClass())
            return false;
        GroupInformationInfo other = (GroupInformationInfo) obj;
        if (relname == null) {
            if (other.relname != null)
                return false;
        } else if (!relname.equals(other.relname))
            return false;
        return true;
    }

}
