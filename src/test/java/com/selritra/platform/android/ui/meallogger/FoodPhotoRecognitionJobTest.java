package com.selritra.platform.android.ui.meallogger;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodGroupModel;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A meal photo recognised after a sign-in: the photo cropped as the meal screen crops it, sent by
 * the recognition task to the service the access details name, its food groups read by the app's
 * parser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodPhotoRecognitionJobTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aGreenPhotoIsRecognisedAsVegetables() throws Exception {
        MedsApp.signIn("photo", "Secret#123");
        AccessDetailsLookUpDTO access = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetAccessDetails();
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(45, 138, 52));
        Bitmap cropped = ImageUtil.cropCenterImage(photo, 544, 544);
        assertEquals(544, cropped.getWidth());

        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<FoodRecognitionException> failure = new AtomicReference<>();
        new FoodRecognitionTask((response, ex) -> {
            failure.set(ex);
            answer.set(response == null ? new JSONObject() : response);
        }).execute(new CaloriemamaImageModel(access.CaloriemamaToken, cropped));
        AppStart.waitFor(() -> answer.get() != null);
        assertNull(failure.get());
        IWDObjectList groups = JSONHandler.getFoodGroupModelList(answer.get());
        FoodGroupModel first = (FoodGroupModel) groups.GetItem(0);
        assertEquals("Vegetables", first.groupName);
    }
}
