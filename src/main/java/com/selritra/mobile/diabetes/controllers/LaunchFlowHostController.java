/*
 * Chooses which startup screen the launch host view shows. The constructor reads once whether a
 * PIN and a patient record exist, then registers for notifications 209 and 210.
 * HandleNormalOrAppUpgradeFlow sends the user to device validation when the language list is null
 * or empty. Otherwise launchMode picks routeAfterUpgrade or routeAfterLaunch. routeAfterLaunch
 * checks, in turn, upgrade and patient state, PIN, a stored push-notification screen ID, a reset
 * token and the country's terms agreement. OnNotificationEvent handles 209 and 210, which lead to
 * password-reset screens or an expired-link dialog. OnDestroy removes both listeners.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetTokenDTO;
import com.selritra.mobile.diabetes.views.ILaunchFlowHostView;

public class LaunchFlowHostController implements INotificationListener {
	public static final String TAG = "LaunchFlowHostController";
	/**
	 * launchMode values. LAUNCH_MODE_DEVICE_VALIDATION_VIEW selects routeAfterUpgrade, and is also
	 * compared with entryMode when the terms branch is chosen.
	 */
	public static final int LAUNCH_MODE_SPLASH_VIEW = 1;
	public static final int LAUNCH_MODE_DEVICE_VALIDATION_VIEW = 2;
	
	public ILaunchFlowHostView mLaunchFlowHostView;
	private IMobilePlatformFactory mobilePlatformFactory;
	private IResourceProvider resourceProvider;
	private INotificationCenter notificationCenter;
	/**
	 * Captured once in the constructor. Changes made later in the session are not seen by the
	 * routing methods.
	 */
	private boolean hasPatient;

	private int launchMode;
	private boolean isUpgrade;
	private boolean hasPin;
	private FlagManagerLookUpDAO flagManagerDao;
	private int entryMode;

	public LaunchFlowHostController(final ILaunchFlowHostView launchFlowHostView,
			final int launchMode, final boolean isUpgrade, final int entryMode) {
		this.mLaunchFlowHostView = launchFlowHostView;
		this.launchMode = launchMode;
		this.isUpgrade = isUpgrade;
		this.entryMode = entryMode;

		this.mobilePlatformFactory = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory();
		this.resourceProvider = mobilePlatformFactory.GetResourceProvider();
		this.notificationCenter = mobilePlatformFactory.GetNotificationCenter();
		hasPin = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getSecurityInformationLookUpDAO()
				.IsPinAvailable();
		hasPatient = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getPatientLookUpDAO()
				.IsAvailable();
		flagManagerDao = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
		registerListeners();
	}

	public void HandleNormalOrAppUpgradeFlow() {
		
		mLaunchFlowHostView.initializeSHealth();
		IWDObjectList languageList = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getLanguageListLookUpDAO()
				.Read(null, false);

			// Routing needs at least one stored language. A null or empty list goes to device
			// validation with the original launchMode and isUpgrade.
			if (languageList != null && languageList.Count() > 0 ) 
		{

			if (launchMode == LAUNCH_MODE_DEVICE_VALIDATION_VIEW) {
				routeAfterUpgrade();
			} else {
				routeAfterLaunch();
			}

		} else {

			mLaunchFlowHostView.ShowDeviceValidationView(launchMode, isUpgrade);
		}

	}

	/**
	 * Checked in order: an upgrade with no patient goes to login, then an existing PIN goes to PIN
	 * entry, then an upgrade goes to PIN creation. Otherwise the choice depends on flags.
	 * Application type 6 uses the DPP Star login instead of the normal login.
	 */
	private void routeAfterLaunch() {

		if (!hasPatient && isUpgrade) {

			if (mobilePlatformFactory.GetApplicationType() == 6) {
				mLaunchFlowHostView.ShowDPPStarLoginView();
			} else {
				mLaunchFlowHostView.ShowLoginView();
			}
		} else if (hasPin) {
			mLaunchFlowHostView
					.ShowPinEntryView(5);
		} else if (isUpgrade) {
			mLaunchFlowHostView
					.ShowCreatePinView(1);
		} else {
			// This one flag record receives the Remove and PutBoolean calls below.
			FlagManagerLookUpDTO flagDTO = flagManagerDao.Read(null, false);
			int launchPushNotificationScreenId = flagDTO.GetInt(
					"Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID", 0);
			
			String TempPasswordResetToken = mLaunchFlowHostView.GetResetToken();
			// Defaults to "US" when no country is stored, which makes the terms branch fail its
			// country test.
			String selectedCountryCodeFromFlag = DataAccessObjectFactoryLocator
									.getDataAccessObjectFactory()
									.getFlagManagerLookUpDAO().Read(null, false)
									.GetString("Flag_SELECTED_COUNTRY_CODE", "US");
			IStringService stringService = mobilePlatformFactory
					.CreateStringService();
			// Screen ID 18 shows login and then removes the flag, so the next launch does not take
			// this branch again.
			if (launchPushNotificationScreenId == 18) {
				if (mobilePlatformFactory.GetApplicationType() == 6) {
					mLaunchFlowHostView.ShowDPPStarLoginView();
				} else {
					mLaunchFlowHostView.ShowLoginView();					
				}
				flagDTO.Remove("Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID");				
			} 
			else if(TempPasswordResetToken != null)
			{
				ResetTokenDTO resetTokenDTO = new ResetTokenDTO();
				resetTokenDTO.TempPasswordResetToken = TempPasswordResetToken;
				flagDTO.PutBoolean("Flag_SHOULD_SHOW_ELOG_HELP_OVERLAY", true);
			
				final IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory
						.GetNetworkTaskHandler().GetNetRequestQueuer();
				netRequestQueuer.QueueValidateResetTokenRequest(resetTokenDTO);
			}	
			else if (!flagManagerDao.Read(null, false).GetBoolean(
					"FLAG_IS_OUS_TERMS_AND_CONDITIONS_AGREED", false)
					&& (stringService.CompareToIgnoreCase(
							selectedCountryCodeFromFlag,
							"FR") == 0
							|| stringService.CompareToIgnoreCase(
									selectedCountryCodeFromFlag,
									"DE") == 0 || stringService
							.CompareToIgnoreCase(selectedCountryCodeFromFlag,
									"ES") == 0)) {
				if (entryMode == LAUNCH_MODE_DEVICE_VALIDATION_VIEW) {
					mLaunchFlowHostView.ShowOusTermsAndConditionsView();
				} else {
					mLaunchFlowHostView.ShowDeviceValidationView(launchMode,
							isUpgrade);
				}
			
			}else {
				mLaunchFlowHostView.ShowWelcomeView();
			}
		}
	}

	private void routeAfterUpgrade() {
		// Clears the "what's new" tour flag and sets the don't-clean-repositories flag before
		// choosing a screen. The screens are PIN entry, the upgrade loading view or login.
		FlagManagerLookUpDTO flagDTO = flagManagerDao.Read(null, false);
		flagDTO.PutBoolean(
				"Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED", false);
		flagDTO.PutBoolean("Flag_DONT_CLEAN_REPOS_ON_UA", true);
		if (hasPin) {
			mLaunchFlowHostView
					.ShowPinEntryView(9);
		} else if (isUpgrade) {
			mLaunchFlowHostView
					.ShowLoadingView(
							2,
							GetString("loading_label_RECENTLY_UPGRADED_BLUESTAR"));
		} else {
			if (mobilePlatformFactory.GetApplicationType() == 6) {
				mLaunchFlowHostView.ShowDPPStarLoginView();
			} else {
				mLaunchFlowHostView.ShowLoginView();
			}
		}

	}

	public void OnResetExpirationDialogButtonClicked() {
		// Application type 3 gets its own forgot-password view. Every other type gets the standard
		// one.
		if (mobilePlatformFactory.GetApplicationType() == 3) {
			mLaunchFlowHostView.ShowOTRForgotPasswordView();
		} else {
			mLaunchFlowHostView.ShowForgotPasswordView();
		}

	}

	protected String GetString(final String Key) {
		return resourceProvider.GetString(Key);
	}

	public void OnDestroy() {
		mLaunchFlowHostView = null;
		flagManagerDao = null;
		mobilePlatformFactory = null;
		resourceProvider = null;
		// Runs after the fields are nulled. This works because notificationCenter is not cleared
		// and is still used here.
		unregisterListeners();

	}
	
	@Override
	public void OnNotificationEvent(int notifyID, IWDObject notifyData) {
		switch (notifyID) {
		case 209:
			FlagManagerLookUpDTO flagDTO = flagManagerDao.Read(null, false);
			int launchPushNotificationScreenId = flagDTO.GetInt(
					"Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID", 0);
			int forgotPasswordResetPasswordScreenId = 25;
			// Only when the stored push screen ID is 25 does the reset response drive the
			// activation view. Otherwise the reset-password view is shown.
			if (launchPushNotificationScreenId == forgotPasswordResetPasswordScreenId) {
				final ResetPasswordResponseDTO resetPasswordResponseDTO = (ResetPasswordResponseDTO) notifyData;
				// Numeric fields become booleans. A value of 1 means true for the first three, but
				// IsEmailExists is true only for 2. Example: ShowMemberID 1 and IsEmailExists 1
				// give showMemberId true and isEmailExists false.
				boolean showMemberId = (resetPasswordResponseDTO
						.ShowMemberID == 1 ? true
						: false);
				boolean showPhoneNumber = (resetPasswordResponseDTO
						.ShowPhoneNumber == 1 ? true
						: false);
				boolean isTitrationUser = (resetPasswordResponseDTO
						.IsTitrationUser == 1 ? true
						: false);
				boolean isEmailExists = 2 == resetPasswordResponseDTO
						.IsEmailExists ? true : false;
				final String phoneNumber = resetPasswordResponseDTO
						.PhoneNumber;
				final String systemAccessCode = resetPasswordResponseDTO
						.SystemAccessCode;
				mLaunchFlowHostView.NavigateToLoginActivationView(
						showMemberId, showPhoneNumber, isTitrationUser,
						phoneNumber,
						1,
						resetPasswordResponseDTO.gender, isEmailExists,
						systemAccessCode);
			} else {

				mLaunchFlowHostView.ShowForgotPasswordResetPasswordView();
			}
			break;
		case 210:
			// Builds an expired-link dialog with an empty title, centred text, failure styling and
			// a single Reset Password button.
			String dialogMsg = GetString("MSG_LINK_EXPIRED");
			final IStringList buttonString = mobilePlatformFactory
					.CreateStringList();
			buttonString.AddItem(GetString("global_label_RESET_PASSWORD"));
			IDialogAttributes dialogAttribute = mobilePlatformFactory
					.CreateDialogAttributes("", dialogMsg, buttonString);
			dialogAttribute
					.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
			dialogAttribute
					.SetDialogBackgroundImage("failure_dialog_background_image");
			dialogAttribute
					.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
			mLaunchFlowHostView.ShowResetTokenExpirationDialog(dialogAttribute);
			break;
		}
		
	}


	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(
				209, this);
		notificationCenter.RegisterNotificationListener(
				210, this);
		
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(
				209, this);
		notificationCenter.UnRegisterNotificationListener(
				210, this);
		

	}
	
	
	public void ShowForgotPasswordView() {
		mLaunchFlowHostView.ShowForgotPasswordView();
		
	}
	@Override
	public String GetClassName() {
		return TAG;
	}
	

}
