/*
 * Part of the device stand-in, as Robolectric shadows that robolectric.properties names.
 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec keep a list of tabs
 * and start none of their activities; the shadows here add nothing to those classes, so the
 * framework's real code runs, and HostLocalActivityManager starts each tab's activity inside
 * MainActivity as a device does. HostActivity notes which screen started an intent, so that
 * DeviceHost hands the result back to that screen, a tab included.
 */
package devicehost;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public final class HostShadows {
	private HostShadows() {
	}

	@Implements(Activity.class)
	public static class HostActivity extends ShadowActivity {
		private static final Map<Intent, Activity> callers = new IdentityHashMap<>();

		/** The screen that started this intent, once. */
		static Activity takeCaller(Intent intent) {
			return callers.remove(intent);
		}

		@Implementation
		protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
			callers.put(intent, realActivity);
			reflector(ActivityStarter.class, realActivity).startActivityForResult(intent, requestCode, options);
		}

		@ForType(Activity.class)
		interface ActivityStarter {
			@Direct
			void startActivityForResult(Intent intent, int requestCode, Bundle options);
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends HostActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Runs the tabs' activities with Robolectric's controllers, one resumed at a time. */
	@Implements(LocalActivityManager.class)
	public static class HostLocalActivityManager {
		private static final int CREATED = 1, STARTED = 2, RESUMED = 3, STOPPED = 4;
		private Activity parent;
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
		private final Map<String, Integer> states = new HashMap<>();
		private String currentId;
		private boolean resumed;

		@Implementation
		protected void __constructor__(Activity parent, boolean singleMode) {
			this.parent = parent;
		}

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			if (currentId != null && !currentId.equals(id)) {
				moveTo(currentId, STARTED);
			}
			// An id that already has an activity keeps it, whatever the new intent; the
			// framework's LocalActivityManager destroys that activity and starts a new one when
			// the intent differs.
			if (!children.containsKey(id)) {
				ActivityController<? extends Activity> child;
				try {
					child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				child.create();
				set(child.get(), "mParent", parent);
				set(child.get(), "mEmbeddedID", id);
				children.put(id, child);
				states.put(id, CREATED);
			}
			currentId = id;
			if (resumed) {
				moveTo(id, RESUMED);
			}
			return children.get(id).get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : children.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return children.containsKey(id) ? children.get(id).get() : null;
		}

		/**
		 * Restores nothing from the saved state, unlike the framework's, which restores the
		 * embedded activities' states from the Bundle.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		/**
		 * Saves nothing and gives null, whereas the framework's returns a Bundle holding each
		 * embedded activity's saved state.
		 */
		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (currentId != null) {
				moveTo(currentId, RESUMED);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (currentId != null) {
				moveTo(currentId, STARTED);
			}
		}

		@Implementation
		protected void dispatchStop() {
			for (String id : children.keySet()) {
				moveTo(id, STOPPED);
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (String id : children.keySet()) {
				moveTo(id, STOPPED);
				children.get(id).destroy();
			}
			children.clear();
			currentId = null;
		}

		private void moveTo(String id, int target) {
			ActivityController<? extends Activity> child = children.get(id);
			int state = states.get(id);
			if (target == RESUMED && state != RESUMED) {
				if (state == CREATED) {
					child.start().postCreate(null);
				} else if (state == STOPPED) {
					child.restart();
				}
				child.resume();
				state = RESUMED;
			} else if (target == STARTED && state == RESUMED) {
				child.pause();
				state = STARTED;
			} else if (target == STOPPED && state != STOPPED && state != CREATED) {
				if (state == RESUMED) {
					child.pause();
				}
				child.stop();
				state = STOPPED;
			}
			states.put(id, state);
		}

		private static void set(Activity activity, String name, Object value) {
			try {
				Field field = Activity.class.getDeclaredField(name);
				field.setAccessible(true);
				field.set(activity, value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
