/*
 * Lists one group per meal type, each with an image, a name, an add icon, an add-to-diary link and
 * a nested list of the recipes planned for that type. UpdateList supplies the meal types and a
 * dictionary that maps each type code to that type's recipe list. onBindViewHolder looks up the
 * list for the row's type code and feeds it to a new MealRecipeItemAdapter. The type code is
 * stored as the tag of both the add icon and the link, and the click handlers pass it to the
 * MealPlanEntryController.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MealGroupListAdapter extends RecyclerView.Adapter<MealGroupListAdapter.MealGroupViewHolder> {
    Context context;
    IIntWDObjectListDictionary mealDataMap;
    /**
     * Starts as an empty list so getItemCount returns zero before UpdateList is first called.
     */
    List<MealTypeModel> mealTypes = new ArrayList<>();
    MealPlanEntryController controller;
    /**
     * Keyed by meal type name: rebinding the same type replaces its earlier adapter, and types
     * that share a name overwrite each other.
     */
    Map<String, MealRecipeItemAdapter> recipeAdapters = new HashMap<>();
    private IMobilePlatformFactory platformFactory;
    private IResourceProvider resourceProvider;

    public MealGroupListAdapter(Context context, MealPlanEntryController controller) {
        this.context = context;
        this.controller = controller;
        this.platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        this.resourceProvider = this.platformFactory.GetResourceProvider();
    }

    /**
     * Every typeCode in mealTypes must be a key in mealDataMap, because binding calls Count on the
     * list it finds for each type.
     */
    public void UpdateList(IIntWDObjectListDictionary mealDataMap, List<MealTypeModel> mealTypes) {
        this.mealDataMap = mealDataMap;
        this.mealTypes = mealTypes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MealGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MealGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.mealplanner_mealgroup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MealGroupViewHolder holder, int position) {
        MealTypeModel model = mealTypes.get(position);
        holder.mealTypeText.setText(model.Name);
        holder.mealTypeImage.setImageResource(model.ImageResource);
        holder.addIcon.setTag(model.typeCode);
        holder.addToDiaryText.setTag(model.typeCode);
        WDObjectList objectList = (WDObjectList) mealDataMap.GetItem(model.typeCode);

        // The add icon is disabled once more than two items are planned; for example, a count of 2
        // leaves it enabled and 3 disables it.
        if (objectList.Count() > 2) {
            holder.addIcon.setEnabled(false);
        } else {
            holder.addIcon.setEnabled(true);
        }
        holder.recipeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        MealRecipeItemAdapter recipeItemAdapter = new MealRecipeItemAdapter(context, objectList, controller, model.typeCode);
        recipeAdapters.put(model.Name, recipeItemAdapter);


        holder.recipeRecyclerView.setAdapter(recipeItemAdapter);

        // Counts the items not flagged excludeAddingFoodDairy; the add-to-diary link can show only
        // when at least one such item exists.
        int tempCount = 0;
        for (int i = 0; i < objectList.Count(); i++) {
            if (!((MealPlanDayItemViewModel) objectList.GetItem(i)).excludeAddingFoodDairy)
                tempCount++;

        }
        IDateTime currentDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
        // Today at midnight in milliseconds, taken from the calendar adapter's date without time.
        long todayDate = platformFactory.CreateCalendarAdapter(currentDateTime, null, 0).GetDateWithOutTime().GetTimeInMilliseconds();

        // The link also requires the selected date to be no later than today: with today's
        // midnight at T, a selected value of exactly T or earlier passes, and any later value
        // hides the link.
        if (objectList != null && tempCount > 0 && todayDate >= controller.mSelectedDateTimeInMillis) {
            holder.addToDiaryContainer.setVisibility(View.VISIBLE);
        } else {
            holder.addToDiaryContainer.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind and read the type code from the view's tag at
        // click time, so recycled rows report their current type.
        holder.addIcon.setOnClickListener(this::onAddMealClick);
        holder.addToDiaryText.setOnClickListener(this::onAddToDiaryClick);

    }

    private void onAddMealClick(View view) {
        // The Integer cast matches the type code that binding stored as the tag.
        controller.OnAddMealItemButtonCLick((Integer) view.getTag());
    }

    private void onAddToDiaryClick(View view) {
        controller.OnAddToFoodDiaryOptionClick((Integer) view.getTag());
    }

    @Override
    public int getItemCount() {
        return mealTypes.size();
    }

    class MealGroupViewHolder extends RecyclerView.ViewHolder {
        TextView mealTypeText, addToDiaryText;
        RecyclerView recipeRecyclerView;
        ImageView mealTypeImage, addIcon;
        LinearLayout addToDiaryContainer;

        public MealGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            recipeRecyclerView = itemView.findViewById(R.id.meal_recipe_item_recyclerview);
            mealTypeImage = itemView.findViewById(R.id.meal_type_image);
            mealTypeText = itemView.findViewById(R.id.meal_type_textview);
            addToDiaryContainer = itemView.findViewById(R.id.addfood_dairy_container);
            addIcon = itemView.findViewById(R.id.imageview_add_icon);
            addToDiaryText = itemView.findViewById(R.id.mealplanner_addto_food_dairy);
            // The link text is set once when the holder is created, from the resource provider,
            // and is the same on every row.
            addToDiaryText.setText(resourceProvider.GetString("Add_to_food_diary"));
        }
    }
}
