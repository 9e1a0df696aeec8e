package com.elrotro.kh.oper.bean;

/** 营业部坐标（assets/locations.txt） */
public class LocationBean {
	public String yybCode;
	public double latitude;
	public double longitude;
}
