/*
 * Runs photo-based food recognition. It reads an image URI from the launching intent, rotates and
 * center-crops the image, and sends it with the FoodDiaryController's static token to a background
 * FoodRecognitionTask. The parsed food groups go to a CalorieMamaPhotoRecognitionController, which
 * then drives the screen through the ICalorieMamaPhotoView callbacks: one tab and pager page per
 * food group, a photo-only mode with a title box, navigation to serving selection or meal details,
 * and popup dialogs. A broadcast receiver lets other screens close this one by action name.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CalorieMamaPhotoRecognitionController;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodGroupModel;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.ICalorieMamaPhotoView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CalorieMamaPhotoActivity extends DsmActivity implements ICalorieMamaPhotoView
{
    private Button savePhotoButton;
    private EditText mealTitleEditText;
    private ImageView imageView;
    private FoodDiaryController foodDiaryController;
    private Bitmap croppedBitmap;
    private Bitmap originalBitmap;
    public NavigationBar mNavigationBar;
    private CalorieMamaViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private JSONObject recognitionResult;
    private IWDObjectList foodGroupList;
    private TextView tabTitleView;
    private FloatingActionButton floatingActionButton;
    private CalorieMamaPhotoRecognitionController recognitionController;
    /**
     * Set when the photo-only button is tapped and cleared on the next back press. onBackPressed
     * uses it to restore the recognition layout instead of closing.
     */
    private boolean photoOnlyPending;
    /**
     * Created in onCreate only after the SQL check passes, and unregistered in OnDestroy.
     */
    private BroadcastReceiver finishReceiver;
    public static final String FINISH_CALORIE_MAMA_PHOTO_ACTION = "calorieMamaPhoto";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // The application reference is assigned from getApplication before initController uses it
        // to look up and register controllers.
        mDsmApplication = (DsmApplication) getApplication();
        initController();
        initViews();
        registerFinishReceiver();
    }

    private void initController()
    {
        // Fetches the food diary controller registered under this name and passes it into the new
        // recognition controller. The header title below also reads from it.
        foodDiaryController = (FoodDiaryController) mDsmApplication.getController("FoodDiaryController");
        recognitionController = new CalorieMamaPhotoRecognitionController(this, foodDiaryController);
        mDsmApplication.registerController(CalorieMamaPhotoRecognitionController.class.getSimpleName(), recognitionController);

    }

    private void initViews()
    {
        setContentView(R.layout.activity_calorie_mama_photo);

        mNavigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The header starts with the diary's selected activity type as its title. onBackPressed
        // restores the same title when leaving photo-only mode.
        mNavigationBar.setTitle(foodDiaryController.mSelectedActivityType);

        mNavigationBar.mLeftAction.setText(getResources().getString(R.string.LBL_CANCEL));
        // Cancel and the right button start hidden and appear only through ShowNavigationButtons.
        // Until then the back button is the only visible header action.
        mNavigationBar.mLeftAction.setVisibility(View.INVISIBLE);

        // When the platform factory reports application type 6, the right button reads Save; any
        // other type gets Done.
        boolean isWinEnv = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6;
        if(!isWinEnv)
            mNavigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
        else
            mNavigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));

        mNavigationBar.mRightButton.setVisibility(View.INVISIBLE);

        //showing back button on left side for add photo only view
        mNavigationBar.mBackButton.setVisibility(View.VISIBLE);

        mNavigationBar.mBackButton.setOnClickListener(this::onBackButtonClicked);
        mNavigationBar.mRightButton.setOnClickListener(this::onRightButtonClicked);
        mNavigationBar.mLeftAction.setOnClickListener(this::onCancelClicked);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.calori_mama_photo_view_floating_action_button);
        floatingActionButton.setOnClickListener(this::onNextClicked);

        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.caloriemama_food_mainlayout);
        imageView = (ImageView) relativeLayout.findViewById(R.id.caloriemama_food_imageview);
        viewPager = (ViewPager) relativeLayout.findViewById(R.id.caloriemama_food_list_viewPager);
        tabLayout = (TabLayout) relativeLayout.findViewById(R.id.caloriemama_food_group_tabLayout);
        mealTitleEditText = (EditText) relativeLayout.findViewById(R.id.caloriemama_meal_title);
        savePhotoButton = (Button) relativeLayout.findViewById(R.id.caloriemama_save_photo_btn);
        savePhotoButton.setOnClickListener(this::onAddPhotoOnlyClicked);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Reports the selected tab's zero-based position. This matches the index into the
                // food group list that the tabs were built from.
                recognitionController.OnFoodGroupListItemClick(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // The launching intent must carry CALORIE_MAMA_URI_STRING. The image at that URI is
        // rotated and cropped to a 544 by 544 center square, and that cropped bitmap is what is
        // shown, sent for recognition and passed along with selected food items.
        String uriString = getIntent().getStringExtra("CALORIE_MAMA_URI_STRING");
        Uri uri = Uri.parse(uriString);
        originalBitmap = ImageUtil.rotateBitmap(this,uri);
        croppedBitmap = ImageUtil.cropCenterImage(originalBitmap, 544, 544);
        imageView.setImageBitmap(croppedBitmap);
        // Recognition starts as soon as the cropped bitmap is on screen, with no user action
        // needed.
        processImage();
    }

    private void onBackButtonClicked(View v)
    {
        onBackPressed();
    }

    private void onRightButtonClicked(View v)
    {
        // The photo is read back out of the image view, which holds croppedBitmap, and converted
        // to bytes through ImageUtil with the argument 75. It is then passed to the controller
        // with the typed title.
        String title = mealTitleEditText.getText().toString();
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        recognitionController.OnAddButtonClick(title, ImageUtil.getByteArrayFromBitmap(bitmap, 75));
    }

    private void onCancelClicked(View v)
    {
        onBackPressed();
    }

    private void onNextClicked(View view)
    {
        recognitionController.OnNextButtonClick();
    }

    private void onAddPhotoOnlyClicked(View view)
    {
        // Sets photo-only mode before notifying the controller. It then focuses the title box and
        // forces the soft keyboard open so a meal name can be typed.
        photoOnlyPending = true;
        recognitionController.OnAddPhotoOnlyButtonClick();
        mealTitleEditText.requestFocus();
        mealTitleEditText.setCursorVisible(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void processImage()
    {
        // The constructor throws IllegalArgumentException when the static token is null, so the
        // token must be set before this screen starts recognition.
        CaloriemamaImageModel imageModel = new CaloriemamaImageModel(FoodDiaryController.sCalorimamaToken, croppedBitmap);
        createProgressDialog(getResources().getString(R.string.FoodDiaryView_CALORIEMAMA_LOADING_MESG));
        // The task reports back through onRecognitionResult, which dismisses the progress dialog
        // created just above.
        FoodRecognitionTask task = new FoodRecognitionTask(this::onRecognitionResult);
        task.execute(imageModel);
    }

    /**
     * Dismisses the progress dialog first in every case. An exception or a null result is reported
     * to the controller as a failure. Otherwise the response stays in recognitionResult for later
     * serving lookups and is parsed into food groups for the controller.
     */
    private void onRecognitionResult(JSONObject result, FoodRecognitionException exception) throws JSONException
    {
        dismissProgressDialog();
        if(exception != null)
        {
            recognitionController.OnPhotoRecognitionFailure();
        }
        else
        {
            recognitionResult = result;
            if(recognitionResult == null)
            {
                recognitionController.OnPhotoRecognitionFailure();
                return;
            }
            IWDObjectList foodGroups = JSONHandler.getFoodGroupModelList(result);
            recognitionController.OnPhotoRecognitionSuccess(foodGroups);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each time the screen returns to the foreground, the controller gets OnUpdate, so it can
        // push its current state through the view callbacks.
        recognitionController.OnUpdate();
    }

    public void OnFoodItemSelected(int position)
    {
        // Called by the list pages with the tapped item's position. The cropped photo is converted
        // to bytes with the argument 75 and passed along with it.
        recognitionController.OnFoodListItemClick(position, ImageUtil.getByteArrayFromBitmap(croppedBitmap, 75));
    }

    @Override
    public void SetFoodList(IWDObjectList foodList)
    {

    }

    @Override
    public FatSecretServingModel GetServingModelFromCalorieMama(String foodName)
    {
        // Looks up the serving for the named food in the stored recognition response, so it relies
        // on onRecognitionResult having stored a result first.
        return JSONHandler.getFatSecretServingFromCalorieMamaResultFoodDTO(foodName, recognitionResult);
    }

    @Override
    public void NavigateToServingSelectionViewWithCalorieMamaServing(String title, ElogFoodItemDTO foodDTO)
    {
        Intent foodSelectionScreenIntent = new Intent(CalorieMamaPhotoActivity.this, FoodServingSelectionActivity.class);
        foodDTO.ExternalSourceID = 33;
        foodSelectionScreenIntent.putExtra("title", title);
        foodSelectionScreenIntent.putExtra("food_dto", foodDTO);
        startActivity(foodSelectionScreenIntent);
    }

    @Override
    public void HideTabViewAndLists()
    {
        tabLayout.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.GONE);
        mNavigationBar.setTitle(getResources().getString(R.string.FoodDiaryView_Name_Photo_LBL));

        savePhotoButton.setVisibility(View.GONE);
        floatingActionButton.setVisibility(View.GONE);
    }

    @Override
    public void ShowFoodNameTextBox()
    {
        mealTitleEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowNavigationButtons(String title)
    {
        mNavigationBar.mLeftAction.setVisibility(View.VISIBLE);
        mNavigationBar.mRightButton.setVisibility(View.VISIBLE);
        mNavigationBar.mBackButton.setVisibility(View.GONE);
        mNavigationBar.setTitle(title);
    }

    @Override
    public void ShowLoadingDialogForSave(String message)
    {
        createProgressDialog(message);
    }

    @Override
    public void ShowNetworkErrorDialog(IDialogAttributes dialog)
    {
        Intent foodSelectionScreenIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        // The dialog attributes are cast to Parcelable so they can travel in the intent, which
        // means the controller's dialog object must implement Parcelable.
        foodSelectionScreenIntent.putExtra("DialogAttributes", (Parcelable) dialog);
        startActivityForResult(foodSelectionScreenIntent, 1);
    }

    @Override
    public void HideProgressDialog()
    {
        dismissProgressDialog();
    }

    @Override
    public void NavigateToFoodDetailsView()
    {
        Intent intent = new Intent(this, MealDetailsActivity.class);
        // Sends AddMealActivity's finish action before opening meal details and closing this
        // screen.
        this.sendBroadcast(new Intent(AddMealActivity.FINISH_ADD_MEAL_ACTION));
        startActivity(intent);
        finish();
    }

    @Override
    public void ShowFoodNameInvalidDialog(IDialogAttributes dialog)
    {
        Intent foodSelectionScreenIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        foodSelectionScreenIntent.putExtra("DialogAttributes", (Parcelable) dialog);
        startActivityForResult(foodSelectionScreenIntent, 1);
    }

    @Override
    public void SetFoodGroupList(IWDObjectList foodGroupList)
    {
        this.foodGroupList = foodGroupList;
        // A new adapter is built on each call. Because getItemPosition returns POSITION_NONE, the
        // pager rebuilds its pages for the new list.
        viewPagerAdapter = new CalorieMamaViewPagerAdapter(getSupportFragmentManager(), this.foodGroupList);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Replaces each tab's view with a custom view that holds the group name and a badge. The
        // tabs come from the adapter, whose count is the food group list's Count, so index i
        // refers to the same group in both.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            FoodGroupModel tab =  (FoodGroupModel)foodGroupList.GetItem(i);

            View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tablayout_with_badge_view, null);
            tabTitleView = (TextView) tabView.findViewById(R.id.tab_text);

            TextView tabBadge = tabView.findViewById(R.id.tab_badge);
            tabTitleView.setText(tab.groupName);
            tabLayout.setTabTextColors(getResources().getColor(R.color.charcoal), getResources().getColor(R.color.recipe_view_tab_selected_text_color));

            // The badge is shown only when the adapter's tab title equals the group name and the
            // group has at least one selected food; a count of 3 shows "3". Otherwise the badge
            // keeps the visibility set in its layout.
            if(tabLayout.getTabAt(i).getText().equals(tab.groupName))
            {
                // Should show badge when there is food items in groups
                if(tab.selectedFoodItemCount > 0)
                {
                    tabBadge.setVisibility(View.VISIBLE);
                    tabBadge.setText(String.valueOf(tab.selectedFoodItemCount));
                }
            }

            tabLayout.getTabAt(i).setCustomView(tabView);

            // The TabLayout's first child holds the tab views. Each tab gets a right margin of 7
            // dp converted to pixels: at 480 dpi the factor is 480 / 160 = 3.0, giving a 21 px
            // margin.
            ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
            View tabViewGroup = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabViewGroup.getLayoutParams();
            float densityMeasure = getResources().getDisplayMetrics().densityDpi / 160.0F;
            layoutParams.setMargins(0, 0, (int)(densityMeasure * 7), 0);
            tabViewGroup.requestLayout();
        }
    }

    private void registerFinishReceiver() {
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (FINISH_CALORIE_MAMA_PHOTO_ACTION.equals(action)) {
                    finish();
                }
            }
        };
        registerReceiver(finishReceiver, new IntentFilter(FINISH_CALORIE_MAMA_PHOTO_ACTION));
    }

    @Override
    public void onBackPressed()
    {
        // In photo-only mode, back restores the tabs, pager, save-photo and next buttons and the
        // original title, and hides the title box, instead of closing. The flag is cleared in both
        // cases, so the next back press finishes the screen.
        if(photoOnlyPending)
        {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            mNavigationBar.setTitle(foodDiaryController.mSelectedActivityType);
            savePhotoButton.setVisibility(View.VISIBLE);
            mealTitleEditText.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        else
        {
            finish();
        }
        photoOnlyPending = false;
    }

    @Override
    public Presenter GetPresenter() {
        return recognitionController;
    }

    @Override
    public void OnDestroy() {
        mNavigationBar = null;
        // Removes the recognition controller under the same key it was registered with in
        // initController.
        mDsmApplication.removeController(CalorieMamaPhotoRecognitionController.class.getSimpleName());
        recognitionController = null;
        mDsmApplication = null;
        // finishReceiver stays null when onCreate returned early on a lost SQL environment, which
        // is why it is checked here.
        if(finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

}
