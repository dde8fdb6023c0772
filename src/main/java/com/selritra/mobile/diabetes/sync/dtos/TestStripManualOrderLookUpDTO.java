/*
 * Represents one manual-order lookup entry as two ints, ID and value, with equality, hashing and
 * cloning over exactly those two. DeepCloneEntity returns a clone and turns
 * CloneNotSupportedException into DomainException, and CompareEntity defers to equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * TestStripManualOrderLookUpDTO is the response Thing DataObject for downloading
 * the data from the web service
 * 
 */
public class TestStripManualOrderLookUpDTO extends DataObject implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			TestStripManualOrderLookUpDTO.class).getSerialVersionUID();
	public int ID;
	public int value;
	public TestStripManualOrderLookUpDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "TestStripManualOrderLookUpDTO";
	public static final String TAG = "TestStripManualOrderLookUpDTO";
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ID;
		// Worked example: ID 3 and value 10 hash to 31 * (31 + 3) + 10 = 1064.
		result = prime * result + value;
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		// Comparing getClass means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != o.getClass())
			return false;
		TestStripManualOrderLookUpDTO other = (TestStripManualOrderLookUpDTO) o;
		if (ID != other.ID)
			return false;
		if (value != other.value)
			return false;
		return true;
	}

	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException t) {
			DomainException de = new DomainException();
			de.initCause(t);
			throw de;
		}
	}

	public TestStripManualOrderLookUpDTO clone() throws CloneNotSupportedException {

		// A fresh instance from the constructor, so the copy's CRUDOperation is "U", not the
		// source's.
		TestStripManualOrderLookUpDTO obj = new TestStripManualOrderLookUpDTO();
		obj.ID = this.ID;
		obj.value = this.value;
		return obj;
	}


}
