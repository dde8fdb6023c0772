/*
 * Loads conversations from the local store, gives each a display title and date, and shows them
 * through a filter dropdown whose entries depend on enabled features. Each dropdown position maps
 * to a fixed filter id. applyFilter turns that id into a subset by read status, creation date,
 * category or favourite flag. Opening a conversation uses cached or stored messages when it can;
 * otherwise it queues a server request, whose reply arrives through notification 71, or 72 when
 * offline. Opening also marks the conversation read locally and on the server. OnViewLoaded must
 * run before OnViewUpdate, since the latter reads the labels and conversations the former builds.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ConversationMessageDAO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationRequestDTO;
import com.selritra.mobile.diabetes.views.IMessageListView;

public class MessageListController extends Presenter implements INotificationListener {
	// Variables to be used on view ;
	public String 				mSelectedConversationId;

	public static final String 	TAG 	= "MessageListController";

	private IMessageListView 			view;
	private IWDObjectList 				conversations;
	private IStringList 				filterLabels;
	/**
	 * Maps a position in filterLabels to a fixed filter id from 0 to 9; positions shift when
	 * optional filters are left out, ids do not.
	 */
	private IIntIntDictionary 			filterIndexMap;
	/**
	 * A position in the dropdown, not a filter id.
	 */
	private int 						currentFilterIndex;
	private ConversationDTO 			selectedConversation;
	private IFormatDataType 			formatDataType;
	private INotificationCenter 		notificationCenter;
	private NavigationBarController 	navigationBarController;
	/**
	 * Kept only for save and restore through the getter and setter below.
	 */
	private boolean 					messageTypesViewVisible;


	public MessageListController(IMessageListView view, String conversationId) {
		super(view);
		this.view = view;
		currentFilterIndex = 0;
		/*
		 * A non-empty conversation id is used as a key to find the
		 * conversation DTO when the view is updated.
		 */
		this.mSelectedConversationId = conversationId;
		// OnCreate runs from the constructor, so the notification listeners are registered as soon
		// as the controller exists.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		this.filterIndexMap = mMobilePlatformFactory.CreateIntIntDictionary();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		//registering the notifications
		registerNotifications();
	}

	private void registerNotifications() {
		// Registers for 71, which carries a message list, and 72, which shows the no-network
		// dialog; both must be unregistered in OnDestroy.
		notificationCenter.RegisterNotificationListener( 71, this);
		notificationCenter.RegisterNotificationListener( 72, this);
	}

	private void unregisterNotifications() {
		notificationCenter.UnRegisterNotificationListener( 71, this);
		notificationCenter.UnRegisterNotificationListener( 72, this);
	}

	@Override
	public void OnViewLoaded() {
		view.SetTitle(GetString("MessageListView_MESSAGES_LIST_TITLE"));
		UsageTracker.TrackUsageFor(17, 1);
		// Conversations are prepared before the filter list; OnViewUpdate needs both.
		prepareConversations();
		populateFilterList();
	}

	public void OnViewUpdate() {
		
		// The navigation bar presenter is looked up once and reused across updates.
		if (navigationBarController == null) {
			navigationBarController = (NavigationBarController)( view.GetNavigationBar()).GetPresenter();
		}
		
		if (!IsComponentControllerAlreadyAdded(navigationBarController)) {
			AddToComponentControllerList(navigationBarController);
		} else {
			navigationBarController.SetParentPresenter(this);
		}
	
		// Counted over all loaded conversations, before applyFilter prunes expired ones.
		IWDObjectList list = filterUnread();

		if(list.Count() == 0) {
			// With no unread messages the dropdown jumps to the last position, which is always the
			// All filter. Example: with every optional filter enabled there are 10 labels, so the
			// index becomes 9.
			currentFilterIndex = filterLabels.Count()-1;
		}

		if( mMobilePlatformFactory.CreateStringService().IsNullOrEmpty( mSelectedConversationId))
		{
			OnFilterTypeSelected(GetCurrentFilterIndex());
		}
		else //This means User had clicked on a particular message
		{
			 ConversationDTO dto =  findConversationById(mSelectedConversationId);
			 if (dto == null) 
			 {
				 // An id that matches no loaded conversation falls back to the current filter.
				 OnFilterTypeSelected(GetCurrentFilterIndex());
				 return;
			 }
			 OnConversationItemClick(dto);
		}
		
	}

	private void populateFilterList() {
        DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

		filterLabels = mMobilePlatformFactory.CreateStringList();

		// The second argument is the fixed filter id that applyFilter switches on; the label's
		// position comes from the current label count.
		addFilterItem(GetString("messages_label_UNREAD"), 0);
		addFilterItem(GetString("messages_label_LAST_7_DAYS"), 1);
		// The prescription filter needs the feature enabled and a patient account model other than
		// 2.
		if (queryEnricher.GetFeatureEnableStatus(DiabetesFeatureIds.RX_PRESCRIPTION) &&
				queryEnricher.GetPatient().AccountModel != 2) {
		    addFilterItem(GetString("messages_label_BLUESTAR_PRESCRIPTION"), 2);
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.TREND_MESSAGE)) {
            addFilterItem(GetString("messages_label_YOUR_BG_NEWS"), 3);
        }

		if(queryEnricher.GetFeatureEnableStatus(DiabetesFeatureIds.WEEKLY_REPORT)){
		    addFilterItem(GetString("messages_label_WEEKLY_REPORT"), 4);
		}

		// The smart visit report filter is left out only for application type 6.
		if(mMobilePlatformFactory.GetApplicationType()!=6){
		    addFilterItem(GetString("global_label_SMARTVISITREPORT"), 5);
        }

		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ASK_AN_EXPERT)) {
            addFilterItem(GetString("global_label_ASK_AN_EXPERT"), 6);
        }
		
		// Other, Favorites and All are always added, in that order, so All always holds the last
		// position.
		addFilterItem(GetString("messages_label_OTHER"), 7);
		addFilterItem(GetString("global_label_FAVORITES"), 8);
		addFilterItem(GetString("messages_label_ALL"), 9);

		view.SetMessagesFilterList(filterLabels);
	}

	private void addFilterItem(String label, int index) {
		// The position is recorded before the label is added, so it equals the label count before
		// the add. Example: without the prescription filter, the trend label gets position 2 and
		// maps to id 3.
		filterIndexMap.AddItem(filterLabels.Count(), index);
		filterLabels.AddItem(GetString(label));
	}

	private void prepareConversations() {
		conversations = fetchConversations();

		// Each DTO is changed in place, so the display fields survive filtering, which reuses the
		// same objects.
		for(int i = 0 ; i < conversations.Count(); i++) {
			ConversationDTO data = (ConversationDTO)conversations.GetItem(i);
			data.DisplayTitle = GetString("global_label_APPLICATION_NAME");
			IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(data.CreatedDatetime);
			data.DisplayModifiedDateTime = formatMessageDate(dateTime);
		}

	}

	private String formatMessageDate(IDateTime messageDate) {
		String displayDateString = "";

		IDateTime todayDateTime = mMobilePlatformFactory.CreateDateTime();
		IStringService stringService = mMobilePlatformFactory.CreateStringService();

		// The today and same-year checks compare formatted strings rather than date values.
		String messageDateString 	= formatDataType.FormatDateTime(messageDate, GetString("DATE_MMM_D_YYYY"), null, 0);
		String todayDateString 		= formatDataType.FormatDateTime(todayDateTime, GetString("DATE_MMM_D_YYYY"), null, 0);
		String messageDateYearString 	= formatDataType.FormatDateTime(messageDate, "yyyy", null, 0);
		String todayDateYearString 	= formatDataType.FormatDateTime(todayDateTime, "yyyy", null, 0);

		// today: time only; same year: month and day; otherwise the full date
		if (stringService.IsEqual(messageDateString, todayDateString))
		{
			// For German users on a 24-hour clock, today's messages show the localized time
			// followed by an Uhr suffix.
			if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
			{
				displayDateString = formatDataType.FormatDateTime(messageDate, AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"), null, 0) +" Uhr";
			}
			else
			{
				displayDateString = formatDataType.FormatDateTime(messageDate, AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"), null, 0);
			}
				
			
		}
		else if(stringService.IsEqual(messageDateYearString, todayDateYearString))
		{
			displayDateString =  formatDataType.FormatDateTime(messageDate, GetString("MMM_d_Date"), null, 0);
		}
		else
		{
			// Messages from other years reuse the full date already formatted above.
			displayDateString = messageDateString;
		}

		return displayDateString;
	}

	private IWDObjectList fetchConversations() {
		IWDObjectList conversationList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().GetConversationListSortedByCreatedDateTimeQueryDTO();
		// A null result becomes an empty list, so callers can loop and count without null checks.
		if (conversationList == null) {
			conversationList = mMobilePlatformFactory.CreateWDObjectList();
		}
		return conversationList;
	}
	
	// Finds the loaded conversation with the given id.
	private ConversationDTO findConversationById(String conversationId) {
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		// A linear scan returns the first match, or null when none matches; OnViewUpdate handles
		// null by falling back to the filter.
		for(int i = 0 ; i < conversations.Count(); i++) {
			ConversationDTO data = (ConversationDTO)conversations.GetItem(i);
			if (stringService.IsEqual(conversationId , data.ConversationId)) {
				return data;
			}
		}
		return null;
	}

	private void applyFilter(int index) {
		IWDObjectList filteredConversation = mMobilePlatformFactory.CreateWDObjectList();

		// Remove expired records.
		for (int i = 0; i < conversations.Count(); i++) {
			ConversationDTO data = (ConversationDTO) conversations.GetItem(i);
			if (data.ReadStatus != 3) {
				filteredConversation.AddItem(data);
			}
		}
		// The pruned list replaces conversations, so every later filter, lookup and delete works
		// only on records whose read status is not 3.
		conversations = filteredConversation;

		// The dropdown position is translated to its filter id first. Example: position 2 maps to
		// id 3 when the prescription filter is absent, giving category 5. An id outside 0 to 9
		// hits default, which shows the whole pruned list.
		switch( filterIndexMap.GetItem(index)) {
			case 9:
				filteredConversation = allConversations();
				break;
			case 0:
				filteredConversation = filterUnread();
				break;
			case 2:
				filteredConversation = filterByCategory(3);
				break;
			case 1:
				filteredConversation = filterLastSevenDays();
				break;
			case 3:
				filteredConversation = filterByCategory( 5 );
				break;
			case 4:
				filteredConversation = filterByCategory(7);
				break;
			case 5:
				filteredConversation = filterByCategory(2);
				break;
			case 6:
				filteredConversation = filterByCategory(4);
				break;
			case 8:
				filteredConversation = filterFavourites();
				break;
			case 7:
				filteredConversation = filterByCategory(1);
				break;
			default:
				break;
		}

		showConversations(filteredConversation);
	}

	private IWDObjectList filterUnread() {
		IWDObjectList filteredConversation  = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < conversations.Count(); i++) {
			ConversationDTO data = (ConversationDTO) conversations.GetItem(i);
			// Read status 1 is the unread state that markAsRead changes to 2.
			if (data.ReadStatus == 1) {
				filteredConversation.AddItem(data);
			}
		}
		return filteredConversation;
	}

	private IWDObjectList filterLastSevenDays() {
		ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(null,  null, 0);
		// The time is set to 23:59:59 before going back seven days, so the cutoff falls at the end
		// of that day. Example: on the 10th the cutoff is 23:59:59 on the 3rd; a message from noon
		// on the 3rd is excluded and one from the 4th is kept.
		calendar.SetHoursIn24HrFormat(23);
		calendar.SetMinutes(59);
		calendar.SetSeconds(59);
		calendar.AddDaysOfMonth(-7);
		long fromDate = calendar.GetDateTime().GetTimeInMilliseconds();
		
		IWDObjectList filteredConversation = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < conversations.Count(); i++) {
			ConversationDTO data = (ConversationDTO) conversations.GetItem(i);

			// CreatedDatetime is compared as milliseconds against the cutoff, inclusively.
			if (  data.CreatedDatetime >= fromDate ) {
				filteredConversation.AddItem(data);
			}
		}
		return filteredConversation;
	}

	private IWDObjectList filterByCategory(int category) {
		IWDObjectList filteredConversation = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < conversations.Count(); i++) {
			ConversationDTO data = (ConversationDTO) conversations.GetItem(i);
			if (data.Category == category) {
				filteredConversation.AddItem(data);
			}
		}
		return filteredConversation;
	}

	private IWDObjectList filterFavourites() {
		IWDObjectList filteredConversation = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < conversations.Count(); i++) {
			ConversationDTO data = (ConversationDTO) conversations.GetItem(i);
			if (data.IsFavourite == 1) {
				filteredConversation.AddItem(data);
			}
		}
		return filteredConversation;
	}

	private IWDObjectList allConversations() {
		IWDObjectList filteredConversation = mMobilePlatformFactory.CreateWDObjectList();
		// Builds a new list, so the result is a list object separate from conversations.
		for (int j = 0; j < conversations.Count(); j++) {
			ConversationDTO data = (ConversationDTO) conversations.GetItem(j);
			filteredConversation.AddItem(data);
		}
		return filteredConversation;
	}

	public void OnFilterTypeSelected(int selectedIndex) {
		// Stores the position, updates the dropdown, then filters, so the state and the view stay
		// in step.
		currentFilterIndex = selectedIndex;
		view.SetFilterTypeValue(currentFilterIndex);
		applyFilter(currentFilterIndex);
	}

	private void showConversations(IWDObjectList conversationList) {
		// All three panels are hidden first, so only the list or the empty-state message remains
		// visible.
		view.HideListDataStatusMessage();
		view.HideMessageListView();
		view.HideMessageTypesListView();
		
		if (conversationList!= null && conversationList.Count() > 0) {
			view.ShowConversationList(conversationList);
		} else {
			view.ShowListDataStatusMessage(GetString("MessageListView_NO_MESSAGES"));
		}
	}

	// Conversation List

	public void OnConversationItemClick(ConversationDTO conversation) {
		//Fetching the messages from DB
		selectedConversation =  conversation;
		// Stored messages are loaded only for a conversation that is not unread and has no
		// messages yet; an unread conversation without messages always goes to the server.
		if(selectedConversation.ReadStatus != 1 && selectedConversation.MessageList == null)
		{
			ConversationMessageDAO conversationMessageDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationMessageDAO();
			selectedConversation.MessageList = conversationMessageDAO.GetMessageListForConversationIdQueryDTO(selectedConversation.ConversationId);
		}
		
		
		// Still null means nothing is stored locally; the reply comes back through notification
		// 71.
		if(selectedConversation.MessageList  == null )
		{
			requestConversationMessages();
			return ;
		}
		
		// An empty message list opens nothing and leaves the conversation unread.
		if(selectedConversation.MessageList.Count() > 0)
		{
			//Category is same for each message of a conversation . Getting from the first message.
			ConversationMessageDTO messageDto = (ConversationMessageDTO)selectedConversation.MessageList.GetItem(0);
			openMessageByCategory(messageDto.MessageCategory);
		}
		
	}

	private void openMessageByCategory(int category) {
		// Category 6 opens the weekly report, 7 the daily report view, and any other shows the
		// message item view with this controller.
		if(category == 6) {
			view.ShowWeeklyReport();
		} else if(category== 7) {
			view.NavigateToDailyReportView();
		} else {
			view.ShowMessageItemView(this);  
		}

		// Notify listeners that this unread conversation was opened
		if ((selectedConversation.ReadStatus == 1) && ((selectedConversation.Category == 5) || (selectedConversation.Category == 7))) {

			IStringList paramList = mMobilePlatformFactory.CreateStringList();
			paramList.AddItem(selectedConversation.ConversationId);

			mMobilePlatformFactory.GetNotificationCenter().PostNotification(165, paramList);
		}
		// markAsRead runs last because the unread check above needs the original read status; once
		// marked, status 1 becomes 2 and notification 165 would not post.
		markAsRead(selectedConversation);
	}

	private void markAsRead(ConversationDTO conversationData) {
		// Only an unread conversation is updated, so reopening a read one causes no writes,
		// requests or notifications.
		if (conversationData.ReadStatus == 1) {
			conversationData.ReadStatus = 2;
			// The change is saved locally, queued for the server and announced with notification
			// 11.
			DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().UpdateRecord(conversationData);

			IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
			requestQueuer.QueueConversationReadStatus(conversationData.ConversationId);

			this.mMobilePlatformFactory.GetNotificationCenter().PostNotification( 11, null);
		}
	}

	public void OnDeleteButtonClick() {
		ShowMessageDeleteConfirmationDialog();
	}

	public void ShowMessageDeleteConfirmationDialog() {
		String contentToDisplay = this.GetString("MSG_DELETE_MESSAGES");
		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(GetString("global_label_YES"));
		buttonTitles.AddItem(GetString("global_label_NO"));
		IDialogAttributes coachPlanDeleteDialogAttribute = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", contentToDisplay, buttonTitles);
		coachPlanDeleteDialogAttribute.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowMessageDeleteConfirmationDialog(coachPlanDeleteDialogAttribute);
	}

	public void OnMessageDeleteConfirmationDialogYesButtonClick() {
		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// Uses selectedConversation from an earlier click or restore; the record is deleted
		// locally, dropped from the in-memory list and queued for server deletion.
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().DeleteConversationById(selectedConversation.ConversationId);
		conversations.Remove(selectedConversation);
		requestQueuer.QueueDeletedConversationMessage(selectedConversation.ConversationId);

		mMobilePlatformFactory.GetNotificationCenter().PostNotification( 11, null);
		// Re-filtering with the current position redraws the list without the deleted
		// conversation.
		applyFilter(currentFilterIndex);
	}

	public void OnMessageDeleteConfirmationDialogNoButtonClick() {
		// Redraws the current filter once the dialog closes.
		applyFilter(currentFilterIndex);
	}

	public void OnBackButtonClick() {
		navigationBarController.OnBackButtonClick();
	}

	public String GetCurrentFilterLabel() {
		// currentFilterIndex is a label position, so this returns the label shown in the dropdown.
		return this.filterLabels.GetItem(currentFilterIndex);
	}
	
	public int GetCurrentFilterIndex() {
		return this.currentFilterIndex;
	}
	
	/*
	 * 
	 * Public getters and setters for save and restore
	 * 
	 */
	public ConversationDTO GetSelectedConversationDto() {
		return selectedConversation;
	}
	public void SetSelectedConversationDto(ConversationDTO conversation) {
		selectedConversation = conversation;
	}
	
	public void SetMessageTypesViewVisible(boolean messageTypesViewVisible) {
		this.messageTypesViewVisible = messageTypesViewVisible;
	}
	
	public boolean IsMessageTypesViewVisible() {
		return messageTypesViewVisible;
	}

	// Requests the selected conversation's messages from the server.
	private void requestConversationMessages() {
		ConversationRequestDTO dto = new ConversationRequestDTO();
		// The request carries only the conversation id; only the progress text differs for
		// category 7.
		dto.ConversationId = selectedConversation.ConversationId;

		//Differentiated between weekly_report and normal progressDialog
		if (selectedConversation.Category == 7) {
			this.view.ShowProgressView(this.GetString("MessageListView_PROGRESS_DOWNLOADING_WEEKLY_SUMMARY"));
		}
		else
		{
			this.view.ShowProgressView(this.GetString("MessageListView_PROGRESS_DOWNLOADING_MESSAGES"));
		}

		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		requestQueuer.QueueReadMessageListRequest(dto);
	}

	@Override
	public void OnNotificationEvent(int notificationType, IWDObject additionalReference)
	{
		// The progress view is hidden for any notification, including types not handled below.
		view.HideProgressView();
		switch (notificationType)
		{
			case 71 :
				// The received list is cached on the selected conversation, so a later open skips
				// the server request.
				selectedConversation.MessageList = (IWDObjectList) additionalReference;
				if(selectedConversation.MessageList.Count() > 0)
				{
					//Category is same for each message of a conversation . Getting from the first message.
					ConversationMessageDTO messageDto = (ConversationMessageDTO)selectedConversation.MessageList.GetItem(0);

					openMessageByCategory(messageDto.MessageCategory);
				}
				break;
				case 72 :
					// The no-network case shows a dialog with one OK button and opens nothing.
					showNoNetworkDialog();
					break;
		}

	}
	
	private void showNoNetworkDialog() {
        String contentToDisplay = GetString("global_message_NO_NETWORK");
        IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
        buttonTitles.AddItem(GetString("global_label_OK"));
        IDialogAttributes noNetworkDialogAttribute = mMobilePlatformFactory.CreateDialogAttributes("", contentToDisplay, buttonTitles);
        view.ShowNoNetworkDialog(noNetworkDialogAttribute);
	}

	@Override
	public void OnDestroy() {
		// Listeners are unregistered before notificationCenter is cleared below, since
		// unregistering needs it.
		unregisterNotifications();
		this.view = null;

		if (conversations != null)
		{
			// RemoveAll empties the list before the reference is dropped.
			this.conversations.RemoveAll();
		}
		
		this.conversations = null;
		
		if (null != this.selectedConversation) {
			selectedConversation = null;
		}
		
		this.mSelectedConversationId = null;
		
		if (null != this.navigationBarController) {
			navigationBarController = null;
		}
		
		this.filterLabels = null;
		this.filterIndexMap = null;
		this.formatDataType = null;
		this.notificationCenter = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
