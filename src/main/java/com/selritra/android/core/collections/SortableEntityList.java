/*
 * Keeps an ordered list of SortableEntity objects, matching them with each entity's CompareEntity
 * test and ordering them by its CompareTo result. Both sorts rearrange the list in place through
 * ReplaceItemAtIndex, which keeps the size fixed, so the loop bounds stay valid while items are
 * swapped.
 */
package com.selritra.android.core.collections;

import com.selritra.mobile.core.collections.ISortableEntityList;
import com.selritra.mobile.core.collections.SortableEntity;

import java.util.ArrayList;

public class SortableEntityList implements ISortableEntityList {

	private ArrayList<SortableEntity> entities = new ArrayList<SortableEntity>();
	@Override
	public SortableEntity GetItem(int index) {
		return entities.get(index);
	}

	@Override
	public int Count() {
		return entities.size();
	}

	@Override
	public int IndexOfObject(SortableEntity entity) {
		for(int i = 0; i < entities.size(); i++)
		{
			if(entities.get(i).CompareEntity(entity))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public void AddItem(SortableEntity _entity) {
		
		entities.add(_entity);
	}

	@Override
	public void Remove(int index) {
		entities.remove(index);
	}

	@Override
	public void Remove(SortableEntity entity) {
		
		int ind = IndexOfObject(entity);
		if(ind != -1)
		{
			entities.remove(ind);
		}
	}

	@Override
	public void ReplaceItemAtIndex(SortableEntity _entity, int index) {
		entities.remove(index);
		entities.add(index, _entity);
		
	}

	/**
	 * For each position i, every later item that CompareTo ranks lower is swapped into i, so i
	 * ends up holding the smallest remaining item. For 3,1,2: 3 swaps with 1, giving 1,3,2; then 3
	 * swaps with 2, giving 1,2,3.
	 */
	@Override
	public void SortInAscendingOrder() {
		
		for(int i=0;i<entities.size();i++)
		{
			SortableEntity minObj=entities.get(i);
			
			for(int j=i;j<entities.size();j++)
			{
				SortableEntity min1 = entities.get(j);
				
				 if(minObj.CompareTo(min1)>0){
					 
					 // swap the two entries
					 ReplaceItemAtIndex(minObj, j);
					 ReplaceItemAtIndex(min1, i);
					 
					 // Reread position i, which now holds the swapped-in item, so the following
					 // comparisons use the new minimum.
					 minObj=entities.get(i);
					
				 }
				 
			}
		}
		
	}

	@Override
	public void SortInDescendingOrder() {
		
		for(int i=0;i<entities.size();i++)
		{
			SortableEntity minObj=entities.get(i);
			
			for(int j=i;j<entities.size();j++)
			{
				SortableEntity min1 = entities.get(j);
				
				 // Same exchange pass with the test reversed, so each position ends up holding the
				 // largest remaining item.
				 if(minObj.CompareTo(min1)<0){
					 
					 // swap the two entries
					 ReplaceItemAtIndex(minObj, j);
					 ReplaceItemAtIndex(min1, i);
					 
					 minObj=entities.get(i);
					
				 }
				 
			}
		}
		
	}

	@Override
	public String GetClassName() {
		
		return getClass().getSimpleName();
	}

	
	@Override
	public boolean IsHavingItem(SortableEntity entity) {
		int index = IndexOfObject(entity);
		if(index >= 0)
		{
			return true;
		}
		
		return false;
	}

	

}
