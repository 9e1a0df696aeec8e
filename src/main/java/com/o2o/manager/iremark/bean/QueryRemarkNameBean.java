/*
 * Holds the remark name read from a friend remark query.
 */
package com.o2o.manager.iremark.bean;

/**
 * 查询到的好友备注名
 */
public class QueryRemarkNameBean {

    private String remarkName;

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
