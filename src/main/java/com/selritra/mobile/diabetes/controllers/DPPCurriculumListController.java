/*
 * Drives a multi-level curriculum list read from LearningLibraryDAO. currentList holds the rows
 * shown, currentItem the selected row. Clicks on ContentType 1 descend into children, while
 * ContentType 8 opens a lesson. Back walks up through ParentID until rootLibraryId is reached. A
 * lesson whose status is not 3 or 4 is first sent to the server with awaitingLessonSync set.
 * Notification 160 then shows the lesson intro, and 161 or 10 show a no-network dialog, which
 * requires RegisterNotifications to have been called. OnViewUpdate runs when the view comes back
 * from a lesson. It replays back steps and clicks according to the completion flags.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.daos.DPPCurriculumUnlockProgressDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumUnlockProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.ICurriculumListView;

public class DPPCurriculumListController extends Presenter implements INotificationListener {
	/**
	 * In home-task mode, item indexes passed to the constructor open a lesson directly; the
	 * resources mode always starts at the topic list.
	 */
	public static final int LAUNCH_MODE_HOME_TASK = 1;
	public static final int LAUNCH_MODE_RESOURCES = 2;

	private ICurriculumListView view;
	private LearningLibraryDAO learningLibraryDAO;
	private IStringService stringService;
	private LearningLibraryDTO currentItem;
	private LearningLibraryDTO previousItem;
	private LearningLibraryDTO parentCourse;
	/**
	 * Indexes passed to OnCurriculumListItemClick always refer to this list as it stands at that
	 * moment.
	 */
	private IWDObjectList currentList;
	private String rootLibraryId;
	private int selectedItemIndex;
	private INotificationCenter notificationCenter;
	private boolean lessonIntroShown;
	/**
	 * True only between firing the start-lesson request and the first notification 160, 161 or 10.
	 */
	private boolean awaitingLessonSync;
	/**
	 * Set when a lesson is launched and consumed by OnViewUpdate, which backs out one level.
	 */
	private boolean returnFromLessonPending;
	private DPPCurriculumUnlockProgressDAO unlockProgressDAO;

	/**
	 * isCurrentCourseCompleted, isCurrentLessonCompleted and isAllCourseCompleted are read or
	 * reset here but never set to true, so they act only when set from outside.
	 */
	public boolean isCurrentCourseCompleted;
	public boolean isCurrentLessonCompleted;
	public boolean isLessonLaunched;
	public boolean isAllCourseCompleted;
	public IWDObjectList mCurrentCourseProgressDtoList;
	public int mLaunchMode;
	/**
	 * Both indexes at -1 mean no direct jump.
	 */
	private int secondItemIndex;
	private int firstItemIndex;
	public static final String TAG = "DPPCurriculumListController";

	public DPPCurriculumListController(ICurriculumListView view, String rootLibraryId, int launchMode, int firstItemIndex, int secondItemIndex) {
		super(view);
		this.view = view;
		this.rootLibraryId = rootLibraryId;
		this.mLaunchMode=launchMode;
		this.firstItemIndex=firstItemIndex;
		this.secondItemIndex=secondItemIndex;
		this.OnCreate();
	}
	@Override
	public void OnCreate() {
		super.OnCreate();
		learningLibraryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO();
		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		unlockProgressDAO=DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getDPPCurriculumUnlockProgressDAO();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// Curriculum data is refreshed on every view load before the course list and progress
		// records are read.
		DPPCurriculumProgressHandler processhandler=new DPPCurriculumProgressHandler();
		processhandler.UpdateCurriculumData();
		currentList=processhandler.GetCourseList();
		mCurrentCourseProgressDtoList=unlockProgressDAO.GetAllRecords();
		PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();
		// the logo is hidden for application types 4, 5, 6 and for countries 35, 38, 84
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==4 || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==5 || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==6 || patientLookUpDTO.CountryId==35||patientLookUpDTO.CountryId==38 ||patientLookUpDTO.CountryId==84)
			this.view.ShowOrHideAADAELogo(false);
		else
			this.view.ShowOrHideAADAELogo(true);

			IMutableString sb = mMobilePlatformFactory
					.CreateMutableString();
			sb.AppendString(GetString("CURRICULUM_TITLE"));
		if(mLaunchMode==LAUNCH_MODE_HOME_TASK){
			// Otherwise two clicks are replayed: the first index picks from the top list and
			// replaces currentList with its children, so the second picks from those. For example,
			// (2, 0) opens the course at row 2 and then its first child.
			if(firstItemIndex==-1 && secondItemIndex==-1) {
				view.SetNavigationBarTitle(sb.ReturnString());
				view.ShowCurriculumListView(currentList);
			}
			else{
				this.OnCurriculumListItemClick(firstItemIndex);
				this.OnCurriculumListItemClick(secondItemIndex);
			}
		}
		else {
			view.ShowCurriculumTopicHeaderView();
			view.SetNavigationBarTitle(sb.ReturnString());
			view.HideCurriculumCourseHeaderView();
			view.ShowCurriculumListView(currentList);
		}


	}

	public void OnCurriculumListItemClick(int index) {
		selectedItemIndex = index;
		currentItem = (LearningLibraryDTO) currentList.GetItem(index);
		LearningLibraryDTO item = null;

		if (currentItem.ContentType == 1) {
			// An empty but non-null child list still goes on, leaving item null before the header
			// check below.
			IWDObjectList childList = learningLibraryDAO.GetRecordListByParentIdQueryDTO(currentItem.LibraryItemId);
			// A course with no child records yet leaves the list as it is.
			if (childList == null) {
				return;
			}
			// The old list is not kept; back rebuilds it from the DAO.
			currentList = childList;

			// Children are renumbered 1..n and saved, so DisplayOrder is one more than the row
			// index; the lesson label and OnViewUpdate depend on this.
			for (int i = 0; i < currentList.Count(); i++) {
				item = (LearningLibraryDTO) currentList.GetItem(i);
				item.DisplayOrder = i + 1;
				learningLibraryDAO.UpdateRecord(item);

			}
			view.HideCurriculumTopicHeaderView();
			view.ShowCurriculumListView(currentList);
			// Only application type 6 shows or hides the handout, based on status 4.
			if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==6) {
				if (currentItem.CurriculumStatus == 4) {
					view.ShowHangoutView(currentItem.LibraryItemId);
				} else {
					view.HideHandoutView();
				}
			}
			view.SetNavigationBarTitle(GetString("CURRICULUM_TITLE"));
			// After the loop item is the last child; a non-empty ContentId selects the lesson
			// header, otherwise the course header.
			if (item.ContentId != null && item.ContentId.length() > 0) //check the content Id of the last child item
				view.ShowCurriculumLessonHeaderView(currentItem);
			else
				view.ShowCurriculumCourseHeaderView(currentItem);

		} else if (currentItem.ContentType == 8) {
			// Kept for the intro view, which notification 160 may show later.
			parentCourse = learningLibraryDAO.GetRecord(currentItem.ParentID);

			IMutableString header_subtitle = mMobilePlatformFactory
					.CreateMutableString();

			// Every "@" in the label is replaced with DisplayOrder, so the lesson with
			// DisplayOrder 3 gets "3".
			String CURRICULUM_LESSON_LBL = stringService.ReplaceAll(
					GetString("CURRICULUM_LESSON_LBL"), "@",
					stringService.GetStringValueOfInt((int) currentItem.DisplayOrder));

			IMutableString title = mMobilePlatformFactory
					.CreateMutableString();

			// Statuses 3 and 4 show the intro at once without contacting the server.
			if (currentItem.CurriculumStatus == 4 || currentItem.CurriculumStatus == 3) {
				view.ShowLessonIntroView(
						parentCourse,
						title.AppendString(CURRICULUM_LESSON_LBL)
								.AppendString("\n").AppendString(currentItem.Title).ReturnString(),

						header_subtitle
								.AppendString(
										GetString("CurriculumListView_course_header_sub_title"))
								.AppendString(" ")
								.AppendString(currentItem.ShortDescription)
								.ReturnString());
			} else {

				// The flag lets notifications 161 and 10 be treated as a failure of this request
				// only while it is outstanding.
				awaitingLessonSync = true;
				SendLessonIDToServerForDPP();

				view.ShowProgressDialog(GetString("global_message_wait_while_process_request"));

			}
		}
	}

	/**
	 * The checks run in priority order, and only one branch acts per update.
	 */
	public void OnViewUpdate() {
		if (mLaunchMode==LAUNCH_MODE_HOME_TASK && isLessonLaunched) {
			this.view.NavigateToHomeView();
		}

		else if (isAllCourseCompleted) {
			// Two steps back leave the lesson list and then the course list.
			OnBackButtonClick();
			OnBackButtonClick();
			isAllCourseCompleted = false;
		} else if (isCurrentLessonCompleted) {
			OnBackButtonClick();
			// Since DisplayOrder is row index plus one, this opens the next row: a finished lesson
			// with DisplayOrder 3 sits at row 2, so row 3 opens.
			OnCurriculumListItemClick((int) previousItem.DisplayOrder);
			isCurrentLessonCompleted = false;
			returnFromLessonPending = false;
		} else if (returnFromLessonPending) {
			OnBackButtonClick();
			returnFromLessonPending = false;
		}
	}

	/**
	 * Pair with UnRegisterNotifications: 160 leads to the lesson intro, and 161 or 10 lead to the
	 * no-network dialog.
	 */
	public void RegisterNotifications() {
		notificationCenter
				.RegisterNotificationListener(
						160,
						this);
		notificationCenter
				.RegisterNotificationListener(
						161,
						this);

		notificationCenter.RegisterNotificationListener(10, this);

	}

	public void UnRegisterNotifications() {
		// OnDestroy nulls notificationCenter, so unregistering afterwards silently does nothing;
		// call this first.
		if (notificationCenter != null) {
			notificationCenter
					.UnRegisterNotificationListener(
							160,
							this);
			notificationCenter
					.UnRegisterNotificationListener(
							161,
							this);
			notificationCenter.UnRegisterNotificationListener(10, this);

		}
	}

	public void SendLessonIDToServerForDPP() {
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();

		CurriculumUnlockProgressRequestDTO CurriculumUnlockProgressRequestDTO=new CurriculumUnlockProgressRequestDTO();
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLessonDAO().GetRecord(currentItem.ContentId);
		// The lesson is identified by its library item id and the course by its parent id;
		// IsCourseCompleted is 1 when the course flag is set, otherwise 2.
		CurriculumUnlockProgressRequestDTO.LessonID = currentItem.LibraryItemId;
		CurriculumUnlockProgressRequestDTO.CourseID = currentItem.ParentID;
		if(isCurrentCourseCompleted){
			CurriculumUnlockProgressRequestDTO.IsCourseCompleted=1;
		}else{
			CurriculumUnlockProgressRequestDTO.IsCourseCompleted=2;
		}

		// Progress is reloaded, and RowversionID comes from the last record whose CourseID
		// matches; it stays unset if none match.
		mCurrentCourseProgressDtoList=unlockProgressDAO.GetAllRecords();
		for(int i=0;i<mCurrentCourseProgressDtoList.Count();i++){
			DPPCurriculumUnlockProgressDTO dppCurriculumUnlockProgress=(DPPCurriculumUnlockProgressDTO) mCurrentCourseProgressDtoList.GetItem(i);
			if(stringService.IsEqual(dppCurriculumUnlockProgress.CourseID,currentItem.ParentID))
				CurriculumUnlockProgressRequestDTO.RowversionID=dppCurriculumUnlockProgress.RowVersionID;
		}
		diabetesNetRequestQueuer.FireStartDPPCurriculumLessonRequest(CurriculumUnlockProgressRequestDTO);
	}

	public void OnBackButtonClick() {
		if (lessonIntroShown) { //checking if lesson intro page is shown then
												// hide lesson intro page
			lessonIntroShown = false;
			view.HideLessonIntroView();
		}
		// The item being left is kept so OnViewUpdate can reopen the row after it.
		previousItem = currentItem;
		// With no current item or no parent there is no level to go up to, so the screen closes.
		if(currentItem==null || currentItem.ParentID==null)
		{
			view.NavigateToPreviousView();
			return;
		}
		// Going up one level, the parent becomes currentItem and the list becomes its children,
		// the siblings of the item just left.
		currentItem = learningLibraryDAO.GetRecord(currentItem.ParentID);
		currentList = learningLibraryDAO
				.GetRecordListByParentIdQueryDTO(currentItem.LibraryItemId);

		// As in the click handler, a child's ContentId chooses between the lesson and course
		// headers.
		LearningLibraryDTO item = (LearningLibraryDTO) currentList.GetItem(0);
		// A parent equal to rootLibraryId gives the topic layout, and reaching the root item
		// itself closes the screen.
		if (stringService.IsEqual(currentItem.ParentID, rootLibraryId)) {
			currentList = learningLibraryDAO
					.GetRecordListByParentIdQueryDTO(currentItem.LibraryItemId);
			view.ShowCurriculumListView(currentList);
			view.ShowCurriculumTopicHeaderView();
			IMutableString sb = mMobilePlatformFactory
					.CreateMutableString();
			sb.AppendString(GetString("CURRICULUM_TITLE"));
			view.SetNavigationBarTitle(sb.ReturnString());
			view.HideCurriculumCourseHeaderView();
		} else if (stringService.IsEqual(currentItem.LibraryItemId,rootLibraryId)) {
			view.NavigateToPreviousView();
		} else {
			view.ShowCurriculumListView(currentList);
			view.HideCurriculumTopicHeaderView();
			view.SetNavigationBarTitle(GetString("CURRICULUM_TITLE"));
			if (item.ContentId != null && item.ContentId.length() > 0)
				view.ShowCurriculumLessonHeaderView(currentItem);
			else
				view.ShowCurriculumCourseHeaderView(currentItem);
		}

	}

	public LearningLibraryDTO GetCurrentLesson() {
		return currentItem;
	}

	/**
	 * Setting returnFromLessonPending makes OnViewUpdate back out once when the lesson view
	 * returns.
	 */
	public void OnLessonIntroNextButtonClick() {
		returnFromLessonPending = true;
		lessonIntroShown = false;
		view.HideLessonIntroView();

		view.NavigateToLessonView(2);
		isLessonLaunched = true;
	}

	private void showNoNetworkDialog(){

		String dialogTitle = GetString("global_message_NO_NETWORK");

		IStringList dialogButtonTitles = mMobilePlatformFactory.CreateStringList();
		dialogButtonTitles.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", dialogTitle, dialogButtonTitles);

		view.ShowNoNetworkDialog(dialogAttributes);

	}

	public void OnNoNetworkDialogOkButtonClick(){

		this.OnBackButtonClick();

	}

	/**
	 * Two steps back return from the lesson level to the level above its course.
	 */
	public void OnLessonSynErrorDialogOkButtonClick(){

		this.OnBackButtonClick();
		this.OnBackButtonClick();
	}

	@Override
	public void OnNotificationEvent(int notificationID, IWDObject arg) {

		switch (notificationID) {

		case 160:

			IMutableString header_subtitle = mMobilePlatformFactory
					.CreateMutableString();
			IMutableString title = mMobilePlatformFactory
					.CreateMutableString();

			// The label is rebuilt from currentItem, so currentItem must still be the lesson
			// clicked when the request was sent.
			String CURRICULUM_LESSON_LBL = stringService.ReplaceAll(
					GetString("CURRICULUM_LESSON_LBL"), "@",
					stringService.GetStringValueOfInt((int) currentItem.DisplayOrder));

			DPPCurriculumProgressHandler processhandler=new DPPCurriculumProgressHandler();
			// Curriculum data is refreshed so the newly started lesson's state is stored.
			processhandler.UpdateCurriculumData();
			view.HideProgressDialog();
			// Without this guard a repeated 160 would open the intro a second time.
			if(!lessonIntroShown){
				lessonIntroShown = true;
				view.ShowLessonIntroView(
						parentCourse,
						title.AppendString(CURRICULUM_LESSON_LBL)
								.AppendString("\n").AppendString(currentItem.Title).ReturnString(),

						header_subtitle
								.AppendString(
										GetString("CurriculumListView_course_header_sub_title"))
								.AppendString(" ")
								.AppendString(currentItem.ShortDescription)
								.ReturnString());
			}
			awaitingLessonSync = false;
			break;

		case 161:
		case 10:

			// Failures are ignored unless a start-lesson request is outstanding.
			if (awaitingLessonSync) {
				awaitingLessonSync = false;
				view.HideProgressDialog();
				showNoNetworkDialog();
			}

		}

	}

	@Override
	public void OnDestroy() {

		// References are cleared before the base OnDestroy runs, so notifications must be
		// unregistered before this.
		view = null;
		learningLibraryDAO = null;
		currentItem = null;
		currentList = null;
		mCurrentCourseProgressDtoList = null;
		rootLibraryId = null;
		parentCourse = null;
		previousItem = null;
		stringService = null;
		notificationCenter = null;

		super.OnDestroy();
	}
	/**
	 * Use to make static content url of handout
	 *
	 * @return the handout url
	 */
	public String GetHandoutUrl(String contentID) {
		String path = "/StaticContent/en-US/Portal/Curriculum_Handouts/";
		// The URL is built from the static base and path plus the id and suffix, so contentID "X"
		// ends in "Curriculum_Handouts/X_Handout.pdf".
		return buildStaticContentUrl(path) + contentID + "_Handout.pdf";
	}

	/**
	 * Use to make static content url of action plan
	 *
	 * @return the action plan url
	 */
	public String GetActionPlanUrl(String contentID) {
		String path = "/StaticContent/en-US/Portal/Curriculum_Handouts/";
		return buildStaticContentUrl(path) + contentID + "_ActionPlan.pdf";
	}

	private String buildStaticContentUrl(String path) {

		IStringService stringService = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateStringService();
		// Only paths containing "en-US/Images" gain the static content version. Both paths used in
		// this class lack that segment, so they pass through unchanged.
		path = stringService.ReplaceAll(path,
				"en-US/Images",
				"en-US/Images"
						+ MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.GetStaticContentVersion());

		String fullUrl = concatUrl(NetRequestTypes.STATICCONTENT_URL, path);
		return fullUrl;
	}

	/**
	 * Plain concatenation; no separator is added between base and path.
	 */
	private static String concatUrl(String baseUrl, String relativePath) {
		IMutableString strBuilder = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateMutableString();
		strBuilder.AppendString(baseUrl);
		strBuilder.AppendString(relativePath);

		return strBuilder.ReturnString();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
