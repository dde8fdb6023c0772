package com.selritra.platform.android.ui.learninglibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.sync.services.CustomRecipeService;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.imagecrop.ChoosePhoto;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateRecipeTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the resources' recipes, a new dinner recipe is filled in page by page, with a photo of the dish that the server
     * keeps, saved with the photo's id, comes back from the server and is listed under Dinner.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newRecipeIsSavedWithItsPages() throws Exception {
        HomeActivity home = SignedIn.home();
        RecipeTest.recipes(home).findViewById(R.id.add_recipe_button).performClick();
        CreateRecipeActivity create = Screens.next(CreateRecipeActivity.class);

        ((EditText) create.findViewById(R.id.recipe_name_input)).setText("Lentil soup");
        ((EditText) create.findViewById(R.id.recipe_description_input)).setText("A warm bowl");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dish = new File(create.getCacheDir(), "dish.png");
        Bitmap soup = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        soup.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(dish)) {
            soup.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        create.findViewById(R.id.recipe_photo).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(dish)));
        // the cropped photo comes back through a pending result of the screen's own, which the host doesn't deliver
        shadowOf(create).callOnActivityResult(ChoosePhoto.REQUEST_CROP_PHOTO, Activity.RESULT_OK, null);
        String photoSaved = create.getString(R.string.LearningLibrary_Recipe_Image_Save_Successfully_Msg);
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && photoSaved.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        View ingredient = page(create, R.id.recipe_ingredients_item);
        ((EditText) ingredient.findViewById(R.id.ingredient_quantity_entry_view)).setText("1");
        ((EditText) ingredient.findViewById(R.id.ingredients_umo_label)).setText("cup");
        ((EditText) ingredient.findViewById(R.id.ingredient_name_entry_view)).setText("lentils");
        save(create);
        ((EditText) page(create, R.id.recipe_directions_item).findViewById(R.id.direction_input)).setText("Simmer 30 minutes");
        save(create);
        create.findViewById(R.id.recipe_nutrition_facts_item).performClick();
        Screens.idle(300);
        ((EditText) create.findViewById(R.id.serve_container).findViewById(R.id.edit_text_for_input)).setText("2");
        ((EditText) create.findViewById(R.id.serving_size).findViewById(R.id.edit_text_for_input)).setText("1 bowl");
        ((EditText) create.findViewById(R.id.total_carbohydrate_container).findViewById(R.id.edit_text_for_input)).setText("30");
        save(create);
        create.findViewById(R.id.recipe_meal_type_item).performClick();
        Screens.idle(300);
        android.app.Dialog mealTypes = ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("MealType")).getDialog();
        ((android.widget.NumberPicker) mealTypes.findViewById(R.id.meal_type_picker)).setValue(2);
        mealTypes.findViewById(R.id.done_button).performClick();
        Screens.idle(300);
        assertEquals(create.getString(R.string.DINNER), ((TextView) create.findViewById(R.id.recipe_meal_type_text)).getText().toString());

        save(create);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> custom() != null);
        RecipeDTO saved = custom();
        assertEquals("Lentil soup|<li>1 cup lentils</li>|<li>Simmer 30 minutes</li>|30|3", saved.Title + "|" + saved.Ingredients + "|"
                + saved.Instructions + "|" + saved.Carbohydrate + "|" + saved.MealType);  // 3: dinner, as the app numbers meals
        // the server keeps the photo under the recipe's image id: the dish, cropped to its centred square
        byte[] photo = Base64.decode(SignedIn.server("/MeshService/api/FoodImage/Get", "{\"FoodItemImageID\":\"" + saved.ImageID + "\"}")
                .get("Base64EncodedFoodItemImage").getAsString(), Base64.DEFAULT);
        Bitmap kept = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertEquals("300x300", kept.getWidth() + "x" + kept.getHeight());
        String recipeSaved = create.getString(R.string.LearningLibrary_Recipe_Save_Successfully_Msg);
        Screens.until(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && recipeSaved.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.until(create::isFinishing);
        assertTrue(create.isFinishing());

        RecipesGroupListActivity groups = RecipeTest.recipes(home);
        // under Dinner, the meal it was made for
        RecyclerView dinner = Screens.row(groups.findViewById(R.id.recipe_group_list_view), "Dinner").findViewById(R.id.recipe_list_item);
        View lentils = Screens.row(dinner, "Lentil soup");
        Screens.seen(lentils.<android.widget.ImageView>findViewById(R.id.custom_recipe_indicator), 0);  // the own-recipe mark, drawn
        // its picture is as tall as a library recipe's, not a thin stripe
        assertEquals(Screens.row(dinner, "Baked Salmon with Greens").findViewById(R.id.recipe_image).getHeight(), lentils.findViewById(R.id.recipe_image).getHeight());
        // the dish's photo comes back with the recipe: it shows in the list and on the recipe
        dish(lentils.findViewById(R.id.recipe_image));
        groups.findViewById(R.id.recipe_group_list_view).requestLayout();  // drawn on the screen again
        Screens.shot(groups, "created-recipe-dinner");
        lentils.performClick();
        RecipeActivity recipe = Screens.next(RecipeActivity.class);
        dish(recipe.findViewById(R.id.learning_library_recipeitem_imageview_for_recipeimage));
        assertEquals("Serves 2", ((TextView) recipe.findViewById(R.id.learning_library_textview_for_no_of_serves_value)).getText().toString());
        Screens.shot(recipe, "created-recipe-photo");
    }

    /** A recipe's twenty directions, more than their page shows at once, are all kept when the page is saved. */
    @Test
    public void directionsOutOfViewAreSaved() throws Exception {
        RecipeTest.recipes(SignedIn.home()).findViewById(R.id.add_recipe_button).performClick();
        CreateRecipeActivity create = Screens.next(CreateRecipeActivity.class);
        page(create, R.id.recipe_directions_item);
        IWDObjectList steps = new com.selritra.android.core.collections.WDObjectList();
        for (int i = 1; i <= 20; i++) {
            com.selritra.mobile.diabetes.viewmodel.DirectionsEntryModel step = new com.selritra.mobile.diabetes.viewmodel.DirectionsEntryModel();
            step.Id = String.valueOf(i);
            step.Description = "Step " + i;
            steps.AddItem(step);
        }
        create.SetDirectionsUIData(steps);  // as an edited recipe's directions come to the page
        Screens.idle(300);
        save(create);
        page(create, R.id.recipe_directions_item);
        assertEquals(20, ((RecyclerView) create.findViewById(R.id.list_view_for_items_entry)).getAdapter().getItemCount());
    }

    /** Twenty directions typed one by one, each on a row added for it, are all kept on save, the first ones scrolled out of view by then. */
    @Test
    public void typedDirectionsOutOfViewAreSaved() throws Exception {
        RecipeTest.recipes(SignedIn.home()).findViewById(R.id.add_recipe_button).performClick();
        CreateRecipeActivity create = Screens.next(CreateRecipeActivity.class);
        page(create, R.id.recipe_directions_item);
        RecyclerView list = create.findViewById(R.id.list_view_for_items_entry);
        for (int i = 0; i < 20; i++) {
            if (i > 0) {
                create.findViewById(R.id.add_row_icon).performClick();
            }
            list.scrollToPosition(i);
            Screens.idle(100);
            ((EditText) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.direction_input)).setText("Step " + (i + 1));
        }
        assertTrue(list.findViewHolderForAdapterPosition(0) == null);  // out of view
        save(create);
        page(create, R.id.recipe_directions_item);
        assertEquals(20, ((RecyclerView) create.findViewById(R.id.list_view_for_items_entry)).getAdapter().getItemCount());
    }

    /**
     * The meal type sheet, opened on a recipe made for dinner, is open while its screen is rebuilt (as on rotation): it
     * comes back at dinner, and lunch picked on it is the recipe's meal type.
     */
    @Test
    public void mealTypeSheetComesBackWhenItsScreenIsRebuilt() throws Exception {
        RecipeTest.recipes(SignedIn.home()).findViewById(R.id.add_recipe_button).performClick();
        org.robolectric.android.controller.ActivityController<CreateRecipeActivity> create = org.robolectric.Robolectric
                .buildActivity(CreateRecipeActivity.class, Screens.opened(CreateRecipeActivity.class)).setup();
        ((android.widget.NumberPicker) mealTypes(create.get(), true).findViewById(R.id.meal_type_picker)).setValue(2);
        mealTypes(create.get(), false).findViewById(R.id.done_button).performClick();
        Screens.idle(300);
        mealTypes(create.get(), true);
        create.recreate();
        Screens.idle(300);
        android.widget.NumberPicker picker = mealTypes(create.get(), false).findViewById(R.id.meal_type_picker);
        assertEquals(2, picker.getValue());
        picker.setValue(1);
        mealTypes(create.get(), false).findViewById(R.id.done_button).performClick();
        Screens.idle(300);
        assertEquals(create.get().getString(R.string.LUNCH), ((TextView) create.get().findViewById(R.id.recipe_meal_type_text)).getText().toString());
    }

    /** Share picked, then unshare, and the screen rebuilt (as on rotation): unshare is still the one checked. */
    @Test
    public void shareChoiceStaysWhenItsScreenIsRebuilt() throws Exception {
        RecipeTest.recipes(SignedIn.home()).findViewById(R.id.add_recipe_button).performClick();
        org.robolectric.android.controller.ActivityController<CreateRecipeActivity> create = org.robolectric.Robolectric
                .buildActivity(CreateRecipeActivity.class, Screens.opened(CreateRecipeActivity.class)).setup();
        create.get().findViewById(R.id.recipe_share_button).performClick();
        create.get().findViewById(R.id.recipe_unshare_button).performClick();
        create.recreate();
        Screens.idle(300);
        assertEquals("share false, unshare true", "share " + ((android.widget.RadioButton) create.get().findViewById(R.id.recipe_share_button)).isChecked()
                + ", unshare " + ((android.widget.RadioButton) create.get().findViewById(R.id.recipe_unshare_button)).isChecked());
    }

    /** The meal type sheet's dialog, opened first by a tap on the meal type when asked. */
    private static android.app.Dialog mealTypes(CreateRecipeActivity create, boolean open) throws Exception {
        if (open) {
            create.findViewById(R.id.recipe_meal_type_item).performClick();
            Screens.idle(300);
        }
        return ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("MealType")).getDialog();
    }

    /** The image view shows the dish's photo: its middle has the dish's colour (as the photo was compressed, about). */
    private static void dish(View image) {
        Bitmap picture = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap();
        int colour = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertTrue(Integer.toHexString(colour), Math.abs(Color.red(colour) - 200) + Math.abs(Color.green(colour) - 120) + Math.abs(Color.blue(colour) - 40) < 12);
    }

    /** Resources -> Healthy recipes, for an account that saved Lentil soup for breakfast before it signs in here. */
    private static RecipesGroupListActivity recipesWithLentilSoup() throws Exception {
        HomeActivity home = SignedIn.homeController("", "/Service/api/CustomRecipe/SaveCustomRecipe", "{\"Title\":\"Lentil soup\","
                + "\"Description\":\"A warm bowl\",\"Ingredients\":\"<li>1 cup lentils</li>\",\"Instructions\":\"<li>Simmer 30 minutes</li>\","
                + "\"Carbohydrate\":\"30\",\"ServingSize\":\"1 bowl\",\"MealType\":1,\"Status\":1,\"PrivacyStatus\":2}").get();
        return RecipeTest.recipes(home);
    }

    /** The recipes list's first group: its title and its recipes' list. */
    private static RecyclerView firstGroup(RecipesGroupListActivity groups, String title) {
        View group = Screens.row(groups.findViewById(R.id.recipe_group_list_view), 0);
        assertEquals(title, ((TextView) group.findViewById(R.id.group_type_text)).getText().toString());
        return group.findViewById(R.id.recipe_list_item);
    }

    /** The account's recipe opened from its meal's group and deleted: gone from the list, where its meal's group stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedRecipeLeavesItsMealsGroup() throws Exception {
        RecipesGroupListActivity groups = recipesWithLentilSoup();
        Screens.row(firstGroup(groups, "Breakfast"), "Lentil soup").performClick();
        RecipeActivity recipe = Screens.next(RecipeActivity.class);
        recipe.findViewById(R.id.recipe_imageView_for_delete_icon).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String deleted = recipe.getString(R.string.LearningLibrary_Recipe_Delete_Successfully_Msg);
        AppStart.waitFor(() -> deleted.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.until(recipe::isFinishing);
        assertTrue(recipe.isFinishing());

        RecipesGroupListActivity again = (RecipesGroupListActivity) Screens.start(groups.getIntent());  // the list opened again
        RecyclerView breakfast = firstGroup(again, "Breakfast");
        Screens.row(breakfast, "Veggie Omelette");
        for (int i = 0; i < breakfast.getChildCount(); i++) {
            assertTrue(!"Lentil soup".equals(((TextView) breakfast.getChildAt(i).findViewById(R.id.recipe_name_text)).getText().toString()));
        }
        breakfast.requestLayout();  // drawn on the screen again, not as the rows were looked up
        Screens.shot(again, "recipe-deleted");
    }

    /** The recipes' search finds the account's own recipe by a word of its name. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchFindsTheAccountsRecipe() throws Exception {
        RecipesGroupListActivity groups = recipesWithLentilSoup();
        android.widget.AutoCompleteTextView search = groups.findViewById(R.id.search_recipe_edittext);
        search.setText("lentil");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = groups.findViewById(R.id.recipe_group_list_view);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.row(Screens.row(list, 0).findViewById(R.id.recipe_list_item), "Lentil soup");
        list.requestLayout();  // drawn on the screen again, not as the rows were looked up
        Screens.shot(groups, "recipe-search-own");
    }

    /** The user's own recipe, once the server has sent it back. */
    private static RecipeDTO custom() {
        IWDObjectList all = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO().GetAllRecords();
        for (int i = 0; i < all.Count(); i++) {
            if (((RecipeDTO) all.GetItem(i)).IsCustomRecipe == 1) {
                return (RecipeDTO) all.GetItem(i);
            }
        }
        return null;
    }

    /** Opens an entry page from the create page and gives its first row. */
    private static View page(CreateRecipeActivity create, int item) throws Exception {
        create.findViewById(item).performClick();
        Screens.idle(300);
        return Screens.row(create.findViewById(R.id.list_view_for_items_entry), 0);
    }

    private static void save(CreateRecipeActivity create) throws Exception {
        ((NavigationBar) create.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(300);
    }

    /**
     * A custom recipe sync answer whose change fails to apply (a recipe with no operation) leaves the stored sync time as
     * it was, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"RecipeList\":[{\"ItemId\":\"recipe-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new CustomRecipeService(null, null).OnSaveCustomRecipeSuccess(answer));
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO().ReadFlag_SyncDateTime());
    }
}
