/*
 * InvalidDataException subtype holding a message and an int index in its own fields, so it is also
 * caught as InvalidDataException; the index is 0 unless the two-argument constructor sets it.
 */
package com.selritra.framework.exceptions;

public class InvalidSlidingScaleItemLowerBgException extends InvalidDataException
{
	private String message;
	private int index;
	
	public InvalidSlidingScaleItemLowerBgException()
	{
		
	}
	
	public InvalidSlidingScaleItemLowerBgException(String message)
	{
		this.message = message;
	}
	
	public InvalidSlidingScaleItemLowerBgException(String message, int index)
	{
		this.message = message;
		this.index = index;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}

	public int GetIndex()
	{
		return index;
	}

}
