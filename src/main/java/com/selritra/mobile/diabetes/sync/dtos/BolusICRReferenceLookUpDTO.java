/*
 * Holds one reference entry made of an id, a name and two integer amounts, ICRUnit and ICRCarbs.
 * hashCode, equals and clone cover those same four fields and skip CRUDOperation, so equal objects
 * hash alike and a clone matches its source under equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * @ClassName: BolusICRReferenceLookUpDTO
 * @file BolusICRReferenceLookUpDTO.java
 * 
 *       DTO for holds ICR details
 */

public class BolusICRReferenceLookUpDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			BolusICRReferenceLookUpDTO.class).getSerialVersionUID();

    public static final String TAG = "BolusICRReferenceLookUpDTO";

    public static final String EVENT_ID = "BolusICRReferenceLookUpDTO";

	public int ICRID;
	public String ICRName;
	public int ICRUnit;
	public int ICRCarbs;

	/**
	 * Outside hashCode, equals and clone; a clone always carries "U".
	 */
	public String CRUDOperation = "U";

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.ICRID;
		result = prime * result
				+ ((this.ICRName == null) ? 0 : this.ICRName.hashCode());
		result = prime * result + this.ICRUnit;
		// Example: ICRID 2, a null name, ICRUnit 1 and ICRCarbs 15 give 33, 1023, 31714, then
		// 31*31714+15=983149.
		result = prime * result + this.ICRCarbs;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
        }
		if (obj == null){
			return false;
        }
		if (getClass() != obj.getClass()){
			return false;
        }
		BolusICRReferenceLookUpDTO other = (BolusICRReferenceLookUpDTO) obj;
		// Fields are checked in a different order than hashCode mixes them, starting with
		// ICRCarbs; the order only changes which mismatch returns first, not the result.
		if (ICRCarbs != other.ICRCarbs){
			return false;
        }
		if (ICRID != other.ICRID){
			return false;
        }
		if (ICRName == null) {
			if (other.ICRName != null){
				return false;
            }
		} else if (!ICRName.equals(other.ICRName)){
			return false;
        }
		if (ICRUnit != other.ICRUnit){
			return false;
        }
		return true;
	}

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // The checked clone failure is rethrown as a DomainException with the original kept as
            // its cause.
            DomainException de = new DomainException();
            de.initCause(e);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Delegates to equals, so null or an Entity of another class yields false.
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {

        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {

        return BolusICRReferenceLookUpDTO.EVENT_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public BolusICRReferenceLookUpDTO clone() throws CloneNotSupportedException {
        // Fills a fresh instance field by field; with only ints and a string there is nothing
        // nested to copy.
        BolusICRReferenceLookUpDTO bolusICRReferenceLookUpDTO = new BolusICRReferenceLookUpDTO();
        bolusICRReferenceLookUpDTO.ICRID = this.ICRID;
        bolusICRReferenceLookUpDTO.ICRName = this.ICRName;
        bolusICRReferenceLookUpDTO.ICRUnit = this.ICRUnit;
        bolusICRReferenceLookUpDTO.ICRCarbs = this.ICRCarbs;
        return bolusICRReferenceLookUpDTO;
    }
}
