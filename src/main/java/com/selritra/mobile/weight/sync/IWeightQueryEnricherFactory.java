/*
 * Defines a factory that extends the weight data reader factory and hands out the weight query
 * enricher plus the DTO-to-domain and domain-to-DTO converters that it uses.
 */
package com.selritra.mobile.weight.sync;

import com.selritra.domain.weight.elog.datareader.IWeightDataReaderFactory;

public interface IWeightQueryEnricherFactory extends IWeightDataReaderFactory
{
	/**
	 * @return Returns an object that implements IWeightElogDataReader.
	 */
	WeightQueryEnricher GetWeightQueryEnricher();
	
	WeightDomainToDtoObjectConverter GetWeightDomainToDtoObjectConverter();
	
	WeightDtoToDomainObjectConverter GetWeightDtoToDomainObjectConverter();
}
