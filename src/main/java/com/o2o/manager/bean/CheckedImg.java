package com.o2o.manager.bean;

/**
 * 可编辑的顶部gridView
 */
public   class CheckedImg{
    /** Key **/
    public String id;
    /**Image **/
    public String url;
    /**Label **/
    public String name;
    /**save userId **/
    public String userId;
}
