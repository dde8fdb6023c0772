package com.selritra.mobile.symptomTracker.sync;

import com.selritra.domain.symptom.datareader.ISymptomTrackerDataReaderFactory;

/**
 * Factory for the symptom tracker enricher and both converters. Because it extends the data reader
 * factory, implementations must also supply a data reader.
 */
public interface ISymptomTrackerEnricherFactory extends ISymptomTrackerDataReaderFactory {
	/**
	 * This method will return the SymptomTrackerQueryEnricher instance.
	 */
	SymptomTrackerQueryEnricher GetSymptomTrackerQueryEnricher();
	/**
	 * This method will return the SymptomTrackerDomainToDtoObjectConverter
	 * object.
	 */
	SymptomTrackerDomainToDtoObjectConverter GetSymptomTrackerDomainToDtoObjectConverter();
	/**
	 * This method will return the SymptomTrackerDtoToDomainObjectConverter
	 * object.
	 */
	SymptomTrackerDtoToDomainObjectConverter GetSymptomTrackerDtoToDomainObjectConverter();
}
