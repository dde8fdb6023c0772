/*
 * Holds a sync timestamp plus a recipe list and a learning library list as IWDObjectList
 * references, and declares no clone, equals or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class CustomRecipeResponseDTO extends DataObject{
	private static final long serialVersionUID = ObjectStreamClass.lookup(CustomRecipeResponseDTO.class).getSerialVersionUID();
	public static final String TAG = "CustomRecipeResponseDTO";
	public static final String EVENT_ID = TAG;
	public long SyncDateTime;
	public IWDObjectList RecipeList;
	public IWDObjectList LearningLibraryList;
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
