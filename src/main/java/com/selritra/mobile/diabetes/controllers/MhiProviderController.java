/*
 * Shows a health provider's details and first appointment, and lets the user delete that
 * appointment, as a presenter over an IMhiProviderView. Creating the presenter registers it for
 * notification codes 109, 138, 139, 99 and 10, then fires a health info request with argument 5.
 * OnNotificationEvent hides the progress view and then sends 109 and 138 to showProvider and 99
 * and 10 to failure dialogs. It sends 139 to a retry dialog only while a delete is pending.
 * showProvider fills the view and stores the provider name and the first appointment, which the
 * getters return along with the add/edit flag. A delete runs from the confirmation dialog through
 * OnDeleteConfirmationDialogYesButtonClick, and OnRetryButtonClick sends it again.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AppointmentDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppointmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProviderDTO;
import com.selritra.mobile.diabetes.views.IMhiProviderView;

public class MhiProviderController extends Presenter implements
	INotificationListener {
    /**
     * Set in OnCreate and cleared in OnDestroy; the same instance that registered the listeners is
     * used to unregister them.
     */
    private INotificationCenter notificationCenter;
    private IMhiProviderView view;
    private IResourceProvider resourceProvider;
    /**
     * False when the entry view is opened to add an appointment, true when it is opened from an
     * existing one; IsEditEntry exposes it.
     */
    private boolean editEntry;
    private String providerName;
    /**
     * First item of the last appointment list that was shown; it is the object sent for deletion
     * and the one GetAppointmentDto returns.
     */
    private AppointmentDTO appointment;
    /**
     * Set just before a delete request is fired, so that a later code 139 counts as a reply to
     * that delete; code 139 and code 138 both clear it.
     */
    private boolean deleteRequested;
    public static final String TAG = "MhiProviderController";

    public MhiProviderController(final IMhiProviderView view) {
	super(view);
	this.view = view;
	// The constructor runs OnCreate itself, so the listeners are registered and the provider
	// request is fired as soon as the presenter is built.
	this.OnCreate();
    }

    @Override
    public void OnCreate() {
	super.OnCreate();
	notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
	resourceProvider = mMobilePlatformFactory.GetResourceProvider();

	// Registration comes before the request, so the listener is already in place when the reply is
	// posted.
	registerNotificationListeners();
	requestProviderInfo();
    }

    @Override
    public void OnViewLoaded() {
	super.OnViewLoaded();
    }

    private void registerNotificationListeners() {
	notificationCenter.RegisterNotificationListener(109, this);
	notificationCenter.RegisterNotificationListener(138, this);
	notificationCenter.RegisterNotificationListener(139, this);
	notificationCenter.RegisterNotificationListener(99, this);
	notificationCenter.RegisterNotificationListener(10, this);
    }

    /**
     * Removes the same five codes that were registered, in a different order.
     */
    private void unregisterNotificationListeners() {
	notificationCenter.UnRegisterNotificationListener(109, this);
	notificationCenter.UnRegisterNotificationListener(99, this);
	notificationCenter.UnRegisterNotificationListener(10, this);
	notificationCenter.UnRegisterNotificationListener(138, this);
	notificationCenter.UnRegisterNotificationListener(139, this);
    }

    private void requestProviderInfo() {
	// The progress view stays up until any registered notification arrives, because
	// OnNotificationEvent hides it first.
	view.ShowProgressView();
	IDiabetesNetRequestQueuer networkRequestHandler = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
	networkRequestHandler.FireHealthInfoRequest(5);
    }

    private void showProvider(final ProviderDTO providerDTO) {

	DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

	// A null or empty provider name shows the message view with customer care hours and number. In
	// that case providerName and appointment keep their previous values.
	if (mMobilePlatformFactory.CreateStringService().IsNullOrEmpty(providerDTO.ProviderName)) {
	    String providerNotAvailableMessage1 = GetString("MhiProviderView_PROVIDER_NOT_AVAILABLE_MESSAGE_1");
	    String providerNotAvailableMessage2 = GetString("MhiProviderView_PROVIDER_NOT_AVAILABLE_MESSAGE_2");
	    String careTimings = diabetesQueryEnricher.GetCustomerCareHoursOfOperation(providerNotAvailableMessage2);
	    String customerSupportNumber = diabetesQueryEnricher.ReadCustomerSupportDetails().ContactNumber;
	    view.SetCustomerCareInfo(careTimings, customerSupportNumber);
	    view.ShowMessageView(providerNotAvailableMessage1);

	} else {
	    // When there is a provider, the care hours use a different lead-in message, and the view
	    // then gets the name, the practice details and the appointments.
	    String careTimings = diabetesQueryEnricher.GetCustomerCareHoursOfOperation(GetString("MhiProviderView_PROVIDER_MSG"));
	    String customerSupportNumber = diabetesQueryEnricher.ReadCustomerSupportDetails().ContactNumber;
	    view.SetCustomerCareInfo(careTimings, customerSupportNumber);
	    view.ShowProviderView();
	    view.SetProvider(providerDTO.ProviderName);
	    providerName = providerDTO.ProviderName;
	    view.SetPracticeDetails(buildPracticeDetails(providerDTO));
	    showAppointments(providerDTO);
	}
    }

    @SuppressWarnings("ConstantConditions")
    private void showAppointments(final ProviderDTO providerDTO) {
	// Only index 0 is read and formatted; any later appointments reach the view without display
	// date or time set here.
	final IWDObjectList appointments = providerDTO.AppointmentList;
	if (appointments != null && appointments.GetItem(0) != null) {
	    appointment = (AppointmentDTO) appointments.GetItem(0);
	    final DateTimeInfoDTO dateTimeInfo = appointment.AppointmentDateTime;
	    // Date and time are formatted against the appointment's own Olson id and minute offset, so
	    // the text follows the appointment's zone.
	    final IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(dateTimeInfo.UnixTimeStampInMillis);
	    appointment.AppointmentDisplayDate = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, "MMM d, yyyy", dateTimeInfo.OlsonId, dateTimeInfo.TimeZoneOffsetInMins);
	    appointment.AppointmentDisplayTime = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, "h:mm a", dateTimeInfo.OlsonId, dateTimeInfo.TimeZoneOffsetInMins);
	    // While an appointment exists the add button stays disabled. It is enabled only when
	    // AppointmentList is null or empty.
	    view.DisabledAddButton();
	    // A reminder of 15 minutes turns the alert on; a value of 0 or less leaves isAlertOn as it
	    // was rather than setting it to false.
	    if (appointment.ReminderTimeInMinutes > 0) {
		appointment.isAlertOn = true;
	    }
	    view.ShowAppointmentList(providerDTO.AppointmentList);
	} else {
	    view.EnabledAddButton();
	    // An empty list is passed so that earlier appointments are cleared from the view.
	    view.ShowAppointmentList(mMobilePlatformFactory.CreateWDObjectList());
	}
    }

    /**
     * Builds two lines: the practice address, then the localized fax label, ": " and the fax
     * number.
     */
    private String buildPracticeDetails(final ProviderDTO providerDTO) {
	final IMutableString practiceDetails = mMobilePlatformFactory.CreateMutableString();
	return practiceDetails.AppendString(providerDTO.PracticeAddress)
		.AppendString("\n")
		.AppendString(GetString("MhiProviderView_FAX_LABEL"))
		.AppendString(": ")
		.AppendString(providerDTO.PracticeFaxNumber)
		.ReturnString();
    }

    private void showServerErrorDialog() {
	String errorMessage = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
	IStringList buttons = mMobilePlatformFactory.CreateStringList();
	buttons.AddItem(resourceProvider.GetString("global_label_OK"));
	IDialogAttributes dialogAttr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", errorMessage, buttons);
	dialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
	dialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
	view.ShowErrorDialog(dialogAttr);
    }

    private void showNoNetworkDialog() {
	final String message = resourceProvider.GetString("global_message_NO_NETWORK");
	IStringList buttons = mMobilePlatformFactory.CreateStringList();
	buttons.AddItem(resourceProvider.GetString("global_label_OK"));
	IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
	dialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
	dialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
	view.ShowErrorDialog(dialogAttr);
    }

    /**
     * Unlike the plain no-network dialog, this one offers Retry and Cancel; OnRetryButtonClick
     * sends the delete request again.
     */
    private void showNoNetworkDialogForAppointment() {
	final String message = resourceProvider.GetString("global_message_NO_NETWORK");
	IStringList buttons = mMobilePlatformFactory.CreateStringList();
	buttons.AddItem(resourceProvider.GetString("global_label_RETRY"));
	buttons.AddItem(resourceProvider.GetString("LBL_CANCEL"));

	IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
	dialogAttr.SetDialogBackgroundImage("failure_dialog_background_image");
	dialogAttr.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
	view.ShowNoNetworkDialogForAppointment(dialogAttr);
    }

    @Override
    public void OnNotificationEvent(final int notificationCode,
	    final IWDObject data) {
	// Every notification hides the progress view first, including a code 139 that is then ignored.
	view.HideProgressView();
	switch (notificationCode) {
	case 99:
	    showNoNetworkDialog();
	    break;

	case 10:
	    showServerErrorDialog();
	    break;

	case 138:
	    // A full provider reply ends any pending delete, so a later 139 will not open the retry
	    // dialog.
	    deleteRequested = false;
	    final ProviderDTO providerDTO = (ProviderDTO) data;
	    showProvider(providerDTO);
	    final IWDObjectList appointments = providerDTO.AppointmentList;
	    if (appointments != null) {
		final AppointmentDTO appointment = (AppointmentDTO) appointments.GetItem(0);
		// When the first appointment has a non-zero reminder, a sync-updates request is queued
		// after the view is refreshed.
		if (appointment != null && appointment.ReminderTimeInMinutes != 0) {
		    mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueSyncUpdatesRequest();
		}

	    }
	    break;
	// Code 109 redraws the provider but leaves deleteRequested unchanged.
	case 109:
	    showProvider((ProviderDTO) data);
	    break;
	case 139:
	    // Code 139 is ignored unless a delete from this screen is outstanding; the flag is cleared
	    // before the dialog, so a second 139 does nothing.
	    if (!deleteRequested) {
		return;
	    }
	    deleteRequested = false;
	    showNoNetworkDialogForAppointment();
	    break;
	}
    }

    public void OnErrorDialogOkButtonClick() {
	view.NavigateToMhiListView();
    }

    public void OnBackButtonClick() {
	view.NavigateToMhiListView();
    }

    @Override
    public void OnDestroy() {
	// The view and resource provider are dropped first; unregistering still needs
	// notificationCenter, so that field is cleared only afterwards.
	view = null;
	resourceProvider = null;
	unregisterNotificationListeners();
	notificationCenter = null;
	super.OnDestroy();
    }

    @Override
    public String GetClassName() {
	return TAG;
    }

    public void OnAddAppointmentButtonClick() {
	editEntry = false;
	view.NavigateToEntryView();
    }

    public void OnAppointmentItemClick() {
	editEntry = true;
	view.NavigateToEntryView();

    }

    public AppointmentDTO GetAppointmentDto() {
	return appointment;
    }

    public String GetProviderName() {
	return providerName;
    }

    public boolean IsEditEntry() {
	return editEntry;
    }

    public void DispatchDeleteRequiredEvent() {
	// Yes/No confirmation; OnDeleteConfirmationDialogYesButtonClick carries out the delete.
	final String message = resourceProvider.GetString("MSG_DELETE_LOGBOOK");
	IStringList buttons = mMobilePlatformFactory.CreateStringList();
	buttons.AddItem(resourceProvider.GetString("global_label_YES"));
	buttons.AddItem(resourceProvider.GetString("global_label_NO"));
	IDialogAttributes dialogAttr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message, buttons);
	view.ShowDeleteConfirmationDialog(dialogAttr);
    }

    public void OnDeleteConfirmationDialogYesButtonClick() {
	// Sends the stored appointment with Status set to 3, inside a one-item list. The flag is set
	// before the request fires, so a 139 reply is matched to this delete.
	final AppointmentRequestDTO appointmentRequestDTO = new AppointmentRequestDTO();
	appointmentRequestDTO.AppointmentList = mMobilePlatformFactory.CreateWDObjectList();
	appointmentRequestDTO.AppointmentList.AddItem(appointment);
	appointment.Status = 3;
	IDiabetesNetRequestQueuer networkRequestHandler = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
	deleteRequested = true;
	view.ShowProgressView();
	networkRequestHandler.FireAppointmentRequest(appointmentRequestDTO);
    }

    public void OnRetryButtonClick() {
	// Retry repeats the whole delete: a new request is built, and Status and deleteRequested are
	// set again.
	OnDeleteConfirmationDialogYesButtonClick();
    }
}
