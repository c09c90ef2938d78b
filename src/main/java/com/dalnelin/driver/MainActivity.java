/*
 * Hosts four tabs (orders, schedule, prize wheel and profile) and drives sign-in at startup.
 * onCreateAct takes one of two paths. If a profile was restored, it re-checks it through
 * DriverApi.loadDriverDetail, whose reply lands in tsLoginAuto. Otherwise it opens LogoActivity
 * for a result. Both successful paths broadcast refreshes to the order list and profile tabs, then
 * open any order named in the push payload that launched the activity. A receiver for the MAIN
 * action stays registered from create to destroy, and MyApplication.mainActive follows that same
 * span.
 */
package com.dalnelin.driver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.HttpMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.request.DriverApi;
import com.dalnelin.driver.base.BaseActTab;
import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.constant.ExtraKey;
import com.dalnelin.driver.constant.LaunchPage;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.utils.BeanUtils;
import com.dalnelin.driver.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 启动功能页面
 */
public class MainActivity extends BaseActTab {

	public static final String MAIN = "com.dalnelin.driver.MAIN";

	@InjectView(R.id.ll_main_orderlist)
	private LinearLayout ll_main_orderlist;// 订单列表
	@InjectView(R.id.ll_main_date)
	private LinearLayout ll_main_date;// 日程安排
	@InjectView(R.id.ll_main_prize)
	private LinearLayout ll_main_prize;// 大转盘
	@InjectView(R.id.ll_main_mine)
	private LinearLayout ll_main_mine;// 我的

	private TabHost mTabHost;
	/**
	 * Starts on the order list, so tapping that button first does nothing.
	 */
	private int clickedId = R.id.ll_main_orderlist;// 当前选中的按钮ID
	private ArrayList<LinearLayout> lls;// LinearLayout对象数组
	/**
	 * Row i holds the unselected (column 0) and selected (column 1) icons for the button at index
	 * i of lls. That order must match the tab order added in onCreateAct.
	 */
	private int[][] ibBgs = { 
			{ R.drawable.ibtn_main_order_up, R.drawable.ibtn_main_order_down },
			{ R.drawable.ibtn_main_date_up, R.drawable.ibtn_main_date_down },
			{ R.drawable.ibtn_main_prize_up, R.drawable.ibtn_main_prize_down },
			{ R.drawable.ibtn_main_mine_up,R.drawable.ibtn_main_mine_down } };
	private AlertDialog alertDialog;

	/**
	 * Launch extras, kept until openOrderDetail uses them once.
	 */
	private Bundle bundle;

	public BroadcastReceiver mainReceiver = new MainLogoReceiver(this);

