/*
 * Shows the community forum in a web view, gated by patient consent. On view load it reads the
 * stored patient. If no consent time is recorded, it shows a consent popup whose guideline text
 * has marker characters stripped, and it passes their positions to the view. Otherwise it loads
 * the forum URL from the cached access details together with the stored access token. Proceeding
 * from the popup fires a consent request. The success notification then loads the forum, while the
 * failure notification shows an error dialog. That same dialog is used for a missing URL and for
 * unrecoverable web errors.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientConsentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.ICommunityView;

/**
 *
 * This class is responsible for handling the view for the user to display
 * community forum web pages in a web view.
 *
 *
 */

public class CommunityForumController extends Presenter implements INotificationListener
{
	public static final String TAG = "CommunityForumController";

	private final ICommunityView view;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
    /**
     * Read once in OnCreate and not refreshed, so loadCommunityForum always uses the URL that was
     * cached when the controller was created.
     */
    private AccessDetailsLookUpDTO accessDetails;

	public CommunityForumController(ICommunityView communityView)
	{
		super(communityView);
		this.view = communityView;

		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
        DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		accessDetails = enricher.GetAccessDetails();

		// Registered during creation so that consent results fired later from
		// OnConsentProceedButtonClicked reach this controller.
		RegisterForNotifications();
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		/*
		 * Set title and load web page in the webview if not null,
		 * else display an error message.
		 */
		view.SetTitle(mResourceProvider.GetString("LBL_COMMUNITY_FORUM"));

		 PatientLookUpDTO patient = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO().Read(null, false);
		// A zero timestamp means no consent is recorded; any nonzero value is treated as consent
		// given.
		if(patient.CommunityConsetDateTimeInMillis == 0) //if the consent not given show the popup
		{
			view.ShowOrHideConsentPopup(true);
			String guidelinesMessage = GetString("Community_Consent_Guidelines");
			// The '$' index is taken from the raw text, and the '#' index after '$' is removed, so
			// both index the final text. For example, "Read $the rules# now" gives start 5 and end
			// 14, and characters 5 to 14 of "Read the rules now" are "the rules".
			int subStringStartingPoint = stringService.IndexOf(guidelinesMessage, "$");
			String guideliensMessageText = stringService.ReplaceAll(guidelinesMessage, "$", "");
			int subStringEndPoint = stringService.IndexOf(guideliensMessageText, "#");
			guideliensMessageText = stringService.ReplaceAll(guideliensMessageText, "#", "");
			// Proceed stays disabled until OnCommunityGuidelinesChecked reports the checkbox as
			// checked.
			view.EnableOrDisableProceedButton(false);
			view.SetCommunityGuidelinesLabel(guideliensMessageText, subStringStartingPoint, subStringEndPoint);
		}
		else
		{
			loadCommunityForum();
		}


	}

	public void OnCloseButtonCLicked()
	{
		view.NavigateToPreviousScreen();

	}
	/**
	 * Handles consent given button click and invokes service patient consent request
	 */
	public void OnConsentProceedButtonClicked()
	{
		// The overlay shown here is hidden when either consent notification arrives.
		view.ShowOrHideConsentPopup(false);
		view.ShowProgressOverLay(mResourceProvider.GetString("global_label_LOADING"));
		IDiabetesNetRequestQueuer netRequestQueuer =(IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// The request object is sent without any fields set by this controller.
		PatientConsentRequestDTO patientConsentDto = new PatientConsentRequestDTO();
		netRequestQueuer.FirePatientConsentRequest(patientConsentDto);
	}

	public void OnCommunityGuidelinesChecked(boolean isChecked)
	{
		view.EnableOrDisableProceedButton(isChecked);
	}

	public void OnCommunityGuidelinesLinkClicked()
	{
	}

	/*
	 * Loads the community forum URL in the web view, or shows an error if it is missing.
	 */
	private void loadCommunityForum()
	{
		// The access token is read from storage on every load, not cached like accessDetails.
		String patientAccessToken = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getSecurityInformationLookUpDAO().ReadAccessToken();

		// A null or empty forum URL shows the error dialog instead of loading the page.
		if (!stringService.IsNullOrEmpty(accessDetails.CommunityForumURL))
		{
			view.LoadWebViewWithUrl(accessDetails.CommunityForumURL, patientAccessToken);
			// The overlay appears after the load starts and is hidden by OnWebPageLoaded.
			view.ShowProgressOverLay(mResourceProvider.GetString("global_label_LOADING"));
		}
		else
		{
			showErrorDialog();
		}
	}

	/**
	 * Shows a single-button failure dialog that always uses the network error text, whatever the
	 * cause.
	 */
	private void showErrorDialog()
	{
		// Get all resources.
		String k_global_label_OK = mResourceProvider.GetString("global_label_OK");
		String k_global_label_ERROR = mResourceProvider.GetString("global_label_ERROR");
		String k_hybrid_label_NETWORK_ERROR = mResourceProvider.GetString("hybrid_label_NETWORK_ERROR");

		// Create list.
		IStringList isl = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		isl.AddItem(k_global_label_OK);

		// Create dialog attributes.
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(k_global_label_ERROR, k_hybrid_label_NETWORK_ERROR, isl);

		// Set the html content.
		attributes.setContentTypeToHtml(true);

		// Set the dialog backgound image.
		attributes.SetDialogBackgroundImage("failure_dialog_background_image");

		// Set the dialog type.
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		// Show the dialog.
		view.ShowWebViewErrorDialog(attributes);
	}

	public void OnWebPageLoaded()
	{
		view.HideProgressOverLay();
	}

	/**
	 * The error code and both strings are ignored; every unrecoverable error shows the same
	 * dialog.
	 */
	public void OnUnrecoverableError(int error, String arg1, String arg2)
	{
		showErrorDialog();
	}

	// Notification handlers: 353 consent request succeeded, 354 consent request failed.
	@Override
	public void OnNotificationEvent(int eventType, IWDObject data)
	{
		switch (eventType)
		{
			case 353:
				view.HideProgressOverLay();
				// loadCommunityForum shows the overlay again, so after consent succeeds the
				// overlay stays until the page reports it has loaded.
				loadCommunityForum();
				break;
			case 354:
				view.HideProgressOverLay();
				showErrorDialog();
				break;
		}
	}

	public void RegisterForNotifications()
	{
		notificationCenter.RegisterNotificationListener(353, this);
		notificationCenter.RegisterNotificationListener(354, this);
	}

	public void UnRegisterForNotifications()
	{
		notificationCenter.UnRegisterNotificationListener(353, this);
		notificationCenter.UnRegisterNotificationListener(354, this);
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		// Removes both consent codes registered in OnCreate.
		UnRegisterForNotifications();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
