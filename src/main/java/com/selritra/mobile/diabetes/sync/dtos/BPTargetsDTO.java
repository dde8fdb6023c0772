/*
 * Holds a target id with a list of zones and supplies the Entity copy and comparison hooks. clone
 * builds a fresh list holding a clone of every zone, so the copy's zones can be edited without
 * touching the original's. DeepCloneEntity and CompareEntity route through clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BPTargetsDTO extends DataObject implements Cloneable {
	public static final String TAG = "BPTargetsDTO";
	public static final String EVENT_ID = "BPTargetsDTO";

	public int BPTargetID;
	public IWDObjectList BPZones;
	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup( BPTargetsDTO.class ).getSerialVersionUID();

	public BPTargetsDTO clone() throws CloneNotSupportedException {
		BPTargetsDTO entity = new BPTargetsDTO();
		entity.BPTargetID = this.BPTargetID;
		// A null zone list stays null in the copy; an empty list yields a new empty list.
		if (this.BPZones != null) {
			IWDObjectList sbpzonelst = new WDObjectList();
			for (int i = 0; i < BPZones.Count(); i++) {
				// Each item must be a SystolicBPZoneDTO; an item of any other type throws
				// ClassCastException here, and the copy is abandoned.
				SystolicBPZoneDTO zone = (SystolicBPZoneDTO) BPZones.GetItem( i );
				sbpzonelst.AddItem( zone.clone() );
			}
			entity.BPZones = sbpzonelst;
		}

		return entity;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.BPTargetID;
		// The list's own hashCode decides this part, just as the list's equals decides equality
		// below.
		result = prime * result + ((this.BPZones == null) ? 0 : this.BPZones.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BPTargetsDTO other = (BPTargetsDTO) obj;
		if (this.BPTargetID != other.BPTargetID)
			return false;
		if (this.BPZones == null) {
			if (other.BPZones != null)
				return false;
		} else if (!this.BPZones.equals( other.BPZones ))
			return false;
		return true;
	}

	/**
	 * A CloneNotSupportedException raised while cloning a zone surfaces here as a DomainException
	 * with it as the cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause( e );
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity otherEntity) {
		return equals( otherEntity );
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return BPTargetsDTO.EVENT_ID;
	}
}
