package com.selritra.domain.core.medication;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

public class MedAdminNotTakenReason extends CloneableEntity {
	
	public static final String CLASS_NAME = "MedAdminNotTakenReason";
	
	/**
	 * Type associated with the reason. Integer, This can be used to group the reason.
	 */
	protected int type;
	
	/**
	 *  String, Reason ID for a reason. This can be used to assign an internal ID to the reason.
	 */
	protected String reasonId;

	/**
	 * String, Reason Text for a reason. This can be used to associate a free form text 
	 */
	protected String reasonText;
	
	/**
	 * TYPE
	 */
	public static final int TYPE = 0;
	
//	---------------------------------------------------------
//	Constructors. Enforce either id or text
	public MedAdminNotTakenReason(String reasonId, String reasonText) throws InvalidDataException
	{
		// Fields are set before validation because validateReason reads them.
		this.reasonId = reasonId;
		this.reasonText = reasonText;
		validateReason();
		type = TYPE;
	}
	
	private boolean validateReason() throws InvalidDataException
	{

		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		// At least one of id or text must be non-empty; both null or empty throws
		// InvalidDataException.
		if(stringService.IsNullOrEmpty(reasonId) && stringService.IsNullOrEmpty(reasonText))
			throw new InvalidDataException();
	
		// Never returns false; failure is reported only by the exception.
		return true;
	}
//	---------------------------------------------------------
	
	
//	---------------------------------------------------------
//	Getters and Setters
	public String GetReasonId() { return reasonId; }
	/**
	 * These setters skip that check, so both values can later be cleared.
	 */
	public void SetReasonId(String reasonId) { this.reasonId = reasonId; }
	public String GetReasonText() { return reasonText; }
	public void SetReasonText(String reasonText) { this.reasonText = reasonText; }
	public int GetType() { return type; }
	public void SetType(int type) { this.type = type; }
//	---------------------------------------------------------
	
//	---------------------------------------------------------
//	Comparator methods	
	@Override
	public boolean CompareEntity(Entity o)
	{
		boolean flag = false;
		
		if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(o, this))
			flag = compareReasons(this, (MedAdminNotTakenReason)o);
		
		return flag;
	}
	
	private boolean compareReasons(MedAdminNotTakenReason Object1, MedAdminNotTakenReason Object2)
	{
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		// Only id and text count toward equality; type is ignored.
		return (stringService.IsEqual(Object1.reasonId, Object2.reasonId)
				&& stringService.IsEqual(Object1.reasonText, Object2.reasonText));
	}
	
//	---------------------------------------------------------

//	---------------------------------------------------------
//	Clone method	
	@Override
	public Entity DeepCloneEntity() throws DomainException{		
		// Copies id, text and type as they are now, without validating them again.
		return new MedAdminNotTakenReason(reasonId, reasonText, type);
	}
	
	protected MedAdminNotTakenReason(String reasonId, String reasonText, int type)
	{
		this.reasonId = reasonId;
		this.reasonText = reasonText;
		this.type = type;
	}
//	---------------------------------------------------------

//	---------------------------------------------------------
//	Class Name	
    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
//	---------------------------------------------------------

}
