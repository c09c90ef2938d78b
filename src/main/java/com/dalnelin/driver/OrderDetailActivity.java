/*
 * Shows one order's details to a driver and lets the driver move the order forward. onCreateAct
 * reads the order number from the intent and starts a detail request. tsGetOrderDetail handles
 * that response: it fills od, sets the views, and picks the bottom buttons from the order state.
 * clickOrder and clickRefuse open confirmation dialogs whose positive buttons are listener objects
 * given this activity. Each action response handler cancels the loading dialog and, on success,
 * requests the detail again, so the screen is rebuilt from the new state.
 */
package com.dalnelin.driver;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.HttpMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.bean.OrderDetail;
import com.dalnelin.driver.constant.ExtraKey;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.request.DriverApi;
import com.dalnelin.driver.utils.BeanUtils;
import com.dalnelin.driver.utils.PriceFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseAct {
	
	@InjectView(R.id.tv_orderdetail_sn)
	private TextView tv_orderdetail_sn;
	@InjectView(R.id.tv_orderdetail_name)
	private TextView tv_orderdetail_name;
	@InjectView(R.id.tv_orderdetail_starttime)
	private TextView tv_orderdetail_starttime;
	@InjectView(R.id.tv_orderdetail_endtime)
	private TextView tv_orderdetail_endtime;
	@InjectView(R.id.tv_orderdetail_days)
	private TextView tv_orderdetail_days;
	@InjectView(R.id.tv_orderdetail_deposit)
	private TextView tv_orderdetail_deposit;
	@InjectView(R.id.tv_orderdetail_nonePayPrice)
	private TextView tv_orderdetail_nonePayPrice;
	@InjectView(R.id.tv_orderdetail_state)
	private TextView tv_orderdetail_state;
	@InjectView(R.id.ll_orderdetail_line)
	private LinearLayout ll_orderdetail_line;
	@InjectView(R.id.tv_orderdetail_line_title)
	private TextView tv_orderdetail_line_title;
	@InjectView(R.id.ll_orderdetail_line_spots)
	private LinearLayout ll_orderdetail_line_spots;

	/**
	 * Set only by tsGetOrderDetail; clickOrder reads its state, so it depends on a successful
	 * detail response having arrived.
	 */
	private OrderDetail od;
	@InjectView(R.id.ll_orderdetail_bottom)
	private LinearLayout ll_orderdetail_bottom;
	@InjectView(R.id.tv_orderdetail_bottom_order)
	private TextView tv_orderdetail_bottom_order;
	@InjectView(R.id.btn_orderdetail_bottom_refuse)
	private Button btn_orderdetail_bottom_refuse;

	/**
	 * Kept so every action handler can reload the same order after success.
	 */
	String orderNo;
	/**
	 * Dialog of the latest request; each response handler cancels it before reading the body.
	 */
	AlertDialog ad;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_orderdetail);
		setTitle("订单详情");

		// 获取单号，请求数据
		orderNo = getIntent().getStringExtra(ExtraKey.orderNo.name());
		// The dialog returned here is stored in ad so tsGetOrderDetail can dismiss it.
		ad = new DriverApi(getContext()).loadOrderDetail(orderNo, this, getAlertDialog());
		// The number comes from the intent, so it shows before any response arrives.
		setText(tv_orderdetail_sn, orderNo);
	}

	@ClickMethod(R.id.ibt_title_cancel)
	protected void clickCancel(View v) {
		closeAct();
	}

	@ClickMethod(R.id.btn_orderdetail_bottom_refuse)
	protected void clickRefuse(View v) {

		// Only the positive button acts, through OrderDetailRefuseClickListener; the negative
		// button has a null listener and just closes the dialog.
		new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确认拒绝该订单吗？")
			.setPositiveButton("拒绝", new OrderDetailRefuseClickListener(this))
			.setNegativeButton("我再想想",null)
			.create()
			.show();
	}

	/**
	 * 根据订单状态确认对应操作
	 * 
	 * @param v
	 */
	@ClickMethod(R.id.btn_orderdetail_bottom_order)
	protected void clickOrder(View v) {
		// Only states 1, 2 and 3 do anything, the same three for which tsGetOrderDetail shows the
		// bottom bar. For example, state "2" asks whether the passenger was picked up; any other
		// state does nothing.
		switch (Integer.valueOf(od.getOrderState())) {
		case 1:
			new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确认接受该订单吗？")
				.setPositiveButton("接受", new OrderDetailAcceptClickListener(this))
				.setNegativeButton("我再想想",null)
				.create()
				.show();
			break;
		case 2:
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确认已接到乘客吗？")
			.setPositiveButton("已接到", new OrderDetailPickedUpClickListener(this))
			.setNegativeButton("还没有",null)
			.create()
			.show();
			break;
		case 3:
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确认已完成服务吗？")
			.setPositiveButton("已完成", new OrderDetailFinishClickListener(this))
			.setNegativeButton("还没有",null)
			.create()
			.show();
			
			break;
		default:
			break;
		}
	}

	@HttpMethod(ServiceRequest.tsGetOrderDetail)
	protected void tsGetOrderDetail(RequestConfig res) {
		// Cancelled first so the dialog closes whatever the body holds, including when parsing
		// throws.
		dialogCancel(ad);
		try {
			String result = res.getBody();
			JSONObject re = new JSONObject(result);
			// On failure, backMessage reports the server's reply in place of filling the views.
			if (backResult(re)) {
				// The body is parsed a second time, now into an OrderDetail bean.
				od = (OrderDetail) BeanUtils.nowBean(OrderDetail.class, res.getBody());
				setText(tv_orderdetail_name, od.getContactPersonName());
				setText(tv_orderdetail_starttime, od.getOrderStartTime());
				setText(tv_orderdetail_endtime, od.getOrderEndTime());
				// These defaults are overwritten below. Any flag other than "0" counts as paid:
				// "0" gives 定金未支付, "1" gives 定金已支付.
				String depositState = " 定金未支付";
				String nonePayPriceState = " 尾款未支付";
				if (od.getDepositState().equals("0")) {
					depositState = " 定金未支付";
				} else {
					depositState = " 定金已支付";
				}
				if (od.getNonePayPriceState().equals("0")) {
					nonePayPriceState = " 尾款未支付";
				} else {
					nonePayPriceState = " 尾款已支付";
				}
				// The amount goes through PriceFormat and the state text follows it, giving "￥" +
				// formatted deposit + " 定金已支付".
				setText(tv_orderdetail_deposit, "￥" + PriceFormat.format(od.getDeposit()) + depositState);
				setText(tv_orderdetail_nonePayPrice, "￥" + PriceFormat.format(od.getNonePayPrice()) + nonePayPriceState);
				setText(tv_orderdetail_days, "（共计" + od.getTraDays() + "天）");
				// Both are hidden before the switch so a reload after an action clears the buttons
				// of the earlier state. Only cases 1 to 3 show them again.
				viewGone(ll_orderdetail_bottom);
				viewGone(btn_orderdetail_bottom_refuse);

				// States 0 and 4 to 11 set only the label. State 3 offers finish, state 2 offers
				// picked up, and state 1 offers accept plus refuse. An unlisted value keeps the
				// old label and leaves the bar hidden.
				switch (Integer.valueOf(od.getOrderState())) {
				case 11:
					// 司机拒绝订单，不能再操作
					setText(tv_orderdetail_state, "司机拒绝订单");
					break;
				case 10:
					// 投诉处理完成
					setText(tv_orderdetail_state, "投诉处理完成");
					break;
				case 9:
					// 投诉中
					setText(tv_orderdetail_state, "投诉处理中");
					break;
				case 8:
					// 订单已取消
					setText(tv_orderdetail_state, "订单已取消");
					break;
				case 7:
					// 退款中
					setText(tv_orderdetail_state, "退款中");
					break;
				case 6:
					// 退款完成
					setText(tv_orderdetail_state, "退款完成");
					break;
				case 5:
					// 已评价
					setText(tv_orderdetail_state, "已评价");
					break;
				case 0:
					// 未付款订单
					setText(tv_orderdetail_state, "未付款");
					break;
				case 4:
					// 行程已结束
					setText(tv_orderdetail_state, "行程结束");
					break;
				case 3:
					// 正在行程中，可确认完成服务
					setText(tv_orderdetail_state, "正在出行");
					viewShow(ll_orderdetail_bottom);
					setText(tv_orderdetail_bottom_order, "完成服务");
					break;
				case 2:
					// 车辆已派遣，可确认已接到乘客
					setText(tv_orderdetail_state, "车辆已派遣");
					viewShow(ll_orderdetail_bottom);
					setText(tv_orderdetail_bottom_order, "已接到乘客");
					break;
				case 1:
					// 后台开始派车，需要接受和拒绝
					setText(tv_orderdetail_state, "车辆指派中");
					viewShow(ll_orderdetail_bottom);
					viewShow(btn_orderdetail_bottom_refuse);
					setText(tv_orderdetail_bottom_order, "接受订单");
					break;

				default:
					break;
				}

				// Price type "9" adds a day-by-day route. traLineDetail is parsed as a JSON array
				// with one object per day, each holding traLineTitle.
				if (od.getPriceType().equals("9")) {
					viewShow(ll_orderdetail_line);
					setText(tv_orderdetail_line_title, od.getGoodsDetailName());
					JSONArray a = new JSONArray(od.getTraLineDetail());
					// Old rows are cleared so a reload after an action does not add a second copy
					// of the days.
					ll_orderdetail_line_spots.removeAllViews();
					for (int i = 0; i < a.length(); i++) {
						View v = inflate(R.layout.layout_orderdetail_line);
						// The day label is one-based, so index 0 shows "第1天：".
						setText(findTextViewById(R.id.tv_layout_orderdetail_line_day, v), "第" + (i + 1) + "天：");
						setText(findTextViewById(R.id.tv_layout_orderdetail_line_spots, v), a.getJSONObject(i)
								.getString("traLineTitle"));
						ll_orderdetail_line_spots.addView(v);
					}
				}

			} else {
				backMessage(re);
			}
		} catch (Exception e) {
			// Parse errors and missing keys land here; views already set before the error keep
			// their values.
			exception(e);
		}
	}

	/**
	 * On success the detail is requested again, and the new dialog goes into ad so
	 * tsGetOrderDetail can close it. The toast shows while that request runs.
	 */
	@HttpMethod(ServiceRequest.tsAcceptOrder)
	protected void tsAcceptOrder(RequestConfig res) {
		dialogCancel(ad);
		try {
			String result = res.getBody();
			JSONObject re = new JSONObject(result);
			if (backResult(re)) {
				// 成功后重新获取数据
				ad = new DriverApi(getContext()).loadOrderDetail(orderNo, this, getAlertDialog());
				toast("操作成功");
			} else {
				backMessage(re);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	@HttpMethod(ServiceRequest.tsRefuseOrder)
	protected void tsRefuseOrder(RequestConfig res) {
		dialogCancel(ad);
		try {
			String result = res.getBody();
			JSONObject re = new JSONObject(result);
			if (backResult(re)) {
				// 成功后重新获取数据
				setResult(RESULT_OK);
				ad = new DriverApi(getContext()).loadOrderDetail(orderNo, this, getAlertDialog());
				toast("操作成功");
			} else {
				backMessage(re);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * Same flow as tsAcceptOrder: on success reload the detail and show a toast, otherwise show
	 * the server message.
	 */
	@HttpMethod(ServiceRequest.tsAcceptOrderUser)
	protected void tsAcceptOrderUser(RequestConfig res) {
		dialogCancel(ad);
		try {
			String result = res.getBody();
			JSONObject re = new JSONObject(result);
			if (backResult(re)) {
				// 成功后重新获取数据
				ad = new DriverApi(getContext()).loadOrderDetail(orderNo, this, getAlertDialog());
				toast("操作成功");
			} else {
				backMessage(re);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

	/**
	 * Like tsRefuseOrder, this sets RESULT_OK before reloading, so the opening list refreshes when
	 * this screen closes.
	 */
	@HttpMethod(ServiceRequest.tsFinishOrder)
	protected void tsFinishOrder(RequestConfig res) {
		dialogCancel(ad);
		try {
			String result = res.getBody();
			JSONObject re = new JSONObject(result);
			if (backResult(re)) {
				// 成功后重新获取数据
				setResult(RESULT_OK);
				ad = new DriverApi(getContext()).loadOrderDetail(orderNo, this, getAlertDialog());
				toast("操作成功");
			} else {
				backMessage(re);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

}
