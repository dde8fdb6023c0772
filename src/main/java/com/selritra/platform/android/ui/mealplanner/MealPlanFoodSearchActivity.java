/*
 * Runs the meal-plan food picker: a three-page pager of recent meals, text search and barcode
 * scan, with a header titled from the meal type passed in the launching intent. onCreate reads the
 * meal type id and entry time, builds a MealPlanFoodSearchController on the current entry of the
 * registered MealPlanEntryController and registers it with the application, then builds the header
 * and tabs and tells the controller the view has loaded. From then on the controller drives the
 * screen through the IMealPlanFoodSearchView callbacks: toggling Done, filling the recent list,
 * opening dialogs, signing and URL-encoding strings, parsing serving JSON and finishing. The
 * controller field is set in onCreate and nulled in OnDestroy, so every method that forwards to it
 * depends on running between those two.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.controllers.MealPlanFoodSearchController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IMealPlanFoodSearchView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.FoodSearchFragment;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.ui.meallogger.RecentMealFragment;
import com.selritra.platform.android.ui.meallogger.ScanMealActivity;
import com.selritra.platform.android.ui.meallogger.ViewPagerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

public class MealPlanFoodSearchActivity extends DsmActivity implements IMealPlanFoodSearchView
{
    /**
     * Intent extra key for the meal type id; read in onCreate with default 0 and forwarded
     * unchanged to ScanMealActivity.
     */
    public static final String ACTIVITY_TYPE_ID = "activityTypeId";

    /**
     * Intent extra key for the entry time as a long; read with default 0 and forwarded to
     * ScanMealActivity.
     */
    public static final String ENTRY_DATE_TIME = "entryDateTime";

    /**
     * Request code for the duplicate-item dialog; onActivityResult finishes this screen whenever a
     * result with this request code returns, whatever its result code.
     */
    public static final int RESULT_CODE_DUPLICATE = 5;

    private MealPlanFoodSearchController searchController;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private IMobilePlatformFactory platformFactory;
    private IResourceProvider resourceProvider;
    private NavigationBar navigationBar;
    private int activityTypeId;
    private long entryDateTime;
    /**
     * Kept apart from the adapter so that choosing the scan tab can call openScanner on the same
     * instance that was added as the third page.
     */
    private BarCodeScanMealFragment barCodeScanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_plan_food_search);
        Intent intent = getIntent();
        // An intent without this extra gives 0, which the header shows as snacks.
        activityTypeId = intent.getIntExtra(ACTIVITY_TYPE_ID, 0);
        entryDateTime = intent.getLongExtra(ENTRY_DATE_TIME, 0);
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        resourceProvider = platformFactory.GetResourceProvider();
        // Must run before setupHeader, which calls searchController.OnViewLoaded and installs
        // listeners that use the controller.
        initController();
        setupHeader();
    }

    private void setupHeader()
    {
        // region header
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.setTitle(resourceProvider.GetString("Food_search"));
        navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
        navigationBar.mRightButton.setText(R.string.global_label_DONE);
        // Done starts hidden; the controller shows or hides it later through ShowDoneButton and
        // HideDoneButton.
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
        navigationBar.mRightButton.setOnClickListener(this::onDoneClicked);
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The back arrow goes through onBackPressed so the controller is told as well, the same as
        // a hardware back press.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
           public void onClick(View v)
           {
               onBackPressed();
           }
        });
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.VISIBLE);
        // activity type ids: 1 breakfast, 3 lunch, 5 dinner, anything else snacks
        if (activityTypeId == 1)
        {
            navigationBar.mGnbTitle.setText(R.string.BREAKFAST);
        }
        else if (activityTypeId == 3)
        {
            navigationBar.mGnbTitle.setText(R.string.LUNCH);
        }
        else if (activityTypeId == 5)
        {
            navigationBar.mGnbTitle.setText(R.string.DINNER);
        }
        else
        {
            navigationBar.mGnbTitle.setText(R.string.SNACKS_ONLY);
        }
        // endregion header
        tabLayout = findViewById(R.id.meal_planner_tab_layout);
        viewPager = findViewById(R.id.meal_planner_viewpager);
        // Pages must exist before setupTabs, because tabs are created from the adapter's pages and
        // setupTabs reads their views by index.
        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        // The first color is for unselected tab text, the second for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.food_search_layout_text_inactive_color), ContextCompat.getColor(this, R.color.global_text_with_image_color));
        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The base listener switches the pager page; the override adds icon and keyboard updates
        // on selection.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager)
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                super.onTabSelected(tab);
                int pos = tab.getPosition();
                // Tab positions become 1-based here because updateTabIcons and updateKeyboardFocus
                // use 1 to 3; the search tab at index 1 becomes 2.
                pos = pos + 1;
                updateTabIcons(pos);
                scheduleKeyboardFocus(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                super.onTabUnselected(tab);
            }
        });
        searchController.OnViewLoaded();
        // Selecting index 1 runs onTabSelected with position 2 unless that tab is already
        // selected, so the search icon is highlighted and the keyboard is raised after the delay.
        TabLayout.Tab searchTab = tabLayout.getTabAt(1);
        searchTab.select();

    }

    private void onDoneClicked(View v)
    {
        searchController.OnDoneButtonClick();
    }

    private void scheduleKeyboardFocus(int tabPos)
    {
        // The Handler binds to the calling thread's looper; the tab callback runs on the main
        // thread, so the focus change runs there 50 ms later instead of inside the callback.
        Handler handler = new Handler();
        handler.postDelayed(() -> updateKeyboardFocus(tabPos), 50);
    }

    private void updateKeyboardFocus(int tabPos)
    {
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
        // Index 1 is the FoodSearchFragment only because setupViewPager adds pages in the order
        // recent, search, scan.
        FoodSearchFragment tab2 = (FoodSearchFragment) adapter.getItem(1);

        // Position 2 (search) shows the keyboard and focuses the search bar; any other position
        // hides the keyboard and clears that focus.
        if (tabPos == 2)
        {
            ViewUtils.showVirturalKeyboard(this);
            tab2.mFoodSearchBar.requestFocus();
        }
        else
        {
            ViewUtils.hideVirturalKeyboard(tab2.mFoodSearchBar);
            tab2.mFoodSearchBar.clearFocus();
        }
    }

    private void updateTabIcons(int pos)
    {
        // pos is 1-based; each case leaves exactly one icon in its selected form, and values
        // outside 1 to 3 change nothing.
        switch (pos)
        {
            case 1:
                tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon_selected);
                tabLayout.getTabAt(1).setIcon(R.drawable.search_icon);
                tabLayout.getTabAt(2).setIcon(R.drawable.icon_food_diary_scan_unselected);
                break;
            case 2:
                tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon);
                tabLayout.getTabAt(1).setIcon(R.drawable.search_icon_selected);
                tabLayout.getTabAt(2).setIcon(R.drawable.icon_food_diary_scan_unselected);
                break;
            case 3:
                tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon);
                tabLayout.getTabAt(1).setIcon(R.drawable.search_icon);
                tabLayout.getTabAt(2).setIcon(R.drawable.icon_food_diary_scan_selected);
                // Runs on every selection of the scan tab, so the scanner opens each time the user
                // returns to it.
                barCodeScanFragment.openScanner();
                break;
        }
    }

    private void setupViewPager()
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RecentMealFragment());
        adapter.addFragment(new FoodSearchFragment());
        barCodeScanFragment = new BarCodeScanMealFragment();
        adapter.addFragment(barCodeScanFragment);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupTabs()
    {
        // region tabs
        LinearLayout tabLayoutRoot = ((LinearLayout) tabLayout.getChildAt(0));
        // Walks the TabLayout's view tree: child 0 holds one view per tab, and child 1 of each tab
        // view is cast to its TextView, which ties this to that layout.
        LinearLayout tabLayoutRoot_1 = (LinearLayout) tabLayoutRoot.getChildAt(0);
        TextView tab1TextView = (TextView) tabLayoutRoot_1.getChildAt(1);
        LinearLayout tabLayoutRoot_2 = (LinearLayout) tabLayoutRoot.getChildAt(1);
        TextView tab2TextView = (TextView) (tabLayoutRoot_2.getChildAt(1));
        LinearLayout tabLayoutRoot_3 = (LinearLayout) tabLayoutRoot.getChildAt(2);
        TextView tab3TextView = (TextView) tabLayoutRoot_3.getChildAt(1);
        Typeface type = Typeface.createFromAsset(getAssets(), "Font/Museosans-Bold.otf");
        tab1TextView.setTypeface(type);
        tab2TextView.setTypeface(type);
        tab3TextView.setTypeface(type);
        tabLayout.getTabAt(0).setIcon(R.drawable.clock_icon);
        tabLayout.getTabAt(0).setText(getResources().getText(R.string.AddMealView_LBL_RECENT));
        // The search icon starts selected to match the tab that setupHeader selects at the end.
        tabLayout.getTabAt(1).setIcon(R.drawable.search_icon_selected);
        tabLayout.getTabAt(1).setText(getResources().getText(R.string.AddMealView_LBL_SEARCH));
        tabLayout.getTabAt(2).setIcon(R.drawable.icon_food_diary_scan_unselected);
        tabLayout.getTabAt(2).setText(getResources().getText(R.string.AddMealView_LBL_SCAN));
        // endregion tabs
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Lifecycle events are forwarded so the controller can pause and resume its own work.
        searchController.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        searchController.onPause();
    }

    private void initController()
    {
        // Expects a MealPlanEntryController to be registered already; its mCurrentMealPlanEntry is
        // the entry that chosen foods are added to.
        MealPlanEntryController mealPlanEntryController = (MealPlanEntryController) mDsmApplication.getController("MealPlanEntryController");
        searchController = new MealPlanFoodSearchController(this, mealPlanEntryController.mCurrentMealPlanEntry, activityTypeId, entryDateTime);
        // Registered under this name so other screens can look it up; OnDestroy removes it under
        // the same name.
        mDsmApplication.registerController("MealPlanFoodSearchController", searchController);
    }

    @Override
    public String EncodeUrlString(String url)
    {
        String encodedUrl = "";
        try
        {
            // Form encoding, so a space becomes '+'; Java always supports UTF-8, and if the call
            // ever failed the empty string would be returned.
            encodedUrl = URLEncoder.encode(url, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    @Override
    public String Sign(String key, String algorithm, String data)
    {
        // The key is turned into bytes with the platform default charset, and the same algorithm
        // name selects the Mac.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), algorithm);
        try
        {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            // Base64 flag 0 is DEFAULT, which ends the output with a newline; trim removes it
            // before the result is URL-encoded so '+', '/' and '=' survive in a query string.
            String signature = new String(Base64.encode(mac.doFinal(data.getBytes()), 0));
            signature = signature.trim();
            return EncodeUrlString(signature);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        // Reached only on an unknown algorithm or a rejected key.
        return "";
    }

    @Override
    public FatSecretServingModel getFatSecretServingModel(String response)
    {
        try
        {
            // Parses the serving response through JSONHandler; malformed JSON makes this return
            // null, so callers must handle null.
            FatSecretServingModel fatSecretServingModel = JSONHandler.getElogFoodItemDTO(response);
            return fatSecretServingModel;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void ShowInvalidServingSelectionDialog(IDialogAttributes attr)
    {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attr);
        // Uses request code 1, which onActivityResult does not act on, so closing this dialog
        // leaves the screen open.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowDoneButton()
    {
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideDoneButton()
    {
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void NavigateToPreviousView()
    {
        finish();
    }

    @Override
    public void NavigateToMealPlanner()
    {
        NavigateToPreviousView();
    }

    @Override
    public void NavigateToMealPlanner(ElogFoodItemDTO dto)
    {
        // The picked item goes to the controller first, then the screen closes.
        NotifyPresenter(dto);
        NavigateToPreviousView();
    }

    @Override
    public void ShowRecentViewAndHideOthers(IWDObjectList recents)
    {
        // The page is switched before getItem reads the current index, so the fragment fetched is
        // the RecentMealFragment at index 0.
        viewPager.setCurrentItem(0);
        tabLayout.setVisibility(View.VISIBLE);
        // Passing null removes any touch listener set on the pager.
        viewPager.setOnTouchListener(null);
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
        RecentMealFragment tab1 = (RecentMealFragment) adapter.getItem(viewPager.getCurrentItem());
        tab1.updateList(recents);
    }

    @Override
    public void showScanView()
    {

        startScanFlow();
    }


    private void startScanFlow()
    {
        // Camera and both storage permissions are asked together; the scan screen starts only when
        // all are granted.
        final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, getStringFromResource(getString(R.string.app_needs_camera_and_storage_permission)), new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                Intent intent = new Intent(getApplicationContext(), ScanMealActivity.class);
                intent.putExtra(ACTIVITY_TYPE_ID, activityTypeId);
                intent.putExtra(ENTRY_DATE_TIME, entryDateTime);
                // The scan screen gets the same meal type and entry time as this one; a denial
                // does nothing.
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied()
            {

            }
        });
    }


    @Override
    protected void onDestroy()
    {
        // Runs before super.onDestroy so the controller is unregistered and released while the
        // activity is still alive.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy()
    {
        mDsmApplication.removeController("MealPlanFoodSearchController");
        searchController = null;
    }

    public void NotifyPresenter(ElogFoodItemDTO dto)
    {
        // Hands the chosen food to the controller, which does the adding.
        searchController.OnAddFoodButtonClick(dto);
    }

    @Override
    public String GetClassName()
    {
        return null;
    }

    @Override
    public Presenter GetPresenter()
    {
        return null;
    }

    @Override
    public void onBackPressed()
    {
        // The superclass call finishes the activity first; the controller is told afterwards.
        super.onBackPressed();
        searchController.OnBackButtonPressed();
    }


    public void OnScanBarCodeButtonClick()
    {
        // Public hook that a scan button can call to let the controller start the scan flow.
        searchController.OnScanButtonPressed();
    }

    @Override
    public void ShowDuplicateItemMessage(IDialogAttributes dialogAttributes)
    {
        // The cast requires the controller to pass a DialogAttributes, because only that type is
        // put into the intent.
        DialogAttributes attr = (DialogAttributes) dialogAttributes;
        final Intent intent = new Intent(this, PopUpDialog.class);
        // Sends false for the inherited BOOL_EXTRA_DO_SQL_CHECK flag to the dialog.
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", attr);
        startActivityForResult(intent, RESULT_CODE_DUPLICATE);
    }

    @Override
    public void NavigateToSearchView()
    {
       // Selecting index 1 runs the tab listener, so icons and keyboard focus update as if the
       // user had tapped the search tab.
       TabLayout.Tab tab =  tabLayout.getTabAt(1);
       tab.select();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
       super.onActivityResult(requestCode, resultCode, data);
       // Only the duplicate-item dialog is acted on, and any result from it closes this screen;
       // other request codes are ignored.
       if (requestCode == RESULT_CODE_DUPLICATE)
       {
           NavigateToPreviousView();
       }
    }
}
