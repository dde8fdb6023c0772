/*
 * Hands out one shared DiabetesQueryEnricher behind every data-reader interface, plus one
 * DTO-to-domain converter and one domain-to-DTO converter. Each is created on first request and
 * reused afterwards. Every reader getter delegates to GetDiabetesQueryEnricher, so all readers
 * from one factory are the same object and share its state.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.domain.diabetes.elog.datareader.IBGValidationRangeDataReader;
import com.selritra.domain.diabetes.elog.datareader.IBgTargetDataReader;
import com.selritra.domain.diabetes.elog.datareader.ICarbTipDataReader;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.diabetes.elog.datareader.ITitrationDataReader;
import com.selritra.domain.diabetes.elog.datareader.ITitrationTypeDataReader;
import com.selritra.domain.diabetes.rewards.datareader.IRewardsDataReader;
import com.selritra.domain.diabetes.titration.datareader.IBolusTitrationDataReader;

public class DiabetesQueryEnricherFactory implements IDiabetesQueryEnricherFactory
{
	/**
	 * Created on the first GetDiabetesQueryEnricher call, and then the same instance backs all
	 * eight reader interfaces.
	 */
	private DiabetesQueryEnricher		diabetesQueryEnricher;
	private DtoToDomainObjectConverter	dtoToDomainObjectConverter;
	private DomainToDtoObjectConverter	domainToDtoObjectConverter;


	@Override
	public synchronized IDiabetesElogDataReader GetDiabetesElogDataReader()
	{
		return GetDiabetesQueryEnricher();
	}


	@Override
	public synchronized IBgTargetDataReader GetBGTargetDataReader()
	{
		return GetDiabetesQueryEnricher();
	}


	@Override
	public synchronized ICarbTipDataReader GetCarbTipDataReader()
	{
		return GetDiabetesQueryEnricher();
	}


	@Override
	public synchronized IBGValidationRangeDataReader GetBGValidationRangeDataReader()
	{
		return GetDiabetesQueryEnricher();
	}


	@Override
	public synchronized ITitrationDataReader GetTitrationDataReader()
	{
		return GetDiabetesQueryEnricher();
	}


	@Override
	public synchronized ITitrationTypeDataReader GetTitrationTypeDataReader()
	{
		return GetDiabetesQueryEnricher();
	}

	/**
	 * This method is not synchronized itself, but it still returns the shared instance, because
	 * creation happens inside the synchronized GetDiabetesQueryEnricher.
	 */
	@Override
	public IBolusTitrationDataReader GetBolusTitrationDataReader()
	{
		return GetDiabetesQueryEnricher();
	}


	@Override
	public IRewardsDataReader GetRewardsDataReader()
	{
		return GetDiabetesQueryEnricher();
	}


	@Override
	public synchronized DiabetesQueryEnricher GetDiabetesQueryEnricher()
	{
		// This method locks the same monitor as the other synchronized getters on this factory, so
		// two concurrent first calls cannot each create an enricher.
		if (diabetesQueryEnricher == null)
			diabetesQueryEnricher = new DiabetesQueryEnricher();

		return diabetesQueryEnricher;
	}


	@Override
	public synchronized DtoToDomainObjectConverter GetDtoToDomainObjectConverter()
	{
		if (dtoToDomainObjectConverter == null)
		{
			dtoToDomainObjectConverter = new DtoToDomainObjectConverter();
		}
		return dtoToDomainObjectConverter;
	}


	@Override
	public synchronized DomainToDtoObjectConverter GetDomainToDtoObjectConverter()
	{
		if (domainToDtoObjectConverter == null)
		{
			domainToDtoObjectConverter = new DomainToDtoObjectConverter();
		}
		return domainToDtoObjectConverter;
	}


	@Override
	public String GetClassName()
	{
		return "DiabetesQueryEnricherFactory";
	}

}
