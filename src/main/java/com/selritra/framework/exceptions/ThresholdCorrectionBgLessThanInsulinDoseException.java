/*
 * DomainException subtype keeping an optional message in its own field, returned by GetMessage and
 * null when never given.
 */
package com.selritra.framework.exceptions;

public class ThresholdCorrectionBgLessThanInsulinDoseException extends DomainException
{
	private String message;
	
	public ThresholdCorrectionBgLessThanInsulinDoseException()
	{
		
	}
	
	public ThresholdCorrectionBgLessThanInsulinDoseException(String message)
	{
		this.message = message;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}

}
