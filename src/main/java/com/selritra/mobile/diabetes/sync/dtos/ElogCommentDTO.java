/*
 * Holds a comment's CommentId, CommentLocaleDisplayName and a list of exclusion entries, plus a
 * transient IsSelected flag. clone copies all of these and clones each exclusion entry into a new
 * list. equals and hashCode use only the id, the display name and the list. This class is the
 * element type that ElogCommentCategoryLookUpDTO.clone casts and clones.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ElogCommentDTO extends DataObject implements Cloneable {
	
	/**
	 * Computed from the class structure at load time, so it follows any change to the class shape.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogCommentDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ElogCommentDTO";
	public static final String TAG = EVENT_ID;
	public int CommentId;
	public String CommentLocaleDisplayName;
	/**
	 * clone casts every element to ExclusionCommentIdDTO, so other element types make cloning
	 * fail.
	 */
	public IWDObjectList CommentExclusionCommentIds;
	// Marks whether the comment is already selected
	public transient boolean IsSelected;
	public String CRUDOperation = "U";
	
  	@Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    
    @Override
        public ElogCommentDTO clone() throws CloneNotSupportedException {
            ElogCommentDTO clonedElement = new ElogCommentDTO();
            		clonedElement.CommentId = this.CommentId;
			clonedElement.CommentLocaleDisplayName = this.CommentLocaleDisplayName;
                // IsSelected is copied here, but because it is transient Java serialization skips
                // it and it restores as false.
                clonedElement.IsSelected = this.IsSelected;
			IWDObjectList dupElems = this.CommentExclusionCommentIds;
		if (dupElems != null) {
		   IWDObjectList clonedlist_1 = new WDObjectList();
		   for (int y = 0; y < dupElems.Count(); y++) {
		          // Clones each element so the copy's list and entries are independent of the
		          // source. A null list stays null.
		          clonedlist_1.AddItem(((com.selritra.mobile.diabetes.sync.dtos.ExclusionCommentIdDTO)dupElems.GetItem(y)).clone());
		   }
		   clonedElement.CommentExclusionCommentIds = clonedlist_1;
		}
            		return clonedElement;
    	}
  
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// IsSelected and CRUDOperation are left out of the hash, matching equals. For example,
		// CommentId 7 with null name and list gives 38, then 1178, then 36518.
		result = prime * result + this.CommentId;
		result = prime
				* result
				+ ((this.CommentLocaleDisplayName == null) ? 0 : this.CommentLocaleDisplayName.hashCode());
		result = prime
				* result
				+ ((this.CommentExclusionCommentIds == null) ? 0 : this.CommentExclusionCommentIds.hashCode());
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

		ElogCommentDTO other = (ElogCommentDTO) obj;
               // Two comments that differ only in IsSelected compare equal, so selection state
               // never affects lookups in hashed collections.
               if(this.CommentId != other.CommentId)
        {
			return false;
		}
               if(this.CommentLocaleDisplayName == null)
        {
                        if(other.CommentLocaleDisplayName != null)
                        {
				return false;
			}
        }
                       else if (!this.CommentLocaleDisplayName
	                .equals(other.CommentLocaleDisplayName))
         {
		return false;
        }
              if(this.CommentExclusionCommentIds == null)
        {
                        if(other.CommentExclusionCommentIds != null)
                        {
				return false;
			}
        }
                       else if (!this.CommentExclusionCommentIds
	                .equals(other.CommentExclusionCommentIds))
         {
		return false;
        }
        return true;
  }

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity returnEntity = null;
		try {
			returnEntity = this.clone();
		} catch (CloneNotSupportedException e) {
	                   // Rethrows a CloneNotSupportedException from clone as a DomainException
	                   // with the original as its cause.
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
