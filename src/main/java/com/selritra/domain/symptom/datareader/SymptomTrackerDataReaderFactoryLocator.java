package com.selritra.domain.symptom.datareader;

/**
 * Holds one process-wide reader factory. The getter returns null until a factory has been set.
 */
public class SymptomTrackerDataReaderFactoryLocator
{

    private static ISymptomTrackerDataReaderFactory dataReaderFactory;

    /**
     * Private constructor for preventing object creation.
     */
    private SymptomTrackerDataReaderFactoryLocator()
    {

    }

    /**
     * To get the symptom tracker data reader factory
     *
     * @return the data reader factory
     */
    public static ISymptomTrackerDataReaderFactory GetSymptomTrackerDataReaderFactory()
    {
        return dataReaderFactory;
    }

    /**
     * To set the symptom tracker data reader factory to the value provided
     *
     * @param dataReaderFactory the data reader factory to set
     */
    public static void SetSymptomTrackerDataReaderFactory(ISymptomTrackerDataReaderFactory dataReaderFactory)
    {
        // Replaces the factory for every later caller.
        SymptomTrackerDataReaderFactoryLocator.dataReaderFactory = dataReaderFactory;
    }
}
