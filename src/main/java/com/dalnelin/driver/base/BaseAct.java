/*
 * Every screen but the tab host gets a shared lifecycle and view helpers from this class, with
 * most helpers passing on to BaseSupport. onCreate registers the screen in ActivityStack before
 * the subclass's onCreateAct runs, and onDestroy removes it only after onDestroyAct. As a result
 * the stack holds each live screen. A subclass must call setLayout before its injected fields or
 * click handlers work. Server replies arrive through callBack and reach the handler whose
 * @HttpMethod names the reply's ServiceRequest.
 */
package com.dalnelin.driver.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnelin.driver.R;
import com.dalnelin.driver.app.ActivityStack;
import com.dalnelin.driver.constant.LaunchPage;
import com.dalnelin.driver.interfaces.OnClick;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.update.callback.ResponseCallback;
import com.dalnelin.driver.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base of every screen but MainActivity: the onCreateAct / onResumeAct / onDestroyAct hooks, the
 * layout with its @InjectView fields and @ClickMethod handlers, and the responses handed to the
 * @HttpMethod handler of their ServiceRequest on the main thread.
 */
public abstract class BaseAct extends Activity implements ResponseCallback, OnClick {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before onCreateAct lets a subclass's start-up code already find itself in
		// ActivityStack.
		ActivityStack.getInstance().addActivity(this);
		onCreateAct(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeAct();
	}

	@Override
	protected void onDestroy() {
		// The subclass cleans up first, while the screen is still in the stack and not yet torn
		// down by super.onDestroy.
		onDestroyAct();
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void onCreateAct(Bundle savedInstanceState) {
	}

	public void onResumeAct() {
	}

	public void onDestroyAct() {
	}

	public void setLayout(int layoutId) {
		setContentView(layoutId);
		// Binding needs the inflated layout, so it must follow setContentView. The walk also
		// covers fields and handlers declared in superclasses.
		BaseSupport.bind(this, getWindow().getDecorView(), this);
	}

	@Override
	public void callBack(RequestConfig result) {
		// This may be called off the main thread, and BaseSupport posts the dispatch to it. A
		// ServiceRequest with no matching @HttpMethod handler is dropped without error.
		BaseSupport.callBack(this, result);
	}

	@Override
	public void setClick(View view) {
		BaseSupport.setClick(this, view);
	}

	@Override
	public void setClick(int id, View parent) {
		// An id missing from parent gives a null view, which BaseSupport.setClick ignores.
		BaseSupport.setClick(this, parent.findViewById(id));
	}

	public void openAct(Intent intent) {
		startActivity(intent);
	}

	public void openActForResult(Intent intent, LaunchPage page) {
		// The request code is the LaunchPage ordinal, and requestCode maps it back. A code outside
		// 0 to values().length - 1, such as -1, becomes LaunchPage.NO.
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

	public void closeActForResultOk() {
		setResult(RESULT_OK);
		finish();
	}

	public Context getContext() {
		return this;
	}

	public AlertDialog getAlertDialog() {
		// Each call shows a new dialog. The caller keeps it and passes it to dialogCancel once the
		// response is handled.
		return BaseSupport.loadingDialog(this);
	}

	public void dialogCancel(AlertDialog dialog) {
		// A null or already hidden dialog is ignored.
		BaseSupport.dialogCancel(dialog);
	}

	public void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void toastNoNet() {
		toast("网络不可用，请检查网络连接");
	}

	public boolean hasNet() {
		// This is false when there is no active network, or when the active one is not connected.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean backResult(JSONObject object) {
		// A reply whose "success" key is missing or not a boolean counts as a failure.
		return BaseSupport.backResult(object);
	}

	public void backMessage(JSONObject object) {
		BaseSupport.backMessage(this, object);
	}

	public void exception(Exception e) {
		LogUtils.log(e);
	}

	public void setTitle(String title) {
		// This expects the layout to contain tv_title. Without it, setText fails on a null view.
		setText(findTextViewById(R.id.tv_title, getWindow().getDecorView()), title);
	}

	public void setText(TextView textView, String text) {
		textView.setText(text);
	}

	public void viewShow(int id) {
		viewShow(findViewById(id));
	}

	public void viewShow(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void viewGone(int id) {
		viewGone(findViewById(id));
	}

	public void viewGone(View view) {
		view.setVisibility(View.GONE);
	}

	public View inflate(int layoutId) {
		return LayoutInflater.from(this).inflate(layoutId, null);
	}

	public TextView findTextViewById(int id, View parent) {
		return (TextView) parent.findViewById(id);
	}

	public void setImageView(ImageView imageView, String url, int placeholder) {
		BaseSupport.setImageView(imageView, url, placeholder);
	}

	/**
	 * Asks, then closes every screen that ActivityStack holds.
	 */
	public void alertExit() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityStack stack = ActivityStack.getInstance();
						// The loop runs over a copy, so the stack can change during finishing
						// without disturbing it. clearAll then empties the stack even though the
						// screens' onDestroy has not run yet.
						for (Activity activity : new ArrayList<>(stack.getActivities())) {
							activity.finish();
						}
						stack.clearAll();
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
