/*
 * Returns the titration type id for a patient as an int.
 */
package com.selritra.domain.diabetes.elog.datareader;

import com.selritra.framework.IWDObject;

public interface ITitrationTypeDataReader extends IWDObject {
	int GetTitrationTypeId(long patientId);
}
