/*
 * Runs the driver app's order screens end to end under Robolectric, logging in through startAs and
 * then working the order list, the detail screen and its actions against the server behind url and
 * call. Network replies arrive on other threads, so each check first waits with host.until, which
 * settles the main thread until the condition holds. host.settle also creates the screens the app
 * starts and closes the ones it finishes, handing results back to their callers. A detail screen
 * is reached either by tapping a list row, so its result returns to the list, or directly through
 * host.launch with only an orderNo extra.
 */
package com.dalnelin.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelin.driver.app.AppEnvironment;
import com.dalnelin.driver.bean.OrderInfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Order list, order detail, order actions, app update, exit. */
public class OrderTest extends AppTest {

	/**
	 * Builds a fresh row view from the adapter instead of reading the ListView's children, so rows
	 * that are not laid out can still be checked. Positions count the list's two leading rows,
	 * with the tab row at 1, so the first order sits at 2.
	 */
	private static String row(ListView lv, int position, int id) {
		View view = lv.getAdapter().getView(position, null, lv);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listPagesByTenAndSwitchesTabs() {
		OrderListActivity list = startAs("zhangwei", "zw123456");
		ListView lv = list.findViewById(R.id.lv_orderlist);
		// 12 in progress: a first page of 10; scrolled to its end, the load-more footer asks for the next page
		lv.setSelection(lv.getAdapter().getCount() - 1);
		// Fifteen rows are the two leading rows, twelve orders at positions 2 to 13 and the end
		// row at 14. The wait also needs page to be 1 and loading to have stopped, so the checks
		// don't race a request still in flight.
		host.until(() -> lv.getAdapter().getCount() == 15 && list.page == 1 && !list.isLoading);
		assertEquals("订单号：D1001", row(lv, 2, R.id.tv_orderlist_sn));
		assertEquals("订单状态：车辆指派中", row(lv, 2, R.id.tv_orderlist_orderstate));
		assertEquals("订单号：D1012", row(lv, 13, R.id.tv_orderlist_sn));
		// The end row is a plain TextView, not the order layout, so it is read directly rather
		// than through row.
		assertEquals("没有更多了", ((TextView) lv.getAdapter().getView(14, null, lv)).getText().toString());
		// the done tab, through the tab row of the list
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_layout_orderlist_tab_done).performClick();
		// Six rows means the done tab's orders have replaced the twelve in-progress ones.
		// Positions 2 and 4 show two different finished states.
		host.until(() -> lv.getAdapter().getCount() == 6 && !list.isLoading);
		assertEquals("订单状态：行程结束", row(lv, 2, R.id.tv_orderlist_orderstate));
		assertEquals("订单状态：司机拒绝订单", row(lv, 4, R.id.tv_orderlist_orderstate));
		click(list, R.id.btn_layout_orderlist_tab_ing);
		// Any count above 6 shows the in-progress list is back, and its first order is again
		// D1001.
		host.until(() -> lv.getAdapter().getCount() > 6 && !list.isLoading);
		assertEquals("订单号：D1001", row(lv, 2, R.id.tv_orderlist_sn));
	}

	@Test
	public void stickyTabRowShowsWhileTheHeaderIsScrolledAway() {
		OrderListActivity list = startAs("zhangwei", "zw123456");
		ListView lv = list.findViewById(R.id.lv_orderlist);
		// The activity's own tab row, separate from the copy in the list's header. It stays hidden
		// while the header is on screen.
		LinearLayout sticky = list.ll_layout_orderlist_tab;
		assertEquals(View.GONE, sticky.getVisibility());
		// Selecting position 3 scrolls the header rows away, so the sticky row must show.
		// Selecting 0 brings them back and hides it. settle lets the scroll handling run before
		// each check.
		lv.setSelection(3);
		host.settle();
		assertEquals(View.VISIBLE, sticky.getVisibility());
		lv.setSelection(0);
		host.settle();
		assertEquals(View.GONE, sticky.getVisibility());
	}

	@Test
	public void tappedOrderOpensItsDetailAndAnOkResultReloadsTheList() {
		OrderListActivity list = startAs("zhangwei", "zw123456");
		ListView lv = list.findViewById(R.id.lv_orderlist);
		// getChildAt takes an index among the laid-out children, so adapter position 2 is shifted
		// by the first visible position.
		View row = lv.getChildAt(2 - lv.getFirstVisiblePosition());
		row.findViewById(R.id.ll_layout_orderlist).performClick();
		host.settle();
		OrderDetailActivity detail = host.find(OrderDetailActivity.class);
		// The detail gets the tapped order's number from the list adapter's item at the same
		// position.
		assertEquals(((OrderInfo) list.adapter.getItem(2)).getOrderNo(), detail.orderNo);
		host.until(() -> text(detail, R.id.tv_orderdetail_state).equals("车辆指派中"));
		// Refusing goes through a confirm dialog, and the state text changes only after the server
		// replies.
		click(detail, R.id.btn_orderdetail_bottom_refuse);
		answer(DialogInterface.BUTTON_POSITIVE);
		host.until(() -> text(detail, R.id.tv_orderdetail_state).equals("司机拒绝订单"));
		// Closing the detail finishes it; settling hands its result back to the list, which
		// reloads. Once D1001 has left the in-progress orders, D1002 moves up to position 2.
		click(detail, R.id.ibt_title_cancel);
		// the refused order has left the orders in progress
		host.until(() -> !list.isLoading && row(lv, 2, R.id.tv_orderlist_sn).equals("订单号：D1002"));
	}

