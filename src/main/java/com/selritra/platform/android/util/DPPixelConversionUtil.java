/*
 * Converts dp to whole pixels with the display density, rounding to nearest: 10 dp at density
 * 2.625 is 26.25, giving 26 px.
 */
package com.selritra.platform.android.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DPPixelConversionUtil {

	private DPPixelConversionUtil() {
	}

	public static int GetPixelValue(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}
}
