/*
 * Runs the screen where a medication prescription is added, edited or reviewed, acting as the view
 * that MedPrescriptionEntryController drives. onCreate reads a launch mode and prescription id
 * from the intent, builds the controller, passing it an existing prescription taken from another
 * registered controller when the mode is 1 or 2, and registers it with the application. It then
 * inflates the layout, hides the search, insulin, non-insulin and schedule fragments, and lets the
 * controller set up the screen through OnViewLoaded. From then on the controller shows and hides
 * panels through the interface methods, and user taps are forwarded back to it. Each dialog is a
 * separate PopUpDialog activity started with its own request code, and onActivityResult maps each
 * code and result to a controller callback.
 */
package com.selritra.platform.android.ui.medprescription;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.collections.IntList;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.MedAdministrationEntryController;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionEntryController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.controllers.ReviewMedicationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IMedPrescriptionEntryView;
import com.selritra.mobile.diabetes.views.IMedPrescriptionInsulinScheduleView;
import com.selritra.mobile.diabetes.views.IMedPrescriptionInsulinView;
import com.selritra.mobile.diabetes.views.IMedPrescriptionNonInsulinView;
import com.selritra.mobile.diabetes.views.IMedSearchBarView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.MultiChoiceListPicker;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.MedScheduleActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.ArrayList;

public class MedPrescriptionEntryActivity extends DsmActivity implements View.OnClickListener, IMedPrescriptionEntryView
{
	


	/**
	 * Read with a default of 0; values 1 and 2 make initController take the prescription from the
	 * administration or review controller instead of leaving it null.
	 */
	public static final String									INTENT_EXTRA_LAUNCH_MODE									= "intent.launch_mode";
    /**
     * Passed unchanged to the controller; it is null when the extra is absent.
     */
    public static final String									INTENT_EXTRA_PRESCRIPTION_ID								= "intent.prescription_id";
    private NavigationBar 		navigationBar;
    private ListView 	listView;
    private DsmApplication 	app;
    private ImageView 	rightArrowImage;
    private ImageView 	helpIcon;
    private RelativeLayout 	medicationInfoLayout, rootLayout, helpLinkLayout;
    private TextView 	medicationNameText, medicationInfoText, helpLabelText;
    private View separatorView, typeContainer;
    /**
     * The latest attributes given to ShowPickerView, kept so the info-button listener and
     * HideSubMenuView can read them after that method returns.
     */
    private PickerAttributes 	pickerAttributes;
    /**
     * Rebuilt on every SetMedStrengthOrFormList call rather than reused.
     */
    private MedSearchListAdapter 	searchListAdapter;
    private MedSelectionTypesListAdapter 	selectionTypesAdapter;
    /**
     * Created in initController, registered with the application under the name
     * "MedPrescriptionEntryController", and set to null in OnDestroy.
     */
    private MedPrescriptionEntryController 	controller;
    
    private MedSearchFragment									medSearchFragment;
    
    
    private MedPrescriptionNonInsulinFragment					nonInsulinFragment;
    
    
    private MedPrescriptionInsulinFragment						insulinFragment;
    
	/**
	 * Whether this fragment is visible decides whether the navigation bar's right button means
	 * Next or Save in onSaveButtonClicked.
	 */
	private MedPrescriptionInsulinScheduleFragment				insulinScheduleFragment;

    /**
     * Starts hidden; it is shown by ShowDiscontinueButton, or by
     * ShowInsulinEntryViewHideInsulinScheduleView for an edit entry in mode 0.
     */
    private Button 			discontinueButton;
    
   
    private int 		launchMode							= 0;				// 1: administration, 2: review
	
