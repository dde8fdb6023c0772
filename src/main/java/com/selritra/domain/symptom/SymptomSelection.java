/*
 * Represents one selected symptom as an Observation. It carries the id of its entry, the symptom
 * and selection ids, a rank and a display order. The constructor passes the observation details to
 * Observation along with a fixed final argument of 1. The remaining fields start at zero or null
 * and are filled in afterwards through setters. SymptomEntry.SortInAscendingOrder orders these
 * objects by getRankId.
 */
package com.selritra.domain.symptom;

import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

public class SymptomSelection extends Observation{
    private String entryId;
    private	int symptomId;
    private int symptomSelectionId;
    /**
     * Sort key for SymptomEntry.SortInAscendingOrder; lower ranks end up first.
     */
    private int rankId;
    /**
     * Kept separately from rankId; sorting by rank leaves this value unchanged.
     */
    private int displayOrder;

    public static final String CLASS_NAME = "SymptomSelection";
    
    /**
     * Declares InvalidDataException so that failures from the Observation constructor reach the
     * caller.
     */
    public SymptomSelection (long id, IDateTime observedDateTime, String timeZoneId, int timeZoneOffsetInMinutes, int sourceType, String createdBy) throws InvalidDataException{
    	super(id, observedDateTime, timeZoneId, timeZoneOffsetInMinutes, sourceType, createdBy, 1);
    }
    
    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }
    
    public void setSymptomId(int symptomId) {
        this.symptomId = symptomId;
    }
    
    public int getSymptomId() {
        return this.symptomId;
    }

    public void setSymptomSelectionId(int symptomSelectionId) {
        this.symptomSelectionId = symptomSelectionId;
    }
    
    public int getSymptomSelectionId() {
        return this.symptomSelectionId;
    }
    
    public int getRankId() {
        return this.rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }
    
    public void setDisplayOrder(int i) {
        this.displayOrder = i;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String GetClassName() {
		return CLASS_NAME;
	}
	
	public Entity DeepCloneEntity() throws DomainException{
		return null;
	}

}
