/*
 * Represents one app user, customer or manager, as returned by several server calls, holding
 * identity, group placement, profile fields, status codes and messages in a single Serializable
 * bean. Fields such as code, msg, errMsg and defaultManager carry per-call results, so their
 * meaning depends on which request filled the object. getMarkName is the only logic: it picks the
 * name to display, preferring the remark name over the registered one.
 */
package com.o2o.manager.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**  
 * 类功能描述：人员实体类
 */

public class Person implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Because custom group ids start at 1 with no gaps, subtracting 1 turns one into a zero-based
     * list position.
     */
    private int groupid;// 自定义组id（从一开始，连续）

    private int groupids;// 群分组id
    private int groupuserids;// 群分组关联id
    private int code;// 返回码(1,getOtherShowInfo返回，1：查看动态，2：查看资料)
    private String errMsg;// 错误详细信息
    private boolean bind; // 是否是我名下的客户

    private int userid;
    private int otherid;
    private String pccode;// 省市
    private String city;// 市
    private String msg;// 返回信息提示语，eg:登录成功
    private String headimage;// 头像
    private String relname;// 用户姓名
    private String myRemarkName;// 用户备注名
    private String password;
    private String introduction;// 个人介绍
    /*
     * 此字段在不同的接口返回有不同的意义， 1：登录 【返回否为默认理财经理标志，1：是，0：否；如果当前登录是理财师标志直接返回】;
     * 2：根据经理名称查询经理信息 【返回否为默认理财经理标志1：是，0：否】; 3：游客登录 （无default标志，值为0）
     * 4：查询默认理财经理 【返回否为默认理财经理标志1：是，0：否】；
     * 5：根据用户id和经理标志设置用户默认理财经理【返回否为默认理财经理标志1：是，0：否】；
     */
    private int defaultManager;
    private int usertype;// 根据此值判断属于客户还是理财经理(1：理财经理；0：客户)
    private String inviteCode; // 当前理财师的邀请码

    private String BANKDISTINGUISHID;// 顾问所属银行机构
    private String sex;
    private String telepone;// 电话
    private String expertise;// 专业标签
    private int appStatus;// 客户状态

    /**
     * Kept apart from userid so one object can carry both the user's own id and the customer's id;
     * an unset value reads as 0.
     */
    private int friendUserid;// 客户的userid

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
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

    public String getMsg() {
        return msg;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getBANKDISTINGUISHID() {
        return BANKDISTINGUISHID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment writes the field without needing this.
     */
    public void setBANKDISTINGUISHID(String bANKDISTINGUISHID) {
        BANKDISTINGUISHID = bANKDISTINGUISHID;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public int getDefaultManager() {
        return defaultManager;
    }

    public void setDefaultManager(int defaultManager) {
        this.defaultManager = defaultManager;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getTelepone() {
        return telepone;
    }

    public void setTelepone(String telepone) {
        this.telepone = telepone;
    }

    public String getPccode() {
        return pccode;
    }

    public void setPccode(String pccode) {
        this.pccode = pccode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMyRemarkName() {
        return myRemarkName;
    }

    public void setMyRemarkName(String myRemarkName) {
        this.myRemarkName = myRemarkName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getFriendUserid() {
        return friendUserid;
    }

    public void setFriendUserid(int friendUserid) {
        this.friendUserid = friendUserid;
    }

    public int getOtherid() {
        return otherid;
    }

    public void setOtherid(int otherid) {
        this.otherid = otherid;
    }

    /**
     * 获取名字(备注名或注册名)
     */
    public String getMarkName() {
        // Returns myRemarkName unless TextUtils.isEmpty finds it null or "", and otherwise falls
        // back to relname, which may itself be null. For example, a remark of "" with relname set
        // yields relname, while any non-empty remark, even a single space, wins.
        if (!TextUtils.isEmpty(myRemarkName)) {

            return myRemarkName;
        } else
            return relname;
    }

}
