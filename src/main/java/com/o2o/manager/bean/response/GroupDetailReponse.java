/*
 * Reply listing my groups as move targets (groupGroupDtil), with the code (-1 failed, 1 moved) and
 * errorMsg of CommonResponse.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.GroupDetail;
import java.util.List;

public class GroupDetailReponse extends CommonResponse {
	private List<GroupDetail> groupGroupDtil;

	public List<GroupDetail> getGroupGroupDtil() {
		return groupGroupDtil;
	}
}
