/*
 * Barcode scanning screen: a ZXing camera preview decodes a code and passes its text to a
 * ScanMealController that this activity creates and registers in the application. The controller
 * drives the screen through the view methods here, switching between three panels (camera, food
 * details, no result) and using them to show progress, sign and URL-encode request strings, parse
 * JSON responses through JSONHandler and navigate. onCreate finishes straight away when
 * mIsSqlEnvironmentLost is set; otherwise it builds the controller, then the views, then a
 * receiver for the finish broadcast. The controller must exist before initViews, since initViews
 * wires every listener to it and ends by calling OnViewLoaded. OnDestroy removes the controller
 * registration, drops the view references and unregisters the receiver.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.controllers.MealPlanFoodSearchController;
import com.selritra.mobile.diabetes.controllers.ScanMealController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IScanMealView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.mealplanner.CustomMealActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;

public class ScanMealActivity extends DsmActivity implements IScanMealView, ZXingScannerView.ResultHandler{


    /**
     * Request code for the error dialog; onActivityResult matches it to close this screen once the
     * dialog returns.
     */
    private final int requestCode = 2;
    private DsmApplication dsmApplication;
    private ScanMealController scanMealController;
    private RelativeLayout cameraPreviewLayout;
    private ViewGroup cameraPreviewContainer;
    private ZXingScannerView scannerView;
    private RelativeLayout foodDetailsLayout;
    private TextView foodNameText;
    private TextView servingText;
    private TextView servingCarbValueText;
    private TextView servingSizeText;
    private TextView carbsText;
    private TextView caloriesText;
    private TextView fatsText;
    private TextView proteinText;
    private TextView sodiumText;
    private RelativeLayout noResultLayout;
    private TextView scanAgainLabel;
    private TextView addNewFoodButton;
    private BroadcastReceiver finishReceiver;
    /**
     * A broadcast with this action, received while the receiver is registered, finishes the
     * activity.
     */
    public static final String FINISH_SCAN_MEAL_ACTION = "scanMeal";
    private ProgressBar progressBar;
    public NavigationBar mNavigationBar;
    MealPlanFoodSearchController mealPlanFoodSearchController;
    private long entryDateTime;
    private int activityTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path no controller or view is set up, so the fields stay null and OnDestroy's
        // guard returns at once.
        if (mIsSqlEnvironmentLost) {
            this.finish();
        } else {
            dsmApplication = (DsmApplication) getApplication();
            initControllers();
            initViews();
            registerFinishReceiver();
        }
    }

    private void initControllers() {
        dsmApplication = (DsmApplication) getApplication();

        // Both extras default to 0 when absent and are only forwarded to CustomMealActivity by
        // NavigateToAddCustomFoodView.
        activityTypeId = getIntent().getIntExtra("activityTypeId",0);
        entryDateTime = getIntent().getLongExtra("entryDateTime",0);

        FoodDiaryController foodDiaryController = (FoodDiaryController) dsmApplication.getController(FoodDiaryController.class.getSimpleName());
        // Either lookup may return null and both are passed to ScanMealController as they are; the
        // meal plan controller is also kept in a field to choose the target of
        // NavigateToAddCustomFoodView.
        mealPlanFoodSearchController = (MealPlanFoodSearchController) dsmApplication.getController(MealPlanFoodSearchController.class.getSimpleName());

        scanMealController = new ScanMealController(this, foodDiaryController, mealPlanFoodSearchController);
        // Registered under its simple class name so other code can find it through getController;
        // OnDestroy removes that entry.
        dsmApplication.registerController(ScanMealController.class.getSimpleName(), scanMealController);
    }

    private void initViews() {
        setContentView(R.layout.activity_scan_meal);
        mNavigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        mNavigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        mNavigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        FoodDiaryController foodDiaryController = (FoodDiaryController) dsmApplication.getController(FoodDiaryController.class.getSimpleName());
        mNavigationBar.setTitle(getResources().getString(R.string.LBL_SCAN_BARCODE));
        cameraPreviewLayout = (RelativeLayout) findViewById(R.id.add_meal_scan_camera_priview_view);
        cameraPreviewContainer = (ViewGroup) cameraPreviewLayout.findViewById(R.id.add_meal_scan_camera_priview);
        // The scanner view is built in code and added to the layout's container, but the camera is
        // not started until InitCamera runs.
        scannerView = new ZXingScannerView(this);
        cameraPreviewContainer.addView(scannerView);

        foodDetailsLayout = (RelativeLayout) findViewById(R.id.add_meal_scan_food_details_view);
        foodNameText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_info_foodname);
        servingText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_serving);
        servingCarbValueText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_serving_carb_value);
        servingSizeText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_info_serving_size);
        carbsText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_info_carbs);
        caloriesText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_info_calories);
        fatsText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_info_fats);
        proteinText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_info_protein);
        sodiumText = (TextView) foodDetailsLayout.findViewById(R.id.scan_food_info_sodium);

        progressBar = (ProgressBar) findViewById(R.id.add_meal_scan_progress_bar);

        noResultLayout = (RelativeLayout) findViewById(R.id.add_meal_scan_no_result_view);
        TextView orLabel = (TextView) noResultLayout.findViewById(R.id.add_meal_search_or_label);
        orLabel.setVisibility(View.GONE);
        addNewFoodButton = (TextView) noResultLayout.findViewById(R.id.add_meal_search_add_new_food);
        // The add-new-food button and the "or" label start hidden and are shown only when the
        // blood glucose feature is enabled.
        addNewFoodButton.setVisibility(View.GONE);
        addNewFoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanMealController.OnAddNewFoodButtonClick();
            }
        });

        scanAgainLabel = (TextView) noResultLayout.findViewById(R.id.add_meal_scan_again_label);
        scanAgainLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanMealController.OnScanAgainButtonClick();
            }
        });

        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)){
            addNewFoodButton.setVisibility(View.VISIBLE);
            orLabel.setVisibility(View.VISIBLE);
        }

        // Only the listener is attached here; ShowDoneButton sets the button's text and makes it
        // visible.
        mNavigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanMealController.OnDoneButtonClick();
            }
        });
        // Called last, after every view and listener exists, because the controller calls back
        // into the view methods of this activity.
        scanMealController.OnViewLoaded();
    }

    @Override
    public void InitCamera() {

        // Shows only the camera panel, then stops the camera before starting it again so a
        // repeated call, as for scanning again, restarts it cleanly; the result handler is set
        // before startCamera so the first decode reaches handleResult.
        cameraPreviewLayout.setVisibility(View.VISIBLE);
        foodDetailsLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        scannerView.stopCamera();
        scanMealController.OnResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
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
    public String Sign(String key, String HMAC_SHA1_ALGORITHM, String data) {
        // The key and data strings become bytes in the platform default charset; the HMAC result
        // is Base64-encoded with flag 0 (DEFAULT), whose trailing newline trim removes, then
        // URL-encoded so '+', '/' and '=' survive in a query string. Either caught exception
        // leaves an empty string as the result.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
        Mac mac;
        try {
            mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(data.getBytes());
            String result = new String(Base64.encode(rawHmac, 0)).trim();

            result = EncodeUrlString(result);

            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String EncodeUrlString(String URL) {
        String result = "";
        try {
            // Returns an empty string if the encoding call throws.
            result = URLEncoder.encode(URL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void ShowFoodInfoViewHideOther() {
        foodDetailsLayout.setVisibility(View.VISIBLE);
        cameraPreviewLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller is told first, then the camera stops; it starts again only through
        // InitCamera.
        scanMealController.OnPause();
        scannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    public FatSecretServingModel GetElogFoodItemDTO(String jsonResponse) {
        FatSecretServingModel fatSecretServingModel = null;
        try {
            // Returns null when the JSON cannot be parsed, so the caller must handle a null model.
            fatSecretServingModel = JSONHandler.getElogFoodItemDTO(jsonResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fatSecretServingModel;
    }

    @Override
    public String GetFoodId(String jsonResponse) {
        return JSONHandler.getFoodIDString(jsonResponse);
    }

    @Override
    public void SetFoodDetails(FatSecretServingModel fatSecretServingModel) {
        // Only the first item of elogFoodItemList fills the labels.
        ElogFoodItemDTO elogFoodItemDTO = (ElogFoodItemDTO) fatSecretServingModel.elogFoodItemList.GetItem(0);
        IFormatDataType formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        foodNameText.setText(fatSecretServingModel.foodName);
        // Each value goes through RoundOffToNearestLong because %d needs an integral argument;
        // each line reads as label, number, unit.
        servingSizeText.setText(String.format("%s: %d %s", getResources().getString(R.string.FoodEntryView_SERVING_QUANTITY),
                formatDataType.RoundOffToNearestLong(elogFoodItemDTO.DefaultServingSize), elogFoodItemDTO.ServingType));
        carbsText.setText(String.format("%s: %d %s", getResources().getString(R.string.LBL_CARBS),
                formatDataType.RoundOffToNearestLong(elogFoodItemDTO.Carbs),
                getResources().getString(R.string.SERVING_TYPE_GRAM_LBL)));
        caloriesText.setText(String.format("%s: %d %s", getResources().getString(R.string.CustomFoodEntryView_label_CALORIES),
                formatDataType.RoundOffToNearestLong(elogFoodItemDTO.Calories),
                getResources().getString(R.string.CustomFoodEntryView_label_CAL)));
        fatsText.setText(String.format("%s: %d %s", getResources().getString(R.string.CustomFoodEntryView_label_FAT),
                formatDataType.RoundOffToNearestLong(elogFoodItemDTO.Fat),
                getResources().getString(R.string.SERVING_TYPE_GRAM_LBL)));
        proteinText.setText(String.format("%s: %d %s", getResources().getString(R.string.CustomFoodEntryView_label_PROTEIN),
                formatDataType.RoundOffToNearestLong(elogFoodItemDTO.Protein),
                getResources().getString(R.string.SERVING_TYPE_GRAM_LBL)));
        sodiumText.setText(String.format("%s: %d %s", getResources().getString(R.string.CustomFoodEntryView_label_SODIUM),
                formatDataType.RoundOffToNearestLong(elogFoodItemDTO.Sodium),
                getResources().getString(R.string.CustomFoodEntryView_label_MG)));
    }

    @Override
    public void ShowNoResultViewHideOther() {
        noResultLayout.setVisibility(View.VISIBLE);
        foodDetailsLayout.setVisibility(View.GONE);
        cameraPreviewLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowDoneButton() {
        mNavigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
        mNavigationBar.mRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void NavigateToAddCustomFoodView() {
        // With the meal plan controller registered, CustomMealActivity opens with the activity
        // type and entry time and this screen closes; otherwise CustomFoodEntryActivity opens with
        // launch_mode 1 and this screen stays beneath it.
        if (mealPlanFoodSearchController!=null){
            Intent intent = new Intent(this, CustomMealActivity.class);
            intent.putExtra("activityTypeId", activityTypeId);
            intent.putExtra("entryDateTime", entryDateTime);
            startActivity(intent);
            onBackPressed();
        }
        else {
            Intent intent = new Intent(this, CustomFoodEntryActivity.class);
            intent.putExtra("launch_mode", 1);
            startActivity(intent);
        }
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes errorDialogAttribute = (DialogAttributes) dialogAttributes;
        Intent errorDialogIntent = new Intent(this, PopUpDialog.class);
        errorDialogIntent.putExtra("DialogAttributes", errorDialogAttribute);
        errorDialogIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        // Started for a result so that dismissing the dialog comes back through onActivityResult.
        this.startActivityForResult(errorDialogIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for this request closes the scanner, so an error dialog always ends the
        // scan.
        if (requestCode == this.requestCode) {
            onBackPressed();
        }
    }

    @Override
    public void NavigateToServingSelectionView(String foodTitle, ElogFoodItemDTO elogFoodItemDTO) {
        Intent intent = new Intent(this, FoodServingSelectionActivity.class);
        intent.putExtra("food_dto", elogFoodItemDTO);
        intent.putExtra("title", foodTitle);
        startActivity(intent);

    }

    @Override
    public void NavigateMealPlanEntryView(ElogFoodItemDTO elogFoodItemDTO) {
        // Finishing returns to the screen that opened the scanner.
        finish();
    }

    private void registerFinishReceiver() {
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (FINISH_SCAN_MEAL_ACTION.equals(action)) {
                    finish();
                }
            }
        };
        // Registered in onCreate and unregistered in OnDestroy, so the activity listens for the
        // finish action only while it exists.
        registerReceiver(finishReceiver, new IntentFilter(
                FINISH_SCAN_MEAL_ACTION));
    }

    @Override
    public Presenter GetPresenter() {
        return scanMealController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly; the Cancel button, onActivityResult and
        // NavigateToAddCustomFoodView all end up here.
        finish();
    }

    @Override
    public void OnDestroy() {
        // A null dsmApplication means setup was skipped or cleanup already ran, so nothing is
        // removed twice.
        if (dsmApplication == null) return;
        dsmApplication.removeController(ScanMealController.class.getSimpleName());
        dsmApplication = null;
        scanMealController = null;
        cameraPreviewLayout = null;
        cameraPreviewContainer = null;
        scannerView = null;
        foodDetailsLayout = null;
        foodNameText = null;
        servingText = null;
        servingCarbValueText = null;
        servingSizeText = null;
        carbsText = null;
        caloriesText = null;
        fatsText = null;
        proteinText = null;
        sodiumText = null;

        // finishReceiver is non-null only when registerFinishReceiver ran.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void handleResult(Result result) {
        // The decoded text goes to the controller, then the camera stops, so no further results
        // arrive until InitCamera starts it again.
        scanMealController.OnBarcodeDetect(result.getText());
        scannerView.stopCamera();
    }
}