	/**
	 * 底部按钮点击事件
	 */
	@ClickMethod({ R.id.ll_main_orderlist, R.id.ll_main_date, R.id.ll_main_prize,
			R.id.ll_main_mine })
	protected void clickBottomIb(View v) {
		// Re-tapping the current button is ignored. Otherwise every button is repainted, and the
		// matching index also selects the tab; for example, tapping ll_main_prize (index 2) shows
		// PrizeActivity.
		if (v.getId() != clickedId) {
			for (int i = 0; i < lls.size(); i++) {
				// 数组值为LinearLayout
				LinearLayout ll = lls.get(i);
				// 获取LinearLayout中的第一个控件ImageView
				ImageView iv = (ImageView) ll.getChildAt(0);
				// 获取LinearLayout中的第二个控件TextView
				TextView tv = (TextView) ll.getChildAt(1);

				if (ll.getId() == v.getId()) {
					iv.setBackgroundResource(ibBgs[i][1]);
					tv.setTextColor(Color.parseColor(getString(R.color.white)));
					ll.setBackgroundColor(Color.parseColor(getString(R.color.red)));
					mTabHost.setCurrentTab(i);

				} else {
					iv.setBackgroundResource(ibBgs[i][0]);
					tv.setTextColor(Color.parseColor(getString(R.color.red)));
					ll.setBackgroundColor(Color.parseColor(getString(R.color.white)));
				}
			}

			clickedId = v.getId();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode(requestCode)) {
		// Only the LOGO request is handled. An OK result means LoginActivity succeeded and
		// LogoActivity passed that result on.
		case LOGO:
			if (resultCode == resultOk()) {
				// 订单列表刷新
				Intent intent = new Intent();
				intent.setAction(OrderListActivity.ORDERLIST);
				sendBroadcast(intent);
				// 我的刷新
				intent = new Intent();
				intent.setAction(MineWebActivity.MINEWEB);
				sendBroadcast(intent);
				// 加载订单
				openOrderDetail();
			} else {
				// Leaving the start screen without signing in closes the main screen too.
				closeAct();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 打开订单
	 */
	private void openOrderDetail() {
		// The bundle is null when the activity was started without extras, so a normal start opens
		// no order.
		if (this.bundle != null) {
			try {
				// Expects the JPush extra field to hold JSON with an orderNO field. A missing
				// field or bad JSON is caught and only printed.
				JSONObject bundleObject = new JSONObject(this.bundle.getString(JPushInterface.EXTRA_EXTRA));
				String orderNo = bundleObject.getString("orderNO");
				if (StringUtils.isNotEmpty(orderNo)) {
					Intent intent = new Intent(getContext(), OrderDetailActivity.class);
					intent.putExtra(ExtraKey.orderNo.name(), orderNo);
					openAct(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even after a failure, so a later login through tsLoginAuto or
			// onActivityResult cannot open the same order twice.
			this.bundle = null;
		}
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		MyApplication.mainActive = true;
		// 注册Receiver类
		IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction(MAIN);
		// Registered before the layout and the login check are set up, and unregistered in
		// onDestroyAct.
		registerReceiver(mainReceiver, mainFilter);

		setLayout(R.layout.activity_main);
		this.lls = new ArrayList<>();
		mTabHost = getTabHost();
		// 订单列表
		mTabHost.addTab(mTabHost.newTabSpec("ONE").setIndicator("ONE")
				.setContent(new Intent(this, OrderListActivity.class)));
		// 日程安排
		mTabHost.addTab(mTabHost.newTabSpec("TWO").setIndicator("TWO")
				.setContent(new Intent(this, ScheduleActivity.class)));
		// 大转盘
		mTabHost.addTab(mTabHost.newTabSpec("THREE").setIndicator("THREE")
				.setContent(new Intent(this, PrizeActivity.class)));
		// 我的
		mTabHost.addTab(mTabHost.newTabSpec("FOUR").setIndicator("FOUR")
				.setContent(new Intent(this, MineWebActivity.class)));

		mTabHost.setCurrentTabByTag("ONE");

		lls.add(ll_main_orderlist);
		lls.add(ll_main_date);
		lls.add(ll_main_prize);
		lls.add(ll_main_mine);
		// Keeps clickedId in line with the first tab selected just above.
		clickedId = ll_main_orderlist.getId();

		this.bundle = getIntent().getExtras();
		// driverInfo is non-null here only if MyApplication restored a saved login body. The
		// server check then runs behind a dialog that cannot be cancelled.
		if (MyApplication.driverInfo != null) {
			alertDialog = new DriverApi(getContext()).loadDriverDetail(this,getAlertDialog());
			alertDialog.setCancelable(false);
		} else {
			openActForResult(new Intent(this, LogoActivity.class), LaunchPage.LOGO);
		}
	}

	@Override
	public void onDestroyAct() {
		super.onDestroyAct();
		unregisterReceiver(mainReceiver);
		MyApplication.mainActive = false;
	}

	@HttpMethod(ServiceRequest.tsLoginAuto)
	protected void tsLoginAuto(RequestConfig responseBean) {
		dialogCancel(alertDialog);
		try {
			JSONObject object = new JSONObject(responseBean.getBody());
			if (backResult(object)) {
				MyApplication.driverInfo = (DriverProfile) BeanUtils.nowBean(DriverProfile.class, object);
				SharedPreferences settings = getSharedPreferences(MyApplication.prefsName, MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				// Overwrites the stored body with the fresh reply.
				edit.putString(MyApplication.loginKey, responseBean.getBody());
				edit.commit();
				// 订单列表刷新
				Intent intent = new Intent();
				intent.setAction(OrderListActivity.ORDERLIST);
				sendBroadcast(intent);
				// 我的刷新
				intent = new Intent();
				intent.setAction(MineWebActivity.MINEWEB);
				sendBroadcast(intent);
				// 加载订单
				openOrderDetail();
			} else {
				backMessage(object);
				// A rejected saved login falls back to the same start screen as a first launch,
				// and its result comes back through onActivityResult.
				openActForResult(new Intent(this, LogoActivity.class), LaunchPage.LOGO);
			}
		} catch (Exception e) {
			exception(e);
		}
	}
}
