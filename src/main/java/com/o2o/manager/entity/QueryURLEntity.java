/*
 * Wraps a single string codeKey, null until set.
 */
package com.o2o.manager.entity;

public class QueryURLEntity {

	private String codeKey;

	public String getCodeKey() {
		return codeKey;
	}

	public void setCodeKey(String codeKey) {
		this.codeKey = codeKey;
	}
	
}
