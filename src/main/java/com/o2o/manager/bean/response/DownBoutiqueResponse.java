/*
 * Carries one list of BoutiqueInfo under the property precommend, stored and returned by
 * reference.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.BoutiqueInfo;

import java.util.List;

public class DownBoutiqueResponse {

	private List<BoutiqueInfo> precommend;

	public List<BoutiqueInfo> getPrecommend() {
		return precommend;
	}

	public void setPrecommend(List<BoutiqueInfo> precommend) {
		this.precommend = precommend;
	}
	
}
