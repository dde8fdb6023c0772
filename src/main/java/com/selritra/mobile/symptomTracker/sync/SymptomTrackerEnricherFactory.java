package com.selritra.mobile.symptomTracker.sync;

import com.selritra.domain.symptom.datareader.ISymptomTrackerDataReader;

/**
 * Each getter creates its object on first use and keeps that single instance. The getters are
 * synchronized so concurrent first calls share one instance.
 */
public class SymptomTrackerEnricherFactory implements
		ISymptomTrackerEnricherFactory {
	private SymptomTrackerQueryEnricher symptomTrackerQueryEnricher;
	private SymptomTrackerDomainToDtoObjectConverter symptomTrackerDomainToDtoObjectConverter;
	private SymptomTrackerDtoToDomainObjectConverter symptomTrackerDtoToDomainObjectConverter;

	/**
	 * Constructor for SymptomTrackerEnricherFactory
	 */
	public SymptomTrackerEnricherFactory() {
		super();
	}

	/**
	 * This method will return the SymptomTrackerQueryEnricher instance,
	 * creating it on first use. It also serves as the symptom tracker data
	 * reader.
	 */
	@Override
	public synchronized SymptomTrackerQueryEnricher GetSymptomTrackerQueryEnricher() {
		if (symptomTrackerQueryEnricher == null) {
			symptomTrackerQueryEnricher = new SymptomTrackerQueryEnricher();
		}
		return symptomTrackerQueryEnricher;
	}

	/**
	 * This method will return the SymptomTrackerDomainToDtoObjectConverter
	 * object.
	 */
	@Override
	public synchronized SymptomTrackerDomainToDtoObjectConverter GetSymptomTrackerDomainToDtoObjectConverter() {
		if (symptomTrackerDomainToDtoObjectConverter == null) {
			symptomTrackerDomainToDtoObjectConverter = new SymptomTrackerDomainToDtoObjectConverter();
		}
		return symptomTrackerDomainToDtoObjectConverter;
	}

	/**
	 * This method will return the SymptomTrackerDtoToDomainObjectConverter
	 * object.
	 */
	@Override
	public synchronized SymptomTrackerDtoToDomainObjectConverter GetSymptomTrackerDtoToDomainObjectConverter() {
		if (symptomTrackerDtoToDomainObjectConverter == null) {
			symptomTrackerDtoToDomainObjectConverter = new SymptomTrackerDtoToDomainObjectConverter();
		}
		return symptomTrackerDtoToDomainObjectConverter;
	}

	@Override
	public ISymptomTrackerDataReader GetSymptomTrackerDataReader() {
		return GetSymptomTrackerQueryEnricher();
	}

	@Override
	public String GetClassName() {
		return "SymptomTrackerEnricherFactory";
	}

}
