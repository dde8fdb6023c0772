/*
 * Drives the add-recipient form: it loads relationship names from the local lookup DAO when
 * created, lets the user pick one from a dialog, validates first name, last name, fax and email as
 * fields are edited and when Done is pressed, and then queues a save request through the network
 * request queuer. The result comes back asynchronously through the notification center. The
 * presenter registers for three event ids in OnCreate and unregisters in OnDestroy. A save success
 * navigates back, while a failure or no-network event shows a dialog. Each validator both returns
 * a result and, as a side effect, shows or hides that field's error message on the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.RecipientRelationshipListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.RecipientRelationshipLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.views.ISmartVisitAddRecipientView;

public class SmartVisitAddRecipientController extends Presenter implements INotificationListener 

{
	public static final String TAG = "SmartVisitAddRecipientController";

	/**
	 * Field identifiers passed to OnEditComplete to say which input finished editing.
	 */
	public static final int RECIPIENT_FIRST_NAME = 1;
	public static final int RECIPIENT_LAST_NAME = 2;
	public static final int RECIPIENT_FAX_NO = 3;
	public static final int RECIPIENT_EMAIL_ID = 4;
	
	private ISmartVisitAddRecipientView view;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	private RegistrationValidator validator;
	private RecipientRelationshipListLookUpDAO relationshipDao;
	
	private IStringList relationshipNames;
	
	/**
	 * -1 means no relationship has been chosen yet, and isRelationshipSelected treats any value
	 * above -1 as chosen. Otherwise it is a zero-based position in relationshipNames.
	 */
	private int selectedRelationshipIndex = -1;
	private String selectedRelationshipName;
	
	
	public SmartVisitAddRecipientController(ISmartVisitAddRecipientView view) 
	{
		super(view);
		this.view = view;
		// The constructor runs OnCreate itself, so the services, validator, DAO, listener
		// registration and relationship names are all in place before the view is loaded or any
		// handler is called.
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();

		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		validator = new RegistrationValidator();
		relationshipDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipientRelationshipListLookUpDAO();
		
		registerListeners();
		loadRelationshipNames();
	}
	
	@Override
	public void OnViewLoaded() 
	{
		super.OnViewLoaded();
		// feature 1014 enables the fax option
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SMART_VISIT))
		{
			view.ShowFaxOption();
		}
		if (mMobilePlatformFactory.GetApplicationType() == 4
				|| mMobilePlatformFactory.GetApplicationType() == 5
				|| mMobilePlatformFactory.GetApplicationType() == 2) 
		{
			view.SetAndOrOrText(GetString("smartVisitReportAddRecipientView_AND_LABEL"), false);
		} else 
		{
			view.SetAndOrOrText(GetString("smartVisitReportAddRecipientView_AND_OR_LABEL"), true);
		}

	}

	@Override
	public void OnNotificationEvent(int eventId, IWDObject object) 
	{
		// The loading view is hidden first for every event, including ids this switch does not
		// handle.
		view.HideLoadingView();
		switch (eventId) 
		{
			// recipient saved
			case 153:
			{
				view.NavigateToPreviousView();
				break;
			}
			
			// saving the recipient failed
			case 157: 
			{
				IStringList results  = (IStringList) object;
				// The failure payload is a string list whose second item (index 1) holds the
				// status description shown to the user.
				String statusDescription = results.GetItem(1);
				showRecipientFailure(statusDescription);
				break;
			}
			// no network available
			case 343:
			{
				showNoNetworkDialog();
				break;
			}
		}
		
	}
	
	public void OnRelationshipButtonClick() 
	{
		view.ShowRelationShipDailog(relationshipNames, selectedRelationshipIndex);
	}
	
	public void OnRelationshipItemClick(int index) 
	{
		this.selectedRelationshipIndex = index;
		// index is the position picked in the dialog built from relationshipNames, so it serves
		// both as the value sent on save and to look up the name displayed.
		this.selectedRelationshipName = relationshipNames.GetItem(index);
		view.DismissRelationShipDialog();
		view.HideRelationshipError();
		view.ShowSelectedRelationshipName(selectedRelationshipName);
	}
	
	private void loadRelationshipNames()
	{
		IWDObjectList relationshipDtos = relationshipDao.Read(null, false);
		
		relationshipNames = mMobilePlatformFactory.CreateStringList();
		
		for (int i = 0; i < relationshipDtos.Count(); i++) 
		{
			RecipientRelationshipLookUpDTO dto = (RecipientRelationshipLookUpDTO)relationshipDtos.GetItem(i);
			// Each name is placed at DisplayOrder - 1, so the list follows display order whatever
			// order the DAO returns. For example, a DTO with DisplayOrder 3 lands at index 2, and
			// OnDoneButtonClick later sends index + 1, which is 3 again.
			relationshipNames.AddItemAtIndex(dto.RecipientRelationshipName, dto.DisplayOrder - 1 );
		}
	}
	
	private void showRecipientFailure(String message) 
	{
		IStringList cancelTitle = mMobilePlatformFactory.CreateStringList();
		cancelTitle.AddItem(GetString("global_label_OK"));
		
		// The dialog has an empty title, the server's status description as its body and a single
		// OK button.
		IDialogAttributes attributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("",message,cancelTitle);
		view.ShowRecipientFaliureDialog(attributes);
		
		view.HideLoadingView();
	}
	
	private void showNoNetworkDialog() 
	{
		String message = GetString("global_message_NO_NETWORK");
		IStringList cancelTitle = mMobilePlatformFactory.CreateStringList();
		cancelTitle.AddItem(GetString("global_label_OK"));
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("",message, cancelTitle);
		view.ShowRecipientFaliureDialog(attributes);
	}
	
	
	private void registerListeners() 
	{
		// These three ids must match the ones removed in unregisterListeners.
		notificationCenter.RegisterNotificationListener(153, this);
		notificationCenter.RegisterNotificationListener(157, this);
		notificationCenter.RegisterNotificationListener(343, this);

	}

	private void unregisterListeners() 
	{
		notificationCenter.UnRegisterNotificationListener(153, this);
		notificationCenter.UnRegisterNotificationListener(157, this);
		notificationCenter.UnRegisterNotificationListener(343, this);

	}

	public void OnDoneButtonClick()
	{
		String firstName = view.GetFirstName();
		String lastName = view.GetLastName();
		String faxNo = view.GetFaxNo();
		String emailId = view.GetEmailId();
		
		// All five checks run before the condition below rather than inside it, so one click
		// updates the error state of every field at once instead of stopping at the first failure.
		boolean isFirstNameValid = validateFirstName(firstName);
		boolean isLastNameValid = validateLastName(lastName);
		boolean isOptionalFaxNoValid = validateOptionalFaxNo(faxNo);
		boolean isOptionalEmailValid = validateOptionalEmail(emailId);
		boolean isRelationshipSelected = isRelationshipSelected();
		
		// At least one of fax and email must be non-empty and valid. The optional validators
		// return false for an empty value without showing any message.
		if (isFirstNameValid && isLastNameValid && (isOptionalFaxNoValid || isOptionalEmailValid) && isRelationshipSelected) 
		{
			boolean isValidFaxOrEmail = false;
			// When both fields are filled and the fax is valid, the email must also pass. An email
			// the validator rejects keeps its invalid-email message and nothing is sent.
			if ((isOptionalFaxNoValid && emailId.length() > 0)) 
			{
				if (isValidEmail(emailId)) 
				{
					isValidFaxOrEmail = true;
				}
			} 
			else if ((isOptionalEmailValid && faxNo.length() > 0)) 
			{
				// Reached only when the email is valid and the fax is filled but failed its check,
				// because a valid filled fax takes the branch above. This check therefore leaves
				// the invalid-fax message showing and isValidFaxOrEmail stays false.
				if (isValidFaxNo(faxNo)) 
				{
					isValidFaxOrEmail = true;
				}
			} 
			else if ((isOptionalFaxNoValid && emailId.length() == 0)|| (isOptionalEmailValid && faxNo.length() == 0)) 
			{
				// Exactly one field is filled and it is valid, so any message left on the empty
				// field is cleared.
				view.HideFaxNoErrorMessage();
				view.HideEmailErrorMessage();
				isValidFaxOrEmail = true;
			}
			if(isValidFaxOrEmail)
			{
				IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
				
				SmartVisitRecipientDTO recipientDto = new SmartVisitRecipientDTO();
				recipientDto.FirstName  = firstName;
				recipientDto.LastName = lastName;
				recipientDto.FaxNumber = faxNo;
				recipientDto.EmailID = emailId;
				// The stored index is zero-based and comes from DisplayOrder - 1 in
				// loadRelationshipNames, so adding 1 sends the chosen entry's display order.
				recipientDto.RecipientRelation = selectedRelationshipIndex+1;
				recipientDto.SVReportRecipientStatus  = 1;
				
				requestQueuer.FireSaveSmartVisitRecipientRequest(recipientDto);
				// The loading view stays up until one of the registered notifications arrives and
				// OnNotificationEvent hides it.
				view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
			}
		}
		
		// The shared "fax or email" message appears under both fields only when neither value is
		// valid. Otherwise a field's message is hidden only when that field is empty, so format
		// messages set by the checks above stay visible.
		if(!isOptionalFaxNoValid && !isOptionalEmailValid)
		{
			String faxErrorMessage = GetString("smartVisitReportAddRecipientView_FAX_NO_ERROR_MSG");
			view.ShowFaxNoErrorMessage(faxErrorMessage);
		}
		else if (stringService.IsNullOrEmpty(faxNo))
		{
			view.HideFaxNoErrorMessage();
		}
		
		if(!isOptionalEmailValid  && !isOptionalFaxNoValid)
		{
			String emailErrorMessage = GetString("smartVisitReportAddRecipientView_EMAIL_ID_ERROR_MSG");
			view.ShowEmailIdErrorMessage(emailErrorMessage);
		}
		else if (stringService.IsNullOrEmpty(emailId))
		{
			view.HideEmailErrorMessage();
		}
	}

	/**
	 * enteredText is one of the RECIPIENT_ constants, not text. Only the field that just finished
	 * editing is re-validated, and any other value does nothing.
	 */
	public void OnEditComplete(int enteredText)
	{
		switch(enteredText)
		{
			case RECIPIENT_FIRST_NAME : 
				String firstName = view.GetFirstName();
				validateFirstName(firstName);
				break;
			case RECIPIENT_LAST_NAME :
				String lastName = view.GetLastName();
				validateLastName(lastName);
				break;
			case RECIPIENT_FAX_NO : 
				String faxNoValue = view.GetFaxNo();
				// An empty fax shows the shared fax-or-email message. A filled value is checked
				// for format, which shows or hides the invalid-fax message.
				if(validateRequiredFaxNo(faxNoValue))
				{
					if (view.GetFaxNo().length() > 0) 
					{
						isValidFaxNo(view.GetFaxNo());
					}
					else
					{
						view.HideFaxNoErrorMessage();
					}
						break;
				}
				else
				{
					String enteredFaxNo = view.GetFaxNo();
					if(validateRequiredFaxNo(enteredFaxNo))
						view.HideEmailErrorMessage();
				}
				break;
			case RECIPIENT_EMAIL_ID : 
				String emailIdValue = view.GetEmailId();
				// Same pattern as the fax case: an empty email shows the shared message, and a
				// filled one is checked for format.
				if(validateRequiredEmail(emailIdValue))
				{
					if (view.GetEmailId().length() > 0) 
					{
						isValidEmail(view.GetEmailId());
					}
					else
					{
						view.HideEmailErrorMessage();
					}
				}
				else
				{
					String enteredEmailId = view.GetEmailId();
					if(validateRequiredEmail(enteredEmailId))
						view.HideFaxNoErrorMessage();
				}
				break;
		}
	}
	
	public void OnCancelButtonClick() 
	{
		view.NavigateToPreviousView();
	}
	
	@Override
	public String GetClassName()
	{
		return TAG;
	}
	
	private boolean isRelationshipSelected() 
	{
		if(selectedRelationshipIndex > -1)
		{
			return true;
		}
		else
		{
			view.ShowRelationShipError();
			return false;
		}
	}

	private boolean validateFirstName(String firstName)
	{
		if (stringService.IsNullOrEmpty(firstName)) 
		{
			String errorMessage = GetString("smartVisitReportAddRecipientView_FIRST_NAME_ERROR_MSG");
			view.ShowFirstNameErrorMessage(errorMessage);
			return false;
		}
		else
		{
			view.HideFirstNameErrorMessage();
			return true;
		}
	}

	private boolean validateLastName(String lastName)
	{
		if (stringService.IsNullOrEmpty(lastName)) {
			String errorMessage = GetString("smartVisitReportAddRecipientView_LAST_NAME_ERROR_MSG");
			view.ShowLastNameErrorMessage(errorMessage);
			return false;

		}
		else
		{
			view.HideLastNameErrorMessage();
			return true;
		}
	}
	
	/**
	 * Unlike validateOptionalFaxNo, an empty value here shows the required-field message. It is
	 * called only from OnEditComplete.
	 */
	private boolean validateRequiredFaxNo(String faxNumber) 
	{
		if (stringService.IsNullOrEmpty(faxNumber)) 
		{
			String errorMessage = GetString("smartVisitReportAddRecipientView_FAX_NO_ERROR_MSG");
			view.ShowFaxNoErrorMessage(errorMessage);
			return false;
		} 
		else 
		{
			return isValidFaxNo(faxNumber);
		}
	}
	
	/**
	 * Empty input returns false without touching the view, so OnDoneButtonClick can decide
	 * afterwards which shared message to show.
	 */
	private boolean validateOptionalFaxNo(String faxNumber)
	{
		if (stringService.IsNullOrEmpty(faxNumber)) 
		{
			return false;
		} 
		else 
		{
			return isValidFaxNo(faxNumber);
		}
	}
	
	private boolean validateOptionalEmail(String email) 
	{
		if (stringService.IsNullOrEmpty(email)) 
		{
			return false;
		} 
		else 
		{
			return isValidEmail(email);
		}
	}

	private boolean validateRequiredEmail(String email) 
	{
		if (stringService.IsNullOrEmpty(email)) 
		{
			String errorMessage = GetString("smartVisitReportAddRecipientView_EMAIL_ID_ERROR_MSG");
			view.ShowEmailIdErrorMessage(errorMessage);
			return false;
		} 
		else 
		{
			return isValidEmail(email);
		}
	}

	/**
	 * The format rule lives in RegistrationValidator.ValidateFaxNumber. This wrapper maps its
	 * result onto showing or hiding the fax message.
	 */
	private boolean isValidFaxNo(String enteredFaxNo)
	{
		if (!validator.ValidateFaxNumber(enteredFaxNo)) 
		{
			String invalidFaxLength = GetString("smartVisitReportAddRecipientView_FAX_NO_INVALID_MSG");
			view.ShowFaxNoErrorMessage(invalidFaxLength);
			return false;
		}
		else
		{
			view.HideFaxNoErrorMessage();
			return true;
		}
	}

	private boolean isValidEmail(String entrerdEmail)
	{
		if (!validator.ValidateEmailAddress(entrerdEmail)) 
		{
			String invalidEmailId = GetString("smartVisitReportAddRecipientView_EMAIL_ID_INVALID_MSG");
			view.ShowEmailIdErrorMessage(invalidEmailId);
			return false;
		}
		else
		{
			view.HideEmailErrorMessage();
			return true;
		}
	}
	
	@Override
	public void OnDestroy()
	{
		// Listeners are removed before view is cleared, so notifications are no longer delivered
		// to this presenter once view is null.
		unregisterListeners();
		view = null;
		stringService = null;
	}
	
}
