/*
 * Holds the single timestamp sent when asking for a learning-library sync, with value-based
 * copying and comparison so framework code can clone it and detect changes. DeepCloneEntity goes
 * through clone(), and CompareEntity goes through equals(). Like hashCode, equals looks only at
 * LearningLibraryLastSyncDateTime.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class LearningLibrarySyncRequestDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID;
	public final static String TAG = "LearningLibrarySyncRequestDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(
				LearningLibrarySyncRequestDTO.class).getSerialVersionUID();
	}

	/**
	 * Starts as "U" on every new instance. clone() does not copy it, so a copy always carries "U",
	 * and equals and hashCode ignore it.
	 */
	public String CRUDOperation = "U";

	@Override
	public LearningLibrarySyncRequestDTO clone()
			throws CloneNotSupportedException {
		LearningLibrarySyncRequestDTO object = new LearningLibrarySyncRequestDTO();
		object.LearningLibraryLastSyncDateTime = this.LearningLibraryLastSyncDateTime;
		return object;
	}

	public long LearningLibraryLastSyncDateTime;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit time into an int by XORing its high and low halves. For 0x100000001
		// both halves are 1, so they cancel to 0 and the result is 31.
		result = prime * result
				+ (int) (LearningLibraryLastSyncDateTime ^ (LearningLibraryLastSyncDateTime >>> 32));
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
		LearningLibrarySyncRequestDTO other = (LearningLibrarySyncRequestDTO) obj;
		if (LearningLibraryLastSyncDateTime != other.LearningLibraryLastSyncDateTime)
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// clone() here builds the copy with new and does not throw, so this catch only satisfies
		// the checked signature. Any cause would be wrapped as a DomainException.
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainEx = new DomainException();
			domainEx.initCause(e);
			throw domainEx;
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
		return EVENT_ID;

	}

}
