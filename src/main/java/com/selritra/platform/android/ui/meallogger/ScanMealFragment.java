/*
 * Shows a barcode scanner for logging a meal and hands each decoded barcode to a
 * ScanMealController. The controller then drives this fragment through the IScanMealView
 * callbacks: it toggles the progress bar, signs and URL-encodes request strings, parses response
 * JSON, and switches among the scan, food-info and no-result panels. The camera starts in
 * InitCamera and stops as soon as one barcode is read. An error dialog is started for a result,
 * and when it returns the host activity goes back. OnDestroy unregisters the controller from the
 * application and drops the view references; only its first run has any effect.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ScanMealController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FatSecretServingModel;
import com.selritra.mobile.diabetes.views.IScanMealView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;

public class ScanMealFragment extends Fragment implements IScanMealView, ZXingScannerView.ResultHandler
{
    private ScanMealController scanMealController;
    private DsmApplication application;
    /**
     * Request code of the error dialog, so onActivityResult can tell that dialog's return from any
     * other result.
     */
    private final int requestCode = 2;

    private RelativeLayout scanViewLayout;
    private ViewGroup rootLayout;
    private ZXingScannerView scannerView;

    private RelativeLayout foodInfoLayout;
    private TextView foodNameText;
    private TextView servingTypeText;
    private TextView descriptionText;
    private TextView servingSizeText;
    private TextView carbsText;
    private TextView caloriesText;
    private TextView fatText;
    private TextView proteinText;
    private TextView sodiumText;

    private RelativeLayout noResultLayout;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.add_meal_scan_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The application is kept for OnDestroy, which unregisters the controller through it;
        // OnDestroy does nothing while this is still null.
        application = (DsmApplication)getActivity().getApplication();
        initViews(view);
    }

    public void init()
    {
        // The controller hears that the view is loaded only while the fragment is visible; a call
        // made earlier is dropped, not queued.
        if (isVisible())
        {
            scanMealController.OnViewLoaded();
        }
    }

    private void initViews(View view)
    {
    }

    @Override
    public void InitCamera()
    {
        // Stopping first lets this run again on resume without starting a camera that is already
        // running. The handler is set before startCamera so the first decoded frame reaches
        // handleResult.
        scannerView.stopCamera();
        scanMealController.OnResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result rawResult)
    {
        // The decoded text goes to the controller, then the camera stops, so no further barcode is
        // reported until InitCamera runs again.
        scanMealController.OnBarcodeDetect(rawResult.getText());
        scannerView.stopCamera();
    }

    @Override
    public void ShowProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideProgressBar()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public String Sign(String consumerSecret, String macName, String stringToSign)
    {
        // The key is the secret's bytes in the platform default charset, tagged with the same
        // algorithm name that selects the Mac below.
        SecretKeySpec keySpec = new SecretKeySpec(consumerSecret.getBytes(), macName);

        try
        {
            Mac mac = Mac.getInstance(macName);
            mac.init(keySpec);
            byte[] encodedBytes = mac.doFinal(stringToSign.getBytes());
            // Base64.DEFAULT ends its output with a line break, which trim removes before URL
            // encoding. For a 20-byte MAC such as HmacSHA1, the 28 Base64 characters end in one
            // '=', which is sent as %3D.
            String encodedString = new String(Base64.encode(encodedBytes, Base64.DEFAULT));
            encodedString = encodedString.trim();
            String encodedUrlString = EncodeUrlString(encodedString);

            return encodedUrlString;
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }

        // An unknown algorithm name or an unusable key gives an empty signature instead of an
        // exception.
        return "";
    }

    @Override
    public String EncodeUrlString(String stringToEncode)
    {
        String encodedString = "";

        try
        {
            // Form encoding turns a space into '+', and turns '+', '/' and '=' into %2B, %2F and
            // %3D. Every Java platform must support UTF-8, so the empty-string fallback is not
            // expected to be reached.
            encodedString = URLEncoder.encode(stringToEncode, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return encodedString;
    }

    @Override
    public void ShowFoodInfoViewHideOther()
    {
        // Exactly one of the three panels is left visible; ShowNoResultViewHideOther does the same
        // for the no-result panel.
        foodInfoLayout.setVisibility(View.VISIBLE);
        scanViewLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    public FatSecretServingModel GetElogFoodItemDTO(String responseJSON)
    {
        try
        {
            // Malformed JSON is logged and becomes a null result, so the caller has to check for
            // null.
            return JSONHandler.getElogFoodItemDTO(responseJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String GetFoodId(String responseJSON)
    {
        return JSONHandler.getFoodIDString(responseJSON);
    }

    @Override
    public void SetFoodDetails(FatSecretServingModel fatSecretDTO)
    {
        // Only the first serving in the list is shown, so the list must hold at least one item.
        ElogFoodItemDTO elogFoodItemDTO = (ElogFoodItemDTO) fatSecretDTO.elogFoodItemList.GetItem(0);
        foodNameText.setText(fatSecretDTO.foodName);
        // Each line reads label, value, unit; with a carbs value of 12, the carbs line is the
        // carbs label, then ': 12 ', then the gram label.
        servingSizeText.setText(String.format("%s: %s %s", getResources().getString(R.string.FoodEntryView_SERVING_QUANTITY), elogFoodItemDTO.DefaultServingSize, elogFoodItemDTO.ServingType));
        carbsText.setText(String.format("%s: %s %s", getResources().getString(R.string.LBL_CARBS), elogFoodItemDTO.Carbs, getResources().getString(R.string.SERVING_TYPE_GRAM_LBL)));
        caloriesText.setText(String.format("%s: %s %s", getResources().getString(R.string.CustomFoodEntryView_label_CALORIES), elogFoodItemDTO.Calories, getResources().getString(R.string.CustomFoodEntryView_label_CAL)));
        fatText.setText(String.format("%s: %s %s", getResources().getString(R.string.CustomFoodEntryView_label_FAT), elogFoodItemDTO.Fat, getResources().getString(R.string.SERVING_TYPE_GRAM_LBL)));
        proteinText.setText(String.format("%s: %s %s", getResources().getString(R.string.CustomFoodEntryView_label_PROTEIN), elogFoodItemDTO.Protein, getResources().getString(R.string.SERVING_TYPE_GRAM_LBL)));
        sodiumText.setText(String.format("%s: %s %s", getResources().getString(R.string.CustomFoodEntryView_label_SODIUM), elogFoodItemDTO.Sodium, getResources().getString(R.string.CustomFoodEntryView_label_MG)));
    }

    @Override
    public void ShowNoResultViewHideOther()
    {
        noResultLayout.setVisibility(View.VISIBLE);
        foodInfoLayout.setVisibility(View.GONE);
        scanViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void NavigateToServingSelectionView(String foodItemName, ElogFoodItemDTO fatSecretFoodServingDTO)
    {
    }

    /**
     * The call goes to the host activity, so this fragment must be hosted by AddMealActivity or
     * the cast fails.
     */
    @Override
    public void ShowDoneButton()
    {
        ((AddMealActivity)getActivity()).ShowDoneButton();
    }

    @Override
    public void NavigateToAddCustomFoodView()
    {
        Intent customIntent = new Intent(getActivity().getApplicationContext(), CustomFoodEntryActivity.class);
        customIntent.putExtra("launch_mode", 1);
        startActivity(customIntent);
    }

    @Override
    public void NavigateMealPlanEntryView(ElogFoodItemDTO fatSecretFoodServingDTO)
    {
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes errorDialogAttributes)
    {
        // The cast requires the controller to pass this platform's DialogAttributes, which travels
        // to PopUpDialog as the DialogAttributes extra.
        DialogAttributes dialogAttributes = (DialogAttributes) errorDialogAttributes;
        Intent intent = new Intent(getActivity().getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", dialogAttributes);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK,false);
        // The dialog is started for a result under requestCode, so its closing is seen in
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the error dialog, whatever its resultCode, sends the host activity back
        // and leaves the scan screen.
        if(requestCode==this.requestCode)
        {
            getActivity().onBackPressed();
        }
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter()
    {
        return scanMealController;
    }

    @Override
    public void onDestroy()
    {
        // This fragment's cleanup runs before the framework's own onDestroy.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy()
    {
        // application doubles as a done flag: it is nulled below, so a second call, or a call
        // before onViewCreated, returns at once.
        if (null == application)
            return;
        // Removes the controller that is registered in the application under this name.
        application.removeController("ScanMealController");
        application = null;
        scanMealController = null;

        scanViewLayout = null;
        rootLayout = null;
        // The camera is stopped before its view reference is dropped, so the camera is released.
        if (scannerView != null)
            scannerView.stopCamera();
        scannerView = null;

        foodInfoLayout = null;
        foodNameText = null;
        servingTypeText = null;
        descriptionText = null;
        servingSizeText = null;
        carbsText = null;
        caloriesText = null;
        fatText = null;
        proteinText = null;
        sodiumText = null;

    }
}
