/*
 * Adds access to the query enricher and to the converters between DTOs and domain objects on top
 * of the data-reader factory contract.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.domain.diabetes.elog.datareader.IDiabetesDataReaderFactory;

public interface IDiabetesQueryEnricherFactory extends IDiabetesDataReaderFactory
{

	public DiabetesQueryEnricher GetDiabetesQueryEnricher();


	public DtoToDomainObjectConverter GetDtoToDomainObjectConverter();


	public DomainToDtoObjectConverter GetDomainToDtoObjectConverter();

}
