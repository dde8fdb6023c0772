/*
 * Describes one subscription frequency option: a daily test frequency and a delivery frequency,
 * each as display text plus an int value, and a count of test strips. clone copies all five fields
 * into a fresh instance, and equals and hashCode compare and hash those same five, so a clone
 * matches its source. DeepCloneEntity and CompareEntity expose clone and equals through the Entity
 * methods, and GetEventId and GetClassName return the type's identifiers.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SubscriptionFrequencyLookUpDTO extends DataObject implements Cloneable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SubscriptionFrequencyLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "SubscriptionFrequencyLookUpDTO";

	public static final String TAG = "SubscriptionFrequencyLookUpDTO";

	public String CRUDOperation = "U";

	public String DailyTestFrequencyDisplayName;
	public int DailyTestFrequencyValue;
	public String DeliveryTestFrequencyDisplayName;
	public int DeliveryTestFrequencyValue;
	public int NumberOfTestStrips;

	@Override
	public SubscriptionFrequencyLookUpDTO clone() throws CloneNotSupportedException {

		// All five fields are ints or Strings, so plain assignment gives an independent copy;
		// CRUDOperation keeps its "U" default.
		final SubscriptionFrequencyLookUpDTO localObjectDTO = new SubscriptionFrequencyLookUpDTO();
		localObjectDTO.DailyTestFrequencyDisplayName = DailyTestFrequencyDisplayName;
		localObjectDTO.DailyTestFrequencyValue = DailyTestFrequencyValue; 
		localObjectDTO.DeliveryTestFrequencyDisplayName = DeliveryTestFrequencyDisplayName;
		localObjectDTO.DeliveryTestFrequencyValue = DeliveryTestFrequencyValue;
		localObjectDTO.NumberOfTestStrips = NumberOfTestStrips;  
		return localObjectDTO;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: null daily name, daily value 1, null delivery name, delivery value 30 and 50
		// strips gives 31, then 962, then 29822, then 924512, then 924512 * 31 + 50 = 28659922.
		result = prime * result + ((DailyTestFrequencyDisplayName == null) ? 0: DailyTestFrequencyDisplayName.hashCode());
		result = prime * result + DailyTestFrequencyValue;
		result = prime * result + ((DeliveryTestFrequencyDisplayName == null) ? 0 : DeliveryTestFrequencyDisplayName.hashCode());
		result = prime * result + DeliveryTestFrequencyValue;
		result = prime * result + NumberOfTestStrips;

		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so a subclass instance never equals this class and equals
		// stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		final SubscriptionFrequencyLookUpDTO other = (SubscriptionFrequencyLookUpDTO) obj;
		
		// Display names are compared null-safely: both null match, one null does not, otherwise
		// String.equals decides, so case differences count.
		if(DailyTestFrequencyDisplayName == null) {
			
			if(other.DailyTestFrequencyDisplayName != null)
				return false;
		}
		else if(!this.DailyTestFrequencyDisplayName.equals(other.DailyTestFrequencyDisplayName))
			return false;
		// The int values and the strip count must match exactly; the same names with different
		// values are not equal.
		if(this.DailyTestFrequencyValue != other.DailyTestFrequencyValue)
			return false;
		if(DeliveryTestFrequencyDisplayName == null) {
			if(other.DeliveryTestFrequencyDisplayName != null)
				return false;
		}
		else if(!this.DeliveryTestFrequencyDisplayName.equals(other.DeliveryTestFrequencyDisplayName))
			return false;
		if(this.DeliveryTestFrequencyValue != other.DeliveryTestFrequencyValue)
			return false;
		if(this.NumberOfTestStrips != other.NumberOfTestStrips)
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {

		// The clone shown never throws; any CloneNotSupportedException is rethrown as
		// DomainException with it as the cause.
		try {

			return clone();

		} catch (final CloneNotSupportedException e) {

			final DomainException exe = new DomainException();
			exe.initCause(e);
			throw exe;
		}
	}

	@Override
	public boolean CompareEntity(final Entity entity) {

		// Delegates to equals, so null or an Entity of another class gives false.
		return equals(entity);
	}

	@Override
	public String GetEventId() {

		// Returns the class constant, so a subclass keeps this id unless it overrides the method.
		return SubscriptionFrequencyLookUpDTO.EVENT_ID;
	}

	@Override
	public String GetClassName() {

		// Uses the runtime class, so a subclass reports its own simple name.
		return getClass().getSimpleName();
	}

}
