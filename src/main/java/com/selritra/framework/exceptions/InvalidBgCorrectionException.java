/*
 * DomainException subtype storing an optional message in a shadowing field that the overriding
 * GetMessage returns.
 */
package com.selritra.framework.exceptions;

public class InvalidBgCorrectionException extends DomainException
{
	private String message;
	
	public InvalidBgCorrectionException()
	{
		
	}
	
	public InvalidBgCorrectionException(String message)
	{
		this.message = message;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}
}
