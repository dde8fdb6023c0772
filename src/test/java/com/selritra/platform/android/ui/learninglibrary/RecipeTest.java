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
        RecipesGroupListActivity groups = recipes(SignedIn.home());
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

    /**
     * Recipes filtered to dinner: the chosen filter shows as a chip, and a tap on its cross takes it off, so the meals'
     * groups are listed again.
     */
    @Test
    public void filterChipIsRemovedByTappingItsCross() throws Exception {
        RecipesGroupListActivity groups = recipes(SignedIn.home());
        RecyclerView list = groups.findViewById(R.id.recipe_group_list_view);
        int meals = list.getAdapter().getItemCount();
        groups.findViewById(R.id.filter_button_image).performClick();
        android.app.Dialog filters = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView mealTypes = Screens.row((RecyclerView) filters.findViewById(R.id.categories_list), 0).findViewById(R.id.category_names_list);
        Screens.row(mealTypes, "Dinner").findViewById(R.id.food_list_layout).performClick();
        filters.findViewById(R.id.done_button).performClick();
        com.selritra.platform.android.AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.shot(groups, "recipe-filter-chip");
        RecyclerView chips = groups.findViewById(R.id.recipe_filter_list_view);
        TextView chip = (TextView) chips.getChildAt(0);
        assertEquals("Dinner", chip.getText().toString());

        // a tap on the chip's cross (its right-hand drawable), where the screen shows it
        android.graphics.drawable.Drawable cross = chip.getCompoundDrawables()[2];
        int[] at = new int[2];
        chip.getLocationInWindow(at);
        float x = at[0] + chip.getWidth() - chip.getPaddingRight() - cross.getBounds().width() / 2f;
        float y = at[1] + chip.getHeight() / 2f;
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            groups.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        Screens.idle(300);
        assertEquals(0, chips.getAdapter().getItemCount());
        assertEquals(meals, list.getAdapter().getItemCount());
    }

    /** A recipe's heart in the recipes list marks it a favourite: the list gains the favourites' group, which holds it. */
    @Test
    public void recipeHeartInTheListMarksItFavourite() throws Exception {
        RecipesGroupListActivity groups = recipes(SignedIn.home());
        RecyclerView list = groups.findViewById(R.id.recipe_group_list_view);
        int meals = list.getAdapter().getItemCount();
        RecyclerView breakfast = Screens.row(list, 0).findViewById(R.id.recipe_list_item);
        View heart = Screens.row(breakfast, "Veggie Omelette").findViewById(R.id.recipe_fav_image);
        assertTrue(heart.getWidth() > 0 && heart.getHeight() > 0);  // drawn, so a finger finds it
        heart.performClick();
        com.selritra.platform.android.AppStart.waitFor(() -> list.getAdapter().getItemCount() == meals + 1);
        Screens.row(Screens.row(list, 0).findViewById(R.id.recipe_list_item), "Veggie Omelette");
        list.requestLayout();
        Screens.shot(groups, "recipe-list-favourite");
    }

    /** Lunch's recipes shown whole (its See all): a heart marks one a favourite, and the screen still shows lunch's. */
    @Test
    public void favouriteInAShownGroupKeepsThatGroup() throws Exception {
        RecipesGroupListActivity groups = recipes(SignedIn.home());
        RecyclerView list = groups.findViewById(R.id.recipe_group_list_view);
        Screens.row(list, 1).findViewById(R.id.see_all_text).performClick();
        Screens.until(() -> list.getAdapter().getItemCount() == 1);
        Screens.row(Screens.row(list, 0).findViewById(R.id.recipe_list_item), "Turkey Lettuce Wraps").findViewById(R.id.recipe_fav_image).performClick();
        Screens.idle(300);
        assertEquals(1, list.getAdapter().getItemCount());
        Screens.row(Screens.row(list, 0).findViewById(R.id.recipe_list_item), "Chicken and Rice Bowl");
    }

    /**
     * The recipes opened from Resources, not from the meal planner: a recipe has no add mark (adding is the planner's), and
     * the filter bar shows its placeholder image until a filter is chosen.
     */
    @Test
    public void libraryRecipeHasNoAddMark() throws Exception {
        RecipesGroupListActivity groups = recipes(SignedIn.home());
        RecyclerView breakfast = Screens.row(groups.findViewById(R.id.recipe_group_list_view), 0).findViewById(R.id.recipe_list_item);
        assertEquals(View.GONE, Screens.row(breakfast, "Veggie Omelette").findViewById(R.id.recipe_add_item_image).getVisibility());
        Screens.shot(groups, "recipes-list");
        Screens.seen(groups.<android.widget.ImageView>findViewById(R.id.filterlist_image), 0);
    }

    /** The recipes' filter: its Cancel and Done in words over the meal types, no other screen's controls; each closes it. */
    @Test
    public void filterShowsCancelAndDoneInWords() throws Exception {
        RecipesGroupListActivity groups = recipes(SignedIn.home());
        for (int button : new int[] {R.id.cancel_button, R.id.done_button}) {
            groups.findViewById(R.id.filter_button_image).performClick();
            Screens.idle(300);  // the dialog's window laid out
            android.app.Dialog filters = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            Screens.shot(filters.getWindow().getDecorView(), "recipe-filter");
            assertTrue(Screens.row((RecyclerView) filters.findViewById(R.id.categories_list), 0).isShown());
            assertEquals("Cancel Done", text(filters.getWindow().getDecorView(), R.id.cancel_button) + " "
                    + text(filters.getWindow().getDecorView(), R.id.done_button));
            assertEquals("", Screens.controls(filters.getWindow().getDecorView()));
            View tap = filters.findViewById(button);
            assertTrue(tap.isShown() && tap.getWidth() > 0 && tap.getHeight() > 0);
            tap.performClick();
            assertTrue(!filters.isShowing());
        }
    }

    /** From home: Resources, then Healthy recipes; the recipes' groups. */
    static RecipesGroupListActivity recipes(HomeActivity home) throws Exception {
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Healthy_Recipes_Title)).performClick();
        return Screens.next(RecipesGroupListActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
