/*
 * DomainException subtype whose own message field, set by the one-argument constructor, is what
 * GetMessage returns.
 */
package com.selritra.framework.exceptions;

public class InvalidBgThresholdException extends DomainException
{
	private String message;
	
	public InvalidBgThresholdException()
	{
		
	}
	
	public InvalidBgThresholdException(String message)
	{
		this.message = message;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}

}
