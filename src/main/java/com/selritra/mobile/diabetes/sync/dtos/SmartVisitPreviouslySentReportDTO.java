package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

/**
 * <p>SmartVisitPreviouslySentReportDTO.java<br>Smart Visit Previously Sent Report Details</p>
 * 
 */
public class SmartVisitPreviouslySentReportDTO extends DataObject 
{
	/** Tag used for logging */
	public static final String TAG = "SmartVisitPreviouslySentReportDTO";
	/** Event Id Constant */
	public static final String EVENT_ID = "SmartVisitPreviouslySentReportDTO";
	/**
	 * Flag indicating the operation that needs to be performed on the business object
	 * Update is the default operation
	 */
	public String CRUDOperation = "U";
	/** The version Id. */
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(SmartVisitPreviouslySentReportDTO.class).getSerialVersionUID();
	
	/*** Fields for XML Serializable attributes ***/
	public String SmartVisitReportId;
	
	/**
	 * Has no default, so it is null until assigned.
	 */
	public String SendTo;
	
	public long SmartVisitSentDateTime;
	
	/*** Fields for XML Transient attributes ***/
	public transient String AttachmentUrl;
	
	/**
	 * transient fields are skipped by Java serialization, so these two come back null after a
	 * serialize and deserialize round trip.
	 */
	public transient String SentDateTime;

	/**
	 * Read class name from Data object
	 * @return String class name
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Read Event Id of the entity.
	 * @return Event Id of the entity
	 */
	@Override
	public String GetEventId()
	{
		// Always this class's constant, even for a subclass.
		return SmartVisitPreviouslySentReportDTO.EVENT_ID;
	}
}
