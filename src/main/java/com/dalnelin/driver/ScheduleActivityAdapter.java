/*
 * Binds the schedule list to ScheduleAdapter with the activity as click listener, and answers
 * getContext with the activity's application context.
 */
package com.dalnelin.driver;

import android.content.Context;

import com.dalnelin.driver.adapter.ScheduleAdapter;
import com.dalnelin.driver.bean.CalendarDay;
import com.dalnelin.driver.interfaces.OnClick;

import java.util.ArrayList;

class ScheduleActivityAdapter extends ScheduleAdapter {
    final ScheduleActivity scheduleActivity;

    ScheduleActivityAdapter(ScheduleActivity scheduleActivity, ArrayList<CalendarDay> schedules, OnClick listener) {
        super(schedules, listener);
        this.scheduleActivity = scheduleActivity;
    }

    @Override
    public Context getContext() {
        // Reads the scheduleActivity field, which is set only after the superclass constructor
        // returns.
        return this.scheduleActivity.getApplicationContext();
    }
}
