package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetResponseEventsRouter;
import com.selritra.mobile.diabetes.sync.dtos.PatientDeleteAccountRequestDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.RepositoriesCleaner;
import com.selritra.mobile.diabetes.views.IDeleteAccountView;

/**
 * This class has all business logic of Delete Account View (Patient Deletion).
 */
public class DeleteAccountController extends Presenter implements INotificationListener
{
    public static final String                TAG                                   = "DeleteAccountController";
    // Key values for view's text fields (edit text/text view)
    public static final int                   EMAIL                                 = 1;
    public static final int                   PASSWORD                              = 2;

    // Launching mode
    public static final int                   LAUNCH_MODE_DELETE_ACCOUNT_FAILURE    = 1;
    public static final int                   LAUNCH_MODE_DELETE_ACCOUNT_BACK_BUTTON_CLICK                                                                                       = 2;

    private IDeleteAccountView                view;

    private IStringService                    stringService;

    private INotificationCenter               notificationCenter;

    // Flag to track whether confirmation delete account button is checked or not
    private boolean                           confirmationChecked;

    // Flag to track whether delete user associated data button is checked or not
    private boolean                           associatedDataChecked;

    public DeleteAccountController(IDeleteAccountView view)
    {
        super(view);

        this.view = view;

        // OnCreate runs inside the constructor, so view is assigned before it.
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();

        // Create string service
        this.stringService = this.mMobilePlatformFactory.CreateStringService();

        this.notificationCenter = this.mMobilePlatformFactory.GetNotificationCenter();

        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();

        // Disable the DeleteAccount button
        view.DisableDeleteAccountButton();

        // Set checkbox confirmation content text in Check Box View
        String confirmationDeleteAccountText = GetString("delete_account_related_data_confirmation_text");

        // Replace the $PRODUCT with product name
        String deleteAccountText = this.stringService.ReplaceAll(confirmationDeleteAccountText, "$PRODUCT",
                GetString("global_label_APPLICATION_NAME"));

        view.SetDeleteAccountAndDataCheckboxContent(deleteAccountText);

    }

    /**
     * This method will trigger the delete account request to server.
     */
    public void OnDeleteAccountButtonClick()
    {
        // show progress overlay - delete account request sent to server
        view.ShowProgressOverlay(GetString("loading_label_WAIT_WHILE_AUTHENTICATE"));

        // Prepare delete account request DTO
        PatientDeleteAccountRequestDTO patientDeleteAccountDTO = new PatientDeleteAccountRequestDTO();

        // Prepare date time info DTO which will be part of request DTO
        final DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();

        // The calendar is built for UTC, so the timestamp is epoch milliseconds in UTC. The user's
        // zone offset and zone id are sent alongside it separately.
        final IDateTime dateTime = PlatformFactoryLocator.GetPlatformFactory()
                .CreateCalendarAdapter(null, "UTC", 0).GetDateTime();

        // The offset is computed for the same instant as the timestamp, so a daylight-saving
        // change lands on the matching side.
        final int timeZoneOffsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);

        final String timeZoneOlsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

        dateTimeInfoDTO.UnixTimeStampInMillis = dateTime.GetTimeInMilliseconds();
        dateTimeInfoDTO.TimeZoneOffsetInMins = timeZoneOffsetInMinutes;
        dateTimeInfoDTO.OlsonId = timeZoneOlsonId;

        //set parameter in request DTO
        patientDeleteAccountDTO.UserName = view.GetEmailId();
        // The request uses whatever the fields hold at click time, not the values checked when the
        // button was enabled.
        patientDeleteAccountDTO.Password = view.GetPassword();
        patientDeleteAccountDTO.ObservationDateTime = dateTimeInfoDTO;
        // set the entry source
        patientDeleteAccountDTO.EntrySourceID = 1;

        final IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();

