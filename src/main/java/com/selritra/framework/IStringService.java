/*
 * Declares string operations as one interface object: tests for emptiness, equality, containment,
 * prefix and pattern; index-based searching and slicing; case changes, trimming and comma
 * formatting; conversion between text and int, long, float and double; and Base64 encoding and
 * decoding. The ESI eligibility controller gets an implementation from the mobile platform
 * factory's CreateStringService and uses its ReplaceAll to put the customer care number into a
 * dialog message.
 */
package com.selritra.framework;

/**
 * String helpers that shared code reaches through the platform factory.
 */
public interface IStringService extends IWDObject
{
	boolean IsNullOrEmpty(String value);

	boolean IsEqual(String first, String second);

	int CompareToIgnoreCase(String first, String second);

	boolean IsContains(String value, String part);

	boolean IsStringStartsWith(String value, String prefix);

	boolean IsStringMatchesPattern(String value, String pattern);

	boolean IsNumber(String value);

	/** Replaces every occurrence of the literal target; no regular expression. */
	String ReplaceAll(String value, String target, String replacement);

	/** Splits around matches of the given regular expression. */
	IStringList SplitString(String value, String regex);

	String SubString(String value, int beginIndex);

	String SubString(String value, int beginIndex, int endIndex);

	int IndexOf(String value, String part);

	int LastIndexOf(String value, String part);

	char GetCharAt(String value, int index);

	int GetStringLength(String value);

	String TrimString(String value);

	String GetLowerCaseOfString(String value);

	String GetUpperCaseOfString(String value);

	String RemoveLastOccurence(String value, String part);

	String FormatStringToHaveCommas(String value);

	String GetStringValueOfInt(int value);

	String GetStringValueOfLong(long value);

	String GetStringValueOfFloat(float value);

	String GetStringValueOfDouble(double value);

	int ParseInt(String value);

	long ParseLong(String value);

	float ParseFloat(String value);

	double ParseDouble(String value);

	String GetBase64EncodedString(String value);

	String GetBase64DecodedString(String value);
}
