/*
 * Holds the DeletedBPElogIds string list of a sync response and converts it to and from a single
 * delimited string. getCSVRepresentationOfDeletedBPElogIds flattens the list and
 * setCSVRepresentationOfDeletedBPElogIds rebuilds it from text. The framework hooks
 * DeepCloneEntity and CompareEntity call clone and equals, so copying, hashing and comparison all
 * look only at the id list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class ElogBPSaveResponseDTO extends DataObject implements Cloneable
		{
	/**
	 * Takes the value that Java serialization would compute by default from the class's structure,
	 * so it changes whenever fields or methods change.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogBPSaveResponseDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ElogBPSaveResponseDTO";
	public static final String TAG = EVENT_ID;
   public IStringList DeletedBPElogIds;
   /**
    * Every new instance starts with "U". clone, equals and hashCode ignore this field, so a clone
    * always carries "U".
    */
   public String CRUDOperation = "U";

  	@Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
      public String getCSVRepresentationOfDeletedBPElogIds(String sep)
	  {
		  // Stays null when the list is null or empty, so callers get null rather than an empty
		  // string.
		  String retStr = null;
		  StringBuilder builder = new StringBuilder();
		  IStringList elem = this.DeletedBPElogIds;
		  if (elem != null && elem.Count()>0)
		  {
		 	      for(int i=0;i< this.DeletedBPElogIds.Count();i++)  
		  	      {
		  	    	 builder.append(this.DeletedBPElogIds.GetItem(i));
		  	    	 builder.append(sep);
		  	      }
	 	          retStr = builder.toString();
	 	          // Drops the trailing separator added after the last id. For example, ids "a" and
	 	          // "b" with sep "," build "a,b," and are trimmed to "a,b".
	 	          retStr = retStr.substring(0, retStr.length() - sep.length() );
		  }
			   		return retStr;
	   	}
          public void setCSVRepresentationOfDeletedBPElogIds(String csvStr,String delimiter)
		  {
		   		// A null csvStr leaves the current list untouched. An empty string gives an empty
		   		// list.
		   		if(csvStr !=null)
		   		{	   			
		       		// StringTokenizer treats each character of delimiter as a separator and skips
		       		// empty tokens, so "a,,b" with "," yields just "a" and "b".
		       		StringTokenizer strTok = new StringTokenizer(csvStr, delimiter);
			   		IStringList elem = new StringList();
			   		while (strTok.hasMoreTokens())
			   		{
			   			elem.AddItem(strTok.nextToken());
			   		}
			    	this.DeletedBPElogIds = elem;
		     	}
	   	}
          @Override
      	public ElogBPSaveResponseDTO clone() throws CloneNotSupportedException {
      		// Builds a new instance and a new StringList holding the same id strings, so later
      		// changes to either list do not affect the other.
      		ElogBPSaveResponseDTO clonedElement = new ElogBPSaveResponseDTO();
      				IStringList dupElems = this.DeletedBPElogIds;
  		if (dupElems != null) {
  		   IStringList clonedlist_1 = new StringList();
  		   for (int y = 0; y < dupElems.Count(); y++) {
  		          clonedlist_1.AddItem(dupElems.GetItem(y));
  		   }
  		   clonedElement.DeletedBPElogIds = clonedlist_1;
  		}
      		return clonedElement;
      	}
          @Override
      	public int hashCode() {
      		final int prime = 31;
      		int result = 1;
      		result = prime
      				* result
      				+ ((DeletedBPElogIds == null) ? 0 : DeletedBPElogIds.hashCode());
      		return result;
      	}
      	@Override
      	public boolean equals(Object obj) {
              if (this == obj)
                  {
                      return true;
				  }
              if (obj == null)
                  {
					  return false;
				  }
              if (getClass() != obj.getClass())
                  {
					  return false;
				  }

      		ElogBPSaveResponseDTO other = (ElogBPSaveResponseDTO) obj;
                     // Treats two null lists as equal. Otherwise it defers to the list's own
                     // equals.
                     if(this.DeletedBPElogIds == null)
              {
                              if(other.DeletedBPElogIds != null)
                              {
					return false;
				}
              }
                             else if (!this.DeletedBPElogIds
		                .equals(other.DeletedBPElogIds))
               {
			return false;
		 }
              return true;
        }

  		@Override
		public Entity DeepCloneEntity() throws DomainException {
			Entity returnEntity = null;
			try {
				// Converts the checked CloneNotSupportedException declared by clone into the
				// framework's DomainException, keeping the original as the cause.
				returnEntity = this.clone();
			} catch (CloneNotSupportedException e) {
		                   DomainException de = new DomainException();
		                   de.initCause(e);
		                   throw de;
			}
			return returnEntity;
		}
		@Override
		public boolean CompareEntity(Entity payload) {
			return this.equals(payload);
		}
        
	}