        // The request is only queued here. Its result comes back later as notification 313, 314 or
        // 315 in OnNotificationEvent, and the overlay stays up until then.
        netRequestQueuer.FireDeleteAccountRequest(patientDeleteAccountDTO);
    }

    /**
     * This method will be called when the confirmation checkbox state gets changed.
     *
     * @param isChecked Flag to hold check/uncheck state of confirmation checkbox.
     */
    public void OnDeleteAccountConfirmationChecked(boolean isChecked)
    {
        if (isChecked)
        {
            confirmationChecked = true;

            // The button is enabled only when all four conditions hold: a non-empty email, a
            // non-empty password and both checkboxes checked. Each handler re-checks the other
            // three because any of them may change last.
            if (IsValidEmailID(view.GetEmailId()) && isPasswordPresent(view.GetPassword()) && associatedDataChecked)
            {
                view.EnableDeleteAccountButton();
            }
        }
        else
        {
            confirmationChecked = false;
            // Unchecking either box always disables the button, whatever the fields contain.
            view.DisableDeleteAccountButton();
        }
    }

    /**
     * This method will be called when the associated data checkbox state gets changed.
     *
     * @param isChecked Flag to hold check/uncheck state of associated data checkbox.
     */
    public void OnDeleteAccountAssociatedDataChecked(boolean isChecked)
    {

        if (isChecked)
        {
            associatedDataChecked = true;

            if (IsValidEmailID(view.GetEmailId()) && isPasswordPresent(view.GetPassword()) && confirmationChecked)
            {
                view.EnableDeleteAccountButton();
            }

        }
        else
        {
            associatedDataChecked = false;
            view.DisableDeleteAccountButton();
        }

    }

    /**
     * This method will be called when the delete account success dialog's OK button gets clicked. This method will navigate the country selection view.
     */
    public void OnDeleteAccountSuccessDialogOkButtonClick()
    {
        // Navigate country selection view
        view.NavigateToCountrySelectionView();
    }

    /**
     * This method will be called when the back button clicks.
     */
    public void OnBackButtonClick()
    {
        int launchMode = LAUNCH_MODE_DELETE_ACCOUNT_BACK_BUTTON_CLICK;

        // Navigated to previous view
        view.NavigateToPreviousView(launchMode);
    }

    /**
     * This method invoke when on text changed from different controls.
     *
     * @param controlID
     */
    public void OnEditComplete(int controlID)
    {
        // Control ids other than EMAIL and PASSWORD are ignored and leave the button unchanged.
        switch (controlID)
        {
            case EMAIL:
            {
                if (IsValidEmailID(view.GetEmailId()))
                {
                    if (isPasswordPresent(view.GetPassword()))
                    {
                        if (confirmationChecked && associatedDataChecked)
                        {
                            view.EnableDeleteAccountButton();
                        }
                        else
                        {
                            // Disable "Delete Account" button.
                            view.DisableDeleteAccountButton();
                        }
                    }
                    else
                    {
                        // Disable "Delete Account" button.
                        view.DisableDeleteAccountButton();
                    }
                }
                else
                {
                    // Disable "Delete Account" button.
                    view.DisableDeleteAccountButton();
                }

                break;
            }
            case PASSWORD:
            {
                if (isPasswordPresent(view.GetPassword()))
                {
                    if (IsValidEmailID(view.GetEmailId()) && confirmationChecked && associatedDataChecked)
                    {
                        view.EnableDeleteAccountButton();
                    }
                    else
                    {
                        // Disable "Delete Account" button.
                        view.DisableDeleteAccountButton();
                    }
                }
                else
                {
                    // Disable "Delete Account" button.
                    view.DisableDeleteAccountButton();
                }

                break;
            }
        }

    }

    /**
     * Checks whether email id is valid or not
     *
     * @param emailId - User entered email id
     * @return true if valid otherwise false.
     */
    public boolean IsValidEmailID(String emailId)
    {
        // An email counts as valid only by being non-null and non-empty. A single character
        // enables the button, and no format is checked.
        return !stringService.IsNullOrEmpty(emailId);
    }

    private boolean isPasswordPresent(String password)
    {
        return !stringService.IsNullOrEmpty(password);
    }

    private void registerNotificationListeners()
    {
        // Delete account success, incorrect email/password and failure notifications
        notificationCenter.RegisterNotificationListener(313, this);
        notificationCenter.RegisterNotificationListener(314, this);
        notificationCenter.RegisterNotificationListener(315, this);
    }

    private void unregisterNotificationListeners()
    {
        notificationCenter.UnRegisterNotificationListener(313, this);
        notificationCenter.UnRegisterNotificationListener(314, this);
        notificationCenter.UnRegisterNotificationListener(315, this);
    }

    @Override
    public void OnNotificationEvent(final int notificationType, final IWDObject sender)
    {

        switch (notificationType)
        {

            // Delete account request succeeded
            case 313:
                final NetResponseEventsRouter netResponseEventRouter = ((DiabetesNetRequestQueuer) mMobilePlatformFactory
                        .GetNetworkTaskHandler().GetNetRequestQueuer()).getNetResponseEventRouter();

                // Unsubscribe from Net Response Routing Events
                if (netResponseEventRouter.IsSubscribedToNetResponseEvents())
                {
                    netResponseEventRouter.UnsubscribeToNetResponseEvents();
                }

                // Clean the Data
                RepositoriesCleaner repositoriesCleaner = DataAccessObjectFactoryLocator
                        .getDataAccessObjectFactory().getRepositoriesCleaner();

                // Both passes run, logout cleaning first and then profile-mismatch cleaning. Local
                // data is already cleared before the dialog appears, whether or not the user ever
                // presses OK.
                repositoriesCleaner.CleanRepositoriesOnLogout();

                repositoriesCleaner.CleanRepositoriesOnProfileMisMatch();

                final String title = GetString("DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_TITLE");

                final String message = GetString("DELETE_ACCOUNT_REQUEST_SUCCESS_DIALOG_MESSAGE");

                // The overlay shown in OnDeleteAccountButtonClick is hidden in all three outcomes,
                // always before a dialog or navigation.
                view.HideProgressOverlay();

                view.ShowAccountDeletionSuccessDialog(title, message);
                break;

            // Email or password incorrect
            case 314:
                view.HideProgressOverlay();

                String serverErrorTitle = GetString("global_label_ERROR");

                String serverErrorMessage = GetString("DELETE_ACCOUNT_REQUEST_EMAIL_OR_PASSWORD_INCORRECT_DIALOG_MESSAGE");

                view.ShowUsernameOrPasswordIncorrectDialog(serverErrorTitle, serverErrorMessage);
                break;

            // Delete account request failed
            case 315:
                // The failure path passes 1 and the back button passes 2, so the previous view can
                // tell why it was returned to.
                int launchmode = LAUNCH_MODE_DELETE_ACCOUNT_FAILURE;

                view.HideProgressOverlay();

                view.NavigateToPreviousView(launchmode);
                break;
        }

    }

    @Override
    public void OnDestroy()
    {
        // Unregistering has to come before notificationCenter is nulled, because it uses that
        // field. It also stops notifications from reaching handlers that dereference the nulled
        // view.
        unregisterNotificationListeners();

        view = null;

        stringService = null;

        notificationCenter = null;

        super.OnDestroy();
    }

    @Override
    public String GetClassName()
    {
        return DeleteAccountController.TAG;
    }
}
