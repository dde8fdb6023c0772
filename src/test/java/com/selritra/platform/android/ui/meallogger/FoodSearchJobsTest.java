/*
 * Robolectric test of the meal logger's food search against the stub server. It opens the add-meal
 * screen through FoodDiary.addMeal, which waits for the food service's access token. It then
 * searches, waits for results and suggestions, opens a result's servings, and finally runs a
 * search with no match. The stub server is stopped after the test.
 */
package com.selritra.platform.android.ui.meallogger;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The meal logger's food search: the matching foods listed, a food's servings, and a search with no match. */
@RunWith(RobolectricTestRunner.class)
public class FoodSearchJobsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void searchListsMatchingFoodsWithServingsAndAMissShowsNoResult() throws Exception {
        AddMealActivity add = FoodDiary.addMeal();
        // The search field is an AutoCompleteTextView, so typing also asks for suggestions.
        AutoCompleteTextView search = add.findViewById(R.id.add_meal_search_autocomplete_textview);
        search.setText("rice");
        // Firing the search action runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = add.findViewById(R.id.add_meal_search_result_list);
        // The suggestions asked for as "rice" was typed arrive too, and leave the found foods shown.
        AppStart.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 1 && search.getAdapter().getCount() > 0);
        // After both replies the found foods must still be visible.
        assertEquals(View.VISIBLE, results.getVisibility());
        // The first two results are White Rice and then Brown Rice, in the order the stub returns
        // them.
        assertEquals("White Rice", ((TextView) Screens.row(results, 0).findViewById(R.id.food_name_text_view)).getText().toString());
        TextView brown = Screens.row(results, 1).findViewById(R.id.food_name_text_view);
        assertEquals("Brown Rice", brown.getText().toString());
        // Tapping a result opens its serving selection.
        brown.performClick();
        TabLayout servings = Screens.next(FoodServingSelectionActivity.class).findViewById(R.id.serving_size_tab_layout);
        // The serving sizes load after the screen opens, so the test waits for tabs before reading
        // the first one.
        AppStart.waitFor(() -> servings.getTabCount() > 0);
        assertEquals("cup, cooked", servings.getTabAt(0).getText().toString());

        // The same field is searched again with a term that matches nothing.
        search.setText("xyzzy");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View none = add.findViewById(R.id.add_meal_search_no_result_body);
        AppStart.waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The no-result text is the string resource followed by the search term in single quotes.
        assertEquals(add.getString(R.string.FoodSearchView_No_Result_Message) + " 'xyzzy'",
                ((TextView) add.findViewById(R.id.add_meal_search_no_result)).getText().toString());
    }
}
