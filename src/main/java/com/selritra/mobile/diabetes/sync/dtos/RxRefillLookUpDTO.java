/*
 * Records refill counts, the last refill and expiration times as millisecond longs, and RxNumber,
 * with value semantics over those five fields. clone, equals and hashCode each cover exactly the
 * same five fields, so equal objects hash alike. DeepCloneEntity and CompareEntity expose clone
 * and equals through the Entity API. CRUDOperation is excluded everywhere, so a clone always
 * starts at "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RxRefillLookUpDTO extends DataObject implements Cloneable {

	public final static String EVENT_ID = "RxRefillLookUpDTO";
	public static final String TAG = "RxRefillLookUpDTO";
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RxRefillLookUpDTO.class).getSerialVersionUID();
	public int TotalRefillLeft;
	public int TotalRefillPrescribed;
	public long LastRefillDateInMillis;
	public long RxExpirationDateInMillis;
	public String RxNumber;
	public String CRUDOperation = "U";

	/**
	 * @return {@link RxRefillLookUpDTO}
	 * 
	 * @throws CloneNotSupportedException
	 */
	@Override
	public RxRefillLookUpDTO clone() throws CloneNotSupportedException {
		// Uses the constructor rather than super.clone(), so the result is exactly a
		// RxRefillLookUpDTO; RxNumber is shared, which works because a String cannot change.
		final RxRefillLookUpDTO retValue = new RxRefillLookUpDTO();
		retValue.TotalRefillLeft = TotalRefillLeft;
		retValue.TotalRefillPrescribed = TotalRefillPrescribed;
		retValue.LastRefillDateInMillis = LastRefillDateInMillis;
		retValue.RxExpirationDateInMillis = RxExpirationDateInMillis;
		retValue.RxNumber = RxNumber;
		return retValue;
	}

	/**
	 * @return {@link Integer}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + TotalRefillLeft;
		result = prime * result + TotalRefillPrescribed;
		// Each long is folded by XORing its high 32 bits into its low 32 before the int cast, so
		// both halves affect the hash. For example, 4294967297 (2^32+1) has 1 in both halves,
		// which XOR to 0, so it casts to 0.
		result = prime * result + (int) (LastRefillDateInMillis ^ (LastRefillDateInMillis >>> 32));
		result = prime * result + (int) (RxExpirationDateInMillis ^ (RxExpirationDateInMillis >>> 32));
		result = prime * result + (RxNumber == null ? 0 : RxNumber.hashCode());
		return result;
	}

	/**
	 * @return {@link Boolean}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never compares equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final RxRefillLookUpDTO other = (RxRefillLookUpDTO) obj;
		if (TotalRefillLeft != other.TotalRefillLeft) {
			return false;
		}
		if (TotalRefillPrescribed != other.TotalRefillPrescribed) {
			return false;
		}
		if (LastRefillDateInMillis != other.LastRefillDateInMillis) {
			return false;
		}
		if (RxExpirationDateInMillis != other.RxExpirationDateInMillis) {
			return false;
		}
		if (RxNumber == null) {
			if (other.RxNumber != null) {
				return false;
			}
		} else if (!RxNumber.equals(other.RxNumber)) {
			return false;
		}
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity returnValue = null;
		try {
			returnValue = clone();
		} catch (final CloneNotSupportedException e) {
			final DomainException domainException = new DomainException();
			// Attaching the cause lets callers that catch DomainException reach the original
			// CloneNotSupportedException through getCause().
			domainException.initCause(e);
			throw domainException;
		}
		return returnValue;
	}

	@Override
	public boolean CompareEntity(final Entity entity) {
		return equals(entity);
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
