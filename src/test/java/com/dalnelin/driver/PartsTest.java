/*
 * Tests the layers beneath the screens directly: query strings and POST forms, beans filled from
 * JSON, and the image loader. The image tests trace one image from the server into a memory cache
 * and then into a file under the image directory, and check that a failed download writes no file.
 */
package com.dalnelin.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.dalnelin.driver.app.AppEnvironment;
import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.bean.OrderDetail;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.image.cache.HttpRequester;
import com.dalnelin.driver.image.cache.ImageLoader;
import com.dalnelin.driver.image.cache.UrlParser;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.net.response.RequestParams;
import com.dalnelin.driver.utils.BeanUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The parts the jobs rest on: requests, beans from responses, the image cache. */
public class PartsTest extends AppTest {

	@Test
	public void queryStringEncodesTextAndLeavesOutEmptyValues() {
		RequestParams params = new RequestParams();
		// The space becomes + and & becomes %26, and the Chinese characters become percent-encoded
		// UTF-8 bytes. The empty schedule value is dropped, so no schedule= appears, and the keys
		// keep the order they were put in.
		params.putString("name", "张 三&");
		params.putInt("page", 3);
		params.putString("schedule", "");
		assertEquals("name=%E5%BC%A0+%E4%B8%89%26&page=3", params.toQueryString());
	}

	@Test
	public void postSendsAForm() throws Exception {
		RequestParams params = new RequestParams();
		params.putString("loginName", "zhangwei");
		params.putString("password", "zw123456");
		RequestConfig config = new RequestConfig();
		config.setContext(RuntimeEnvironment.getApplication());
		config.setCallback(ServiceRequest.tsLogin);
		config.setUrl(url + "/driverApp/driverlogin2");
		config.setMethod(1);
		config.setParams(params);
		// execute runs on the test thread and returns the body the login endpoint sent, which
		// holds the driver's name.
		JSONObject body = new JSONObject(new HttpRequester().execute(config).getBody());
		assertEquals("张伟", body.getString("personName"));
	}

	@Test
	public void beansTakeTheirApiPathKeys() throws Exception {
		// The string "3" for vstatus becomes the int 3, an explicit null stays null, and
		// driverToken, absent from the JSON, is left null.
		DriverProfile driver = (DriverProfile) BeanUtils.nowBean(DriverProfile.class,
				"{\"personName\":\"张伟\",\"vstatus\":\"3\",\"qrCode\":null}");
		assertEquals("张伟", driver.getPersonName());
		assertEquals(3, driver.getVstatus());
		assertNull(driver.getQrCode());
		assertNull(driver.getDriverToken());
		// nowBean also accepts a JSONObject. The nested array comes back as a string holding its
		// JSON, so it is parsed again here.
		OrderDetail detail = (OrderDetail) BeanUtils.nowBean(OrderDetail.class, new JSONObject("{\"traLineDetail\":[{\"traLineTitle\":\"a\"}]}"));
		assertEquals("a", new JSONArray(detail.getTraLineDetail()).getJSONObject(0).getString("traLineTitle"));
		// oldBean returns null for text that isn't JSON rather than throwing.
		assertNull(BeanUtils.oldBean(DriverProfile.class, "not json"));
	}

	@Test
	public void imagesComeFromTheServerThenMemoryThenFile() {
		UrlParser image = new UrlParser(url + "/img/head1.png");
		ImageLoader loader = new ImageLoader();
		Drawable[] loaded = new Drawable[1];
		// The first load returns null at once and hands the drawable to the callback after the
		// download.
		assertNull(loader.loadImage(RuntimeEnvironment.getApplication(), image, (drawable, key) -> loaded[0] = drawable));
		host.until(() -> loaded[0] != null);
		// A second load on the same loader returns the very same Drawable object at once, from
		// memory, without a callback.
		assertTrue(loader.loadImage(RuntimeEnvironment.getApplication(), image, null) == loaded[0]);
		// The cache file drops the extension, so /img/head1.png is stored as /img/head1 under the
		// image directory.
		assertTrue(new File(AppEnvironment.getImageDir(RuntimeEnvironment.getApplication()) + "/img/head1").isFile());
		// With the server stopped, a new loader starts with an empty memory cache, so a non-null
		// result can only come from the file.
		server.stop();
		assertNotNull(new ImageLoader().loadImage(RuntimeEnvironment.getApplication(), image, null));
	}

	@Test
	public void aFailedImageDownloadLeavesNoCacheFile() {
		boolean[] answered = new boolean[1];
		// The callback fires even when the download fails, which ends the wait. The missing file
		// then shows nothing partial was cached.
		new ImageLoader().loadImage(RuntimeEnvironment.getApplication(), new UrlParser(url + "/img/none.jpg"), (drawable, key) -> answered[0] = true);
		host.until(() -> answered[0]);
		assertFalse(new File(AppEnvironment.getImageDir(RuntimeEnvironment.getApplication()) + "/img/none").exists());
	}
}
