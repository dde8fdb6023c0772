/*
 * DomainException subtype with its own optional message field, returned by the overriding
 * GetMessage.
 */
package com.selritra.framework.exceptions;

public class InvalidDataException extends DomainException
{
	private String message;
	
	public InvalidDataException()
	{
		
	}
	
	public InvalidDataException(String message)
	{
		this.message = message;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}
}
