/*
 * Editable string builder; each append, prepend and set returns an IMutableString, which allows
 * chained calls, and ReturnString yields the finished text.
 */
package com.selritra.framework;

public interface IMutableString extends IWDObject
{
  IMutableString AppendString(String appendString);

  IMutableString AppendInt(int appendInt);

  IMutableString AppendLong(long appendLong);

  IMutableString AppendChar(char appendChar);

  IMutableString PrependString(String prependString);

  IMutableString PrependInt(int prependInt);

  IMutableString PrependLong(long prependLong);

  IMutableString PrependChar(char prependChar);

  IMutableString SetMutableString(String s);

  int Length();

  String ReturnString();
}
