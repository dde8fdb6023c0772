/*
 * Shows the meal list held by the application's registered AddMealController as a vertical list,
 * or a no-meal message instead of the list when it is empty. onViewCreated looks up the controller
 * before building the views, because initViews reads the controller's mMealDtoList and sends row
 * clicks and long presses back to it. updateList swaps the adapter's data and recomputes which of
 * the two views is shown, and reloadListView runs it again on the stored list. OnDestroy clears
 * the held references and returns at once if they were already cleared.
 */
package com.selritra.platform.android.ui.meallogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.AddMealController;
import com.selritra.platform.android.R;

public class MyMealsFragment extends Fragment {

    private AddMealController addMealController;
    private DsmApplication dsmApplication;
    private RecyclerView recyclerView;
    private MyMealsAdapter adapter;
    private IWDObjectList mealList;
    private TextView noMealMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.add_meal_my_meals_view, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initController, which reads dsmApplication to find the controller.
        dsmApplication = (DsmApplication) getActivity().getApplication();
        // Must run before initViews, since initViews reads addMealController.mMealDtoList and
        // would fail on a null controller.
        initController();
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_meal_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noMealMessage = (TextView) view.findViewById(R.id.my_meal_no_meal_message);
        mealList = addMealController.mMealDtoList;
        // A click passes the row position to OnMealListItemClick; a long press asks the controller
        // to dispatch its delete event and returns true to report the press as handled.
        adapter = new MyMealsAdapter(getActivity(), mealList, new ListItemClickListener() {
            @Override
            public void onListItemClick(int position) {
                addMealController.OnMealListItemClick(position);
            }

            @Override
            public boolean onListItemLongClick(int position) {
                addMealController.DispatchMealItemDeleteRequiredEvent(position);
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initController() {
        addMealController = (AddMealController) dsmApplication.getController(AddMealController.class.getSimpleName());
    }

    public void updateList(IWDObjectList list) {
        mealList = list;
        adapter.UpdateDataSet(mealList);
        // The list is shown first and swapped for the message only when the list is null or empty;
        // mealList and list are the same reference here, so a null list stops the check before
        // Count is called.
        noMealMessage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (mealList == null || list.Count() == 0) {
            noMealMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void reloadListView() {
        // Passing the stored list back through updateList makes the adapter rebind and recomputes
        // the message and list visibility.
        updateList(mealList);
    }

    @Override
    public void onDestroy() {
        OnDestroy();
        super.onDestroy();
    }

    public void OnDestroy() {
        // A null dsmApplication means the references were already cleared, so a second call does
        // nothing; onDestroy calls this before super.onDestroy.
        if (dsmApplication == null) return;
        dsmApplication = null;
        addMealController = null;
        recyclerView = null;
        adapter = null;
        mealList = null;
    }
}
