/*
 * Pairs a user name with a nested ChangePasswordDetailsDTO and implements only DataObject's
 * class-name and event-id hooks. It is not Cloneable and overrides neither equals nor hashCode, so
 * those come from its superclasses.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CreateLoginForExternalUserDTO extends DataObject
{
	public final static String	EVENT_ID						= "CreateLoginForExternalUserDTO";
	public final static String	TAG								= "CreateLoginForExternalUserDTO";

	private static final long	serialVersionUID				= ObjectStreamClass.lookup(
																		CreateLoginForExternalUserDTO.class)
																		.getSerialVersionUID();

	public String				CRUDOperation					= "U";
	public String				UserName;
	public ChangePasswordDetailsDTO	PasswordDetailsDTO;

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}

}
