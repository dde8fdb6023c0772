/*
 * Describes one downloadable feedback image: category, file name, URL, a download frequency and
 * int viewed/downloaded markers. clone copies every field, including the transient path. equals
 * and hashCode leave out AbsoluteCSSPath and CRUDOperation, so two entries differing only in those
 * compare equal and hash alike. DeepCloneEntity and CompareEntity pass framework calls to clone
 * and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class WeightFeedbackImageResponseUnitDTO extends DataObject implements Cloneable{
private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(WeightFeedbackImageResponseUnitDTO.class).getSerialVersionUID();
public static final String EVENT_ID = "WeightFeedbackImageResponseUnitDTO";
public static final String TAG = "WeightFeedbackImageResponseUnitDTO";
public String CategoryName;
public String FileName;
public String ImageURL;
public int NextDownloadFrequency;
public int IsViewed;
/**
 * Being transient, this field is skipped by Java serialization, so a deserialized instance has
 * null here until it is set again.
 */
public transient String AbsoluteCSSPath;
public int IsDownloaded;

public String CRUDOperation = "U"; 

/**
 * All fields are strings or ints, so copying references and values gives an independent object.
 * CRUDOperation is not assigned and stays "U" in the copy.
 */
@Override
public WeightFeedbackImageResponseUnitDTO clone() throws CloneNotSupportedException 
{
WeightFeedbackImageResponseUnitDTO weightfeedbackimageresponseunitdto = new WeightFeedbackImageResponseUnitDTO();
	
	weightfeedbackimageresponseunitdto.CategoryName = CategoryName;
	weightfeedbackimageresponseunitdto.FileName = FileName;
	weightfeedbackimageresponseunitdto.ImageURL = ImageURL;
	weightfeedbackimageresponseunitdto.NextDownloadFrequency = NextDownloadFrequency;
	weightfeedbackimageresponseunitdto.IsViewed = IsViewed;
	weightfeedbackimageresponseunitdto.AbsoluteCSSPath = AbsoluteCSSPath;
	weightfeedbackimageresponseunitdto.IsDownloaded = IsDownloaded;
	
	return weightfeedbackimageresponseunitdto;
	
}

@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	// With all strings null and all ints zero, each of the six steps multiplies by 31 and adds 0,
	// giving 31^6 = 887503681.
	result = prime * result
			+ ((CategoryName == null) ? 0 : CategoryName.hashCode());
	result = prime * result + ((FileName == null) ? 0 : FileName.hashCode());
	result = prime * result
			+ ((ImageURL == null) ? 0 : ImageURL.hashCode());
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
	WeightFeedbackImageResponseUnitDTO other = (WeightFeedbackImageResponseUnitDTO) obj;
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

	// The int fields are compared by value after the three strings have matched.
	if (NextDownloadFrequency != other.NextDownloadFrequency)
		return false;
	if (IsViewed != other.IsViewed)
		return false;
	if (IsDownloaded != other.IsDownloaded)
		return false;	
	return true;
}


@Override
public String GetClassName() {
	return this.getClass().getSimpleName();
}

/**
 * Any CloneNotSupportedException is rethrown as a DomainException with the original exception set
 * as its cause.
 */
@Override
public Entity DeepCloneEntity() throws DomainException {
	
	try
	{
		return clone();
	}
	catch (CloneNotSupportedException e) 
	{
		DomainException domainexception = new DomainException();
		domainexception.initCause(e);
		throw domainexception;
		
	}
}


/**
 * Delegates to equals, so any Entity that is not exactly this class compares false.
 */
@Override
public boolean CompareEntity(Entity source) {
	return this.equals(source);
}

@Override
public String GetEventId() {
	return EVENT_ID;
}
}
