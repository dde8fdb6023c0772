package com.selritra.platform.android.ui.mealplanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;

/**
 * The recipe selection overlay of the meal plan: the recipes of mRecipeList, each with a select
 * icon that hands its position to the controller. Its creator sets mRecipeList and controller
 * before the dialog is added.
 */
public class FragmentDialog extends DialogFragment {
    public IWDObjectList mRecipeList;
    public MealPlanEntryController controller;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        OverlayRecipeItemAdapter adapter = new OverlayRecipeItemAdapter();
        adapter.items = mRecipeList;
        adapter.context = inflater.getContext();
        adapter.stringService = platformFactory.CreateStringService();
        adapter.resourceProvider = platformFactory.GetResourceProvider();
        adapter.controller = controller;
        list.setAdapter(adapter);
        return list;
    }

    /** Brings the recipe list to the front again. */
    public void tapDialog() {
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    public void Dismiss() {
        dismissAllowingStateLoss();
    }
}
