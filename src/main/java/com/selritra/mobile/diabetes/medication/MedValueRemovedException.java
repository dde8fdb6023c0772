/*
 * Domain exception that keeps its own message, returned by GetMessage; the no-argument constructor
 * leaves that message null.
 */
package com.selritra.mobile.diabetes.medication;

import com.selritra.framework.exceptions.DomainException;

public class MedValueRemovedException extends DomainException
{

	private String message;

	public MedValueRemovedException()
	{
	}	
	
	public MedValueRemovedException(String message)
	{
		super();
		this.message = message;
	}

	@Override
	public String GetMessage()
	{		
		return this.message;
	}
}
