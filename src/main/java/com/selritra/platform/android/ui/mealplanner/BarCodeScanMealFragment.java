/*
 * Fragment whose openScanner asks its host, which must be a MealPlanFoodSearchActivity, to show
 * the scan view.
 */
package com.selritra.platform.android.ui.mealplanner;

import androidx.fragment.app.Fragment;

public class BarCodeScanMealFragment extends Fragment 
{
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() 
    {
        super.onPause();
    }

    public void openScanner(){
        ((MealPlanFoodSearchActivity)getActivity()).showScanView();
    }
}