	/**
	 * Logs in first so a driver token exists, then opens the detail directly. Its intent has no
	 * caller, so no result goes back to any screen. It waits until the state text loaded from the
	 * server matches, so callers start from a filled screen.
	 */
	private OrderDetailActivity detail(String orderNo, String state) {
		startAs("zhangwei", "zw123456");
		OrderDetailActivity detail = (OrderDetailActivity) host.launch(
				new Intent(host.top(), OrderDetailActivity.class).putExtra("orderNo", orderNo));
		host.until(() -> text(detail, R.id.tv_orderdetail_state).equals(state));
		return detail;
	}

	@Test
	public void detailShowsPricesStatesAndTheDayByDayLine() {
		OrderDetailActivity detail = detail("D1002", "车辆指派中");
		assertText("D1002", detail, R.id.tv_orderdetail_sn);
		assertText("刘洋", detail, R.id.tv_orderdetail_name);
		assertText("（共计3天）", detail, R.id.tv_orderdetail_days);
		// The deposit shows as paid and the remaining balance as unpaid, each with two decimals.
		assertText("￥300.00 定金已支付", detail, R.id.tv_orderdetail_deposit);
		assertText("￥2700.00 尾款未支付", detail, R.id.tv_orderdetail_nonePayPrice);
		assertText("接受订单", detail, R.id.tv_orderdetail_bottom_order);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_orderdetail_bottom_refuse).getVisibility());
		assertText("海岛三日游", detail, R.id.tv_orderdetail_line_title);
		LinearLayout spots = detail.findViewById(R.id.ll_orderdetail_line_spots);
		// One child view per day of the line; the third child carries the day-3 label and that
		// day's spots.
		assertEquals(3, spots.getChildCount());
		assertEquals("第3天：", ((TextView) spots.getChildAt(2).findViewById(R.id.tv_layout_orderdetail_line_day)).getText());
		assertEquals("古镇老街", ((TextView) spots.getChildAt(2).findViewById(R.id.tv_layout_orderdetail_line_spots)).getText());
	}

	@Test
	public void actionsMoveTheOrderOnUntilItIsFinished() {
		OrderDetailActivity detail = detail("D1001", "车辆指派中");
		// Each step holds the confirm message, the state reached after confirming, and the label
		// the main button should show next. The last step's null means no label is left to check,
		// since the whole bottom bar is hidden once the trip ends.
		String[][] steps = { { "确认接受该订单吗？", "车辆已派遣", "已接到乘客" }, { "确认已接到乘客吗？", "正在出行", "完成服务" },
				{ "确认已完成服务吗？", "行程结束", null } };
		for (String[] step : steps) {
			click(detail, R.id.btn_orderdetail_bottom_order);
			assertEquals(step[0], shadowOf(dialog()).getMessage());
			answer(DialogInterface.BUTTON_POSITIVE);
			host.until(() -> text(detail, R.id.tv_orderdetail_state).equals(step[1]));
			assertEquals("操作成功", toast());
			if (step[2] != null) {
				assertText(step[2], detail, R.id.tv_orderdetail_bottom_order);
				// After the order is accepted, the refuse button stays hidden at every later step.
				assertEquals(View.GONE, detail.findViewById(R.id.btn_orderdetail_bottom_refuse).getVisibility());
			}
		}
		assertEquals(View.GONE, detail.findViewById(R.id.ll_orderdetail_bottom).getVisibility());
		// Finishing the order leaves RESULT_OK as the result, which a list that opened this detail
		// would receive.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void actionOnAnOrderThatMovedMeanwhileShowsTheServersMessage() throws Exception {
		OrderDetailActivity detail = detail("D1005", "车辆指派中");
		// Accepts the order directly on the server with the same driver token, so the screen still
		// shows the old state when its button is pressed.
		call("acceptorder?orderNo=D1005&driverToken=" + MyApplication.driverInfo.getDriverToken());
		click(detail, R.id.btn_orderdetail_bottom_order);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The server turns the step down, and its message appears as a toast while the state text
		// stays unchanged.
		host.until(() -> "订单状态已变化，不能进行此操作".equals(toast()));
		assertText("车辆指派中", detail, R.id.tv_orderdetail_state);
	}

	@Test
	public void optionalUpdateDownloadsTheFileAndOffersItsInstall() {
		// This account gets an optional update prompt at login. Confirming downloads the APK and
		// offers an install intent, which the host keeps in offered() because the intent names no
		// component.
		startAs("liqiang", "lq123456");
		assertEquals("新版本已发布：订单列表更流畅，可以稍后再更新。", shadowOf(dialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		host.until(() -> !host.offered().isEmpty());
		Intent install = host.offered().get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(AppEnvironment.getApkDir(host.top()), "KZLX.apk"), apk);
		// The file must be 100 * 1024 = 102400 bytes long, so a partly written download fails
		// here.
		assertEquals(100 * 1024, apk.length());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forcedUpdatesExitClosesTheList() {
		// This account gets a forced update, so its dialog can't be cancelled, and the negative
		// button exits the app, finishing the list.
		OrderListActivity list = startAs("wangjun", "wj123456");
		assertFalse(shadowOf(dialog()).isCancelable());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(list.isFinishing());
	}

	@Test
	public void backKeyAsksThenClosesEveryScreen() {
		OrderListActivity list = startAs("zhangwei", "zw123456");
		// onKeyDown is called directly, and the list asks for confirmation before closing.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定退出吗？", shadowOf(dialog()).getMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming closes the tab host too: find returns null once no MainActivity is left on
		// the host's stack.
		assertTrue(host.find(MainActivity.class) == null);
		assertTrue(list.isFinishing());
	}
}
