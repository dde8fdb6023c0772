/*
 * Looks up one SymptomSelection by its string entry id; the lookup may throw
 * DomainObjectNotFoundException.
 */
package com.selritra.domain.symptom.datareader;

import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.framework.IWDObject;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public interface ISymptomTrackerDataReader extends IWDObject
{
    public SymptomSelection GetEntryForId(String symptomEntryId)
            throws DomainObjectNotFoundException;
}
