/*
 * Represents one page of food search results: the page number, page size, total count and a list
 * of found food items. clone copies the three counts and, when a list is present, builds a new
 * list holding a clone of each item. DeepCloneEntity returns that copy and CompareEntity uses
 * equals. equals and hashCode cover the three counts and the list, so list equality depends on the
 * list type's own equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/** One page of food search results. */
public class FoodSearchResultPageDTO extends DataObject implements Cloneable {
	/** Results page number requested. */
	public int page_number;
	/** Maximum number of results returned in the request. */
	public int max_results;
	/** Total number of valid results across all pages. */
	public int total_results;
	// holds FoodSearchResultFoodDTO items
	public IWDObjectList food;
	/**
	 * Not set by the constructor and not copied or compared, so it stays null unless assigned.
	 */
	public String CRUDOperation;

	public static final String TAG = "FoodSearchResultPageDTO";
	public static final String EVENT_ID = "FoodSearchResultPageDTO";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			FoodSearchResultPageDTO.class).getSerialVersionUID();

	/**
	 * Counts start at 0 and the list starts null.
	 */
	public FoodSearchResultPageDTO() {
	}

	@Override
	public FoodSearchResultPageDTO clone() throws CloneNotSupportedException {
		FoodSearchResultPageDTO clone = new FoodSearchResultPageDTO();

		clone.page_number = this.page_number;
		clone.max_results = this.max_results;
		clone.total_results = this.total_results;
		// A null list stays null in the copy, not an empty list.
		if (this.food != null) {
			WDObjectList collection = new WDObjectList();
			for (int i = 0; i < this.food.Count(); i++) {
				// Every item must be a FoodSearchResultFoodDTO, or the cast throws
				// ClassCastException; a null item makes the clone call below throw
				// NullPointerException.
				FoodSearchResultFoodDTO item = (FoodSearchResultFoodDTO) this.food
						.GetItem(i);
				// Cloning each item means changes to the copy's items never reach this page's
				// items.
				FoodSearchResultFoodDTO clonedItem = item.clone();
				collection.AddItem(clonedItem);
			}
			clone.food = collection;
		}

		return clone;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			final DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	/**
	 * For page 2, size 50, total 0 and a null list: 31 + 2 = 33, then 33 * 31 + 50 = 1073, then
	 * 33263, then 1031153.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + page_number;
		result = prime * result + max_results;
		result = prime * result + total_results;
		result = prime * result + ((food == null) ? 0 : food.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FoodSearchResultPageDTO other = (FoodSearchResultPageDTO) obj;
		if (page_number != other.page_number) {
			return false;
		}
		if (max_results != other.max_results) {
			return false;
		}
		if (total_results != other.total_results) {
			return false;
		}
		// A null list equals only another null list; otherwise the list's own equals decides.
		if (food == null) {
			if (other.food != null) {
				return false;
			}
		} else if (!food.equals(other.food)) {
			return false;
		}
		return true;
	}

}
