/*
 * Entity grouping the symptom selections recorded together for one patient. It also stores when
 * and in which time zone they were observed, their source type, and who created them. Most members
 * are plain accessors over private fields. SortInAscendingOrder reorders the held selection list
 * in place by rank id. The today and previous feedback accessors read and write one shared
 * feedbackList field, so calling either setter replaces what both getters return.
 */
package com.selritra.domain.symptom;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;

public class SymptomEntry extends CloneableEntity {

	private IWDObjectList symptomSelectionList;
	
	private IDateTime observedDateTime;
	
	private String timeZoneId;
	
	private int timeZoneOffsetInMinutes;
	
	private long patientId;
	
	private int sourceType;
	
	private String createdBy;
	
	private IWDObjectList feedbackList;

	/**
	 * Compares this entry with another entity by equality.
	 * 
	 * @param other
	 */
	@Override
	public boolean CompareEntity(Entity other) {
		// Delegates to equals, which this class does not override.
		return this.equals(other);
	}
	
	public void setSymptomSelectionList(IWDObjectList symptomSelectionList) {
		this.symptomSelectionList = symptomSelectionList;
	}
	
	public IWDObjectList getSymptomSelectionList() {
		return this.symptomSelectionList;
	}
	
	public void setObservedDateTime(IDateTime observedDateTime) {
		this.observedDateTime = observedDateTime;
	}
	
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}
	
	public void setTimeZoneOffsetInMinutes(int offsetInMinutes) {
		this.timeZoneOffsetInMinutes = offsetInMinutes;
	}
	
	public IDateTime getObservedDateTime() {
		return this.observedDateTime;
	}
	
	public int getTimeZoneOffsetInMinutes() {
		return this.timeZoneOffsetInMinutes;
	}
	
	public String getTimeZoneId() {
		return this.timeZoneId;
	}
	
	public long getPatientId() {
		return this.patientId;
	}
	
	public void setPatientId(long patientId) {
		this.patientId = patientId;
	}
	
	public int getSourceType() {
		return this.sourceType;
	}
	
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	
	public String getCreatedBy() {
		return this.createdBy;
	}
	
	public void setCreatedBy(String userName) {
		this.createdBy = userName;
	}
	
	/**
	 * Bubble sort over the selection list. Each pass carries the largest remaining rank id to the
	 * end, so pass p compares only the first Count minus p minus 1 pairs. Every item must be a
	 * SymptomSelection or the casts fail. Ties keep their relative order because only strictly
	 * greater pairs swap. Example: ranks 3,1,2 become 1,3,2 and then 1,2,3 within the first pass.
	 */
	public IWDObjectList SortInAscendingOrder(){
		int i, pass;
		for(pass = 0; pass < getSymptomSelectionList().Count(); pass++){
			for(i = 0; i < getSymptomSelectionList().Count() - pass - 1; i++){
				// Swap adjacent selections whose rank ids are out of order
					if(((SymptomSelection)this.symptomSelectionList.GetItem(i)).getRankId() > ((SymptomSelection)this.symptomSelectionList.GetItem(i+1)).getRankId()){
						// Holds item i while its slot is overwritten with item i+1.
						IWDObject tempRankIdSymptomSelection = this.symptomSelectionList.GetItem(i);
						this.symptomSelectionList.ReplaceItemAtIndex(this.symptomSelectionList.GetItem(i+1), i);
						this.symptomSelectionList.ReplaceItemAtIndex(tempRankIdSymptomSelection, i+1);
				}
			}
		}
		// Returns the same list object that was sorted, not a copy.
		return this.symptomSelectionList;
	}

	public void SetSymptomSelectionFeedbackTodayList(IWDObjectList symptomFeedbackTodayList) {
		this.feedbackList = symptomFeedbackTodayList;
	}

	public IWDObjectList GetSymptomSelectionFeedbackTodayList() {
		return this.feedbackList;
	}

	/**
	 * Writes the same field as SetSymptomSelectionFeedbackTodayList.
	 */
	public void setSymptomSelectionFeedbackPreviousList(IWDObjectList symptomFeedbackList) {
		this.feedbackList = symptomFeedbackList;
	}
	
	public IWDObjectList GetSymptomSelectionFeedbackPreviousList() {
		return this.feedbackList;
	}
	
	public Entity DeepCloneEntity() throws DomainException{
		return null;
	}

	@Override
	public String GetClassName() {
		return null;
	}
}
