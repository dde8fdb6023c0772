/*
 * Carries the ids of deleted blood-glucose log entries returned after a save, held as an
 * IStringList. The two CSV methods convert that list to and from delimited text. Joining with ","
 * and splitting with "," returns the same ids, provided no id is empty or contains a delimiter
 * character.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class ElogSaveResponseDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ElogSaveResponseDTO.class).getSerialVersionUID();
	public static final String TAG = "ElogSaveResponseDTO";

	public static final String EVENT_ID = "ElogSaveResponseDTO";	
	
	public IStringList DeletedBGElogIds;
	
	public String CRUDOperation = "U";
	
	/**
	 * Joins the ids with the delimiter, then cuts off the trailing delimiter. For ids "a" and "b"
	 * with ",", the builder holds "a,b," and the substring gives "a,b". A null or empty list
	 * returns null, not an empty string.
	 */
	public String getCSVRepresentationOfDeletedBGElogIds(String delimiter){
		StringBuilder s = new StringBuilder();
		
		String csv = null;
		if(DeletedBGElogIds != null && DeletedBGElogIds.Count() > 0){
			for (int i = 0; i < DeletedBGElogIds.Count(); i++) {
				s.append(DeletedBGElogIds.GetItem(i)).append(delimiter);
			}
			csv = s.toString().substring(0, s.length() - delimiter.length());
		}		
		
		return csv;
	}

	/**
	 * StringTokenizer treats each character of the delimiter as a separator and drops empty
	 * tokens, so "a,,b" with "," yields a and b. A null input leaves the current list untouched,
	 * while an empty string replaces it with an empty list.
	 */
	public void setCSVRepresentationOfDeletedBGElogIds(String deletedBgElogEntryIds,
			String delimiter) {
		if (deletedBgElogEntryIds != null) {
			final StringTokenizer tokenizer = new StringTokenizer(deletedBgElogEntryIds,
					delimiter);
			final IStringList deletedEntryListIds = new StringList();
			while (tokenizer.hasMoreTokens()) {
				final String item_id = tokenizer.nextToken();
				deletedEntryListIds.AddItem(item_id);
			}
			DeletedBGElogIds = deletedEntryListIds;
		}
	}
	

	@Override
	public ElogSaveResponseDTO clone() throws CloneNotSupportedException {
		ElogSaveResponseDTO clonedElement = new ElogSaveResponseDTO(); 
		
		// Copies items into a new StringList so the clone does not share the list with its source.
		if (DeletedBGElogIds != null) {
			IStringList deletedElogIds = new StringList();
			for (int i = 0; i < DeletedBGElogIds.Count(); i++) {
				deletedElogIds.AddItem(DeletedBGElogIds.GetItem(i));
			}
			clonedElement.DeletedBGElogIds = deletedElogIds;
		}
		
		return clonedElement;		
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Depends on the IStringList implementation's hashCode(), as equals() below depends on its
		// equals().
		result = prime * result + ((DeletedBGElogIds == null) ? 0 : DeletedBGElogIds.hashCode());
		
		return result; 
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		ElogSaveResponseDTO other = (ElogSaveResponseDTO) obj;
		if (DeletedBGElogIds == null) {
			if (other.DeletedBGElogIds != null){
				return false;
			}
		} else if (!DeletedBGElogIds.equals(other.DeletedBGElogIds)){
			return false;
		}
		
		return true;
	}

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
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return ElogSaveResponseDTO.EVENT_ID;
	}

}
