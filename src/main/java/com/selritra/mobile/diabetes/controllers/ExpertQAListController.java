package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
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
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertQAResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.QAStatusRequestDTO;
import com.selritra.mobile.diabetes.views.IExpertQAListView;

/**
 * The ExpertQAList controller. Reads the expert Q&A list of a category (with
 * paging on scroll end) or the results of a search, updates the helpful /
 * not helpful status of items and shows error and no network dialogs.
 */
public class ExpertQAListController extends Presenter implements
		INotificationListener {

	/** The view as IExpertQAListView. */
	private IExpertQAListView view;

	/** The notification center. */
	private INotificationCenter notificationCenter;

	/** The net request queuer. */
	private IDiabetesNetRequestQueuer netRequestQueuer;

	/** The QA list. */
	private IWDObjectList qaList;

	/** The selected item. */
	private AskAnExpertDTO selectedItem;

	/** The category id. */
	private int categoryId;

	/** The Resource provider. */
	private IResourceProvider resourceProvider;

	/** The title. */
	private String title;

	public static final String TAG = "ExpertQAListController";

	/** The stringService. */
	private IStringService stringService;

	/** The loading more. */
	private boolean loadingMore;

	/** The hasAnswers. */
	private boolean hasAnswers;

	private String searchString;
	
	/**
	 * Cleared by the first OnUpdateView call, which is consumed without loading anything.
	 */
	boolean showIntro;
	
	/**
	 * Set in the constructor and cleared by the first non-search OnUpdateView, so the first page
	 * is requested only once however often the view updates.
	 */
	boolean firstLoad;
	/**
	 * Instantiates a new ExpertQAList controller.
	 * 
	 * @param viewObject
	 *            the view object
	 * @param categoryIdInput
	 *            the category id input
	 * @param titleInput
	 *            the title input
	 * @param searchStringInput
	 *            the search string input
	 * @param showIntroInput
	 *            whether the intro is shown first
	 */
	public ExpertQAListController(IExpertQAListView viewObject, int categoryIdInput,
			String titleInput, String searchStringInput, boolean showIntroInput) {
		super(viewObject);
		this.view = viewObject;
		this.categoryId = categoryIdInput;
		this.title = titleInput;
		this.searchString = searchStringInput;
		this.showIntro=showIntroInput;
		this.firstLoad = true; 
		// Runs after the fields are set, because OnCreate reads categoryId and title.
		OnCreate();
	}

	/**
	 * Appends the id to a fixed API path on the portal URL; for example, id 42 yields the portal
	 * URL followed by "/Service/api/AskAnExpert/GetExpertImage/42".
	 */
	public static String prepareExpertImageUrl(long expertId) {
		String portalURL = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetPortalURL();
		String imageUrl = portalURL
				+ "/Service/api/AskAnExpert/GetExpertImage/" + expertId;
		return imageUrl;
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		qaList = mMobilePlatformFactory.CreateWDObjectList();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
		resourceProvider = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetResourceProvider();
		netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		// 100 then stands for the default list: OnUpdateView shows the archive icon for it, and
		// OnListItemScrollEnd never pages it.
		if (categoryId == 0) // no category given
			categoryId = 100;
		if (stringService.IsNullOrEmpty(title)) {
			title = GetString("ASK_AN_EXPERT_NAVIGATION_BAR_TITLE");
		} else {
			String textPart1 = title;
			String textPart2 = GetString("CURRICULUM_TITLE");

			// A given title has its "$CURRICULUM_FEATURE_NAME" placeholder replaced with the
			// localised curriculum title; an empty title gets the default heading.
			title = stringService.ReplaceAll(textPart1,
					"$CURRICULUM_FEATURE_NAME", textPart2);
		}
		
	}

	/**
	 * Nothing in this class registers otherwise. Codes 95 to 97 belong to list reads and 124 to
	 * 126 to searches, and UnRegisterNotifications must remove the same six.
	 */
	public void RegisterForNotifications() {
		notificationCenter.RegisterNotificationListener(95, this);
		notificationCenter.RegisterNotificationListener(96, this);
		notificationCenter.RegisterNotificationListener(97, this);
		
		notificationCenter.RegisterNotificationListener(124, this);
		notificationCenter.RegisterNotificationListener(125, this);
		notificationCenter.RegisterNotificationListener(126, this);
	}

	public void OnAskAnExpertButtonClicked() {
		view.ShowAskAnExpertView();
	}

	@Override
	public void OnViewLoaded() {
		// The category id is logged after the 0 to 100 mapping from OnCreate.
		UsageTracker.TrackUsageWithAdditionalInfo(
				65, 1,
				stringService.GetStringValueOfInt(categoryId));
		
		if (showIntro) {
			String introTemplateUrl = "$Portal_url/Portal/Common/AskAnExpertIntro.html?LaunchInternal=true";
			// The portal URL replaces the "$Portal_url" token in the template.
			String introUrl = stringService.ReplaceAll(introTemplateUrl,
					"$Portal_url",
					mMobilePlatformFactory.GetPortalURL());
			String introNavTitle=GetString("ASK_AN_EXPERT_NAVIGATION_BAR_TITLE_FOR_BLUESTAR_TEAM_INFO_VIEW");
			view.ShowHybridView(introUrl, introNavTitle, 24);
		}
	}
	
	public void OnUpdateView() {
		// the first update is skipped while the intro is shown
		if (showIntro) {
			showIntro = false;
			return;
		}
		// In search mode the search runs only while qaList is empty, so repeated updates neither
		// re-run it nor duplicate results, and the category load below is never reached.
		if (!stringService.IsNullOrEmpty(searchString)) {
			if (qaList.Count() == 0) {
				view.SetTitle(GetString("LearningLibrary_search_Title"));
				OnSearchButtonClicked(searchString);
			}
			return;
		} 
		if (firstLoad) {
			firstLoad = false;
			view.SetTitle(title);
			view.HideLoadingMoreView();
			if (categoryId == 100) {
				view.ShowArchiveIcon();
			} else {
				view.HideArchiveIcon();
			}
			// A timestamp of 0 requests the first page; the overlay shown next is hidden by code
			// 95, 96 or 97.
			requestQAList(categoryId, 0);
			view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
		}
	}
	
	public void OnSearchButtonClicked(String searchQuery) {
		view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
		LearningLibrarySearchRequestDTO learninglibrarySearchRequestDTO = new LearningLibrarySearchRequestDTO();
		learninglibrarySearchRequestDTO.SearchString = searchQuery;
		// Restricts the search to a single category id list that holds only 6.
		learninglibrarySearchRequestDTO.CategoryIdList = getSearchCategoryIds();
		netRequestQueuer
				.FireLearningLibrarySearchRequest(learninglibrarySearchRequestDTO);
	}
	
	private IIntList getSearchCategoryIds() {
		IIntList categoryList = 
			PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		categoryList.AddItem(6);
		return categoryList;
	}

	private void requestQAList(int categoryId, long timestamp) {
		AskAnExpertRequestDTO requestDto = new AskAnExpertRequestDTO();
		requestDto.AskAnExpertCategoryId = categoryId;
		// Paging passes the answer time of the last item already shown, so each request continues
		// after the previous page.
		requestDto.FromDateTimeInMillis = timestamp;
		netRequestQueuer.FireReadQAListRequest(requestDto);
	}

	/**
	 * Pages only when no request is in flight, the category is not the default 100, the last page
	 * had at least one answered item, and this is not a search. For example, with 20 items, item
	 * 19's AnswerDateTimeInMillis becomes the next page's start.
	 */
	public void OnListItemScrollEnd() {
		// load the next page, starting after the last item's answer time
		if (!loadingMore && categoryId != 100 && hasAnswers
				&& stringService.IsNullOrEmpty(searchString)) {
			view.ShowLoadingMoreView();
			int index = qaList.Count() - 1;
			AskAnExpertDTO ueObjt = (AskAnExpertDTO) qaList.GetItem(index);
			requestQAList(categoryId, ueObjt.AnswerDateTimeInMillis);
			// Blocks further scroll-end requests until code 95 clears the flag.
			loadingMore = true;
		}
	}

	public boolean AreMoreRecordsBeingDownloaded() {
		return loadingMore;
	}

	public void UnRegisterNotifications() {
		notificationCenter.UnRegisterNotificationListener(95, this);
		notificationCenter.UnRegisterNotificationListener(96, this);
		notificationCenter.UnRegisterNotificationListener(97, this);
		
		notificationCenter.UnRegisterNotificationListener(124, this);
		notificationCenter.UnRegisterNotificationListener(125, this);
		notificationCenter.UnRegisterNotificationListener(126, this);
	}

	@Override
	public void OnNotificationEvent(int notificationCode, IWDObject wdObject) {

		AskAnExpertQAResponseDTO askAnExpertQAResponseDto;
		switch (notificationCode) {
		// QA list read completed
		case 95:
			// Every completed read posts notification 137 with requestType and readType as string
			// entries, in that order, before the page is processed.
			int requestType = 24;
			int readType = 5;
			IStringList data = mMobilePlatformFactory.CreateStringList();
			IStringService service = mMobilePlatformFactory
					.CreateStringService();
			data.AddItem(service.GetStringValueOfInt(requestType));
			data.AddItem(service.GetStringValueOfInt(readType));
			notificationCenter
					.PostNotification(137,
							data);
			view.HideProgressOverLay();
			view.HideLoadingMoreView();
			// Reset here so that formatQAList sets it again only if this page has an answered
			// item; a page of unanswered questions therefore ends scroll paging.
			hasAnswers = false;

			loadingMore = false;

			askAnExpertQAResponseDto = (AskAnExpertQAResponseDTO) wdObject;

			// A null page list shows nothing and no dialog.
			if (askAnExpertQAResponseDto.AskAnExpertDTOList != null) {
				// Only the new page is formatted, so items already in qaList are not processed
				// twice.
				askAnExpertQAResponseDto.AskAnExpertDTOList = formatQAList(askAnExpertQAResponseDto.AskAnExpertDTOList);
				if (askAnExpertQAResponseDto.AskAnExpertDTOList.Count() != 0) {
			
					// Pages accumulate in qaList, and the whole list, not just the page, is handed
					// to the view.
					for (int i = 0; i < askAnExpertQAResponseDto.AskAnExpertDTOList
							.Count(); i++)
						qaList
								.AddItem(askAnExpertQAResponseDto.AskAnExpertDTOList
										.GetItem(i));
					view.ShowExpertQAList(qaList);
				} else {
					// An empty page shows the no-items dialog only when no earlier pages are on
					// screen.
					if (qaList.Count() == 0)
						showNoItemsDialog();
				}
			}
			
			break;

		// QA list read failed
		case 96:
			view.HideProgressOverLay();
			showErrorDialog((IStringList) wdObject);
			break;
			
		case 97:
			view.HideProgressOverLay();
			showNoNetworkDialog();
			break;
		// search completed
		case 124:
			view.HideProgressOverLay();
			LearningLibrarySearchResponseDTO learningLibrarySearchResponseDto = (LearningLibrarySearchResponseDTO) wdObject;
			// A null or empty result shows the no-items dialog and leaves qaList unchanged.
			if (learningLibrarySearchResponseDto.AskAnExpertSearchItemList == null ||
					learningLibrarySearchResponseDto.AskAnExpertSearchItemList.Count() == 0) {
				showNoItemsDialog();
			} else {
				view.SetTitle(GetString("LearningLibrary_search_Title"));
				if (learningLibrarySearchResponseDto.AskAnExpertSearchItemList.Count() != 0) {
					for (int i = 0; i < learningLibrarySearchResponseDto.AskAnExpertSearchItemList
							.Count(); i++)
						qaList
								.AddItem(learningLibrarySearchResponseDto.AskAnExpertSearchItemList
										.GetItem(i));
					// Formats the whole list after appending; OnUpdateView only starts a search
					// while qaList is empty.
					qaList = formatQAList(qaList);
					view.ShowExpertQAList(qaList);
					// Search results are never the default category view, so the archive icon is
					// hidden.
					view.HideArchiveIcon();
				}
			}
			break;
		// search failed
		case 125:
			view.HideProgressOverLay();
			showErrorDialog((IStringList) wdObject);
			break;

		case 126:
			view.HideProgressOverLay();
			showNoNetworkDialog();
			break;

		default:

		}

	}

	/**
	 * Helpful icon click.
	 * 
	 * @param itemIndex
	 *            the item index
	 */
	public void OnHelpfulIconClick(int itemIndex) {

		QAStatusRequestDTO qaStatusRequestDTO = new QAStatusRequestDTO();
		// itemIndex is a position in qaList as last shown.
		AskAnExpertDTO ueObjt = (AskAnExpertDTO) qaList.GetItem(itemIndex);
		qaStatusRequestDTO.PreviousLikeDisLikeStatus = ueObjt.Status;
		// A toggle: clicking an item already marked 2 returns it to 1, and any other status
		// becomes 2. For example, status 3 becomes 2, and 3 is sent as the previous status.
		if (ueObjt.Status == 2) // check already checked
			ueObjt.Status = 1; // Neither
		else
			ueObjt.Status = 2; // Helpful

		// The view is refreshed before the server update is queued, so the change shows at once;
		// the request carries both the previous and the new status.
		view.ShowExpertQAList(qaList);
		qaStatusRequestDTO.QueryId = ueObjt.QueryId;
		qaStatusRequestDTO.CurrentLikeDisLikeStatus = ueObjt.Status;
		netRequestQueuer.QueueUpdateExpertQAStatus(qaStatusRequestDTO);

	}

	/**
	 * Non helpful icon click.
	 * 
	 * @param itemIndex
	 *            the item index
	 */
	public void OnNonHelpfulIconClick(int itemIndex) {
		QAStatusRequestDTO qaStatusRequestDTO = new QAStatusRequestDTO();
		AskAnExpertDTO ueObjt = (AskAnExpertDTO) qaList.GetItem(itemIndex);
		qaStatusRequestDTO.PreviousLikeDisLikeStatus = ueObjt.Status;
		// Mirrors OnHelpfulIconClick with status 3: status 3 returns to 1, and any other status
		// becomes 3.
		if (ueObjt.Status == 3) // check already checked
			ueObjt.Status = 1; // Neither
		else
			ueObjt.Status = 3; // NonHelpful
		view.ShowExpertQAList(qaList);
		qaStatusRequestDTO.QueryId = ueObjt.QueryId;
		qaStatusRequestDTO.CurrentLikeDisLikeStatus = ueObjt.Status;
		netRequestQueuer.QueueUpdateExpertQAStatus(qaStatusRequestDTO);
	}

	private void showNoItemsDialog() {
		String dialogMessage = GetString("LearningLibrary_search_No_Items_Available_Message");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMessage, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		// Only the no-items dialog gets failure styling and a background image.
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}
	
	/**
	 * Changes the items in place and returns the same list. It replaces the curriculum placeholder
	 * in questions and answers, gives unanswered items a label and a null answer date, and sets
	 * hasAnswers for any answered item.
	 */
	private IWDObjectList formatQAList(IWDObjectList qaList) {
		String textPart1;
		String textPart2;
		for (int i = 0; i < qaList.Count(); i++) {
			AskAnExpertDTO item = (AskAnExpertDTO) qaList.GetItem(i);
			
			textPart1 = item.Question;
			textPart2 = GetString("CURRICULUM_TITLE");

			item.Question = stringService.ReplaceAll(textPart1,
					"$CURRICULUM_FEATURE_NAME", textPart2);
			
			if (stringService.IsNullOrEmpty(item.Answer)) {
				item.Answer = GetString("ExpertQAList_yet_to_be_answered_LBL");
				item.AnswerDisplayDateTime = null;
				item.QuestionDisplayDateTime = formatDate(item.QuestionDateTimeInMillis);
			} else {
				textPart1 = item.Answer;
				textPart2 = GetString("CURRICULUM_TITLE");

				item.Answer = stringService.ReplaceAll(textPart1,
						"$CURRICULUM_FEATURE_NAME", textPart2);
				
				hasAnswers = true;
				item.QuestionDisplayDateTime = formatDate(item.QuestionDateTimeInMillis);
				item.AnswerDisplayDateTime = formatDate(item.AnswerDateTimeInMillis);
			}
			
		}
		
		return qaList;
	}
	
	private String formatDate(long dateMillis) {
		// Formats as abbreviated month, day and four-digit year in UTC.
		return mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(
				PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(dateMillis),
				"MMM d, yyyy", "UTC", 0);
	}

	private void showNoNetworkDialog() {
		String dialogMessage = GetString("global_message_NO_NETWORK");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMessage, buttonList);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}

	private void showErrorDialog(IStringList detailList) {
		// The message is the second entry, so the payload needs at least two entries.
		String errorMessage = detailList.GetItem(1);
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", errorMessage, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}

	/**
	 * On network error dialog ok button click.
	 */
	public void OnNetworkErrorDialogOkButtonClick() {
		view.NavigateToPreviousView();
	}

	/**
	 * On back button clicked.
	 */
	public void OnBackButtonClicked() {
		view.NavigateToPreviousView();
	}
	
	public void onArchiveButtonClicked() {
		view.NavigateToArchiveView();
	}

	/**
	 * Gets selected list item.
	 * 
	 * @return the selectedItem
	 */
	public AskAnExpertDTO GetSelectedQAListItem() {
		return selectedItem;
	}

	/**
	 * OnDestroy
	 */
	@Override
	public void OnDestroy() {
		view = null;
		resourceProvider = null;
		notificationCenter = null;
		netRequestQueuer = null;
		selectedItem = null;
		qaList = null;
		
		// The base teardown runs last, after this controller's own references are cleared.
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return "ExpertQAListController";
	}
}
