/*
 * Drives the report-options screen, which opens in one of three modes fixed by the constructor
 * used: sending a report now, saving a report schedule, or answering whether to send a report
 * before an appointment. The view passes option choices and button clicks here. These update
 * reportType and includeFoodDetails, then hand the request, with a loading view shown, to the one
 * controller the constructor received. Results arrive asynchronously as notifications, which this
 * presenter registers for on creation and unregisters in OnDestroy. Each result hides the loading
 * view and opens a success or error dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;
import com.selritra.mobile.diabetes.views.ISmartVisitReportOptionsView;

public class SmartVisitReportOptionsController extends Presenter implements INotificationListener
{
	public static final String                  TAG = "SmartVisitReportOptionsController";

	private ISmartVisitReportOptionsView        view;

	private INotificationCenter                 notificationCenter;

	private SmartVisitReportController          reportController;

	private SmartVisitScheduleController        scheduleController;

	private MhiAppointmentController            appointmentController;

	/**
	 * Report option index sent with each request. OnViewLoaded sets it to 1 or 2, schedule mode
	 * replaces it with the stored value, and OnOptionSelect then overwrites it with whatever
	 * position the view passes.
	 */
	private int                                 reportType;

	/**
	 * One of the LAUNCH_MODE_ constants, set once by the constructor. It decides which of
	 * reportController, scheduleController or appointmentController is non-null, so mode-specific
	 * methods may only run in their own mode.
	 */
	private int                                 launchMode;

	/**
	 * 1 when food details are included, 2 when not, and 0 until CheckIncludeFoodDetails is first
	 * called. It is passed unchanged to the send and schedule requests.
	 */
	private int                                 includeFoodDetails;

	/**
	 * Last appointment answer sent, 1 for yes and 2 for no. It stays 0 outside appointment mode.
	 */
	private int                                 confirmationChoice;

	public static final int                     LAUNCH_MODE_SEND        = 1;

	public static final int                     LAUNCH_MODE_SCHEDULE    = 2;

	public static final int                     LAUNCH_MODE_APPOINTMENT = 3;

	/**
	 * Send mode: the schedule and appointment controllers stay null. Each constructor ends in
	 * OnCreate, so listeners are registered as soon as the object exists, before the view has
	 * loaded.
	 */
	public SmartVisitReportOptionsController(ISmartVisitReportOptionsView view, SmartVisitReportController controller)
	{
		super(view);

		this.view = view;
		reportController = controller;
		launchMode = LAUNCH_MODE_SEND;

		OnCreate();
	}

	public SmartVisitReportOptionsController(ISmartVisitReportOptionsView view,
			SmartVisitScheduleController controller)
	{
		super(view);

		this.view = view;
		scheduleController = controller;
		launchMode = LAUNCH_MODE_SCHEDULE;

		OnCreate();
	}

	public SmartVisitReportOptionsController(ISmartVisitReportOptionsView view,
			MhiAppointmentController controller)
	{
		super(view);

		this.view = view;
		appointmentController = controller;
		launchMode = LAUNCH_MODE_APPOINTMENT;

		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		// Base setup runs first, ahead of the factory calls below.
		super.OnCreate();

		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		registerListeners();
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();

		// Default option is 1. When the application type is 2 or the blood glucose feature is off,
		// only option 2 applies, so the three views for choosing otherwise are hidden.
		reportType = 1;

		if(mMobilePlatformFactory.GetApplicationType() == 2
				|| AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE) == false)
		{
			reportType = 2;
			view.HideFullReportView();
			view.HideJustAsSummaryView();
			view.HideHelpMeSelectView();
		}

		switch(launchMode)
		{
			case LAUNCH_MODE_SEND:
			{
				view.ShowTitle(GetString("SmartVisitOptionsView_SENT_TO_PROVIDER"));
				view.SetSubTitle(GetString("SmartVisitOptionsView_WHAT_WOULD_YOU_LIKE_TO_SEND"));
				view.SetLeftButtonText(GetString("LBL_CANCEL"));
				view.SetRightButtonText(GetString("global_label_SEND"));
			}
				break;

			case LAUNCH_MODE_SCHEDULE:
			{
				SmartVisitScheduleLookUpDTO dto = scheduleController.GetSmartVisitScheduleDTO();
				// The saved schedule's report type replaces whatever was set above, so an existing
				// schedule reopens with its own selection.
				reportType = dto.ReportType;
				int frequency = dto.Frequency;
				showFrequency(frequency);
				view.SetSubTitle(GetString("SmartVisitOptionsView_WHAT_WOULD_YOU_LIKE_TO_SEND"));
				view.ShowDescription();
				view.SetLeftButtonText(GetString("LBL_CANCEL"));
				view.SetRightButtonText(GetString("smartVisitView_LBL_SCHEDULE"));
			}
				break;

			case LAUNCH_MODE_APPOINTMENT:
				view.SetSubTitle(GetString("SmartVisitOptionsView_SENT_SMART_VISIT_REPORT_BEFORE_APPOINTMENT"));
				view.SetLeftButtonText(GetString("global_label_NO"));
				view.SetRightButtonText(GetString("global_label_YES"));
				break;
		}

		// Pushes the final value to the view after all mode handling, so the shown selection
		// matches reportType.
		view.SetSelectedReportType(reportType);
	}

	private void showFrequency(int frequency)
	{
		// Frequencies other than 1, 2 or 3 leave the title unset.
		switch(frequency)
		{
			case 1:
				view.ShowTitle(GetString("SmartVisitOptionsView_FREQUENCY_ONCE"));
				break;
			case 2:
				view.ShowTitle(GetString("SmartVisitOptionsView_FREQUENCY_MONTHLY"));
				break;
			case 3:
				view.ShowTitle(GetString("SmartVisitOptionsView_FREQUENCY_EVERY_THREE_MONTHS"));
				break;
		}
	}

	public void OnOptionSelect(int position)
	{
		// Stored as-is with no range check, so the position the view passes goes straight into the
		// next request.
		reportType = position;
	}

	public int GetReportType()
	{
		return this.reportType;
	}

	public void CheckIncludeFoodDetails(boolean included)
	{
		if(included)
		{
			includeFoodDetails = 1;
		}
		else
		{
			includeFoodDetails = 2;
		}
	}

	public void OnHelpClick()
	{
		// Application type 4 gets the BP texts with the final flag false; every other type gets
		// the general texts with true.
		if(mMobilePlatformFactory.GetApplicationType() == 4)
		{
			view.ShowHelpView(GetString("smartVisitView_MSG_CONTENT_SUMMARY_FOR_BP"),
					GetString("smartVisitView_MSG_CONTENT_SUMMARY_N_LOGBOOK_FOR_BP"), false);
		}
		else
		{
			view.ShowHelpView(GetString("smartVisitView_MSG_CONTENT_SUMMARY"),
					GetString("smartVisitView_MSG_CONTENT_SUMMARY_N_LOGBOOK"), true);
		}
	}

	public void OnHelpViewCrossButtonClick()
	{
		view.HideHelpView();
	}

	public void OnLeftButtonClick()
	{
		// In appointment mode the left button means No, which still sends a request rather than
		// going back.
		if(launchMode == LAUNCH_MODE_APPOINTMENT)
		{
			OnSmartVisitConfirmationDialogNoButtonClick();
		}
		else
		{
			view.NavigateToPreviousView();
		}
	}

	public void OnRightButtonClick()
	{
		switch(launchMode)
		{
			case LAUNCH_MODE_SEND:
				view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
				reportController.FireTriggerSmartVisitRequest(reportType, includeFoodDetails);
				break;

			case LAUNCH_MODE_SCHEDULE:
				SmartVisitScheduleLookUpDTO dto = scheduleController.GetSmartVisitScheduleDTO();
				// The shared DTO is updated in place before the save check and queue call, so any
				// read of it by those calls finds the current choices. When nothing needs saving,
				// the screen returns to the report view with no request and no loading view.
				dto.ReportType = reportType;
				dto.IncludeFoodDetails = includeFoodDetails;

				if(scheduleController.shouldSmartVisitScheduleDTOBeSaved())
				{
					view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
					scheduleController.QueueSmartVisitScheduleRequest();
				}
				else
				{
					view.NavigateToSmartVisitReportView();
				}
				break;

			case LAUNCH_MODE_APPOINTMENT:
				OnSmartVisitConfirmationDialogYesButtonClick();
				break;

			default:
		}

	}

	public void OnSmartVisitConfirmationDialogYesButtonClick()
	{
		// Requires appointment mode, as appointmentController is null otherwise. The choice is
		// recorded before the request so a retry can repeat it; the first argument is 1 for yes.
		confirmationChoice = 1;
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		appointmentController.FireAppointmentRequest(1, reportType);
	}

	public void OnSmartVisitConfirmationDialogNoButtonClick()
	{
		confirmationChoice = 2;
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		appointmentController.FireAppointmentRequest(2, reportType);
	}

	/**
	 * In appointment mode, dismissing a success dialog leads to the provider view; send and
	 * schedule modes return to the report view.
	 */
	public void OnSmartVisitReportSuccessDialogOkButtonClick()
	{
		switch(launchMode)
		{
			case LAUNCH_MODE_APPOINTMENT:
				view.NavigateToProviderView();
				break;
			case LAUNCH_MODE_SCHEDULE:
			case LAUNCH_MODE_SEND:
				view.NavigateToSmartVisitReportView();
				break;
		}
	}

	/**
	 * Serves both the server-error and network-error dialogs, since both offer Retry. In send and
	 * schedule modes confirmationChoice is 0, so nothing is resent.
	 */
	public void OnNetworkErrorDialogRetryButtonClick()
	{
		// Repeats the appointment request last sent (1 = yes, 2 = no)
		switch(confirmationChoice)
		{
			case 1:
				OnSmartVisitConfirmationDialogYesButtonClick();
				break;
			case 2:
				OnSmartVisitConfirmationDialogNoButtonClick();
				break;
		}

	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject wdObject)
	{
		// Every delivered notification clears the loading view first, including ids the switch
		// ignores.
		view.HideLoadingView();

		switch(notificationId)
		{
			case 114:
				showReportSentDialog();
				break;

			// Server and network failures both open a Retry/Cancel dialog through
			// ShowNetworkErrorDialog; only the message differs.
			case 10:
			case 115:
			case 118:
				showServerErrorDialog();
				break;

			case 116:
			case 119:
			case 139:
				showNetworkErrorDialog();
				break;

			case 117:
				showScheduleSavedDialog();
				break;

			case 138:
				// Before the confirmation dialog, posts notification 132 carrying a one-item list
				// that holds the string form of 19.
				IStringList list = mMobilePlatformFactory.CreateStringList();
				list.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(19));
				notificationCenter.PostNotification(132, list);
				showAppointmentConfirmationDialog();
				break;
		}
	}

	private void showReportSentDialog()
	{
		String message = GetString("SmartVisitReportView_MSG_SMART_VISIT_SENT_SUCCESSFULLY");
		IStringList buttonlist = mMobilePlatformFactory.CreateStringList();
		buttonlist.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message,
				buttonlist);
		dialogAttributes.SetLogoToBeVisible(true);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

		// A rules refresh is requested just before each success dialog is shown.
		refreshRules();
		view.ShowSmartVisitReportSuccessDialog(dialogAttributes);
	}

	private void showScheduleSavedDialog()
	{
		String message = null;

		// Wording depends on whether the schedule controller is editing an existing entry or
		// adding a new one.
		if(scheduleController.IsEditEntry())
		{
			message = GetString("smartVisitView_MSG_SCHEDULE_UPDATE_SUCCESS");
		}
		else
		{
			message = GetString("smartVisitView_MSG_SCHEDULE_ADDED_SUCCESS");
		}

		IStringList buttonlist = mMobilePlatformFactory.CreateStringList();
		buttonlist.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message,
				buttonlist);
		dialogAttributes.SetLogoToBeVisible(true);

		refreshRules();
		view.ShowSmartVisitReportSuccessDialog(dialogAttributes);
	}

	private void showAppointmentConfirmationDialog()
	{
		String message = GetString("MhiLifeStyleView_APPOINTMENT_CONFIRMATION_TITLE");

		IStringList buttonlist = mMobilePlatformFactory.CreateStringList();
		buttonlist.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message,
				buttonlist);
		dialogAttributes.SetLogoToBeVisible(true);

		refreshRules();
		view.ShowSmartVisitReportSuccessDialog(dialogAttributes);
	}

	private void refreshRules()
	{
		// Posts notification 335 with a dictionary mapping "Rules_List" to the int list [9], using
		// a fresh notification center lookup rather than the notificationCenter field.
		IStringWDObjectDictionary stringDictionary = mMobilePlatformFactory
				.CreateStringWDObjectDictionary();
		IIntList rulesList = mMobilePlatformFactory.CreateIntList();
		rulesList.AddItem(9);
		stringDictionary.AddItem("Rules_List", rulesList);
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(335, stringDictionary);
	}

	private void showNetworkErrorDialog()
	{
		String message = GetString("global_message_NO_NETWORK");
		IStringList buttonlist = mMobilePlatformFactory.CreateStringList();
		buttonlist.AddItem(GetString("global_label_RETRY"));
		buttonlist.AddItem(GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message,
				buttonlist);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}

	private void showServerErrorDialog()
	{
		String message = GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonlist = mMobilePlatformFactory.CreateStringList();
		buttonlist.AddItem(GetString("global_label_RETRY"));
		buttonlist.AddItem(GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message,
				buttonlist);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}

	private void registerListeners()
	{
		// These ids must stay in step with unregisterListeners, so that no registration outlives
		// OnDestroy.
		notificationCenter.RegisterNotificationListener(114, this);
		notificationCenter.RegisterNotificationListener(116, this);
		notificationCenter.RegisterNotificationListener(115, this);
		notificationCenter.RegisterNotificationListener(117, this);
		notificationCenter.RegisterNotificationListener(119, this);
		notificationCenter.RegisterNotificationListener(118, this);
		notificationCenter.RegisterNotificationListener(138, this);
		notificationCenter.RegisterNotificationListener(139, this);
	}

	private void unregisterListeners()
	{
		notificationCenter.UnRegisterNotificationListener(114, this);
		notificationCenter.UnRegisterNotificationListener(116, this);
		notificationCenter.UnRegisterNotificationListener(115, this);
		notificationCenter.UnRegisterNotificationListener(117, this);
		notificationCenter.UnRegisterNotificationListener(119, this);
		notificationCenter.UnRegisterNotificationListener(118, this);
		notificationCenter.UnRegisterNotificationListener(138, this);
		notificationCenter.UnRegisterNotificationListener(139, this);
	}

	@Override
	public void OnDestroy()
	{
		// Listeners are removed before the references are nulled, because OnNotificationEvent uses
		// view at once.
		unregisterListeners();
		this.view = null;
		this.reportController = null;
		this.scheduleController = null;
		this.appointmentController = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

}
