/*
 * Represents one open-ended net-value product as a Serializable bean of strings. It holds the
 * type, name and code, three code-table values for subscription, deduction and redemption
 * handling, the minimum first investment, trade channels, expected yield and a remark. Code-table
 * fields hold the code rather than its label, so showing them needs a lookup in the table named by
 * each field's paramcodeid. Numeric values need parsing, and an unset field reads as null.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

/**
 * 开放净值类资管类产品
 */
public class MoneyProductOpen implements Serializable {
    /**
     * Serialized instances can be read back only by a class declaring this same id.
     */
    private static final long serialVersionUID = -6527501958627074801L;
    private String pcttype;// 产品类型 3 "代码表"
    private String pctname;// 产品名称
    private String pctcode;// 产品代码
    private String subredemtime;// 申购赎回类型paramcodeid= 27 "代码表"
    private String subdeductionype;// 申购扣款类型paramcodeid=3 "代码表"
    private String redemarrivetype;// 赎回到账类型paramcodeid= 28 "代码表"
    private String firstlowestval;// 首次投入最低额(元)
    /**
     * Uses the same additive channel scheme as the fixed product. For example, voice plus branch
     * is 2 + 8 = 10, and because each channel is a distinct power of two, one sum never stands for
     * two different sets.
     */
    private String tradechannel;// 交易渠道(id)/ 1"电话", 2"语音", 4"网络", 8"营业部"(多个值采用相加求和的方式传输，eg:网络和营业部传12）
    private String expannualyield;// 期望收益率%
    private String remark;// 备注
    public String getPcttype() {
        return pcttype;
    }
    public void setPcttype(String pcttype) {
        this.pcttype = pcttype;
    }
    public String getPctname() {
        return pctname;
    }
    public void setPctname(String pctname) {
        this.pctname = pctname;
    }
    public String getPctcode() {
        return pctcode;
    }
    public void setPctcode(String pctcode) {
        this.pctcode = pctcode;
    }
    public String getSubredemtime() {
        return subredemtime;
    }
    public void setSubredemtime(String subredemtime) {
        this.subredemtime = subredemtime;
    }
    public String getSubdeductionype() {
        return subdeductionype;
    }
    public void setSubdeductionype(String subdeductionype) {
        this.subdeductionype = subdeductionype;
    }
    public String getRedemarrivetype() {
        return redemarrivetype;
    }
    public void setRedemarrivetype(String redemarrivetype) {
        this.redemarrivetype = redemarrivetype;
    }
    public String getFirstlowestval() {
        return firstlowestval;
    }
    public void setFirstlowestval(String firstlowestval) {
        this.firstlowestval = firstlowestval;
    }
    public String getTradechannel() {
        return tradechannel;
    }
    public void setTradechannel(String tradechannel) {
        this.tradechannel = tradechannel;
    }
    public String getExpannualyield() {
        return expannualyield;
    }
    public void setExpannualyield(String expannualyield) {
        this.expannualyield = expannualyield;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }


}
