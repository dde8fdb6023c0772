/*
 * Carries one integer eligibility answer and supports the Entity copy and compare contract, where
 * clone, equals and hashCode all use only IsEligible.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class DeepLinkEligibilityResponseLookUpDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(DeepLinkEligibilityResponseLookUpDTO.class).getSerialVersionUID();
	public static final String TAG = "DeepLinkEligibilityResponseLookUpDTO";
	public static final String EVENT_ID = TAG;

	/**
	 * Two codes for IsEligible; a fresh instance holds 0, which matches neither code until a value
	 * is set.
	 */
	public static final int IS_ELIGIBLE_YES = 1;
	public static final int IS_ELIGIBLE_NO = 2;

	public int IsEligible;
	public String CRUDOperation = "U";
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	@Override
	public DeepLinkEligibilityResponseLookUpDTO clone() throws CloneNotSupportedException {
		DeepLinkEligibilityResponseLookUpDTO deeplinkeligibilityresponselookupdto = new DeepLinkEligibilityResponseLookUpDTO();
		// CRUDOperation is not copied, so the copy keeps the default "U".
		deeplinkeligibilityresponselookupdto.IsEligible = this.IsEligible;
		return deeplinkeligibilityresponselookupdto;
	}
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// With IsEligible at IS_ELIGIBLE_YES the hash is 31 + 1 = 32, and at IS_ELIGIBLE_NO it is
		// 33.
		result = prime * result + IsEligible;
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
		DeepLinkEligibilityResponseLookUpDTO other = (DeepLinkEligibilityResponseLookUpDTO) obj;
		if (IsEligible != other.IsEligible)
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// The clone here never throws, so the catch only matters if a subclass overrides
			// clone.
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException ex = new DomainException();
			ex.initCause(e);
			throw ex;
		}
	}
	@Override
	public boolean CompareEntity(Entity obj) {
		return equals(obj);
	}
}
