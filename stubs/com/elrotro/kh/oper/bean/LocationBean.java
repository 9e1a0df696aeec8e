/*
 * Stand-in for the broker's account-opening package (code and server can't be had): a branch's
 * position.
 */
package com.elrotro.kh.oper.bean;

/** 营业部坐标（assets/locations.txt） */
public class LocationBean {
	public String yybCode;
	public double latitude;
	public double longitude;
}
