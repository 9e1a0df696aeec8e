/*
 * Wraps a single InviteCodeEntity under the property codeKey, which is null until setCodeKey is
 * called.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.entity.InviteCodeEntity;

public class InviteCodeEntityResponse {
	
	private InviteCodeEntity codeKey;

	public InviteCodeEntity getCodeKey() {
		return codeKey;
	}

	public void setCodeKey(InviteCodeEntity codeKey) {
		this.codeKey = codeKey;
	}
	

}
