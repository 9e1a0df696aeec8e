/*
 * Holds one hot-search entry: an int id with a module number, key name and sort id, the last three
 * as strings.
 */
package com.o2o.manager.bean.response;

public class SearchHotData {
	
	private int id;
	
	private String module_num;
	
	private String key_name;
	
	/**
	 * sort_id is a String, so a text comparison would put 10 before 9 unless the value is parsed
	 * first.
	 */
	private String sort_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getModule_num() {
		return module_num;
	}

	public void setModule_num(String module_num) {
		this.module_num = module_num;
	}

	public String getKey_name() {
		return key_name;
	}

	public void setKey_name(String key_name) {
		this.key_name = key_name;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}
	

	
	
}
