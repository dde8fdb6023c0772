/*
 * Drives a curriculum browser over a tree of learning-library records, where each record points to
 * its parent through ParentID. The shown list is itemList, the children of one parent: a click on
 * a ContentType 1 entry descends into its children, a ContentType 8 entry opens a lesson intro,
 * and OnBackButtonClick climbs back through ParentID, so currentItem and itemList together track
 * the position in the tree. Lesson starts are queued to the server and their outcome arrives as
 * notifications, which RegisterNotifications subscribes once OnCreate has set the notification
 * center. OnViewUpdate replays back and click steps after a lesson to reach the next lesson or
 * course.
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
import com.selritra.mobile.diabetes.sync.daos.CurriculumProgressTopicLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumLessonProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressTopicLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.ICurriculumListView;

public class CurriculumListController extends Presenter implements
		INotificationListener {
	
	public static final String TAG = "CurriculumListController";
	
	/**
	 * OnViewLoaded and OnViewUpdate only test for LAUNCH_MODE_HOME_TASK; every other value,
	 * including LAUNCH_MODE_RESOURCES, takes the other path.
	 */
	public static final int LAUNCH_MODE_HOME_TASK	= 1;
	public static final int LAUNCH_MODE_RESOURCES	= 2;

    private ICurriculumListView 				view;
    private IStringService 						stringService;
	private INotificationCenter 				notificationCenter;
	private LearningLibraryDAO 					libraryDao;
	private CurriculumProgressTopicLookUpDAO	progressTopicDao;
	/**
	 * Set by a click or by going back; previousItem holds the value currentItem had before the
	 * last back step, which OnViewUpdate uses to find the next sibling.
	 */
	private LearningLibraryDTO					currentItem;
	private LearningLibraryDTO					previousItem;
	/**
	 * Children of the record being shown; click positions index into this list, so OnViewLoaded
	 * must set it before any click.
	 */
	private IWDObjectList 						itemList;
	private boolean								shouldNavigateBack;
	private String 								rootLibraryItemId;
	private CurriculumProgressTopicLookUpDTO progressTopic;
	
	/**
	 * These public flags are read and cleared by OnViewUpdate, which checks all-courses, current
	 * course, current lesson, then shouldNavigateBack, and acts on only the first that is set.
	 */
	public boolean mIsNextCourseShouldLaunch;
	public int mLaunchMode;

	public boolean isCurrentCourseCompleted;

	public boolean isCurrentLessonCompleted;

	public boolean isAllCourseCompleted;

	public boolean isLessonLaunched;

	private boolean isLessonIntroShown;

	/**
	 * True only while a first-position lesson start awaits its reply; it decides whether
	 * notifications 161 and 10 show the no-network dialog.
	 */
	private boolean isWaitingForServer;
	
	/**
	 * Index of the last click; notification 160 shows the lesson intro only when it is 0.
	 */
	private int selectedPosition;
	
	/**
	 * Indexes opened in sequence on view load in home-task mode; -1 means none.
	 */
	private int launchPosition1;
	private int launchPosition2;
	private int launchPosition3;

	private LearningLibraryDTO currentTopic;

	private LearningLibraryDTO currentCourse;

	public CurriculumListController(final ICurriculumListView view,
			final String rootLibraryItemId_pa, final int launchMode_pa,
			final int position1_pa, final int position2_pa,
			final int position3_pa) {
		
		super(view);
		this.view 				=	view;
		rootLibraryItemId 		= 	rootLibraryItemId_pa;
		mLaunchMode 			=	launchMode_pa;
		launchPosition1 		=   position1_pa;
		launchPosition2 		= 	position2_pa;
		launchPosition3 		= 	position3_pa;
		// OnCreate runs here so the DAO, string service and notification center exist as soon as
		// the controller is built.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		libraryDao 			= 	DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO();
		stringService 		= 	mMobilePlatformFactory.CreateStringService();
		notificationCenter 	= 	mMobilePlatformFactory.GetNotificationCenter();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// The handler writes progress statuses into the library records before loading the root's
		// children, so the first list shown already carries current statuses.
		final CurriculumProgressHandler progressHandler = new CurriculumProgressHandler();
		progressHandler.UpdateCurriculumData();
		itemList = progressHandler.mLearningLibraryDtoList;
		final IMutableString titleStr = mMobilePlatformFactory.CreateMutableString();
		titleStr.AppendString(GetString("CURRICULUM_TITLE"));
		PatientLookUpDTO patDTO = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher()
				.GetPatient();

		// The logo is hidden for application types 4, 5, 6 and for countries 35, 38, 84
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetApplicationType() == 4
				|| MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.GetApplicationType() == 5
				|| MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.GetApplicationType() == 6
				|| patDTO.CountryId == 35
				|| patDTO.CountryId == 38
				|| patDTO.CountryId == 84) 
		{
			view.ShowOrHideAADAELogo(false);
		} else {
			view.ShowOrHideAADAELogo(true);
		}
		// Outside home-task mode the root list is shown with the topic header and with the course
		// header hidden.
		if(mLaunchMode != LAUNCH_MODE_HOME_TASK){
			view.ShowCurriculumTopicHeaderView();
			view.SetNavigationBarTitle(titleStr.ReturnString());
			view.HideCurriculumCourseHeaderView();
			view.ShowCurriculumListView(itemList);
		}
		else{
			
			// With no launch positions the root list is shown without touching the headers.
			if(launchPosition1 == -1 && launchPosition2 == -1 && launchPosition3 == -1)
			{
				view.SetNavigationBarTitle(titleStr.ReturnString());
				view.ShowCurriculumListView(itemList);
			}
			else{
				// Each position indexes the list loaded by the previous click, and a later
				// position is used only when every earlier one is set; e.g. 2, 0, -1 opens root
				// entry 2 and then the first entry of its children.
				if(launchPosition1 != -1)
				{
					OnCurriculumListItemClick(launchPosition1);
					
					
					if(launchPosition2 != -1)
					{
						OnCurriculumListItemClick(launchPosition2);
						
						if(launchPosition3 != -1)
						{
							OnCurriculumListItemClick(launchPosition3);
						}
					}
				}
			}
		}
	}

	public void OnViewUpdate() {
		// In home-task mode the screen returns home once a lesson has been launched instead of
		// replaying back steps.
		if(mLaunchMode == LAUNCH_MODE_HOME_TASK && isLessonLaunched)
		{
			view.NavigateToHomeView();
		}
		else{
			if(isAllCourseCompleted)
			{
				OnBackButtonClick();
				OnBackButtonClick();
				OnBackButtonClick();
				isAllCourseCompleted = false;
			}
			else if(isCurrentCourseCompleted)
			{
				// Two back steps from a lesson leave itemList holding the course's siblings and
				// previousItem the course. Lists opened by a click are renumbered with
				// DisplayOrder = index + 1, so using DisplayOrder as an index picks the next
				// sibling: a course at index 1 has DisplayOrder 2 and reopens index 2, then
				// position 0 opens its first entry.
				OnBackButtonClick();
				OnBackButtonClick();
				if(mIsNextCourseShouldLaunch)
				{
					OnCurriculumListItemClick((int)previousItem.DisplayOrder);
					OnCurriculumListItemClick(0);
				}
				isCurrentCourseCompleted  = false;
			}
			else if(isCurrentLessonCompleted)
			{
				// One back step from a lesson keeps the lesson list and makes previousItem the
				// lesson, so its DisplayOrder opens the following lesson; shouldNavigateBack is
				// cleared so the flag set by the intro is not replayed.
				OnBackButtonClick();
				OnCurriculumListItemClick((int)previousItem.DisplayOrder);
				isCurrentLessonCompleted = false;
				shouldNavigateBack= false;
			}
			else if(shouldNavigateBack)
			{
				OnBackButtonClick();
				shouldNavigateBack = false;
			}
		}
	}
	
	
	/**
	 * Uses the notification center set in OnCreate, so it must run after that.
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
		notificationCenter.RegisterNotificationListener(
				10, this);

	}

	/**
	 * After OnDestroy the field is null and the listeners stay registered, so this has to run
	 * before OnDestroy.
	 */
	public void UnRegisterNotifications() {
		if (notificationCenter != null) {
			notificationCenter
					.UnRegisterNotificationListener(
							160,
							this);
			notificationCenter
					.UnRegisterNotificationListener(
							161,
							this);
			notificationCenter.UnRegisterNotificationListener(
					10, this);
		}
	}
	
	
	
	/**
	 * Opens the entry at position_pa of itemList; position_pa must lie within that list.
	 */
	public void OnCurriculumListItemClick(final int position_pa){
		selectedPosition = position_pa;
		currentItem = (LearningLibraryDTO) itemList.GetItem(position_pa);
		
		if(currentItem.ContentType == 1)
		{
			// The children become the new itemList, and each is given DisplayOrder i + 1 and
			// saved, so lesson labels and the next-sibling lookup in OnViewUpdate use these
			// numbers. A null child list leaves the screen unchanged.
			IWDObjectList childList = libraryDao.GetRecordListByParentIdQueryDTO(currentItem.LibraryItemId);
			if(childList == null)
			{
				return;
			}
			else{
				itemList = childList;
				LearningLibraryDTO dto = null;
				for(int i=0;i < itemList.Count();i++)
				{
					dto = (LearningLibraryDTO) itemList.GetItem(i);
					dto.DisplayOrder = i+1;
					libraryDao.UpdateRecord(dto);
				}
				view.HideCurriculumTopicHeaderView();
				view.ShowCurriculumListView(itemList);
				view.SetNavigationBarTitle(GetString("CURRICULUM_TITLE"));
				// dto is the last child from the loop; when it has a ContentId the children are
				// treated as lessons and the lesson header is used.
				if(dto.ContentId != null && dto.ContentId.length() > 0){
					view.ShowCurriculumLessonHeaderView(currentItem);
				}
				else{
					view.ShowCurriculumCourseHeaderView(currentItem);
				}
			}
		}
		else if(currentItem.ContentType == 8)
		{
			// The lesson's parent becomes currentCourse and that record's parent currentTopic, so
			// a lesson needs two levels of parents.
			currentCourse = libraryDao.GetRecord(currentItem.ParentID);
			currentTopic = libraryDao.GetRecord(currentCourse.ParentID);
			
			IMutableString courseTitle = mMobilePlatformFactory.CreateMutableString();
			// Each @ in the label is replaced by the lesson's DisplayOrder; e.g. DisplayOrder 3
			// puts 3 where @ stood.
			String lessionName = stringService.ReplaceAll(GetString("CURRICULUM_LESSON_LBL"), "@",stringService.GetStringValueOfInt((int)currentItem.DisplayOrder));;
			IMutableString lessonInfo = mMobilePlatformFactory.CreateMutableString();
			// The first lesson of a list, when not at status 4, waits for the server: the request
			// is queued, a progress dialog is shown, and the intro appears only when notification
			// 160 arrives. Every inner branch does the same.
			if(position_pa == 0)
			{
				if(currentItem.CurriculumStatus != 4)
				{
					progressTopicDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCurriculumProgressTopicLookUpDAO();
			        progressTopic = progressTopicDao.Read(null, false);
					if(progressTopic != null)
					{
						if(progressTopic.LessonInProgress != null)
						{
							if(progressTopic.LessonInProgress == null)
							{
								isWaitingForServer = true;
								SendLessonIDToServer();
								view.ShowProgressDialog(GetString("global_message_wait_while_process_request"));
							}
							else{
								isWaitingForServer = true;
								SendLessonIDToServer();
								view.ShowProgressDialog(GetString("global_message_wait_while_process_request"));
							}
						}
						else{
							isWaitingForServer = true;
							SendLessonIDToServer();
							view.ShowProgressDialog(GetString("global_message_wait_while_process_request"));
						}
					}
					else{
						isWaitingForServer = true;
						SendLessonIDToServer();
						view.ShowProgressDialog(GetString("global_message_wait_while_process_request"));
					}
				}
				else{
					view.ShowLessonIntroView(currentCourse,lessonInfo.AppendString(lessionName).AppendString("\n").AppendString(currentItem.Title).ReturnString(),courseTitle.AppendString(GetString("CurriculumListView_course_header_sub_title")).AppendString(" ").AppendString(currentItem.ShortDescription).ReturnString());
				}
					
			}
			else{
				// Later lessons not at status 4 still report their start but show the intro at
				// once, so isWaitingForServer stays false and failure notifications are ignored.
				if(currentItem.CurriculumStatus != 4)
				{
					isWaitingForServer = false;
					SendLessonIDToServer();
					view.ShowLessonIntroView(currentCourse,lessonInfo.AppendString(lessionName).AppendString("\n").AppendString(currentItem.Title).ReturnString(),courseTitle.AppendString(GetString("CurriculumListView_course_header_sub_title")).AppendString(" ").AppendString(currentItem.ShortDescription).ReturnString());
				}
				else{
					view.ShowLessonIntroView(currentCourse,lessonInfo.AppendString(lessionName).AppendString("\n").AppendString(currentItem.Title).ReturnString(),courseTitle.AppendString(GetString("CurriculumListView_course_header_sub_title")).AppendString(" ").AppendString(currentItem.ShortDescription).ReturnString());
				}
			}
		}
	}
	
	/**
	 * Reads the lesson record named by currentItem.ContentId to get its LessonItemId and queues a
	 * start request with the lesson's parent; currentItem must be a lesson whose ContentId has a
	 * lesson record.
	 */
	public void SendLessonIDToServer()
	{
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		CurriculumLessonProgressRequestDTO lessonProgessRequestDTO = new CurriculumLessonProgressRequestDTO();
		
		lessonProgessRequestDTO.ResourceId = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLessonDAO().GetRecord(currentItem.ContentId).LessonItemId;
		lessonProgessRequestDTO.EntrySourceId = 1;
		lessonProgessRequestDTO.ResourceParentId = currentItem.ParentID;
		
		queuer.FireStartCurriculumLessonRequest(lessonProgessRequestDTO);
		
	}
	
	/**
	 * Closes any open intro, saves currentItem in previousItem, then moves to its parent and shows
	 * the parent's children, which is the list that held the old item. With no current item or no
	 * parent it leaves the screen instead.
	 */
	public void OnBackButtonClick(){
		if(isLessonIntroShown)
		{
			isLessonIntroShown = false;
			view.HideLessonIntroView();
		}
		
		
		
		previousItem = currentItem;
		if(currentItem != null && currentItem.ParentID != null)
		{
			currentItem = libraryDao.GetRecord(currentItem.ParentID);
			itemList = libraryDao.GetRecordListByParentIdQueryDTO(currentItem.LibraryItemId);
			// Unlike a click, the header here is chosen from the first child of the new list.
			LearningLibraryDTO dto = (LearningLibraryDTO)itemList.GetItem(0);
			// Reaching the root id restores the top-level layout with the topic header and base
			// title.
			if(stringService.IsEqual(currentItem.LibraryItemId, rootLibraryItemId)){
				view.ShowCurriculumListView(itemList);
				view.ShowCurriculumTopicHeaderView();
				IMutableString titleStr = mMobilePlatformFactory.CreateMutableString();
				titleStr.AppendString(GetString("CURRICULUM_TITLE"));
				view.SetNavigationBarTitle(titleStr.ReturnString());
				view.HideCurriculumCourseHeaderView();
			}
			else
			{
				view.ShowCurriculumListView(itemList);
				view.HideCurriculumTopicHeaderView();
				view.SetNavigationBarTitle(GetString("CURRICULUM_TITLE"));
				if(dto.ContentId != null && dto.ContentId.length() > 0){
					view.ShowCurriculumLessonHeaderView(currentItem);
				}
				else{
					view.ShowCurriculumCourseHeaderView(currentItem);
				}
			}
		}
		else{
			view.NavigateToPreviousView();
		}
	}
	
	public LearningLibraryDTO GetCurrentLesson(){
		return currentItem;
	}
	
	/**
	 * shouldNavigateBack makes OnViewUpdate take one back step when the view returns, and
	 * isLessonLaunched sends home-task launches back home.
	 */
	public void OnLessonIntroNextButtonClick(){
		shouldNavigateBack = true;
		isLessonIntroShown = false;
		view.HideLessonIntroView();
		view.NavigateToLessonView(2);
		isLessonLaunched = true;
	}
	
	private void showNoNetworkDialog() {
		String message = GetString("global_message_NO_NETWORK");
		final IStringList buttonList = this.mMobilePlatformFactory
				.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));
		final IDialogAttributes noNetworkErrorDialogAttributes = this.mMobilePlatformFactory
				.CreateDialogAttributes("", message, buttonList);
		view.ShowNoNetworkDialog(noNetworkErrorDialogAttributes);
	}
	
	public void OnNoNetworkDialogOkButtonClick(){
		OnBackButtonClick();
	}
	
	/**
	 * Three back steps, the same path used when all courses are done.
	 */
	public void OnLessonSynErrorDialogOkButtonClick(){
		OnBackButtonClick();
		OnBackButtonClick();
		OnBackButtonClick();
	}

	public LearningLibraryDTO getCurrentCourseDto() {
		return currentCourse;
	}
	
	@Override
	public void OnNotificationEvent(int type, IWDObject obj) {
		switch (type) {
		case 160: 
			// A current item without a parent has no lesson to describe, so the event is ignored.
			if(currentItem.ParentID == null)
			{
				return;
			}
			IMutableString courseTitle = mMobilePlatformFactory.CreateMutableString();
			IMutableString lessonInfo = mMobilePlatformFactory.CreateMutableString();
			String lessionName = stringService.ReplaceAll(GetString("CURRICULUM_LESSON_LBL"), "@",stringService.GetStringValueOfInt((int)currentItem.DisplayOrder));;
			
			if(selectedPosition == 0){
				new CurriculumProgressHandler().UpdateCurriculumData();
				view.HideProgressDialog();
				// isLessonIntroShown keeps a repeated 160 from showing the intro again.
				if(!isLessonIntroShown)
				{
					isLessonIntroShown = true;
					view.ShowLessonIntroView(currentCourse,lessonInfo.AppendString(lessionName).AppendString("\n").AppendString(currentItem.Title).ReturnString(),courseTitle.AppendString(GetString("CurriculumListView_course_header_sub_title")).AppendString(" ").AppendString(currentItem.ShortDescription).ReturnString());
				}
				isWaitingForServer = false;
			}
			else{
				new CurriculumProgressHandler().UpdateCurriculumData();
			}
			break;
		case 161:
		case 10:
			if(isWaitingForServer)
			{
				isWaitingForServer = false;
				view.HideProgressDialog();
				showNoNetworkDialog();
			}
			break;
		}

	}
	
	@Override
	public void OnDestroy() {

		// UnRegisterNotifications must be called before this, since it skips once
		// notificationCenter is null.
		view = null;
		libraryDao = null;
		currentItem = null;
		itemList = null;
		rootLibraryItemId = null;
		progressTopic = null;
		currentCourse = null;
		previousItem = null;
		progressTopicDao = null;
		stringService = null;
		notificationCenter = null;

		super.OnDestroy();
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}

}
