/*
 * Holds one report colour lookup row for sync, an ID with its description and colour string. It
 * defines no clone or equality of its own and relies on what it inherits from DataObject,
 * overriding only the class-name and event-id hooks.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class WeightReportColoursLookUpDTO extends DataObject {


	private static final long serialVersionUID = ObjectStreamClass.lookup(WeightReportColoursLookUpDTO.class).getSerialVersionUID();	
	public static final String EVENT_ID = WeightReportColoursLookUpDTO.class.getSimpleName();
	public static final String TAG = WeightReportColoursLookUpDTO.class.getSimpleName();

	public int ID;

	public String Description;

	public String Colour;

	public String CRUDOperation = "U";



	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId()
	{
		return WeightReportColoursLookUpDTO.class.getSimpleName();
	}



}
