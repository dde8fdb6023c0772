/*
 * Shows a list of food items in a vertical RecyclerView, building a CaloriemamaRecyclerViewAdapter
 * with itself as callback so that a tapped row's position is passed on to the hosting
 * CalorieMamaPhotoActivity.
 */
package com.selritra.platform.android.ui.meallogger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.platform.android.R;

/**
 * A placeholder fragment containing a simple view.
 */
@SuppressLint("ValidFragment")
public class CaloriMamaPlaceholderFragment extends Fragment
{
	/**
	 * Set only by the one-argument constructor; after the no-argument constructor it stays null,
	 * and onCreateView then sets no adapter, leaving the list empty.
	 */
	IWDObjectList foodItems;

	public CaloriMamaPlaceholderFragment()
	{
	}

	@SuppressLint("ValidFragment")
	public CaloriMamaPlaceholderFragment(IWDObjectList foodItems)
	{
		this.foodItems = foodItems;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View fragmentRootView = inflater.inflate(R.layout.fragment_calori_mama_placeholder, container, false);
		RecyclerView mealRecyclerView = (RecyclerView) fragmentRootView.findViewById(R.id.calorimama_food_recyclerview);
		mealRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		if (foodItems != null)
		{
			CaloriemamaRecyclerViewAdapter adapter = new CaloriemamaRecyclerViewAdapter(getActivity(), foodItems,this);
			mealRecyclerView.setAdapter(adapter);
		}
		return fragmentRootView;
	}
	/**
	 * The hosting activity must be a CalorieMamaPhotoActivity, or the cast throws.
	 */
	public void OnFoodItemSelected(int position)
	{
		((CalorieMamaPhotoActivity)getActivity()).OnFoodItemSelected(position);
	}
}
