/*
 * Signs a driver in from a name and password form, and also links to the join and no-login pages
 * in RulesActivity. clickLogin checks that both fields are non-empty before calling
 * DriverApi.login, which returns the progress dialog kept in alertDialog. The reply reaches
 * tsLogin through its HttpMethod tag. On success the parsed profile goes into
 * MyApplication.driverInfo, the raw reply body is stored under the login key, and the screen
 * closes with an OK result that LogoActivity passes on.
 */
package com.dalnelin.driver;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.HttpMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.request.DriverApi;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.constant.ExtraKey;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.utils.BeanUtils;
import com.dalnelin.driver.utils.StringUtils;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseAct {
	@InjectView(R.id.et_login_name)
	private EditText et_login_name;// 司机名
	@InjectView(R.id.et_login_pswd)
	private EditText et_login_pswd;// 密码
	private AlertDialog alertDialog;

	@ClickMethod(R.id.iv_title_cancel)
	protected void clickCancel(View v) {
		closeAct();
	}

	@ClickMethod(R.id.tv_login_join)
	protected void clickJoin(View v) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		intent.putExtra(ExtraKey.rules.name(), 2);
		openAct(intent);
	}

	@ClickMethod(R.id.tv_login_reg)
	protected void clickLogin(View v) {
		String moble=et_login_name.getText().toString();
		String pswd=et_login_pswd.getText().toString();
		if(StringUtils.isEmpty(moble)){
			toast("请输入用户名");
		}else if(StringUtils.isEmpty(pswd)){
			toast("请输入密码");
		}else{
			// Held so tsLogin can dismiss it whatever the reply holds. The name is checked first,
			// so with both fields empty only the name toast shows.
			alertDialog=new DriverApi(getContext()).login(moble, pswd, this,getAlertDialog());
		}
		
	}

	@ClickMethod(R.id.tv_login_nologin)
	protected void clickNoLogin(View v) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		intent.putExtra(ExtraKey.rules.name(), 3);
		openAct(intent);
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_login);

		viewShow(R.id.iv_title);
	}

	@HttpMethod(ServiceRequest.tsLogin)
	protected void tsLogin(RequestConfig responseBean) {
		// Dismissed before parsing, so a malformed body, which throws into the catch, still leaves
		// no dialog open.
		dialogCancel(alertDialog);
		try {
			JSONObject object = new JSONObject(responseBean.getBody());
			if (backResult(object)) {
				MyApplication.driverInfo = (DriverProfile) BeanUtils.nowBean(DriverProfile.class, object);

				SharedPreferences settings = getSharedPreferences(MyApplication.prefsName, MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				// The whole body is saved, not just the profile; MyApplication.onCreate rebuilds
				// driverInfo from this string on the next launch.
				edit.putString(MyApplication.loginKey, responseBean.getBody());
				edit.commit();
				toast("登录成功");
				// Closes with OK so the caller's onActivityResult can go on; on a rejected login
				// backMessage shows the reply's message and this screen stays open for another
				// try.
				closeActForResultOk();

			} else {
				backMessage(object);
			}
		} catch (Exception e) {
			exception(e);
			toast("登录失败");
		}
	}

}
