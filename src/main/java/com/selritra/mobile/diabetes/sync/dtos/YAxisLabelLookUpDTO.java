/*
 * Holds two label lists for chart y-axes, one for CGM and one for non-CGM views. For each list it
 * can write the labels as one delimited string and rebuild the list from such a string. Copies
 * made through clone or DeepCloneEntity hold fresh lists, so changing the copy's lists leaves the
 * original's lists unchanged. Equality and hashing look only at the two lists, and CompareEntity
 * relies on that equality.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class YAxisLabelLookUpDTO extends DataObject implements Cloneable  {
	public static final String TAG = "YAxisLabelLookUpDTO";

	public static final String EVENT_ID = "YAxisLabelLookUpDTO";
	
	/**
	 * May be null. The getters treat null and empty alike, but equals does not: a null list and an
	 * empty list are not equal.
	 */
	public IStringList CGMLabels ;
	
	public IStringList NonCGMLabels ;
	
	public String CRUDOperation = "U";
	
	/**
	 * Appends each label followed by the delimiter, then cuts off the last delimiter. For example,
	 * ["70","180"] with "," builds "70,180," and returns "70,180". The result is null when the
	 * list is null or empty.
	 */
	public String getCSVRepresentationOfCGMLabels(String delimiter) {
		String representation = null;
		StringBuilder val = null;
		if (CGMLabels != null && CGMLabels.Count() > 0) {
			val = new StringBuilder();
			for (int i = 0; i < CGMLabels.Count(); ++i) {
				val.append(CGMLabels.GetItem(i))
						.append(delimiter);
			}
			representation = val.toString().substring(0,
					(val.length() - delimiter.length()));
		}
		return representation;
	}

	/**
	 * A null input leaves CGMLabels unchanged. StringTokenizer treats each character of the
	 * delimiter as a separator and drops empty tokens, so "a,,b" becomes [a, b] and "" becomes an
	 * empty list, not null.
	 */
	public void setCSVRepresentationOfCGMLabels(String csvArray,
			String delimiter) {
		if (csvArray != null) {
			StringTokenizer strTokenizer = new StringTokenizer(csvArray,
					delimiter);
			IStringList labelsList = new StringList();
			while (strTokenizer.hasMoreTokens()) {
				labelsList.AddItem(strTokenizer.nextToken());
			}
			CGMLabels = labelsList;
		}
	}
	
	/**
	 * Works the same way as the CGM getter. With a delimiter of "; " and labels ["a","b"] it
	 * builds "a; b; " and trims the result to "a; b".
	 */
	public String getCSVRepresentationOfNonCGMLabels(String delimiter) {
		String representation = null;
		StringBuilder val = null;
		if (NonCGMLabels != null && NonCGMLabels.Count() > 0) {
			val = new StringBuilder();
			for (int i = 0; i < NonCGMLabels.Count(); ++i) {
				val.append(NonCGMLabels.GetItem(i)).append(delimiter);
			}
			representation = val.toString().substring(0,
					(val.length() - delimiter.length()));
		}
		return representation;
	}

	/**
	 * Parses in the same way as the CGM setter, so it has the same null and empty-token behaviour.
	 */
	public void setCSVRepresentationOfNonCGMLabels(String csvArray,
			String delimiter) {
		if (csvArray != null) {
			StringTokenizer strTokenizer = new StringTokenizer(csvArray,
					delimiter);
			IStringList labelsList = new StringList();
			while (strTokenizer.hasMoreTokens()) {
				labelsList.AddItem(strTokenizer.nextToken());
			}
			NonCGMLabels = labelsList;
		}
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/**
	 * Builds a new instance instead of calling super.clone. The copy's CRUDOperation therefore
	 * keeps its default "U" whatever the source holds. Each list that is not null is copied item
	 * by item into a new StringList, while a null list stays null in the copy.
	 */
	public YAxisLabelLookUpDTO clone() throws CloneNotSupportedException {
		YAxisLabelLookUpDTO yAxisLabelLookUpDTO = new YAxisLabelLookUpDTO();
		// Copy each label list into a new list
		{
			if(CGMLabels != null) {
				IStringList cgmLabels = new StringList();
				for (int i=0; i< CGMLabels.Count(); i++) {
					cgmLabels.AddItem(CGMLabels.GetItem(i));
				}
				yAxisLabelLookUpDTO.CGMLabels = cgmLabels;
			}
			if(NonCGMLabels != null) {
				IStringList nonCgmLabels = new StringList();
				for(int i=0; i< NonCGMLabels.Count(); i++) {
					nonCgmLabels.AddItem(NonCGMLabels.GetItem(i));
				}
				yAxisLabelLookUpDTO.NonCGMLabels = nonCgmLabels;
			}
		}

		return yAxisLabelLookUpDTO;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CGMLabels == null) ? 0 : CGMLabels.hashCode());
		result = prime * result + ((NonCGMLabels == null) ? 0 : NonCGMLabels.hashCode());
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
		YAxisLabelLookUpDTO other = (YAxisLabelLookUpDTO) obj;
		if (CGMLabels == null) {
			if (other.CGMLabels != null)
				return false;
		} else if (!CGMLabels.equals(other.CGMLabels))
			return false;
		if (NonCGMLabels == null) {
			if (other.NonCGMLabels != null)
				return false;
		} else if (!NonCGMLabels.equals(other.NonCGMLabels))
			return false;
		return true;
	}

	/**
	 * Any CloneNotSupportedException is rethrown as a DomainException with the original exception
	 * set as its cause.
	 */
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
	}
	
	/**
	 * Delegates to equals, so it returns true only for a YAxisLabelLookUpDTO with equal lists.
	 */
	public boolean CompareEntity(Entity refobj) {
		return this.equals(refobj);
	}
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			YAxisLabelLookUpDTO.class).getSerialVersionUID();
}
