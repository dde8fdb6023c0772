/*
 * DomainException subtype with its own message field, shadowing the parent's, which the overriding
 * GetMessage returns.
 */
package com.selritra.framework.exceptions;

public class DomainObjectNotFoundException extends DomainException
{
	private String message;
	
	public DomainObjectNotFoundException()
	{
		
	}
	
	public DomainObjectNotFoundException(String message)
	{
		this.message = message;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}
}
