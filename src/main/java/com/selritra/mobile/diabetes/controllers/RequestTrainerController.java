/*
 * Presenter for the trainer request screen. It prefills the contact number from the patient record
 * and checks the entered number for a length of 10 and then against the country pattern in
 * RegistrationValidator. A valid number is queued with the preferred slot through the net request
 * queuer. Results arrive as notifications 128, 10 and 129, registered in OnCreate and unregistered
 * in OnDestroy. Success deletes home screen task "42", posts 130 and shows a confirmation; failure
 * or no network shows a retry dialog whose retry submits again.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.views.IRequestTrainerView;

public class RequestTrainerController extends Presenter implements INotificationListener
{
	// ----------------------------------------------------------------------------
	// Private Members
	// ----------------------------------------------------------------------------
	private IRequestTrainerView trainerView;

	private RegistrationValidator registrationValidator;

	private INotificationCenter notificationCenter;

	/**
	 * Keep the values of the last request that passed validation and was sent.
	 */
	private String submittedContactNumber;

	/**
	 * Set by a failed submit and shown by OnErrorIconClicked; a later successful submit does not
	 * clear it.
	 */
	private String errorMessage;

	private int submittedSlotId;

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------

	public static final String TAG = "RequestTrainerController"; //$NON-NLS-1$

	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	public RequestTrainerController(IRequestTrainerView javaView)
	{
		super(javaView);
		this.trainerView = javaView;
		// Running OnCreate here registers the notification listeners as soon as the controller is
		// constructed.
		OnCreate();
	}

	// ----------------------------------------------------------------------------
	// Life cycle events of the controller
	// ----------------------------------------------------------------------------
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		registrationValidator = new RegistrationValidator();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		registerNotifications();
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();

		// The view is prefilled only when the patient's MobileNumber is non-empty.
		String contactnumber = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().MobileNumber;

		if (!mMobilePlatformFactory.CreateStringService().IsNullOrEmpty(contactnumber))
			trainerView.SetContactNumber(contactnumber);
	}

	// -------------------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------------------

	public void OnSubmitButtonClicked()
	{
		// The length check comes first, so "555123" (6 characters) gets the required-number error
		// without any pattern check. Only 10-character input reaches the country-specific pattern,
		// and a mismatch there gives the invalid-format error.
		if (trainerView.GetContactNumber().length() != 10)
		{
			errorMessage = GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR"); //$NON-NLS-1$
			trainerView.ShowInvalidContactNumberErrorIcon();
		}

		else if (registrationValidator.ValidateContactNumber(trainerView.GetContactNumber()))
		{
			trainerView.HideInvalidContactNumberErrorIcon();
			submittedContactNumber = trainerView.GetContactNumber();
			submittedSlotId = trainerView.GetPreferredSlotId();
			SendTrainerRequestToServer(submittedContactNumber, submittedSlotId);
		}

		else
		{
			errorMessage = GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR"); //$NON-NLS-1$

			trainerView.ShowInvalidContactNumberErrorIcon();
		}
	}

	public void OnCancelButtonClicked()
	{
		trainerView.ShowHomeView();
	}

	public void OnErrorIconClicked()
	{
		// The error dialog has an empty title and a single OK button.
		String errorTitle = "";

		String message = errorMessage;

		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();

		buttonTexts.AddItem(GetString("global_label_OK")); //$NON-NLS-1$

		IDialogAttributes attributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(errorTitle, message, buttonTexts);

		trainerView.ShowErrorDialog(attributes);
	}

	/**
	 * Retry runs the whole submit again with the number currently in the view, not
	 * submittedContactNumber.
	 */
	public void onServerErrorNoNetworkRetryButtonClick()
	{
		OnSubmitButtonClicked();
	}

	public void onConfirmationDialogOkButtonClick()
	{
		trainerView.ShowHomeView();
	}

	public void onTrainerRequestSuccessfulNotification()
	{
		String title = "";
		String message = GetString("RequestTrainerView_confirmation_message");
		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();
		buttonTexts.AddItem(GetString("global_label_OK")); //$NON-NLS-1$

		IDialogAttributes dailoglAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, message, buttonTexts);

		trainerView.ShowConfirmationMessage(dailoglAttributes);
	}

	// ----------------------------------------------------------------------------
	// InterfaceImplementations
	// ----------------------------------------------------------------------------

	@Override
	public void OnNotificationEvent(int eventId, IWDObject data)
	{
		// The progress overlay shown by SendTrainerRequestToServer is hidden for every delivered
		// event, before the event id is checked.
		trainerView.HideProgressOverLay();
		switch (eventId)
		{
			// Trainer request succeeded
			case 128:
			{
				UpdateHomeTaskDto();
				onTrainerRequestSuccessfulNotification();
				break;
			}
			// Request failed; the error message is the second item
			case 10:
			{
				// For event 10 the data is cast to IStringList, and the message at index 1 is
				// shown.
				IStringList errorMessages = (IStringList) data;

				showServerErrorRetryDialog(errorMessages.GetItem(1));

				break;
			}

			// No network
			case 129:
			{
				showServerErrorRetryDialog(GetString("global_message_NO_NETWORK"));
				break;
			}
		}
	}

	// ----------------------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------------------
	private void showServerErrorRetryDialog(String errorMessage)
	{
		String errorTitle = ""; //$NON-NLS-1$

		String message = errorMessage;

		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();

		buttonTexts.AddItem(GetString("global_label_RETRY")); //$NON-NLS-1$

		// Retry is added first and cancel second, so the view's button order follows this list.
		buttonTexts.AddItem(GetString("LBL_CANCEL")); //$NON-NLS-1$

		IDialogAttributes attributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(errorTitle, message, buttonTexts);

		trainerView.ShowServerErrorNoNetworkDialog(attributes);
	}

	private void registerNotifications()
	{
		notificationCenter.RegisterNotificationListener(128, this);

		notificationCenter.RegisterNotificationListener(10, this);

		notificationCenter.RegisterNotificationListener(129, this);
	}

	public void UnRegisterNotifications()
	{
		notificationCenter.UnRegisterNotificationListener(128, this);

		notificationCenter.UnRegisterNotificationListener(10, this);

		notificationCenter.UnRegisterNotificationListener(129, this);
	}

	public void SendTrainerRequestToServer(String contactNumber, int slotId)
	{
		trainerView.ShowProgressOverLay(GetString("global_message_wait_while_process_request"));
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		netRequestQueuer.QueueRequestForTrainerRequest(contactNumber, slotId);
	}

	public void UpdateHomeTaskDto()
	{
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

		// The delete of task "42" runs inside its own transaction on the home screen task DAO.
		dataAccessObjectFactory.getHomeScreenTaskDAO().StartTransaction();

		dataAccessObjectFactory.getHomeScreenTaskDAO().DeleteHomeScreenTaskById("42");

		dataAccessObjectFactory.getHomeScreenTaskDAO().CommitTransaction();

		// Posted with no data after the commit, so listeners see the task already removed.
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(130, null);
	}

	// ----------------------------------------------------------------------------
	// Life Cycle Queue
	// ----------------------------------------------------------------------------

	@Override
	public void OnDestroy()
	{
		// UnRegisterNotifications must run before notificationCenter is set to null, since it uses
		// that field.
		super.OnDestroy();
		UnRegisterNotifications();
		trainerView = null;
		notificationCenter = null;
		submittedContactNumber = null;
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
