/*
 * Drives a screen for sending reports: it lists report recipients, scheduled transmissions and
 * previously sent reports, and sends the user's choices to the server. The constructor runs
 * OnCreate, which sets up collaborators and registers this controller for seven notification ids.
 * OnViewLoaded then asks the request queuer to read the screen's details, and every server reply
 * comes back asynchronously through OnNotificationEvent. That handler stores the returned lists in
 * fields, adds display strings, and passes them to the view. View callbacks change the recipient
 * selection or fire trigger, save and delete requests, whose replies arrive as further
 * notifications. OnDestroy unregisters the listeners before it drops its references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitPreviouslySentReportDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitSuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitTriggerRecipientDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitTriggerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.views.ISmartVisitReportView;

/**
 * Presenter and notification listener for the report screen. The recipient, selection, schedule
 * and previously-sent lists are fields shared by the view callbacks and the notification handler.
 * The recipient and schedule callbacks index into whichever list the last server response stored.
 */
public class SmartVisitReportController extends Presenter implements
		INotificationListener {

	public static final String TAG = "SmartVisitReportController";

	/**
	 * Cleared in OnDestroy, so any view callback that arrives after destruction would reach a null
	 * view.
	 */
	private ISmartVisitReportView view;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private DiabetesQueryEnricher diabetesQueryEnricher;
	/**
	 * Replaced wholesale by each response applied through applySmartVisitResponse, after opted-out
	 * providers have been removed from it. View indexes passed to the check, uncheck and delete
	 * callbacks refer to this list.
	 */
	private IWDObjectList recipientList;
	private INotificationCenter notificationCenter;
	/**
	 * Holds the same DTO objects as recipientList, in the order they were checked. It is created
	 * once in OnCreate and is not reset when recipientList is replaced.
	 */
	private IWDObjectList selectedRecipientList;
	private IWDObjectList scheduleList;
	private IWDObjectList previouslySentReportList;
	/**
	 * Filled once by initFrequencyLabels with three entries. prepareScheduleDisplay and
	 * buildScheduleDisplayDateTime read it with Frequency - 1 as the index.
	 */
	private IStringList frequencyLabels;
	private IResourceProvider resourceProvider;
	private DataAccessObjectFactory dataAccessObjectFactory;
	private IFormatDataType formatDataType;
	/**
	 * Loaded in OnViewLoaded only when the feature is enabled. Otherwise it is loaded lazily on
	 * the first video click.
	 */
	private VideoDTO smartVisitVideoDto;
	private IStringService stringService;
	private NavigationBarController navigationBarController;
	private SmartVisitScheduleLookUpDTO selectedScheduleDto;

	/**
	 * Set by DispatchRecipientItemDeleteRequiredEvent and read by the Yes handler of the
	 * confirmation dialog. It stays -1 until the first delete request, so the Yes handler must
	 * only run after a dispatch.
	 */
	private int pendingDeleteRecipientIndex;

	/**
	 * One of the two LAUNCH_MODE constants below. OnBackButtonPressed uses it to choose where back
	 * navigation goes.
	 */
	private int launchMode;

	/**
	 * Read once in OnCreate. buildRecipientDisplayName reads the selected country code from it
	 * when formatting fax numbers.
	 */
	private FlagManagerLookUpDTO flagManagerLookUpDto;

	public static final int LAUNCH_MODE_NAVIGATION_BAR = 1;
	public static final int LAUNCH_MODE_HEALTH_INFO = 2;

	/**
	 * OnCreate is called here, not by the framework. Listeners are therefore registered as soon as
	 * the controller is constructed.
	 */
	public SmartVisitReportController(ISmartVisitReportView view, int launchMode) {
		super(view);
		this.view = view;
		this.launchMode = launchMode;
		// -1 means no recipient is awaiting deletion.
		this.pendingDeleteRecipientIndex = -1;
		OnCreate();
	}

	/**
	 * Obtains every collaborator this controller uses later, loads the flag lookup, fills the
	 * frequency labels and registers for notifications. initFrequencyLabels needs the platform
	 * factory that super.OnCreate prepares, so it must come after that call.
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		frequencyLabels = mMobilePlatformFactory.CreateStringList();
		selectedRecipientList = mMobilePlatformFactory.CreateWDObjectList();
		this.notificationCenter = mMobilePlatformFactory
				.GetNotificationCenter();
		this.netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		this.formatDataType = PlatformFactoryLocator.GetPlatformFactory()
				.CreateFormatDataType();

		this.diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		stringService = mMobilePlatformFactory.CreateStringService();
		// Read with a null key, and cached for fax formatting so the country code is looked up
		// here rather than per recipient.
		flagManagerLookUpDto = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory()
				.getFlagManagerLookUpDAO().Read(null, false);
		initFrequencyLabels();
		registerNotificationListeners();

	}

	/**
	 * Shows a loading state and fires the read request. The loading view stays until the reply
	 * arrives as notification 111, or as a failure through 112 or 113; each of these handler cases
	 * hides it again.
	 */
	@Override
	public void OnViewLoaded() {
		view.SetTitle(GetString("global_label_SMARTVISITREPORT"));
		// Takes the first help video for category 5. The video row is shown only when such a video
		// exists and the feature flag is on.
		HelpVideoLookUpDTO helpVideoLookupDto = (HelpVideoLookUpDTO) diabetesQueryEnricher
				.GetHelpVideoListForCategoryId(5).GetItem(0);
		if (helpVideoLookupDto != null
				&& AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SAMPLE_SVR_PDF)) {
			this.smartVisitVideoDto = diabetesQueryEnricher
					.getVideoDTOForId(helpVideoLookupDto.VideoID);
			view.ShowSmartVisitVideo();
		} else {
			view.HideSmartVisitVideo();
		}

		// The reply arrives asynchronously in OnNotificationEvent, which calls
		// applySmartVisitResponse and reveals the main view again.
		netRequestQueuer.FireReadSmartVisitDetails();
		view.HideSmartVisitView();
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
	}

	/**
	 * Runs on each view update. The navigation bar presenter is added to the component list only
	 * the first time. On later updates it is simply re-parented to this controller. In
	 * navigation-bar launch mode, this must have run before OnBackButtonPressed, which uses the
	 * field it sets.
	 */
	public void OnViewUpdate() {
		navigationBarController = (NavigationBarController) view
				.GetNavigationBar().GetPresenter();
		if (!IsComponentControllerAlreadyAdded(navigationBarController)) {
			AddToComponentControllerList(navigationBarController);
		} else {
			navigationBarController.SetParentPresenter(this);
		}
	}

	/**
	 * The ids here must match unregisterNotificationListeners exactly. Any id left registered
	 * would keep delivering events to a destroyed controller.
	 */
	private void registerNotificationListeners() {
		this.notificationCenter.RegisterNotificationListener(111, this);
		this.notificationCenter.RegisterNotificationListener(112, this);
		this.notificationCenter.RegisterNotificationListener(113, this);
		this.notificationCenter.RegisterNotificationListener(114, this);
		this.notificationCenter.RegisterNotificationListener(117, this);
		this.notificationCenter.RegisterNotificationListener(120, this);
		this.notificationCenter.RegisterNotificationListener(153, this);
	}

	private void unregisterNotificationListeners() {
		this.notificationCenter.UnRegisterNotificationListener(111, this);
		this.notificationCenter.UnRegisterNotificationListener(112, this);
		this.notificationCenter.UnRegisterNotificationListener(113, this);
		this.notificationCenter.UnRegisterNotificationListener(114, this);
		this.notificationCenter.UnRegisterNotificationListener(117, this);
		this.notificationCenter.UnRegisterNotificationListener(120, this);
		this.notificationCenter.UnRegisterNotificationListener(153, this);
	}

	public void OnSendReportNowButtonClicked() {
		view.NavigateToSmartVisitReportOptionsView();
	}

	/**
	 * Sends a trigger request for the currently selected recipients. It stamps the request with
	 * the current time, the user's time-zone offset in minutes and the zone id, and passes
	 * reportType and includeFoodDetails through unchanged. The server's answer is handled as a
	 * notification in OnNotificationEvent.
	 */
	public void FireTriggerSmartVisitRequest(int reportType,
			int includeFoodDetails) {
		SmartVisitTriggerRequestDTO triggerRequestDTO = new SmartVisitTriggerRequestDTO();
		IDateTime dateTime = PlatformFactoryLocator.GetPlatformFactory()
				.CreateDateTime();
		// The offset is computed for the same dateTime that provides the timestamp, so the offset
		// and the instant stay consistent.
		int timeZoneOffset = PlatformFactoryLocator.GetPlatformFactory()
				.GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
		
		String olson=PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
		dateTimeInfoDTO.UnixTimeStampInMillis = dateTime.GetTimeInMilliseconds();
		dateTimeInfoDTO.TimeZoneOffsetInMins = timeZoneOffset;
		dateTimeInfoDTO.OlsonId=olson;
		triggerRequestDTO.SmartVisitTriggerDateTime = dateTimeInfoDTO;
		triggerRequestDTO.SmartVisitTriggerRecipientList = buildSelectedRecipientList();
		triggerRequestDTO.ReportType = reportType;
		triggerRequestDTO.IncludeFoodDetails = includeFoodDetails;
		netRequestQueuer.FireTriggerSmartVisitRequest(triggerRequestDTO);
	}

	/**
	 * Builds a fresh list, so the trigger request does not share list objects with
	 * selectedRecipientList. The output order matches the order in which recipients were checked.
	 * An empty selection gives an empty list.
	 */
	private IWDObjectList buildSelectedRecipientList() {
		IWDObjectList recipientList = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < selectedRecipientList.Count(); i++) {
			SmartVisitRecipientDTO recptDto = (SmartVisitRecipientDTO) selectedRecipientList
					.GetItem(i);
			SmartVisitTriggerRecipientDTO trigReceptDto = toTriggerRecipientDto(recptDto);
			recipientList.AddItem(trigReceptDto);
		}
		return recipientList;
	}

	/**
	 * Copies only the eight fields the trigger request carries. EmailID, DisplayName and
	 * IsSelected are not transferred.
	 */
	private SmartVisitTriggerRecipientDTO toTriggerRecipientDto(
			SmartVisitRecipientDTO recptDto) {
		SmartVisitTriggerRecipientDTO toReturn = new SmartVisitTriggerRecipientDTO();
		toReturn.Prefix = recptDto.Prefix;
		toReturn.FirstName = recptDto.FirstName;
		toReturn.LastName = recptDto.LastName;
		toReturn.FaxNumber = recptDto.FaxNumber;
		toReturn.RecipientID = recptDto.RecipientID;
		toReturn.RecipientType = recptDto.RecipientType;
		toReturn.ProviderOptInStatus = recptDto.ProviderOptInStatus;
		toReturn.SVReportRecipientStatus = recptDto.SVReportRecipientStatus;
		return toReturn;
	}

	/**
	 * Opens the bundled sample PDF by resource id without an access token, unlike
	 * onPreviouslySentReportItemCLicked, which passes one.
	 */
	public void OnViewSamplePdfButtonClicked() {
		String url = FileResource.getUrl(27);
		view.ShowPDF(url, 16,
				GetString("global_label_SMARTVISITREPORT"));
	}

	/**
	 * Loads the video DTO lazily if OnViewLoaded did not load it, for example when the feature
	 * flag was off. If no help video exists, the click does nothing.
	 */
	public void OnSmartVisitVideoViewClicked() {

		if (smartVisitVideoDto == null) {
			HelpVideoLookUpDTO helpVideoLookupDto = (HelpVideoLookUpDTO) diabetesQueryEnricher
					.GetHelpVideoListForCategoryId(5).GetItem(0);
			if (helpVideoLookupDto != null) {
				smartVisitVideoDto = diabetesQueryEnricher
						.getVideoDTOForId(helpVideoLookupDto.VideoID);
			}

		}

		if (smartVisitVideoDto != null) {
			// Derives the file name from the URL. For a URL ending in "/media/intro.mp4", the last
			// "/" segment is "intro.mp4", and splitting that on the escaped dot leaves "intro".
			IStringList items = stringService.SplitString(
					smartVisitVideoDto.Url, "/");
			String fileNameWithExtension = items.GetItem(items.Count() - 1);
			IStringList fileNameWithExcl = stringService.SplitString(
					fileNameWithExtension, "\\.");
			String fileName = fileNameWithExcl.GetItem(0);
			view.ShowVideoView(fileName, 0);
			markSmartVisitVideoAsRead();
		}
	}

	/**
	 * Writes the status and notifies the server only on the first view. Later views find status 1
	 * already set and skip the update.
	 */
	private void markSmartVisitVideoAsRead() {
		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		// 1 marks the video as read
		if (smartVisitVideoDto.ReadUnreadStatus != 1) {
			smartVisitVideoDto.ReadUnreadStatus = 1;
			diabetesQueryEnricher
					.UpdateAndSendVideoStatusToServer(smartVisitVideoDto);
		}
	}

	/**
	 * Enables sending as soon as one recipient is checked. The index refers to recipientList as
	 * last set by a server response.
	 */
	public void OnRecipientListItemChecked(int selectedIndex) {
		view.EnableSendReportButton();
		SmartVisitRecipientDTO recipientDto = (SmartVisitRecipientDTO) recipientList
				.GetItem(selectedIndex);
		recipientDto.IsSelected = true;
		selectedRecipientList.AddItem(recipientDto);
	}

	public void OnViewPreviouslySentReportsButtonClick() {
		view.ShowPreviouslySentReportsView(previouslySentReportList);
	}

	/**
	 * The button is first disabled, then re-enabled if anything is still selected. For example,
	 * with two recipients checked, unchecking one leaves a count of 1, so the button stays
	 * enabled.
	 */
	public void OnRecipientListItemUnChecked(int selectedIndex) {
		view.DisableSendReportButton();
		SmartVisitRecipientDTO recipientDto = (SmartVisitRecipientDTO) recipientList
				.GetItem(selectedIndex);
		recipientDto.IsSelected = false;
		selectedRecipientList.Remove(recipientDto);
		if (selectedRecipientList.Count() > 0) {
			view.EnableSendReportButton();
		}
	}

	/**
	 * Records the index, then asks for confirmation only for recipient types other than 1 and 2.
	 * For those two types no dialog appears, so the Yes handler is never reached, even though the
	 * index is still stored.
	 */
	public void DispatchRecipientItemDeleteRequiredEvent(int position) {
		pendingDeleteRecipientIndex = position;
		SmartVisitRecipientDTO pendingDeletedRecipient = (SmartVisitRecipientDTO) recipientList
				.GetItem(pendingDeleteRecipientIndex);
		if (pendingDeletedRecipient.RecipientType != 1
				&& pendingDeletedRecipient.RecipientType != 2) {
			String message = resourceProvider
					.GetString("smartVisitReport_RECIPIENT_DELETE_MESSAGE");
			IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
			buttonTitles.AddItem(resourceProvider
					.GetString("global_label_YES"));
			buttonTitles.AddItem(GetString("global_label_NO"));
			IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
					.GetMobilePlatformFactory().CreateDialogAttributes("",
							message, buttonTitles);
			dialogAttributes
					.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
			view.ShowDeleteConfirmationDialog(dialogAttributes);
		}
	}

	/**
	 * Marks the recipient as deleted, sends it to the server and shows the loading view. It then
	 * removes it from both local lists right away. The server's reply arrives as notification 153,
	 * which reapplies the returned lists and refreshes the recipient view.
	 */
	public void OnDeleteConfirmationDialogYesButtonClick() {
		SmartVisitRecipientDTO deleteSelectedDto = (SmartVisitRecipientDTO) recipientList
				.GetItem(pendingDeleteRecipientIndex);
		// 3 marks the recipient as deleted
		deleteSelectedDto.SVReportRecipientStatus = 3;
		netRequestQueuer
				.FireSaveSmartVisitRecipientRequest(deleteSelectedDto);
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		recipientList.Remove(deleteSelectedDto);
		selectedRecipientList.Remove(deleteSelectedDto);
	}

	/**
	 * Clears the selection in the view and disables sending after a report has gone out.
	 */
	public void OnOkButtonClickOnSmartVisitReportSuccessFullySentDialog() {
		view.DisableSendReportButton();
		view.DeSelectAllRecepients();
	}

	/**
	 * True when any selected recipient has type 2, the type that formatRecipientDisplayNames
	 * labels as a prescribing provider. Case 114 uses it to decide whether to post notification
	 * 132.
	 */
	private boolean hasProviderRecipient() {
		boolean hasProviderRecipient = false;
		for (int i = 0; i < selectedRecipientList.Count(); i++) {
			SmartVisitRecipientDTO recipientDto = (SmartVisitRecipientDTO) selectedRecipientList
					.GetItem(i);
			if (recipientDto.RecipientType == 2) {
				hasProviderRecipient = true;
				break;
			}
		}
		return hasProviderRecipient;
	}

	/**
	 * Posts id 112, which this controller also listens for, so the error list comes back through
	 * OnNotificationEvent and is shown by showServerErrorDialog.
	 */
	public void PostNotificationForFailure(IStringList error) {
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(
				112, error);
	}

	/**
	 * Posts id 113 with no payload. OnNotificationEvent turns that into the no-network dialog.
	 */
	public void PostNotificationForNetWork() {
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(
				113, null);
	}

	/**
	 * Handles the seven ids registered in OnCreate. The payload type depends on the id: a response
	 * DTO for 111 and 153, an error string list for 112, a schedule response for 117, a success
	 * response for 120, and nothing for 113. Case 114 does not read data.
	 */
	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {
		switch (notificationId) {
		case 111:
			view.HideLoadingView();
			SmartVisitResponseDTO svResponseDto = (SmartVisitResponseDTO) data;
			applySmartVisitResponse(svResponseDto);
			break;
		case 112:
			view.HideLoadingView();
			IStringList error = (IStringList) data;
			showServerErrorDialog(error);
			break;
		case 113:
			view.HideLoadingView();
			showNoNetworkDialog();
			break;
		// Same handling as 111, plus an explicit refresh of the recipient list view.
		case 153:
			view.HideLoadingView();
			SmartVisitResponseDTO svRecipientSavedResponseDto = (SmartVisitResponseDTO) data;
			applySmartVisitResponse(svRecipientSavedResponseDto);
			view.RefreshRecipientList(recipientList);
			break;
		// Runs after a report has been triggered. It may post notification 132, and when app
		// rating is enabled it updates the usage record for rating feature "4" and decides whether
		// to ask for a rating.
		case 114:
			if (hasProviderRecipient()) {
				IStringList messages = mMobilePlatformFactory.CreateStringList();
				
				// The single message posted with 132 is the integer 25 converted to a string.
				messages.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(25));
				notificationCenter
						.PostNotification(
								132,
								messages);
			}
			if (AppSupportResource
					.isFeatureEnabled(DiabetesFeatureIds.APP_RATING)) {
				// Searches every rating lookup for the item whose FeatureID equals "4". If several
				// lookups hold it, the first match wins, because the labelled break ends both
				// loops.
				IWDObjectList appRatingFeatureList = dataAccessObjectFactory
						.getRatingFeatureListLookUpDAO().Read(null, false);
				RatingFeatureItemDTO appRatingItemDto = null;
				RatingFeatureLookUpDTO ratingFeatureLookUpDto = null;
				ratingFeatureSearch:
				for (int i = 0; i < appRatingFeatureList.Count(); i++) {
					ratingFeatureLookUpDto = (RatingFeatureLookUpDTO) appRatingFeatureList
							.GetItem(i);
					for (int j = 0; j < ratingFeatureLookUpDto.AppRatingFeatureList
							.Count(); j++) {
						appRatingItemDto = (RatingFeatureItemDTO) ratingFeatureLookUpDto.AppRatingFeatureList
								.GetItem(j);
						if (stringService
								.IsEqual(
										appRatingItemDto.FeatureID,
										stringService
												.GetStringValueOfInt(4))) {
							// Both loops end here, so ratingFeatureLookUpDto and appRatingItemDto
							// are the lookup and item of feature "4".
							break ratingFeatureSearch;
						}
					}
				}
				AppRatingRequestDAO appRatingRequestDao = dataAccessObjectFactory
						.getAppRatingRequestDAO();
				// Existing request records decide when the next rating prompt may appear. With no
				// records, the else branch only creates the first record and sends it.
				IWDObjectList reqList = appRatingRequestDao.GetAllRecords();
				if (reqList != null && reqList.Count() > 0) {
					// Sorts across the full index range 0 to Count - 1. The last element of the
					// result is the record whose prompt status and time set nextPromptTime.
					reqList = view.GetBaseController().sort(reqList, 0,
							reqList.Count() - 1);
					AppRatingRequestDTO orderedMostRecentRequestDto = (AppRatingRequestDTO) reqList
							.GetItem(reqList.Count() - 1);
					AppRatingRequestDTO evokeAppRatingRequestDto = appRatingRequestDao
							.GetRecord(stringService
									.GetStringValueOfInt(4));
					// The first use of this feature creates its record with a zero prompted time.
					// Later uses increment the stored count and update the record.
					if (evokeAppRatingRequestDto == null) {
						evokeAppRatingRequestDto = new AppRatingRequestDTO();
						evokeAppRatingRequestDto.FeatureID = appRatingItemDto.FeatureID;
						evokeAppRatingRequestDto.FeatureUsedCount++;
						DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
						dateTimeInfoDTO.UnixTimeStampInMillis = 0;
						dateTimeInfoDTO.TimeZoneOffsetInMins = 0;
						dateTimeInfoDTO.OlsonId=null;
						evokeAppRatingRequestDto.PromptedDateTime=dateTimeInfoDTO;
						appRatingRequestDao
								.CreateRecord(evokeAppRatingRequestDto);
					} else {
						evokeAppRatingRequestDto.FeatureUsedCount++;
						appRatingRequestDao.UpdateRecord(evokeAppRatingRequestDto);
					}

					long currentTime = mMobilePlatformFactory.CreateDateTime()
							.GetTimeInMilliseconds();
					long nextPromptTime = 0;
					
			
					
					// Prompt status 1 is "rate now", 2 is "later", anything else "no thanks"
					if (orderedMostRecentRequestDto.PromptStatus == 1) {
						nextPromptTime = view.GetBaseController().GetDateTimeInMilliesForRateNow(orderedMostRecentRequestDto.PromptedDateTime.UnixTimeStampInMillis,orderedMostRecentRequestDto.PromptedDateTime.TimeZoneOffsetInMins,orderedMostRecentRequestDto.PromptedDateTime.OlsonId
								
								, ratingFeatureLookUpDto.RateUsIntervalInDays);
					} else if (orderedMostRecentRequestDto.PromptStatus == 2) {
						nextPromptTime = view.GetBaseController().GetDateTimeInMilliesForLater(orderedMostRecentRequestDto.PromptedDateTime.UnixTimeStampInMillis, orderedMostRecentRequestDto.PromptedDateTime.TimeZoneOffsetInMins,orderedMostRecentRequestDto.PromptedDateTime.OlsonId,
										appRatingItemDto.SnoozedDurationInDays);
					} else {
						nextPromptTime = view.GetBaseController().GetDateTimeInMilliesForNoThanks(orderedMostRecentRequestDto.PromptedDateTime.UnixTimeStampInMillis,
								orderedMostRecentRequestDto.PromptedDateTime.TimeZoneOffsetInMins,orderedMostRecentRequestDto.PromptedDateTime.OlsonId,
								ratingFeatureLookUpDto.NoThanksIntervalInDays);
					}

					// A prompt is posted only when all three checks pass. For example, with
					// UsedCount 3, a record whose count has just reached 3, a status other than 1,
					// and a current time later than nextPromptTime, the code sets the feature id
					// and posts 251.
					if (evokeAppRatingRequestDto.PromptStatus != 1) {
						if (currentTime > nextPromptTime) {
							if (evokeAppRatingRequestDto.FeatureUsedCount >= appRatingItemDto.UsedCount) {
								BaseController.AppRatingFeatureID = stringService
										.GetStringValueOfInt(4);
								notificationCenter
										.PostNotification(
												251,
												null);
							}
						}
					}	
					
					// The record is sent to the server whether or not a prompt was posted.
					IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
							.GetMobilePlatformFactory().GetNetworkTaskHandler()
							.GetNetRequestQueuer();
					netRequestQueuer
							.FireSaveAppRatingRequest(evokeAppRatingRequestDto);
				} else {
					// No earlier records exist, so there is no prompt history to compare against.
					// The record is created and sent, and no prompt is posted on this path.
					AppRatingRequestDTO evokeAppRatingRequestDto = new AppRatingRequestDTO();
					evokeAppRatingRequestDto.FeatureID = appRatingItemDto.FeatureID;
					evokeAppRatingRequestDto.FeatureUsedCount++;
					DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
					dateTimeInfoDTO.UnixTimeStampInMillis = 0;
					dateTimeInfoDTO.TimeZoneOffsetInMins = 0;
					dateTimeInfoDTO.OlsonId=null;
					evokeAppRatingRequestDto.PromptedDateTime=dateTimeInfoDTO;
					appRatingRequestDao.CreateRecord(evokeAppRatingRequestDto);
					IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
							.GetMobilePlatformFactory().GetNetworkTaskHandler()
							.GetNetRequestQueuer();
					netRequestQueuer
							.FireSaveAppRatingRequest(evokeAppRatingRequestDto);
				}
			}
			break;
		// Replaces scheduleList with the returned schedules and gives each one its display
		// strings. When the list is null, only the empty state is set and no message is shown.
		case 117:
			SmartVisitScheduleResponseDTO scheduleResponse = (SmartVisitScheduleResponseDTO) data;
			if (scheduleResponse.SmartVisitScheduleList != null) {
				scheduleList = scheduleResponse.SmartVisitScheduleList;
				for (int i = 0; i < scheduleList.Count(); i++) {
					SmartVisitScheduleLookUpDTO scheduleDto = (SmartVisitScheduleLookUpDTO) scheduleList
							.GetItem(i);
					prepareScheduleDisplay(scheduleDto);
				}
				view.SetScheduledTranmissionsList(scheduleList);
			} else {
				view.SetSmartVisitScheduleListEmpty();
			}
			view.ShowSmartVisitView();
			break;
		// Works like case 117, but a null schedule list also shows the "no scheduled reports"
		// message.
		case 120:
			SmartVisitSuccessResponseDTO successDto = (SmartVisitSuccessResponseDTO) data;
			if (successDto.SmartVisitScheduleList != null) {
				scheduleList = successDto.SmartVisitScheduleList;
				for (int i = 0; i < scheduleList.Count(); i++) {
					SmartVisitScheduleLookUpDTO scheduleDto = (SmartVisitScheduleLookUpDTO) scheduleList
							.GetItem(i);
					prepareScheduleDisplay(scheduleDto);
				}
				view.SetScheduledTranmissionsList(scheduleList);
			} else {
				view.ShowNoScheduledTransmissions(GetString("SmartVisitReportView_MSG_NO_SCHEDULE_REPORTS_AVAILABLE"));
				view.SetSmartVisitScheduleListEmpty();
			}
			view.ShowSmartVisitView();

		default:
			break;
		}
	}

	/**
	 * Uses the second entry of the error list as the message, so the list posted with 112 must
	 * hold at least two items.
	 */
	private void showServerErrorDialog(IStringList error) {
		String message = error.GetItem(1);
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", message, buttonsList);
		dialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowServerErrorDialog(dialogAttributes);
	}

	/**
	 * Leaves the screen after a network error instead of staying on a screen whose data never
	 * loaded.
	 */
	public void OnNetworkErrorDialogOkButtonClick() {
		view.NavigateToPreviousView();
	}

	private void showNoNetworkDialog() {
		String message = GetString("global_message_NO_NETWORK");
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", message, buttonsList);
		dialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}

	public IWDObjectList GetPreviouslySentReportList() {
		return previouslySentReportList;
	}

	/**
	 * The order here fixes the mapping from Frequency to label: 1 is once, 2 is monthly and 3 is
	 * every three months.
	 */
	private void initFrequencyLabels() {
		frequencyLabels.AddItem(GetString("smartVisitScheduleView_LBL_ONCE"));
		frequencyLabels.AddItem(GetString("smartVisitScheduleView_LBL_MONTHLY"));
		frequencyLabels
				.AddItem(GetString("smartVisitScheduleView_LBL_EVERY_THREE_MONTHS"));
	}

	/**
	 * Replaces all three lists from the response, then formats them and pushes them to the view.
	 * Recipient names are formatted, and opted-out providers removed, before the list reaches the
	 * view. Previously sent reports are given dates and URLs only when the list is non-empty.
	 */
	private void applySmartVisitResponse(
			SmartVisitResponseDTO smartVisitResponseDto) {
		this.recipientList = smartVisitResponseDto.SmartVisitRecipientList;
		this.scheduleList = smartVisitResponseDto.SmartVisitScheduleList;
		this.previouslySentReportList = smartVisitResponseDto.SmartVisitPreviouslySentReportList;
		formatRecipientDisplayNames(recipientList);
		view.SetRecipientList(recipientList);

		if (smartVisitResponseDto.SmartVisitScheduleList != null
				&& smartVisitResponseDto.SmartVisitScheduleList.Count() > 0) {
			for (int i = 0; i < smartVisitResponseDto.SmartVisitScheduleList
					.Count(); i++) {
				SmartVisitScheduleLookUpDTO scheduleDto = (SmartVisitScheduleLookUpDTO) smartVisitResponseDto.SmartVisitScheduleList
						.GetItem(i);
				prepareScheduleDisplay(scheduleDto);
			}
			view.SetScheduledTranmissionsList(smartVisitResponseDto.SmartVisitScheduleList);
			
		}else{
			view.SetScheduledTranmissionsList(smartVisitResponseDto.SmartVisitScheduleList);
			view.ShowNoScheduledTransmissions(GetString("SmartVisitReportView_MSG_NO_SCHEDULE_REPORTS_AVAILABLE"));
		}
		view.ShowScheduledReportsList();
		

		if (previouslySentReportList != null
				&& previouslySentReportList.Count() > 0) {
			fillPreviouslySentReports(previouslySentReportList);
			view.SetPreviouslySentReportList(previouslySentReportList);
		}
		view.ShowSmartVisitView();

	}

	/**
	 * Sets DisplayName according to recipient type and removes, in place, any type 2 recipient
	 * whose ProviderOptInStatus is 2. A null list is skipped. Types other than 1, 2 and 4 keep
	 * whatever DisplayName they already had.
	 */
	private void formatRecipientDisplayNames(IWDObjectList recipientList) {
		if (recipientList != null) {
			for (int i = 0; i < recipientList.Count(); i++) {
				SmartVisitRecipientDTO recipientDto = (SmartVisitRecipientDTO) recipientList
						.GetItem(i);
				switch (recipientDto.RecipientType) {
				case 2:
					// providers who opted out are not listed
					if (recipientDto.ProviderOptInStatus == 2) {
						recipientList.Remove(recipientDto);
						// Stepping i back after a removal makes the element that shifted into slot
						// i get checked, instead of being skipped.
						i--;
					}
					recipientDto.DisplayName = buildProviderDisplayName(recipientDto);
					break;
				case 1:
					recipientDto.DisplayName = recipientDto.FirstName;
					break;
				case 4:
					recipientDto.DisplayName = buildRecipientDisplayName(recipientDto);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Builds "First Last", then adds the email on a new line in parentheses when it is non-empty,
	 * then the fax number the same way. Null or empty values for email or fax add nothing.
	 */
	private String buildRecipientDisplayName(SmartVisitRecipientDTO recipientDto) {

		IMutableString displayString = mMobilePlatformFactory.CreateMutableString();
		displayString.AppendString(recipientDto.FirstName).AppendString(" ")
				.AppendString(recipientDto.LastName);
		if (recipientDto.EmailID != null && recipientDto.EmailID.length() > 0) {
			displayString.AppendString("\n(").AppendString(recipientDto.EmailID).AppendString(")");
		}
		if (recipientDto.FaxNumber != null && recipientDto.FaxNumber.length() > 0) {
			// For a selected country code of DE or ES, or a fax number shorter than ten
			// characters, the fax number is shown exactly as stored.
			// Every other code, including the "US" default when the flag is absent, gets the
			// dashed grouping below.
			if(recipientDto.FaxNumber.length() < 10 || stringService.IsEqual(
							stringService.GetUpperCaseOfString(flagManagerLookUpDto.GetString(
									"Flag_SELECTED_COUNTRY_CODE", "US")), "DE") || 
					stringService.IsEqual(
							stringService.GetUpperCaseOfString(flagManagerLookUpDto.GetString(
									"Flag_SELECTED_COUNTRY_CODE", "US")), "ES")){
				displayString.AppendString("\n(").AppendString(
						recipientDto.FaxNumber).AppendString(")");
			} else {
				// Groups the last ten digits as 3-3-4 and puts any leading extra characters before
				// them with a dash, taking SubString's third argument as an end index. For
				// example, "12345678901" becomes "1-234-567-8901", and "2345678901" becomes
				// "234-567-8901".
				String formattedPhNumber = "";
				if (recipientDto.FaxNumber.length() > 10) {
					formattedPhNumber = stringService.SubString(
									recipientDto.FaxNumber, 0,
									recipientDto.FaxNumber.length() - 10)
							+ "-";
				}

				formattedPhNumber = formattedPhNumber
						+ stringService
								.SubString(recipientDto.FaxNumber,
										recipientDto.FaxNumber.length() - 10,
										recipientDto.FaxNumber.length() - 7)
						+ "-"
						+ stringService.SubString(recipientDto.FaxNumber,
								recipientDto.FaxNumber.length() - 7,
								recipientDto.FaxNumber.length() - 4)
						+ "-"
						+ stringService.SubString(recipientDto.FaxNumber,
								recipientDto.FaxNumber.length() - 4,
								recipientDto.FaxNumber.length());

				displayString.AppendString("\n(").AppendString(
						formattedPhNumber).AppendString(")");

			}

		}
		return displayString.ReturnString();
		}

	/**
	 * Providers show as "First Last" followed by the localized prescribing-provider label in
	 * parentheses on a second line. Their fax and email are not shown.
	 */
	private String buildProviderDisplayName(SmartVisitRecipientDTO recipientDto) {
		IMutableString displayString = mMobilePlatformFactory.CreateMutableString();
		displayString.AppendString(recipientDto.FirstName).AppendString(" ")
				.AppendString(recipientDto.LastName);
		displayString.AppendString("\n");
		displayString.AppendString("(");
		displayString
				.AppendString(GetString("smartVisitScheduleView_LBL_PRESCRIBING_PROVIDER"));
		
		displayString.AppendString(")");
		return displayString.ReturnString();
	}

	/**
	 * Changes each DTO in place. It fills SentDateTime from the stored sent time and AttachmentUrl
	 * from the report id, and onPreviouslySentReportItemCLicked later opens that URL.
	 */
	private void fillPreviouslySentReports(
			IWDObjectList previouslySentReportList) {
		for (int i = 0; i < previouslySentReportList.Count(); i++) {
			SmartVisitPreviouslySentReportDTO previousReportDto = (SmartVisitPreviouslySentReportDTO) previouslySentReportList
					.GetItem(i);
			IDateTime sentDateTime = PlatformFactoryLocator
					.GetPlatformFactory().CreateDateTime(
							previousReportDto.SmartVisitSentDateTime);
			previousReportDto.SentDateTime = formatSentDateTime(sentDateTime);
			previousReportDto.AttachmentUrl = buildReportAttachmentUrl(previousReportDto.SmartVisitReportId);
		}
	}

	private String formatSentDateTime(IDateTime sentDateTime) {
		return formatDataType.FormatDateTime(sentDateTime,
				GetString("DATE_MMM_D_YYYY"), null, 0);
	}

	/**
	 * For report id "abc" this yields the portal URL followed by
	 * "/Service/api/FileAttachment/GetSVReport?svReportID=abc". The id is appended exactly as
	 * given.
	 */
	private String buildReportAttachmentUrl(String smartVisitReportID) {
		IMutableString url = mMobilePlatformFactory.CreateMutableString();
		url.AppendString(mMobilePlatformFactory
				.GetPortalURL());
		url.AppendString("/Service/api/FileAttachment/GetSVReport?svReportID=")
		.AppendString(smartVisitReportID);
		return url.ReturnString();
	}

	/**
	 * Fills both display fields on the DTO and also returns the date text. A Frequency of 2
	 * selects frequencyLabels index 1, the monthly label.
	 */
	private String prepareScheduleDisplay(
			SmartVisitScheduleLookUpDTO scheduleDto) {
		String displayDateTime = buildScheduleDisplayDateTime(scheduleDto);
		scheduleDto.DisplayDateTime = displayDateTime;
		scheduleDto.DisplayFrequency = frequencyLabels
				.GetItem(scheduleDto.Frequency - 1);
		return displayDateTime;
	}

	/**
	 * Produces text in the form "<date> (<frequency>) ". The date uses the localized
	 * DATE_MMM_D_YYYY pattern applied to the next scheduled instant.
	 */
	private String buildScheduleDisplayDateTime(
			SmartVisitScheduleLookUpDTO scheduleDto) {
		IMutableString displayDtTime = PlatformFactoryLocator
				.GetPlatformFactory().CreateMutableString();
		displayDtTime.AppendString(mMobilePlatformFactory.CreateFormatDataType()
				.FormatDateTime(PlatformFactoryLocator
						.GetPlatformFactory()
						.CreateDateTime(
								scheduleDto.NextScheduleDateTime.UnixTimeStampInMillis),
						GetString("DATE_MMM_D_YYYY"), null, 0));
		displayDtTime.AppendString(" (");
		displayDtTime.AppendString(frequencyLabels
				.GetItem(scheduleDto.Frequency - 1)).AppendString(") ");
		return displayDtTime.ReturnString();
	}

	public IWDObjectList GetRecipientList() {
		return recipientList;
	}

	public void OnAddRecipientButtonClicked() {
		view.ShowSmartVisitAddRecipientView();
	}

	/**
	 * Clearing the selection means both the schedule view and GetSelectedSmartVisitScheduleDto see
	 * no existing schedule, so a new one is created.
	 */
	public void onAddScheduleTransmissionsButtonClicked() {
		selectedScheduleDto = null;
		view.ShowSmartVisitScheduleView(null, recipientList);
	}

	/**
	 * The index refers to scheduleList as last replaced by a response. The chosen DTO is kept so
	 * the schedule view can read it back through GetSelectedSmartVisitScheduleDto.
	 */
	public void onScheduleTransmissionsListItemClicked(int selectedIndex) {
		selectedScheduleDto = (SmartVisitScheduleLookUpDTO) scheduleList
				.GetItem(selectedIndex);
		view.ShowSmartVisitScheduleView(selectedScheduleDto, recipientList);
	}

	/**
	 * Opens the URL built by fillPreviouslySentReports and passes the stored access token along
	 * with it.
	 */
	public void onPreviouslySentReportItemCLicked(int index) {
		SmartVisitPreviouslySentReportDTO previousReportDto = (SmartVisitPreviouslySentReportDTO) previouslySentReportList
				.GetItem(index);
		view.ShowPDF(previousReportDto.AttachmentUrl,
				16,
				GetString("global_label_SMARTVISITREPORT"), this.getAccessToken());
	}
			
	private String getAccessToken() {
		return DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory()
				.getSecurityInformationLookUpDAO().ReadAccessToken();
	}

	public SmartVisitScheduleLookUpDTO GetSelectedSmartVisitScheduleDto() {
		return selectedScheduleDto;
	}

	/**
	 * In navigation-bar mode the bar controller handles back navigation; in health-info mode the
	 * health info list is shown. Any other mode value does nothing.
	 */
	public void OnBackButtonPressed() {
		if (launchMode == LAUNCH_MODE_NAVIGATION_BAR) {
			navigationBarController.OnBackButtonClick();
		} else if (launchMode == LAUNCH_MODE_HEALTH_INFO) {
			view.ShowHealthInfoListView();
		}
	}

	public IWDObjectList GetSelectedReciepientList() {

		return this.selectedRecipientList;
	}

	/**
	 * Unregistering must happen before notificationCenter is set to null, because
	 * unregisterNotificationListeners uses that field.
	 */
	@Override
	public void OnDestroy() {
		unregisterNotificationListeners();
		view = null;
		notificationCenter = null;
		netRequestQueuer = null;
		diabetesQueryEnricher = null;
		frequencyLabels = null;
		recipientList = null;
		scheduleList = null;
		previouslySentReportList = null;
		selectedScheduleDto = null;
		navigationBarController = null;
		dataAccessObjectFactory = null;
		formatDataType = null;
		smartVisitVideoDto = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
