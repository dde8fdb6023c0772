/*
 * Shows the details of one prescription on an Android screen, driven by
 * MhiPrescriptionInformationController through the IMhiPrescriptionInformationView callbacks.
 * onCreate builds and registers the controller, inflates the layout, binds every view field and
 * then calls controller.OnViewLoaded. The controller fills the screen through
 * ShowPrescriptionView, SetPharmacyInfo, ShowRefillOption, ShowMessageView and the progress and
 * error methods. Back presses, refill clicks and the OK result of the error popup all go back to
 * the controller, which ends the screen by calling NavigateToMhiListView. onDestroy unregisters
 * the controller under the key that was used to register it.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiPrescriptionInformationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BlueStarPrescriptionDTO;
import com.selritra.mobile.diabetes.views.IMhiPrescriptionInformationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.ProductRefillDialogActivity;

public class MhiPrescriptionInformationActivity extends DsmActivity implements IMhiPrescriptionInformationView
{
    private TextView           providerNameTextView;

    private MhiPrescriptionInformationController controller;
    private NavigationBar                        navigationBar;
    private RelativeLayout                       prescriptionBodyLayout;
    private ImageView                            pharmacyLogoImageView;
    private TextView                             pharmacyAddressTextView;
    private TextView                             rxNumberTextView;
    private TextView                             dateTextView;
    private TextView                             pharmacistNameTextView;
    private TextView                             patientNameTextView;
    private TextView                             quantityValueTextView;
    private TextView                             refillsValueTextView;
    private TextView                             originalRxDateTextView;
    private TextView                             discardAfterDateTextView;
    private TextView                             manufacturerNameTextView;
    private TextView                             pharmacyInfoTextView;
    private View                                 separatorView1;
    private View                                 separatorView2;
    private TextView                             phoneNumberTextView;
    private TextView                             sampleUserInfoTextView;
    private Button                               refillButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the SQL environment is lost the screen closes at once, and neither the controller
        // nor the views are set up.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        // The controller must exist before initViews, because initViews ends with
        // controller.OnViewLoaded and the refill button listener calls into it.
        initController();
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setCurrentScreen("Prescription_Information");
    }

    private void initController()
    {
        controller = new MhiPrescriptionInformationController(this);
        // This key must match the one in OnDestroy, or removeController will not unregister this
        // controller.
        String controllerKey = "MhiProviderController";
        mDsmApplication.registerController(controllerKey, controller);
    }

    private void initViews()
    {
        setContentView(R.layout.activity_mhi_prescription_information);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        prescriptionBodyLayout = (RelativeLayout) findViewById(R.id.mhi_prescription_information_relative_layout_for_prescription_body);
        // Views are bound before OnViewLoaded because the controller's callbacks write straight
        // into these fields.
        initializePrescriptionViews();

        // The title comes from passing the string resource's value through getStringFromResource,
        // not from using the raw resource text.
        navigationBar.setTitle(getStringFromResource(getString(R.string.mhi_label_PRESCRIPTIONINFORMATION)));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                onBackPressed();
            }
        });
        // This comes last so that every field the controller's callbacks touch is already bound.
        controller.OnViewLoaded();
    }

    @Override
    public void ShowProductRefillView()
    {
        Intent intent = new Intent(mDsmApplication, ProductRefillDialogActivity.class);
        // The refill dialog is started from the application's current activity, with the
        // application as the intent's context.
        mDsmApplication.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowRefillOption(String buttonTitle)
    {
        // The refill button is shown only when the controller calls this, with the title it
        // supplies.
        refillButton.setText(buttonTitle);
        refillButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowMessageView(String userInfoMessage)
    {
        // Reveals the same pharmacy contact block that ShowPrescriptionView reveals, then replaces
        // the default sample-user text set in initializePrescriptionViews with the controller's
        // message.
        phoneNumberTextView.setVisibility(View.VISIBLE);
        separatorView1.setVisibility(View.VISIBLE);
        separatorView2.setVisibility(View.VISIBLE);
        pharmacyInfoTextView.setVisibility(View.VISIBLE);

        sampleUserInfoTextView.setVisibility(View.VISIBLE);
        sampleUserInfoTextView.setText(userInfoMessage);
    }

    @Override
    public void SetPharmacyInfo(String pharmacyInfo, String contactPhoneNumber)
    {
        pharmacyInfoTextView.setText(pharmacyInfo);

        phoneNumberTextView.setText(contactPhoneNumber);
        // The listener reads the number from the view at click time, so a view showing 555 0100
        // builds tel:555 0100. ACTION_DIAL opens the dialer with that number filled in rather than
        // placing the call. The analytics event is logged after the dialer is started.
        phoneNumberTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TextView phoneTextView = (TextView) view;
                String phoneUri = "tel:" + phoneTextView.getText().toString();
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                phoneIntent.setData(Uri.parse(phoneUri));
                startActivity(phoneIntent);

                logCallCustomerCareEvent();
            }
        });
    }

    private void logCallCustomerCareEvent()
    {
        Bundle b = new Bundle();
        b.putString("action", "click");
        b.putString("label", "Prescription_Information");
        getAnalyticsInstance().logEvent("PrescriptionInfoView_CallCustomerCare", b);
    }

    @Override
    public void onBackPressed()
    {
        // The default back behaviour is replaced, and the controller decides what happens. It
        // leaves the screen by calling NavigateToMhiListView, which calls finish.
        controller.OnBackButtonClick();
    }

    @Override
    public void ShowProgressView(String message)
    {
        // The dialog is indeterminate and cannot be cancelled, so the user cannot dismiss it. It
        // closes only through HideProgressView.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressView()
    {
        // The null and isShowing checks let Hide be called when no dialog was ever shown, or after
        // it has already closed.
        if ((sLoadingDialog != null) && (sLoadingDialog.isShowing()))
        {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void NavigateToMhiListView()
    {
        finish();
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes)
    {
        // Request code 1 links the popup's result to case 1 in onActivityResult.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowPrescriptionView(BlueStarPrescriptionDTO prescription)
    {
        // The body layout is shown only once a prescription arrives.
        prescriptionBodyLayout.setVisibility(View.VISIBLE);
        setProviderLogo(prescription.PharmacyLogo);

        pharmacyAddressTextView.setText(prescription.PharmacyAddress);

        // append keeps the text already in the view and adds the value after a space.
        rxNumberTextView.append(" " + prescription.RxNumber);

        // A zero timestamp means no last refill date, so it is shown as --.
        if (prescription.LastRefillDateInMillis != 0)
        {
            String date = controller.GetConvertedLongValueIntoString(prescription.LastRefillDateInMillis);
            dateTextView.append(" " + date);
        }
        else
        {
            dateTextView.append(" --");
        }
        // A null pharmacist name is shown as --.
        if (prescription.RegisteredPharmacistName != null)
        {
            pharmacistNameTextView.append(" " + prescription.RegisteredPharmacistName);
        }
        else
        {
            pharmacistNameTextView.append(" --");
        }

        patientNameTextView.setText(prescription.PatientName);

        // With no provider name, the row is hidden completely rather than showing a placeholder.
        if (prescription.ProviderName != null)
        {
            providerNameTextView.setText(prescription.ProviderName);
        }
        else
        {
            providerNameTextView.setVisibility(View.GONE);
        }

        // %d needs an integer value; a quantity of 30 is shown as " 30", with a leading space that
        // keeps a gap after the label.
        quantityValueTextView.setText(String.format(" %d", prescription.RxRefillsQuantity));

        refillsValueTextView.setText(String.format(" %d", prescription.RxRefillsLeft));

        if (prescription.RxRefillStartDateInMillis != 0)
        {
            String date = controller.GetConvertedLongValueIntoString(prescription.RxRefillStartDateInMillis);
            originalRxDateTextView.setText(String.format(" %s", date));
        }
        else
        {
            originalRxDateTextView.setText(String.format(" --"));
        }

        // The expiry date is converted without checking for zero, unlike the refill and start
        // dates.
        String date = controller.GetConvertedLongValueIntoString(prescription.RxRefillExpiryDateInMillis);
        discardAfterDateTextView.setText(String.format(" %s", date));

        manufacturerNameTextView.setText(String.format(" %s", prescription.Manufacturer));

        // These four views make up the pharmacy contact block, which ShowMessageView also reveals.
        phoneNumberTextView.setVisibility(View.VISIBLE);
        separatorView1.setVisibility(View.VISIBLE);
        separatorView2.setVisibility(View.VISIBLE);
        pharmacyInfoTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // After the popup returns, this activity is set again as the application's current one.
        mDsmApplication.setCurrentActivity(this);
        switch (requestCode)
        {
            // Only request 1, the error popup, is handled here. An OK result passes control to the
            // controller.
            case 1:
                if (resultCode == RESULT_OK)
                {
                    controller.OnErrorDialogOkButtonClick();
                }
        }
    }

    /**
     * Returns the simple class name, here MhiPrescriptionInformationActivity.
     */
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        OnDestroy();
    }

    /**
     * Clears the references this activity holds and unregisters the controller under the same key
     * used in initController.
     */
    public void OnDestroy()
    {
        navigationBar = null;
        controller = null;
        String controllerKey = "MhiProviderController";
        mDsmApplication.removeController(controllerKey);
        controller = null;
    }

    @Override
    public Presenter GetPresenter()
    {
        // This view exposes no presenter, and the controller is not returned here.
        return null;
    }

    /**
     * Builds the logo URL as the download base, then the platform label, then a slash, the logo
     * name and .png. A logo named abc gives base + label + /abc.png. A null or empty logo name
     * leaves the image view as it is.
     */
    private void setProviderLogo(String pharmacyLogo)
    {
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory()
                                                             .CreateStringService();
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory()
                                                                   .GetResourceProvider();

        if (!stringService.IsNullOrEmpty(pharmacyLogo))
        {

            final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                                                                          .CreateMutableString();
            urlBuilder.AppendString(NetRequestTypes.TOUCH_POINT_IMAGE_FILE_DOWNLOAD_URL)
                      .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                      .AppendChar('/')
                      .AppendString(pharmacyLogo)
                      .AppendString(".png");

            // Loading waits until ViewUtils reports the measured width of the image view, so that
            // ResizedImageDownloadUrl can ask for an image of that width. urlBuilder is final so
            // the callback can read it.
            ViewUtils.getViewWidth(pharmacyLogoImageView, new ViewUtils.Callback()
            {
                @Override
                public void onMeasure(int viewWidth)
                {
                    final String imageDownloadUrl = ResizedImageDownloadUrl.GetUrl(viewWidth, urlBuilder.ReturnString());
                    ImageLoader.load(MhiPrescriptionInformationActivity.this, pharmacyLogoImageView, imageDownloadUrl);
                }
            });
        }
    }

    /**
     * This must run after setContentView, since every findViewById here looks in the inflated
     * layout.
     */
    private void initializePrescriptionViews()
    {
        TextView drugName = (TextView) findViewById(R.id.mhi_prescription_information_drug_name_text_view);
        drugName.setText(getStringFromResource(getString(R.string.MhiPrescriptionInformationView_DRUG_label)));
        pharmacyLogoImageView = (ImageView) findViewById(R.id.mhi_prescription_information_pharmacy_logo_image_view);
        pharmacyAddressTextView = (TextView) findViewById(R.id.mhi_prescription_information_pharmacy_address);
        rxNumberTextView = (TextView) findViewById(R.id.mhi_prescription_information_rx_number_text_view);
        dateTextView = (TextView) findViewById(R.id.mhi_prescription_information_date_text_view);
        pharmacistNameTextView = (TextView) findViewById(R.id.mhi_prescription_information_rph_text_view);
        patientNameTextView = (TextView) findViewById(R.id.mhi_prescription_information_patient_name_text_view);
        providerNameTextView = (TextView) findViewById(R.id.mhi_prescription_information_provider_name_text_view);
        quantityValueTextView = (TextView) findViewById(R.id.mhi_prescription_information_quantity_value_text_view);
        refillsValueTextView = (TextView) findViewById(R.id.mhi_prescription_information_refills_value_text_view);
        refillButton = (Button) findViewById(R.id.mhi_prescription_button_for_refill);
        // Refill clicks go to the controller, which decides whether to call ShowProductRefillView.
        refillButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                controller.OnRefillButtonClick();
            }
        });
        originalRxDateTextView = (TextView) findViewById(R.id.mhi_prescription_information_original_rx_date_text_view);
        discardAfterDateTextView = (TextView) findViewById(R.id.mhi_prescription_information_discard_after_date_text_view);
        manufacturerNameTextView = (TextView) findViewById(R.id.mhi_prescription_information_manufacturer_name_text_view);
        pharmacyInfoTextView = (TextView) findViewById(R.id.mhi_pharmacy_info);
        phoneNumberTextView = (TextView) findViewById(R.id.contact_us_button_for_phonenumber);
        separatorView1 = (View) findViewById(R.id.prescription_View_separator_1);
        separatorView2 = (View) findViewById(R.id.prescription_View_separator_2);
        sampleUserInfoTextView = (TextView) findViewById(R.id.mhi_pharmacy_info_for_sample_user);
        // Sets the default sample-user text. ShowMessageView replaces it and makes the view
        // visible.
        sampleUserInfoTextView.setText(getStringFromResource(getString(R.string.MhiPrescriptionInformationView_SAMPLE_USER_INFO_MSG)));
    }
}
