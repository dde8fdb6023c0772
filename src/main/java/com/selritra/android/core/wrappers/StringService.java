/*
 * Implements the platform string operations on java.lang.String, mostly by passing through to
 * String methods. Null arguments are turned into a neutral result such as false, -1, 0 or the
 * unchanged value, while the indexing, parsing and comparing methods still throw on null.
 */
package com.selritra.android.core.wrappers;

import android.util.Base64;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Android side of IStringService, on java.lang.String.
 */
public class StringService implements IStringService {

	@Override
	public boolean IsNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	@Override
	public boolean IsEqual(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	@Override
	public int CompareToIgnoreCase(String first, String second) {
		return first.compareToIgnoreCase(second);
	}

	@Override
	public boolean IsContains(String value, String part) {
		return value != null && part != null && value.contains(part);
	}

	@Override
	public boolean IsStringStartsWith(String value, String prefix) {
		return value != null && prefix != null && value.startsWith(prefix);
	}

	@Override
	public boolean IsStringMatchesPattern(String value, String pattern) {
		// Pattern.matches requires the whole value to match, so "ab" against "a" is false; the
		// pattern is compiled on every call.
		return value != null && Pattern.matches(pattern, value);
	}

	@Override
	public boolean IsNumber(String value) {
		if (IsNullOrEmpty(value)) {
			return false;
		}
		try {
			// Double.parseDouble ignores surrounding whitespace and accepts forms such as "1e3",
			// "NaN" and "Infinity", so these all count as numbers.
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public String ReplaceAll(String value, String target, String replacement) {
		if (value == null || target == null) {
			return value;
		}
		// String.replace treats target literally, not as a regex, and replaces every match; a null
		// replacement inserts the text "null".
		return value.replace(target, replacement == null ? "null" : replacement);
	}

	@Override
	public IStringList SplitString(String value, String regex) {
		IStringList list = new StringList();
		if (value != null) {
			// String.split drops trailing empty items, so "a,b,," split on "," gives two items,
			// while an empty value gives one empty item.
			for (String item : value.split(regex)) {
				list.AddItem(item);
			}
		}
		return list;
	}

	@Override
	public String SubString(String value, int beginIndex) {
		return value.substring(beginIndex);
	}

	@Override
	public String SubString(String value, int beginIndex, int endIndex) {
		return value.substring(beginIndex, endIndex);
	}

	@Override
	public int IndexOf(String value, String part) {
		return value == null || part == null ? -1 : value.indexOf(part);
	}

	@Override
	public int LastIndexOf(String value, String part) {
		return value == null || part == null ? -1 : value.lastIndexOf(part);
	}

	@Override
	public char GetCharAt(String value, int index) {
		return value.charAt(index);
	}

	@Override
	public int GetStringLength(String value) {
		return value == null ? 0 : value.length();
	}

	@Override
	public String TrimString(String value) {
		return value == null ? null : value.trim();
	}

	@Override
	public String GetLowerCaseOfString(String value) {
		// Uses the device's default locale, so results can differ between locales.
		return value == null ? null : value.toLowerCase(Locale.getDefault());
	}

	@Override
	public String GetUpperCaseOfString(String value) {
		return value == null ? null : value.toUpperCase(Locale.getDefault());
	}

	@Override
	public String RemoveLastOccurence(String value, String part) {
		int index = LastIndexOf(value, part);
		if (index < 0) {
			return value;
		}
		// Cuts out only the last match: "a.b.c" with "." gives "a.bc".
		return value.substring(0, index) + value.substring(index + part.length());
	}

	@Override
	public String FormatStringToHaveCommas(String value) {
		if (!IsNumber(value)) {
			return value;
		}
		// Groups digits with US commas and keeps at most two decimals, so "1234567.891" becomes
		// "1,234,567.89"; a value that isn't a number is returned unchanged.
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setMaximumFractionDigits(2);
		return format.format(Double.parseDouble(value));
	}

	@Override
	public String GetStringValueOfInt(int value) {
		return String.valueOf(value);
	}

	@Override
	public String GetStringValueOfLong(long value) {
		return String.valueOf(value);
	}

	@Override
	public String GetStringValueOfFloat(float value) {
		return String.valueOf(value);
	}

	@Override
	public String GetStringValueOfDouble(double value) {
		return String.valueOf(value);
	}

	@Override
	public int ParseInt(String value) {
		// Trims first, so " 42 " parses to 42; other bad input throws NumberFormatException.
		return Integer.parseInt(value.trim());
	}

	@Override
	public long ParseLong(String value) {
		return Long.parseLong(value.trim());
	}

	@Override
	public float ParseFloat(String value) {
		return Float.parseFloat(value.trim());
	}

	@Override
	public double ParseDouble(String value) {
		return Double.parseDouble(value.trim());
	}

	@Override
	public String GetBase64EncodedString(String value) {
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	@Override
	public String GetBase64DecodedString(String value) {
		// Decodes with DEFAULT, which also accepts line-wrapped input as well as the NO_WRAP
		// output of GetBase64EncodedString.
		return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
}
