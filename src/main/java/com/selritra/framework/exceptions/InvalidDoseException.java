/*
 * InvalidDataException subtype carrying a message and an int index; the index stays 0 unless the
 * two-argument constructor supplies it.
 */
package com.selritra.framework.exceptions;

public class InvalidDoseException extends InvalidDataException
{	
	private String message;
	/**
	 * Read through GetIndex; the constructors taking no argument or only a message leave it at 0.
	 */
	private int index;

	public InvalidDoseException()
	{
		
	}
	
	public InvalidDoseException(String message)
	{
		this.message = message;
	}
	
	public InvalidDoseException(String message, int index)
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
