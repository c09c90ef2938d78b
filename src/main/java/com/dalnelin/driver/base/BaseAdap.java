/*
 * Adapters subclass this and supply getContext, and every helper works against that context or a
 * given row view. The find helpers return null when the id is absent from the row. They throw
 * ClassCastException when the id belongs to another widget type.
 */
package com.dalnelin.driver.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the list and grid adapters: view helpers on the context that the subclass gives.
 */
public abstract class BaseAdap extends BaseAdapter {

	public abstract Context getContext();

	public View inflate(int layoutId) {
		// With a null root, the layout_ attributes on the inflated root element are not applied.
		return LayoutInflater.from(getContext()).inflate(layoutId, null);
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	public void setText(TextView textView, String text) {
		textView.setText(text);
	}

	public TextView findTextViewById(int id, View parent) {
		return (TextView) parent.findViewById(id);
	}

	public ImageView findImageViewById(int id, View parent) {
		return (ImageView) parent.findViewById(id);
	}

	public Button findButtonById(int id, View parent) {
		return (Button) parent.findViewById(id);
	}

	public LinearLayout findLinearLayoutById(int id, View parent) {
		return (LinearLayout) parent.findViewById(id);
	}

	public void viewShow(int id, View parent) {
		// The id must exist in parent, or this throws NullPointerException.
		parent.findViewById(id).setVisibility(View.VISIBLE);
	}

	public void setImageView(ImageView imageView, String url, int placeholder) {
		BaseSupport.setImageView(imageView, url, placeholder);
	}
}
