package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class QAStatusRequestDTO is the data transfer object.
 */
public class QAStatusRequestDTO extends DataObject {
	/**
	 * Serial version UID computed from the class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(QAStatusRequestDTO.class).getSerialVersionUID();

	/**
	 * PreviousLikeDisLikeStatus and CurrentLikeDisLikeStatus start at 0 until a caller sets them.
	 * That matches none of the STATUS_QA_* values, which run from 1 to 3.
	 */
	public static final String EVENT_ID = "QAStatusRequestDTO";
	public static final String TAG = "QAStatusRequestDTO";
	
	//	Default value for question and answer status. 
	public static final int STATUS_QA_DEFAULT = 1;
	
	//	Useful status for question and answer. 
	public static final int STATUS_QA_USEFUL = 2;
	
	//	Unuseful status for question and answer. 
	public static final int STATUS_QA_UNUSEFUL = 3;
	
	/**
	 * 
	 * XML node CRUDOperation.
	 */
	public String CRUDOperation = "U";
   
	/**
	 * 
	 * XML node QueryId.
	 */
	public String QueryId;
   
	/**
	 * 
	 * XML node PreviousLikeDisLikeStatus.
	 */
	public int PreviousLikeDisLikeStatus;
   
	/**
	 * 
	 * XML node CurrentLikeDisLikeStatus.
	 */
	public int CurrentLikeDisLikeStatus;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// Uses the runtime simple name, so a subclass reports its own name while GetEventId still
		// returns EVENT_ID.
		return this.getClass().getSimpleName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
