/*
 * Represents one fixed-income product as a Serializable bean of strings: its type, name, code,
 * sale and start times, term, minimum first investment, trade channels and expected yield. Numbers
 * such as the term in days or the minimum amount therefore have to be parsed by whoever uses them.
 * An unset field reads as null, not 0.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

/**
 * 固定收益资管类产品
 */
public class MoneyProductFix implements Serializable {
    private static final long serialVersionUID = -549647796007157957L;
    private String pcttype;// 产品类型 3"代码表"
    private String pctname;// 产品名称
    private String pctcode;// 产品代码
    private String raisetime;// 发售时间
    private String investtime;// 投资起始时间
    private String investdays;// 投资期限(天)
    private String investlowestval;// 首次投入最低额(元)
    /**
     * Each channel is a distinct power of two and the chosen ones are added, so every sum maps
     * back to exactly one set: phone plus network is 1 + 4 = 5, and all four channels give 15.
     */
    private String tradechannel;// 交易渠道(id) 1"电话", 2"语音", 4"网络", 8"营业部"(多个值采用相加求和的方式传输，eg:网络和营业部传12）
    private String expannualyield;// 期望收益率%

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

    public String getRaisetime() {
        return raisetime;
    }

    public void setRaisetime(String raisetime) {
        this.raisetime = raisetime;
    }

    public String getInvesttime() {
        return investtime;
    }

    public void setInvesttime(String investtime) {
        this.investtime = investtime;
    }

    public String getInvestdays() {
        return investdays;
    }

    public void setInvestdays(String investdays) {
        this.investdays = investdays;
    }

    public String getInvestlowestval() {
        return investlowestval;
    }

    public void setInvestlowestval(String investlowestval) {
        this.investlowestval = investlowestval;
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

}
