/*
 * Drives the basic-information step of registration: first name, last name, mobile number and
 * state. Valid values are written straight into the registration request held by the access-code
 * controller, which the view exposes, so that controller sees them and they are filled back in
 * when this view loads again. Three validity flags and the chosen list position decide whether the
 * continue button is enabled, and updateContinueButton recomputes this after every edit or
 * selection. The state list comes from the local lookup store with a placeholder inserted at
 * position 0, so any position above 0 means a real state.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.StateLookUpDTO;
import com.selritra.mobile.diabetes.views.IDPPRegistrationBasicInfoView;

public class DPPRegistrationBasicInfoController extends Presenter
{
    public static final String TAG = "DPPRegistrationBasicInfoController";

    private IDPPRegistrationBasicInfoView view;

    private DataAccessObjectFactory dataAccessObjectFactory;

    private IWDObjectList stateList;

    private IStringService stringService;

    /**
     * This is a position in stateList, not a StateID. The value 0 is the placeholder and means no
     * state has been chosen.
     */
    private int selectedStateId;

    private boolean firstNameValid;

    private boolean lastNameValid;

    private boolean mobileNumberValid;

    private RegistrationValidator validator;

    private RegistrationRequestDTO registrationRequest;

    private INotificationCenter notificationCenter;

    public DPPRegistrationBasicInfoController(IDPPRegistrationBasicInfoView view)
    {
        super(view);
        this.view = view;
        OnCreate();

    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        validator = new RegistrationValidator();
        // The same object is shared, not copied, so every edit here changes the access-code
        // controller's model.
        registrationRequest = view.GetDPPRegistrationAccessCodeController().mRegistrationRequestModel;

    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();

        // Values already in the request, such as those from an earlier visit to this step, count
        // as valid without running the validators again.
        if (registrationRequest.FirstName != null)
        {
            view.SetFirstName(registrationRequest.FirstName);
            firstNameValid = true;
        }

        if (registrationRequest.LastName != null)
        {
            view.SetLastName(registrationRequest.LastName);
            lastNameValid = true;
        }

        if (registrationRequest.PhoneNumber != null)
        {
            view.SetMobileNumber(registrationRequest.PhoneNumber);
            mobileNumberValid = true;
        }

        String registrationAccessCodeHeader = GetString("registrationbasicinformation_label_HEADER");
        
        // The login link text sits between $ and #. The end index loses one for the $ removed
        // before it. Example: 'Or $log in#' gives 3 and 10 - 1 = 9, which is just past 'log in' in
        // 'Or log in'.
        int loginStartIndex = stringService.IndexOf(registrationAccessCodeHeader, "$");

        int loginEndIndex =
                stringService.IndexOf(registrationAccessCodeHeader, "#");

        registrationAccessCodeHeader =
                stringService.ReplaceAll(registrationAccessCodeHeader, "$",
                        "");
        registrationAccessCodeHeader = stringService.ReplaceAll(registrationAccessCodeHeader,
                "#", "");

        view.SetLoginLink(registrationAccessCodeHeader, loginStartIndex, loginEndIndex - 1);
        // The button starts disabled. The updateContinueButton call at the end enables it if the
        // prefilled values and state already pass every check.
        view.DisableContinueButton();

        stateList = dataAccessObjectFactory.getStateListLookUpDAO().Read(null, false);

        // Placeholder entry at index 0 for the unselected state.
        StateLookUpDTO stateText = new StateLookUpDTO();
        stateText.StateDisplayName = GetString("label_state");
        stateList.AddItemAtIndex(stateText, 0);

        view.ShowStateList(stateList);

        // AddressState holds the chosen state's StateID, not its position in the list.
        if (registrationRequest.AddressState != null)
        {
            // The loop starts at 1 to skip the placeholder and does not stop at a match, so the
            // last entry with that StateID wins and its position becomes selectedStateId.
            for (int index = 1; index < stateList.Count(); index++)
            {
                StateLookUpDTO stateLookUpDTO = (StateLookUpDTO) stateList.GetItem(index);
                if (stateLookUpDTO.StateID == stringService.ParseInt(registrationRequest.AddressState))
                {
                    view.SetState(stateLookUpDTO.StateDisplayName);
                    selectedStateId = index;
                }
            }
        }

        updateContinueButton();
    }

    public void OnStateLabelClick()
    {

    }

    public void OnFirstNameEditComplete(String firstName)
    {
        // An empty name clears the flag and shows the required message. Otherwise the validator
        // decides, and only a valid name is trimmed and stored in the request.
        if (validator.IsItemNullOrEmpty(firstName))
        {
            firstNameValid = false;
            view
                    .ShowFirstNameInlineErrorMessage(GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED"));
        }
        else
        {
            firstNameValid = validator.ValidateUserFirstNickAndLastName(firstName);

            if (firstNameValid)
            {
                view.HideFirstNameInlineErrorMessage();
                view.ShowTickImage();
                registrationRequest.FirstName = stringService.TrimString(firstName);
            }
            else
            {
                view
                        .ShowFirstNameInlineErrorMessage(GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID"));
            }
        }
        updateContinueButton();
    }

    public void OnLastNameEditComplete(String lastName)
    {
        if (validator.IsItemNullOrEmpty(lastName))
        {
            lastNameValid = false;
            view.ShowLatNameInlineErrorMessage(GetString("registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED"));
        }
        else
        {
            lastNameValid = validator.ValidateUserFirstNickAndLastName(lastName);

            if (lastNameValid)
            {
                view.HideLastNameInlineErrorMessage();
                view.ShowTickImage();
                registrationRequest.LastName = stringService.TrimString(lastName);
            }
            else
            {
                view.ShowLatNameInlineErrorMessage(GetString("registrationbasicinformation_message_LASTNAME_ERROR_INVALID"));
            }
        }
        updateContinueButton();
    }

    public void OnMobileNumberEditComplete(String mobileNumber)
    {
        // Follows the same flow as the name fields, with ValidateContactNumber doing the check.
        if (validator.IsItemNullOrEmpty(mobileNumber))
        {
            mobileNumberValid = false;
            view.ShowMobileNumberInlineErrorMessage(GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR"));
        }
        else
        {
            mobileNumberValid = validator.ValidateContactNumber(mobileNumber);
            if (mobileNumberValid)
            {
                view.HideMobileNumberInlineErrorMessage();
                view.ShowTickImage();
                registrationRequest.PhoneNumber = stringService.TrimString(mobileNumber);
            }
            else
            {
                view.ShowMobileNumberInlineErrorMessage(GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR"));
            }
        }
        updateContinueButton();
    }

    public void OnStateItemSelected(int index)
    {
        selectedStateId = index;

        view.HideStateList();

        StateLookUpDTO stateLookUpDTO = (StateLookUpDTO) stateList.GetItem(index);

        view.SetState(stateLookUpDTO.StateDisplayName);

        // Picking the placeholder at position 0 resets selectedStateId to 0 but leaves the stored
        // AddressState as it was. A real pick stores its StateID as text; for example, StateID 12
        // becomes '12'.
        if (selectedStateId > 0)
        {
            registrationRequest.AddressState = stringService.GetStringValueOfInt(stateLookUpDTO.StateID);
        }
        updateContinueButton();
    }

    private void updateContinueButton()
    {
        // Continue needs all three fields valid and a real state. The flags change only through
        // the edit handlers or the prefill in OnViewLoaded.
        if (firstNameValid && lastNameValid && mobileNumberValid && selectedStateId > 0)
        {
            view.EnableContinueButton();
        }
        else
        {
            view.DisableContinueButton();
        }
    }

    public void OnLoginLinkClick()
    {
        view.NavigateToLoginView();

    }

    public void OnContinueButtonClick()
    {
        // This controller enables the button only in updateContinueButton, so the checks are not
        // repeated here.
        view.NavigateToUserOrientationView();

    }

    public void OnBackButtonClick()
    {
        view.NavigateToPreviousView();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }
}
