/*
 * Lookup row for one recipient relationship, with ID, name and display order, plus six fixed
 * relationship codes.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RecipientRelationshipLookUpDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RecipientRelationshipLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RecipientRelationshipLookUpDTO";
	public static final String TAG = "RecipientRelationshipLookUpDTO";
	
	/**
	 * Codes run 1 through 6; RecipientRelationshipID is a plain int, so nothing here checks it
	 * against them.
	 */
	public static final int PRIMARY_CARE_DOCTOR_ENDOCRINOLOGIST = 1;
	public static final int DIETITIAN = 2;
	public static final int DIABETES_EDUCATOR = 3;
	public static final int SPOUSE_PARTNER = 4;
	public static final int MYSELF = 5;
	public static final int OTHER = 6;

	public String CRUDOperation = "U";
	
	public int RecipientRelationshipID;
	public String RecipientRelationshipName;
	/**
	 * A separate field from the ID, so sort position can differ from the code values.
	 */
	public int DisplayOrder;

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
