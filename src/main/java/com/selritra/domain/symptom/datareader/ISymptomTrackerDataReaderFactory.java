/*
 * Hands out the ISymptomTrackerDataReader used to fetch symptom selections.
 */
package com.selritra.domain.symptom.datareader;

import com.selritra.framework.IWDObject;

public interface ISymptomTrackerDataReaderFactory extends IWDObject
{
    public ISymptomTrackerDataReader GetSymptomTrackerDataReader();
}
