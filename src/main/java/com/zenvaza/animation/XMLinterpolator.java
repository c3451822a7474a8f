package com.zenvaza.animation;

/**
 * Declares the per-frame step that moves a field toward its end value.
 */
public abstract class XMLinterpolator {
	public abstract String interpolateItem(String itemName, String fieldName,
			String currentValue, String endValue, int framesleft);
}
