/*
 * Sends framework log output to two places: Print and Println write to standard output, while
 * Debug sends a tagged message to Android's debug log through Log.d.
 */
package com.selritra.android.core.wrappers;

import android.util.Log;

import com.selritra.framework.IWDLog;

public class WDLog implements IWDLog {

	@Override
	public void Print(String message) {
		System.out.print(message);
	}

	@Override
	public void Println(String message) {
		System.out.println(message);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void Debug(String tag, String msg) {
		Log.d(tag, msg);
	}

}
