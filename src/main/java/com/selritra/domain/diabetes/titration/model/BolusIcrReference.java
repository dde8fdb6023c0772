/*
 * Represents one bolus ICR reference (id, name, unit, carbs). From the patient's reference list it
 * picks the entry at this reference's position, or the one a step away, depending on where the
 * qualifying BG readings fall relative to a BG section.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;

public class BolusIcrReference  extends CloneableEntity {

	public static final String CLASS_NAME = "BolusIcrReference";

	private int id;
	private String name;
	private int unit;
	private int carbs;
	
	/**
	 * Loaded lazily on the first GetApplicableIcrRefrence call and then reused by this instance,
	 * whatever patient id later calls pass; DeepCloneEntity does not copy it.
	 */
	private IWDObjectList icrReferenceList;

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	public int GetId() {
		return id;
	}

	public void SetId(int id) {
		this.id = id;
	}

	public String GetName() {
		return name;
	}

	public void SetName(String name) {
		this.name = name;
	}

	public int GetUnit() {
		return unit;
	}
	
	public void SetUnit(int unit) {
		this.unit = unit;
	}
	
	public int GetCarbs() {
		return carbs;
	}
	
	public void SetCarbs(int carbs) {
		this.carbs = carbs;
	}

	public BolusIcrReference GetApplicableIcrRefrence(long patientId, TitrationBgSection titrationBgSection, IWDObjectList qualifiedBgList) {
		BolusIcrReference icrRef = null;
		int indexOfCurrentBgSection = -1;
		int below = 0;
		int above = 0;

		// A reading exactly on a limit counts as neither below nor above.
		for(int index=0;index<qualifiedBgList.Count();index++){
			BloodGlucose bloodGlucose = (BloodGlucose)qualifiedBgList.GetItem(index);

			if(bloodGlucose.GetBloodGlucose() < titrationBgSection.GetBgLowerLimit() ){
				below++;
			}
			if(bloodGlucose.GetBloodGlucose() > titrationBgSection.GetBgUpperLimit() ){
				above++;
			}
		}

		if(icrReferenceList == null) {
			icrReferenceList = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBolusTitrationDataReader().GetBolusIcrRefrenceList(patientId);
		}

		// The position is found by matching id, and stays -1 when no entry has this id.
		for(int index=0;index<icrReferenceList.Count();index++){
			BolusIcrReference reference = (BolusIcrReference)icrReferenceList.GetItem(index);
			if(reference.id == this.id){
				indexOfCurrentBgSection = index;
				break;
			}
		}

		// Move one reference down or up when more than half of the readings are below or above the section
		float belowPerc =  ((float)below/qualifiedBgList.Count()) * 100;
		// Example: 5 readings with 3 below gives 60 percent and moves one step down, while exactly
		// 50 percent does not move. An empty list gives 0/0, a NaN percentage, so no move happens.
		float abovePerc = ((float) above/qualifiedBgList.Count())*100;

		// Below takes priority over above. Moving up needs a found position, while moving down
		// from -1 gives -2, which the range check turns back into -1 and so a null result.
		if(belowPerc > 50){
			indexOfCurrentBgSection--;
		}else if(abovePerc > 50 && indexOfCurrentBgSection != -1){
			indexOfCurrentBgSection++;
		}
		if(indexOfCurrentBgSection< 0 || indexOfCurrentBgSection >= icrReferenceList.Count()) // In case no necessary index found
			indexOfCurrentBgSection = -1;

		if(indexOfCurrentBgSection != -1)
			icrRef = (BolusIcrReference)icrReferenceList.GetItem(indexOfCurrentBgSection);

		return icrRef;
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		BolusIcrReference clonedInstance = new BolusIcrReference();

		clonedInstance.id = this.id;
		clonedInstance.name = this.name;
		clonedInstance.unit = this.unit;
		clonedInstance.carbs = this.carbs;
		return clonedInstance;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return false;
	}
}
