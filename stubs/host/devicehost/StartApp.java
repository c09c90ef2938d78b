/*
 * The start: launches the app as a device would, from its launcher activity (ScreenActivity, with
 * MyApplication) under Robolectric, and prints what each screen it reaches shows. With
 * -Dlogin.name and -Dlogin.password it then logs in on the login screen as a driver would type it.
 * The app's URLs point at the stand-in backend through -Ddriver.baseUrl and -Ddriver.h5Host (the
 * pom sets them to http://127.0.0.1:18080). Run: see README.
 */
package devicehost;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnelin.driver.LoginActivity;
import com.dalnelin.driver.OrderListActivity;
import com.dalnelin.driver.R;
import com.dalnelin.driver.ScreenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		DeviceHost host = new DeviceHost();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), ScreenActivity.class);
		show(host.launch(launcher));
		host.advance(Duration.ofMillis(2500));
		pause(host);
		show(host.find(com.dalnelin.driver.MainActivity.class));
		show(host.top());
		String name = System.getProperty("login.name");
		if (name == null) {
			return;
		}
		host.top().findViewById(R.id.tv_logo_login).performClick();
		host.settle();
		Activity login = host.find(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_name)).setText(name);
		((EditText) login.findViewById(R.id.et_login_pswd)).setText(System.getProperty("login.password", ""));
		show(login);
		login.findViewById(R.id.tv_login_reg).performClick();
		host.until(() -> login.isDestroyed() || org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
		pause(host);
		if (host.find(OrderListActivity.class) != null) {
			ListView list = host.find(OrderListActivity.class).findViewById(R.id.lv_orderlist);
			host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		}
		show(host.top());
	}

	/** Gives the app's network threads a moment, as a person looking at the screen would. */
	private static void pause(DeviceHost host) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			host.settle();
			Thread.sleep(20);
		}
	}

	private static void show(Activity activity) {
		System.out.println(DeviceHost.describe(activity));
	}
}
