/*
 * Holds one symptom feedback image entry: its category, file name and URL, a download-frequency
 * int and two int flags for viewed and downloaded. AbsoluteCSSPath is transient, so Java
 * serialization skips it. clone copies it, but equals and hashCode leave it out. The list
 * wrapper's clone calls this clone once for each item. DeepCloneEntity and CompareEntity pass
 * through to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomFeedbackImageResponseUnitDTO extends DataObject implements 
	Cloneable
{
	public String CategoryName;
	public String FileName;
	public String ImageURL;
	public int NextDownloadFrequency;
	public int IsViewed;
	public int IsDownloaded;
	/**
	 * Because it is transient, the field is null again after Java deserialization. Since equals
	 * skips it, two entries that differ only here still compare equal.
	 */
	public transient String AbsoluteCSSPath;
	public static final String TAG = "SymptomFeedbackImageResponseUnitDTO";
	public static final String EVENT_ID = "SymptomFeedbackImageResponseUnitDTO";
	public String CRUDOperation;
	
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SymptomFeedbackImageResponseUnitDTO.class).getSerialVersionUID();

	public SymptomFeedbackImageResponseUnitDTO()
	{
		this.CRUDOperation ="U";
	}
	/**
	 * Builds the copy through the constructor, so CRUDOperation is "U" whatever the source holds.
	 * It does not call super.clone() and does not throw.
	 */
	public SymptomFeedbackImageResponseUnitDTO clone()
			throws CloneNotSupportedException
	{
		SymptomFeedbackImageResponseUnitDTO symptomfeedbackimageresponseunitdto = new SymptomFeedbackImageResponseUnitDTO();
		symptomfeedbackimageresponseunitdto.CategoryName = this.CategoryName;
		symptomfeedbackimageresponseunitdto.FileName = this.FileName;
		symptomfeedbackimageresponseunitdto.ImageURL = this.ImageURL;
		symptomfeedbackimageresponseunitdto.NextDownloadFrequency = this.NextDownloadFrequency;
		symptomfeedbackimageresponseunitdto.IsViewed = this.IsViewed;
		// The transient path is copied too, so a clone made in memory keeps it even though
		// serialization would drop it.
		symptomfeedbackimageresponseunitdto.AbsoluteCSSPath = this.AbsoluteCSSPath;
		symptomfeedbackimageresponseunitdto.IsDownloaded = this.IsDownloaded;
		return symptomfeedbackimageresponseunitdto;
	}

	/**
	 * Hashes the same six fields that equals compares, with a null string counting as 0, so equal
	 * entries always share a hash. The ints are added directly. For example, with all strings null
	 * and NextDownloadFrequency, IsViewed and IsDownloaded all 0, the result is 31^7 =
	 * 27512614111, which overflows int and wraps to 1742810335.
	 */
	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		result = prime * result + ((CategoryName == null) ? 0 : CategoryName.hashCode());
		result = prime * result + ((FileName == null) ? 0 : FileName.hashCode());
		result = prime * result + ((ImageURL == null) ? 0 : ImageURL.hashCode());
		result = prime * result + NextDownloadFrequency;
		result = prime * result + IsViewed;
		result = prime * result + IsDownloaded;		
		return result;
	}

	/**
	 * Compares the strings with null-safe equality and the three ints exactly. Instances of a
	 * subclass are never equal, because of the getClass() check.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SymptomFeedbackImageResponseUnitDTO other = (SymptomFeedbackImageResponseUnitDTO) obj;
		if (this.CategoryName == null) {
			if (other.CategoryName != null)
				return false;
		} else if (!this.CategoryName.equals(other.CategoryName))
			return false;
		if (this.FileName == null) {
			if (other.FileName != null)
				return false;
		} else if (!this.FileName.equals(other.FileName))
			return false;
		if (this.ImageURL == null) {
			if (other.ImageURL != null)
				return false;
		} else if (!this.ImageURL.equals(other.ImageURL))
			return false;
		if (this.NextDownloadFrequency != other.NextDownloadFrequency)
			return false;
		if (this.IsViewed != other.IsViewed)
			return false;
		if (this.IsDownloaded != other.IsDownloaded)
			return false;
		

		return true;
	}

	/**
	 * Any CloneNotSupportedException is rethrown as a DomainException, with the original as its
	 * cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException Ex)
		{
			DomainException ex = new DomainException();
			ex.initCause(Ex);
			throw ex;
		}
	}

	/**
	 * Delegates to equals, so AbsoluteCSSPath and CRUDOperation have no effect on the result.
	 */
	@Override
	public boolean CompareEntity(Entity arg0) {
		return this.equals(arg0);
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
