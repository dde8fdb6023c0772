/*
 * Describes one Ask-an-Expert category by id, name and question count. clone, equals and hashCode
 * all use these three fields and exclude CRUDOperation. This keeps equal objects at equal hashes
 * and makes a clone equal to its source. Two constants name the category ids 100 and 101.
 * DeepCloneEntity and CompareEntity expose clone and equals to the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AskAnExpertCategoryDTO
 */
public class AskAnExpertCategoryDTO extends DataObject implements Cloneable {

    public final static String              TAG                           = "AskAnExpertCategoryDTO";

    public final static String              EVENT_ID                      = "AskAnExpertCategoryDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long               serialVersionUID              = ObjectStreamClass.lookup(AskAnExpertCategoryDTO.class).getSerialVersionUID();

    public String                           CRUDOperation                 = "U";

    public int                              CategoryId;

    public String                           Name;

    /**
     * Kept as a String, so equals compares it as text: "05" and "5" are not equal.
     */
    public String                           QuestionCount;

    public final static int                 ASKANEXPERT_CATEGORYID_RECENTQA      = 100;

    public final static int                 ASKANEXPERT_CATEGORYID_MYQA          = 101;

    @Override
    public AskAnExpertCategoryDTO clone() throws CloneNotSupportedException {
        // Fills a new instance field by field. CRUDOperation keeps its initial "U" rather than
        // this object's value.
        AskAnExpertCategoryDTO clonedObject = new AskAnExpertCategoryDTO();
        clonedObject.CategoryId = this.CategoryId;
        clonedObject.Name = this.Name;
        clonedObject.QuestionCount = this.QuestionCount;
        return clonedObject;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: CategoryId 100 with Name and QuestionCount null gives 31 + 100 = 131,
        // then 131 × 31 = 4061, then 4061 × 31 = 125891.
        result = prime * result + CategoryId;
        result = prime * result + ((Name == null) ? 0 : Name.hashCode());
        result = prime * result + ((QuestionCount == null) ? 0 : QuestionCount.hashCode());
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
        AskAnExpertCategoryDTO other = (AskAnExpertCategoryDTO) obj;

        if (CategoryId != other.CategoryId) {
            return false;
        }
        
        if (Name == null) {
            if (other.Name != null)
                return false;
        } else if (!Name.equals(other.Name)) {
            return false;
        }
        
        if (QuestionCount == null) {
            if (other.QuestionCount != null)
                return false;
        } else if (!QuestionCount.equals(other.QuestionCount)) {
            return false;
        }
        return true;
    }
    
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Turns the checked clone failure into DomainException, with the original kept as its
            // cause.
            DomainException de = new DomainException();
            de.initCause(e);
            throw de;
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
        return EVENT_ID;
    }
}
