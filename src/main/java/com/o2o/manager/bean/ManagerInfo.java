/*
 * Pairs an int flag with a UserInfo held as usVo; the flag reads 0 and usVo null until set.
 */
package com.o2o.manager.bean;

public class ManagerInfo {
    private int flag;
    private UserInfo usVo;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public UserInfo getUsVo() {
        return usVo;
    }

    public void setUsVo(UserInfo usVo) {
        this.usVo = usVo;
    }
}
