/*
 * One page of the group feed (queryGroupDic), with the code (-1 failed) and errorMsg of
 * CommonResponse.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.GroupDynamic;
import java.util.List;

public class GroupDynamicReponse extends CommonResponse {
	private List<GroupDynamic> queryGroupDic;

	public List<GroupDynamic> getQueryGroupDic() {
		return queryGroupDic;
	}
}
