/*
 * The contact book reply: friends (friendly, or friend in the share list), signed customers
 * (exclusiveMembers), managers (manage) and groups; code is the text result code of the actions
 * that answer with this shape.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.Person;
import java.util.List;

public class FriendResponse {
	private String code;
	private List<Person> friendly;
	private List<Person> friend;
	private List<Person> exclusiveMembers;
	private List<Person> manage;
	private List<Group> group;

	public String getCode() {
		return code;
	}

	public List<Person> getFriendly() {
		return friendly;
	}

	public List<Person> getFriend() {
		return friend;
	}

	public List<Person> getExclusiveMembers() {
		return exclusiveMembers;
	}

	public List<Person> getManage() {
		return manage;
	}

	public List<Group> getGroup() {
		return group;
	}
}
