/*
 * Holds the medication-administration displayables that share one label id, together with
 * group-level UI flags such as taken, reminder and dialog-shown. The item list is re-sorted by
 * prescription administration time on the first read after an add, and the aggregate checks and
 * bulk check all read through that sorted view. A static helper orders a list of groups by label
 * id. Deep cloning copies each displayable, and comparison marks each displayable that differs as
 * updated.
 */
package com.selritra.mobile.diabetes.medication;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class MedAdminDisplayableGroup extends CloneableEntity implements IWDObject
{
	private String label;
	private int labelId;
	private boolean taken = false;
	private boolean takenEnabled = false;
	private IWDObjectList displayables;
	/**
	 * Cleared on every add, so the next read of the list re-sorts it once.
	 */
	private boolean isSorted;
	private int administrationTimeMillis;
	private int activityType;
	public static final String CLASS_NAME = "MedAdminDisplayableGroup";
	private boolean remainderSet;
	private int defaultMealScheduleTimeInMins; 
	private boolean medRemovedDialogShown;

	public MedAdminDisplayableGroup(int medLabelId)
	{
		this.labelId = medLabelId;
		this.displayables = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		// -1 marks that no default meal schedule time has been set.
		this.defaultMealScheduleTimeInMins = -1;
	}

	public void SetLabel(String label)
	{
		this.label = label;
	}

	public String GetLabel()
	{
		return this.label;
	}

	public int GetLabelId()
	{
		return labelId;
	}

	public void SetLabelId(int id)
	{
		labelId = id;
	}

	public boolean IsEligibleForDisplay()
	{
		// Label id 0 or negative means the group is not shown.
		return (labelId > 0);
	}

	public void SetTaken(boolean p_taken)
	{
		taken = p_taken;
	}

	public boolean IsTaken()
	{
		return taken;
	}

	public boolean IsTakenEnabled()
	{
		return takenEnabled;
	}
	
	public void SetDefaultMealScheduleTimeInMins(int medScheduleTimeInMins)
	{
		defaultMealScheduleTimeInMins = medScheduleTimeInMins;
	}

	public int GetDefaultMealScheduleTimeInMins()
	{
		return defaultMealScheduleTimeInMins;
	}
	
	public int GetGroupAdministrationTimeInMillies()
	{
		return administrationTimeMillis;
	}

	public void SetGroupAdministrationTimeInMillies(int timeInMillis)
	{
		administrationTimeMillis = timeInMillis;
	}

	public void SetActivityType(int activityType)
	{
		this.activityType = activityType;
	}

	public int GetActivityType()
	{
		return activityType;
	}

	public boolean GetIsRemainderSet()
	{
		return remainderSet;
	}

	public void setIsRemainderSet(boolean isRemainderSet)
	{
		remainderSet = isRemainderSet;
	}

	public void SetMedRemovedDialogShownFlag(boolean p_shown)
	{
		medRemovedDialogShown = p_shown;
	}

	public boolean IsMedRemovedDialogShown()
	{
		return medRemovedDialogShown;
	}
	
	public void AddMedAdminDisplayable(MedicationAdministrationDisplayable displayable)
	{
		isSorted = false;
		displayables.AddItem(displayable);
	}

	public IWDObjectList GetMedAdminDisplayableList()
	{
		if (!isSorted)
		{
			MedicationAdministrationDisplayable.SortDisplayableListBasedOnPrescriptionAdminTime(displayables);
			isSorted = true;
		}
		return displayables;
	}

	public boolean AreAllMedAdminDisplayableChecked()
	{
		IWDObjectList displayables = GetMedAdminDisplayableList();
		// An empty group gives false. Insulin items are ignored, so a group holding only insulin
		// items gives true.
		boolean flag = displayables.Count() > 0; 
		for (int i = 0; i < displayables.Count(); i++)
		{
			// takenEnabled is reset for each item and set only for non-insulin items. After the
			// loop it is true if the loop broke on a non-insulin item or if the last item was
			// non-insulin.
			takenEnabled = false;
			MedicationAdministrationDisplayable displayable = (MedicationAdministrationDisplayable) displayables
			        .GetItem(i);
			if (!displayable.GetMedAdminDisplayableIsInsulin())
			{
				takenEnabled = true;
				flag &= displayable.IsTaken();
				if(!flag)
					break;
			}
		}
		return flag;
	}
	
	public boolean AreAllMedAdminDisplayableCheckedAndUpdating()
	{
		IWDObjectList displayables = GetMedAdminDisplayableList();
		// Unlike the check above, insulin items count here: each item must be both taken and
		// updating, and an empty list gives false.
		boolean flag = displayables.Count() > 0; 
		for (int i = 0; i < displayables.Count(); i++)
		{
			MedicationAdministrationDisplayable displayable = (MedicationAdministrationDisplayable) displayables
			        .GetItem(i);
			flag &= displayable.IsTaken() && displayable.IsUpdating();
			if(!flag)
				break;
		}
		return flag;
	}

	public boolean IsAnyMedAdminDisplayableCheckedAndUpdating()
	{
		IWDObjectList displayables = GetMedAdminDisplayableList();
		// Stops at the first item that is taken and updating; an empty list gives false.
		boolean flag = false; 
		for (int i = 0; i < displayables.Count(); i++)
		{
			MedicationAdministrationDisplayable displayable = (MedicationAdministrationDisplayable) displayables
			        .GetItem(i);
			flag |= displayable.IsTaken() && displayable.IsUpdating();
			if(flag)
				break;
		}
		return flag;
	}

	public void CheckOrUncheckAllItems()
	{
		IWDObjectList displayables = GetMedAdminDisplayableList();
		for (int i = 0; i < displayables.Count(); i++)
		{
			MedicationAdministrationDisplayable displayable = (MedicationAdministrationDisplayable) displayables
			        .GetItem(i);
			if (!displayable.GetMedAdminDisplayableIsInsulin())
			{
				// Copies the group's own taken flag, so call SetTaken first. Insulin items keep
				// their own state.
				displayable.SetTaken(taken);
			}
		}
	}

	public static void SortDisplayablegroupListBasedOnLabelId(IWDObjectList groupList)
	{
		int currentGroupLabel = 0;
		if (groupList == null)
			return;
		for (int i = 0; i < groupList.Count(); i++)
		{
			MedAdminDisplayableGroup group = (MedAdminDisplayableGroup) groupList.GetItem(i);
			currentGroupLabel = group.GetLabelId();
			// Label 0 sorts as 6, after labels 1–5. For example, labels [0,2,6] become [2,0,6].
			currentGroupLabel = (currentGroupLabel == 0 ? (currentGroupLabel = 6) : currentGroupLabel);
			for (int j = i + 1; j < groupList.Count(); j++)
			{
				MedAdminDisplayableGroup groupNext = (MedAdminDisplayableGroup) groupList.GetItem(j);
				int nextGroupLabel = groupNext.GetLabelId();
				nextGroupLabel = (nextGroupLabel == 0 ? (nextGroupLabel = 6) : nextGroupLabel);
				if (currentGroupLabel > nextGroupLabel)
				{
					// The two items swap places, and the current key is reread so that later
					// comparisons use the item now at position i. The sort is in place and not
					// stable.
					groupList.ReplaceItemAtIndex(group, j);
					groupList.ReplaceItemAtIndex(groupNext, i);
					group = (MedAdminDisplayableGroup) groupList.GetItem(i);
					currentGroupLabel = group.GetLabelId();
					currentGroupLabel = (currentGroupLabel == 0 ? (currentGroupLabel = 6) : currentGroupLabel);
				}
			}
		}
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		MedAdminDisplayableGroup displayable = new MedAdminDisplayableGroup(this.labelId);
		// The clone shares no list with the source. Each displayable is cloned individually.
		copyFieldsTo(this, displayable);
		return displayable;
	}

	private void copyFieldsTo(MedAdminDisplayableGroup source, MedAdminDisplayableGroup target)
	{
		target.remainderSet = source.remainderSet;
		target.defaultMealScheduleTimeInMins = source.defaultMealScheduleTimeInMins;
		target.label = source.label;
		target.labelId = source.labelId;
		target.taken = source.taken;
		target.displayables = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		for (int i = 0; i < source.displayables.Count(); i++)
		{
			MedicationAdministrationDisplayable displayable = (MedicationAdministrationDisplayable) source.displayables
			        .GetItem(i);
			try
			{
				target.displayables.AddItem(displayable.DeepCloneEntity());
			}
			catch (DomainException e)
			{
				// A displayable that cannot be cloned is skipped.
			}
		}
		// The sorted flag is copied along with the items, which keep the source's order, so the
		// clone does not re-sort unless the source would have.
		target.isSorted = source.isSorted;
		target.administrationTimeMillis = source.administrationTimeMillis;
		target.activityType = source.activityType;
		target.medRemovedDialogShown = source.medRemovedDialogShown;
	}

	@Override
	public boolean CompareEntity(Entity entity)
	{
		// The type check runs first so that the cast below cannot fail on another entity type.
		if (!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification()
		        .CompareTypes(entity, this))
		{
			return false;
		}
		
		return Compare(this, (MedAdminDisplayableGroup) entity);
	}
	
	protected boolean Compare(MedAdminDisplayableGroup obj1, MedAdminDisplayableGroup obj2)
	{
		// The taken flag, activity type and sort state are not part of this equality.
		boolean flag = PlatformFactoryLocator.GetPlatformFactory().CreateStringService()
		        .IsEqual(obj2.label, obj1.label) && obj2.labelId == obj1.labelId
		        && obj2.defaultMealScheduleTimeInMins == obj1.defaultMealScheduleTimeInMins 
		        && obj2.administrationTimeMillis == obj1.administrationTimeMillis
		        && obj2.remainderSet == obj1.remainderSet && obj2.medRemovedDialogShown == obj1.medRemovedDialogShown;

		if (flag)
		{
			// A different count returns at once, before any displayable is marked.
			if (obj2.displayables.Count() != obj1.displayables.Count())
				return false;

			flag = true;
			for (int i = 0; i < obj2.displayables.Count(); i++)
			{
				MedicationAdministrationDisplayable displayable1 = (MedicationAdministrationDisplayable)obj1.displayables
				        .GetItem(i);
				MedicationAdministrationDisplayable displayable2 = (MedicationAdministrationDisplayable)obj2.displayables
				        .GetItem(i);

				// The loop does not stop at the first difference, so every differing displayable
				// in obj1 gets mIsMedItemUpdated set. Items are paired by position in the unsorted
				// stored lists.
				if (!isDisplayableEqual(displayable1, displayable2))
				{
					displayable1.mIsMedItemUpdated = true;
					flag = false;
				}
				
			}
		}

		return flag;
	}

	private boolean isDisplayableEqual(MedicationAdministrationDisplayable displayable1,
	        MedicationAdministrationDisplayable displayable2)
	{
		if (displayable1.CompareEntity(displayable2))
		{
			return true;
		}

		return false;
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}

}
