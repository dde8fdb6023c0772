package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

/**
 * <p>SmartPromptActionRequestDTO.java<br>Sends the SmartPromptActionDTO list</p>
 * 
 */
public class SmartPromptActionRequestDTO extends DataObject 
{
	/** Tag used for logging */
	public static final String TAG = "SmartPromptActionRequestDTO";
	/** Event Id Constant */
	public static final String EVENT_ID = "SmartPromptActionRequestDTO";
	/**
	 * Flag indicating the operation that needs to be performed on the business object
	 * Update is the default operation
	 */
	public String CRUDOperation = "U";
	/** The version Id. */
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(SmartPromptActionRequestDTO.class).getSerialVersionUID();
	
	/*** Fields for XML Serializable attributes ***/
	/** Smart Prompt Action List
	 * Attribute of type IWDObjectList<SmartPromptActionDTO> */
	public IWDObjectList SmartPromptActionDTO;
	
	/**
	 * Read class name from Data object
	 * @return String class name
	 */
	@Override
	public String GetClassName()
	{
		// Taken from the runtime class, so a subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Read Event Id of the entity.
	 * @return Event Id of the entity
	 */
	@Override
	public String GetEventId()
	{
		// Inside this class, the field named SmartPromptActionDTO hides the type of the same name
		// in expressions. Static members of that class need its fully qualified name here.
		return SmartPromptActionRequestDTO.EVENT_ID;
	}
}
