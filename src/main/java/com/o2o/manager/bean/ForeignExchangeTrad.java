/*
 * One quote read from the exchange-rate and precious-metal XML feeds: the currency pair or metal
 * type, buy and sell prices and the quote time (yyyyMMddHHmm...), all kept as the text of the XML
 * elements.
 */
package com.o2o.manager.bean;

public class ForeignExchangeTrad {
	private String currency_type_in;
	private String currency_type_out;
	private String type;
	private String buy;
	private String sell;
	private String time;

	public String getCurrency_type_in() {
		return currency_type_in;
	}

	public void setCurrency_type_in(String currency_type_in) {
		this.currency_type_in = currency_type_in;
	}

	public String getCurrency_type_out() {
		return currency_type_out;
	}

	public void setCurrency_type_out(String currency_type_out) {
		this.currency_type_out = currency_type_out;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
