/*
 * Holds one qualification record: its id, owning user id, name and photo address. These are public
 * fields that the accessors also expose, so both paths read the same value, and unset fields are
 * null.
 */
package com.o2o.manager.bean;

//  从业资质认证
public class CongYeBean {
	// 从业资质  资质ID
	public  Integer quaId;
	public  Integer userid;
	// 从业资质名称
	public  String quaName;
	//从业资质照片地址
	public  String quaPhoto;
	public Integer getQuaId() {
		return quaId;
	}
	public void setQuaId(Integer quaId) {
		this.quaId = quaId;
	}
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public String getQuaName() {
		return quaName;
	}
	public void setQuaName(String quaName) {
		this.quaName = quaName;
	}
	public String getQuaPhoto() {
		return quaPhoto;
	}
	public void setQuaPhoto(String quaPhoto) {
		this.quaPhoto = quaPhoto;
	}
	
	
}
