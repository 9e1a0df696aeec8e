/*
 * Plain data holder for one period of dates, with setters that store their values unchanged and
 * getters that return them as they are.
 */
package com.o2o.manager.entity;

public class WeekEntity {
    private String startDate;//开始日期
    private String stopDate;//结束日期
    private String weeks;//几周
    /**
     * The only primitive field, so it reads 0 until it is set, while the String fields read null.
     */
    private int phaseNumer;//期数
    /**
     * A free-form String like startDate; no format or ordering against stopphaseDate is checked.
     */
    private String startphaseDate;
    private String stopphaseDate;

    public String getStartphaseDate() {
        return startphaseDate;
    }

    public void setStartphaseDate(String startphaseDate) {
        this.startphaseDate = startphaseDate;
    }

    public String getStopphaseDate() {
        return stopphaseDate;
    }

    public void setStopphaseDate(String stopphaseDate) {
        this.stopphaseDate = stopphaseDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public int getPhaseNumer() {
        return phaseNumer;
    }

    public void setPhaseNumer(int phaseNumer) {
        this.phaseNumer = phaseNumer;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }
}
