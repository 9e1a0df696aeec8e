/*
 * Pairs a manager's name with a flag telling whether that manager is bound to the user; the only
 * constructor takes both values, so every instance starts with them set.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

public class Manager implements Serializable {

    private static final long serialVersionUID = -1530860720196545302L;

    private String name;
    private boolean isBinder; // 是否是绑定的经理

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBinder() {
        return isBinder;
    }

    public void setBinder(boolean isBinder) {
        this.isBinder = isBinder;
    }

    public Manager(String name, boolean isBinder) {
        super();
        this.name = name;
        this.isBinder = isBinder;
    }
}
