package com.selritra.platform.android.util;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML text for TextViews.
 */
public final class WebUtils {

	private WebUtils() {
	}

	public static Spanned fromHtml(String html) {
		return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
	}

	/** Turns list items into bullet lines, which TextViews show; the list tags are dropped. */
	public static String addBullet(String html) {
		if (html == null) {
			return null;
		}
		return html.replace("<ul>", "").replace("</ul>", "").replace("<li>", "&#8226; ").replace("</li>", "<br/>");
	}
}
