/*
 * Holds one smoking observation for sync: its id and labels, two lists of allowed answer values
 * and the recorded answer. clone builds a new instance and copies each list element and the answer
 * through their own clone methods, so the copy shares no child objects with the source.
 * DeepCloneEntity exposes that copy through the Entity methods. equals and hashCode cover the same
 * six fields, and CompareEntity reuses equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SmokeDTO extends DataObject implements Cloneable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SmokeDTO.class).getSerialVersionUID();
	/**
	 * clone starts from a fresh instance, so a copy always holds this initial "U" whatever the
	 * source holds; equals and hashCode ignore this field.
	 */
	public String CRUDOperation = "U";

	public static final String TAG = "SmokeDTO";

	public int ObservationId;
	public String DisplayName;
	public String Description;
	public IWDObjectList DoYouSmokeAllowableValuesList;
	public IWDObjectList NumberOfPacketsAllowableValuesList;
	public SmokeAnswerDTO SmokeAnswer;

	public static final String EVENT_ID = "SmokeDTO";

	@Override
	public SmokeDTO clone() throws CloneNotSupportedException {

		final SmokeDTO localObj = new SmokeDTO();

		localObj.ObservationId = ObservationId;
		localObj.DisplayName = DisplayName;
		localObj.Description = Description;

		// A null list stays null in the copy; equals treats null as different from an empty list.
		if (DoYouSmokeAllowableValuesList != null) {

			final WDObjectList doSmokeAllowableValuesList = new WDObjectList();

			// Each element must be a SmokingStatusDTO or the cast throws ClassCastException; the
			// new list receives a clone of each element in the same index order.
			for (int index = 0; index < DoYouSmokeAllowableValuesList.Count(); index++) {

				final SmokingStatusDTO dto = (SmokingStatusDTO) DoYouSmokeAllowableValuesList.GetItem(index);

				doSmokeAllowableValuesList.AddItem(dto.clone());
			}

			localObj.DoYouSmokeAllowableValuesList = doSmokeAllowableValuesList;
		}

		if (NumberOfPacketsAllowableValuesList != null) {

			final WDObjectList doSmokeAllowableValuesList = new WDObjectList();

			// Elements here must be UomDTO instances; each one is cloned into the new list in the
			// same order.
			for (int index = 0; index < NumberOfPacketsAllowableValuesList.Count(); index++) {

				final UomDTO dto = (UomDTO) NumberOfPacketsAllowableValuesList.GetItem(index);

				doSmokeAllowableValuesList.AddItem(dto.clone());
			}

			localObj.NumberOfPacketsAllowableValuesList = doSmokeAllowableValuesList;
		}

		if (SmokeAnswer != null) {

			localObj.SmokeAnswer = SmokeAnswer.clone();
		}

		return localObj;
	}

	@Override
	public int hashCode() {
		// Fields are combined in declaration order as result = 31 * result + fieldHash, with 0 for
		// null; e.g. ObservationId 4 and every reference null gives 31 + 4 = 35, then 35 * 31^5 =
		// 1002020285.
		final int prime = 31;
		int result = 1;
		result = prime * result + ObservationId;
		result = prime * result + ((DisplayName == null) ? 0 : DisplayName.hashCode());
		result = prime * result + ((Description == null) ? 0 : Description.hashCode());
		result = prime
				* result
				+ ((DoYouSmokeAllowableValuesList == null) ? 0
						: DoYouSmokeAllowableValuesList.hashCode());
		result = prime
				* result
				+ ((NumberOfPacketsAllowableValuesList == null) ? 0
						: NumberOfPacketsAllowableValuesList.hashCode());
		result = prime * result + ((SmokeAnswer == null) ? 0 : SmokeAnswer.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a SmokeDTO,
		// which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		final SmokeDTO other = (SmokeDTO) obj;
		if (ObservationId != other.ObservationId)
			return false;
		if (DisplayName == null) {
			if (other.DisplayName != null)
				return false;
		} else if (!DisplayName.equals(other.DisplayName)) {
			return false;
		}
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description)) {
			return false;
		}

		if (DoYouSmokeAllowableValuesList == null) {
			if (other.DoYouSmokeAllowableValuesList != null)
				return false;
		} else if (!DoYouSmokeAllowableValuesList.equals(other.DoYouSmokeAllowableValuesList)) {
			return false;
		}
		if (NumberOfPacketsAllowableValuesList == null) {
			if (other.NumberOfPacketsAllowableValuesList != null)
				return false;
		} else if (!NumberOfPacketsAllowableValuesList.equals(other.NumberOfPacketsAllowableValuesList)) {
			return false;
		}

		if (SmokeAnswer == null) {
			if (other.SmokeAnswer != null)
				return false;
		} else if (!SmokeAnswer.equals(other.SmokeAnswer)) {
			return false;
		}
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {

		// clone declares CloneNotSupportedException, and the element and answer clones it calls
		// may raise it; it is rethrown as DomainException with the original kept as the cause.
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

		// A null entity or one of another class yields false through the class check in equals.
		return equals(entity);
	}

	@Override
	public String GetEventId() {

		// Returns the class constant rather than the runtime name, so a subclass keeps this id
		// unless it overrides the method.
		return SmokeDTO.EVENT_ID;
	}

	@Override
	public String GetClassName() {

		// Uses the runtime class, so a subclass reports its own simple name.
		return getClass().getSimpleName();
	}
}
