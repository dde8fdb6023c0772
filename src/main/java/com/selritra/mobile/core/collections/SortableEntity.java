/*
 * Entity base whose subclasses must supply an ordering through CompareTo.
 */
package com.selritra.mobile.core.collections;

import com.selritra.framework.Entity;

public abstract class SortableEntity extends Entity
{
	public abstract int CompareTo(SortableEntity mObject);
}
