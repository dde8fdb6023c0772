package com.selritra.android.core.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers for HttpConnector. Each closes the stream it is given.
 */
public final class IOUtils {

	private IOUtils() {
	}

	public static void toOutputStream(String content, OutputStream out) throws IOException {
		try {
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Reads the text line by line, joining the lines with '\n'. A null stream gives "".
	 */
	public static String toStringUsingReader(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(line);
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}

	public static byte[] toByteArrayUsingReader(InputStream in) throws IOException {
		return toStringUsingReader(in).getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Copies the raw bytes, for binary bodies such as images.
	 */
	public static byte[] toByteArrayUsingOutputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
