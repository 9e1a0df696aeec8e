/*
 * Result of setting a friend remark; a flag of 1 means success and message carries the server's
 * text.
 */
package com.o2o.manager.iremark.bean;

/**
 * 设置好友备注的结果，flag 为 1 表示成功
 */
public class UpdateRemarkBean {

    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
