package com.o2o.manager.bean;

/**
 * Carries three optional ids for a customer query. Boxed Integer fields stay null when not set, so
 * an absent id is distinguishable from 0, and callers must check for null before unboxing.
 */
public class QueryCustomerParam {
    private Integer friendUserid;
    private Integer userid;
    private Integer mangerid;

    public Integer getFriendUserid() {
        return friendUserid;
    }

    public void setFriendUserid(Integer friendUserid) {
        this.friendUserid = friendUserid;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getMangerid() {
        return mangerid;
    }

    public void setMangerid(Integer mangerid) {
        this.mangerid = mangerid;
    }
}
