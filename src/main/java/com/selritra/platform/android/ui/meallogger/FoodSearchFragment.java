/*
 * Drives the food search screen as the view half of a FoodSearchController, which it creates,
 * registers with the application and unregisters when destroyed. Typing in the autocomplete bar,
 * pressing search, and tapping suggestions, list rows, the footer or the scan and carb buttons all
 * forward to the controller. The controller answers through the view methods here, which show
 * suggestions, food rows, group rows or a no-result message, or open follow-up screens. An image
 * picked through showAlertDialog is cropped and sent for recognition, and the JSON reply is kept
 * in recognitionResult for later group and serving lookups. Layout, icons and navigation branch on
 * whether the host is a MealPlanFoodSearchActivity or an AddMealActivity.
 */
package com.selritra.platform.android.ui.meallogger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.controllers.FoodSearchController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodSearchResultFoodDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IFoodSearchView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.mealplanner.MealPlanFoodSearchActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodSearchFragment extends Fragment implements IFoodSearchView {
    private DsmApplication application;
    private RelativeLayout rootLayout;
    /**
     * Path of the image being worked on. createImageFile sets it to a new camera target,
     * processImageFromGallery overwrites it with the picked image's path, and loadResizedBitmap
     * reads it.
     */
    String imagePath;
    /**
     * Shows the chosen image while it is recognized. Its laid-out width and height are the target
     * size read in loadResizedBitmap.
     */
    ImageView previewImage;

    private FoodSearchController searchController;
    private ProgressBar progressBar;
    private RelativeLayout noResultBody;
    private RelativeLayout resultBody;
    private RecyclerView resultList;
    private RelativeLayout listFooter;
    private TextView noResultText;
    private TextView justAddCarbText;
    private TextView restaurantNearbyLabel;
    private TextView addThisFoodText;
    /**
     * SetFoodSearchResultList replaces this with a fresh adapter, so getFoodListFromGroupName and
     * AutoSuggestionTextEnter act on the latest one.
     */
    private FoodSearchListAdapter foodListAdapter;
    private FoodGroupSearchListAdapter groupListAdapter;
    private FoodAutoCompleteAdapter autoCompleteAdapter;
    /**
     * Matches the list last given to the autocomplete adapter, so a dropdown position maps to the
     * same string in onSuggestionItemClick. It stays null until the first non-empty suggestion set
     * arrives.
     */
    private IStringList suggestionList;
    /**
     * Holds the last successful recognition reply. The processImage callback sets it, and it is
     * read again when a group or serving is chosen from it.
     */
    private JSONObject recognitionResult;

    private ImageView scanIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The meal-plan host gets its own layout. Both layouts must carry every view id that
        // bindViews looks up, because those lookups are used without null checks.
        if(getActivity() instanceof MealPlanFoodSearchActivity)
            return inflater.inflate(R.layout.mealplanner_food_search_view, container, false);
        return inflater.inflate(R.layout.food_search_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached before initController, which reads controllers registered on the application.
        application = (DsmApplication) getActivity().getApplication();

        // Order matters here. bindViews hands searchController to the list adapters and calls its
        // OnViewLoaded, so the controller must exist first.
        initController();
        bindViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initController() {
        // Expects a FoodDiaryController already registered under this key, and builds the search
        // controller on top of it.
        FoodDiaryController foodelogController = (FoodDiaryController) application.getController("FoodDiaryController");
        searchController = new FoodSearchController(this, foodelogController);
        // Registered under a fixed key, which OnDestroy removes again.
        application.registerController("FoodSearchController", searchController);
    }

    public AutoCompleteTextView mFoodSearchBar;
    public TextView mScanFoodTextView;

    /**
     * Content URI of the camera output file made in showAlertDialog. It is served through
     * FileProvider so that the camera app can write to it.
     */
    private Uri photoUri = null;

    private void bindViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.food_search_view_relativelayout_for_itself);

        previewImage = (ImageView) view.findViewById(R.id.imageview);

        scanIcon = (ImageView) view.findViewById(R.id.plus_icon_scan_food);

        mFoodSearchBar = (AutoCompleteTextView) view.findViewById(R.id.add_meal_search_autocomplete_textview);
        mScanFoodTextView = (TextView) view.findViewById(R.id.scan_meal_textview);

        // In the meal-plan host, scan taps go to the barcode scanner. In any other host they go to
        // the AddMealActivity scan view.
        if(getActivity() instanceof MealPlanFoodSearchActivity) {
            mScanFoodTextView.setOnClickListener(view1 -> onBarcodeScanClick(view1));
            scanIcon.setOnClickListener(view1 -> onMealPlanScanIconClick(view1));
        }
        else {
            mScanFoodTextView.setOnClickListener(this::onScanTextClick);
            scanIcon.setOnClickListener(this::onScanIconClick);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.food_search_progress);
        noResultBody = (RelativeLayout) view.findViewById(R.id.add_meal_search_no_result_body);
        noResultText = (TextView) view.findViewById(R.id.add_meal_search_no_result);
        addThisFoodText = (TextView) view.findViewById(R.id.add_meal_search_add_this_food);

        int applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        // Application types 4, 5 and 6 do not show the add-this-food link.
        if(applicationType == 4 ||
                applicationType == 5 ||
                applicationType == 6) {
            addThisFoodText.setVisibility(View.GONE);
        }

        addThisFoodText.setOnClickListener(this::onAddThisFoodClick);

        resultBody = (RelativeLayout) view.findViewById(R.id.add_meal_search_result_body);
        restaurantNearbyLabel = (TextView) view.findViewById(R.id.add_meal_search_lable_restaurant_nearby);
        restaurantNearbyLabel.setOnClickListener(FoodSearchFragment::onRestaurantNearbyClick);

        resultList = (RecyclerView) view.findViewById(R.id.add_meal_search_result_list);
        resultList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        createListFooter();

        autoCompleteAdapter = new FoodAutoCompleteAdapter(getActivity().getApplicationContext(), this);
        mFoodSearchBar.setAdapter(autoCompleteAdapter);
        mFoodSearchBar.setOnItemClickListener((parent, view1, position, id) -> FoodSearchFragment.this.onSuggestionItemClick(parent, view1, position, id));
        mFoodSearchBar.setOnEditorActionListener((textView, actionId, event) -> FoodSearchFragment.this.onSearchEditorAction(textView, actionId, event));
        mFoodSearchBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // An ACTION_UP whose raw x is at or past the start of the bar's right compound
                // padding counts as a tap on the trailing clear icon. That touch is consumed,
                // while all other touches return false and reach the text field as usual.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    if (arg1.getRawX() >= (mFoodSearchBar.getRight() - mFoodSearchBar.getCompoundPaddingRight())) {
                        searchController.OnClearIconClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // The food adapter is attached first. SetGroupFoodSearchResultList and the recognition
        // callback swap in the group adapter later.
        foodListAdapter = new FoodSearchListAdapter(getActivity().getApplicationContext(), this, 2, searchController);
        groupListAdapter = new FoodGroupSearchListAdapter(getActivity().getApplicationContext(), this, 2, searchController);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(foodListAdapter);

        if(getActivity() instanceof MealPlanFoodSearchActivity) {
            justAddCarbText = (TextView) view.findViewById(R.id.just_add_carb_textView);
            // HideJustAddCarbView also hides scanIcon, so the meal-plan host shows it again right
            // after.
            HideJustAddCarbView();
            scanIcon.setVisibility(View.VISIBLE);
        }
        else {
            justAddCarbText = (TextView) view.findViewById(R.id.just_add_carb_textView);
        }

        justAddCarbText.setOnClickListener(this::onJustAddCarbClick);
        // Called last, once every view and adapter field is set, since the controller was given
        // this fragment as its view.
        searchController.OnViewLoaded();
    }

    private void onMealPlanScanIconClick(View view) {
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);
        ((MealPlanFoodSearchActivity)getActivity()).OnScanBarCodeButtonClick();
    }

    private void onBarcodeScanClick(View view) {
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);
        ((MealPlanFoodSearchActivity)getActivity()).OnScanBarCodeButtonClick();
    }

    private static void onRestaurantNearbyClick(View view) {

    }

    private void onScanTextClick(View view) {
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);
        ShowPermissionToUseCamera();
    }

    private void onScanIconClick(View view) {
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);
        ShowPermissionToUseCamera();
    }

    private void onAddThisFoodClick(View view) {
        searchController.OnAddCustomFoodClick();
    }

    private void onSuggestionItemClick(AdapterView<?> adapterView, View view, int position,
                                       long id) {
        // position comes from the autocomplete adapter, which SetAutoCompleteSuggestins fed the
        // same list, so it indexes suggestionList directly.
        String item = suggestionList.GetItem(position);
        searchController.OnSuggestionsItemSelect(item);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action counts. Returning false for any other action leaves the
        // default editor handling in place.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }

        mFoodSearchBar.dismissDropDown();
        String searchKey = v.getText().toString();
        searchKey = searchKey.trim();

        // The keyboard is hidden only when the controller accepts the trimmed key. Otherwise the
        // method returns false.
        if (searchController.OnSearchButtonClick(searchKey)) {
            ViewUtils.hideVirturalKeyboard(mFoodSearchBar);
            return true;
        }

        return false;
    }

    private void onJustAddCarbClick(View view) {
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);
        searchController.OnJustAddCarbsClick();
    }

    public void takeFoodPhoto() {
        Intent keyServiceIntent = new Intent(getActivity(), ScanMealActivity.class);
        getActivity().startActivity(keyServiceIntent);
    }

    private void createListFooter() {
        // Inflated with no parent, so the layout params of its own root are not applied. A tap on
        // it opens the custom-food flow, the same as the add-this-food link.
        listFooter = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.food_search_list_footer, null);
        listFooter.setOnClickListener(this::onListFooterClick);
    }

    private void onListFooterClick(View view) {
        searchController.OnAddCustomFoodClick();
    }

    /**
     * Reads the bar's text and either requests suggestions or resets the result area. It also
     * clears FoodSearchController.isForCalorieMama, a static flag that ShowClickFoodPhotoButton
     * sets.
     */
    public void AutoSuggestionTextEnter() {
        String s = mFoodSearchBar.getText().toString();
        FoodSearchController.isForCalorieMama = false;
        // More than two non-space characters are needed. For "  ri" the trimmed length is 2, so
        // the list is emptied instead, while "ric" is sent to the controller as "ric".
        if (s.trim().length() > 2) {
            searchController.OnSuggestionStringEnter(s.trim());
        }
       else {
            noResultBody.setVisibility(View.GONE);
            // The meal-plan layout keeps resultBody invisible but still taking space, while the
            // other layout shows it.
            if(getActivity() instanceof MealPlanFoodSearchActivity) {
                resultBody.setVisibility(View.INVISIBLE);
            }
            else {
                resultBody.setVisibility(View.VISIBLE);
            }
            foodListAdapter.UpdateDataSetChange(MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList());
            resultList.setVisibility(View.GONE);
        }

        if(getActivity() instanceof MealPlanFoodSearchActivity) {
            // The clear icon is drawn on the right only while the bar has text. The touch listener
            // in bindViews treats taps on that right edge as a clear.
            if (s.trim().length() == 0) {
                mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recipe_search_icon, 0, 0, 0);
            } else {
                mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recipe_search_icon, 0, R.drawable.search_close_icon, 0);
            }
        }
        else {
            if (s.trim().length() == 0) {
                mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.resource_search_icon_small_v30, 0, 0, 0);
            } else {
                mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.resource_search_icon_small_v30, 0, R.drawable.search_close_icon, 0);
            }
        }
    }

    @Override
    public FatSecretServingModel GetFatSecretServingModel(String result) {
        try {
            // A malformed reply gives null instead of an exception, so callers must handle a null
            // model.
            return JSONHandler.getElogFoodItemDTO(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public IWDObjectList GetFoodSearchList(String result) {
        return JSONHandler.getFoodList(result);
    }

    @Override
    public IStringList GetAutoCompleteFoodSearchList(String result) {
        return JSONHandler.getAutoCompleteFoodList(result);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttribute) {
        // The cast means callers must pass a DialogAttributes instance. Any other
        // IDialogAttributes would throw ClassCastException.
        DialogAttributes dialogAttributes = (DialogAttributes) dialogAttribute;

        // The error is shown as a separate PopUpDialog activity with its SQL check flag turned
        // off. The keyboard and spinner are cleared behind it.
        Intent intent = new Intent(getActivity().getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", dialogAttributes);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(intent);
        ViewUtils.hideVirtualKeyboard(getActivity());
        HideProgressBar();
    }

    @Override
    public void ShowProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void HideJustAddCarbView() {
        justAddCarbText.setVisibility(View.GONE);
        scanIcon.setVisibility(View.GONE);
        if(getActivity() instanceof MealPlanFoodSearchActivity)
            mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recipe_search_icon, 0, 0, 0);
        else
            mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
    }

    @Override
    public void SetAutoCompleteSuggestins(IStringList suggestios) {
        HideProgressBar();

        // Results are dropped when empty or when the bar has fallen below three characters since
        // the request, so a late reply for cleared text does not reopen the dropdown. This length
        // check uses untrimmed text, unlike AutoSuggestionTextEnter.
        if (suggestios.Count() == 0 ||
                mFoodSearchBar.getText().length() < 3)
            return;

        suggestionList = suggestios;
        autoCompleteAdapter.UpdateDataSetChang(suggestios);

        noResultBody.setVisibility(View.GONE);
        resultBody.setVisibility(View.GONE);
    }

    @Override
    public void SetFoodSearchResultList(IWDObjectList foods) {
        HideProgressBar();

        // This is the same stale-reply guard as for suggestions. The spinner is hidden first, but
        // an empty list or a bar shorter than three characters leaves the rest of the screen as it
        // is.
        if (foods.Count() == 0 ||
                mFoodSearchBar.getText().length() < 3)
            return;

        mFoodSearchBar.dismissDropDown();

        // A new adapter and layout manager are made for every result set. The field then points at
        // the new adapter, so later calls reach the list on screen.
        foodListAdapter = new FoodSearchListAdapter(getActivity().getApplicationContext(), this, 2, searchController);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(foodListAdapter);

        resultList.setVisibility(View.VISIBLE);
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);

        resultBody.setVisibility(View.GONE);
        noResultBody.setVisibility(View.GONE);

        foodListAdapter.UpdateDataSetChange(foods);
    }

    @Override
    public void SetNoResultFound(String resultText) {
        noResultText.setText(resultText);

        noResultBody.setVisibility(View.VISIBLE);
        resultBody.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        // With the adapter detached, the next result must attach one again.
        // SetFoodSearchResultList, SetGroupFoodSearchResultList and getFoodListFromGroupName each
        // do so.
        resultList.setAdapter(null);

        mFoodSearchBar.dismissDropDown();
    }

    @Override
    public String EncodeUrlString(String originalStr) {
        String encodedKeyword = "";
        try {
            // Uses form encoding, so "apple pie" becomes "apple+pie". If the charset lookup fails,
            // the empty initial value is returned.
            encodedKeyword = URLEncoder.encode(originalStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedKeyword;
    }

    @Override
    public void ClearNoresultHideSuggestionList() {
        noResultBody.setVisibility(View.GONE);
        if(getActivity() instanceof MealPlanFoodSearchActivity) {
            resultBody.setVisibility(View.INVISIBLE);
        }
        else {
            resultBody.setVisibility(View.VISIBLE);
        }
        mFoodSearchBar.dismissDropDown();
        mFoodSearchBar.setText("");
        if(getActivity() instanceof MealPlanFoodSearchActivity)
            mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recipe_search_icon, 0, 0, 0);
        else
            mFoodSearchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.resource_search_icon_small_v30, 0, 0, 0);

        ViewUtils.showVirturalKeyboard(getActivity());

        foodListAdapter.UpdateDataSetChange(MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList());
        resultList.setVisibility(View.GONE);
    }

    @Override
    public void NavigateToServingSelectionView(FoodSearchResultFoodDTO dto) {
        Intent selectHotFoodIntent = new Intent(getActivity().getApplicationContext(), FoodServingSelectionActivity.class);

        // The entry carries only the id and name from the search row. AddedSugars starts at -1 and
        // the source id is 14, while buildServingDto uses 33 for recognized foods.
        ElogFoodItemDTO entry = new ElogFoodItemDTO();
        entry.AddedSugars = -1f;
        entry.FoodId = dto.food_id;
        entry.FoodName = dto.food_name;
        entry.ExternalSourceID = 14;

        // The meal-plan host takes the entry directly. Any other host must be an AddMealActivity,
        // whose navigation bar title is reused as the next screen's title.
        if(getActivity() instanceof MealPlanFoodSearchActivity)
            ((MealPlanFoodSearchActivity)getActivity()).NotifyPresenter(entry);
        else {
            selectHotFoodIntent.putExtra("title", ((AddMealActivity) getActivity()).mNavigationBar.mGnbTitle.getText().toString());
            selectHotFoodIntent.putExtra("food_dto", entry);
            startActivity(selectHotFoodIntent);
        }
    }

    @Override
    public void NavigateAddAdditionalCarbView() {
        startActivity(new Intent(getActivity().getApplicationContext(), FoodDiaryAddAdditionalCarbsActivity.class));
    }

    @Override
    public void NavigateAddCustomFoodView() {
        Intent customFoodIntent = new Intent(getActivity().getApplicationContext(), CustomFoodEntryActivity.class);

        // title stays null unless the host is an AddMealActivity. The current search text is
        // passed as search_key, and launch_mode is 2 for AddMealActivity and 6 for other hosts.
        String title = null;
        customFoodIntent.putExtra("search_key", mFoodSearchBar.getText().toString());
        if(getActivity() instanceof AddMealActivity) {
            customFoodIntent.putExtra("launch_mode", 2);
            title = ((AddMealActivity) getActivity()).mNavigationBar.mGnbTitle.getText().toString();
        }
        else {
            customFoodIntent.putExtra("launch_mode", 6);
        }
        customFoodIntent.putExtra("title", title);

        startActivity(customFoodIntent);
    }

    @Override
    public void SetGroupFoodSearchResultList(IStringList foodList) {
        HideProgressBar();

        // Unlike SetFoodSearchResultList, this makes no text-length check and only ignores an
        // empty list.
        if (foodList.Count() == 0)
            return;

        mFoodSearchBar.dismissDropDown();

        groupListAdapter = new FoodGroupSearchListAdapter(getActivity().getApplicationContext(), this, 2, searchController);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(groupListAdapter);

        resultList.setVisibility(View.VISIBLE);
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);

        resultBody.setVisibility(View.GONE);
        noResultBody.setVisibility(View.GONE);

        groupListAdapter.UpdateDataSetChange(foodList);
    }

    @Override
    public void getFoodListFromGroupName(String foodGroupName) {
        // Filters the stored recognition reply by the chosen group name, so it relies on an
        // earlier successful recognition having set recognitionResult.
        IWDObjectList  foods = JSONHandler.getCalorieMamaFoodList(foodGroupName, recognitionResult);
        foodListAdapter.UpdateDataSetChange(foods);
        resultList.setAdapter(foodListAdapter);
        // The controller then gets the adapter's own list, so the list it holds is the one now
        // shown.
        IWDObjectList foodList = foodListAdapter.mFoodList;
        searchController.setFoodSearchResultList(foodList);
    }

    @Override
    public void NavigateToServingSelectionViewWithCalorieMamaServing(String title, FoodSearchResultFoodDTO dto) {
        Intent selectHotFoodIntent = new Intent(getActivity().getApplicationContext(), FoodServingSelectionActivity.class);
        selectHotFoodIntent.putExtra("title", title);
        ElogFoodItemDTO entry = buildServingDto(dto);
        selectHotFoodIntent.putExtra("food_dto", entry);
        startActivity(selectHotFoodIntent);
    }

    private ElogFoodItemDTO buildServingDto(FoodSearchResultFoodDTO dto) {
        ElogFoodItemDTO entry = new ElogFoodItemDTO();
        entry.AddedSugars = -1f;
        entry.FoodId = dto.food_id;
        entry.FoodName = dto.food_name;
        // Recognized foods get source id 33. The other fields match those set in
        // NavigateToServingSelectionView.
        entry.ExternalSourceID = 33;
        return entry;
    }

    @Override
    public void getServingModelFromCalorieMama(String result) {
        // Builds the serving from the search result plus the stored recognition reply. The model
        // goes back to the controller instead of being returned.
        FatSecretServingModel model = JSONHandler.getFatSecretServingFromCalorieMamaResultFoodDTO(result, recognitionResult);
        searchController.setFatSecretServingModel(model);
    }

    @Override
    public void ShowClickFoodPhotoButton() {
        // Sets a static flag shared by every instance. AutoSuggestionTextEnter clears it again
        // when text is typed.
        FoodSearchController.isForCalorieMama = true;
    }

    @Override
    public String Sign(String key, String algo, String stringToSign) {
        // key.getBytes and stringToSign.getBytes use the platform default charset. algo names both
        // the key spec and the Mac instance.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), algo);
        Mac mac;
        try {
            mac = Mac.getInstance(algo);
            mac.init(signingKey);
            // Base64.DEFAULT ends its output with a newline, which trim removes before the value
            // is URL-encoded.
            String baseString = new String(
                    Base64.encode(mac.doFinal(stringToSign.getBytes()), Base64.DEFAULT))
                    .trim();
            return EncodeUrlString(baseString);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // A missing algorithm or an unusable key is only printed, and the caller gets an empty
        // string back.
        return "";
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return searchController;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller resumes after the fragment does and pauses before it, so the two calls
        // mirror each other.
        searchController.OnResume();
    }

    @Override
    public void onPause() {
        searchController.OnPause();
        super.onPause();
    }

    /**
     * Forwards the tapped row's position to the controller and then hides the keyboard.
     */
    public void onListItemClick(int position) {
        searchController.OnFoodListItemSelect(position);
        ViewUtils.hideVirturalKeyboard(mFoodSearchBar);
    }

    public void processImageFromGallery(Intent data) {
        // The URI is shown in the preview first. If no file path can be resolved for it,
        // recognition is skipped.
        previewImage.setImageURI(data.getData());
        imagePath = getPathFromURI(data.getData());
        if (imagePath == null)
            return;
        processImage();
    }

    public String getPathFromURI(Uri contentUri) {
        String res = null;
        // Asks the content resolver for the DATA column, which holds a file path for media-store
        // images.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(
                contentUri, proj, null, null, null);
        // A null cursor or an empty result gives null. On every path that gets a cursor, the
        // finally block closes it.
        if (cursor == null)
            return null;
        try {
            if(cursor.moveToFirst()){
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    public void processImage() {
        // The bitmap is center-cropped to 544 by 544 before upload, and the model carries the
        // static token from FoodDiaryController.
        Bitmap bm = loadResizedBitmap();
        Bitmap croppedBitmap = ImageUtil.cropCenterImage(bm, 544, 544);
        CaloriemamaImageModel model = new CaloriemamaImageModel(FoodDiaryController.sCalorimamaToken, croppedBitmap);
        // The dialog can be cancelled, but the task is not. The callback still dismisses the
        // dialog and, while the fragment is still attached, replaces the list when recognition
        // finishes.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "Please wait...", "Recognizing food");
        dialog.setCancelable(true);
        // The callback checks searchController and getActivity because OnDestroy nulls the
        // controller. A reply that arrives after that only dismisses the dialog.
        FoodRecognitionTask task = new FoodRecognitionTask(new FoodServiceCallback<JSONObject>() {
            @Override
            public void finishRecognition(final JSONObject response, FoodRecognitionException ex) throws JSONException {
                dialog.dismiss();
                if (searchController == null || getActivity() == null)
                    return;
                if (ex != null) {
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // Stored before use, so later group and serving selections read the same
                    // reply.
                    recognitionResult = response;
                    IStringList foodList = JSONHandler.getGroupFoodList(response);
                    groupListAdapter.UpdateDataSetChange(foodList);
                    resultList.setAdapter(groupListAdapter);
                    // As with food rows, the controller gets the group adapter's own list.
                    IStringList foodLists = groupListAdapter.mFoodList;
                    searchController.setGroupFoodList(foodLists);
                }
            }
        });
        task.execute(model);
    }

    /**
     * Casts the host to AddMealActivity, so this path works only in that host. The meal-plan host
     * wires its scan views to the barcode methods instead.
     */
    public void ShowPermissionToUseCamera() {
        ((AddMealActivity)getActivity()).LaunchScanView();
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name uses whole seconds since the epoch. createTempFile adds its own unique digits
        // and the .jpg suffix, so two calls in the same second still get different files.
        Long time = (System.currentTimeMillis() / 1000);
        String timestamp = time.toString();
        String imageFileName = "JPEG_" + timestamp + "_";
        // Uses the app-specific external pictures directory, and the new file's path is also
        // stored in imagePath.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        imagePath = image.getAbsolutePath();

        return image;
    }

    private Bitmap loadResizedBitmap() {
        // Uses the preview's current laid-out size, so the view must already be measured.
        int targetW = previewImage.getWidth();
        int targetH = previewImage.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating any pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        // The bitmap that is returned and shown comes from ImageUtil.rotateBitmap reading
        // imagePath.
        Bitmap bitmap = ImageUtil.rotateBitmap(getContext(), Uri.parse(imagePath));
        previewImage.setImageBitmap(bitmap);

        return bitmap;
    }

    public void showAlertDialog() {

        // Gallery pick is the chooser's main intent, and camera capture is added as an extra
        // initial choice.
        final Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");

        File output = null;
        try {
            // The camera target file is created up front. If that fails, the error is logged and
            // no chooser opens.
            output = createImageFile();
        } catch (IOException e) {
            Log.e("FoodRecognitionExample", e.getMessage(), e);
            return;
        }

        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app. The write grant lets the camera app save into the file.
        photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", output);
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        Intent chooserIntent = Intent.createChooser(i, "Select Picture");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

        // Started from the host activity, so the result arrives in the activity's onActivityResult
        // under request code 8558, not in this fragment.
        getActivity().startActivityForResult(chooserIntent, 8558);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before the superclass call.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        // application doubles as a destroyed marker. It is nulled below, so a second call returns
        // at once.
        if (application == null)
            return;

        // Frees the key registered in initController.
        application.removeController("FoodSearchController");

        searchController = null;
        application = null;
        suggestionList = null;
        mFoodSearchBar = null;
        noResultBody = null;
        resultBody = null;
        resultList = null;
        noResultText = null;
        justAddCarbText = null;
        restaurantNearbyLabel = null;
        addThisFoodText = null;

        // The root view is handed to UnbindReferences before the field is dropped.
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
    }
}
