/*
 * Presenter for a screen that creates or edits one appointment. When the view loads it takes
 * either a deep clone of the provider controller's appointment or a new one with a random id, then
 * shows its date, time and reminder choice. Picker callbacks update the working copy and the
 * chosen date-time. Add/Done stamps the date-time and either returns to the provider view or moves
 * to the smart visit report options, from where FireAppointmentRequest queues the save. Deleting
 * registers for notifications 138 and 139 before queuing, and OnNotificationEvent unregisters,
 * hides progress and navigates or offers a retry.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AppointmentDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppointmentRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IMhiAppointmentView;

public class MhiAppointmentController extends Presenter implements INotificationListener
{
	public static final String TAG = "MhiAppointmentController"; //NON-NLS
	/**
	 * Picker labels; each position must match the minutes returned by alertIndexToMinutes for the
	 * same index.
	 */
	private IStringList alertOptions;
	/**
	 * Date-time the user has chosen; it is copied into the appointment only when Add/Done is
	 * pressed.
	 */
	private IDateTime dateTime;
	private int alertIndex;
	/**
	 * Working copy that the pickers change and that is sent in requests.
	 */
	private AppointmentDTO appointment;
	/**
	 * Kept only in edit mode, so Add/Done can compare the working copy against it.
	 */
	private AppointmentDTO originalAppointment;
	private INotificationCenter notificationCenter;
	
	private IMhiAppointmentView view;
	private MhiProviderController providerController;
	
	/**
	 * Calls OnCreate itself, so the notification center and alert list exist before the view
	 * loads.
	 */
	public MhiAppointmentController(IMhiAppointmentView view, MhiProviderController providerController)
	{
		super(view);
		this.view = view;
		this.providerController = providerController;
		this.OnCreate();
	}
	
	@Override
	public void OnCreate() 
	{
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		alertOptions = mMobilePlatformFactory.CreateStringList();
	}

	@Override
	public void OnViewLoaded() 
	{
		super.OnViewLoaded();
		bindView();
	}

	private void bindView()
	{
		IMobilePlatformFactory mMobilePlatformFactory = this.mMobilePlatformFactory;
		IDateTime now = this.mMobilePlatformFactory.CreateDateTime();
		
		// The default for a new entry is the current time plus one hour.
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(now,null,0);
		calendarAdapter.AddHoursAndMinsOfDay(1,0);
		dateTime = calendarAdapter.GetDateTime();
		
		if(providerController.IsEditEntry())
		{
			originalAppointment = providerController.GetAppointmentDto();
			// 2 = edited
			originalAppointment.Status = 2;
			try
			{
				appointment = (AppointmentDTO) originalAppointment.DeepCloneEntity();
			} catch (DomainException e)
			{
				// Ignored.
			}
			// In edit mode the stored timestamp replaces the one-hour-ahead default.
			dateTime = this.mMobilePlatformFactory.CreateDateTime( appointment.AppointmentDateTime.UnixTimeStampInMillis );
		}
		else
		{
			appointment = new AppointmentDTO();
			appointment.AppointmentId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
			// 1 = added
			appointment.Status = 1;
		}
		
		String olsonId = null;
		int utcOffset = 0;
		// With no stored date-time info, formatting falls back to a null zone id and a zero
		// offset.
		if(appointment!=null && appointment.AppointmentDateTime!=null)
		{
			olsonId = appointment.AppointmentDateTime.OlsonId;
			utcOffset = appointment.AppointmentDateTime.TimeZoneOffsetInMins;
		}
		
		String dateText = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, "MMM d, yyyy", olsonId, utcOffset);
		String timeText = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, "h:mm a"	, olsonId, utcOffset);
		
		view.SetTimeValue( timeText );
		view.SetDateValue( dateText );
		
		//If it is edit there must be a editable provider
		if ( providerController.IsEditEntry() )
		{
			view.ShowProviderName(providerController.GetProviderName());
			view.SetTitle( GetString( "MhiLifeStyleView_EDIT_APPOINTMENT" ));
			view.SetAddOrDoneButtonTitle( GetString( "global_label_DONE" ));
			view.ShowDeleteAppointmentButton();
		}
		else
		{
			view.SetTitle( GetString( "MhiLifeStyleView_NEW_APPOINTMENT" ));
			view.SetAddOrDoneButtonTitle( GetString( "global_label_ADD" ));
		}
		
		// Options are appended to the existing list, and initAlertIndex must run after this so the
		// index refers to a filled list.
		populateAlertOptions();
		initAlertIndex();
		
		view.SetAlertValue( alertOptions.GetItem( alertIndex ));
		
	}
	
	public boolean IsEditEntry()
	{
		return providerController.IsEditEntry();
	}
	private void populateAlertOptions()
	{
		//PICKER ITEMS MUST BE IN SYNC WITH THE alertIndexToMinutes MAPPING
		alertOptions.AddItem( GetString( "MHI_ALERT_NONE" ));
		alertOptions.AddItem( GetString( "MHI_ALERT_ONE_HOUR_BEFORE" ));
		alertOptions.AddItem( GetString( "MHI_ALERT_TWO_HOUR_BEFORE" ));
		alertOptions.AddItem( GetString( "MHI_ALERT_ONE_DAY_BEFORE" ));
		alertOptions.AddItem( GetString( "MHI_ALERT_TWO_DAY_BEFORE" ));
	}
	
	/**
	 * Keeps the label, the index and the appointment's reminder minutes in step. For example,
	 * choosing index 4 stores 2880.
	 */
	public void OnPickerItemSelect( int itemIndex ) 
	{
		view.SetAlertValue( alertOptions.GetItem( itemIndex ));
		this.alertIndex = itemIndex;
		appointment.ReminderTimeInMinutes =  alertIndexToMinutes( itemIndex );
	}

	public void OnAlertViewClick()
	{
		PickerAttributes pickerAttributes = new PickerAttributes( GetString( "MHI_ALERT" ) , alertOptions , alertIndex , false, null );
		view.ShowAlertSelectPickerView( pickerAttributes );
	}
	
	/**
	 * Maps the stored reminder minutes to a picker position. For example, 1440 gives index 3. A
	 * null appointment or 0 gives index 0. Any other value, such as 30, leaves alertIndex
	 * unchanged.
	 */
	private void initAlertIndex()
	{
		AppointmentDTO appointment = providerController.GetAppointmentDto();
		
		if ( appointment == null || appointment.ReminderTimeInMinutes == 0 )
		{
			alertIndex = 0;  
			return;
		}
		
		int reminderTimeInMin = appointment.ReminderTimeInMinutes;
		
		switch( reminderTimeInMin )
		{
			case 60: alertIndex = 1; break;
			case 120: alertIndex = 2; break;
			case 1440: alertIndex = 3; break;
			case 2880: alertIndex = 4; break;
		}
	}
	
	/**
	 * Inverse of initAlertIndex. For example, index 2 gives 120 minutes. An index outside 0 to 4
	 * returns 0, the same value as "none".
	 */
	private int alertIndexToMinutes( int index )
	{
		switch( index )
		{
			case 0:	return 0;
			case 1: return 60;
			case 2: return 120;
			case 3: return 1440;
			case 4: return 2880;
		}
		return 0;
	}
	
	public void OnDateTimeEdit() 
	{
		// 1 = date picker
		showDateTimePicker( 1 );
	}
	
	public void OnTimeButtonClick()
	{
		// 2 = time picker
		showDateTimePicker( 2 );
	}

	/**
	 * The picker range runs from now plus one hour to ten years after that minimum. The current
	 * dateTime is passed as the initial value, with a null zone and a zero offset.
	 */
	private void showDateTimePicker(int pickerType)
	{
		int utcOffset = 0;
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, utcOffset);
		calendarAdapter.AddHoursAndMinsOfDay(1, 0);
		long minuimum = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		calendarAdapter.AddYears(10);
		long maximum = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		
		view.ShowDateTimePicker( pickerType, dateTime, null, utcOffset, minuimum, maximum);
	}
		
	/**
	 * Unlike bindView, this formats with a null zone id and a zero offset rather than the
	 * appointment's stored zone.
	 */
	public void OnDateTimeSetButtonClick( IDateTime dateTime )
	{
		this.dateTime = dateTime;
		view.SetDateValue( mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, "MMM d, yyyy",null,0 ));
		view.SetTimeValue( mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, "h:mm a"	,null,0 ));
	}
	
	/**
	 * The date-time info is rebuilt first, so the edit comparison includes any date change. An
	 * edit for which CompareEntity with the original returns true goes straight back to the
	 * provider view. Every other case goes to the report options.
	 */
	public void OnAddOrDoneButtonClicked() 
	{
		appointment.AppointmentDateTime = buildDateTimeInfo( dateTime );
		
		if ( providerController.IsEditEntry() )
		{
			if( appointment.CompareEntity( originalAppointment ))
			{
				view.NavigateToProviderView();
				return;
			}
		}
		
		view.NavigateToSmartVisitReportOptionsView();
	}
	
	/**
	 * Sets the smart visit fields on the working copy and queues it as a one-item list. Unlike the
	 * delete path, this registers no notification listeners and shows no progress view.
	 */
	public void FireAppointmentRequest( int isSmartVisitToScheduled, int smartReportType )
	{
		AppointmentRequestDTO requestDTO = new AppointmentRequestDTO();
		requestDTO.AppointmentList = mMobilePlatformFactory.CreateWDObjectList();
		
		appointment.IsSmartVisitToBeScheduled = isSmartVisitToScheduled;
		appointment.SmartVisitReportType = smartReportType;
		
		requestDTO.AppointmentList.AddItem( appointment );
        
        IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        requestQueuer.FireAppointmentRequest(requestDTO);

	}
	
	/**
	 * The offset is looked up for the given instant in the user's time zone rather than for the
	 * current time. The zone id comes from the same provider, as an Olson id or a GMT-offset id.
	 */
	private DateTimeInfoDTO buildDateTimeInfo( IDateTime dateTime )
	{
		DateTimeInfoDTO info = new DateTimeInfoDTO();
		int utcOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone( dateTime );
		String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		
		info.UnixTimeStampInMillis = dateTime.GetTimeInMilliseconds();
		info.OlsonId = olsonId;
		info.TimeZoneOffsetInMins = utcOffset;
		
		return info;
	}
		
	/**
	 * Retry repeats the whole delete flow. This is needed because OnNotificationEvent has already
	 * removed the listeners that this flow registers again.
	 */
	public void OnRetryButtonClick() 
	{
		OnDeleteConfirmationDialogYesButtonClick();
	}
	
	/**
	 * Retry is added before Cancel in the button list.
	 */
	private void showNoNetworkDialog()
	{
		String message = GetString( "global_message_NO_NETWORK" );
		IStringList buttonTitlesList = mMobilePlatformFactory.CreateStringList();
		buttonTitlesList.AddItem( GetString( "global_label_RETRY" )); 
		buttonTitlesList.AddItem( GetString( "LBL_CANCEL" ));
		IDialogAttributes dilogAttributes = mMobilePlatformFactory.CreateDialogAttributes("" ,message, buttonTitlesList);
		dilogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		// 2 = retry/cancel dialog
		dilogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialogForAppointment(dilogAttributes);
	}

	/**
	 * Builds a Yes/No confirmation with Yes first and leaves the view to show it.
	 */
	public void DispatchDeleteRequiredEvent() 
	{
		String message = GetString( "MSG_DELETE_LOGBOOK" );
		IStringList buttonTitlesList = mMobilePlatformFactory.CreateStringList();
		buttonTitlesList.AddItem( GetString( "global_label_YES" )); 
		buttonTitlesList.AddItem( GetString( "global_label_NO" ));
		IDialogAttributes dialogAttributes =MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message, buttonTitlesList);
		view.ShowDeleteConfirmationDialog(dialogAttributes);
	}
	
	
	/**
	 * Listeners are registered before the request is queued, so a completion or no-network
	 * notification that arrives quickly is not missed.
	 */
	public void OnDeleteConfirmationDialogYesButtonClick()
	{
		view.ShowProgressView();
		registerNotificationListeners();
		FireAppointmentDeleteRequest();
	}
	
	/**
	 * Marks the working copy as deleted and sends it through the same queuer call used for saving.
	 */
	public void FireAppointmentDeleteRequest()
	{
		AppointmentRequestDTO requestDTO = new AppointmentRequestDTO();
		requestDTO.AppointmentList = mMobilePlatformFactory.CreateWDObjectList();
		
		requestDTO.AppointmentList.AddItem( appointment );
        
		// 3 = deleted
		appointment.Status = 3;
		
        IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        requestQueuer.FireAppointmentRequest(requestDTO);

	}
	
	/**
	 * Back first dismisses an open alert picker and only leaves the screen when none is showing.
	 */
	public void OnBackButtonClick()
	{
		if(view.IsAlertViewVisible())
		{
			view.HideAlertView();
		}
		else
		{
			view.NavigateToProviderView();
		}	
	}
	
	@Override
	public void OnNotificationEvent( int notificationEventType, IWDObject object ) 
	{
		// Listeners are removed on the first notification, so each delete attempt reacts to
		// exactly one of 138 or 139. The progress view is hidden whatever the type.
		unregisterNotificationListeners();
		view.HideProgressView();
		
		// 138 = appointment request completed, 139 = no network
		switch( notificationEventType )
		{
			case 138:
				view.NavigateToProviderView();
				break;
			case 139:
				showNoNetworkDialog();
				break;
			// Only 138 and 139 are registered, so this branch is reached only if other types are
			// delivered to this listener.
			default:
				break;
		}
	}
	
	private void registerNotificationListeners()
	{
		notificationCenter.RegisterNotificationListener(138 , this);
		notificationCenter.RegisterNotificationListener(139 , this);
	}
	
	private void unregisterNotificationListeners()
	{
		notificationCenter.UnRegisterNotificationListener(138,this);
		notificationCenter.UnRegisterNotificationListener(139, this);
	}
	
	@Override
	public void OnDestroy() 
	{
		// Unregisters in case a delete request is still pending, so no later notification reaches
		// the cleared view.
		unregisterNotificationListeners();
		providerController = null;
		view = null;
		notificationCenter = null;
		alertOptions = null;
		dateTime = null;
		appointment = null;
		super.OnDestroy();

	}

	@Override
	public String GetClassName() 
	{
		return TAG;
	}
}
