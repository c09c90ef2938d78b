package com.dalnelin.driver.utils;

import com.dalnelin.driver.net.response.ApiPath;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds beans from the server's JSON: each field that carries @ApiPath takes the value of that
 * key, when the object has it.
 */
public class BeanUtils {

	public static Object nowBean(Class clazz, JSONObject object) {
		try {
			Object bean = clazz.newInstance();
			for (Class c = clazz; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					ApiPath path = field.getAnnotation(ApiPath.class);
					if (path != null && object.has(path.value()) && !object.isNull(path.value())) {
						field.setAccessible(true);
						setField(bean, field, object, path.value());
					}
				}
			}
			return bean;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
	}

	public static Object nowBean(Class clazz, String json) {
		try {
			return nowBean(clazz, new JSONObject(json));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The bean from a response body stored earlier, or null when the stored text is no longer
	 * a JSON object.
	 */
	public static Object oldBean(Class clazz, String stored) {
		try {
			return nowBean(clazz, stored);
		} catch (IllegalArgumentException e) {
			LogUtils.log(e);
			return null;
		}
	}

	private static void setField(Object bean, Field field, JSONObject object, String key) throws IllegalAccessException {
		Class type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(bean, object.optInt(key));
		} else if (type == long.class || type == Long.class) {
			field.set(bean, object.optLong(key));
		} else if (type == double.class || type == Double.class) {
			field.set(bean, object.optDouble(key));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(bean, object.optBoolean(key));
		} else {
			field.set(bean, object.optString(key));
		}
	}
}
