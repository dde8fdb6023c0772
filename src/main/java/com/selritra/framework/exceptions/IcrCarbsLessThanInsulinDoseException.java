/*
 * DomainException subtype keeping an optional message in its own field; GetMessage returns null
 * when the no-argument constructor is used.
 */
package com.selritra.framework.exceptions;

public class IcrCarbsLessThanInsulinDoseException extends DomainException
{
	private String message;
	
	public IcrCarbsLessThanInsulinDoseException()
	{
		
	}
	
	public IcrCarbsLessThanInsulinDoseException(String message)
	{
		this.message = message;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}

}
