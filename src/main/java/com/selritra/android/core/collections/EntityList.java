/*
 * Keeps an ordered list of Entity objects, where lookups by object use each entity's CompareEntity
 * test rather than equals. Remove by entity builds on IndexOfObject, so both share that matching
 * rule.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.Entity;
import com.selritra.framework.IEntityList;

import java.util.ArrayList;

public class EntityList implements IEntityList {

	private ArrayList<Entity> entities = new ArrayList<Entity>();
	@Override
	public Entity GetItem(int index) {
		return entities.get(index);
	}

	@Override
	public int Count() {
		return entities.size();
	}

	/**
	 * Scans in order, calling CompareEntity on each stored item, and returns the first match's
	 * position or -1.
	 */
	@Override
	public int IndexOfObject(Entity entity) {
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
	public void AddItem(Entity _entity) {
		
		entities.add(_entity);
	}

	@Override
	public void Remove(int index) {
		entities.remove(index);
	}

	@Override
	public void Remove(Entity entity) {
		
		int ind = IndexOfObject(entity);
		if(ind != -1)
		{
			entities.remove(ind);
		}
	}

	@Override
	public void ReplaceItemAtIndex(Entity _entity, int index) {
		// Removing and then inserting at the same index keeps the size unchanged; an index outside
		// the list throws before anything changes.
		entities.remove(index);
		entities.add(index, _entity);
		
	}

	@Override
	public String GetClassName() {
		
		return getClass().getSimpleName();
	}

	@Override
	public void RemoveAll() {
		entities.clear();
		
	}

	

}
