/*
 * Holds one reminder record as a plain mutable bean: each private field is read and written only
 * through its own getter and setter, with no checks or conversions. It implements Serializable
 * with a fixed serialVersionUID, so instances can be written to and read back from Java
 * serialization streams. Identifiers and timestamps are boxed Integer or Long and stay null until
 * set. All other values, including dates, amounts and flags, are Strings kept exactly as given.
 */
package com.o2o.manager.newremind;

import java.io.Serializable;

public class TimeRemind implements Serializable{
	/**
	 * Fixed so that streams written before a compatible change still read back. Java serialization
	 * matches fields by name: a renamed field silently comes back null, and a field whose type
	 * changes makes reading fail.
	 */
	private static final long serialVersionUID = -1321277765027131733L;
	/**
	 * Boxed, so an unset id is null; unboxing the getter's result into an int throws
	 * NullPointerException.
	 */
	private Integer _id;
	private Integer netid;//网路id号(定时提醒里面的编号)
	private String customerName;
	private String productName;
	private Integer managerid;
	/**
	 * Kept as text; nothing here parses or checks its format, so callers must convert it before
	 * any arithmetic.
	 */
	private String profit;//每日及累计收益
	private String lastfournumber;
	private String buydate;//购买时间
	private String iszhuanshu;
	private String productStyle;
	private String daoqidate;//到期时间
	/**
	 * Like the other remind times, a String with no format enforced by this class.
	 */
	private String daoqi_remind_time;		
	private String shouyi_remindtime;
	private String repeat_remind_style;//重复提醒的style
	private String remarkcontent;//提醒 描述
	/**
	 * Stored separately from buychengjiaodate; this class never derives one from the other, so
	 * callers must keep the two in step.
	 */
	private String buychengjiaodate_ymd;
	// 产品代码及最新成交净值
	private String productCode;
	private String buychengjiaodate;
	private String chengjiao_danwei_jingzhi;

	private String chengjiao_leiji_jingzhi;

	private String dangqian_danwei_jingzhi;

	private String dangqian_leiji_jingzhi;

	// 最新净值更新时间
	private String jingzhi_updatetime;

	public String getJingzhi_updatetime() {
		return jingzhi_updatetime;
	}

	public void setJingzhi_updatetime(String jingzhi_updatetime) {
		this.jingzhi_updatetime = jingzhi_updatetime;
	}

	public String getJiedian_times() {
		return jiedian_times;
	}

	public void setJiedian_times(String jiedian_times) {
		this.jiedian_times = jiedian_times;
	}

	/**
	 * Declared after its accessors; where a field is declared has no effect on the class or on its
	 * serialized form.
	 */
	private String jiedian_times;
	
	
	/**
	 * 购买日期
	 */
	public String getBuychengjiaodate_ymd() {
		return buychengjiaodate_ymd;
	}

