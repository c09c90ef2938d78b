/*
 * Pairs a date, kept as an unparsed String, with an int scheduleType; both fields carry an
 * @ApiPath key equal to their field name, and the accessors do no checks.
 */
package com.dalnelin.driver.bean;

import com.dalnelin.driver.base.BaseBean;
import com.dalnelin.driver.net.response.ApiPath;

public class BusyDate extends BaseBean {

    @ApiPath(value = "scheduleType")
    private int scheduleType;
    @ApiPath(value = "busyDate")
    private String busyDate;

    public String getBusyDate() {
        return busyDate;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setBusyDate(String busyDate) {
        this.busyDate = busyDate;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }
}
