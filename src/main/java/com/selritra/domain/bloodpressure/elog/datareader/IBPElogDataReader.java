/*
 * Reads stored BP elog entries by id and reports whether heart-rate feedback applies, which
 * BloodPressure consults on every validation.
 */
package com.selritra.domain.bloodpressure.elog.datareader;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.framework.IWDObject;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public interface IBPElogDataReader extends IWDObject
{
	public BPElogEntry GetEntryForId(String bpElogId) throws DomainObjectNotFoundException;
	public boolean IsHRFeedbackApplicable();
}
