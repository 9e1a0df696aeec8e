/*
 * Bundles a XiaoWeiLast entry, an int count and a NewConsultInfo into one object; count reads 0
 * and both objects read null until set.
 */
package com.o2o.manager.bean;

public class ProductConsultInfo {
    private XiaoWeiLast assistant;
    private int count;
    private NewConsultInfo news;


    public XiaoWeiLast getAssistant() {
        return assistant;
    }

    public void setAssistant(XiaoWeiLast assistant) {
        this.assistant = assistant;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }



    public NewConsultInfo getNews() {
        return news;
    }

    public void setNews(NewConsultInfo news) {
        this.news = news;
    }

}
