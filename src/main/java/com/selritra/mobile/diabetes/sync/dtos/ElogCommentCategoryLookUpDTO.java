/*
 * Groups a category id and description with a CommentList of ElogCommentDTO items. clone copies
 * the category fields and clones each list item in turn, and those items clone their own nested
 * lists, so the copy shares no list with the source. Equality and hashing cover the id,
 * description and list. DeepCloneEntity and CompareEntity route to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ElogCommentCategoryLookUpDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(ElogCommentCategoryLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ElogCommentCategoryLookUpDTO";
	public static final String TAG = EVENT_ID;
	public int CommentCategoryId;
	public String CommentCategoryDescription;
	/**
	 * clone casts every element to ElogCommentDTO, so any other element type makes cloning fail
	 * with ClassCastException.
	 */
	public IWDObjectList CommentList;
	/**
	 * Left at "U" in clones and ignored by equals and hashCode.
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

    
    @Override
    public ElogCommentCategoryLookUpDTO clone() throws CloneNotSupportedException {
        // A null CommentList stays null in the clone. An empty one becomes a new empty
        // WDObjectList.
        ElogCommentCategoryLookUpDTO clonedElement = new ElogCommentCategoryLookUpDTO();
                clonedElement.CommentCategoryId = this.CommentCategoryId;
                        clonedElement.CommentCategoryDescription = this.CommentCategoryDescription;
                    IWDObjectList dupElems = this.CommentList;
        if (dupElems != null) {
           IWDObjectList clonedlist_1 = new WDObjectList();
           for (int y = 0; y < dupElems.Count(); y++) {
                  // Each element gets its own clone rather than being shared, so editing a comment
                  // in the copy leaves the source untouched.
                  clonedlist_1.AddItem(((com.selritra.mobile.diabetes.sync.dtos.ElogCommentDTO)dupElems.GetItem(y)).clone());
           }
           clonedElement.CommentList = clonedlist_1;
        }
            return clonedElement;
    }
  
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With CommentCategoryId 5 and both other fields null, the result goes 1, then 36, then
		// 1116, then 34596.
		result = prime * result + this.CommentCategoryId;
		result = prime
				* result
				+ ((this.CommentCategoryDescription == null) ? 0 : this.CommentCategoryDescription.hashCode());
		result = prime
				* result
				+ ((this.CommentList == null) ? 0 : this.CommentList.hashCode());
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

		ElogCommentCategoryLookUpDTO other = (ElogCommentCategoryLookUpDTO) obj;
               if(this.CommentCategoryId != other.CommentCategoryId)
        {
			return false;
		}
               if(this.CommentCategoryDescription == null)
        {
                        if(other.CommentCategoryDescription != null)
                        {
				return false;
			}
        }
                       else if (!this.CommentCategoryDescription
	                .equals(other.CommentCategoryDescription))
         {
		return false;
        }
              // Two null lists are equal. Otherwise the list's own equals decides, so element
              // comparison depends on WDObjectList and ElogCommentDTO.equals.
              if(this.CommentList == null)
        {
                        if(other.CommentList != null)
                        {
				return false;
			}
        }
                       else if (!this.CommentList
	                .equals(other.CommentList))
         {
		return false;
        }
        return true;
  }

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity returnEntity = null;
		try {
			// Turns the checked CloneNotSupportedException into a DomainException, keeping it as
			// the cause.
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
