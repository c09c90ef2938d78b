package com.dalnelin.driver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelin.driver.app.ActivityStack;

import devicehost.DeviceHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Runs the app as its drivers do: launched from ScreenActivity through the device stand-in, against
 * a stand-in backend of its own on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;
	protected DeviceHost host;
	protected String url;

	@Before
	public void startBackend() throws Exception {
		server = StandInServer.start(0, Paths.get("stubs/server/standin/data.tsv"));
		url = "http://127.0.0.1:" + server.port();
		System.setProperty("driver.baseUrl", url + "/driverApp");
		System.setProperty("driver.h5Host", url);
		// static state of an earlier test in the same sandbox
		MyApplication.driverInfo = null;
		ActivityStack.getInstance().clearAll();
		host = new DeviceHost();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Launches from the launcher and waits out the splash; the screen in front. */
	protected Activity launch(Bundle extras) {
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ScreenActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		host.launch(intent);
		host.advance(Duration.ofMillis(2500));
		return host.top();
	}

	/** Logs in on the logo screen in front, as typed; returns when the login screen has its answer. */
	protected void login(String name, String password) {
		if (host.top() instanceof LogoActivity) {
			click(host.top(), R.id.tv_logo_login);
		}
		LoginActivity login = host.find(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_name)).setText(name);
		((EditText) login.findViewById(R.id.et_login_pswd)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		click(login, R.id.tv_login_reg);
		host.until(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Launches, logs in and waits for the first page of orders. */
	protected OrderListActivity startAs(String name, String password) {
		launch(null);
		login(name, password);
		OrderListActivity list = host.find(OrderListActivity.class);
		ListView lv = list.findViewById(R.id.lv_orderlist);
		host.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
		return list;
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		host.settle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses a button of the newest dialog. */
	protected void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		host.settle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A request straight to the stand-in, as another device of the driver would send it. */
	protected JSONObject call(String path) throws Exception {
		try (InputStream in = new URL(url + "/driverApp/" + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	protected static void assertText(String expected, Activity activity, int id) {
		assertEquals(expected, text(activity, id));
	}
}
