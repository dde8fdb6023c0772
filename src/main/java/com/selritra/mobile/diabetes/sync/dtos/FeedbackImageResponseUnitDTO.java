/*
 * Describes one feedback image: its category, file name and URL, an int download frequency, int
 * viewed and downloaded values, and a transient local path. clone copies every field into a new
 * instance, and FeedbackImageResponseDTO.clone uses it to copy its list item by item. equals and
 * hashCode compare the same six fields and leave out AbsoluteCSSPath and CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackImageResponseUnitDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(FeedbackImageResponseUnitDTO.class)
			.getSerialVersionUID();
	
	public static final String EVENT_ID = "FeedbackImageResponseUnitDTO";
	public static final String TAG = EVENT_ID; 

	public String CRUDOperation = "U";
	public String CategoryName;
	public String FileName;
	public String ImageURL;
	public int NextDownloadFrequency;
	/**
	 * IsViewed and IsDownloaded are ints rather than booleans, and equals compares them by value,
	 * so 1 and 2 count as different.
	 */
	public int IsViewed;
	/**
	 * Being transient, this is skipped by Java serialization, so a deserialized instance has it
	 * null. clone still copies it, and equals and hashCode ignore it.
	 */
	public transient String AbsoluteCSSPath;
	public int IsDownloaded;
	
	public FeedbackImageResponseUnitDTO clone() throws CloneNotSupportedException {

			// Built with new, so the copy's CRUDOperation is the default "U" rather than the
			// source's value.
			FeedbackImageResponseUnitDTO FeedbackImageResponseUnitDTO = new FeedbackImageResponseUnitDTO();
			FeedbackImageResponseUnitDTO.CategoryName = CategoryName;
			FeedbackImageResponseUnitDTO.FileName = FileName;
			FeedbackImageResponseUnitDTO.ImageURL = ImageURL;
			FeedbackImageResponseUnitDTO.NextDownloadFrequency = NextDownloadFrequency;
			FeedbackImageResponseUnitDTO.IsViewed = IsViewed;
			FeedbackImageResponseUnitDTO.AbsoluteCSSPath = AbsoluteCSSPath;
			FeedbackImageResponseUnitDTO.IsDownloaded = IsDownloaded;
			return FeedbackImageResponseUnitDTO;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((CategoryName == null) ? 0 : CategoryName.hashCode());
		result = prime * result
				+ ((FileName == null) ? 0 : FileName.hashCode());
		result = prime * result
				+ ((ImageURL == null) ? 0 : ImageURL.hashCode());
		// The ints are added directly: with all three strings null and all ints 0 the hash is
		// 887503681, and IsDownloaded = 1 raises it to 887503682; larger values wrap on int
		// overflow.
		result = prime * result + NextDownloadFrequency;
		result = prime * result + IsViewed;
		result = prime * result + IsDownloaded;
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
		FeedbackImageResponseUnitDTO other = (FeedbackImageResponseUnitDTO) obj;
		if (CategoryName == null) {
			if (other.CategoryName != null)
				return false;
		} else if (!CategoryName.equals(other.CategoryName))
			return false;
		if (FileName == null) {
			if (other.FileName != null)
				return false;
		} else if (!FileName.equals(other.FileName))
			return false;
		if (ImageURL == null) {
			if (other.ImageURL != null)
				return false;
		} else if (!ImageURL.equals(other.ImageURL))
			return false;
		if (NextDownloadFrequency != other.NextDownloadFrequency)
			return false;
		if (IsViewed != other.IsViewed)
			return false;
		if (IsDownloaded != other.IsDownloaded)
			return false;
		return true;
	}

	public Entity DeepCloneEntity() throws DomainException {
		Entity deepCloneEntity = null ;
		try {
			deepCloneEntity = clone();
		} catch (CloneNotSupportedException e) {
			// The checked exception is rethrown as a DomainException carrying the original as its
			// cause.
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
		
		return deepCloneEntity;

	}

	/**
	 * Delegates to equals, so a null argument or one of any other class gives false.
	 */
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public String GetEventId() {
		return FeedbackImageResponseUnitDTO.EVENT_ID;
	}
}
