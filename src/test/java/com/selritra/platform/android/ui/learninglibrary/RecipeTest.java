package com.selritra.platform.android.ui.learninglibrary;

import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** Home's recipe card offers three of the library's recipes for the meal at hand; a tap opens the one it shows. */
    @Test
    public void homeRecipeCardOpensTheRecipeItShows() throws Exception {
        HomeActivity home = SignedIn.home();
        View card = Screens.row(home.findViewById(R.id.home_view_for_task_list), home.getString(R.string.LBL_CARBS));
        String meal = text(card, R.id.home_task_recipe_textview_for_title).replace("New ideas for ", "");
        String name = text(card, R.id.home_task_textview_for_recipe_title);
        Map<String, List<String>> meals = Map.of("Breakfast", List.of("Veggie Omelette", "Greek Yogurt Parfait", "Overnight Oats with Berries"),
                "Lunch", List.of("Chicken and Rice Bowl", "Turkey Lettuce Wraps", "Quinoa Salad with Chickpeas"),
                "Dinner", List.of("Baked Salmon with Greens", "Turkey Chili", "Shrimp Stir-Fry"));
        assertTrue(meal + ": " + name, meals.get(meal).contains(name));
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) card.findViewById(R.id.home_task_recipe_viewpager)).getAdapter().getCount());
        LessonTest.drawn(home, card, "home-recipe", R.id.home_task_textview_for_recipe_title);
        card.findViewById(R.id.home_task_recipe_cardview).performClick();
        RecipeActivity recipe = Screens.next(RecipeActivity.class);
        assertEquals(name, text(recipe.getWindow().getDecorView(), R.id.learning_library_recipeitem_textview_for_recipename));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