    /**
     * Cleared only by LaunchMedPrescriptionEntryView, so that OnDestroy skips removing the
     * registered controller when a fresh instance of this screen has just been started.
     */
    private boolean 	shouldRemoveController								= true;
    
    
    private String 										prescriptionId;
    private MedPrescription 							    prescription;
    /**
     * Both request codes are compile-time constants, so they can serve as case labels in
     * onActivityResult; they must not clash with the literal codes 1 to 3 and 6 to 12 used by the
     * other dialogs.
     */
    private final int 									rxConfirmationRequestCode 					= 13;
    private final int 									saveSuccessOptionsRequestCode 						= 15;

	
    
   
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // When the inherited SQL-lost flag is set, the activity finishes before any controller or
        // view exists; app is still null then, so OnDestroy returns at once.
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost )
        {
        	finish();
        	return;
        }

        // Get info from intent
        readIntentExtras();
        
        // The order matters: readIntentExtras must set launchMode first, and the controller must
        // exist before initViews ends by calling controller.OnViewLoaded.
        initController();
        initViews();
    }
    @Override
	protected void onStart(){
		super.onStart();
		// Runs on every start, not only the first; navigationBar is already assigned because
		// onCreate ran initViews.
		navigationBar.attachToController();
	}
    
    /*
     * Init controller
     */
    private void initController()
    {
    	ReviewMedicationController lReviewMedicationController = null;
    	app = (DsmApplication) getApplication();
    	MedAdministrationEntryController lMedAdministrationEntryController = null;
    	
    	// Any mode other than 1 or 2 leaves both source controllers null and prescription as
    	// readIntentExtras left it, which is null for mode 0.
    	if(launchMode == 1){
    		lMedAdministrationEntryController   = (MedAdministrationEntryController) app.getController("MedAdministrationEntryController");
    		prescription = lMedAdministrationEntryController.GetMedPrescriptionObject();
    	} else if (launchMode == 2){
    		// review view mode
    		 lReviewMedicationController = (ReviewMedicationController) app.getController("ReviewMedicationController");
    		 prescription = lReviewMedicationController.GetMedPrescription();
    	}
        // At most one of the two source controllers passed here is non-null, depending on
        // launchMode.
        controller = new MedPrescriptionEntryController(this, prescriptionId,prescription,launchMode,lMedAdministrationEntryController,lReviewMedicationController);
        // The same name is removed in OnDestroy, unless shouldRemoveController has been cleared.
        app.registerController("MedPrescriptionEntryController", controller);
          
    }
    // Read info from intent
    private void readIntentExtras(){
    	prescriptionId = getIntent().getStringExtra(INTENT_EXTRA_PRESCRIPTION_ID);
    	launchMode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);
    	// Mode 0 starts with no prescription object, so the controller has only prescriptionId to
    	// work from.
    	if(launchMode == 0){
    		prescription = null;
    	}
    }
    
    private void initViews(){
       
        setContentView(R.layout.activity_med_prescription_entry);
       
        
        typeContainer = findViewById(R.id.med_prescription_realtivelayout_for_type);
        
        // initialize navigation bar 
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The right button goes to onSaveButtonClicked, which picks Next or Save from the schedule
        // fragment's visibility.
        navigationBar.mRightButton.setOnClickListener(p_ViewObj -> onSaveButtonClicked(p_ViewObj));
        
        listView = (ListView) findViewById(R.id.listview_for_type);
        
        
        // initialize medication info row
        medicationInfoLayout = (RelativeLayout) findViewById(R.id.med_prescription_entry_view_relativelayout_for__medication_info);
        // A tap on the medication row reaches onClick and becomes
        // OnMedicationNameEditButtonClicked on the controller.
        medicationInfoLayout.setOnClickListener(this);

        // initialize text views
        rightArrowImage = (ImageView) findViewById(R.id.med_prescription_entry_view_imageview_for_right_arrow);
        medicationNameText = (TextView) findViewById(R.id.med_prescription_entry_view_textview_for_medicationname);
        medicationInfoText = (TextView) findViewById(R.id.med_prescription_entry_view_textview_for_medicationinfo);
        separatorView = (View) findViewById(R.id.med_prescription_entry_view_item_seperator1);
        
       
        // initialize navigation bar for left side cancel button
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        // Cancel goes through onBackPressed, so it runs the same onboarding analytics and
        // controller back handling as the system back key.
        navigationBar.mLeftAction.setOnClickListener(p_ViewObj -> onCancelClicked(p_ViewObj));
        
        rootLayout = (RelativeLayout) findViewById(R.id.med_prescription_entry_relative_layout_foritself);
     
        ((ScrollView) findViewById( R.id.med_prescription_entry_scrollview) ).smoothScrollTo(0, 0);
        // The fragments are declared in the layout and looked up by id, so their views are read
        // straight after setContentView.
        FragmentManager lFragmentManager = getSupportFragmentManager();
        // set up medication search view
        medSearchFragment = (MedSearchFragment) lFragmentManager.findFragmentById(R.id.med_prescription_entry_fragment_for_medicationssearch);
        // Kept hidden until the controller calls ShowMedSearchBar.
        medSearchFragment.getView().setVisibility(View.GONE);
        
       
        
        // get handle to non insulin fragment
        nonInsulinFragment = (MedPrescriptionNonInsulinFragment) lFragmentManager.findFragmentById(R.id.med_prescription_entry_fragment_for_non_insulin_medication);
        
        // get handle to insulin fragment
        insulinFragment = (MedPrescriptionInsulinFragment) lFragmentManager.findFragmentById(R.id.med_prescription_entry_fragment_for_insulin_medication);
        // initially hiding the view
        nonInsulinFragment.getView().setVisibility(View.GONE);
        // The controller chooses which entry panel to show once OnViewLoaded runs.
        insulinFragment.getView().setVisibility(View.GONE);
        
        discontinueButton = (Button)findViewById(R.id.med_prescription_entry_button_for_discontinue);
        discontinueButton.setOnClickListener(this);
        discontinueButton.setVisibility(View.GONE);
        
        helpLinkLayout=(RelativeLayout)findViewById(R.id.non_insulin_video_link_relativelayout);
        helpLabelText = (TextView) helpLinkLayout.findViewById(R.id.global_video_link_textview_for_label);
        helpLinkLayout.setOnClickListener(p_ViewObj -> onHelpLinkClicked(p_ViewObj));
        
        // The help icon is swapped only when the platform factory reports application type 6;
        // otherwise the layout's own icon stays.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 )
		{
		      helpIcon = (ImageView) helpLinkLayout.findViewById(R.id.global_video_link_imageview_for_icon);
		      helpIcon.setImageResource(R.drawable.ic_icon_video_play_dpp);
		}
				
		// get handle to insulin schedule fragment
        insulinScheduleFragment = (MedPrescriptionInsulinScheduleFragment) lFragmentManager.findFragmentById(R.id.med_prescription_entry_fragment_for_insulin_schedule_medication);
        // hiding the view 
        insulinScheduleFragment.getView().setVisibility(View.GONE);
        
        // Called last because the controller calls back into the Show, Hide and Set methods, which
        // use the fields assigned above.
        controller.OnViewLoaded();
        hideKeyboard();
        
        
    }
    
    private void onSaveButtonClicked (View p_ViewObj ) 
    {
    	hideKeyboard();
    	// While the schedule step is showing, the right button moves forward with Next rather than
    	// saving.
    	if(insulinScheduleFragment.getView().getVisibility() == View.VISIBLE){
    		// controller call on Set On tapped on Next button on Insulin View.
    		controller.OnNextButtonClick();
    	} else {
    		// controller call on Set On tapped on save button 
    		controller.OnSaveButtonClick();	
    	}
    	
	}
    
    private void onCancelClicked (View p_ViewObj)
    {
    	// Cancel has no separate path; it behaves exactly like back.
    	onBackPressed();
    }
    
    private void onHelpLinkClicked(View p_ViewObj)
    {
    	controller.OnMedicationHelpLinkClicked();
    	
    }
   
	private void hideKeyboard()
     {
        EditText editTextObject = null;
        // Both panels are checked in turn; if both are visible, the insulin panel's EditText
        // replaces the non-insulin one, so only that keyboard is hidden.
        if(null != nonInsulinFragment && View.VISIBLE == nonInsulinFragment.getView().getVisibility())
		{
        	editTextObject = findEditText(nonInsulinFragment.getView());

        }
        if(null != insulinFragment && View.VISIBLE == insulinFragment.getView().getVisibility())
        {
        	editTextObject = findEditText(insulinFragment.getView());
        }
        
        // When no visible EditText is found, nothing is done.
        if( null != editTextObject)
		{
        	 ViewUtils.hideVirturalKeyboard(editTextObject);
		}
        
	}

	/**
	 * Method to notify Med Prescription Entry Presenter to set selected 
	 * medication.
	 * @param diabetesMedication
	 */
	public void NotifyPresenter(DiabetesMedication diabetesMedication) {
		// Passes the chosen medication straight to the controller, which decides how the screen
		// changes.
		controller.OnNewMedSelect(diabetesMedication);
		
	}
	
	/**
	 * Method to show med search fragment.
	 */
    @Override
    public void ShowMedSearchBar(){
    
		medSearchFragment.getView().setVisibility(View.VISIBLE);
	}

    @Override
	public void DisableSaveButton() {
		navigationBar.mRightButton.setEnabled(false);
		// Disabling also switches the text to the inactive colour, so the look matches the state;
		// EnableSaveButton restores both.
		navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
		
	}

	@Override
	public void EnableSaveButton() {
		navigationBar.mRightButton.setEnabled(true);
		navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
	}
    

    @Override
    public void onClick(View p_view)
    {
     
    	// Compares view ids, so one listener serves the medication row and the discontinue button.
    	if( p_view.getId() ==  R.id.navigationbar_button_for_rightsideaction)
    	{
    		// hide keyboard if present on screen.
    		ViewUtils.hideVirturalKeyboard(findEditText(nonInsulinFragment.getView()));
    		controller.OnSaveButtonClick();	
    	}
    	else if (p_view.getId() == R.id.med_prescription_entry_button_for_discontinue)
    	{
    		
    		controller.OnMedPrescriptionDiscontinueButtonClick();
    	}
    	else if (p_view.getId() == R.id.med_prescription_entry_view_relativelayout_for__medication_info)
    	{
    		
    		controller.OnMedicationNameEditButtonClicked();
    	}
    	
     }
    
    /**
     * Walks the view tree through collectViews and returns the first EditText whose own visibility
     * is VISIBLE, or null when there is none; the visibility of its parent views is not checked.
     */
    private EditText findEditText(View p_viewObject)
    {
        EditText editTextObject = null;
            ArrayList<View> lListOfViews = collectViews(p_viewObject);
            for (View lView : lListOfViews)
            {
                if ((lView instanceof EditText) && (lView.getVisibility() == View.VISIBLE))
                {
                	editTextObject = (EditText) lView;
                	break;
                }
            }
        return editTextObject;
    }

    /**
     * Gathers each given view and all its descendants into one list, in the order they are
     * visited.
     */
    private ArrayList<View> collectViews(View... p_Views)
    {
        ArrayList<View> list = new ArrayList<View>();
        for (View v : p_Views)
            collectViews(list, v);
        return list;
    }

    /**
     * Pre-order recursion: a parent is added before its children, so a layout holding one EditText
     * yields [layout, EditText].
     */
    private void collectViews(ArrayList<View> p_ViewList, View p_End)
    {
        p_ViewList.add(p_End);

        if (p_End instanceof ViewGroup)
        {
            ViewGroup p_ParentView = (ViewGroup) p_End;
            for (int i = 0; i < p_ParentView.getChildCount(); i++)
            {
                collectViews(p_ViewList, p_ParentView.getChildAt(i));
            }
        }
    }

	@Override
	public void SetTitle(String p_title) {
		navigationBar.setTitle(p_title);
	}

	@Override
	public void SetSaveButtonLabel(String p_SaveButtonLabel) {
		navigationBar.mRightButton.setText(p_SaveButtonLabel);
	}

	@Override
	public void HideMedSearchBar() {
		 // The search bar is hidden first; the keyboard is then hidden for the search field, if it
		 // has a visible EditText.
		 medSearchFragment.getView().setVisibility(View.GONE);
		 
		// hide the keyboard
		final EditText editTextObject;
		editTextObject = findEditText(medSearchFragment.getView());
		 
		if (editTextObject != null)
		{
			// The keyboard is hidden 55 ms later through the EditText's own message queue rather
			// than at once; the local is final so the lambda can capture it.
			editTextObject.postDelayed( () -> hideKeyboardFor(editTextObject), 55);
		}
	}
		

	/**
	 * Static, so the posted lambda needs only the EditText it was given and no reference to the
	 * activity.
	 */
	private static void hideKeyboardFor(EditText editTextObject)
	{
		ViewUtils.hideVirturalKeyboard(editTextObject);
	}
	
	
	
	@Override
	public void ShowSaveProgressOverLay(String p_Message) {
	
		// Each call builds a new dialog and stores it in the inherited sLoadingDialog; it cannot
		// be cancelled, so only HideSaveProgressOverLay dismisses it.
		sLoadingDialog = new ProgressDialog(this);
		sLoadingDialog.setMessage(p_Message); 
		sLoadingDialog.setCancelable(false);
		sLoadingDialog.setIndeterminate(true); 
		sLoadingDialog.show();
	} 

	@Override
	public void HideSaveProgressOverLay() {
		
		// Dismisses only the dialog that sLoadingDialog currently refers to, and only while it is
		// showing.
		if (null != sLoadingDialog && sLoadingDialog.isShowing())
			sLoadingDialog.dismiss();
	}

	

	@Override
	public void NavigateToMedicationListView() {
		// This method, NavigateToPreviousView and NavigateToRecordMedsView all just finish, so the
		// previous screen in the back stack comes forward.
		finish();
	}

	@Override
	public void NavigateToPreviousView() {
	//  finish the activity , navigate to previous activity
		finish();
	}

	@Override
	public void ShowNonInsulinMedsPanel() {
		
		// The medication row and separator are shown together with the panel so the selected
		// medication's label is visible above it.
		medicationInfoLayout.setVisibility(View.VISIBLE);
		separatorView.setVisibility(View.VISIBLE);
		nonInsulinFragment.getView().setVisibility(View.VISIBLE);
		
	}

	@Override
	public void ShowInsulinEntryViewHideInsulinScheduleView(boolean p_isDiscontinueButtonVisiable)
	{
		medicationInfoLayout.setVisibility(View.VISIBLE);
		separatorView.setVisibility(View.VISIBLE);
		insulinScheduleFragment.getView().setVisibility(View.GONE);
		insulinFragment.getView().setVisibility(View.VISIBLE);
		// Visibility comes from the controller's edit state and launch mode 0; when that does not
		// hold, the button keeps whatever visibility it already had.
		if( controller.IsEditEntry() && controller.mLaunchMode == 0)
		{
			discontinueButton.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	
	
	@Override
	public void ShowDiscontinueButton() 
	{
		discontinueButton.setVisibility(View.VISIBLE);
		
	}

	@Override
	public Presenter GetPresenter() {
		// Returns the same controller that initController registered, or null after OnDestroy.
		return controller;
	}

	@Override
	public void onBackPressed() 
	{
		// The check skips the handling after OnDestroy has cleared the controller or while the
		// controller is tearing down; super.onBackPressed is never called, so leaving the screen
		// is up to the controller.
		if(null != controller && !controller.IsDestroying())
		{
			hideKeyboard();
			OnboardingFlowManager lOnboardingFlowManager = BaseController.sOnboardingFlowManager;
			// Only an unfinished onboarding sitting at step 4 logs the skip event before the
			// controller handles back.
			if(!lOnboardingFlowManager.IsOnboardingComplete() && 
				lOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 4)
			{
				// log the skip event while onboarding is at the add medication step
				logAddMedicationSkipEvent();
			}
			controller.OnBackPressed();
		}
		
	}

	/**
	 * Adding Analytics for add prescription
	 *
	 */
	private void logAddMedicationSuccessEvent() {
	    // Adding Analytics for add prescription
		StringBuilder litem = new StringBuilder();
		// Builds the label "On_Boarding:Add_Medication".
		litem.append("On_Boarding");
		litem.append(":");
		litem.append("Add_Medication");

		Bundle lParam = new Bundle();
		lParam.putString("action", "click");
		lParam.putString("label", litem.toString());
		DsmAnalyticsUtils lAnalyticsInstance = DsmAnalyticsUtils
				.getInstance(DsmApplication.getContext());
		// The user property is set only when both external ids are non-null; the event is logged
		// either way.
		if (null != PreferenceUtils.getExternalAccountid() && null != PreferenceUtils.getExternalUserid()) {
			lAnalyticsInstance.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
		}
		getAnalyticsInstance().logEvent("OnBoarding_AddMedication_MedsAddSuccess", lParam);
	}

	/**
	 * Adding Analytics for skipping add prescription
	 * 
	 */
	private void logAddMedicationSkipEvent() {
		StringBuilder litem = new StringBuilder();
		litem.append("On_Boarding");
		litem.append(":");
		// Builds the label "On_Boarding:Add_Medication_Skip".
		litem.append("Add_Medication_Skip");

		Bundle lParam = new Bundle();
		lParam.putString("action", "click");
		lParam.putString("label", litem.toString());
		DsmAnalyticsUtils lAnalyticsInstance = DsmAnalyticsUtils
				.getInstance(DsmApplication.getContext());
		if (null != PreferenceUtils.getExternalAccountid() && null != PreferenceUtils.getExternalUserid()) {
			lAnalyticsInstance.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
		}
		getAnalyticsInstance().logEvent("OnBoarding_AddMedication_MedsAddingSkip", lParam);
	}

	/**
	 * Adding Analytics for add or edit prescription save
	 */
	private void logPrescriptionSaveEvent() {
		String litem;
		String leventName;
		// The controller's edit flag picks both the label and the event name, giving
		// "Medications:Add_Prescription" for a new entry and "Medications:Edit_Prescription" for
		// an edit.
		if (!controller.IsEditEntry()) {
			litem = "Medications"
					+ ":"
					+ "Add";
			leventName = "Medications_AddPresciption";
		} else {
			litem = "Medications"
					+ ":"
					+ "Edit";
			leventName = "Medications_EditPresciption";
		}
			// The suffix is added after the branch, so both labels end in "_Prescription".
			litem += "_" + "Prescription";

			Bundle lParam = new Bundle();
			lParam.putString("action", "click");
			lParam.putString("label", litem.toString());
			DsmAnalyticsUtils lAnalyticsInstance = DsmAnalyticsUtils
					.getInstance(DsmApplication.getContext());
			if (null != PreferenceUtils.getExternalAccountid()
					&& null != PreferenceUtils.getExternalUserid()) {
				lAnalyticsInstance.setUserProperty(
						PreferenceUtils.getExternalAccountid(),
						PreferenceUtils.getExternalUserid());
			}
			getAnalyticsInstance().logEvent(leventName,lParam);
	}
		

	@Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
	
	@Override
	public void SetMedicationLabel(String medicationName,String medicationInfo) {
		medicationNameText.setText(medicationName);
		medicationInfoText.setText(medicationInfo);
	}

	@Override
	public IMedPrescriptionNonInsulinView GetMedPrescriptionNonInsulinView() 
	{
		return nonInsulinFragment;
	}

	@Override
	public IMedPrescriptionInsulinView GetMedPrescriptionInsulinView()
	{
		return insulinFragment;
	}

	@Override
	public IMedSearchBarView GetMedSearchBarView()
	{
		return medSearchFragment;
	}

	@Override
	public void ShowSaveErrorDialog(IDialogAttributes dialogAttributesReadOnly) {
		Intent intent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        intent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
        // Request code 2: on RESULT_OK onActivityResult calls OnRetryButtonClick; any other result
        // does nothing.
        startActivityForResult(intent ,2);
	}

	@Override
	public void ShowMaxDailyDoseConfirmationDialog(IDialogAttributes dialogAttributesReadOnly) {
		Intent intent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        intent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
        // Request code 3: only RESULT_OK reaches OnMaxDailyDoseValidationDialogConfirmButtonClick.
        startActivityForResult(intent ,3);
	}

	@Override
	public void ShowMandatoryDataNotEnteredErrorDialog(IDialogAttributes dialogAttributesReadOnly) {
		Intent intent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        intent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
        // Request code 6 has no case in onActivityResult, so its result goes to the default branch
        // and super.onActivityResult.
        startActivityForResult(intent ,6);
	}

	@Override
	public void ShowSaveSuccesfulDialog(IDialogAttributes dialogAttributesReadOnly) {
		// on boarding flow
		OnboardingFlowManager lOnboardingFlowManager = BaseController.sOnboardingFlowManager;
		// The onboarding success event is logged only during onboarding at step 4, while the add
		// or edit save event on the next step is logged on every successful save.
		if(!lOnboardingFlowManager.IsOnboardingComplete() && 
			lOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 4)
		{
			// log the add event while onboarding is at the add medication step
			logAddMedicationSuccessEvent();
		}
		logPrescriptionSaveEvent();
		
		Intent intent = new Intent(app.getApplicationContext(),PopUpDialog.class);
	    intent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
	    // Request code 7: RESULT_OK calls OnOkButtonClickOfSaveSuccessfulDialog.
	    startActivityForResult(intent ,7);
	}

	@Override
	public void ShowSaveSuccesfulDialogWithOptions(IDialogAttributes dialogAttributesReadOnly) {
		// on boarding flow
		OnboardingFlowManager lOnboardingFlowManager = BaseController.sOnboardingFlowManager;
		if(!lOnboardingFlowManager.IsOnboardingComplete() && 
			lOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 4)
		{
			// log the add event while onboarding is at the add medication step
			logAddMedicationSuccessEvent();
		}
		logPrescriptionSaveEvent();
		
	    // hide navigation bar.
	    navigationBar.hideNavigationBar();
	    listView.setVisibility(View.GONE);;
	    typeContainer.setVisibility(View.GONE);
	    helpLinkLayout.setVisibility(View.GONE);
	    Intent intent = new Intent(getApplicationContext(),PopUpDialog.class);
	    intent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
	    // Result for this code: RESULT_OK means add another medication, RESULT_CANCELED means
	    // done, and other result codes are ignored.
	    startActivityForResult(intent ,saveSuccessOptionsRequestCode);
	}

	@Override
	public void ShowDisContinueDialog(IDialogAttributes dialogAttributesReadOnly) {
		Intent intent = new Intent(app.getApplicationContext(),PopUpDialog.class);
	    intent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
	    // Request code 8: only RESULT_OK confirms the discontinue.
	    startActivityForResult(intent ,8);
		
	}
	@Override
	public void ShowMedicationAlreadyPresentInPrescriptionListDialog( IDialogAttributes dialogAttributesReadOnly)
	{
		Intent lintent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        lintent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
	    // Request code 9: RESULT_OK goes to edit, and any other result, including cancel, goes
	    // back to search.
	    startActivityForResult(lintent ,9);
	}
	
	@Override
	public void ShowMedicationAlreadyPresentOnMedStrengthEditDialog( IDialogAttributes dialogAttributesReadOnly)
	{
		Intent lintent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        lintent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
	    // Request code 10 shares the edit callback with code 9 but ignores every result other than
	    // RESULT_OK.
	    startActivityForResult(lintent ,10);
	}
	
	@Override
	public void ShowMedNotSupportedByIBCDialog( IDialogAttributes dialogAttributesReadOnly)
	{
		Intent lintent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        lintent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
	    // Request code 11: RESULT_OK continues and any other result cancels.
	    startActivityForResult(lintent ,11);
	}
	
	@Override
	public void ShowSAMedAlreadyPresentDialog( IDialogAttributes dialogAttributesReadOnly)
	{
		Intent lintent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        lintent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
	    // Request code 12: only RESULT_OK is acted on.
	    startActivityForResult(lintent ,12);
	}
	
	@Override
	public void ShowRequestRxConfirmationDialog( IDialogAttributes dialogAttributesReadOnly)
	{
		Intent intent = new Intent(app.getApplicationContext(),PopUpDialog.class);
        intent.putExtra("DialogAttributes",(Parcelable)dialogAttributesReadOnly);
        // rxConfirmationRequestCode: only RESULT_OK sends the request.
        startActivityForResult(intent ,rxConfirmationRequestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code matches one dialog or picker started above; a code with no case of its
		// own falls through to super.
		switch (requestCode) 
		{
		case 2:

			if (resultCode == RESULT_OK)
			{
				controller.OnRetryButtonClick();
			}
			break;
			
		case 7:
			if (resultCode == RESULT_OK)
			{
				controller.OnOkButtonClickOfSaveSuccessfulDialog();
			}
			break;
		case saveSuccessOptionsRequestCode:
            if (resultCode == RESULT_OK)
            {
                controller.OnSaveSuccessfulDialogAddMedicationButtonClick();
            } else
            {
                // Result codes other than OK and CANCELED leave the controller untouched.
                if (resultCode == RESULT_CANCELED)
                {
                	controller.OnSaveSuccessfulDialogDoneButtonClick();
                }
            }
            break;

		case 8:

			if (resultCode == RESULT_OK)
			{
				controller.OnYesButtonClickOfMedDiscontinueDialog();
			}
			break;
		case 9:

			if (resultCode == RESULT_OK)
			{
				controller.OnEditButtonClickOfAlreadyMedPresentDialog();
			}
			else
			{
				controller.OnSearchButtonClickOfAlreadyMedPresentDialog();
			}
			break;
				
		case 10:

			if (resultCode == RESULT_OK)
			{
				controller.OnEditButtonClickOfAlreadyMedPresentDialog();
			}
			break;
			
		case 11:

			if (resultCode == RESULT_OK)
			{
				controller.OnMedNotSupportedByIBCDialogContinueButtonClick();
			}
			else
			{
				controller.OnMedNotSupportedByIBCDialogCancelButtonClick();
			}
			break;
			
		case 12:

			if (resultCode == RESULT_OK)
			{
				controller.OnSAMedAlreadyPresentDialogOKButtonClick();
			}
			break;
				
		case rxConfirmationRequestCode:
			if (resultCode == RESULT_OK)
			{
				controller.OnRequestRxConfirmationDialogRequestButtonClick();
			}
			
			break;
				
		case 3:
		{
			if (resultCode == RESULT_OK)
			{
				controller.OnMaxDailyDoseValidationDialogConfirmButtonClick();
			}
			break;
		}
		case 1:
            if (resultCode == RESULT_OK)
            {
                // Code 1 is the MultiChoiceListPicker started in ShowMultiSelectPickerView; the
                // chosen indexes keep their order, so [0, 2] becomes an IntList 0, 2 given to the
                // IntList overload of OnPickerItemSelect.
                ArrayList<Integer> lArrayList = data.getIntegerArrayListExtra("INTENT_EXTRA_SELECTED_ITEMS");
                
                IntList lIntList = new IntList();
                for(int i=0;i<lArrayList.size();i++)
                {
                    lIntList.AddItem(lArrayList.get(i).intValue());
                }
                controller.OnPickerItemSelect(lIntList);
            }
            break;
            
		default:
			// Code 6 and any code not listed end up here.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
		
	}
	@Override
	public void NavigateToRecordMedsView() {
		finish();
		   
		
	}
	@Override
	public void ShowRightArrowForMedicationInfo() {
		rightArrowImage.setVisibility(View.VISIBLE);
	}
	@Override
	public void HideRightArrowForMedicationInfo() {
		rightArrowImage.setVisibility(View.GONE);
	}
	
	/**
	 * Has no body, so a call from the controller changes nothing on screen.
	 */
	@Override
	public void ShowMedStrengthFormPickerView(int p_PickerMode) {
		
	}
	
	@Override
	public void SetMedStrengthOrFormList( IWDObjectList listOfMeds)
	{	navigationBar.setTitle(getResources().getString(R.string.MedPrescriptionEntryView_TITLE_MED_NAME));
		typeContainer.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		searchListAdapter = new MedSearchListAdapter(getApplicationContext());
		listView.setAdapter(searchListAdapter);
		searchListAdapter.setUpdatedSearchList(listOfMeds);
		searchListAdapter.notifyDataSetChanged();
		navigationBar.mRightButton.setVisibility(View.INVISIBLE);
		HideHelpLabel();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The list is closed before the controller is told the position, so the
				// controller's callbacks act on the restored entry layout.
				HideSubMenuView();
				controller.OnMedStrengthPickerDoneButtonClick(position);
			}
		});
		
	}
	
	@Override
	public void ShowPickerView(PickerAttributes p_PickerAttributes)
	{
		// Stored in the field because the info-button listener and HideSubMenuView read it later.
		pickerAttributes = p_PickerAttributes;
		navigationBar.setTitle(p_PickerAttributes.title);
		typeContainer.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The adapter receives the current selected index so the existing choice can be marked.
		selectionTypesAdapter = new MedSelectionTypesListAdapter(getLayoutInflater(),
				this,p_PickerAttributes.selectedIndex);
		selectionTypesAdapter.updateDataSet(p_PickerAttributes.dataList);
		listView.setAdapter(selectionTypesAdapter);
		navigationBar.mRightButton.setVisibility(View.INVISIBLE);
		if( pickerAttributes != null  && pickerAttributes.isInfoButtonVisible  )
		{
			// showing information button on right side
			navigationBar.mRightButtonImage.setImageResource(R.drawable.icon_info);
			navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
			navigationBar.mRightButtonImage.setOnClickListener(new android.view.View.OnClickListener()
						{
							@Override
							public void onClick(View p_ViewObj) 
							{
								// The listener reads the field when it is clicked, so it always
								// uses the attributes from the latest ShowPickerView; the dialog
								// is started without a request code, so no result is returned.
								pickerAttributes.infoDialogAttributes.SetCrossImageToBeVisible(true);
								Intent lintent = new Intent(app.getApplicationContext(),PopUpDialog.class);
						        lintent.putExtra("DialogAttributes",(Parcelable)pickerAttributes.infoDialogAttributes);
						        startActivity(lintent);
								
							}		
						});
		}
		HideHelpLabel();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				HideSubMenuView();
				// Uses the int overload of OnPickerItemSelect, unlike the multi-select result in
				// onActivityResult, which passes an IntList.
				controller.OnPickerItemSelect(position);
			}
		});
		
	}

	@Override
	public void HideSubMenuView() {
		// Reverses what the two picker methods set up; the title then depends on the prescription
		// GUID, so a non-null GUID gives the edit title and null gives the add title.
		listView.setVisibility(View.GONE);
		if( pickerAttributes != null  && pickerAttributes.isInfoButtonVisible  )
		{
			// The info icon is hidden only when the stored attributes had shown it.
			navigationBar.mRightButtonImage.setVisibility(View.GONE);
		}
		typeContainer.setVisibility(View.VISIBLE);
		navigationBar.mRightButton.setVisibility(View.VISIBLE);
		if(controller.GetCurrentMedPrescriptionModel().getPrescriptionGuid()!= null)
		{
			navigationBar.setTitle(getResources().getString(R.string.MedPrescriptionEntryView_TITLE_EDIT));
		}
		else 
		{
			navigationBar.setTitle(getResources().getString(R.string.MedPrescriptionEntryView_TITLE_ADD));
		}
		
		
	}

	@Override
	public void ShowMultiSelectPickerView(String title,
			IStringList listItemStrings, IIntList selectedIndices)
	{
	      // Copies the IIntList into an ArrayList<Integer> so it fits in the intent; selected 1
	      // and 3 become [1, 3], and the picker returns its choice under the same key, read in
	      // case 1.
	      ArrayList<Integer>  lSelectedIndexesList= new ArrayList<Integer>();
	        for(int i=0;i<selectedIndices.Count();i++)
	        {
	            lSelectedIndexesList.add(selectedIndices.GetItem(i));
	                
	        }
	        
	        Intent lIntent = new Intent();
	        lIntent.putExtra("INTENT_EXTRA_LISTITEM_LABELS", (Parcelable)listItemStrings);
	        lIntent.putExtra("INTENT_EXTRA_SELECTED_ITEMS", lSelectedIndexesList);
	        lIntent.putExtra("INTENT_EXTRA_TITLE", title);
	        lIntent.setClass(app.getApplicationContext(),MultiChoiceListPicker.class);
	        startActivityForResult(lIntent, 1);		
	}

	@Override
	public boolean IsSubMenuViewVisible() 
	{
		// The sub menu counts as visible exactly when the picker list is VISIBLE; INVISIBLE and
		// GONE both give false.
		if( listView.getVisibility() == View.VISIBLE)
			return true;
		return false;
	}
	
	@Override
	public boolean IsInsulinEntryViewVisiable()
	{
		// The schedule step hides this fragment, so this returns false while the schedule is
		// showing.
		return insulinFragment.getView().getVisibility() == View.VISIBLE;
		
	}
	
	@Override
	 public void ShowHelpLabel(String p_label)
	{
		helpLinkLayout.setVisibility(View.VISIBLE);
		helpLabelText.setText(p_label);
	}
	
	@Override
	 public void HideHelpLabel()
	{
		helpLinkLayout.setVisibility(View.GONE);
	}

	@Override
	public void ShowVideoView(String p_VideoView_Url)
	{
		  // The video address goes to the player under the extra "url".
		  Intent intent = new Intent(this,VimeoPlayerActivity.class);
		  intent.putExtra("url", p_VideoView_Url);
		  startActivity(intent);
		
	}
	
	@Override
	public  void LaunchMedPrescriptionEntryView()
	{
		// Starts a fresh mode-0 instance; shouldRemoveController is cleared first so this
		// instance's OnDestroy does not remove the controller name the new instance registers.
		Intent intent = new Intent(getApplicationContext(),MedPrescriptionEntryActivity.class);
	    intent.putExtra(MedPrescriptionEntryActivity.INTENT_EXTRA_LAUNCH_MODE, 0);
	    startActivity(intent);
	    shouldRemoveController	= false;
		finish();
	}
	@Override
	public void NavigateToMedScheduleView(int p_MedicationCategory)
	{
		// The medication category is passed as the schedule screen's "LAUNCH_MODE" extra, and this
		// screen then finishes.
		Intent intent = new Intent(getApplicationContext(),MedScheduleActivity.class);
	    intent.putExtra("LAUNCH_MODE", p_MedicationCategory);
	    startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// The superclass teardown runs first, then this activity's own cleanup.
		super.onDestroy();
		OnDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// app is null only when onCreate finished early, so there is nothing to release.
		if(app == null)
		{
			return;
		}
		
		if (navigationBar != null)
			navigationBar.OnDestroy();
		
		if(shouldRemoveController)
		{
			app.removeController( "MedPrescriptionEntryController");
		}
		// After this, onBackPressed sees a null controller and does nothing.
		controller = null;
		medicationInfoLayout = null;
		separatorView = null;
		nonInsulinFragment = null;
		medSearchFragment = null;
		medicationNameText = null;
		medicationInfoText = null;
		prescription = null;
		// The root layout's references are released, then the field is cleared.
		ViewUtils.UnbindReferences(rootLayout);
		rootLayout = null;
	}
	
	
	@Override
	public void ShowInsulinScheduleViewHideInsulinEntryView()
	{
		medicationInfoLayout.setVisibility(View.VISIBLE);
		separatorView.setVisibility(View.VISIBLE);
		// The discontinue button is hidden during the schedule step;
		// ShowInsulinEntryViewHideInsulinScheduleView may show it again for an edit entry in mode
		// 0.
		discontinueButton.setVisibility(View.GONE);
		insulinScheduleFragment.getView().setVisibility(View.VISIBLE);
		insulinFragment.getView().setVisibility(View.GONE);
	}
	@Override
	public IMedPrescriptionInsulinScheduleView GetMedPrescriptionInsulinScheduleView() {
		return insulinScheduleFragment;
	}
}
