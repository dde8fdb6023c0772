package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Class for CGMEntry.
 */
public class CGMELOGEntryDTO extends DataObject implements Cloneable {

	public static final String TAG = "CGMELOGEntryDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CGMELOGEntryDTO";

	public CGMBgEntryDTO CGMBG;
	public String EntryId;
	public long UnixTimeStampInMillis;
	/**
	 * Being transient, this is left out of Java serialization. clone still copies it, but equals
	 * and hashCode ignore it.
	 */
	public transient long SyncDateTime;
	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CGMELOGEntryDTO.class).getSerialVersionUID();

	@Override
	public CGMELOGEntryDTO clone() throws CloneNotSupportedException {
		// CGMBG is deep-copied through its own clone, and EntryId can be shared because String is
		// immutable. The copy keeps the default CRUDOperation of "U" whatever this instance holds.
		CGMELOGEntryDTO vo = new CGMELOGEntryDTO();

		vo.EntryId = this.EntryId;
		vo.UnixTimeStampInMillis = this.UnixTimeStampInMillis;
		vo.SyncDateTime = this.SyncDateTime;

		if (this.CGMBG != null) {
			vo.CGMBG = this.CGMBG.clone();
		}

		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((EntryId == null) ? 0 : EntryId.hashCode());
		// Folds the 64-bit timestamp into an int by XORing its high half into its low half. For
		// example, 0x100000001 gives 1 ^ 1 = 0.
		result = prime * result + (int) (UnixTimeStampInMillis ^ (UnixTimeStampInMillis >>> 32));
		result = prime * result + (CGMBG != null ? CGMBG.hashCode() : 0);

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
		CGMELOGEntryDTO other = (CGMELOGEntryDTO) obj;
		// Compares EntryId, UnixTimeStampInMillis and CGMBG, the same fields hashCode uses. Keep
		// both methods in step when fields change.
		if (EntryId == null) {
			if (other.EntryId != null)
				return false;
		} else if (!EntryId.equals(other.EntryId))
			return false;
		if (UnixTimeStampInMillis != other.UnixTimeStampInMillis)
			return false;

		if (CGMBG == null) {
			if (other.CGMBG != null)
				return false;
		} else if (!CGMBG.equals(other.CGMBG))
			return false;

		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException ex = new DomainException();
			ex.initCause(e);
			throw ex;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	/**
	 * This method will return the name of the class.
	 * <p>
	 * 
	 * @return String : name of the class this method is implemented in.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * This method will return the event id for this type.
	 * <p>
	 * 
	 * @return String : event id pertaining to the type of this class.
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
