/*
 * Represents one certificate record (its id, name, photo reference and owning user id) as a
 * Serializable bean with no logic of its own.
 */
package com.o2o.manager.bean;

import java.io.Serializable;

/**
 * @函数功能: 从业资格证
 */
public class Qualication implements Serializable {
    private static final long serialVersionUID = 1L;
    private int quaId;// 从业资格证id
    private String quaName;// 资格证名称
    /**
     * Held as a plain String; the bean does not check its format or whether it is empty.
     */
    private String quaPhoto;// 资格证图片
    private int userid;// 用户id

    public int getQuaId() {
        return quaId;
    }

    public void setQuaId(int quaId) {
        this.quaId = quaId;
    }

    public String getQuaName() {
        return quaName;
    }

    public void setQuaName(String quaName) {
        this.quaName = quaName;
    }

    public String getQuaPhoto() {
        return quaPhoto;
    }

    public void setQuaPhoto(String quaPhoto) {
        this.quaPhoto = quaPhoto;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }


}
