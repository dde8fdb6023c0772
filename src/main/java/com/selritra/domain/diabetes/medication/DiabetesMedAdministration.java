/*
 * Extends the base medication administration record with an integer activity type, which is
 * compared alongside the base fields and copied when the record is cloned. DeepCloneEntity builds
 * an empty instance and lets DeepCopy fill it, with the base copy first.
 */
package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/***********************************************************************
			Name				: DiabetesMedAdministration (class)
			Purpose				: This class is a representative of DIABETES Medication Administration
			
************************************************************************/
public class DiabetesMedAdministration extends MedAdministration
{

	/**
	 * Defaults to 0 until SetActivityType is called.
	 */
	protected int activityType = 0;
	
	
	public DiabetesMedAdministration(String accountId)
	{
		super(accountId);
	}
	
	public DiabetesMedAdministration()
	{
		super();
	}

	public int GetActivityType()
	{
		return activityType;
	}

	public void SetActivityType(int activityType)
	{
		this.activityType = activityType;
	}

	@Override
	public boolean CompareEntity(Entity obj)
	{
		// Records are equal only if they have the same runtime type, the base Compare succeeds and
		// the activity types match.
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(obj, this))
		{
			DiabetesMedAdministration originalMedAdministration = (DiabetesMedAdministration) obj;
			
			if (super.Compare(this, originalMedAdministration))
			{
				if (originalMedAdministration.activityType == this.activityType)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		// Uses the no-argument constructor; the account id and other base state come through
		// super.DeepCopy.
		DiabetesMedAdministration clonedMedAdmin = new DiabetesMedAdministration();
		DeepCopy(this,clonedMedAdmin);
		return clonedMedAdmin;
	}
	
	protected void DeepCopy(DiabetesMedAdministration origMeaAdmin, DiabetesMedAdministration cloneMedAdmin) throws DomainException
	{	
		super.DeepCopy(origMeaAdmin, cloneMedAdmin);
		
		cloneMedAdmin.activityType = origMeaAdmin.activityType;

	}

}
