/*
 * Checks the tab host and the pages reached from it. The bottom buttons switch tabs and recolour
 * themselves, and the prize buttons open the rules screen with a type extra. Each rules type loads
 * its own HTML page from the server, and the push registration id is reported to the server. Tabs
 * are read through host.top(), which for the tab host returns the tab in front.
 */
package com.dalnelin.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelin.driver.constant.ExtraKey;
import com.dalnelin.driver.request.DriverApi;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tabs, prize, help and referral pages, push id report. */
public class PagesTest extends AppTest {

	@Test
	public void bottomButtonsSwitchTabsAndTheirColours() {
		startAs("zhangwei", "zw123456");
		MainActivity main = host.find(MainActivity.class);
		// The four arrays run in parallel, each indexed by tab position 0 to 3.
		int[] buttons = { R.id.ll_main_orderlist, R.id.ll_main_date, R.id.ll_main_prize, R.id.ll_main_mine };
		int[] selectedIcons = { R.drawable.ibtn_main_order_down, R.drawable.ibtn_main_date_down, R.drawable.ibtn_main_prize_down,
				R.drawable.ibtn_main_mine_down };
		int[] icons = { R.drawable.ibtn_main_order_up, R.drawable.ibtn_main_date_up, R.drawable.ibtn_main_prize_up, R.drawable.ibtn_main_mine_up };
		Class<?>[] screens = { OrderListActivity.class, ScheduleActivity.class, PrizeActivity.class, MineWebActivity.class };
		// Visiting 2, 1, 3, 0 makes each click leave a different tab, and finishing on 0 returns
		// to the order list.
		for (int i : new int[] { 2, 1, 3, 0 }) {
			click(main, buttons[i]);
			assertEquals(i, main.getTabHost().getCurrentTab());
			assertTrue(screens[i].isInstance(host.top()));
			for (int j = 0; j < 4; j++) {
				LinearLayout button = main.findViewById(buttons[j]);
				// Child 1 of each button is its label and child 0 its icon. Only the selected tab
				// is white with its down icon; every other tab uses #d9363e and its up icon.
				int text = ((TextView) button.getChildAt(1)).getCurrentTextColor();
				assertEquals(i == j ? Color.WHITE : Color.parseColor("#d9363e"), text);
				assertEquals(i == j ? selectedIcons[j] : icons[j], shadowOf(button.getChildAt(0).getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void prizeButtonsOpenTheReferralPages() {
		startAs("zhangwei", "zw123456");
		click(host.find(MainActivity.class), R.id.ll_main_prize);
		PrizeActivity prize = (PrizeActivity) host.top();
		click(prize, R.id.btn_activity_prize_driver);
		// The rules screen picks its page from an int extra keyed by the name of ExtraKey.rules.
		// The -1 default makes a missing extra fail the check.
		assertEquals(RulesActivity.DRIVER, host.top().getIntent().getIntExtra(ExtraKey.rules.name(), -1));
		// Closing the first rules screen brings the prize tab back to the front before the second
		// button is clicked.
		click(host.top(), R.id.ibt_title_cancel);
		click(prize, R.id.btn_activity_prize_passenger);
		assertEquals(RulesActivity.PASSENGER, host.top().getIntent().getIntExtra(ExtraKey.rules.name(), -1));
	}

	@Test
	public void helpPagesHaveTheirTitlesAndPages() throws Exception {
		// The row index is the rules type: the title and page file for types 0 to 3.
		String[][] pages = { { "推荐朋友加入", "driver.html" }, { "推荐客人", "guest.html" }, { "如何加入青禾", "howtojoy.html" },
				{ "无法登录", "introduction.html" } };
		for (int type = 0; type < 4; type++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), RulesActivity.class).putExtra(ExtraKey.rules.name(), type);
			RulesActivity rules = (RulesActivity) host.launch(intent);
			assertText(pages[type][0], rules, R.id.tv_title);
			String page = shadowOf((WebView) rules.findViewById(R.id.wv_rules)).getLastLoadedUrl();
			assertEquals(url + "/APP_Driver/" + pages[type][1], page);
			// Fetches the page itself, so the check covers a real HTML page at that path and not
			// just a well-built URL.
			try (InputStream in = new URL(page).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
			}
			click(rules, R.id.ibt_title_cancel);
			// isDestroyed shows the screen was torn down completely, not just marked as finishing.
			assertTrue(rules.isDestroyed());
		}
	}

	@Test
	public void pushIdIsReportedForTheDriver() {
		// Sends the id for driver "1" straight through the API. The request runs on a network
		// thread, so the test waits until the server has recorded it.
		new DriverApi(RuntimeEnvironment.getApplication()).setJgId("1", MyApplication.registrationId);
		host.until(() -> MyApplication.registrationId.equals(server.jgIdOf("1")));
	}
}
