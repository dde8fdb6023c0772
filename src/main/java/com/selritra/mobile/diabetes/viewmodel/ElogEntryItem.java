/*
 * Represents one electronic log entry with identifiers, row and column ids, an observation time
 * and label, the blood glucose, carbs and notes values, and a tagged DiabetesElogEntry. Identity
 * rests on the entryId string alone. IsEmpty checks whether any of the three values is present,
 * and Reset clears the content while keeping the identifiers and position.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class ElogEntryItem extends Entity {

	public static final String CLASS_NAME = "ElogEntryItem";
	/**
	 * The three ENTRY_TYPE_ values are available for elogEntryTypeId; nothing in this class checks
	 * that the field holds one of them.
	 */
	public static final int ENTRY_TYPE_BG = 1;
	public static final int ENTRY_TYPE_MEDICATION = 2;
	public static final int ENTRY_TYPE_OBSERVATION = 3;
	private String entryId;
	private int activityTypeId;
	
	private int elogEntryTypeId; 

	private int rowId;
	private int columnId;
	
	private String observationEntryTimeLabel;
	private IDateTime observationEntryDateTime;
	private IStringList notesList;
	private String bgValue;
	private String carbsValue;
	private DiabetesElogEntry taggedDMElogEntry;
	
	public String getEntryId() {
		return entryId;
	}
	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}
	public int getActivityTypeId() {
		return activityTypeId;
	}
	public void setActivityTypeId(int activityTypeId) {
		this.activityTypeId = activityTypeId;
	}
	public int getElogEntryTypeId() {
		return elogEntryTypeId;
	}
	public void setElogEntryTypeId(int entryTypeId) {
		this.elogEntryTypeId = entryTypeId;
	}
	
	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	
	public int getColumnId() {
		return columnId;
	}
	public void setColumnId(int colId) {
		this.columnId = colId;
	}
	
	public String getObservationEntryTimeLabel() {
		return observationEntryTimeLabel;
	}
	public void setObservationEntryTimeLabel(String observationEntryDate) {
		this.observationEntryTimeLabel = observationEntryDate;
	}
	public IDateTime getObservationEntryDateTime() {
		return observationEntryDateTime;
	}
	public void setObservationEntryDateTime(IDateTime entryDateTimeValue) {
		this.observationEntryDateTime = entryDateTimeValue;
	}
	public IStringList getNotesList() {
		return notesList;
	}
	public void setNotesList(IStringList notesList) {
		this.notesList = notesList;
	}
	public String getBgValue() {
		return bgValue;
	}
	public void setBgValue(String bgValue) {
		this.bgValue = bgValue;
	}
	public String getCarbsValue() {
		return carbsValue;
	}
	public void setCarbsValue(String carbsValue) {
		this.carbsValue = carbsValue;
	}
	public DiabetesElogEntry getTaggedDMElogEntry() {
		return taggedDMElogEntry;
	}
	public void setTaggedDMElogEntry(DiabetesElogEntry taggedDMElogEntry) {
		this.taggedDMElogEntry = taggedDMElogEntry;
	}	
	
	/**
	 * Returns true only when bgValue and carbsValue are both null or empty and notesList is null
	 * or has no items; a blank BG with carbs "30" is not empty. The observation time and tagged
	 * entry do not count.
	 */
	public boolean IsEmpty() 
	{
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		if(stringService.IsNullOrEmpty(this.bgValue) == true 
				&&  stringService.IsNullOrEmpty(this.carbsValue) == true
				     && (this.notesList == null || this.notesList.Count() == 0))
		{
			return true;
			
		}
		return false;
	}
	
	@Override
	public boolean CompareEntity(Entity entityToCompare) 
	{
		// Identity is decided by entryId through the string service, ignoring every other field; a
		// non-ElogEntryItem argument fails the cast.
		ElogEntryItem other = (ElogEntryItem)entityToCompare;
			
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		return stringService.IsEqual(this.entryId, other.entryId);
	}
	
  /**
   * Clears the tagged entry, values, notes and observation time but keeps entryId, activityTypeId,
   * elogEntryTypeId, rowId and columnId, so afterwards IsEmpty returns true and CompareEntity
   * still matches the same entry.
   */
  public void Reset()
  {
   this.taggedDMElogEntry = null;
	 this.bgValue = null;
	 this.carbsValue = null;
	 this.notesList = null;
	 this.observationEntryDateTime = null;
	 this.observationEntryTimeLabel = null;
  }
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
