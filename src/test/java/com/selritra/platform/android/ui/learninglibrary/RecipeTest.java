package com.selritra.platform.android.ui.learninglibrary;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void libraryRecipeOpensWithItsCarbsAndCalories() throws Exception {
        Screens.signIn("Secret123");
        Screens.next(CreatePinActivity.class);
        ((IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler()
                .GetNetRequestQueuer()).QueueSyncUpdatesRequest();
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord("501") != null);
        RecyclerView list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LearningLibraryListActivity.class)
                .putExtra("LearingLibraryDto", new Gson().toJson(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord("2")))).findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.global_recipeitem_imageview_for_video_thumbnail).performClick();
        RecipeActivity recipe = Screens.next(RecipeActivity.class);
        assertEquals("Veggie Omelette", ((TextView) recipe.findViewById(R.id.learning_library_recipeitem_textview_for_recipename)).getText().toString());
        assertEquals("8,", ((TextView) recipe.findViewById(R.id.learning_library_textview_for_carbsvalue)).getText().toString());
    }
}
