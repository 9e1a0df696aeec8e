/*
 * Holds one reminder as returned by the server, one field per JSON key, filled through the setters
 * when fastjson parses the list. Everything is kept as received; conversion into TimeRemind
 * happens elsewhere.
 */
package com.o2o.manager.newremind;

/**
 * 服务器返回的一条提醒（remindController/getRemindList），ProductOverDueRemindActivity 用 fastjson 解析后转成 TimeRemind。
 */
public class ServerTimeRemind {
	/**
	 * Dates, amounts and net values are kept as strings, so the server's text is kept exactly,
	 * with no rounding or reformatting here.
	 */
	private String id;
	private String customerName;
	private String isExclusive;
	private String productName;
	/**
	 * A primitive int, so a reminder whose JSON lacks this key reads as 0.
	 */
	private int productType;
	/**
	 * Kept as a string so any leading zeros survive.
	 */
	private String lastAccount4;
	/**
	 * An amount held as text; callers must parse it themselves before any arithmetic.
	 */
	private String payAmount;
	private String payDate;
	private String expireDate;
	/**
	 * The alert time arrives already formatted as text; no parsing happens in this class.
	 */
	private String alertTimeStr;
	/**
	 * Flags such as reAlert, isAlert and isExclusive are strings, not booleans, so comparisons
	 * must use the server's exact text.
	 */
	private String reAlert;
	private String remark;
	private String isAlert;
	/**
	 * The fund fields from fundCode to profitRate are carried as strings alongside the other
	 * product fields.
	 */
	private String fundCode;
	private String buyDate;
	private String buyNet;
	private String buyTotalnet;
	private String net;
	private String totalnet;
	private String profitRate;
	private String alertCustomerName;
	/**
	 * An Integer rather than int, so an absent key stays null and callers must check before
	 * unboxing.
	 */
	private Integer alertCustomerId;
	/**
	 * Kept separate from alertTimeStr; each holds its own text as sent.
	 */
	private String fundAlertTimeStr;

	/**
	 * The getter and setter pairs below are what fastjson uses to read and fill the fields by
	 * their names.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getIsExclusive() {
		return isExclusive;
	}

	public void setIsExclusive(String isExclusive) {
		this.isExclusive = isExclusive;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getLastAccount4() {
		return lastAccount4;
	}

	public void setLastAccount4(String lastAccount4) {
		this.lastAccount4 = lastAccount4;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getAlertTimeStr() {
		return alertTimeStr;
	}

	public void setAlertTimeStr(String alertTimeStr) {
		this.alertTimeStr = alertTimeStr;
	}

	public String getReAlert() {
		return reAlert;
	}

	public void setReAlert(String reAlert) {
		this.reAlert = reAlert;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIsAlert() {
		return isAlert;
	}

	public void setIsAlert(String isAlert) {
		this.isAlert = isAlert;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public String getBuyNet() {
		return buyNet;
	}

	public void setBuyNet(String buyNet) {
		this.buyNet = buyNet;
	}

	public String getBuyTotalnet() {
		return buyTotalnet;
	}

	public void setBuyTotalnet(String buyTotalnet) {
		this.buyTotalnet = buyTotalnet;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getTotalnet() {
		return totalnet;
	}

	public void setTotalnet(String totalnet) {
		this.totalnet = totalnet;
	}

	public String getProfitRate() {
		return profitRate;
	}

	public void setProfitRate(String profitRate) {
		this.profitRate = profitRate;
	}

	public String getAlertCustomerName() {
		return alertCustomerName;
	}

	public void setAlertCustomerName(String alertCustomerName) {
		this.alertCustomerName = alertCustomerName;
	}

	public Integer getAlertCustomerId() {
		return alertCustomerId;
	}

	public void setAlertCustomerId(Integer alertCustomerId) {
		this.alertCustomerId = alertCustomerId;
	}

	public String getFundAlertTimeStr() {
		return fundAlertTimeStr;
	}

	public void setFundAlertTimeStr(String fundAlertTimeStr) {
		this.fundAlertTimeStr = fundAlertTimeStr;
	}
}
