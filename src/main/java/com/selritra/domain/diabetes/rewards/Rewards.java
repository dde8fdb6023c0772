/*
 * Base for reward calculators: holds the patient id and the platform factory taken from the global
 * locator at construction, and requires subclasses to supply Init.
 */
package com.selritra.domain.diabetes.rewards;

import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.PlatformFactoryLocator;

public abstract class Rewards
{

	protected IPlatformFactory mPlatformFactory;
	protected long patientId;

	Rewards(long patientId)
	{
		this.patientId = patientId;
		mPlatformFactory = PlatformFactoryLocator.GetPlatformFactory();
	}

	public abstract void Init();

	public long GetPatientId()
	{
		return patientId;
	}

	public void SetPatientId(long patientId)
	{
		this.patientId = patientId;
	}

}
