/*
 * Holds one request record: a provider's fax number and name, the fax send time in milliseconds
 * since the Unix epoch, and a numeric Status. GetEventId and GetClassName return the identifiers
 * that the DataObject base class reads.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OTCToRxProviderRequestDetailDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(OTCToRxProviderRequestDetailDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OTCToRxProviderRequestDetailDTO";
	public static final String EVENT_ID = TAG;
	/**
	 * These are the status codes 1 to 5 for the Status field. Nothing in this class checks that
	 * Status holds one of them.
	 */
	public static final int OTC_TO_RX_UPGRADE_STATUS_PENDING = 1;
	public static final int OTC_TO_RX_UPGRADE_STATUS_FAILED = 2;
	public static final int OTC_TO_RX_UPGRADE_STATUS_SENT = 3;
	public static final int OTC_TO_RX_UPGRADE_STATUS_CANCELLED = 4;
	public static final int OTC_TO_RX_UPGRADE_STATUS_DELETED = 5;
	public String FaxNumber;
	public String ProviderLastName;
	public String ProviderFirstName;
	public long FaxSentUnixTimestampInMillis;
	public int Status;
	public String CRUDOperation = "U";
	/**
	 * These three display strings are transient, so Java serialization skips them and they come
	 * back null after deserializing.
	 */
	public transient String DisplayName;
	public transient String DisplayStatus;
	public transient String DisplaySentDate;

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
