/*
 * Holds one image entry: category, file name, URL, download frequency and viewed and downloaded
 * flags, plus a transient local path. clone copies every field except CRUDOperation into a new
 * instance. equals and hashCode use the same six fields, so equal objects always get equal hash
 * codes. DeepCloneEntity and CompareEntity route the Entity contract to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ActivityFeedbackImageResponseUnitDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			ActivityFeedbackImageResponseUnitDTO.class)
			.getSerialVersionUID();

	public String CategoryName;

	public String FileName;

	public String ImageURL;

	public int NextDownloadFrequency;
	
	public int IsViewed;

	/**
	 * Transient, so Java serialization skips it. clone copies it, but equals and hashCode ignore
	 * it, so two entries that differ only in this path count as equal.
	 */
	public transient String AbsoluteCSSPath;
	
	public int IsDownloaded;
	
	public String CRUDOperation = "U";

	public ActivityFeedbackImageResponseUnitDTO() {

	}

	/**
	 * Every field is a String reference or an int, so copying the fields gives an independent
	 * object.
	 */
	public ActivityFeedbackImageResponseUnitDTO clone()
			throws CloneNotSupportedException {
		ActivityFeedbackImageResponseUnitDTO clone = new ActivityFeedbackImageResponseUnitDTO();
		clone.CategoryName = this.CategoryName;
		clone.FileName = this.FileName;
		clone.ImageURL = this.ImageURL;
		clone.NextDownloadFrequency = this.NextDownloadFrequency;
		clone.IsViewed = this.IsViewed;
		clone.AbsoluteCSSPath = this.AbsoluteCSSPath;
		clone.IsDownloaded = this.IsDownloaded;
		return clone;
	}

	public static final String TAG = "ActivityFeedbackImageResponseUnitDTO";
	public static final String EVENT_ID = "ActivityFeedbackImageResponseUnitDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step computes 31 * result + fieldHash, where a null field counts as 0. With all six
		// fields null or zero the result is 31^6 = 887503681.
		result = prime * result
				+ ((CategoryName == null) ? 0 : CategoryName.hashCode());
		result = prime * result
				+ ((FileName == null) ? 0 : FileName.hashCode());
		result = prime * result
				+ ((ImageURL == null) ? 0 : ImageURL.hashCode());
		// The int fields enter the hash directly, so raising IsViewed from 0 to 1 changes that
		// step's term by exactly 1.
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
		// Exact class matching keeps equals symmetric. A subclass instance is never equal to a
		// plain instance.
		if (getClass() != obj.getClass())
			return false;
		ActivityFeedbackImageResponseUnitDTO other = (ActivityFeedbackImageResponseUnitDTO) obj;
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
		if(IsViewed != other.IsViewed)
			return false;
		if(IsDownloaded != other.IsDownloaded)
			return false;
		
		return true;
	}

	/**
	 * Turns a CloneNotSupportedException from clone into a DomainException, with the original as
	 * its cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity obj) {
		return this.equals(obj);
	}

}
