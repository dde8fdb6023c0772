/*
 * Static equality checks for framework values, each treating two null arguments as equal. Entities
 * and date-times defer to their own comparison methods. The list checks require equal counts, then
 * scan the second list for a match to each item of the first, so order is ignored. Dictionaries
 * are compared by key set through the string-list check, then entity by entity per key. String
 * matching uses a service from PlatformFactoryLocator, so the factory must be set first.
 */
package com.selritra.framework;

public class WDObjectFamilyComparator 
{
	public static boolean CompareEntities(Entity entity1, Entity entity2)
	{
		// A null first argument against a non-null second gives false; a non-null first delegates
		// even when the second is null.
		if (entity1 == null && entity2 == null)
			return true;
		else if (entity1 != null)
			return entity1.CompareEntity(entity2);
		
		return false;
	}
	
	public static boolean CompareDateTime(IDateTime dateTime1, IDateTime dateTime2)
	{
		if (dateTime1 == null && dateTime2 == null)
			return true;
		else if (dateTime1 != null)
			return dateTime1.Compare(dateTime2);
		
		return false;
	}
	
	// Order-independent: every item of list1 must match some item of list2
	public static boolean CompareEntityList(IEntityList list1, IEntityList list2)
	{
		// Stays true for two empty lists, since the loops never run.
		boolean isEqual = true;
		
		if (list1 == null && list2 == null)
			return isEqual;
		
		if (list1 != null && list2 != null && list1.Count() == list2.Count())
		{
			int count = list2.Count();
			for (int i = 0; i < count; i++)
			{
				// Reset before each search so an item with no match leaves false and ends the
				// outer loop.
				isEqual = false;
				for (int j = 0; j < count; j++)
				{
					// Matches are not paired off: with equal counts, [a, a, b] and [a, b, b]
					// compare equal.
					isEqual = list1.GetItem(i).CompareEntity(list2.GetItem(j));
					if (isEqual)
						break;
				}
				if (!isEqual)
					break;
			}
		}
		else
			isEqual = false;

		return isEqual;
	}
	
	public static boolean CompareStringWDObjectDictionaries(IStringWDObjectDictionary dict1, 
			IStringWDObjectDictionary dict2)
	{
		if (dict1 == null && dict2 == null)
			return true;
		
		if (dict1 == null || dict2 == null)
			return false;
		
		IStringList keySet1 = dict1.GetKeys();
		boolean isEqual = CompareStringList(keySet1, dict2.GetKeys());
		if (!isEqual)
			return false;
		
		for (int i = 0; i < keySet1.Count(); i++)
		{
			String aKey = keySet1.GetItem(i);
			// The casts assume every value is a non-null Entity; a key's presence in dict2 follows
			// from the matched key sets.
			Entity entity1 = (Entity)dict1.GetItem(aKey);
			Entity entity2 = (Entity)dict2.GetItem(aKey);
			isEqual = entity1.CompareEntity(entity2);
			if (!isEqual)
				break;
		}
		
		return isEqual;
	}
	
	// Order-independent: every item of list1 must match some item of list2
	public static boolean CompareStringList(IStringList list1, IStringList list2)
	{
		boolean isEqual = true;
		
		if (list1 == null && list2 == null)
			return isEqual;
		
		if (list1 == null || list2 == null || list1.Count() != list2.Count())
			return false;

		// Throws a NullPointerException if no platform factory has been set.
		IStringService sSvc = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		int count = list2.Count();
		for (int i = 0; i < count; i++)
		{
			isEqual = false;
			for (int j = 0; j < count; j++)
			{
				isEqual = sSvc.IsEqual(list1.GetItem(i), list2.GetItem(j));
				if (isEqual)
					break;
			}
			if (!isEqual)
				break;
		}
		
		return isEqual;
	}
	
	// Order-independent: every item of list1 must match some item of list2
	public static boolean CompareIntList(IIntList list1, IIntList list2)
	{
		if (list1 == null && list2 == null)
			return true;
		
		if (list1 == null || list2 == null || list1.Count() != list2.Count())
			return false;
		
		int count = list2.Count();
		boolean isEqual = true;
		
		for (int i = 0; i < count; i++)
		{
			isEqual = false;
			for (int j = 0; j < count; j++)
			{
				if (list1.GetItem(i) == list2.GetItem(j))
					isEqual = true;
				else
					isEqual = false;
				
				if (isEqual)
					break;
			}
			if (!isEqual)
				break;
		}
		
		return isEqual;
	}
}
