/*
 * Start screen for a signed-out driver: it loads a home image from the server and offers sign-in
 * and join. Sign-in opens LoginActivity for a result. When that returns OK under the LOGIN code,
 * this screen also closes with OK, which passes the success on to MainActivity, the screen that
 * opened it with the LOGO code.
 */
package com.dalnelin.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.HttpMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.request.DriverApi;
import com.dalnelin.driver.base.BaseAct;
import com.dalnelin.driver.constant.ExtraKey;
import com.dalnelin.driver.constant.LaunchPage;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestConfig;

import org.json.JSONObject;

/**
 * 软件启动首页
 * 
 */
public class LogoActivity extends BaseAct {
	@InjectView(R.id.iv_logo)
	private ImageView iv_logo;

	@ClickMethod(R.id.tv_logo_login)
	protected void clickLogin(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		openActForResult(intent, LaunchPage.LOGIN);
	}

	@ClickMethod(R.id.tv_logo_reg)
	protected void clickJoin(View v) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		intent.putExtra(ExtraKey.rules.name(), 2);
		openAct(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed login leaves this screen open, so the driver can try again.
		if (resultCode == resultOk()) {
			switch (requestCode(requestCode)) {
			case LOGIN:
				closeActForResultOk();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_logo);

		viewGone(R.id.ibt_title_back);
		viewShow(R.id.iv_title);
		// The reply arrives later in tsLogo, which fills iv_logo from the reply's imgUrl field.
		new DriverApi(getApplicationContext()).loadHomePage(this);
	}

	@HttpMethod(ServiceRequest.tsLogo)
	protected void tsLogo(RequestConfig responseBean) {
		try {
			JSONObject object = new JSONObject(responseBean.getBody());
			if (backResult(object)) {
				// The transparent drawable is the placeholder. A missing imgUrl key makes
				// getString throw, which lands in the catch and leaves the image unset.
				setImageView(iv_logo, object.getString("imgUrl"), R.drawable.transparent);
			} else {
				backMessage(object);
			}
		} catch (Exception e) {
			exception(e);
		}
	}

}
