/*
 * Hands out one shared query enricher and one instance of each converter, each built on first
 * request. The three reader getters all return that same enricher, which serves as target,
 * validation-range and e-log reader at once.
 */
package com.selritra.mobile.bloodpressure.sync;

import com.selritra.domain.bloodpressure.elog.datareader.IBPElogDataReader;
import com.selritra.domain.bloodpressure.elog.datareader.IBPTargetDataReader;
import com.selritra.domain.bloodpressure.elog.datareader.IBPValidationRangeDataReader;

public class BPQueryEnricherFactory implements IBPQueryEnricherFactory {
	private BPQueryEnricher enricher = null;
	private BPDtoToDomainObjectConverter bpDtoToDomainConverter = null;
	private BPDomainToDtoObjectConverter bpDomainToDtoConverter = null;
	
	public BPQueryEnricherFactory(){
		
	}
	
	@Override
	public BPQueryEnricher GetBPQueryEnricher() {
		// The lock makes check-and-create one step, so two threads cannot each build an enricher
		// and end up holding different instances.
		synchronized (this){
			if (enricher == null){
				enricher = new BPQueryEnricher();
			}
			return enricher;
		}
	}

	@Override
	public BPDtoToDomainObjectConverter GetBpDtoToDomainObjectConverter() {
		synchronized (this){
			if (bpDtoToDomainConverter == null){
				bpDtoToDomainConverter = new BPDtoToDomainObjectConverter();
			}
			return bpDtoToDomainConverter;
		}
		
	}

	@Override
	public BPDomainToDtoObjectConverter GetBpDomainToDtoObjectConverter() {
		synchronized(this){
			if (bpDomainToDtoConverter  == null){
				bpDomainToDtoConverter = new BPDomainToDtoObjectConverter();
			}
			return bpDomainToDtoConverter;
		}
		
	}

	/**
	 * Returns the shared enricher, so anything it holds is seen through all three reader views.
	 */
	@Override
	public IBPTargetDataReader GetBPTargetDataReader() {
		return GetBPQueryEnricher();
	}

	@Override
	public IBPValidationRangeDataReader GetBPValidationRangeDataReader() {
		return GetBPQueryEnricher();
	}

	@Override
	public IBPElogDataReader GetBPElogDataReader() {
		return GetBPQueryEnricher();
	}

	@Override
	public String GetClassName() {
		return "BPQueryEnricherFactory";
	}

}
