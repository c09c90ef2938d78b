/*
 * Mutable state for one calendar cell: the day, month and year as separate ints, plus selected,
 * enabled and travel-day flags and an int view type. Nothing links the fields, so setting a date
 * never resets the flags, and no range is checked on day, month or year.
 */
package com.dalnelin.driver.bean;

import com.dalnelin.driver.base.BaseBean;

public class CalendarDay extends BaseBean {

    //    天/月/年
    private int day;
    private int month;
    private int year;
    //    是否已选择
    private boolean isSelect;
    //    是否可选择
    private boolean isEnable;
    private int viewType;
    //    是否为出行日
    private boolean isTravel;

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getViewType() {
        return viewType;
    }

    public int getYear() {
        return year;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isTravel() {
        return isTravel;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * The setter name drops the "is" prefix, but it writes isEnable, which isEnable() reads back.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTravel(boolean travel) {
        isTravel = travel;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
