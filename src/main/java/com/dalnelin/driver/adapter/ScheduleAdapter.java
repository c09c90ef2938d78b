/*
 * Renders one calendar cell per CalendarDay in the list given at construction. Each cell draws
 * separator lines according to its view type and styles its date label by the day's state. Click
 * handling is attached only to days that can be chosen.
 */
package com.dalnelin.driver.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelin.driver.R;
import com.dalnelin.driver.base.BaseAdap;
import com.dalnelin.driver.bean.CalendarDay;
import com.dalnelin.driver.interfaces.OnClick;

import java.util.ArrayList;

public abstract class ScheduleAdapter extends BaseAdap {
    private ArrayList<CalendarDay> schedules;
    private OnClick clickListener;

    public ScheduleAdapter(ArrayList<CalendarDay> schedules, OnClick listener) {
        this.schedules = schedules;
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(R.layout.layout_schedule);
        CalendarDay item = schedules.get(position);
        // Type 0 draws no separator, type 1 the bottom line, type 2 both the bottom and right
        // lines; other values draw none.
        switch (item.getViewType()) {
            case 0:
                break;
            case 1:
                viewShow(R.id.v_line_b, view);
                break;
            case 2:
                viewShow(R.id.v_line_b, view);
                viewShow(R.id.v_line_r, view);
                break;
        }

        TextView tvDate=findTextViewById(R.id.tv_layout_schedule_date, view);
        // The first of a month also names the month: month 3, day 1 shows 3月 above 1日. Other days
        // show only the number.
        if (item.getDay()==1){
            setText(tvDate,item.getMonth()+"月\n"+item.getDay()+"日");
        }else {
            setText(tvDate,item.getDay()+"");
        }
        // Checks run in priority order: disabled, then travel, then selected. Disabled and travel
        // days get the grey frame and no click handler, and travel days also show the order
        // marker. Selected and plain days stay clickable, and selected ones get the busy
        // background.
        if (!item.isEnable()) {
            tvDate.setBackgroundResource(R.drawable.frame_schedule_gray);
            tvDate.setTextColor(Color.parseColor(getString(R.color.text_gray_brighter)));
        } else if (item.isTravel()) {
            tvDate.setBackgroundResource(R.drawable.frame_schedule_gray);
            tvDate.setTextColor(Color.parseColor(getString(R.color.text_gray_brighter)));
            viewShow(R.id.iv_layout_schedule_date_haveorder, view);
        } else if (item.isSelect()) {
            tvDate.setBackgroundResource(R.drawable.bg_schedule_busy);
            tvDate.setTextColor(Color.parseColor(getString(R.color.text_gray_brighter)));
            clickListener.setClick(tvDate);
        } else {
            clickListener.setClick(tvDate);
        }
        return view;
    }
}
