/*
 * Holds a manager id, a display name and a float score named integral; values are only stored and
 * returned, with no validation or rounding.
 */
package com.o2o.manager.bean;

/**
 * @函数功能: 理财师评分的对象
 */
public class ManagerScore {


    private int managerid;
    /**
     * A float keeps about seven significant digits, so large scores lose precision in their
     * fractional part.
     */
    private float integral;
    private String managerName;

    public int getManagerid() {
        return managerid;
    }

    public void setManagerid(int managerid) {
        this.managerid = managerid;
    }

    public float getIntegral() {
        return integral;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }


}
