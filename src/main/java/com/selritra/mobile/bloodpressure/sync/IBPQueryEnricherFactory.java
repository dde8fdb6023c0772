/*
 * Adds enricher and converter getters to the data-reader factory contract.
 */
package com.selritra.mobile.bloodpressure.sync;

import com.selritra.domain.bloodpressure.elog.datareader.IBPDataReaderFactory;

public interface IBPQueryEnricherFactory extends IBPDataReaderFactory{
	BPQueryEnricher GetBPQueryEnricher();
	BPDtoToDomainObjectConverter GetBpDtoToDomainObjectConverter();
	BPDomainToDtoObjectConverter GetBpDomainToDtoObjectConverter();
}
