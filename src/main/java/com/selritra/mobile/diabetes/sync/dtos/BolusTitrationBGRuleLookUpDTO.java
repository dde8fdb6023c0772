/*
 * Groups a list of titration section entries under one algorithm id. hashCode and equals use just
 * the id and the list, leaving CRUDOperation out, and list equality is whatever the list type's
 * own equals defines. clone rebuilds the list by cloning each section, so a copy can be edited
 * without touching the source, and DeepCloneEntity turns a clone failure into a DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * @ClassName: BolusTitrationBGRuleLookUpDTO
 * @file BolusTitrationBGRuleLookUpDTO.java
 * 
 *       DTO for Collection of list of BG Range Sections
 */

public class BolusTitrationBGRuleLookUpDTO extends DataObject implements
        Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			BolusTitrationBGRuleLookUpDTO.class).getSerialVersionUID();

    public static final String TAG = "BolusTitrationBGRuleLookUpDTO";

    public static final String EVENT_ID = "BolusTitrationBGRuleLookUpDTO";

	public int AlgorithmID;
	/**
	 * Items must be BolusTitrationSectionDTO; clone casts each one, so another item type throws
	 * ClassCastException and a null item throws NullPointerException.
	 */
	public IWDObjectList BolusTitrationSectionList;

	/**
	 * Not hashed, compared or copied; a clone always starts with "U".
	 */
	public String CRUDOperation = "U";

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: AlgorithmID 3 and a null list give 31*1+3=34, then 31*34+0=1054.
		result = prime * result + this.AlgorithmID;
		result = prime
				* result
				+ ((this.BolusTitrationSectionList == null) ? 0
						: this.BolusTitrationSectionList.hashCode());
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
		BolusTitrationBGRuleLookUpDTO other = (BolusTitrationBGRuleLookUpDTO) obj;
		// The list is checked before AlgorithmID, the reverse of hashCode's order; the outcome is
		// the same either way.
		if (BolusTitrationSectionList == null) {
			if (other.BolusTitrationSectionList != null){
				return false;
            }
		} else if (!BolusTitrationSectionList
				.equals(other.BolusTitrationSectionList)){
			return false;
        }
		if (AlgorithmID != other.AlgorithmID){
			return false;
        }
		return true;
	}

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Keeps the original exception as the cause, so its stack trace survives the
            // conversion.
            DomainException de = new DomainException();
            de.initCause(e);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {

        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {

        return BolusTitrationBGRuleLookUpDTO.EVENT_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public BolusTitrationBGRuleLookUpDTO clone() throws CloneNotSupportedException {
        BolusTitrationBGRuleLookUpDTO bolusTitrationBGRuleLookUpDTO = new BolusTitrationBGRuleLookUpDTO();
        bolusTitrationBGRuleLookUpDTO.AlgorithmID = this.AlgorithmID;
        // A null list stays null in the copy; an empty list becomes a new empty WDObjectList.
        if (this.BolusTitrationSectionList != null) {
            IWDObjectList BolusTitrationSectionListClone = new WDObjectList();
            IWDObjectList cloneSource = this.BolusTitrationSectionList;
            for (int i = 0; i < cloneSource.Count(); i++) {
                BolusTitrationSectionDTO bolusTitrationSectionDTO = (BolusTitrationSectionDTO) cloneSource.GetItem(i);
                // Items are cloned and added in index order, so the copy keeps the source
                // ordering.
                BolusTitrationSectionListClone.AddItem(bolusTitrationSectionDTO.clone());
            }
            bolusTitrationBGRuleLookUpDTO.BolusTitrationSectionList = BolusTitrationSectionListClone;
        }
        return bolusTitrationBGRuleLookUpDTO;
    }
}
