/*
 * Reply about my certificates: flag "true" with the list in data, or bool for an update.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Qualication;
import java.util.List;

public class QualicationResponse {
	private String flag;
	private List<Qualication> data;
	private boolean bool;

	public String getFlag() {
		return flag;
	}

	public List<Qualication> getData() {
		return data;
	}

	public boolean isBool() {
		return bool;
	}
}
