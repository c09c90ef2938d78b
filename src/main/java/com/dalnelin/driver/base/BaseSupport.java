package com.dalnelin.driver.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnelin.driver.annotaion.ClickMethod;
import com.dalnelin.driver.annotaion.HttpMethod;
import com.dalnelin.driver.annotaion.InjectView;
import com.dalnelin.driver.constant.LaunchPage;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.image.cache.ImageLoadListener;
import com.dalnelin.driver.image.cache.ImageLoader;
import com.dalnelin.driver.image.cache.UrlParser;
import com.dalnelin.driver.interfaces.OnClick;
import com.dalnelin.driver.net.response.RequestConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * What BaseAct, BaseActTab and BaseAdap share: the @InjectView, @ClickMethod and @HttpMethod
 * lookups on a screen's class and its superclasses, the server's reply flag and message, the
 * loading dialog, and the one ImageLoader of the app.
 */
final class BaseSupport {
	static final ImageLoader imageLoader = new ImageLoader();

	private BaseSupport() {
	}

	/** Fills the @InjectView fields from root and hooks every @ClickMethod id found there. */
	static void bind(Object target, View root, OnClick onClick) {
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject != null) {
					field.setAccessible(true);
					try {
						field.set(target, root.findViewById(inject.value()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				ClickMethod click = method.getAnnotation(ClickMethod.class);
				if (click != null) {
					for (int id : click.value()) {
						onClick.setClick(id, root);
					}
				}
			}
		}
	}

	/** Hands the view's clicks to the target's @ClickMethod handler of its id; no view, nothing. */
	static void setClick(final Object target, View view) {
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click(target, v);
				}
			});
		}
	}

	/** Runs the response's @HttpMethod handler on the main thread. */
	static void callBack(final Activity activity, final RequestConfig result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				response(activity, result.getCallback(), result);
			}
		});
	}

	static LaunchPage launchPage(int requestCode) {
		return requestCode >= 0 && requestCode < LaunchPage.values().length ? LaunchPage.values()[requestCode] : LaunchPage.NO;
	}

	/** Runs the @ClickMethod handler of the view's id, if the target has one. */
	static void click(Object target, View view) {
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				ClickMethod click = method.getAnnotation(ClickMethod.class);
				if (click != null) {
					for (int id : click.value()) {
						if (id == view.getId()) {
							invoke(target, method, view);
							return;
						}
					}
				}
			}
		}
	}

	/** Runs the @HttpMethod handler that names the request's ServiceRequest. */
	private static void response(Object target, ServiceRequest request, Object config) {
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				HttpMethod http = method.getAnnotation(HttpMethod.class);
				if (http != null) {
					for (ServiceRequest value : http.value()) {
						if (value == request) {
							invoke(target, method, config);
							return;
						}
					}
				}
			}
		}
	}

	private static void invoke(Object target, Method method, Object argument) {
		method.setAccessible(true);
		try {
			method.invoke(target, argument);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
		}
	}

	/** The server's success flag of a reply. */
	static boolean backResult(JSONObject object) {
		return object.optBoolean("success");
	}

	/** Shows the server's message of a reply. */
	static void backMessage(Context context, JSONObject object) {
		Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
	}

	/** A shown loading dialog, for the caller to dismiss when its response has come. */
	static AlertDialog loadingDialog(Context context) {
		return ProgressDialog.show(context, null, "加载中…");
	}

	static void dialogCancel(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Shows the placeholder, then the image from memory, file or download. */
	static void setImageView(final ImageView imageView, String url, int placeholder) {
		imageView.setImageResource(placeholder);
		Drawable drawable = imageLoader.loadImage(imageView.getContext(), new UrlParser(url), new ImageLoadListener() {
			@Override
			public void imageLoaded(Drawable loaded, String imageUrl) {
				if (loaded != null) {
					imageView.setImageDrawable(loaded);
				}
			}
		});
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
