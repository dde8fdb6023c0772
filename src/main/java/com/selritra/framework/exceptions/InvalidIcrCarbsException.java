/*
 * DomainException subtype that keeps an optional message in its own field and returns it from
 * GetMessage.
 */
package com.selritra.framework.exceptions;

public class InvalidIcrCarbsException extends DomainException
{
	private String message;
	
	public InvalidIcrCarbsException()
	{
		
	}
	
	public InvalidIcrCarbsException(String message)
	{
		this.message = message;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}
}
