/*
 * Describes one help video by id, numeric category, display order and URL, and gives it value
 * semantics through clone, equals, hashCode, DeepCloneEntity and CompareEntity, all of which cover
 * those four fields and leave out CRUDOperation. The CATEGORY_ constants are the distinct codes 1
 * to 8, and the DISPLAY_ORDER_ constants are the codes 1 to 4 whose names tie them to the
 * add-medication page.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HelpVideoLookUpDTO extends DataObject implements Cloneable{

	
	private static final long serialVersionUID = 
		ObjectStreamClass.lookup(HelpVideoLookUpDTO.class).getSerialVersionUID();
	
	public static final String TAG = "HelpVideoLookUpDTO";
	public static final String EVENT_ID = "HelpVideoLookUpDTO";
	
	public static final int CATEGORY_HELP = 1;
	public static final int CATEGORY_WEEKLY_CHALLENGE = 2;
	public static final int CATEGORY_MED_PRESCRIPTION = 3;
	public static final int CATEGORY_ADD_MEDICATION = 4;
	public static final int CATEGORY_SMART_VISIT = 5;
	public static final int CATEGORY_RX_30_DAYS = 6;
	public static final int CATEGORY_RX_FINANCIAL_OBLIGATION = 7;
	public static final int CATEGORY_IOB_VIDEO = 8;
	
	
	// Diplay order for help videos for Add medication page
	public static final int DISPLAY_ORDER_ADD_MEDICATION_HOW_TO_COMPLETE_MEDICATION_LIST = 1;
	public static final int DISPLAY_ORDER_Add_MEDICATION_SETUP_YOUR_INSULIN = 2;
	public static final int DISPLAY_ORDER_Add_MEDICATION_HOW_TO_ENTER_SLIDING_SCALE = 3;
	public static final int DISPLAY_ORDER_Add_MEDICATION_HOW_TO_ENTER_ICR = 4;
	
	
	public String VideoID;
	
	public int CategoryID;
	
	public int DisplayOrder;
	
	public String VideoURL;
	
	
	public String CRUDOperation = "U";

	public String GetEventId() 
	{
		return EVENT_ID;
	}
	public String GetClassName() 
	{
		return getClass().getSimpleName();
	}
	
	/**
	 * Copies the four content fields into a new instance; since they are strings and ints, the
	 * copy is independent of the original, nothing in the body can raise the declared exception,
	 * and CRUDOperation stays at its "U" default.
	 */
	@Override
	public HelpVideoLookUpDTO clone() throws CloneNotSupportedException 
	{
		HelpVideoLookUpDTO obj = new HelpVideoLookUpDTO();
		
		obj.VideoID = this.VideoID;

		obj.CategoryID = this.CategoryID;

		obj.DisplayOrder = this.DisplayOrder;

		obj.VideoURL = this.VideoURL;
		
		return obj;
	}
	
	/**
	 * Folds the same four fields as equals with multiplier 31, null strings adding 0; for example,
	 * null strings with CategoryID 1 and DisplayOrder 2 go 31, 962, 29824, 924544.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((VideoID == null) ? 0 : VideoID.hashCode());
		result = prime * result + CategoryID;
		result = prime * result + DisplayOrder;
		result = prime * result
				+ ((VideoURL == null) ? 0 : VideoURL.hashCode());
		return result;
	}
	
	/**
	 * The runtime-class check keeps subclass instances unequal; two null strings in the same field
	 * count as equal.
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HelpVideoLookUpDTO other = (HelpVideoLookUpDTO) obj;
		if (VideoID == null) {
			if (other.VideoID != null)
				return false;
		} else if (!VideoID.equals(other.VideoID))
			return false;
		if (CategoryID != other.CategoryID)
			return false;
		if (DisplayOrder != other.DisplayOrder)
			return false;
		if (VideoURL == null) {
			if (other.VideoURL != null)
				return false;
		} else if (!VideoURL.equals(other.VideoURL))
			return false;
		return true;
	}
	
	
	
	@Override
	public Entity DeepCloneEntity( ) throws DomainException 
	{
		Entity entity = null;
		
		try {
			entity = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exp = new DomainException();
			exp.initCause(e);
			throw exp;
		}
		
		return entity;
	}
	
	public boolean CompareEntity( Entity obj ) 
	{
		return this.equals(obj);
	}
	
}
