/*
 * Gives the tab host the same hooks and request dispatch as BaseAct, with the shared work done in
 * BaseSupport. It has to extend TabActivity, so it cannot share BaseAct's superclass. It has no
 * onResume hook, and it lacks BaseAct's toast, title, network and view helpers.
 */
package com.dalnelin.driver.base;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnelin.driver.app.ActivityStack;
import com.dalnelin.driver.constant.LaunchPage;
import com.dalnelin.driver.interfaces.OnClick;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.update.callback.ResponseCallback;
import com.dalnelin.driver.utils.LogUtils;

import org.json.JSONObject;

/**
 * BaseAct's part for MainActivity, which hosts the tabs and so is a TabActivity.
 */
public abstract class BaseActTab extends TabActivity implements ResponseCallback, OnClick {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As in BaseAct, the screen is registered before onCreateAct, so start-up code sees itself
		// in ActivityStack.
		ActivityStack.getInstance().addActivity(this);
		onCreateAct(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Subclass cleanup runs before the screen leaves the stack and before super.onDestroy.
		onDestroyAct();
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void onCreateAct(Bundle savedInstanceState) {
	}

	public void onDestroyAct() {
	}

	public void setLayout(int layoutId) {
		setContentView(layoutId);
		// Injection and click binding read the inflated decor view, so they must follow
		// setContentView.
		BaseSupport.bind(this, getWindow().getDecorView(), this);
	}

	@Override
	public void callBack(RequestConfig result) {
		BaseSupport.callBack(this, result);
	}

	@Override
	public void setClick(View view) {
		BaseSupport.setClick(this, view);
	}

	@Override
	public void setClick(int id, View parent) {
		BaseSupport.setClick(this, parent.findViewById(id));
	}

	public void openAct(Intent intent) {
		startActivity(intent);
	}

	public void openActForResult(Intent intent, LaunchPage page) {
		// The LaunchPage ordinal is the request code. requestCode turns out-of-range codes back
		// into LaunchPage.NO.
		startActivityForResult(intent, page.ordinal());
	}

	public LaunchPage requestCode(int requestCode) {
		return BaseSupport.launchPage(requestCode);
	}

	public int resultOk() {
		return RESULT_OK;
	}

	public void closeAct() {
		finish();
	}

	public Context getContext() {
		return this;
	}

	public AlertDialog getAlertDialog() {
		return BaseSupport.loadingDialog(this);
	}

	public void dialogCancel(AlertDialog dialog) {
		BaseSupport.dialogCancel(dialog);
	}

	public boolean backResult(JSONObject object) {
		return BaseSupport.backResult(object);
	}

	public void backMessage(JSONObject object) {
		BaseSupport.backMessage(this, object);
	}

	public void exception(Exception e) {
		LogUtils.log(e);
	}
}
