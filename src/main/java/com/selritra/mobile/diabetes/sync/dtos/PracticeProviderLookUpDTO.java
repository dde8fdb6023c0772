/*
 * Holds one practice's id and name together with its providers in an IWDObjectList, with
 * CRUDOperation defaulting to "U". It only holds data and reports its simple class name and a
 * fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PracticeProviderLookUpDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PracticeProviderLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "PracticeProviderLookUpDTO";
	public static final String TAG = "PracticeProviderLookUpDTO";

	public long PracticeID;
	public String PracticeName;
	public String CRUDOperation="U";
	public IWDObjectList ProviderList;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
