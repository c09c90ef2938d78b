/*
 * Stand-in for the device's part in running the app, under Robolectric: it starts the activities
 * that the app asks for, pauses and resumes them as a device's activity manager would, hands each
 * result back to the screen that asked for it, and prints what a screen shows. An intent for
 * another app (the APK install that AppUpdater offers) is kept in offered() instead.
 */
package devicehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public final class DeviceHost {
	private static final class Screen {
		ActivityController<? extends Activity> controller;
		Activity caller;
		Intent request;
		int requestCode;
		boolean stopped;
	}

	private final List<Screen> stack = new ArrayList<>();
	private final List<Intent> offered = new ArrayList<>();

	/** Starts the app's screen for the intent, as the launcher would. */
	public Activity launch(Intent intent) {
		start(null, intent, -1);
		settle();
		return top();
	}

	/** The screen in front; for the tab host, the tab in front. */
	public Activity top() {
		Activity activity = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
		if (activity instanceof ActivityGroup) {
			activity = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
		}
		return activity;
	}

	/** The newest open screen of a class, tabs included, or null. */
	public <T extends Activity> T find(Class<T> type) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).controller.get();
			if (type.isInstance(activity)) {
				return type.cast(activity);
			}
			if (activity instanceof ActivityGroup) {
				Activity child = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
				if (type.isInstance(child)) {
					return type.cast(child);
				}
			}
		}
		return null;
	}

	/** Intents for other apps that the app started, oldest first. */
	public List<Intent> offered() {
		return offered;
	}

	/** Lets the main thread run what is due, then starts and closes the screens it asked for. */
	public void settle() {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			Activity front = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
			IntentForResult next = front == null ? null : shadowOf(front).getNextStartedActivityForResult();
			if (next != null) {
				Activity caller = HostShadows.HostActivity.takeCaller(next.intent);
				start(caller == null ? front : caller, next.intent, next.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Screen screen = stack.get(i);
				if (screen.controller.get().isFinishing()) {
					close(screen, i == stack.size() - 1);
					changed = true;
				}
			}
		}
	}

	/** Runs the main thread's clock on by the given time, settling on the way. */
	public void advance(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
		settle();
	}

	/** Settles until the condition holds, letting the app's network threads work; fails after 10 s. */
	public void until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			settle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not get there in 10 s; in front: " + describe(top()));
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new AssertionError(e);
			}
		}
	}

	private void start(Activity caller, Intent intent, int requestCode) {
		if (intent.getComponent() == null) {
			offered.add(intent);
			return;
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.controller.pause();
		}
		Screen screen = new Screen();
		screen.caller = caller;
		screen.request = intent;
		screen.requestCode = requestCode;
		screen.controller = Robolectric.buildActivity(type, intent);
		stack.add(screen);
		screen.controller.setup();
		if (below != null) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	private void close(Screen screen, boolean inFront) {
		Activity activity = screen.controller.get();
		stack.remove(screen);
		if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
			shadowOf(screen.caller).callOnActivityResult(screen.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
		if (screen.stopped) {
			screen.controller.destroy();
		} else {
			screen.controller.pause().stop().destroy();
		}
		if (inFront && !stack.isEmpty()) {
			Screen front = stack.get(stack.size() - 1);
			if (front.stopped) {
				front.controller.restart();
				front.stopped = false;
			}
			front.controller.resume();
		}
	}

	/** What a screen shows: its class, then the text of each visible view, and any open dialog. */
	public static String describe(Activity activity) {
		if (activity == null) {
			return "(no screen)";
		}
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(":");
		texts(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("\n  dialog:");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
