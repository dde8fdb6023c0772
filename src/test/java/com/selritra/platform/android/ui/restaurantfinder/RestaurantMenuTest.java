/*
 * Drives the restaurant helper under Robolectric: after signing in, each screen test opens the
 * finder from home and gets the map WebView's registered JavaScript interface. It then calls that
 * interface's callbacks as the page's script would, so the order of calls sets what the app sees.
 * Nearby places go into the restaurant list, a tapped row opens the menu screen, and place details
 * then fill that screen. Later screens are read from the Intents the app started, and results are
 * fed back in, because the host does not run the activities those Intents name. The last test only
 * parses a brand list.
 */
package com.selritra.platform.android.ui.restaurantfinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.jsonparsing.WDObjectTypeFinder;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixRestaurantDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionixRestaurantListDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.meallogger.FoodServingSelectionActivity;
import com.selritra.platform.android.ui.stripSubscription.NumberOfFoodServingsPicker;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuTest {

    @After
    public void stopServer() {
        // @After runs even when a test fails, so the stub server is stopped after every test in
        // this class.
        StubServer.stop();
    }

    /**
     * The map page's places (its script, which the host can't run, is played by the test through the page's
     * interface) are matched with the menu service's restaurants; the chosen one's menu, within the carb
     * range, comes from the menu service with each item's carbs and calories, and an item of it is logged as a meal.
     */
    @Test
    public void chosenRestaurantsMenuItemGoesToTheMeal() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.HOME_TASK_RESTAURANT_HELPER_TITLE)).performClick();
        RestaurantFinderActivity finder = Screens.next(RestaurantFinderActivity.class);
        WebView map = finder.findViewById(R.id.find_restaurant_webView_for_map);
        // The map page is loaded from the app's assets, not from the network.
        assertEquals("file:///android_asset/restaurantFinder/index.html", shadowOf(map).getLastLoadedUrl());
        // The object the finder registered under "javascriptInterface" is cast to MapCallback so
        // the test can make the calls the page's script would make.
        RestaurantFinderActivity.MapCallback page = (RestaurantFinderActivity.MapCallback) shadowOf(map).getJavascriptInterface("javascriptInterface");
        // Each argument holds one colon-separated value per place, in the same order, so these
        // strings describe two places: Corner Cafe first and Burger Barn second.
        page.onNearbySearchSuccess("Corner Cafe:Burger Barn", "120:450", "40.1:40.2", "-75.1:-75.2", "0");
        RecyclerView restaurants = finder.findViewById(R.id.find_restaurant_listView_for_restaurantList);
        // The matching with the menu service's restaurants finishes later, so the test waits until
        // both places are in the list.
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() == 2);
        Screens.row(restaurants, "Burger Barn").performClick();
        // Robolectric does not start the menu screen on its own. It is built from the Intent the
        // tap started, and setup() creates, starts and resumes it. The controller is kept so the
        // screen can be paused and resumed later.
        ActivityController<RestaurantFoodMenuActivity> menuScreen = Robolectric.buildActivity(RestaurantFoodMenuActivity.class,
                Screens.opened(RestaurantFoodMenuActivity.class)).setup();
        RestaurantFoodMenuActivity menu = menuScreen.get();
        // The place details come back only after the menu screen exists: an address, a phone
        // number and an empty third value.
        page.onPlaceDetailsSuccess("1 Main St", "555-0100", "");
        ListView items = menu.findViewById(R.id.find_restaurant_listView_for_menu);
        // Three rows means the header plus two menu items.
        AppStart.waitFor(() -> items.getAdapter().getCount() == 3);
        // Index 1 is the first item after the header, and a null convertView makes the adapter
        // build a new row.
        View item = items.getAdapter().getView(1, null, items);
        String nutrients = ((TextView) item.findViewById(R.id.restaurant_helper_detailed_view_menu_list_item_textview_for_sublabel)).getText().toString();
        // startsWith allows for more text after the calories, and the message shows the whole text
        // if the check fails.
        assertTrue(nutrients, nutrients.startsWith("Carbs 46, Calories 420"));
        item.performClick();
        FoodServingSelectionActivity serving = Screens.next(FoodServingSelectionActivity.class);
        serving.findViewById(R.id.number_of_servings_value).performClick();
        // The number picker never runs here, so the test hands back the result it would send: one
        // whole serving.
        shadowOf(serving).receiveResult(Screens.opened(NumberOfFoodServingsPicker.class), Activity.RESULT_OK,
                new Intent().putExtra("INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER", 1));
        // One serving of a 46 g item gives a total of 46 g.
        assertEquals("46 g", ((TextView) serving.findViewById(R.id.carb_total)).getText().toString());
        serving.findViewById(R.id.right_button).performClick();
        // Saving finishes later than the tap, so the test waits for the screen to finish and for
        // the food item DAO to return records.
        Screens.until(() -> serving.isFinishing() && DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogFoodItemDAO().GetAllRecords() != null);
        assertTrue(serving.isFinishing());
        // This assumes the logged item is the DAO's first record.
        ElogFoodItemDTO logged = (ElogFoodItemDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogFoodItemDAO().GetAllRecords().GetItem(0);
        assertEquals("Grilled Chicken Sandwich", logged.FoodName);

        // the carb range, set to 5-20 g on its own screen, leaves the side salad (the list's first row is its header)
        menu.findViewById(R.id.restaurant_helper_layout_for_carbRange).performClick();
        CarbFilterActivity range = Screens.next(CarbFilterActivity.class);
        ((EditText) range.findViewById(R.id.find_restaurant_relativeLayout_for_minCarb).findViewById(R.id.carb_filter_edittext_for_iteminput)).setText("5");
        ((EditText) range.findViewById(R.id.find_restaurant_relativeLayout_for_maxCarb).findViewById(R.id.carb_filter_edittext_for_iteminput)).setText("20");
        ((NavigationBar) range.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Tapping the header's right button finishes the range screen.
        assertTrue(range.isFinishing());
        // Pausing and resuming the menu screen is what makes it read the new range and reload its
        // list.
        menuScreen.pause().resume();
        // Two rows means the header plus the Side Salad; the sandwich's 46 g is outside 5 to 20 g.
        AppStart.waitFor(() -> items.getAdapter().getCount() == 2);
        assertEquals("Side Salad", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.restaurant_helper_detailed_view_menu_list_item_textview_for_itemname)).getText().toString());
    }

    /** A catalog response that comes between the tap on the list's last restaurant and its place details leaves that restaurant the chosen one. */
    @Test
    public void placeDetailsAfterCatalogResponseGoToTappedRestaurant() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.HOME_TASK_RESTAURANT_HELPER_TITLE)).performClick();
        RestaurantFinderActivity finder = Screens.next(RestaurantFinderActivity.class);
        RestaurantFinderActivity.MapCallback page = (RestaurantFinderActivity.MapCallback) shadowOf(
                (WebView) finder.findViewById(R.id.find_restaurant_webView_for_map)).getJavascriptInterface("javascriptInterface");
        page.onNearbySearchSuccess("Corner Cafe:Burger Barn", "120:450", "40.1:40.2", "-75.1:-75.2", "0");
        RecyclerView restaurants = finder.findViewById(R.id.find_restaurant_listView_for_restaurantList);
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() == 2);
        Screens.row(restaurants, "Burger Barn").performClick();
        RestaurantFoodMenuActivity menu = Robolectric.buildActivity(RestaurantFoodMenuActivity.class,
                Screens.opened(RestaurantFoodMenuActivity.class)).setup().get();
        // The catalog response is posted under id 90 as a one-brand list, as if it had just
        // arrived from the server.
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter().PostNotification(90, JSONHelper.GetDTO(
                "[{\"id\": \"b7\", \"name\": \"Midway Diner\"}]".getBytes(), NutritionixRestaurantListDTO.class.getName()));
        // Idling the main looper runs whatever the notification queued before the place details
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        page.onPlaceDetailsSuccess("1 Main St", "555-0100", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The address on the menu screen shows that the details went to Burger Barn, the tapped
        // restaurant.
        assertEquals("1 Main St", ((TextView) menu.findViewById(R.id.restaurant_helper_textView_for_restaurant_address)).getText().toString());
    }

    /**
     * Restaurants with a menu only, one kept from the first places, then a zip code's search: of its places, Taco Town
     * (first) and Burger Barn have a menu, and Taco Town tapped asks the map page for its own place (0), not the next.
     */
    @Test
    public void zipCodeSearchWithMenuOnlyAsksForTheTappedPlace() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.HOME_TASK_RESTAURANT_HELPER_TITLE)).performClick();
        RestaurantFinderActivity finder = Screens.next(RestaurantFinderActivity.class);
        WebView map = finder.findViewById(R.id.find_restaurant_webView_for_map);
        RestaurantFinderActivity.MapCallback page = (RestaurantFinderActivity.MapCallback) shadowOf(map).getJavascriptInterface("javascriptInterface");
        // The menu-only filter is switched on before any places arrive.
        finder.findViewById(R.id.restaurant_finder_button_only_with_menu).performClick();
        page.onNearbySearchSuccess("Corner Cafe:Burger Barn", "120:450", "40.1:40.2", "-75.1:-75.2", "0");
        RecyclerView restaurants = finder.findViewById(R.id.find_restaurant_listView_for_restaurantList);
        // Only one of the two first places is kept, because only one has a menu.
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() == 1);
        ((NavigationBar) finder.findViewById(R.id.global_app_header)).mSecondRightButtonImage.performClick();
        // The header's second right button opened the zip code dialog, which is the latest dialog.
        Dialog zipCode = ShadowDialog.getLatestDialog();
        ((EditText) zipCode.findViewById(R.id.restaurant_finder_zipcode_editText)).setText("19103");
        zipCode.findViewById(R.id.restaurant_finder_zipcode_btnDone).performClick();
        // The zip code's position comes back as a latitude and a longitude, and a nearby search
        // there follows.
        page.onGeocodeAddressSuccess("39.95", "-75.16");
        page.onNearbySearchSuccess("Taco Town:Corner Cafe:Burger Barn", "200:300:400", "39.9:39.8:39.7", "-75.3:-75.4:-75.5", "0");
        // The finder asks the page to filter its places by calling loadUrl with a javascript: URL,
        // so the test waits for that URL.
        AppStart.waitFor(() -> shadowOf(map).getLastLoadedUrl().startsWith("javascript:filterRestaurantsOnlyWithMenu"));
        Screens.row(restaurants, "Taco Town").performClick();
        // Taco Town is place 0 in the second search, and the tap must ask for that index.
        assertEquals("javascript:getPlaceDetails(0);", shadowOf(map).getLastLoadedUrl());
    }

    /** The brand file's "id" key becomes restaurant_id; a brand whose name holds the letters "id" keeps its name, which the places are matched on. */
    @Test
    public void brandNameHoldingIdIsKept() throws Exception {
        // This runs before GetDTO because this test never signs in or opens a screen.
        WDObjectTypeFinder.loadMapperJson(RuntimeEnvironment.getApplication());
        NutritionixRestaurantListDTO brands = (NutritionixRestaurantListDTO) JSONHelper.GetDTO(
                "[{\"id\": \"b7\", \"name\": \"Midway Diner\"}]".getBytes(), NutritionixRestaurantListDTO.class.getName());
        NutritionixRestaurantDTO brand = (NutritionixRestaurantDTO) brands.restaurants.GetItem(0);
        // The brand's "id" key becomes restaurant_id.
        assertEquals("b7", brand.restaurant_id);
        // The name keeps its letters "id" (in "Midway"), so the places can still be matched on it.
        assertEquals("Midway Diner", brand.name);
    }
}
