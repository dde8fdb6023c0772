package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

/**
 * Maps a server file id to its file name
 */
public class ServerFileNamesLookUpDTO extends DataObject {

	/** The Constant FILE_ID_QR_CODE_OTC. */
	public static final int FILE_ID_QR_CODE_OTC = 21;

	
	/** The Constant FILE_ID_USER_GUIDE_OTC. */
	public static final int FILE_ID_USER_GUIDE_OTC = 19;

	/** The Constant FILE_ID_USER_GUIDE_RX. */
	public static final int FILE_ID_USER_GUIDE_RX = 20;

	/** The Constant FILE_ID_QR_CODE_RX. */
	public static final int FILE_ID_QR_CODE_RX = 22;

	/** The Constant FILE_ID_FAQ. */
    public static final int FILE_ID_FAQ = 33;
	
	/** The Constant SMART_VISIT_SAMPLE. */
	public static final int FILE_ID_SMART_VISIT_SAMPLE = 0x1B;

	/** The Constant FILE_ID_CTALOGUE_REF. */
	public static final int FILE_ID_CTALOGUE_REF = 41;

	/** The Constant FILE_ID_MANUFACTURER_DETAILS. */
	public static final int FILE_ID_MANUFACTURER_DETAILS = 42;

	/** The Constant FILE_ID_MANUFACTURER_DETAILS_IMAGE. */
	public static final int FILE_ID_MANUFACTURER_DETAILS_IMAGE = 43;

	/** The Constant FILE_ID_CTALOGUE_ID_IOS. */
	public static final int FILE_ID_CTALOGUE_ID_IOS = 44;
	
	/** The Constant FILE_ID_CTALOGUE_ID_ANDROID. */
	public static final int FILE_ID_CTALOGUE_ID_ANDROID = 45;
	
	/**
	 * The ids in this class are listed out of numeric order, and one is written in hex (0x1B is
	 * 27). Check the whole list for a clash before adding or changing an id.
	 */
	public static final int FILE_ID_PRIVACY_PRACTICES_URL = 49;
	
	/** The Constant FILE_ID_PRIVACY_POLICY. */
	public static final int FILE_ID_PRIVACY_POLICY = 34;
	/** The Constant FILE_ID_TERMS_OF_SERVICE. */
	public static final int FILE_ID_TERMS_OF_SERVICE = 35;
	
	/** The Constant FILE_ID_PATIENT_AUTHORIZATION. */
	public static final int FILE_ID_PATIENT_AUTHORIZATION = 36;
	
    /** Tag used for logging. */
    public static final String TAG = "ServerFileNamesLookUpDTO";

    /** The event id. */
    public static final String EVENT_ID = "ServerFileNamesLookUpDTO";

    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation
     */
    public String CRUDOperation = "U";

    /** The version id. */
    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(ServerFileNamesLookUpDTO.class).getSerialVersionUID();

    /* *** Fields for Database attributes *** */

   
    public int FileID;
    
    /**
     * Pairs with FileID. It has no default, so it is null until assigned.
     */
    public String FileName;
    
    
    /**
     * Gets the class name.
     *
     * @return the class name
     */
    @Override
    public String GetClassName() {
        // Taken from the runtime class, so a subclass would report its own name.
        return this.getClass().getSimpleName();
    }

    /**
     * Gets the event id.
     *
     * @return the event id
     */
    @Override
    public String GetEventId() {
        // A fixed constant, independent of the runtime class.
        return EVENT_ID;
    }
}
