/*
 * Pairs an int flag with a UserInfo held as userVo; both are plain fields with no checks,
 * defaulting to 0 and null.
 */
package com.o2o.manager.bean;

public class ManagerChangePwdInfo {
    private int flag;
    private UserInfo userVo;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public UserInfo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserInfo userVo) {
        this.userVo = userVo;
    }


}
