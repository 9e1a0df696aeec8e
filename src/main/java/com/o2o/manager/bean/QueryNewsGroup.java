package com.o2o.manager.bean;

import java.util.List;

/**
 * Wraps a list of lists of QueryNewsInfo, where each inner list forms one group; the outer list is
 * null until set.
 */
public class QueryNewsGroup {
    private List<List<QueryNewsInfo>> groupList;

    public List<List<QueryNewsInfo>> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<List<QueryNewsInfo>> groupList) {
        this.groupList = groupList;
    }
}
