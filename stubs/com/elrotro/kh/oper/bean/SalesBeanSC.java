/* Stand-in for the broker's account-opening package (code and server can't be had): a branch. */
package com.elrotro.kh.oper.bean;

/** 营业部（功能号 1018 / assets/sites.txt） */
public class SalesBeanSC {
	public String yybCode;
	public String yybName;
	public String address;
}
