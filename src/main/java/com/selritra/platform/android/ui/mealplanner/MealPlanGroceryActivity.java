/*
 * Shows a meal plan's grocery list and lets the user add ingredients, shop online, and share the
 * list as a PDF, acting as the Android view for a MealPlanGroceryController. The controller is
 * built from the meal plan id in the launch intent and registered with the application under
 * "MealPlanGroceryController". Click handlers and lifecycle calls drive it, and it calls back
 * through the IMealPlanGroceryView methods to fill two RecyclerView adapters, show or hide text,
 * open dialogs or a browser, or navigate. Sharing builds an off-screen layout while growing the
 * pageHeight field, then SharePdfAsyncTask renders it to one PDF page in the background and sends
 * it on the main thread.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MealPlanGroceryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryIngredientCategoryViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryIngredientViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryViewModel;
import com.selritra.mobile.diabetes.views.IMealPlanGroceryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MealPlanGroceryActivity extends DsmActivity implements IMealPlanGroceryView {

    private NavigationBar navigationBar;
    private RecyclerView groceryListRecyclerView;
    private RecyclerView ingredientsListRecyclerView;
    private TextView notAbleToUseSpanishTextView;
    private GroceryListAdapter groceryListAdapter;
    private IngredientsItemAdapter ingredientsItemAdapter;
    Button shopOnlineButton;
    private MealPlanGroceryController controller;
    private String mealPlanId;
    private TextView unableToAddItemsTextView;
    /**
     * Intent extra key for the meal plan id read in onCreate; the spelling is part of the key and
     * must match whatever sender sets it.
     */
    public static final String GORCERYLIST_MEAL_PLAN_ID = "mealplanid";
    private IMobilePlatformFactory platformFactory;
    private IResourceProvider resourceProvider;
    /**
     * Used as a request code, not a result code: onActivityResult switches on it to tell the
     * no-network dialog's reply from the leaving dialog's reply.
     */
    public static final int RESULT_CODE_ERROR_DIALOG_OK = 1;
    public static final int RESULT_CODE_LEAVING = 2;
    /**
     * Height in PDF points of the single shared page; ShareGroceryIngredients resets and grows it,
     * and SharePdfAsyncTask reads it when creating the page.
     */
    private int pageHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before initController, because the controller is constructed with this id.
        mealPlanId = intent.getStringExtra(GORCERYLIST_MEAL_PLAN_ID);
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        resourceProvider = platformFactory.GetResourceProvider();
        // The controller must exist before setupViews, which hands it to GroceryListAdapter and
        // ends by calling OnViewLoaded on it.
        initController();
        setupViews();
    }

    private void setupViews() {
        final MealPlanGroceryActivity mealPlanGroceryActivity = this;
        setContentView(R.layout.activity_meal_plan_grocery);
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.icon_add), null);
        navigationBar.mRightButton.setOnClickListener((v) -> mealPlanGroceryActivity.onAddNewIngredientClick(v));

        navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
        navigationBar.mRightButtonImage.setBackgroundResource(R.color.transparent);
        navigationBar.mRightButtonImage.setImageDrawable(getDrawable(R.drawable.icon_share_blue));
        // Converts 10 dp to pixels using the 160 dpi baseline, so at 480 dpi this is 480 / 160 *
        // 10 = 30 px of left padding for the share icon.
        int marginLeft = (int) ((getResources().getDisplayMetrics().densityDpi / 160f) * 10);
        navigationBar.mRightButtonImage.setPadding(marginLeft, 0, 0, 0);
        navigationBar.mRightButtonImage.setOnClickListener((v) -> mealPlanGroceryActivity.onShareClick(v));

        navigationBar.mLeftAction.setVisibility(View.VISIBLE);
        navigationBar.mLeftAction.setText(R.string.LBL_BACK);
        navigationBar.mLeftAction.setOnClickListener((v) -> mealPlanGroceryActivity.onBackClick(v));
        notAbleToUseSpanishTextView = findViewById(R.id.user_not_able_to_use_spanish_content);
        navigationBar.setTitle(resourceProvider.GetString("Grocery_List"));
        groceryListRecyclerView = findViewById(R.id.grocery_list_recyclerview);
        groceryListAdapter = new GroceryListAdapter(this, controller);
        groceryListRecyclerView.setAdapter(groceryListAdapter);
        groceryListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ingredientsListRecyclerView = findViewById(R.id.ingredients_list_recycler_view);
        ingredientsListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ingredientsItemAdapter = new IngredientsItemAdapter(this);
        ingredientsListRecyclerView.setAdapter(ingredientsItemAdapter);
        shopOnlineButton = (Button) findViewById(R.id.mealplanner_shop_online_button);
        shopOnlineButton.setText(R.string.Shop_online);
        shopOnlineButton.setOnClickListener((v) -> mealPlanGroceryActivity.onShopOnlineClick(v));
        unableToAddItemsTextView = findViewById(R.id.unable_to_add_items_text_view);
        unableToAddItemsTextView.setText(resourceProvider.GetString("Unable_To_Add_Product"));
        // Called last so that every view the controller may update through the view callbacks has
        // already been looked up.
        controller.OnViewLoaded();
    }


    private void onAddNewIngredientClick(View view) {
        controller.OnAddNewIngredientOptionClick();
    }

    private void onShareClick(View view) {
        // The PDF is written to app-private storage, so no storage permission is needed.
        controller.OnShareButtonClick();
    }

    private void onBackClick(View view) {
        controller.OnBackButtonClick();
    }

    private void onShopOnlineClick(View v) {
        controller.OnShopOnlineButtonClick();
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        // Only the platform DialogAttributes type can be sent as an extra here; any other
        // IDialogAttributes implementation throws ClassCastException.
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent myIntent = new Intent(this, PopUpDialog.class);
        myIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        myIntent.putExtra("DialogAttributes", attributes);
        startActivityForResult(myIntent, RESULT_CODE_ERROR_DIALOG_OK);
    }

    private void initController() {
        controller = new MealPlanGroceryController(this, this.mealPlanId);
        // MealPlannerAddIngredientsActivity looks the controller up by this same key, so
        // registration must happen before that screen opens; OnDestroy removes it.
        mDsmApplication.registerController("MealPlanGroceryController", controller);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first launch, so the controller receives OnViewLoaded
        // followed by OnViewUpdate.
        controller.OnViewUpdate();
    }

    /**
     * Runs the PDF write off the main thread; the view passed to execute must already be measured
     * and laid out, since it is only drawn here.
     */
    public class SharePdfAsyncTask extends AsyncTask<View, Void, Void> {
        @Override
        protected Void doInBackground(View... args) {
            try {
                View viewObject = args[0];
                PdfDocument document = new PdfDocument();
                // Page width is fixed at 805 while the height comes from pageHeight, so content
                // taller than the computed height is cut off at the page edge.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(805, pageHeight, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                // Only the horizontal scroll container inside the shared layout is drawn, so
                // anything outside it does not appear in the PDF.
                viewObject.findViewById(R.id.horizontalscrollview_container_layout).draw(page.getCanvas());
                document.finishPage(page);
                // The file name comes from a string resource, and onPostExecute resolves the same
                // name with getFileStreamPath, which points at the same app files directory
                // openFileOutput writes to.
                try (FileOutputStream outputStream = openFileOutput(resourceProvider.GetString("GroceryList_PDF_Name"), Context.MODE_PRIVATE)) {
                    document.writeTo(outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                document.close();
            } catch (Exception e) {
                e.getStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Closes the progress dialog opened by ShareGroceryIngredients through
            // ShowLoadingView.
            HideLoadingView();
            File filePath = getFileStreamPath(resourceProvider.GetString("GroceryList_PDF_Name"));
            Intent sharingIntent = new Intent();
            Uri shareFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match a FileProvider declared by the app, or
                // getUriForFile throws IllegalArgumentException.
                shareFileUri = FileProvider.getUriForFile(MealPlanGroceryActivity.this, "com.selritra.platform.android.provider", filePath);
                // Without this grant the receiving app cannot open the content URI.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                shareFileUri = Uri.fromFile(filePath);
            }
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("application/pdf");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // The ACTION_SEND intent is started directly, with no chooser, so the system decides
            // how to pick the receiving app.
            startActivity(sharingIntent);
        }
    }

    private void startPopUpDialog(IDialogAttributes popUpDialog) {
        DialogAttributes attributes = (DialogAttributes) popUpDialog;
        Intent myIntent = new Intent(this, PopUpDialog.class);
        myIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        myIntent.putExtra("DialogAttributes", attributes);
        // The reply comes back to onActivityResult under RESULT_CODE_LEAVING, where OK means
        // proceed and any other result means cancel.
        startActivityForResult(myIntent, RESULT_CODE_LEAVING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the constants passed to startActivityForResult; a non-OK result from
        // the error dialog is ignored, while the leaving dialog maps every non-OK result,
        // including back presses, to cancel.
        switch (requestCode) {
            case RESULT_CODE_ERROR_DIALOG_OK:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnNoNetworkDialogOkButtonClick();
                }
                break;
            case RESULT_CODE_LEAVING:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnBluesStarLeavingProceedButtonClick();
                } else {
                    controller.OnBlueStarLeavingCancelButtonClick();
                }
                break;
            default:
                break;
        }
    }

    public void NavigateToAddIngredientsActivity() {
        startActivity(new Intent(this, MealPlannerAddIngredientsActivity.class));
    }

    @Override
    public String GetClassName() {
        return "MealPlanGroceryActivity";
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }

    @Override
    public void ShowGroceryIngredientView(MealPlanGroceryViewModel mealPlanGroceryViewModel, boolean showNotAbleToUseAddFeatureWithSpanishLocale, boolean showShopOnlineButton) {
      // Views are only shown here, never hidden; ShowLoadingView is what hides them again.
      if(showShopOnlineButton){
          shopOnlineButton.setVisibility(View.VISIBLE);
      }
        // Always shown whenever the list is displayed, whatever the flags say.
        unableToAddItemsTextView.setVisibility(View.VISIBLE);
        if (showNotAbleToUseAddFeatureWithSpanishLocale) {
            notAbleToUseSpanishTextView.setVisibility(View.VISIBLE);
        }
        // Recognized ingredients go to the grouped list, and unrecognized names go to the plain
        // ingredients list.
        groceryListAdapter.updateGroceryList(mealPlanGroceryViewModel.IngredientCategoryList);
        ingredientsItemAdapter.updateIngredientsList(mealPlanGroceryViewModel.NotRecognizedIngredientNameList);
    }

    @Override
    public void NavigateToPreviousView() {
        finish();
    }

    @Override
    public void NavigateToAddIngredientView() {
        NavigateToAddIngredientsActivity();
    }

    @Override
    public void ShowLeavingBlueStarAppOverLay(IDialogAttributes dialogAttributes) {
        startPopUpDialog(dialogAttributes);
    }

    @Override
    public void HideLeavingBlueStarAppOverLay() {

    }

    @Override
    public void ShowLoadingView(String resourceName) {
        // Hides the status views that ShowGroceryIngredientView makes visible, so each load starts
        // with them hidden.
        shopOnlineButton.setVisibility(View.GONE);
        unableToAddItemsTextView.setVisibility(View.GONE);
        notAbleToUseSpanishTextView.setVisibility(View.GONE);
        createProgressDialog(resourceName);
    }

    @Override
    public void HideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void LaunchBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void ShareGroceryIngredients(MealPlanGroceryViewModel mealPlanGroceryViewModel, String weekdate, String footerAndDateText) {
      // Reset on every share because the field keeps the grown height from the last call.
      pageHeight = 900;
        ShowLoadingView("Loading....");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mailView = layoutInflater.inflate(R.layout.mealplanner_share_grocery_main_layout, null, false);
        // For application type 3 the logo gets a fixed 184 by 19 pixel size in the shared layout.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){
            ((ImageView)mailView.findViewById(R.id.logo_imageview)).setLayoutParams(new LinearLayout.LayoutParams(184,19));
        }
        LinearLayout dynamicContainerLayout = mailView.findViewById(R.id.dynamic_container_layout);
        TextView textViewDate = mailView.findViewById(R.id.weekdate_textview);
        TextView footerText = mailView.findViewById(R.id.footer_textview);
        footerText.setText(footerAndDateText);
        textViewDate.setText(weekdate.toUpperCase());
        // Each category adds 65 to the base 900, so three categories give 900 + 3 * 65 = 1095
        // before any ingredient rows.
        pageHeight = pageHeight + mealPlanGroceryViewModel.IngredientCategoryList.Count() * 65;
        for (int i = 0; i < mealPlanGroceryViewModel.IngredientCategoryList.Count(); i++) {
            MealPlanGroceryIngredientCategoryViewModel category = (MealPlanGroceryIngredientCategoryViewModel) mealPlanGroceryViewModel.IngredientCategoryList.GetItem(i);
            View categoryView = layoutInflater.inflate(R.layout.mealplanner_share_grocery_categroy_layout, dynamicContainerLayout, false);
            TextView categoryName = categoryView.findViewById(R.id.category_name_textview);
            categoryName.setText(category.CategoryName);
            ViewGroup dynamicCategoryContainer = categoryView.findViewById(R.id.dynamic_category_container_layout);
            // Integer division counts one 45-point row per pair of ingredients: 5 ingredients add
            // 5 / 2 * 45 = 90, and a single ingredient adds nothing.
            pageHeight = pageHeight + (category.IngredientList.Count() / 2) * 45;
            for (int j = 0; j < category.IngredientList.Count(); j++) {
                MealPlanGroceryIngredientViewModel ingredient = (MealPlanGroceryIngredientViewModel) category.IngredientList.GetItem(j);
                View ingredientView = layoutInflater.inflate(R.layout.mealplanner_share_grocery_item_layout, dynamicCategoryContainer, false);
                TextView itemName = ingredientView.findViewById(R.id.item_name_textview);
                itemName.setText(ingredient.Name);
                TextView unitNCount = ingredientView.findViewById(R.id.ingredient_unit_quantity_textview);
                String unitQuantity;
                // Quantity 2 with unit "cups" shows "2 cups"; with a null unit it shows just "2".
                if (ingredient.Unit != null) {
                    unitQuantity = ingredient.Quantity + " " + ingredient.Unit;
                } else {
                    unitQuantity = ingredient.Quantity + "";
                }
                unitNCount.setText(unitQuantity);
                // The inflated views are never attached to a window, so they must be measured and
                // laid out by hand or they have no size and draw nothing.
                ingredientView.measure(700, 1000);
                ingredientView.layout(0, 0, 700, 1000);
                dynamicCategoryContainer.addView(ingredientView);
            }
            categoryView.measure(1500, 5000);
            categoryView.layout(0, 0, 1500, 5000);
            dynamicContainerLayout.addView(categoryView);
        }
        // Unrecognized names get their own miscellaneous section with the same height rules (65
        // plus 45 per pair) but show only a name, with no quantity.
        if (mealPlanGroceryViewModel.NotRecognizedIngredientNameList.Count() > 0) {
            pageHeight = pageHeight + 65;
            View categoryView = layoutInflater.inflate(R.layout.mealplanner_share_grocery_categroy_layout, dynamicContainerLayout, false);
            TextView categoryName = categoryView.findViewById(R.id.category_name_textview);
            categoryName.setText(R.string.LBL_miscellaneous );
            ViewGroup dynamicCategoryContainer = categoryView.findViewById(R.id.dynamic_category_container_layout);
            pageHeight = pageHeight + (mealPlanGroceryViewModel.NotRecognizedIngredientNameList.Count() / 2) * 45;

            for (int k = 0; k < mealPlanGroceryViewModel.NotRecognizedIngredientNameList.Count(); k++) {
                String ingredientName = mealPlanGroceryViewModel.NotRecognizedIngredientNameList.GetItem(k);
                View ingredientView = layoutInflater.inflate(R.layout.mealplanner_share_grocery_item_layout, dynamicCategoryContainer, false);
                TextView itemName = ingredientView.findViewById(R.id.item_name_textview);
                itemName.setText(ingredientName);
                ingredientView.measure(700, 1000);
                ingredientView.layout(0, 0, 700, 1000);
                dynamicCategoryContainer.addView(ingredientView);
            }
            categoryView.measure(1500, 5000);
            categoryView.layout(0, 0, 1500, 5000);
            dynamicContainerLayout.addView(categoryView);
        }
        // The root is measured and laid out after all children are added, so the PDF task draws
        // the finished layout.
        mailView.measure(1500, 5000);
        mailView.layout(0, 0, 1500, 5000);
        try {
            // The loading view stays up until the task's onPostExecute hides it.
            new SharePdfAsyncTask().execute(mailView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Guards against the application reference being unset, since removeController is called
        // on it below.
        if (mDsmApplication == null) {
            return;
        }

        HideLoadingView();
        // Cleared after removal from the application so this activity no longer holds the
        // controller once it is destroyed.
        controller = null;
        mDsmApplication.removeController("MealPlanGroceryController");
    }
}
