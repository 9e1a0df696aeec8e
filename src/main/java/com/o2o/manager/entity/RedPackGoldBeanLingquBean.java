/*
 * Records one receipt of gold beans as a plain bean: amount, time, lucky flag and the giver's id.
 */
package com.o2o.manager.entity;

public class RedPackGoldBeanLingquBean {
    /**
     * 领取的金豆数量
     */
    private String beanCount;
    /**
     * 领取的时间
     */
    private String mtime;
    /**
     * 领取的手气最佳
     */
    private boolean isLucky;
    /**
     * 赠送人的id
     */
    private String whose;

    public String getWhose() {
        return whose;
    }

    public void setWhose(String whose) {
        this.whose = whose;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getBeanCount() {
        return beanCount;
    }

    public void setBeanCount(String beanCount) {
        this.beanCount = beanCount;
    }

    /**
     * The accessors are isLucky and setLucky for a field also named isLucky, so accessor-based
     * tools see a property called lucky; it defaults to false.
     */
    public boolean isLucky() {
        return isLucky;
    }

    public void setLucky(boolean lucky) {
        isLucky = lucky;
    }
}
