/*
 * Shows one restaurant's food menu: a header with its name, address, carb range and contact
 * options sits above a scrolling list of menu items. On create it builds a
 * RestaurantMenuListController for the restaurant the finder controller has selected, registers it
 * with the application, wires the views, and only then calls OnViewLoaded. From then on clicks are
 * forwarded to the controller. The controller drives the screen back through the
 * IRestaurantMenuListView methods here: they set header text, toggle messages and options, and
 * start the map, dialer, browser, carb filter, serving selection and error-dialog activities. Menu
 * data arrives through SetMenuItemList and reaches the adapter only on RefreshMenuList or
 * HideMenuList.
 */
package com.selritra.platform.android.ui.restaurantfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RestaurantFinderController;
import com.selritra.mobile.diabetes.controllers.RestaurantMenuListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.NutritionxFoodMenuRequestDTO;
import com.selritra.mobile.diabetes.views.IRestaurantMenuListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.FoodServingSelectionActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class RestaurantFoodMenuActivity extends DsmActivity implements IRestaurantMenuListView
{
    /**
     * Created in onCreate for the selected restaurant and shared with the list adapter; every
     * click and lifecycle handler below forwards to it, and OnDestroy clears it.
     */
    private RestaurantMenuListController menuListController;

    /**
     * This variable denotes google server error dialog request code.
     * */
    private final int googleErrorRequestCode = 1;

    /**
     * This variable denotes nutritionix server error dialog request code.
     * */
    private final int nutritionixErrorRequestCode = 2;

    private RestaurantFoodMenuItemAdapter menuAdapter;

    /**
     * Menu item names and their subtitles, held between SetMenuItemList and RefreshMenuList; the
     * adapter reads both at the same index, so they pair up by position.
     */
    private IStringList  menuNames;

    private IStringList menuSubtitles;

    private LayoutInflater layoutInflater;

    private NavigationBar navigationBar;

    private ListView menuListView;

    private RelativeLayout headerView;

    private TextView directionsView;

    private TextView callOptionView;

    private TextView websiteOptionView;

    private RelativeLayout carbRangeLayout;

    private TextView carbRangeText;

    private RelativeLayout carbFilterLayout;

    private TextView noMenuCarbRangeMessage;

    private RelativeLayout noMenuListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the base activity reports the SQL environment lost, the screen closes before any
        // controller or view is created, so none of the fields here are set.
        if(mIsSqlEnvironmentLost) {
            finish();
            return;
        } else {
            // Create base menu list controller.
            createMenuListController();

            // Runs after createMenuListController because the adapter is built with the controller
            // and the last step of initViews calls into it.
            initViews();

        }
    }

    /**
     * Looks up the finder controller registered under "RestaurantFinderController" and builds the
     * menu controller from its selected restaurant. It registers the result under
     * "RestaurantMenuListController", the same key that NavigateToRestaurantFinderView removes.
     */
    private void createMenuListController() {
        // Get Restaurant controller from application.
        RestaurantFinderController controller = (RestaurantFinderController
                                                  )mDsmApplication.getController("RestaurantFinderController");
        // Create menu list controller.
        menuListController = new RestaurantMenuListController(this, controller.GetSelectedRestaurant());
        // Register it in application
        mDsmApplication.registerController("RestaurantMenuListController", menuListController);
    }

    private void initViews() {
        setContentView(R.layout.activity_restaurant_food_menu);

        navigationBar = (NavigationBar)findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener((v)->onBackClick(v));
        // The bar title is left blank as a single space; the restaurant name is shown in the list
        // header through SetRestaurantName instead.
        navigationBar.setTitle(" ");

        menuListView = (ListView) findViewById(R.id.find_restaurant_listView_for_menu);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be handed to the ListView as a header row; the carb
        // range, carb filter and no-menu views are looked up inside it rather than in the activity
        // layout.
        headerView = (RelativeLayout)layoutInflater.inflate(R.layout.restaurant_helper_listview_header_view_v24,null);
        menuAdapter = new RestaurantFoodMenuItemAdapter(this,menuListController);

        // The header is added before setAdapter, which older platform versions require. It takes
        // ListView position 0, while the adapter's own positions still start at 0 for the first
        // menu item.
        menuListView.addHeaderView(headerView);

        menuListView.setAdapter(menuAdapter);

        menuListView.setHeaderDividersEnabled(false);
        menuListView.setFooterDividersEnabled(false);

        directionsView = (TextView) findViewById(R.id.restaurant_helper_textView_for_directions);
        directionsView.setOnClickListener((v)->onDirectionsClick(v));

        callOptionView = (TextView) findViewById(R.id.restaurant_helper_textView_for_contactNumber);
        callOptionView.setOnClickListener((v)->onCallClick(v));

        websiteOptionView = (TextView)findViewById(R.id.restaurant_helper_textView_for_website);
        websiteOptionView.setOnClickListener((v)->onWebsiteClick(v));

        carbRangeLayout = (RelativeLayout)headerView.findViewById(R.id.restaurant_helper_layout_for_carbRange);
        carbRangeLayout.setOnClickListener((v)->onCarbRangeClick(v));

        noMenuCarbRangeMessage = (TextView)findViewById(R.id.restaurant_helper_textView_for_nomenu_for_carb_range_Message);

        noMenuListLayout = (RelativeLayout)headerView.findViewById(R.id.restaurant_helper_relativeLayout_for_noMenuList);
        carbFilterLayout = (RelativeLayout)headerView.findViewById(R.id.restaurant_helper_relativeLayout_for_carbFilter);

        // Called only after every view field above is assigned, so any view callbacks the
        // controller makes in response find them set.
        menuListController.OnViewLoaded();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Directions is made unclickable after one tap so repeated taps cannot fire the request again;
     * onResume makes it clickable once the user comes back.
     */
    private void onDirectionsClick(View v) {
        menuListController.OnGetDirectionsClick();
        directionsView.setClickable(false);
    }

    private void onCallClick(View v) {
        menuListController.OnCallOptionClick();
    }

    private void onWebsiteClick(View v) {
        menuListController.OnRestaurantUrlClick();
    }

    private void onCarbRangeClick(View v) {
        menuListController.OnChangeRangeButtonClick();
    }

    @Override
    public Presenter GetPresenter()
    {
        return menuListController;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void ShowLoadingView(String message)
    {
        createProgressDialog(message);

    }

    @Override
    public void ShowGoogleServerErrorDialog(IDialogAttributes attributes)
    {
        // The cast requires the concrete DialogAttributes, which goes into the intent extras for
        // PopUpDialog. The request code lets onActivityResult tell this dialog apart from the
        // Nutritionix one.
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;

        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);
        startActivityForResult(intent,googleErrorRequestCode);
    }

    @Override
    public void ShowNutritionixServerErrorDialog(IDialogAttributes attributes)
    {
        // Same as the Google dialog except for the request code, which routes the result to the
        // retry/cancel branch below.
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;

        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);
        startActivityForResult(intent,nutritionixErrorRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Marks this activity as current with the application again once the popup has closed.
        mDsmApplication.setCurrentActivity(this);

        // The request codes are final fields with constant values, which is what allows them as
        // case labels.
        switch(requestCode) {
            case nutritionixErrorRequestCode:
                // Only RESULT_OK counts as retry; any other result, including the popup being
                // closed with back (RESULT_CANCELED), is treated as cancel.
                if( resultCode == Activity.RESULT_OK) {

                    //Notify that retry button is presses.
                    menuListController.OnNutritionixServerErrorDialogRetryButtonClick();

                }else {

                    //Notify that cancel button is pressed.
                    menuListController.OnNutritionixServerErrorDialogCancelButtonClick();
                }

                break;

            // The Google dialog has a single outcome, so its result code is not read.
            case googleErrorRequestCode:
                //Notify that Ok button is pressed.
                menuListController.OnGoogleServerErrorDialogOkButtonClick();

                break;
        }
    }

    @Override
    public void DismissLoadingView()
    {
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() // BACK BUTTON
    {
        // The base back handling runs before the controller is told.
        super.onBackPressed();
        menuListController.OnBackButtonClick();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores the directions option that onDirectionsClick disabled, then lets the controller
        // refresh the screen; this also runs when returning from any activity started here.
        directionsView.setClickable(true);
        menuListController.OnUpdate();


    }

    @Override
    public void SetCarbsRange(String range)
    {
        // The range text view is looked up in the header on each call and kept in carbRangeText.
        carbRangeText = (TextView) headerView.findViewById(R.id.restaurant_helper_textView_for_carbRange);
        carbRangeText.setText(range);
    }

    @Override
    public void HideMenuList()
    {
        // Clearing only the names is enough to empty the list, because the adapter counts rows
        // from the names list; the subtitles are kept.
        menuNames = null;
        menuAdapter.updateDataSet(menuNames,menuSubtitles);
    }

    @Override
    public void RefreshHeaderView()
    {

    }

    @Override
    public void ShowMenuList()
    {

    }

    @Override
    public void LaunchMapNavigationView(String originLat, String originLong, String destinationLat, String destinationLong)
    {
        // Builds a maps query with saddr as origin and daddr as destination, each written as
        // latitude,longitude. For an origin of 12.97, 77.59 the query holds saddr=12.97,77.59. The
        // values are concatenated without encoding.
        startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="+originLat+","+originLong+"&daddr="+destinationLat+","+destinationLong+"")
                )
        );
    }

    @Override
    public void NavigateToRestaurantFinderView()
    {
        // Unregisters the controller under the key used in createMenuListController before the
        // activity closes.
        mDsmApplication.removeController("RestaurantMenuListController");
        finish();
    }

    @Override
    public void ShowInfoMessage()
    {
        // The no-menu message takes the place of the carb filter row; HideInfoMessage does not
        // show the filter row again, ShowMenuHeader does.
        carbFilterLayout.setVisibility(View.GONE);
        noMenuListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowMenuNotAvailableForCarbRangeMessage()
    {
        noMenuCarbRangeMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideInfoMessage()
    {
        noMenuListLayout.setVisibility(View.GONE);
        noMenuCarbRangeMessage.setVisibility(View.GONE);
    }

    @Override
    public void ShowMenuHeader()
    {
        carbFilterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void RefreshMenuList()
    {
        // Pushes whatever SetMenuItemList last stored into the adapter; lists stored since the
        // last push are not shown until this runs.
        menuAdapter.updateDataSet(menuNames,menuSubtitles);
    }

    @Override
    public void LaunchBrowserView(String restaurantUrl)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK starts the browser in a task of its own rather than on top of
        // this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(restaurantUrl));
        startActivity(intent);
    }

    @Override
    public void MakePhoneCall(String contactPhone)
    {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:"+contactPhone));
        startActivity(intent);
    }

    @Override
    public void NavigateToCarbsFilterView()
    {
        startActivity(new Intent(this,CarbFilterActivity.class));
    }

    @Override
    public void NavigateToFoodServingSelectionView(ElogFoodItemDTO elogFoodItemDTO)
    {
        Intent intent = new Intent(this, FoodServingSelectionActivity.class);
        // The DTO travels as the "food_dto" extra, so it must be a type an intent can carry,
        // Serializable or Parcelable.
        intent.putExtra("food_dto", elogFoodItemDTO);
        startActivity(intent);
    }

    @Override
    public String GetJsonData(NutritionxFoodMenuRequestDTO dto)
    {
        return JSONHelper.GetJSONString(dto);
    }

    @Override
    public void SetRestaurantName(String restaurantName)
    {
        TextView restaurantNameTextView = (TextView)headerView.findViewById(R.id.restaurant_helper_textView_for_restaurant_name);
        restaurantNameTextView.setText(restaurantName);
        // The name view is made visible at the same time its text is set.
        restaurantNameTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetAddress(String address)
    {
        TextView addressView = (TextView)headerView.findViewById(R.id.restaurant_helper_textView_for_restaurant_address);
        addressView.setText(address);
    }

    @Override
    public void EnableCallOption()
    {
        callOptionView.setEnabled(true);
    }

    @Override
    public void DisableCallOption()
    {
        callOptionView.setEnabled(false);
        // Disabling also swaps the top drawable to the disabled call icon and greys the text;
        // EnableCallOption changes only the enabled state.
        callOptionView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.restaurant_helper_call_icon_disable_v30, 0, 0);
        callOptionView.setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));

    }

    @Override
    public void EnableWebsiteOption()
    {
        websiteOptionView.setEnabled(true);
    }

    @Override
    public void DisableWebsiteOption()
    {
        // Same treatment as DisableCallOption, using the disabled website icon.
        websiteOptionView.setEnabled(false);
        websiteOptionView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.restaurant_helper_website_icon_disable_v30, 0, 0);
        websiteOptionView.setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));
    }

    @Override
    public void SetMenuItemList(IStringList nameList, IStringList sublabelList)
    {
        // Only stores the lists; RefreshMenuList passes them to the adapter.
        menuNames = nameList;
        menuSubtitles = sublabelList;
    }

    @Override
    public String GetHostName(String restaurantUrl)
    {

        // Returns just the host part of the URL, without scheme, port or path. A string that does
        // not parse as a URL leaves hostName null, and null is returned.
        String hostName = null;

        try {
            URL url = new URL(restaurantUrl);
             hostName = url.getHost();
        } catch (MalformedURLException e){

        }



        return hostName;
    }

    @Override
    public void OnDestroy()
    {
        // Hands the list view to ViewUtils.UnbindReferences and drops the references held here;
        // the click handlers and view methods above dereference these fields, so they are not
        // expected to run after this.
        ViewUtils.UnbindReferences(menuListView);
        menuListController = null;
        menuNames = null;
        menuSubtitles = null;
        menuListView = null;
        noMenuCarbRangeMessage = null;
        menuAdapter = null;
    }
}
