/*
 * DomainException subtype holding a message and an int index; unlike the lower-bound variant it
 * does not extend InvalidDataException, and its index defaults to 0.
 */
package com.selritra.framework.exceptions;

public class InvalidSlidingScaleItemUpperBgException extends DomainException
{
	private String message;
	private int index;
	
	public InvalidSlidingScaleItemUpperBgException()
	{
		
	}
	
	public InvalidSlidingScaleItemUpperBgException(String message)
	{
		this.message = message;
	}
	
	public InvalidSlidingScaleItemUpperBgException(String message, int index)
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
