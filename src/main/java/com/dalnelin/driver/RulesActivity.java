/*
 * Loads a rules web page into a WebView and sets the title, both chosen by the integer in the
 * rules extra.
 */
package com.dalnelin.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.constant.ExtraKey;
import com.dalnelin.driver.request.DriverApi;

public class RulesActivity extends BaseAct {

	/**
	 * These four values are read from the rules extra and passed unchanged to getH5Url.
	 */
	public static final int DRIVER = 0;
	public static final int PASSENGER = 1;
	public static final int JOINUS = 2;
	public static final int NOLOGIN = 3;

	@InjectView(R.id.wv_rules)
	private WebView wv_rules;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_rules);
		Intent i = getIntent();
		// With no extra, the screen falls back to NOLOGIN.
		int type = i.getIntExtra(ExtraKey.rules.name(), NOLOGIN);
		String title = null;
		// JavaScript is enabled before any URL is loaded.
		wv_rules.getSettings().setJavaScriptEnabled(true);
		// Every case passes the same type to getH5Url. Any other value loads nothing and leaves
		// the title null.
		switch (type) {
		case DRIVER:
			title = "推荐朋友加入";
			wv_rules.loadUrl(new DriverApi(getApplicationContext()).getH5Url(type));
			break;
		case PASSENGER:
			title = "推荐客人";
			wv_rules.loadUrl(new DriverApi(getApplicationContext()).getH5Url(type));
			break;
		case JOINUS:
			title = "如何加入青禾";
			wv_rules.loadUrl(new DriverApi(getApplicationContext()).getH5Url(type));
			break;
		case NOLOGIN:
			title = "无法登录";
			wv_rules.loadUrl(new DriverApi(getApplicationContext()).getH5Url(type));
			break;

		default:
			break;
		}
		setTitle(title);
	}

	@ClickMethod(R.id.ibt_title_cancel)
	protected void clickBack(View v) {
		closeAct();
	}
}
