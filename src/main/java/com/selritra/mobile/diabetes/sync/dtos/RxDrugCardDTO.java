/*
 * Holds a drug card's member id, card name, the RxBIN, RxPCN and RxGRP values, and ids for the
 * front and back card images, all as plain strings. CRUDOperation defaults to "U", and the class
 * has the usual class-name and event-id overrides.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RxDrugCardDTO extends DataObject {

	public final static String EVENT_ID = "RxDrugCardDTO";
	public static final String TAG = "RxDrugCardDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RxDrugCardDTO.class).getSerialVersionUID();
	public String RxDrugCardBackSideImageID;
	public String MemberID;
	public String RxDrugCardFrontSideImageID;
	public String RxCardName;
	public String RxPCN;
	public String RxBIN;
	public String RxGRP;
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
