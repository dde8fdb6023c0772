package com.selritra.android.core.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files shipped in the app's assets.
 */
public final class AssetsToFileSystemCopier {

	private AssetsToFileSystemCopier() {
	}

	/**
	 * Returns the text of assets/folder/fileName, or null when it can't be read.
	 */
	public static String getResourceFileAsString(Context context, String folder, String fileName) {
		try {
			InputStream in = context.getAssets().open(folder + "/" + fileName);
			return IOUtils.toStringUsingReader(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
