/*
 * Base for titration calculators: it stores the patient id and a platform factory taken from the
 * locator at construction, which subclasses use for dates, lists and services.
 */
package com.selritra.domain.diabetes.titration;

import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.PlatformFactoryLocator;

public abstract class Titration
{
	protected IPlatformFactory platformFactory;
	protected long patientId;

	protected Titration(long patientId)
	{
		this.patientId = patientId;
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
	}

	public long GetPatientId()
	{
		return patientId;
	}

	public void SetPatientId(long patientId)
	{
		this.patientId = patientId;
	}

	public abstract void Init();
}
