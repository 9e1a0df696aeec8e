/*
 * Stand-in for the broker's account-opening package (code and server can't be had): a custody
 * bank.
 */
package com.elrotro.kh.oper.bean;

/** 存管银行（功能号 1022 / assets/fun_1022.txt） */
public class QueryBankBeanSC {
	public String bankCode;
	public String bankName;
	/** "1"：支持一步式存管签约 */
	public String singleStep;
}