	public void setBuychengjiaodate_ymd(String buychengjiaodate_ymd) {
		this.buychengjiaodate_ymd = buychengjiaodate_ymd;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getBuychengjiaodate() {
		return buychengjiaodate;
	}

	public void setBuychengjiaodate(String buychengjiaodate) {
		this.buychengjiaodate = buychengjiaodate;
	}

	public String getChengjiao_danwei_jingzhi() {
		return chengjiao_danwei_jingzhi;
	}

	public void setChengjiao_danwei_jingzhi(String chengjiao_danwei_jingzhi) {
		this.chengjiao_danwei_jingzhi = chengjiao_danwei_jingzhi;
	}

	public String getChengjiao_leiji_jingzhi() {
		return chengjiao_leiji_jingzhi;
	}

	public void setChengjiao_leiji_jingzhi(String chengjiao_leiji_jingzhi) {
		this.chengjiao_leiji_jingzhi = chengjiao_leiji_jingzhi;
	}

	public String getDangqian_danwei_jingzhi() {
		return dangqian_danwei_jingzhi;
	}

	public void setDangqian_danwei_jingzhi(String dangqian_danwei_jingzhi) {
		this.dangqian_danwei_jingzhi = dangqian_danwei_jingzhi;
	}

	public String getDangqian_leiji_jingzhi() {
		return dangqian_leiji_jingzhi;
	}

	public void setDangqian_leiji_jingzhi(String dangqian_leiji_jingzhi) {
		this.dangqian_leiji_jingzhi = dangqian_leiji_jingzhi;
	}

		
	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getShouyi_remindtime() {
		return shouyi_remindtime;
	}

	public void setShouyi_remindtime(String shouyi_remindtime) {
		this.shouyi_remindtime = shouyi_remindtime;
	}

	
	private String remind_customerName;
	private Integer remindCustomerUserId;// 如果该提醒，是定时提醒的提醒，则该提醒对应的客户的 id号
	/**
	 * Nullable Long, unlike remind_time_format; the two are set independently and nothing here
	 * keeps them consistent.
	 */
	private Long remind_timestamp;
	private String remind_time_format;//需要修改成 相应的 格式的 时间 

	public String getRemind_customerName() {
		return remind_customerName;
	}

	public void setRemind_customerName(String remind_customerName) {
		this.remind_customerName = remind_customerName;
	}

	public Integer getRemindCustomerUserId() {
		return remindCustomerUserId;
	}

	public void setRemindCustomerUserId(Integer remindCustomerUserId) {
		this.remindCustomerUserId = remindCustomerUserId;
	}

	/**
	 * Returns null when no timestamp was set; comparing or unboxing the result needs a null check
	 * first.
	 */
	public Long getRemind_timestamp() {
		return remind_timestamp;
	}

	public void setRemind_timestamp(Long remind_timestamp) {
		this.remind_timestamp = remind_timestamp;
	}

	public Integer getManagerid() {
		return managerid;
	}

	public void setManagerid(Integer managerid) {
		this.managerid = managerid;
	}

	public String getRemind_time_format() {
		return remind_time_format;
	}

	public void setRemind_time_format(String remind_time_format) {
		this.remind_time_format = remind_time_format;
	}

	public Long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}
	/**
	 * Boxed Long, null until set, so treat a missing creation time as null rather than 0.
	 */
	private Long createtime;//创建时间
	/**
	 * Null until set; no range is enforced.
	 */
	private Integer starcount;
	
	public Integer getStarcount() {
		return starcount;
	}

	public void setStarcount(Integer starcount) {
		this.starcount = starcount;
	}

	public Integer getNetid() {
		return netid;
	}

	public void setNetid(Integer netid) {
		this.netid = netid;
	}

	/**
	 * Getter and setter keep the leading underscore of the field name.
	 */
	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getIszhuanshu() {
		return iszhuanshu;
	}

	public void setIszhuanshu(String iszhuanshu) {
		this.iszhuanshu = iszhuanshu;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductStyle() {
		return productStyle;
	}

	public void setProductStyle(String productStyle) {
		this.productStyle = productStyle;
	}

	public String getLastfournumber() {
		return lastfournumber;
	}

	public void setLastfournumber(String lastfournumber) {
		this.lastfournumber = lastfournumber;
	}

	private String buymoney;//购买金额

	public String getBuymoney() {
		return buymoney;
	}

	public void setBuymoney(String buymoney) {
		this.buymoney = buymoney;
	}

	public String getBuydate() {
		return buydate;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}

	public String getDaoqidate() {
		return daoqidate;
	}

	public void setDaoqidate(String daoqidate) {
		this.daoqidate = daoqidate;
	}

	public String getDaoqi_remind_time() {
		return daoqi_remind_time;
	}

	public void setDaoqi_remind_time(String daoqi_remind_time) {
		this.daoqi_remind_time = daoqi_remind_time;
	}

	public String getRepeat_remind_style() {
		return repeat_remind_style;
	}

	public void setRepeat_remind_style(String repeat_remind_style) {
		this.repeat_remind_style = repeat_remind_style;
	}

	public String getRemarkcontent() {
		return remarkcontent;
	}

	public void setRemarkcontent(String remarkcontent) {
		this.remarkcontent = remarkcontent;
	}
	/**
	 * A String flag rather than a boolean, so callers compare its value as text.
	 */
	private String issettingremind;

	public String getIssettingremind() {
		return issettingremind;
	}

	public void setIssettingremind(String issettingremind) {
		this.issettingremind = issettingremind;
	}

	public String getIsdaoqi() {
		return isdaoqi;
	}

	public void setIsdaoqi(String isdaoqi) {
		this.isdaoqi = isdaoqi;
	}

	/**
	 * Also text; this class never sets it from daoqidate, so callers decide its value.
	 */
	private String isdaoqi;// 是否已到期
	

}
