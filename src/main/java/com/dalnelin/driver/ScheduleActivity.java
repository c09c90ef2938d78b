/*
 * Shows bookable days as a whole-week grid and lets the driver toggle and save them. Each resume
 * requests the schedule. tsGetSchedule pads the server's bookable range back to the preceding
 * Sunday and forward to a full week, and getDayList builds one CalendarDay per cell, marking busy
 * dates. itemClick flips a cell's select flag, clickSave sends every selected day as comma-joined
 * yyyy-MM-dd text, and tsCreateSchedule reports the result.
 */
package com.dalnelin.driver;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.dalnelin.driver.adapter.ScheduleAdapter;
import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.HttpMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.bean.BusyDate;
import com.dalnelin.driver.bean.CalendarDay;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.request.DriverApi;
import com.dalnelin.driver.utils.BeanUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleActivity extends BaseAct {

	@InjectView(R.id.gv_schedule)
	private GridView gv_schedule;
	private AlertDialog alertDialog;

	private String nowDate = "2015-04-03";    // 服务器返回的当前的时间
	private int forDays;                      // 所要展示的天数的总和
	private int beforeDays;                  // 当前时间与上周日相隔的天数
	private int afterDays;                   // 补齐最后一周所需的天数
	/**
	 * Grid cells in display order, starting from a Sunday. Null until a schedule reply is parsed.
	 */
	private ArrayList<CalendarDay> list;
	private ArrayList<BusyDate> listBusy;
	private ScheduleAdapter adapter;


	/******
	 * 获取当前期望月的天数
	 * @param year  年份
	 * @param month 月份
	 * @return 该月的天数
	 */
	private int getMonthDays(int year, int month) {
		int days = 0;
		// Switching on month - 1 makes January 0 and February 1. A month outside 1 to 12 matches
		// no case and yields 0. A year divisible by 100 but not 400, like 1900, gets 28 days.
		switch (month - 1) {
			case 1:
				// 为2时需要计算是否闰年
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					days = 29;
				} else {
					days = 28;
				}
				break;
			case 0:
			case 2:
			case 4:
			case 6:
			case 7:
			case 9:
			case 11:
				days = 31;
				break;
			case 3:
			case 5:
			case 8:
			case 10:
				days = 30;
				break;
		}
		return days;
	}

	/****
	 * 获取某天对应星期几
	 * @param year  当前的年份
	 * @param month 当前的月份
	 * @param day   当前的日期
	 * @return 返回星期几的对应值
	 */
	private int getWeekNumber(int year, int month, int day) {
		// Months are zero-based in Calendar. DAY_OF_WEEK runs from 1 (Sunday) to 7, so the result
		// is 0 to 6.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// 星期天值为1，将其设置为0，其余向前推一天
		return (dayOfWeek - 1);
	}

	/****
	 * 获取对应的日期的String
	 * @param year  年份
	 * @param month 月份
	 * @param day   日期
	 * @return  返回对应的日期的String表示形式
	 */
	private String getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		// This is the same zero-padded layout that getYear, getMonth and getDay slice, and that
		// busy dates are compared against.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(calendar.getTime());
		return date;
	}

	// 获取指定日期之前若干天的日期
	private String getDayBefore(String day, int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Calendar.add rolls across month and year ends, so five days before the 3rd lands in the
		// previous month.
		Date date = format.parse(day, new ParsePosition(0));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		date = calendar.getTime();
		day = format.format(date);
		return day;
	}

	private int getYear(String day) {
		// Relies on fixed yyyy-MM-dd positions. Integer.valueOf reads 04 as 4; any other layout
		// throws, and tsGetSchedule catches it.
		String year = day.substring(0, 4);
		return Integer.valueOf(year);
	}

	private int getMonth(String day) {
		String month = day.substring(5, 7);
		return Integer.valueOf(month);
	}

	private int getDay(String day) {
		String dayOfMonth = day.substring(8, 10);
		return Integer.valueOf(dayOfMonth);
	}

	/***
	 * 从指定日期开始逐月生成日历数据，直到数量达到 forDays
	 *
	 * @param year  开始年
	 * @param month 开始月
	 * @param exday 开始日
	 * @return 日历数据集合
	 */
	private ArrayList<CalendarDay> getDayList(int year, int month, int exday) {
		// 集合中已有数据时，重新设置最后一周条目的显示类型
		if (list.size() > 0) {
			// Before a new month is appended, the final cell so far gets view type 2 and up to six
			// cells before it get type 1. On the first call the list is empty, so this is skipped.
			int size = list.size() > 7 ? 7 : list.size();
			for (int i = 1; i <= size; i++) {
				CalendarDay calendarDay = list.get(list.size() - i);
				if (i == 1) {
					calendarDay.setViewType(2);
				} else {
					calendarDay.setViewType(1);
				}
			}
		}

		int days = getMonthDays(year, month);
		// Stops at the month's end or once forDays cells exist, whichever comes first.
		for (int i = exday; i <= days && list.size() < forDays; i++) {
			CalendarDay day = new CalendarDay();
			day.setDay(i);
			day.setMonth(month);
			day.setYear(year);
			day.setSelect(false);
			day.setTravel(false);
			day.setViewType(0);

			// 该日期与服务器返回的第一个已占用日期相同时，按类型进行标记
			if (listBusy.size() > 0) {
				// Only the head of listBusy is compared, so busy dates must come in ascending
				// order and none may precede the first cell; the head is removed on a match. Type
				// 1 marks travel. Type 2 pre-selects the day, so saving sends it again.
				if (listBusy.get(0).getBusyDate().equals(getDate(year, month, i))) {
					switch (listBusy.get(0).getScheduleType()) {
						case 0:
							break;
						case 1:
							day.setTravel(true);
							break;
						case 2:
							day.setSelect(true);
							break;
					}
					listBusy.remove(0);        // 删除已经使用过的数据
				}
			}

			// 可预约范围内的日期是可以点击的
			if (list.size() < beforeDays || list.size() >= (forDays - afterDays)) {
				day.setEnable(false);
			} else {
				day.setEnable(true);
			}
			list.add(day);
		}
		// Continues with the next month, wrapping December to January of the next year, and
		// appends to the same list.
		if (list.size() < forDays) {
			if (month < 12) {
				getDayList(year, month + 1, 1);
			} else {
				getDayList(year + 1, 1, 1);
			}
		}
		return list;
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_schedule);
		viewGone(R.id.ibt_title_back);
		setTitle("档期管理");

	}

	@Override
	public void onResumeAct() {
		super.onResumeAct();
		// 获取当前期望的档期信息
		alertDialog = new DriverApi(getApplicationContext()).loadSchedule(this, getAlertDialog());
	}

	@HttpMethod(ServiceRequest.tsCreateSchedule)
	protected void tsCreateSchedule(RequestConfig requestConfig) {
		dialogCancel(alertDialog);
		try {
			JSONObject jsonObject = new JSONObject(requestConfig.getBody());
			if (backResult(jsonObject)) {
				toast("保存档期成功");
			} else {
				backMessage(jsonObject);
			}
		} catch (Exception e) {
			exception(e);
			toast("保存档期失败");
		}
	}

	@ClickMethod(R.id.btn_submit)
	protected void clickSave(View view) {
		// Nothing is sent until a schedule reply has built list. With no day selected, an empty
		// string is sent.
		if (list != null) {
			String days = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isSelect()) {
					CalendarDay day = list.get(i);
					if (days.equals("")) {
						days = getDate(day.getYear(), day.getMonth(), day.getDay());
					} else {
						days += ("," + getDate(day.getYear(), day.getMonth(), day.getDay()));
					}
				}
			}
			// 提交选中的日期
			alertDialog = new DriverApi(getApplicationContext()).createSchedule(days, this, alertDialog);
		}
	}

	@HttpMethod(ServiceRequest.tsGetSchedule)
	protected void tsGetSchedule(RequestConfig requestConfig) {
		dialogCancel(alertDialog);
		try {
			JSONObject jsonObject = new JSONObject(requestConfig.getBody());
			if (backResult(jsonObject)) {
				// 从星期日开始按整周显示可预约的天数，最后一周不足时补齐
				nowDate = jsonObject.getString("nowDate");
				forDays = jsonObject.getInt("couldOrderSchedule");
				JSONArray array = jsonObject.getJSONArray("scheduleList");
				listBusy = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject busyObject = array.getJSONObject(i);
					BusyDate busyDate = (BusyDate) BeanUtils.nowBean(BusyDate.class, busyObject);
					listBusy.add(busyDate);
				}

				list = new ArrayList<CalendarDay>();
				int day = getWeekNumber(getYear(nowDate), getMonth(nowDate), getDay(nowDate));
				if (day == 7) {
					day = 0;
				}
				beforeDays = day;
				// Steps back to the Sunday that opens the current week; that day becomes the first
				// cell.
				String beforeNowdate = getDayBefore(nowDate, day);
				forDays += day;
				// Rounds forDays up to whole weeks. A Friday gives day 5, so 31 bookable days
				// become 36; 36 % 7 = 1, giving afterDays = 6 and forDays = 42. A multiple of
				// seven gives afterDays 7, which is reset to 0.
				afterDays = 7 - forDays % 7;
				if (afterDays < 7) {
					forDays += afterDays;
				} else {
					afterDays = 0;
				}
				list = getDayList(getYear(beforeNowdate), getMonth(beforeNowdate), getDay(beforeNowdate));
				adapter = new ScheduleActivityAdapter(this, list, this);
				gv_schedule.setAdapter(adapter);
			} else {
				backMessage(jsonObject);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@ClickMethod(R.id.tv_layout_schedule_date)
	protected void itemClick(View view) {
		// The grid position equals the list index, since the adapter wraps this list.
		int i = gv_schedule.getPositionForView(view);
		CalendarDay day = list.get(i);
		day.setSelect(!day.isSelect());
		adapter.notifyDataSetChanged();
	}
}
