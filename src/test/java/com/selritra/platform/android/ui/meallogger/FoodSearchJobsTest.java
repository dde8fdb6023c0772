package com.selritra.platform.android.ui.meallogger;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DynamicUrlDTO;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodSearchResultFoodDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Food search after a sign-in: the food service's token, then searches and a food's servings
 * through the app's requests to the food service its setting names, read by the app's parser.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodSearchJobsTest {

    static final int TOKEN = 357, FOOD_RESPONSE = 149;

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void searchFindsFoodsWithServingsAndAMissFindsNone() throws Exception {
        MedsApp.signIn("eater", "Secret#123");
        Map<Integer, IWDObject> posted = MedsApp.listen(TOKEN, FOOD_RESPONSE);
        MedsApp.queuer().FireUpdateFatsecretAccessTokenRequest();
        AppStart.waitFor(() -> posted.containsKey(TOKEN));

        IWDObjectList rice = JSONHandler.getFoodList(ask(posted, "method=foods.search&search_expression=rice&max_results=20&format=json"));
        assertEquals(2, rice.Count());
        FoodSearchResultFoodDTO white = (FoodSearchResultFoodDTO) rice.GetItem(0);
        assertEquals("White Rice", white.food_name);

        FatSecretServingModel servings = JSONHandler.getElogFoodItemDTO(ask(posted, "method=food.get.v2&food_id=" + white.food_id + "&format=json"));
        ElogFoodItemDTO cup = (ElogFoodItemDTO) servings.elogFoodItemList.GetItem(0);
        assertEquals("cup, cooked", cup.ServingType);
        assertEquals(44.5, cup.Carbs, 0.001);
        assertEquals(205, cup.Calories, 0.001);

        assertEquals(0, JSONHandler.getFoodList(ask(posted, "method=foods.search&search_expression=xyzzy&format=json")).Count());
    }

    /** One request to the food service, as the food search screen fires it; its answer. */
    private static String ask(Map<Integer, IWDObject> posted, String query) throws InterruptedException {
        posted.remove(FOOD_RESPONSE);
        DynamicUrlDTO request = new DynamicUrlDTO();
        request.RequestId = "2";
        request.DynamicUrl = NetRequestTypes.FATSECRET_API_URL + "?" + query;
        MedsApp.queuer().FireReadFoodItemSearchRequest(request);
        AppStart.waitFor(() -> posted.containsKey(FOOD_RESPONSE));
        return ((IStringList) posted.get(FOOD_RESPONSE)).GetItem(1);
    }
}
