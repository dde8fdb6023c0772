/*
 * Robolectric tests of the meal logger's photo path, run with native graphics so that bitmaps are
 * really drawn and encoded. recognised() writes a solid green 800x600 PNG into the cache, taps
 * Take a photo in the add-meal popup, answers the chooser with the file's URI, and waits for the
 * recognition screen to list its foods. camera() stops earlier and returns the camera intent the
 * chooser offers, for the tests that check the output URI. The checks read views,
 * FoodDiaryController's current entry, and the stub server's stored elog and image. After each
 * test the stub server is stopped and FileProvider's static cache is cleared.
 */
package com.selritra.platform.android.ui.meallogger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selritra.android.core.DsmApplication;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.profile.imagecrop.ChoosePhoto;
import com.selritra.platform.android.ui.stripSubscription.NumberOfFoodServingsPicker;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The meal logger's photo option: a meal photo taken, recognised by the service, one of its foods chosen and logged. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodPhotoRecognitionJobTest {

    /**
     * Stops the stub server and empties FileProvider's cache, so each test gets its own folders.
     */
    @After
    public void stopServer() {
        StubServer.stop();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @Test
    public void aGreenMealPhotoIsRecognisedAndLogged() throws Exception {
        // Tapping the first recognised food, Broccoli, opens its servings.
        CalorieMamaPhotoActivity recognised = recognised();
        RecyclerView foods = recognised.findViewById(R.id.calorimama_food_recyclerview);
        Screens.row(foods, 0).findViewById(R.id.food_list_layout).performClick();

        FoodServingSelectionActivity serving = Screens.next(FoodServingSelectionActivity.class);
        // The serving sizes come from the service, so the test waits for tabs before picking a
        // number of servings.
        AppStart.waitFor(() -> ((TabLayout) serving.findViewById(R.id.serving_size_tab_layout)).getTabCount() > 0);
        serving.findViewById(R.id.number_of_servings_value).performClick();
        // The picker's result is delivered by hand as one whole serving.
        shadowOf(serving).receiveResult(Screens.opened(NumberOfFoodServingsPicker.class), Activity.RESULT_OK,
                new Intent().putExtra("INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER", 1));
        // One serving of the recognised broccoli shows a carb total of 6 g.
        assertEquals("6 g", ((TextView) serving.findViewById(R.id.carb_total)).getText().toString());
        // The right button adds the food and goes back to the recognition screen.
        serving.findViewById(R.id.right_button).performClick();
        Screens.idle(200);
        // The floating button takes the picked foods to meal details.
        recognised.findViewById(R.id.calori_mama_photo_view_floating_action_button).performClick();
        MealDetailsActivity details = Screens.next(MealDetailsActivity.class);
        // Meal details totals the one food's 6 g.
        assertEquals("6", ((TextView) details.findViewById(R.id.food_detail_carb_total)).getText().toString());
        ((NavigationBar) details.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.until(() -> com.selritra.android.core.DsmActivity.sLoadingDialog == null);  // the photo uploaded, then the meal saved
        // The food just logged is the first item in the carbs of FoodDiaryController's current
        // entry.
        FoodItem logged = (FoodItem) ((FoodDiaryController) ((DsmApplication) RuntimeEnvironment.getApplication())
                .getController("FoodDiaryController")).mCurrentDMElogEntry.GetCarbs().GetFoodItemList().GetItem(0);
        assertEquals("Broccoli", logged.GetFoodName());
        // The logged food carries the id of its uploaded photo.
        assertNotNull(logged.GetFoodItemImageId());

        // the photo was uploaded first; the meal was then saved with the id the server keeps it under
        AppStart.waitFor(() -> server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry").size() > 0);
        // The first synced entry's first food must name the same image id as the local item.
        JsonObject food = server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry").get(0).getAsJsonObject()
                .getAsJsonObject("ECarbs").getAsJsonArray("ElogFoodItemList").get(0).getAsJsonObject();
        assertEquals(logged.GetFoodItemImageId(), food.get("FoodImageId").getAsString());
        // Fetching the image by that id must return the same Base64 text the local item holds.
        assertEquals(logged.GetFoodImageAsBase64EncodedString(), server("/MeshService/api/FoodImage/Get",
                "{\"FoodItemImageID\":\"" + logged.GetFoodItemImageId() + "\"}").get("Base64EncodedFoodItemImage").getAsString());
    }

    /** The recognised foods' screen left and shown again before any food is picked: no food turns picked by itself. */
    @Test
    public void foodsStayUnpickedWhenTheScreenShowsAgain() throws Exception {
        CalorieMamaPhotoActivity recognised = recognised();
        // Pausing and resuming through instrumentation makes the screen show again without leaving
        // it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(recognised);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(recognised);
        Screens.idle(200);
        RecyclerView foods = recognised.findViewById(R.id.calorimama_food_recyclerview);
        // The first food's checkbox must still be unselected after the screen resumes.
        assertFalse(Screens.row(foods, 0).findViewById(R.id.food_item_selected_checkbox).isSelected());
    }

    /** The meal's page recreated while the camera is open: the photo taken, which returns no data, goes to recognition. */
    @Test
    public void aPhotoTakenWhileThePageWasRecreatedGoesToRecognition() throws Exception {
        // The camera intent is taken before the page is recreated, so its output URI can be
        // compared with the URI used afterwards.
        AddMealActivity add = FoodDiary.addMeal();
        Intent camera = camera(add);
        Bundle saved = new Bundle();
        // Saves the page's state while the camera is out, as the system does before it destroys a
        // page.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(add, saved);
        // A new page is built from the same intent and restored from the saved bundle.
        AddMealActivity recreated = Robolectric.buildActivity(AddMealActivity.class, add.getIntent()).setup(saved).get();
        // The camera's result arrives with RESULT_OK but no data intent, so the photo's place must
        // come from the restored state.
        shadowOf(recreated).callOnActivityResult(ChoosePhoto.REQUEST_CHOOSE_PHOTO, Activity.RESULT_OK, null);
        // The recognition screen must be given the same URI string that the camera was told to
        // write to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString(),
                Screens.opened(CalorieMamaPhotoActivity.class).getStringExtra("CALORIE_MAMA_URI_STRING"));
    }

    /**
     * The camera offered from the meal's page is handed the photo's place as a content URI of the app's provider (a file
     * URI throws as the chooser starts on Android 7 and later), and the camera can write the photo there.
     */
    @Test
    public void theCameraIsHandedAContentUriItCanWrite() throws Exception {
        AddMealActivity add = FoodDiary.addMeal();
        Intent camera = camera(add);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The scheme must be content, not file.
        assertEquals("content", output.getScheme());
        // Opening an output stream through the resolver and writing a small PNG to it fails the
        // test if the provider won't let the URI be written.
        try (java.io.OutputStream out = add.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Take a photo, from the meal's page: the camera's intent that the chooser offers. */
    private static Intent camera(AddMealActivity add) throws Exception {
        // Camera and storage permissions are granted before the photo popup is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits for the add-meal screen's popup to appear before tapping Take a photo in it.
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_a_photo_button_layout).performClick();
        // The chooser's first initial intent is the camera intent that the tests inspect.
        return (Intent) shadowOf(add).getNextStartedActivityForResult().intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
    }

    /** A green meal's photo taken from the meal's page: the recognition screen lists its foods, Broccoli first. */
    private static CalorieMamaPhotoActivity recognised() throws Exception {
        AddMealActivity add = FoodDiary.addMeal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo is written to the app's cache dir, so the app can read it back through the
        // file URI.
        File photo = new File(add.getCacheDir(), "meal.png");
        Bitmap green = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // A single green fill, so every pixel is the same colour.
        green.eraseColor(Color.rgb(45, 138, 52));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_a_photo_button_layout).performClick();
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        // Take a photo starts a chooser rather than the camera directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is answered with the photo's file URI as data, as a gallery pick would be.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        CalorieMamaPhotoActivity recognised = Screens.next(CalorieMamaPhotoActivity.class);
        TabLayout groups = recognised.findViewById(R.id.caloriemama_food_group_tabLayout);
        // The food groups come from the stub's recognition answer, so the test waits until tabs
        // exist.
        AppStart.waitFor(() -> groups.getTabCount() > 0);
        // The first group tab, read from its custom view, must be Vegetables.
        assertEquals("Vegetables", ((TextView) groups.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        Screens.idle(200);
        RecyclerView foods = recognised.findViewById(R.id.calorimama_food_recyclerview);
        // After the list settles, Broccoli must be the first food listed.
        assertEquals("Broccoli", ((TextView) Screens.row(foods, 0).findViewById(R.id.food_name_text_view)).getText().toString());
        return recognised;
    }

    /**
     * Turns SignedIn.server's checked exception into an AssertionError, so the call can be made
     * inside waitFor's lambda.
     */
    private static JsonObject server(String path, String body) {
        try {
            return SignedIn.server(path, body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
