/*
 * Holds a single static IDiabetesDataReaderFactory and cannot be instantiated. The getter returns
 * null until SetDiabetesDataReaderFactory has been called, and a later call replaces the factory
 * for every caller.
 */
package com.selritra.domain.diabetes.elog.datareader;

public class DiabetesDataReaderFactoryLocator {
	private static IDiabetesDataReaderFactory diabetesDataReaderFactory;
	
	private DiabetesDataReaderFactoryLocator() {
		super();		
	}
	
	public static IDiabetesDataReaderFactory GetDiabetesDataReaderFactory() {
		return DiabetesDataReaderFactoryLocator.diabetesDataReaderFactory;
	}

	public static void SetDiabetesDataReaderFactory(
			IDiabetesDataReaderFactory diabetesDataReaderFactory) {
		DiabetesDataReaderFactoryLocator.diabetesDataReaderFactory = diabetesDataReaderFactory;
	}		
}
