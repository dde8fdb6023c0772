/*
 * Builds one day's medication-administration items and relays load events to a shared listener
 * list. Invalidate starts a load through the diabetes query enricher, which calls back into this
 * object. Each DiabetesElogEntry becomes an ElogEntryItem and the two are tagged to each other.
 * Items with a medication count go into the entry model, and every event is forwarded to the
 * listeners. modelReady is false while changes are under way and true after they end or nothing is
 * found.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

public class MedAdministrationDayModel implements IListModelChangeListener {

	public static final String CLASS_NAME = "ElogEntryDayModel";

	private IDateTime elogEntryDay;

	/**
	 * Kept as passed, so listeners the owner adds or removes later are notified here too.
	 */
	private IWDObjectList listeners;

	private MedAdministrationEntryModel entryModel;

	private DiabetesQueryEnricher queryEnricher;

	private boolean modelReady;

	private IDateTime endDateTime;

	public MedAdministrationDayModel(IDateTime elogEntryDay,IDateTime endDateTime,
			IWDObjectList listeners) {
		this.elogEntryDay = elogEntryDay;
		this.endDateTime = endDateTime;
		this.listeners = listeners;
		this.queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		createEntryModel();
	}

	private void createEntryModel() {
		entryModel = new MedAdministrationEntryModel(elogEntryDay);
	}

	public IDateTime getElogEntryDay() {
		return elogEntryDay;
	}

	public MedAdministrationEntryModel GetMedAdministrationEntryModel() {
		return entryModel;
	}

	public void Invalidate() {
		// The old entry model is cleared before it is replaced, so a caller holding it from
		// GetMedAdministrationEntryModel sees it empty.
		entryModel.ClearModel();
		createEntryModel();		
		queryEnricher.LoadMedEntryDayModel(elogEntryDay, endDateTime, this);
	}

	@Override
	public void OnChangesBegin() {
		modelReady = false;
		for (int i = 0; i < listeners.Count(); i++) {
			((IListModelChangeListener) listeners.GetItem(i)).OnChangesBegin();
		}
	}

	@Override
	public void OnAddListModelObject(IWDObject newEntry) {
		DiabetesElogEntry entry = (DiabetesElogEntry) newEntry;
		ElogEntryItem logBookItem = PrepareElogEntryItemForDiabetesElogEntry(entry);
		// Tagging the entry with its item lets OnUpdateAddListModelObject find the same item
		// later.
		entry.SetTaggedObject(logBookItem);
		logBookItem.setTaggedDMElogEntry(entry);
		// Type 2 is set by PrepareElogEntryItemForDiabetesElogEntry only when the medication count
		// is above zero, so other entries reach the listeners but not the entry model.
		if (logBookItem.getElogEntryTypeId() == 2) {
			entryModel.AddElogEntryItem(logBookItem);
		}
		for (int i = 0; i < listeners.Count(); i++) {
			((IListModelChangeListener) listeners.GetItem(i))
					.OnAddListModelObject(logBookItem);
		}
	}

	@Override
	public void OnUpdateAddListModelObject(IWDObject updatedEntry) {
		modelReady = false;
		DiabetesElogEntry entry = (DiabetesElogEntry) updatedEntry;
		// The entry must already carry an item from OnAddListModelObject; otherwise the cast or
		// the Reset call fails.
		ElogEntryItem logBookItem = (ElogEntryItem) entry.GetTaggedObject();
		logBookItem.Reset();
		logBookItem.setTaggedDMElogEntry(entry);
		if (logBookItem.getElogEntryTypeId() == 2) {
			entryModel.UpdateElogEntryItem(logBookItem);
		}

		for (int i = 0; i < listeners.Count(); i++) {
			((IListModelChangeListener) listeners.GetItem(i))
					.OnAddListModelObject(logBookItem);
		}
		// An update is treated as a complete change, so it ends with OnChangesEnd, setting
		// modelReady back to true and notifying the listeners.
		OnChangesEnd();
	}

	@Override
	public void OnNoItemFound() {
		modelReady = true;
		for (int i = 0; i < listeners.Count(); i++) {
			((IListModelChangeListener) listeners.GetItem(i)).OnNoItemFound();
		}

	}

	@Override
	public void OnChangesEnd() {
		modelReady = true;
		for (int i = 0; i < listeners.Count(); i++) {
			((IListModelChangeListener) listeners.GetItem(i)).OnChangesEnd();
		}
	}

	@Override
	public void OnNoChangeMade() {

		// Unlike the other callbacks, this leaves modelReady as it was.
		for (int i = 0; i < listeners.Count(); i++) {
			((IListModelChangeListener) listeners.GetItem(i)).OnNoChangeMade();
		}
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	@Override
	public boolean IsModelReady() {
		return modelReady;
	}

	public ElogEntryItem PrepareElogEntryItemForDiabetesElogEntry(
			DiabetesElogEntry elogEntry) {
		ElogEntryItem logBookItem = new ElogEntryItem();
		logBookItem.setTaggedDMElogEntry(elogEntry);
		logBookItem.setEntryId(elogEntry.GetEntryId());
		logBookItem.setActivityTypeId(elogEntry.GetActivityTypeId());
		if (elogEntry.GetMedicationCount() > 0) {
			logBookItem.setElogEntryTypeId(2);
		}
		return logBookItem;
	}
	
}
