/*
 * Holds one drawer row's label and the icon Nav_adapter draws at the row's left; both are fixed
 * once the item is built.
 */
package com.talnolin.odishanews;

import android.graphics.drawable.Drawable;

/**
 * A drawer entry: its text and icon.
 */
public class NavigationItem {

	private String text;
	private Drawable drawable;

	public NavigationItem(String text, Drawable drawable) {
		this.text = text;
		this.drawable = drawable;
	}

	public String getText() {
		return text;
	}

	public Drawable getDrawable() {
		return drawable;
	}
}
