/*
 * Holds insulin-on-board settings as an entity: a duration of insulin action, an offset and the
 * time they were last updated, each read and set through plain accessors. CompareEntity checks the
 * runtime type through the platform factory before casting, and Compare then requires all three
 * values to match. DeepCloneEntity creates an empty instance, and DeepCopy fills it from this one.
 */
package com.selritra.domain.core.medication;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.WDObjectFamilyComparator;
import com.selritra.framework.exceptions.DomainException;

public class InsulinOnBoard extends CloneableEntity {
	
	public static final String CLASS_NAME = "InsulinOnBoard";
	protected float durationOfInsulinAction;
	public float GetDurationOfInsulinAction() {
		return durationOfInsulinAction;
	}
	public void SetDurationOfInsulinAction(float durationOfInsulinAction) {
		this.durationOfInsulinAction = durationOfInsulinAction;
	}
	public float GetOffset() {
		return offset;
	}
	public void SetOffset(float offset) {
		this.offset = offset;
	}
	public IDateTime GetUpdateDateTime() {
		return updatedDateTime;
	}
	public void SetUpdateDateTime(IDateTime updatedDateTime) {
		this.updatedDateTime = updatedDateTime;
	}
	/**
	 * These are declared after their accessors; because the constructor sets nothing, offset and
	 * durationOfInsulinAction start at 0 and updatedDateTime starts at null.
	 */
	protected float offset;
	protected IDateTime updatedDateTime;
	
	// Constructor
	public InsulinOnBoard() {
		
	}
	
	//----------------------------------------------
	// Comparator methods
	
	@Override
	public boolean CompareEntity(Entity o)
	{
		boolean flag = false;
		
		if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(o, this))
			flag = Compare(this, (InsulinOnBoard)o);
		
		return flag;
	}
	
	protected boolean Compare(InsulinOnBoard Object1, InsulinOnBoard Object2)
	{
		// Both floats use exact ==, so 4.0 and 3.9999 differ; the update times are matched by
		// WDObjectFamilyComparator.CompareDateTime.
		return(Object2.durationOfInsulinAction == Object1.durationOfInsulinAction
							&& Object2.offset == Object1.offset
							&& WDObjectFamilyComparator.CompareDateTime(Object2.updatedDateTime,Object1.updatedDateTime));
	}
	
	//----------------------------------------------
	// Clone method
	
	@Override
	public Entity DeepCloneEntity() throws DomainException{
		InsulinOnBoard insulinOnBoard = new InsulinOnBoard();
		DeepCopy(this,insulinOnBoard);
		return insulinOnBoard;
	}
	
	protected void DeepCopy(InsulinOnBoard sourceObject, InsulinOnBoard DestinationObject){
		DestinationObject.durationOfInsulinAction = sourceObject.durationOfInsulinAction;
		DestinationObject.offset = sourceObject.offset;
		// The update time is assigned by reference, so the clone and the source hold the same
		// IDateTime object.
		DestinationObject.updatedDateTime = sourceObject.updatedDateTime;
	}
	

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }

}
