/*
 * Shows a paged list of orders under two tabs, type 0 and type 1. goGet marks the screen as
 * loading and requests the current page and type. tsGetOrderList replaces the list on page 0 or
 * appends to it otherwise, hands the list and the end flag to the adapter, and clears isLoading.
 * Tapping a row opens OrderDetailActivity for a result, and RESULT_OK reloads page 0. The
 * broadcast receiver for ORDERLIST lives from onCreateAct to onDestroyAct.
 */
package com.dalnelin.driver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnelin.driver.adapter.OrderListAdapter;
import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.HttpMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.bean.OrderInfo;
import com.dalnelin.driver.constant.ExtraKey;
import com.dalnelin.driver.constant.LaunchPage;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.request.DriverApi;
import com.dalnelin.driver.utils.BeanUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListActivity extends BaseAct {
	@InjectView(R.id.btn_layout_orderlist_tab_ing)
	private Button btn_layout_orderlist_tab_ing;
	@InjectView(R.id.btn_layout_orderlist_tab_done)
	private Button btn_layout_orderlist_tab_done;

	@InjectView(R.id.lv_orderlist)
	ListView lv_orderlist;
	@InjectView(R.id.ll_layout_orderlist_tab)
	LinearLayout ll_layout_orderlist_tab;

	OrderListAdapter adapter;

	/**
	 * Starts true, so tab clicks are ignored until the first list response arrives.
	 */
	boolean isLoading = true;
	/**
	 * Decides whether a first-page load selects row 0 or row 1.
	 */
	boolean isFirstVisible;
	/**
	 * 0 means the next response replaces the list; other values append to it.
	 */
	int page = 0;
	DriverProfile driver;
	private int type = 0;
	private AlertDialog ad;
	private ArrayList<OrderInfo> list;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ORDERLIST);
		registerReceiver(loginOkReceiver, filter);
		setLayout(R.layout.activity_orderlist);
		viewGone(R.id.ibt_title_back);
		viewShow(R.id.iv_title);
	}

	@Override
	public void onDestroyAct() {
		super.onDestroyAct();
		unregisterReceiver(loginOkReceiver);
	}

	public static final String ORDERLIST = "com.dalnelin.driver.ORDERLIST";

	public BroadcastReceiver loginOkReceiver = new OrderListReceiver(this);

	/**
	 * 按当前页码和类型请求订单列表
	 */
	final void goGet() {
		// Cleared at the end of tsGetOrderList, whatever the outcome.
		isLoading = true;
		new DriverApi(getContext()).loadOrderList(page, type, this);
	}

	@ClickMethod({ R.id.btn_layout_orderlist_tab_ing, R.id.btn_layout_orderlist_tab_done })
	protected void itemClickType(View view) {
		// Clicks during a pending load are dropped, and clicking the tab already selected does
		// nothing. A switch swaps the red fill and frame styles between the two buttons and
		// restarts at page 0.
		if (!isLoading) {
			switch (view.getId()) {
			case R.id.btn_layout_orderlist_tab_ing:
				if (type != 0) {
					// goGet passes no dialog, so it is kept here for tsGetOrderList to cancel.
					ad = getAlertDialog();
					type = 0;
					btn_layout_orderlist_tab_ing.setBackgroundColor(Color.parseColor(getString(R.color.red)));
					btn_layout_orderlist_tab_ing.setTextColor(Color.parseColor(getString(R.color.white)));
					btn_layout_orderlist_tab_done.setBackgroundResource(R.drawable.frame_red);
					btn_layout_orderlist_tab_done.setTextColor(Color.parseColor(getString(R.color.red)));
					page = 0;
					goGet();
				}
				break;

			case R.id.btn_layout_orderlist_tab_done:
				if (type != 1) {
					ad = getAlertDialog();
					type = 1;
					btn_layout_orderlist_tab_done.setBackgroundColor(Color.parseColor(getString(R.color.red)));
					btn_layout_orderlist_tab_done.setTextColor(Color.parseColor(getString(R.color.white)));
					btn_layout_orderlist_tab_ing.setBackgroundResource(R.drawable.frame_red);
					btn_layout_orderlist_tab_ing.setTextColor(Color.parseColor(getString(R.color.red)));
					page = 0;
					goGet();
				}
				break;
			default:
				break;
			}
		}
	}

	@ClickMethod(R.id.ll_layout_orderlist)
	protected void itemClick(View view) {
		int position = lv_orderlist.getPositionForView(view);
		Intent toOrderDetail = new Intent(getContext(), OrderDetailActivity.class);
		// List position 2 maps to list index 0.
		toOrderDetail.putExtra(ExtraKey.orderNo.name(), list.get(position - 2).getOrderNo());
		openActForResult(toOrderDetail, LaunchPage.ORDER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode maps the raw code to a LaunchPage value; only ORDER is handled.
		switch (requestCode(requestCode)) {
		case ORDER:
			if (resultCode == resultOk()) {
				page = 0;
				goGet();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation through alertExit and does not close the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@HttpMethod(ServiceRequest.tsGetOrderList)
	protected void tsGetOrderList(RequestConfig res) {
		boolean isLast = true;
		boolean canScroll = true;
		dialogCancel(ad);
		try {
			// canScroll becomes false only on the very first response, when list is still null.
			if (list == null || page == 0) {
				if (list == null) {
					canScroll = false;
				}
				list = new ArrayList<>();
			}
			JSONObject re = new JSONObject(res.getBody());
			if (backResult(re)) {
				JSONArray array = re.getJSONArray("orderList");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						OrderInfo pi = (OrderInfo) BeanUtils.nowBean(OrderInfo.class, array.getJSONObject(i));
						list.add(pi);
					}
				}
				// isEnd "0" means more pages follow. If the request fails, isLast stays true.
				isLast = !re.getString("isEnd").equals("0");
			} else {
				backMessage(re);
			}
		} catch (Exception e) {
			exception(e);
		}
		// Runs after failures and exceptions too, with the list as it stands, and isLoading is
		// then cleared so the tabs respond again.
		adapter.updateOrders(list, isLast, type);
		if (page == 0) {
			// Row 0 is selected on the first load or when isFirstVisible is set; otherwise row 1.
			if (isFirstVisible || !canScroll) {
				lv_orderlist.setSelection(0);
			} else {
				lv_orderlist.setSelection(1);
			}
		}
		isLoading = false;
	}
}
