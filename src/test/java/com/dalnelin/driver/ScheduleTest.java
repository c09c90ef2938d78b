/*
 * Covers the schedule tab, a grid of CalendarDay cells built from the server's current date, its
 * count of bookable days and its busy list. Taps toggle days, and the submit button saves them
 * back to the server. The first test goes through the real screens and server. The second passes
 * hand-written replies straight to callBack to pin down the calendar arithmetic at month, year and
 * leap-day boundaries.
 */
package com.dalnelin.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnelin.driver.bean.CalendarDay;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestConfig;

import java.time.LocalDate;

import org.json.JSONArray;
import org.junit.Test;

/** The schedule, and the calendar rules it rests on. */
public class ScheduleTest extends AppTest {

	/**
	 * The schedule arrives from the server after the tab opens, so this waits for an adapter and
	 * laid-out cells.
	 */
	private ScheduleActivity openSchedule() {
		startAs("zhangwei", "zw123456");
		click(host.find(MainActivity.class), R.id.ll_main_date);
		ScheduleActivity schedule = (ScheduleActivity) host.top();
		GridView grid = schedule.findViewById(R.id.gv_schedule);
		host.until(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return schedule;
	}

	private static CalendarDay day(GridView grid, int position) {
		return (CalendarDay) grid.getAdapter().getItem(position);
	}

	/**
	 * setSelection scrolls the cell into view first, because getChildAt only reaches laid-out
	 * cells and its index is offset by the first visible position.
	 */
	private void tap(GridView grid, int position) {
		grid.setSelection(position);
		host.settle();
		grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.tv_layout_schedule_date).performClick();
		host.settle();
	}

	@Test
	public void tappedDaysAreSavedAndComeBackSelected() throws Exception {
		ScheduleActivity schedule = openSchedule();
		GridView grid = schedule.findViewById(R.id.gv_schedule);
		LocalDate today = LocalDate.now();
		// getDayOfWeek runs from Monday 1 to Sunday 7, so % 7 gives the days since Sunday: 0 on a
		// Sunday, 3 on a Wednesday. The grid starts on that Sunday, so today sits at position
		// before.
		int before = today.getDayOfWeek().getValue() % 7;
		LocalDate sunday = today.minusDays(before);
		assertEquals(sunday.getDayOfMonth(), day(grid, 0).getDay());
		assertEquals(0, grid.getAdapter().getCount() % 7);
		// The cell before today is disabled. When today is Sunday there is none before it, so the
		// last cell is checked instead.
		assertFalse(day(grid, before - 1 < 0 ? grid.getAdapter().getCount() - 1 : before - 1).isEnable());
		// D1003's trip is tomorrow: marked, and it can't be tapped
		assertTrue(day(grid, before + 1).isTravel());
		// The day four ahead is tapped once and stays selected. The day nine ahead is tapped
		// twice, which toggles it back off.
		tap(grid, before + 4);
		tap(grid, before + 9);
		tap(grid, before + 9);
		assertTrue(day(grid, before + 4).isSelect());
		assertFalse(day(grid, before + 9).isSelect());
		click(schedule, R.id.btn_submit);
		host.until(() -> "保存档期成功".equals(toast()));
		JSONArray saved = call("getdriverschedule?driverToken=" + MyApplication.driverInfo.getDriverToken()).getJSONArray("scheduleList");
		// A saved day comes back from the server with scheduleType 2 and its date in LocalDate's
		// yyyy-MM-dd form.
		assertTrue(saved.toString().contains("{\"busyDate\":\"" + today.plusDays(4) + "\",\"scheduleType\":2}"));
		// back on the tab, the schedule reloads from the stand-in
		click(host.find(MainActivity.class), R.id.ll_main_orderlist);
		click(host.find(MainActivity.class), R.id.ll_main_date);
		host.until(() -> grid.getAdapter() != null && day(grid, before + 4).isSelect());
		View cell = grid.getChildAt(before + 4 - grid.getFirstVisiblePosition());
		assertEquals(View.GONE, cell.findViewById(R.id.iv_layout_schedule_date_haveorder).getVisibility());
	}

	/**
	 * Builds a reply shaped like the server's and passes it straight to callBack without the
	 * network, then settles so the grid redraws.
	 */
	private GridView answer(ScheduleActivity schedule, String nowDate, int days, String busy) {
		RequestConfig response = new RequestConfig();
		response.setCallback(ServiceRequest.tsGetSchedule);
		response.setBody("{\"success\":true,\"nowDate\":\"" + nowDate + "\",\"couldOrderSchedule\":" + days + ",\"scheduleList\":" + busy + "}");
		schedule.callBack(response);
		host.settle();
		return schedule.findViewById(R.id.gv_schedule);
	}

	@Test
	public void gridRunsInWholeWeeksOverMonthAndYearEnds() {
		ScheduleActivity schedule = openSchedule();
		// Thursday 2023-12-28 and 5 bookable days: from Sunday the 24th, padded to two weeks
		GridView grid = answer(schedule, "2023-12-28", 5,
				"[{\"busyDate\":\"2023-12-29\",\"scheduleType\":1},{\"busyDate\":\"2024-01-01\",\"scheduleType\":2}]");
		// Thursday the 28th sits at position 4, and its five bookable days run to 1 January at
		// position 8. The grid is then padded to Saturday the 6th at position 13, which makes 14
		// cells.
		assertEquals(14, grid.getAdapter().getCount());
		assertEquals(24, day(grid, 0).getDay());
		assertEquals(2024, day(grid, 8).getYear());
		assertEquals(1, day(grid, 8).getMonth());
		assertEquals(6, day(grid, 13).getDay());
		boolean[] enabled = new boolean[14];
		for (int i = 0; i < 14; i++) {
			enabled[i] = day(grid, i).isEnable();
		}
		// Only positions 4 to 8 are enabled, exactly the five bookable days; the days before today
		// and the padding are not.
		assertEquals("[false, false, false, false, true, true, true, true, true, false, false, false, false, false]",
				java.util.Arrays.toString(enabled));
		// The busy day with type 1 (29 December, position 5) shows as a trip. The one with type 2
		// (1 January, position 8) shows as selected.
		assertTrue(day(grid, 5).isTravel());
		assertTrue(day(grid, 8).isSelect());
		View first = grid.getAdapter().getView(8, null, grid);
		// The first of January is labelled with its month on the line above the day.
		assertEquals("1月\n1日", ((TextView) first.findViewById(R.id.tv_layout_schedule_date)).getText().toString());
		// a leap February: Tuesday 2024-02-27 and 3 days give 25 to 29, then March
		grid = answer(schedule, "2024-02-27", 3, "[]");
		// From Sunday the 25th, the 27th sits at position 2 and its three days fill 2 to 4. 2024
		// is a leap year, so the 29th is at 4 and 1 March at 5, and the grid stays one week of 7
		// cells.
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals(29, day(grid, 4).getDay());
		assertEquals(3, day(grid, 5).getMonth());
		assertEquals(1, day(grid, 5).getDay());
	}
}
