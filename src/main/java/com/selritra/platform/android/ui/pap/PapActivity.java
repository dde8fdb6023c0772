/*
 * Hosts a multi-step application form made of six fragments declared in one layout, and shows one
 * of them at a time while a PapController makes the decisions. onCreate builds the controller and
 * registers it with the application, then inflates the layout, hides every fragment and tells the
 * controller the view is loaded. The controller drives the screen back through this class's
 * IPapView methods: it switches sub-screens, toggles the Next button, shows progress and pop-up
 * dialogs, and gets each fragment as a view interface. Header buttons and dialog results go back
 * to the controller, and OnDestroy unregisters it.
 */
package com.selritra.platform.android.ui.pap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PapController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IPapApplicationSignatureView;
import com.selritra.mobile.diabetes.views.IPapHouseholdInformationView;
import com.selritra.mobile.diabetes.views.IPapInsuranceView;
import com.selritra.mobile.diabetes.views.IPapInvitationView;
import com.selritra.mobile.diabetes.views.IPapTermsOfServiceView;
import com.selritra.mobile.diabetes.views.IPapView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class PapActivity extends DsmActivity implements IPapView {

    private DsmApplication application;
    private RelativeLayout mainView;
    private NavigationBar headerBar;
    private PapInvitationFragment invitationFragment;
    private PapHouseholdInformationFragment householdInformationFragment;
    private PapInsuranceFragment privateInsuranceFragment;
    private PapInsuranceFragment governmentInsuranceFragment;
    private PapTermsOfServiceFragment termsOfServiceFragment;
    private PapApplicationSignatureFragment applicationSignatureFragment;
    private PapController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag reports a lost SQL environment, the activity closes before any
        // controller or view exists, and application stays null for OnDestroy.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        application = (DsmApplication) getApplication();
        // The controller must exist before initViews, which ends by calling
        // controller.OnViewLoaded.
        createController();
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_pap);
        mainView = findViewById(R.id.pap_main_view_relativelayout_for_itself);

        headerBar = (NavigationBar)findViewById(R.id.global_app_header);
        headerBar.mRightButton.setText(getResources().getString(R.string.global_label_NEXT));
        int whiteColor = getResources().getColor(R.color.white);
        int grayColor = getResources().getColor(R.color.pap_navigationbar_color);
        headerBar.mRightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Keyboards are closed on the four fragments that hold text fields before the
                // controller moves on.
                householdInformationFragment.HideVirtualKeyboard();
                privateInsuranceFragment.HideVirtualKeyboard();
                governmentInsuranceFragment.HideVirtualKeyboard();
                applicationSignatureFragment.HideVirtualKeyboard();
                controller.OnNextButtonClicked();
            }
        });

        headerBar.mBackButton.setVisibility(View.VISIBLE);
        headerBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // These fragments are declared in activity_pap and looked up by id after setContentView; a
        // cast throws if a layout id holds a different fragment class.
        FragmentManager fragmentManager = getSupportFragmentManager();
        invitationFragment = (PapInvitationFragment) fragmentManager.findFragmentById(R.id.pap_fragment_for_invitation);
        householdInformationFragment = (PapHouseholdInformationFragment) fragmentManager.findFragmentById(R.id.pap_fragment_for_household_information);
        privateInsuranceFragment = (PapInsuranceFragment) fragmentManager.findFragmentById(R.id.pap_fragment_for_private_insurance);
        governmentInsuranceFragment = (PapInsuranceFragment) fragmentManager.findFragmentById(R.id.pap_fragment_for_government_insurance);
        termsOfServiceFragment = (PapTermsOfServiceFragment) fragmentManager.findFragmentById(R.id.pap_fragment_for_terms_of_service);
        applicationSignatureFragment = (PapApplicationSignatureFragment) fragmentManager.findFragmentById(R.id.pap_fragment_for_application_signature);

        // Every panel starts hidden, and a panel becomes visible only through
        // ShowPapSubScreenWithTitle.
        hideAllFragments();
        controller.OnViewLoaded();
    }

    private void createController()
    {
        controller = new PapController(this);
        // The key must match the one removed in OnDestroy.
        application.registerController("PapController", controller);
    }

    /**
     * Sets the header, then shows one panel by index: 1 invitation, 2 household information, 3
     * private insurance, 4 government insurance, 5 terms of service, 6 signature. Any other index
     * leaves all six hidden. For example, subScreen 4 hides everything and then shows
     * governmentInsuranceFragment. buttonText must not be null, because isEmpty is called on it.
     */
    public void ShowPapSubScreenWithTitle(int subScreen, String title, String buttonText)
    {
        headerBar.setTitle(title);
        headerBar.mRightButton.setText(buttonText);
        // Resets the Next text to white even after DisableNextButton grayed it, while the enabled
        // state stays as it was.
        headerBar.mRightButton.setTextColor(getResources().getColor(R.color.white));
        if(buttonText.isEmpty())
        {
            // INVISIBLE, not GONE, so the header keeps its layout when there is no Next label.
            headerBar.mRightButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            headerBar.mRightButton.setVisibility(View.VISIBLE);
        }
        
        hideAllFragments();
        switch (subScreen){
            case 1:
                invitationFragment.getView().setVisibility(View.VISIBLE);
                break;
            case 2:
                householdInformationFragment.getView().setVisibility(View.VISIBLE);
                break;
            case 3:
                privateInsuranceFragment.getView().setVisibility(View.VISIBLE);
                break;
            case 4:
                governmentInsuranceFragment.getView().setVisibility(View.VISIBLE);
                break;
            case 5:
                termsOfServiceFragment.getView().setVisibility(View.VISIBLE);
                break;
            case 6:
                applicationSignatureFragment.getView().setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void hideAllFragments()
    {
        invitationFragment.getView().setVisibility(View.GONE);
        householdInformationFragment.getView().setVisibility(View.GONE);
        privateInsuranceFragment.getView().setVisibility(View.GONE);
        governmentInsuranceFragment.getView().setVisibility(View.GONE);
        termsOfServiceFragment.getView().setVisibility(View.GONE);
        applicationSignatureFragment.getView().setVisibility(View.GONE);
    }

    /**
     * Each getter hands the controller a fragment as its view interface; the two insurance getters
     * return two separate instances of PapInsuranceFragment.
     */
    public IPapInvitationView GetPapInvitationView()
    {
        return invitationFragment;
    }

    public IPapHouseholdInformationView GetPapHouseholdInformationView()
    {
        return householdInformationFragment;
    }

    public IPapInsuranceView GetPapPrivateInsuranceView()
    {
        return privateInsuranceFragment;
    }

    public IPapInsuranceView GetPapGovernmentInsuranceView()
    {
        return governmentInsuranceFragment;
    }

    public IPapTermsOfServiceView GetPapTermsOfServiceView()
    {
        return termsOfServiceFragment;
    }

    public IPapApplicationSignatureView GetPapApplicationSignatureView()
    {
        return applicationSignatureFragment;
    }

    public void EnableNextButton()
    {
        // The enabled state and the text color change together, so the button looks active only
        // when it is.
        headerBar.mRightButton.setEnabled(true);
        int whiteColor = getResources().getColor(R.color.white);
        headerBar.mRightButton.setTextColor(whiteColor);
    }

    public void DisableNextButton()
    {
        headerBar.mRightButton.setEnabled(false);
        int grayColor = getResources().getColor(R.color.gray);
        headerBar.mRightButton.setTextColor(grayColor);
    }

    @Override
    public void onBackPressed()
    {
        controller.onPreviousButtonClicked();
    }

    public void DownloadPAPEnrollmentForm(String formUrl)
    {
        // Hands the URL to an app that can view it; if no such app is installed, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formUrl));
        startActivity(intent);
    }

    public void onRadioButtonClicked(View view)
    {
        // Only the two radio ids reach the controller; clicks from any other view are ignored.
        if (view.getId() == R.id.radio_view_for_yes) {
            controller.OnInsuranceYesButtonClick();
        } else if (view.getId() == R.id.radio_view_for_no) {
            controller.OnInsuranceNoButtonClick();
        }
    }

    @Override
    public void ShowCancelMyAppConfirmationDialog(IDialogAttributes dialogAttributes)
    {
        Intent callPatm = new Intent(getApplicationContext(), PopUpDialog.class);
        // The attributes object must also implement Parcelable at runtime, or this cast throws
        // ClassCastException.
        callPatm.putExtra("DialogAttributes", (Parcelable) dialogAttributes);

        // onActivityResult matches request code 1 to report a cancelled confirmation.
        startActivityForResult(callPatm, 1);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes)
    {
        Intent callPatm = new Intent(application.getApplicationContext(), PopUpDialog.class);
        callPatm.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Started without a request code, so closing the error dialog reports nothing back.
        startActivity(callPatm);
    }

    @Override
    public void ShowThankYouDialog(IDialogAttributes appointmentNotConfirmedDialogAttributes)
    {
        Intent callPatm = new Intent(application.getApplicationContext(), PopUpDialog.class);
        callPatm.putExtra("DialogAttributes", (Parcelable) appointmentNotConfirmedDialogAttributes);

        // Request code 4 sends the dialog's close to OnThankYouDialogOkButtonClick.
        startActivityForResult(callPatm, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks this activity as current again once a pop-up dialog returns.
        application.setCurrentActivity(this);

        switch (requestCode) {
            case 1: {
                // Any result other than RESULT_OK, closing with back included, counts as the
                // cancel button.
                if (resultCode != RESULT_OK) {
                    controller.OnCancelConfirmationDialogCancelButtonClick();
                }
                break;
            }

            case 4: {
                // Called whatever result code the dialog returned.
                controller.OnThankYouDialogOkButtonClick();
                break;
            }
        }
    }

    @Override
    public void RefreshScreen(int subScreenIndex)
    {

    }

    @Override
    public void ShowProgressView(String messageToUser)
    {
        // Each call builds a new dialog and replaces the stored one, so Show and Hide calls need
        // to come in pairs; the user can't dismiss the dialog.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(messageToUser);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressView()
    {
        // Does nothing when no dialog has been created or it is already closed.
        if(sLoadingDialog != null && sLoadingDialog.isShowing())
            sLoadingDialog.dismiss();
    }

    @Override
    public void ShowHomeScreen()
    {
        // Only closes this activity, which returns to the screen that started it.
        finish();
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy()
    {
        // application stays null when onCreate finished early, so cleanup is skipped.
        if(application == null)
            return;

        if(headerBar != null)
            headerBar.OnDestroy();

        // Unregisters the controller under the key used in createController.
        application.removeController("PapController");

        controller = null;
        invitationFragment = null;
        householdInformationFragment = null;
        privateInsuranceFragment = null;
        governmentInsuranceFragment = null;
        termsOfServiceFragment = null;

        ViewUtils.UnbindReferences(mainView);
        mainView = null;
    }

 }
