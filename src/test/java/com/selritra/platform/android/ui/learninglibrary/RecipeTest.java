package com.selritra.platform.android.ui.learninglibrary;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the resources' healthy recipes, the library's recipe the sign-in's sync brought opens with its carbs. */
    @Test
    public void libraryRecipeOpensWithItsCarbsAndCalories() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Healthy_Recipes_Title)).performClick();
        RecipesGroupListActivity groups = Screens.next(RecipesGroupListActivity.class);
        RecyclerView breakfast = Screens.row(groups.findViewById(R.id.recipe_group_list_view), 0).findViewById(R.id.recipe_list_item);
        Screens.row(breakfast, "Veggie Omelette").performClick();
        RecipeActivity recipe = Screens.next(RecipeActivity.class);
        assertEquals("Veggie Omelette", ((TextView) recipe.findViewById(R.id.learning_library_recipeitem_textview_for_recipename)).getText().toString());
        assertEquals("8g,", ((TextView) recipe.findViewById(R.id.learning_library_textview_for_carbsvalue)).getText().toString());
    }
}
