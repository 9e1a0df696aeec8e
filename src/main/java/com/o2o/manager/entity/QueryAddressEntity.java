/*
 * Holds a code name and a code URL as two unchecked strings with plain accessors; both are null
 * until set.
 */
package com.o2o.manager.entity;

public class QueryAddressEntity {

	private String codeName;
	private String codeUrl;
	public String getCodeName() {
		return codeName;
	}
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
	public String getCodeUrl() {
		return codeUrl;
	}
	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}
	
}
