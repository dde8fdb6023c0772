/*
 * Holds an ordered list of doubles in an ArrayList for the IDoubleList interface. As a DataObject
 * it can go wherever data objects are expected. Index calls throw on bad positions, and
 * toFloatArray copies the current contents out for float-based callers.
 */
package com.selritra.android.core.collections;

import com.selritra.framework.IDoubleList;
import com.selritra.mobile.core.database.DataObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DoubleList extends DataObject implements IDoubleList{

	private static final long serialVersionUID = 2532194787712680425L;
		private ArrayList<Double> arrayList = new ArrayList<Double>();

		@Override
		public int Count() {
			return arrayList.size();
		}

		@Override
		public void AddItem(double value) {
			arrayList.add(value);
			
		}

		@Override
		public double GetItem(int index) {
			return arrayList.get(index);
		}

		@Override
		public void Remove(int index) {
			arrayList.remove(index);
		}

		@Override
		public void ReplaceItemAtIndex(double value, int index) {
			arrayList.set(index, value);
			
		}

		@Override
		public boolean Contains(double data) {
			// The argument is boxed and compared with Double.equals, so NaN matches a stored NaN
			// while 0.0 does not match -0.0.
			return arrayList.contains(data);
		}

		@Override
		public void RemoveAll() {
			arrayList.clear();
			
		}

		@Override
		public void SortInAscendingOrder() {
			Collections.sort(arrayList);
		}
		
		/**
		 * Copies in list order and narrows each value: 0.1 becomes the nearest float, and a value
		 * beyond float range becomes infinity. An empty list gives an empty array.
		 */
		public float[] toFloatArray()
		{
			float[] float_array = new float[arrayList.size()];
			Iterator<Double> iterator = arrayList.iterator();
			int i = 0;
			while(iterator.hasNext())
			{
				float_array[i++] = iterator.next().floatValue();
			}
			return float_array;
		}

		@Override
		public String GetEventId() {
			return null;
		}

		@Override
		public String GetClassName() {
			return getClass().getSimpleName();
		}

}
