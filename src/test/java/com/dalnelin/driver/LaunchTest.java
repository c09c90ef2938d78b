/*
 * Drives the splash screen on the device host's virtual clock. The first test checks three things:
 * MainActivity appears after 2500 ms and not at 2400, it receives the launch extras, and the
 * splash is destroyed. The second checks that stopping the splash before its delay cancels the
 * jump.
 */
package com.dalnelin.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Launch and start-up. */
public class LaunchTest extends AppTest {

	@Test
	public void splashOpensMainWithTheLaunchExtrasAfterItsDelay() {
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ScreenActivity.class)
				.putExtra("from", "launcher");
		ScreenActivity splash = (ScreenActivity) host.launch(intent);
		// 2400 ms is just short of the delay, so the jump must not have happened yet.
		host.advance(Duration.ofMillis(2400));
		assertNull(host.find(MainActivity.class));
		host.advance(Duration.ofMillis(100));
		MainActivity main = host.find(MainActivity.class);
		assertEquals("launcher", main.getIntent().getStringExtra("from"));
		assertTrue(splash.isDestroyed());
		// with no stored login, MainActivity opens the logo screen
		assertTrue(host.top() instanceof LogoActivity);
	}

	@Test
	public void splashStoppedBeforeItsDelayDoesNotJump() {
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ScreenActivity.class);
		ScreenActivity splash = (ScreenActivity) host.launch(intent);
		// Calling onStop directly stands for the user leaving before the delay ends.
		splash.onStop();
		host.advance(Duration.ofMillis(3000));
		assertNull(host.find(MainActivity.class));
	}
}
