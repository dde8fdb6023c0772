/*
 * Compares two lists element by element, entity lists through each entity's CompareEntity and
 * string lists through the platform string service. Both treat two nulls or the same list as
 * equal, treat a null against a non-null or a different count as unequal, and stop at the first
 * mismatch.
 */
package com.selritra.framework;

public class CollectionService
{
  public static boolean CompareEntityLists(IEntityList thisEntityList, IEntityList thatEntityList)
  {
    boolean isEqual = true;

    if (thisEntityList == null)
    {
      if (thatEntityList != null)
      {
        isEqual = false;
      }
    }
    else
    {
      if (thisEntityList == thatEntityList)
      {
        isEqual = true;
      }
      else
      {
        if (thatEntityList == null || thisEntityList.Count() != thatEntityList.Count())
        {
          isEqual = false;
        }
        else
        {
          for (int i = 0; i < thisEntityList.Count(); i++)
          {
        	  Entity thisEntity = thisEntityList.GetItem(i);
        	  
        	  // The check is positional and runs from this side only, so the same items in another
        	  // order count as unequal, and a null item in thisEntityList throws.
        	  if (!thisEntity.CompareEntity(thatEntityList.GetItem(i)))
        	  {
        		  isEqual = false;
        		  break;
        	  }
          }
        }
      }
    }

    return isEqual;
  }

  /**
   * Compare the content of 2 String list. String compare will done.
   */
  public boolean CompareIStringList(IStringList thisIStringList, IStringList thatIStringList)
  {
	  // Unlike CompareEntityLists this is an instance method, and it fetches the string service
	  // before any null check.
	  IStringService strService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
    boolean isEqual = true;
    if (thisIStringList == null)
    {
      if (thatIStringList != null)
      {
        isEqual = false;
      }
    }
    else
    {
      if (thisIStringList == thatIStringList)
      {
        isEqual = true;
      }
      else
      {
        if (thatIStringList == null || thisIStringList.Count() != thatIStringList.Count())
        {
          isEqual = false;
        }
        else
        {
          for (int i = 0; i < thisIStringList.Count(); i++)
          {
              if (!strService.IsEqual(thisIStringList.GetItem(i), thatIStringList.GetItem(i))){
            	  isEqual = false;
            	  break;
              }
          }
        }
      }
    }
    return isEqual;
  }

}
