/*
 * Covers start-up, login and logout against a backend started for each test, with state read back
 * from the app's shared preferences and static fields. A stored login is produced by calling the
 * login path directly and writing its body under loginKey. Application.onCreate is then run again,
 * so the app rebuilds the driver from that body. Waits go through host.until, because requests and
 * image loads finish asynchronously.
 */
package com.dalnelin.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dalnelin.driver.constant.ExtraKey;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start-up, home screen, login, auto-login, the Mine pages, an order from a push. */
public class LoginTest extends AppTest {

	private SharedPreferences prefs() {
		// This opens the same preferences file as the app, with mode 0 (private).
		return RuntimeEnvironment.getApplication().getSharedPreferences(MyApplication.prefsName, 0);
	}

	@Test
	public void startUpKeepsThePushIdAndRebuildsTheStoredDriver() throws Exception {
		// The body comes straight from the server, so the stored login carries a token the server
		// accepts.
		String body = call("driverlogin2?loginName=liqiang&password=lq123456").toString();
		prefs().edit().putString(MyApplication.loginKey, body).commit();
		// Running onCreate again makes the application read the freshly stored body and fetch the
		// push registration id.
		RuntimeEnvironment.getApplication().onCreate();
		assertFalse(MyApplication.registrationId.isEmpty());
		assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), MyApplication.registrationId);
		assertEquals("李强", MyApplication.driverInfo.getPersonName());
		assertEquals(2, MyApplication.driverInfo.getVstatus());
		assertEquals(new JSONObject(body).getString("driverToken"), MyApplication.driverInfo.getDriverToken());
		assertEquals("official", MyApplication.getAppSource());
		assertEquals("1.0", MyApplication.getVersionName());
	}

	@Test
	public void homeScreenShowsTheServersImageAndOpensLoginAndJoin() {
		LogoActivity logo = (LogoActivity) launch(null);
		ImageView image = logo.findViewById(R.id.iv_logo);
		// The image loads asynchronously, so the test waits until a bitmap is shown and then
		// checks its width of 320.
		host.until(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		click(logo, R.id.tv_logo_reg);
		RulesActivity join = host.find(RulesActivity.class);
		assertEquals(RulesActivity.JOINUS, join.getIntent().getIntExtra(ExtraKey.rules.name(), -1));
		click(join, R.id.ibt_title_cancel);
		click(logo, R.id.tv_logo_login);
		assertTrue(host.top() instanceof LoginActivity);
	}

	@Test
	public void loginStoresTheBodyAndRefreshesTheTabs() {
		OrderListActivity list = startAs("zhangwei", "zw123456");
		assertEquals("登录成功", toast());
		assertTrue(host.find(LogoActivity.class) == null && host.find(LoginActivity.class) == null);
		assertEquals("张伟", MyApplication.driverInfo.getPersonName());
		assertTrue(prefs().getString(MyApplication.loginKey, "").contains(MyApplication.driverInfo.getDriverToken()));
		assertEquals("欢迎您，张伟！", ((android.widget.TextView) list.adapter.getTitleView().findViewById(R.id.tv_orderlist_name)).getText().toString());
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() {
		launch(null);
		login("", "zw123456");
		assertEquals("请输入用户名", toast());
		login("zhangwei", "");
		assertEquals("请输入密码", toast());
		// Empty fields are rejected before any request is sent. No loading dialog having been
		// shown proves it.
		assertNull("nothing sent, no loading dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog());
		login("zhangwei", "wrong");
		assertEquals("用户名或密码错误", toast());
		LoginActivity login = host.find(LoginActivity.class);
		// A refused login must leave no driver set.
		assertNull(MyApplication.driverInfo);
		click(login, R.id.tv_login_nologin);
		assertEquals(RulesActivity.NOLOGIN, host.top().getIntent().getIntExtra(ExtraKey.rules.name(), -1));
		click(host.top(), R.id.ibt_title_cancel);
		click(login, R.id.iv_title_cancel);
		assertTrue(login.isDestroyed());
		assertTrue(host.top() instanceof LogoActivity);
	}

	@Test
	public void autoLoginRefreshesTheStoredDriver() throws Exception {
		String body = call("driverlogin2?loginName=zhangwei&password=zw123456").toString();
		prefs().edit().putString(MyApplication.loginKey, body).commit();
		RuntimeEnvironment.getApplication().onCreate();
		launch(null);
		OrderListActivity list = host.find(OrderListActivity.class);
		host.until(() -> list.adapter != null && list.adapter.getCount() > 3);
		assertNull(host.find(LogoActivity.class));
		// The stored body was rewritten by the auto-login refresh, so its mobileNum is read back
		// from preferences.
		assertEquals("13800000001", new JSONObject(prefs().getString(MyApplication.loginKey, "")).getString("mobileNum"));
	}

	@Test
	public void autoLoginWithARejectedTokenOpensTheLoginFlow() {
		// The token in this stored body is one the server rejects, so auto-login must fall back to
		// the logo screen.
		prefs().edit().putString(MyApplication.loginKey, "{\"success\":true,\"personName\":\"张伟\",\"driverToken\":\"expired\"}").commit();
		RuntimeEnvironment.getApplication().onCreate();
		launch(null);
		host.until(() -> host.top() instanceof LogoActivity);
		assertEquals("登录已失效，请重新登录", toast());
	}

	@Test
	public void mineWebShowsTheQrPageAndLogsOut() {
		startAs("zhangwei", "zw123456");
		MainActivity main = host.find(MainActivity.class);
		click(main, R.id.ll_main_mine);
		MineWebActivity mine = (MineWebActivity) host.top();
		WebView web = mine.findViewById(R.id.wv_rules);
		assertEquals(MyApplication.driverInfo.getQrCode(), shadowOf(web).getLastLoadedUrl());
		// The QR page URL is built on the h5 host set in AppTest, so it starts with the local
		// server's address.
		assertTrue(MyApplication.driverInfo.getQrCode().startsWith(url + "/APP_Driver/qrcode.html"));
		click(mine, R.id.rl_titile_r);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(MyApplication.driverInfo);
		assertFalse(prefs().contains(MyApplication.loginKey));
		assertTrue(host.top() instanceof LogoActivity);
		// a later login reloads the page of the new driver through MINEWEB
		login("liqiang", "lq123456");
		// The same WebView is reused after logout. Its URL changing to the second account's
		// driverId shows the page was reloaded.
		host.until(() -> shadowOf(web).getLastLoadedUrl().endsWith("driverId=2"));
	}

	@Test
	public void mineShowsTheQrCodeAndLogsOut() {
		startAs("zhangwei", "zw123456");
		// MineActivity is launched directly here instead of through the Mine tab.
		MineActivity mine = (MineActivity) host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
		android.graphics.Bitmap qr = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_mine)).getDrawable()).getBitmap();
		assertEquals(400, qr.getWidth());
		// The expected colour is checked on the first non-transparent pixel along the diagonal.
		assertEquals(0xff404748, dark(qr));
		click(mine, R.id.rl_mine_passenger);
		assertEquals(RulesActivity.PASSENGER, host.top().getIntent().getIntExtra(ExtraKey.rules.name(), -1));
		click(host.top(), R.id.ibt_title_cancel);
		click(mine, R.id.rl_titile_r);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(MyApplication.driverInfo);
		assertNotNull(host.find(LogoActivity.class));
	}

	private static int dark(android.graphics.Bitmap bitmap) {
		// This walks the diagonal from (0,0) and returns the first pixel that is not 0, or 0 if
		// none is. It reads (x, x), so the bitmap must be at least as tall as it is wide.
		for (int x = 0; x < bitmap.getWidth(); x++) {
			if (bitmap.getPixel(x, x) != 0) {
				return bitmap.getPixel(x, x);
			}
		}
		return 0;
	}

	@Test
	public void pushedOrderOpensOnceAfterLogin() {
		Bundle push = new Bundle();
		// The push payload carries the order number as JSON in JPush's EXTRA_EXTRA.
		push.putString(JPushInterface.EXTRA_EXTRA, "{\"orderNO\":\"D1003\"}");
		launch(push);
		login("zhangwei", "zw123456");
		OrderDetailActivity detail = host.find(OrderDetailActivity.class);
		assertEquals("D1003", detail.orderNo);
		// The state text appears only after the detail request has returned.
		host.until(() -> text(detail, R.id.tv_orderdetail_state).equals("车辆已派遣"));
		click(detail, R.id.ibt_title_cancel);
		// logout and a new login do not reopen it
		MainActivity main = host.find(MainActivity.class);
		click(main, R.id.ll_main_mine);
		click(host.top(), R.id.rl_titile_r);
		answer(DialogInterface.BUTTON_POSITIVE);
		login("zhangwei", "zw123456");
		// Waiting for the Mine web page shows the second login has finished. After that, no detail
		// screen may have been reopened from the old push.
		host.until(() -> host.top() instanceof MineWebActivity);
		assertNull(host.find(OrderDetailActivity.class));
	}
}
