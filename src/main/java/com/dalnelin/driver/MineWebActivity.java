/*
 * Web-based profile screen: a WebView, with JavaScript on, loads the address held in the profile's
 * QR code field. It listens for the MINEWEB broadcast that MainActivity sends after a login,
 * through MineWebQrReceiver. That receiver is registered at creation and unregistered on destroy.
 * Sign-out and the back-key prompt work as in MineActivity, and exitDriver clears the profile and
 * the stored login before broadcasting MAIN.
 */
package com.dalnelin.driver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.base.BaseAct;

/**
 * 我的
 */
public class MineWebActivity extends BaseAct {

	public static final String MINEWEB = "com.dalnelin.driver.MineWeb";

	@InjectView(R.id.wv_rules)
	WebView wv_rules;
	@InjectView(R.id.rl_titile_r)
	private RelativeLayout rl_titile_r;
	@InjectView(R.id.tv_title_r)
	private TextView tv_title_r;

	public BroadcastReceiver mineWebReceiver = new MineWebQrReceiver(this);

	@ClickMethod(R.id.rl_titile_r)
	protected void clickExit(View v) {

		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出登录？")
				.setPositiveButton("退出", new MineWebExitClickListener(this)).setNegativeButton("取消", null).create()
				.show();
	}

	/**
	 * 退出登录
	 */
	final void exitDriver() {
		// Final and package-private, so classes in this package can call it but subclasses cannot
		// override it.
		MyApplication.driverInfo = null;
		SharedPreferences settings = getSharedPreferences(MyApplication.prefsName, MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.remove(MyApplication.loginKey);
		edit.commit();

		Intent intent = new Intent();
		intent.setAction(MainActivity.MAIN);
		sendBroadcast(intent);
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);

		// 注册Receiver类
		IntentFilter mineWebFilter = new IntentFilter();
		mineWebFilter.addAction(MINEWEB);
		// Registered before the layout is set, so a MINEWEB broadcast can arrive from here until
		// onDestroyAct.
		registerReceiver(mineWebReceiver, mineWebFilter);
		setLayout(R.layout.activity_rules);
		wv_rules.getSettings().setJavaScriptEnabled(true);

		viewGone(R.id.ibt_title_back);
		setTitle("我的");
		viewShow(rl_titile_r);
		setText(tv_title_r, "注销");
		// With no profile yet, as on a first launch before login, the WebView is left without a
		// page here.
		if (MyApplication.driverInfo != null) {
			wv_rules.loadUrl(MyApplication.driverInfo.getQrCode());
		}
	}

	@Override
	public void onDestroyAct() {
		super.onDestroyAct();
		unregisterReceiver(mineWebReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// Back is consumed and shows the exit prompt, as in MineActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExit();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
}
