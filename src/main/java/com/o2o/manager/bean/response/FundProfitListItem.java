/*
 * Holds one row of fund holding and profit data as plain strings. Values go in through setters and
 * come back unchanged through the matching getters. No field is computed from another or checked,
 * so every amount, net value and date stays exactly as it was set, and each one is null until its
 * setter runs.
 */
package com.o2o.manager.bean.response;

public class FundProfitListItem {
		/**
		 * Every field is a String, so the net, amount and profit figures are carried as text, and
		 * any arithmetic, comparison or formatting needs the caller to parse them first.
		 */
		private String code;
		private String dateStr;
		private String flag;
		private String name;
		private String purchaseDateStr;
		private String net;// 单位净值
		/**
		 * ownId is only stored and returned; nothing here links it to code or name.
		 */
		private String ownId;
		private String totalAmountStr;
		private String amountStr;
		private String lastProfitStr;// 昨日收益
		private String totalProfitStr;// 累计收益
		private String purchaseNet;// 申购金额
		private String purchaseTotalNet;// 申购份额
		/**
		 * Spelled totalnet in lower case, so its accessors are getTotalnet and setTotalnet rather
		 * than a camel-cased form.
		 */
		private String totalnet;// 总份额
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getDateStr() {
			return dateStr;
		}
		public void setDateStr(String dateStr) {
			this.dateStr = dateStr;
		}
		public String getFlag() {
			return flag;
		}
		public void setFlag(String flag) {
			this.flag = flag;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPurchaseDateStr() {
			return purchaseDateStr;
		}
		public void setPurchaseDateStr(String purchaseDateStr) {
			this.purchaseDateStr = purchaseDateStr;
		}
		public String getNet() {
			return net;
		}
		public void setNet(String net) {
			this.net = net;
		}
		public String getOwnId() {
			return ownId;
		}
		public void setOwnId(String ownId) {
			this.ownId = ownId;
		}
		public String getTotalAmountStr() {
			return totalAmountStr;
		}
		public void setTotalAmountStr(String totalAmountStr) {
			this.totalAmountStr = totalAmountStr;
		}
		public String getAmountStr() {
			return amountStr;
		}
		public void setAmountStr(String amountStr) {
			this.amountStr = amountStr;
		}
		public String getLastProfitStr() {
			return lastProfitStr;
		}
		public void setLastProfitStr(String lastProfitStr) {
			this.lastProfitStr = lastProfitStr;
		}
		public String getTotalProfitStr() {
			return totalProfitStr;
		}
		public void setTotalProfitStr(String totalProfitStr) {
			this.totalProfitStr = totalProfitStr;
		}
		public String getPurchaseNet() {
			return purchaseNet;
		}
		public void setPurchaseNet(String purchaseNet) {
			this.purchaseNet = purchaseNet;
		}
		public String getPurchaseTotalNet() {
			return purchaseTotalNet;
		}
		public void setPurchaseTotalNet(String purchaseTotalNet) {
			this.purchaseTotalNet = purchaseTotalNet;
		}
		public String getTotalnet() {
			return totalnet;
		}
		public void setTotalnet(String totalnet) {
			this.totalnet = totalnet;
		}

		
}
