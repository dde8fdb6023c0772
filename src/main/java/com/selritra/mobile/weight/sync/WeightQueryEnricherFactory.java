/*
 * Lazily creates and caches one query enricher and one converter in each direction. Each getter
 * builds its object on the first call and returns that same instance afterwards. Both data-reader
 * getters hand out the single enricher, so it serves as the validation-range reader and the elog
 * reader at once.
 */
package com.selritra.mobile.weight.sync;

import com.selritra.domain.weight.elog.datareader.IWeightElogDataReader;
import com.selritra.domain.weight.elog.datareader.IWeightValidationRangeDataReader;

/**
 * Implementation of {@link IWeightQueryEnricherFactory}
 * 
 */
public class WeightQueryEnricherFactory implements IWeightQueryEnricherFactory {

	/**
	 * Created on first request; the getters synchronize on this factory, so concurrent first calls
	 * still produce one instance.
	 */
	private WeightQueryEnricher weightQueryEnricher;
	private WeightDtoToDomainObjectConverter dtoToDomainObjectConverter;
	private WeightDomainToDtoObjectConverter domainToDtoObjectConverter;

	@Override
	public synchronized WeightQueryEnricher GetWeightQueryEnricher() {
		if (weightQueryEnricher == null) {
			weightQueryEnricher = new WeightQueryEnricher();
		}
		return weightQueryEnricher;
	}

	@Override
	public synchronized WeightDomainToDtoObjectConverter GetWeightDomainToDtoObjectConverter() {
		if (domainToDtoObjectConverter == null) {
			domainToDtoObjectConverter = new WeightDomainToDtoObjectConverter();
		}
		return domainToDtoObjectConverter;
	}

	@Override
	public synchronized WeightDtoToDomainObjectConverter GetWeightDtoToDomainObjectConverter() {
		if (dtoToDomainObjectConverter == null) {
			dtoToDomainObjectConverter = new WeightDtoToDomainObjectConverter();
		}
		return dtoToDomainObjectConverter;
	}

	@Override
	public IWeightValidationRangeDataReader GetWeightValidationRangeDataReader() {
		// Goes through the synchronized getter, so this returns the same enricher object as
		// GetWeightElogDataReader.
		return GetWeightQueryEnricher();
	}

	@Override
	public IWeightElogDataReader GetWeightElogDataReader() {
		return GetWeightQueryEnricher();
	}

	@Override
	public String GetClassName() {
		return "WeightQueryEnricherFactory";
	}
}
