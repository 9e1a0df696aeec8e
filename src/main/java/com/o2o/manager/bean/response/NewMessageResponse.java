/*
 * Gathers several kinds of update in one object: new groups, new friends, removed dynamics and
 * sign entries. These come alongside an int code and two strings, errorMsg and message.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.RemoveDynamic;
import com.o2o.manager.entity.AgreeCustomerBean;

import java.util.List;

public class NewMessageResponse {
	
	/**
	 * Spelled newGroupIofo, and the accessors keep that spelling, so any key matched to this
	 * property must use it exactly as written.
	 */
	private List<Group> newGroupIofo;
	private List<Person> newFriend;
	
	private String errorMsg;
	/**
	 * code defaults to 0 when never set, and nothing here ties its value to whether the lists or
	 * errorMsg are filled.
	 */
	private int code;
	private List<RemoveDynamic> removeDynamic;
	private String message;
	/**
	 * Each list is null until its setter runs and is held by reference, so a caller that reads one
	 * must check it for null first.
	 */
	private List<AgreeCustomerBean> signList;
	

	public List<RemoveDynamic> getRemoveDynamic() {
		return removeDynamic;
	}

	public List<AgreeCustomerBean> getSignList() {
		return signList;
	}

	public void setSignList(List<AgreeCustomerBean> signList) {
		this.signList = signList;
	}

	public void setRemoveDynamic(List<RemoveDynamic> removeDynamic) {
		this.removeDynamic = removeDynamic;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Person> getNewFriend() {
		return newFriend;
	}

	public void setNewFriend(List<Person> newFriend) {
		this.newFriend = newFriend;
	}

	public List<Group> getNewGroupIofo() {
		return newGroupIofo;
	}

	public void setNewGroupIofo(List<Group> newGroupIofo) {
		this.newGroupIofo = newGroupIofo;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	

}
