/*
 * Carries a custom recipe id as a long and an entry source code for a delete request, with
 * GetEventId returning the fixed TAG and no equality or copy methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class DeleteCustomRecipeRequestDTO extends DataObject{
	private static final long serialVersionUID = ObjectStreamClass.lookup(DeleteCustomRecipeRequestDTO.class).getSerialVersionUID();
	public static final String TAG = "DeleteCustomRecipeRequestDTO";
	public static final String EVENT_ID = TAG;
	public long CustomrecipeID;
	public int EntrySourceID;
	public String CRUDOperation = "U";
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
