/*
 * DomainException subtype carrying a message and an index, both held in its own fields; the index
 * defaults to 0 when only a message, or nothing, is given.
 */
package com.selritra.framework.exceptions;

public class InvalidSlidingScaleBgRangeException extends DomainException
{
	private String message;
	private int index;
	
	public InvalidSlidingScaleBgRangeException()
	{
		
	}
	
	public InvalidSlidingScaleBgRangeException(String message)
	{
		this.message = message;
	}
	
	public InvalidSlidingScaleBgRangeException(String message, int index)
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
