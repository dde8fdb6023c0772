/*
 * Builds a string in place on one StringBuilder, and each mutating call returns this so that calls
 * can be chained.
 */
package com.selritra.android.core.wrappers;

import com.selritra.framework.IMutableString;

/**
 * IMutableString on a StringBuilder; each Append and Prepend returns this for chaining.
 */
public class MutableString implements IMutableString {

	private final StringBuilder builder = new StringBuilder();

	@Override
	public IMutableString AppendString(String appendString) {
		builder.append(appendString);
		return this;
	}

	@Override
	public IMutableString AppendInt(int appendInt) {
		builder.append(appendInt);
		return this;
	}

	@Override
	public IMutableString AppendLong(long appendLong) {
		builder.append(appendLong);
		return this;
	}

	@Override
	public IMutableString AppendChar(char appendChar) {
		builder.append(appendChar);
		return this;
	}

	@Override
	public IMutableString PrependString(String prependString) {
		// Each Prepend inserts at index 0, so successive prepends read in reverse order:
		// prepending 'b' and then 'a' to "c" gives "abc".
		builder.insert(0, prependString);
		return this;
	}

	@Override
	public IMutableString PrependInt(int prependInt) {
		builder.insert(0, prependInt);
		return this;
	}

	@Override
	public IMutableString PrependLong(long prependLong) {
		builder.insert(0, prependLong);
		return this;
	}

	@Override
	public IMutableString PrependChar(char prependChar) {
		builder.insert(0, prependChar);
		return this;
	}

	@Override
	public IMutableString SetMutableString(String s) {
		// Clears the content before appending, so the result is s alone; a null s leaves the text
		// "null".
		builder.setLength(0);
		builder.append(s);
		return this;
	}

	@Override
	public int Length() {
		// Counts UTF-16 chars, not code points.
		return builder.length();
	}

	@Override
	public String ReturnString() {
		return builder.toString();
	}

	@Override
	public String toString() {
		return builder.toString();
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
}
