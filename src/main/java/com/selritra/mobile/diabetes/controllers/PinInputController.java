/*
 * Drives a four-digit PIN screen that works in one of several launch modes, either checking a PIN
 * against the stored one or taking a new PIN twice and saving it. The constructor stores the view
 * and mode and runs OnCreate, which fetches services and the flag and patient records and
 * registers notification listeners. OnViewLoaded sets labels and visibility for the mode, and the
 * view's completion callbacks route input by mode to verification with a stored wrong-attempt
 * counter, or to two-entry confirmation. After a successful launch check it may queue an
 * access-token request and an eligibility check, whose results return through OnNotificationEvent.
 * The mode and navigated fields decide which notifications are acted on.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.RepositoriesCleaner;
import com.selritra.mobile.diabetes.views.IPinInputView;

public class PinInputController extends Presenter implements INotificationListener {
    /**********************************************************************
     **                         Variables
     **********************************************************************/
    public static final String TAG = "PinInputController";
    // Constant values for launch types, to launch view in different modes.
    public static final int LAUNCH_NEW_PIN_INPUT_ON_ACTIVATION = 1;
    /**
     * The mode values are not contiguous, and each switch in this class compares against these
     * exact values, so a new mode has to be handled in every switch that should react to it.
     */
    public static final int LAUNCH_NEW_PIN_INPUT_ON_SING_UP = 2;
    public static final int LAUNCH_NEW_PIN_INPUT_ON_CHANGE_PIN = 3;
    public static final int LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH = 5;
    public static final int LAUNCH_PIN_INPUT_ON_CHANGE_PIN = 6;
    public static final int LAUNCH_PIN_INPUT_ON_APP_UPGRADE = 9;
    public static final int LAUNCH_NEW_PIN_INPUT_ON_APP_UPGRADE_SUCCESS = 10;
    /**
     * Chosen by the caller at construction, and changed only by restartPinChangeEntry, which moves
     * a verified change-PIN flow into new-PIN entry.
     */
    private int mode;
    /**
     ** The entered Pin.
     ***/
    private String enteredPin;
    /**
     ** Provides the localized strings.
     ***/
    private IResourceProvider resourceProvider;
    /**
     ** Used to access table related to security information.
     ***/
    private SecurityInformationLookUpDAO securityInformationDAO;
    /**
     ** Scope of the pin.
     ***/
    private int pinScope;
    /**
     ** Used to clean various repositories on incorrect pin entry.
     ***/
    private RepositoriesCleaner repositoriesCleaner;
    /**
     ** Provides string operations.
     ***/
    private IStringService stringService;
    /**
     ** Used to register and unregister for notifications.
     ***/
    private INotificationCenter notificationCenter;
    /**
     ** Used to access Data Access Object Factory.
     ***/
    private DataAccessObjectFactory dataAccessObjectFactory;
    /**
     ** Contain information pertaining to the Flags saved to database.
     ***/
    private FlagManagerLookUpDTO flagManager;
    /**
     ** Used to access patient information
     ***/
    private PatientLookUpDTO patient;
    /**
     ** The date of birth of the user. Used to pass on to the eligibility check screen
     ***/
    private long dateOfBirthInMillis;
    /**
     ** Zip code
     ***/
    private String zipCode;
    /**
     ** Invitation code
     ***/
    private String invitationCode;
    /**
     * Set once the controller has asked the view to leave this screen, so that later notifications
     * no longer drive navigation.
     */
    private boolean navigated;
    private IPinInputView view;

    /**********************************************************************
     **                         Constructor(s)
     **********************************************************************/
    public PinInputController(IPinInputView view, int mode) {
        super(view);
        this.view = view;
        this.mode = mode;
        // Runs after view and mode are assigned because OnCreate registers this object for
        // notifications, and the handler reads mode.
        OnCreate();
    }

    /**********************************************************************
     **                         Method(s)
     **********************************************************************/
    @Override
    public void OnCreate() {
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        securityInformationDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getSecurityInformationLookUpDAO();
        repositoriesCleaner =  DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
		        .getRepositoriesCleaner();
        stringService = mMobilePlatformFactory.CreateStringService();
        dataAccessObjectFactory =  DataAccessObjectFactoryLocator
		        .getDataAccessObjectFactory();
        // A single snapshot of the flag record is read here, and later PutBoolean calls write
        // through this same object.
        flagManager =  dataAccessObjectFactory.getFlagManagerLookUpDAO()
                .Read(null, false);
        patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();
        // Listeners stay registered from construction until OnDestroy, or until showEsiErrorDialog
        // unregisters them.
        registerNotificationListeners();
        enteredPin = null;
        pinScope = 0;
    }

    @Override
    public void OnViewLoaded() {
        view.HidePinMismatchErrorMessage();
        view.DisableReEntryField();
        // This generic label is set for every mode and then replaced by the new-PIN modes below.
        view.SetReEnterPinLabel(resourceProvider.GetString("pininput_label_REENTER_4DIIGITPIN"));
        switch (mode) {
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_APP_UPGRADE_SUCCESS:
                view.SetEnterPinLabel(resourceProvider.GetString("pininput_label_ENTER_NEW_4DIGITPIN"));
                view.SetReEnterPinLabel(resourceProvider.GetString("pininput_label_REENTER_NEW_4DIGITPIN"));
                view.HideForgotPinLabel();
                break;
            case PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE:
            case PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH:
                // This reads the flag record again instead of using the flagManager snapshot, and
                // the result decides whether the view starts its fingerprint flow.
                boolean touchID = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                        .getFlagManagerLookUpDAO()
                        .Read(null, false)
                        .GetBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", false);
                view.HideReEntryLabel_Field_And_Dividers();
                configureForgotPinLabel();
                view.ShowForgotPinLabel();
                view.SetEnterPinLabel(resourceProvider.GetString("pininput_label_ENTER_UR_4DIIGITPIN"));
                view.callFingerPrintFlow(touchID);
                break;
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_SING_UP:
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_ACTIVATION:
                view.SetEnterPinLabel(resourceProvider.GetString("pininput_label_ENTER_NEW_4DIGITPIN"));
                view.SetReEnterPinLabel(resourceProvider.GetString("pininput_label_REENTER_NEW_4DIGITPIN"));
                view.HideForgotPinLabel();
                break;
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_CHANGE_PIN:
                view.ShowReEntryLabel_Field_And_Dividers();
                view.SetEnterPinLabel(resourceProvider.GetString("pininput_label_ENTER_NEW_4DIGITPIN"));
                view.SetReEnterPinLabel(resourceProvider.GetString("pininput_label_REENTER_NEW_4DIGITPIN"));
                view.HideForgotPinLabel();
                break;
            case PinInputController.LAUNCH_PIN_INPUT_ON_CHANGE_PIN:
                view.HideReEntryLabel_Field_And_Dividers();
                configureForgotPinLabel();
                view.ShowForgotPinLabel();
                view.SetEnterPinLabel(resourceProvider.GetString("pininput_label_ENTER_CURRENT_4DIGITPIN"));
                break;
        }
    }

    private void configureForgotPinLabel() {
        view.SetForgotPinLabel(GetString("pininput_label_FORGOTPIN"));
    }

    public void OnEnterPinStart() {
        view.HidePinMismatchErrorMessage();
    }

    public void OnEnterPinComplete(String strEnteredPin) {
        // The input is stored even when its length is not four, but only a four-character value
        // starts verification or confirmation.
        enteredPin = strEnteredPin;
        if (stringService.GetStringLength(strEnteredPin) == 4) {
            switch (mode) {
                case PinInputController.LAUNCH_PIN_INPUT_ON_CHANGE_PIN:
                case PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH:
                case PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE:
                    verifyExistingPin();
                    break;
                case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_CHANGE_PIN:
                case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_SING_UP:
                case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_ACTIVATION:
                case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_APP_UPGRADE_SUCCESS:
                    // In new-PIN modes the re-entry field is opened for the second entry, and the
                    // strength check only updates a label without blocking the flow.
                    view.EnableReEntryField();
                    view.ClearPinReEntryEditTextFieldAndSetFocus();
                    CheckForBadPin(enteredPin);
                    break;
            }
        }
    }

    public void OnReEnterInputPinCompleted(String strReEnteredPin) {
        // Partial re-entries are ignored, so matching runs only once four characters are present.
        if (stringService.GetStringLength(strReEnteredPin) != 4) {
            return;
        }
        // Compares against the first entry, which showPinMismatch resets to an empty string, so a
        // re-entry cannot match a cleared first entry.
        if (stringService.IsEqual(enteredPin, strReEnteredPin)) {
            onReEnterPinsMatch();
        } else {
            showPinMismatch();
        }
    }

    private void verifyExistingPin() {
        // The PIN is compared as an integer, so leading zeros are dropped, for example "0042"
        // becomes 42. The same conversion is used when writing, so stored and entered values
        // agree.
        int enteredPinInt = stringService.ParseInt(enteredPin);
        if (!securityInformationDAO.ArePinsEqual(enteredPinInt)) {
            // The counter is kept by the DAO rather than in this object. It is incremented and
            // then read back, so with 2 stored, this attempt makes 3 and takes the maximum branch.
            // Only an exact 3 matches, so a count already above 3 takes the first-time dialog
            // branch.
            incrementWrongPinAttempts();
            // The third wrong attempt forces a new PIN to be created
            if (getWrongPinAttempts() == 3) {
                // Flags that a new PIN must be created and clears repositories before showing the
                // dialog, whose OK button leads to the login view.
                DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                        .getFlagManagerLookUpDAO()
                        .Read(null, false)
                        .PutInt("Flag_REQUIRED_CREATE_PIN", 1);
                repositoriesCleaner.CleanRepositoriesOnForgotPin();
                showMaximumWrongPinDialog();
            } else {
                showFirstTimePinInvalidDialog();
            }
        } else {
            // A correct PIN resets the counter, so earlier failures do not add up toward the
            // limit.
            clearWrongPinAttempts();
            switch (mode) {
                case PinInputController.LAUNCH_PIN_INPUT_ON_CHANGE_PIN:
                    restartPinChangeEntry();
                    break;
                case PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH:
                    OnPinsMatchInApplicationLaunch();
                    break;
                case PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE:
                    OnPinsMatchInAppUpgrade();
                    break;
            }
        }
    }

    public void OnForgotPinClicked() {
        // Repositories are cleaned and the create-PIN flag set before leaving, so the next PIN
        // screen after login asks for a new PIN.
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
                getRepositoriesCleaner().CleanRepositoriesOnForgotPin();
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
                getFlagManagerLookUpDAO().Read(null, false)
                .PutInt("Flag_REQUIRED_CREATE_PIN", 1);
        // Application type 6 goes to the DPP login view and every other type to the regular login
        // view, and both set navigated.
        if (mMobilePlatformFactory.GetApplicationType() == 6) {
            view.NavigateToDppLoginView();
            navigated = true;
        } else {
            view.NavigateToLoginView();
            navigated = true;
        }
    }

    private void onReEnterPinsMatch() {
        // Verification modes are not listed, so a matching re-entry in those modes has no effect.
        switch (mode) {
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_ACTIVATION:
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_SING_UP:
                completeFirstPinSetup();
                break;
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_CHANGE_PIN:
                finishPinChange();
                break;
            case PinInputController.LAUNCH_NEW_PIN_INPUT_ON_APP_UPGRADE_SUCCESS:
                completeTouchIdPinSetup();
                break;
        }
    }

    private void completeFirstPinSetup() {
        // In both setup paths the scope is written before the PIN. savePinIfNotSet leaves an
        // existing PIN unchanged.
        pinScope = 1;
        securityInformationDAO.WritePinScope(pinScope);
        savePinIfNotSet();
        goToHome();
    }

    private void completeTouchIdPinSetup() {
        // Stores the user's touch-ID choice through the flag snapshot before the new PIN is saved,
        // and then shows activation success instead of home.
        flagManager.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", view.IsEnableTouchIdChecked());
        pinScope = 1;
        securityInformationDAO.WritePinScope(pinScope);
        savePinIfNotSet();
        showActivationSuccess();
    }

    public void OnPinsMatchInApplicationLaunch() {
        // Saves the touch-ID choice and loads the secret key before any network work starts.
        flagManager.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", view.IsEnableTouchIdChecked());
        loadMobileSecretKey();
        // Only a patient with a non-empty ESI invitation code goes through the eligibility check,
        // and all others go straight to home.
        if (patient != null &&
                !(stringService.IsNullOrEmpty(patient.EsiInvitationCode))) {
            view.ShowProgressOverLay(GetString("registration_progressoverlaytext_ELIGIBILITY_CHECK"));
            // With no stored request time the default is 0, so the elapsed time equals the current
            // time and a token request is always queued.
            long lastRequestTime = flagManager.GetLong("Flag_LAST_ACCESS_TOKEN_REQUEST_DATE_TIME", 0L);
            long timeSinceLastRequest = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds()
                    - lastRequestTime;
            // A new access token is requested at most every ten minutes
            if (timeSinceLastRequest >= 600000L) {
                // The eligibility check is not queued here. The notification handler queues it
                // when notification 340 arrives for this mode.
                mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()
                        .QueueAccessTokenRequest();
            } else {
                // A recent token lets the eligibility check be queued at once. Its result arrives
                // as notification 336, 337, 338 or 4.
                queueEsiEligibilityCheck();
            }
        } else {
            view.ShowHomeView();
            navigated = true;
        }
    }

    private void queueEsiEligibilityCheck(){
        IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
                .GetNetRequestQueuer();
        ESIEligibilityRequestDTO requestDTO = new ESIEligibilityRequestDTO();
        // The screen ID is fixed at 1 for checks started from this controller.
        requestDTO.ScreenID = 1;
        netRequestQueuer.FireAppLaunchESIEligibilityCheckRequest(requestDTO);
    }

    public void OnPinsMatchInAppUpgrade() {
        // When the previous app data version is 17, the verified PIN is written again through
        // HashChangePin before migration continues.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPreviousAppDataVersion() == 17) {
            HashChangePin();
        }
        flagManager.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", view.IsEnableTouchIdChecked());
        // Opens the database in the background and then shows the loading view, and navigated is
        // set so notifications are ignored afterwards.
        openMigrationDatabase();
        view.ShowLoadingView(2, GetString("loading_label_RECENTLY_UPGRADED_BLUESTAR"));
        navigated = true;
    }

    private void openMigrationDatabase() {
        loadMobileSecretKey();
        // The secret key is loaded first because GetMobileSKey is read when the task is built. The
        // task is added to the cache before it runs.
        OpenDatabaseAsyncTask openDatabaseAsyncTask = new OpenDatabaseAsyncTask(securityInformationDAO.GetMobileSKey(),UpgradeAppService.GetAppUpgradeStatus());
        mMobilePlatformFactory.GetAsynTaskCache().AddAsyncTask(openDatabaseAsyncTask);
        openDatabaseAsyncTask.Execute();
        System.out.println("Migration Loading DB after migration is completed!");
    }

    private void restartPinChangeEntry() {
        // Switching mode means the next OnEnterPinComplete treats input as a new PIN, and calling
        // OnViewLoaded again relabels the fields for that mode.
        mode = PinInputController.LAUNCH_NEW_PIN_INPUT_ON_CHANGE_PIN;
        view.ClearEnterAndReEnterFieldsAndSetFocusToEnterField();
        view.ShowVirutalKeyboard();
        OnViewLoaded();
    }

    private void finishPinChange() {
        // Writes only when a PIN already exists, which holds here because this mode is reached
        // only after the current PIN was verified.
        HashChangePin();
        showPinChangedDialog();
    }

    private void goToHome() {
        view.ShowHomeView();
        navigated = true;
    }

    private void showActivationSuccess() {
        view.ShowActivationSuccessfulView(3);
    }

    private void showPinChangedDialog() {
        String strTitle = resourceProvider.GetString("pininput_label_PINCHANGED");
        String strContent = resourceProvider.GetString("pininput_label_PINCHANGED_CONFIRMATION");
        IStringList strButtonTitles = mMobilePlatformFactory.CreateStringList();
        strButtonTitles.AddItem(resourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogBoxAttributes = mMobilePlatformFactory.CreateDialogAttributes(
                strTitle, strContent, strButtonTitles);
        String imagePath = "success_dialog_background_image";
        dialogBoxAttributes.SetDialogBackgroundImage(imagePath);
        dialogBoxAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
        view.ShowSettingsChangePinDoneDialog(dialogBoxAttributes);
    }

    public void OnSettingsChangePinDoneDialogOkButtonClick() {
        view.ShowSettingsView();
        navigated = true;
    }

    private void loadMobileSecretKey() {
        securityInformationDAO.LoadMobileSKey();
    }

    private void savePinIfNotSet() {
        // Writes only when no PIN is stored yet, the opposite of HashChangePin, which writes only
        // when one exists.
        int pinValue = stringService.ParseInt(enteredPin);
        if (securityInformationDAO.IsPinAvailable()) {
            return;
        } else {
            securityInformationDAO.WritePin(pinValue);
        }
    }

    public void HashChangePin() {
        int pinValue = stringService.ParseInt(enteredPin);
        if (securityInformationDAO.IsPinAvailable()) {
            securityInformationDAO.WritePin(pinValue);
        } else {
            return;
        }
    }

    private void showPinMismatch() {
        view.SetPinMismatchErrorMessage(resourceProvider
                .GetString("pininput_label_PININPUTS_MISMATCH"));
        // Clearing the first entry forces the user to type both entries again.
        enteredPin = "";
        view.ClearEnterAndReEnterFieldsAndSetFocusToEnterField();
    }

    private void clearWrongPinAttempts() {
        securityInformationDAO.DeleteNumOfWrongPinAttempts();
    }

    private void incrementWrongPinAttempts() {
        // Read-modify-write through the DAO, so the stored count grows by one on each call.
        int previousCount = securityInformationDAO.ReadNumberOfWrongPinEntryAttempts();
        securityInformationDAO.WriteWrongPinEntryAttempts(previousCount + 1);
    }

    private int getWrongPinAttempts() {
        return securityInformationDAO.ReadNumberOfWrongPinEntryAttempts();
    }

    private void showFirstTimePinInvalidDialog() {
        String strTitle = resourceProvider.GetString("global_label_ERROR");
        String strContent = resourceProvider.GetString("pininput_label_FIRSTTIME_PININPUT_INVALID");
        IStringList strButtonTitles = mMobilePlatformFactory.CreateStringList();
        strButtonTitles.AddItem(resourceProvider.GetString("pininput_label_REENTERPIN"));
        strButtonTitles.AddItem(resourceProvider.GetString("pininput_label_FORGOTPIN"));
        IDialogAttributes dialogBoxAttributes = mMobilePlatformFactory.CreateDialogAttributes(
                strTitle, strContent, strButtonTitles);
        dialogBoxAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        String imagePath = "failure_dialog_background_image";
        dialogBoxAttributes.SetDialogBackgroundImage(imagePath);
        dialogBoxAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

        view.ShowPinMismatchErrorDialog(dialogBoxAttributes);
    }

    private void showMaximumWrongPinDialog() {
        String strTitle = resourceProvider.GetString("global_label_ERROR");
        String strContent = resourceProvider.GetString("pininput_label_PININPUT_INCORRECT_FOR_3TIMES");
        IStringList strButtonTitles = mMobilePlatformFactory.CreateStringList();
        strButtonTitles.AddItem(resourceProvider.GetString("LBL_CONTINUE"));
        IDialogAttributes dialogBoxAttributes = mMobilePlatformFactory.CreateDialogAttributes(
                strTitle, strContent, strButtonTitles);
        dialogBoxAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        String imagePath = "failure_dialog_background_image";
        dialogBoxAttributes.SetDialogBackgroundImage(imagePath);
        dialogBoxAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

        view.ShowMaximumWrongPinAttemptsDialog(dialogBoxAttributes);
    }

    public void OnPinMismatchErrorDialogReEnterPinButtonClick() {
        view.ClearEnterAndReEnterFieldsAndSetFocusToEnterField();
        view.ShowVirutalKeyboard();
    }

    public void OnPinMismatchErrorDialogForgotPinButtonClick() {
        view.ClearEnterAndReEnterFieldsAndSetFocusToEnterField();
        this.OnForgotPinClicked();
    }

    public void CheckForBadPin(String pin) {
        // The lookahead rejects four digits whose first three steps run up or down by one,
        // wrapping between 9 and 0. For example, 1234, 7890 and 4321 fail to match and show the
        // weak-PIN label.
        String BAD_PIN_REGEX = "(?!(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)|9(?=0)){3}\\d$|(?:0(?=9)|1(?=0)|2(?=1)|3(?=2)|4(?=3)|5(?=4)|6(?=5)|7(?=6)|8(?=7)|9(?=8)){3}\\d$)\\d{4}$";
        // The lookahead fails when any character repeats, so 1123 or 1111 does not match and shows
        // the same label, while 1357 passes both patterns.
        String OPEN_BUGS_REGEX = "^(?!.*(.).*\\1)\\d{4}";
        if (!stringService.IsStringMatchesPattern(pin, BAD_PIN_REGEX)) {
                view.ShowBadPinLabel(GetString("createpin_WEAK_PIN_label"));
        } else if (!stringService.IsStringMatchesPattern(pin, OPEN_BUGS_REGEX)) {
                view.ShowBadPinLabel(GetString("createpin_WEAK_PIN_label"));
        } else {
            view.HideBadPinLabel();
        }
    }

    public void OnMaximumWrongPinAttemptsDialogOkButtonClick() {
        view.ShowLoginView();
        navigated = true;
    }

    public void ShowFingerPrintDialog(boolean enableFingerPrint) {
        view.callFingerPrintFlow(enableFingerPrint);
    }

    public void ShowEnableTouchId() {
        view.ChangeVisibilityOfEnableTouchId(true);
    }

    public void HideEnableTouchId() {
        view.ChangeVisibilityOfEnableTouchId(false);
    }

    public void ShowFingerPrintImage() {
        view.ChangeVisibilityOfFingerPrintImage(true);
    }

    public void HideFingerPrintImage() {
        view.ChangeVisibilityOfFingerPrintImage(false);
    }

    /**
     * register notification listeners
     */
    private void registerNotificationListeners() {
        // The same five IDs are removed in unregisterNotificationListeners, and both lists must
        // stay in step.
        notificationCenter.RegisterNotificationListener(336, this);
        notificationCenter.RegisterNotificationListener(337, this);
        notificationCenter.RegisterNotificationListener(338, this);
        notificationCenter.RegisterNotificationListener(340, this);
        notificationCenter.RegisterNotificationListener(4, this);
    }

    /**
     * unregister notification listeners
     */
    private void unregisterNotificationListeners() {
        notificationCenter.UnRegisterNotificationListener(336, this);
        notificationCenter.UnRegisterNotificationListener(337, this);
        notificationCenter.UnRegisterNotificationListener(338, this);
        notificationCenter.UnRegisterNotificationListener(340, this);
        notificationCenter.UnRegisterNotificationListener(4, this);
    }

    @Override
    public void OnNotificationEvent(int notificationType, IWDObject notificationDTO) {
        // Each mode constant except LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH is listed, so only the
        // application-launch flow, before navigation, acts on these notifications.
        if (!navigated) {
            if (mode == PinInputController.LAUNCH_NEW_PIN_INPUT_ON_CHANGE_PIN
                    || mode == PinInputController.LAUNCH_PIN_INPUT_ON_CHANGE_PIN ||
                    mode == PinInputController.LAUNCH_NEW_PIN_INPUT_ON_ACTIVATION ||
                    mode == PinInputController.LAUNCH_NEW_PIN_INPUT_ON_SING_UP ||
                    mode == PinInputController.LAUNCH_NEW_PIN_INPUT_ON_APP_UPGRADE_SUCCESS ||
                    mode == PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE)
                return;
            switch (notificationType) {
                case 340:
                    // The patient condition matches OnPinsMatchInApplicationLaunch, so the check
                    // is queued only for the flow that asked for a token.
                    if (patient != null &&
                            !(stringService.IsNullOrEmpty(patient.EsiInvitationCode))) {
                        queueEsiEligibilityCheck();
                    }
                    break;
                case 336:
                    view.HideProgressOverLay();
                    ESIEligibilityResponseDTO eligibilityResponseDTO =
                            (ESIEligibilityResponseDTO) notificationDTO;
                    // Eligibility 1 goes home. Values 2 and 3 keep the demographic data for
                    // OnESIEligibilityDialogOkButtonClick and show an alert, and any other value
                    // only hides the overlay.
                    if (eligibilityResponseDTO.IsEligible == 1) {
                        view.ShowHomeView();
                        navigated = true;
                    } else if (eligibilityResponseDTO.IsEligible == 3 || eligibilityResponseDTO.IsEligible == 2) {
                        dateOfBirthInMillis = eligibilityResponseDTO.DateOfBirthInMillis;
                        zipCode = eligibilityResponseDTO.ZipCode;
                        invitationCode = eligibilityResponseDTO.InvitationCode;
                        view.ShowIneligibleAlertDialog(GetString("esi_eligibility_check_popup_title"),
                                GetString("eligibility_check_alert_dialog_content"));
                    }
                    break;
                case 337:
                // Both notifications end the check by going home.
                case 338:
                    view.HideProgressOverLay();
                    view.ShowHomeView();
                    navigated = true;
                    break;
                case 4:
                    view.HideProgressOverLay();
                    // The payload is cast to a string list whose first item is an error number and
                    // whose second is the message.
                    showEsiErrorDialog((IStringList)notificationDTO);
                    break;
            }
        }
    }

    public void OnESIEligibilityDialogOkButtonClick() {
        // Passes the values saved when notification 336 reported eligibility 2 or 3. Before that,
        // they hold their defaults.
        view.ShowESIEligibilityCheckDemographicView(
                2, dateOfBirthInMillis, zipCode, invitationCode);
    }

    private void showEsiErrorDialog(IStringList esiErrorStringList) {
        String errorNumberString = esiErrorStringList.GetItem(0);
        String errorMessage = esiErrorStringList.GetItem(1);
        String strTitle = GetString("global_label_ERROR");

        // Error number 5 returns before unregistering or cleaning, so listeners stay active and no
        // dialog is shown.
        if (stringService.ParseInt(errorNumberString) == 5) {
            return;
        }
        // Unregisters first so no further notifications are handled, then cleans repositories and
        // shows the message from the payload.
        unregisterNotificationListeners();
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
                getRepositoriesCleaner().CleanRepositoriesOnCodeFailure();


        IStringList strButtonTitles = mMobilePlatformFactory.CreateStringList();
        strButtonTitles.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogBoxAttributes = mMobilePlatformFactory.CreateDialogAttributes(
                strTitle, errorMessage, strButtonTitles);
        String imagePath = "failure_dialog_background_image";
        dialogBoxAttributes.SetDialogBackgroundImage(imagePath);
        dialogBoxAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(dialogBoxAttributes);
    }

    public void QueueAccessTokenRequest() {
        // Applies the same ten-minute limit as OnPinsMatchInApplicationLaunch, but a recent token
        // leads to nothing being queued.
        long lastRequestTime = flagManager.GetLong("Flag_LAST_ACCESS_TOKEN_REQUEST_DATE_TIME", 0L);
        long timeSinceLastRequest = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds()
                - lastRequestTime;
        if (timeSinceLastRequest >= 600000L) {
            mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()
                    .QueueAccessTokenRequest();
        }
    }


    /**
     * Releases the listeners and references.
     */
    @Override
    public void OnDestroy() {
        // Unregisters before references are cleared, so the notification handler is no longer
        // reached once view and stringService are null.
        unregisterNotificationListeners();
        view = null;
        enteredPin = null;
        resourceProvider = null;
        securityInformationDAO = null;
        repositoriesCleaner = null;
        stringService = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return PinInputController.TAG;
    }
}
