/*
 * Holds one posted dynamic entry: who posted it, its text, image and time, a visibility flag, the
 * poster's display data, and the product it follows. It is Serializable with a fixed
 * serialVersionUID. Only getMyRemarkName has logic; every other member plainly stores or returns
 * its field.
 */
package com.o2o.manager.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Dynamic implements Serializable {
	private static final long serialVersionUID = -7231595518525361645L;
	private String id;         //动态id
	/**
	 * Two user ids are kept, rdUserid as an int and userid as a String; nothing here keeps them
	 * equal.
	 */
	private int rdUserid;      // 用户id
	private String rdTitle;//     文字描述
	private String rdImage;//        图片地址
	private String createTime;
	
	private int wPublic;//  是否公开可见   0不可见  1可见
	private String userid;
	private String relname; //自己设置的昵称
	private String headimage;//头像
	private String productContext;//   关注产品内容
	/**
	 * A plain int; values outside the listed range are not rejected.
	 */
	private int productType;// 产品类别   1资金  2债券  3指数  4货币   5外汇  6贵金属  7石油        8期货  9农产品 10其他
	private int usertype;
	private String myRemarkName;//备注名

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * TextUtils.isEmpty treats null and "" alike, so a remark name of "" with relname "nick"
	 * returns "nick". When both are empty, relname is returned as it is, so null can come back.
	 */
	public String getMyRemarkName() {//好友备注名为空 显示昵称
		return  TextUtils.isEmpty(myRemarkName)?relname:myRemarkName;
	}
	public void setMyRemarkName(String myRemarkName) {
		this.myRemarkName = myRemarkName;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public String getHeadimage() {
		return headimage;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public String getProductContext() {
		return productContext;
	}
	public void setProductContext(String productContext) {
		this.productContext = productContext;
	}
	public int getProductType() {
		return productType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getRdUserid() {
		return rdUserid;
	}
	public void setRdUserid(int rdUserid) {
		this.rdUserid = rdUserid;
	}
	public String getRdTitle() {
		return rdTitle;
	}
	public void setRdTitle(String rdTitle) {
		this.rdTitle = rdTitle;
	}
	public String getRdImage() {
		return rdImage;
	}
	public void setRdImage(String rdImage) {
		this.rdImage = rdImage;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getwPublic() {
		return wPublic;
	}
	public void setwPublic(int wPublic) {
		this.wPublic = wPublic;
	}
	public String getRelname() {
		return relname;
	}
	public void setRelname(String relname) {
		this.relname = relname;
	}
}
