/*
 * Checked base for domain-rule failures; the message lives in its own field and is read through
 * GetMessage, not Throwable's getMessage.
 */
package com.selritra.framework.exceptions;

public class DomainException extends Exception 
{	
	private String message;
	
	public DomainException()
	{
		
	}
	
	public DomainException(String message)
	{
		this.message = message;
	}
	
	public String GetMessage()
	{
		return message;
	}
}
