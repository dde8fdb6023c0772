package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.HomeScreenTaskDAO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyRequestDTO;
import com.selritra.mobile.diabetes.util.LogbookUtils;
import com.selritra.mobile.diabetes.viewmodel.BpWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.HFWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.HomeTaskGroupModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;
import com.selritra.mobile.diabetes.viewmodel.RecheckTimerAttributes;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryItem;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryModel;
import com.selritra.mobile.diabetes.views.IHomeRecheckView;
import com.selritra.mobile.diabetes.views.IHomeView;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerEnricherFactoryLocator;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;
import com.selritra.mobile.weight.viewmodel.WeightTrackingModel;

/**
 * Builds the home screen's task cards from the synced home screen tasks (screen type 1, in the
 * DAO's priority order) and the latest entries, and handles the cards' actions. The weekly goal
 * and challenge models are shared statically with the controllers of those cards.
 */
public class HomeTaskListController extends Presenter implements INotificationListener {

	public static final String TAG = "HomeTaskListController";

	public static BpWeeklyGoalModel sBpWeeklyGoalModel;
	public static HFWeeklyGoalModel sHFWeeklyGoalModel;
	public static WeeklyChallengeModel sWeeklyChallengeModel;

	private IHomeView homeView;
	private IHomeRecheckView homeRecheckView;
	private INotificationCenter notificationCenter;
	private IWDObjectList groupList;
	private int pendingSurveyType;
	private RecheckTimerAttributes recheckTimerAttributes;

	public HomeTaskListController(IHomeView view) {
		super(view);
		homeView = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		groupList = mMobilePlatformFactory.CreateWDObjectList();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		notificationCenter.RegisterNotificationListener(132, this);
		notificationCenter.RegisterNotificationListener(130, this);
		notificationCenter.RegisterNotificationListener(282, this);
	}

	/**
	 * Home cards are the tasks of screen type 1; they form one group. A weekly goal card (86)
	 * brings in the shared blood pressure and heart failure goal models, and the weekly challenge's
	 * progress card (64) the challenge's model, which its controller reads; the meal planner card
	 * (118) gets its icon and button text.
	 */
	public void RefreshTaskList() {
		groupList.RemoveAll();
		IWDObjectList taskList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getHomeScreenTaskDAO().GetHomeTaskListByPriorityQueryDTO();
		HomeTaskGroupModel group = new HomeTaskGroupModel();
		group.mTaskList = mMobilePlatformFactory.CreateWDObjectList();
		// the recheck that the last reading asked for leads the cards until its window closes: a task of
		// type 0, which HomeTaskViewHandler draws as the recheck card
		recheckTimerAttributes = HomeRecheckTimerController.LoadRecheckTimerAttributesFor(
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().LoadLastBloodGlucoseEntry());
		if (recheckTimerAttributes != null) {
			group.mTaskList.AddItem(new HomeScreenTaskDTO());
		}
		for (int i = 0; taskList != null && i < taskList.Count(); i++) {
			HomeScreenTaskDTO task = (HomeScreenTaskDTO) taskList.GetItem(i);
			if (task.ScreenType != 1) {
				continue;
			}
			if (task.TaskType == 86 && sBpWeeklyGoalModel == null) {
				sBpWeeklyGoalModel = new BpWeeklyGoalModel();
				sHFWeeklyGoalModel = new HFWeeklyGoalModel();
			}
			if (task.TaskType == 64 && sWeeklyChallengeModel == null) {
				sWeeklyChallengeModel = new WeeklyChallengeModel();
			}
			// the meal planner card shows its picture and its button's word, as Discover's meal planner card (24/22)
			if (task.TaskType == 118) {
				task.IconName = "meal_planner";
				task.OptionsList = mMobilePlatformFactory.CreateStringList();
				task.OptionsList.AddItem(GetString("global_label_GET_STARTED"));
			}
			group.mTaskList.AddItem(task);
		}
		groupList.AddItem(group);
		homeView.ShowTaskList(groupList);
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject sender) {
		if (notificationId == 282) {
			if (pendingSurveyType != 0) {
				homeView.HideProgressOverLay();
				if (sender != null) {
					homeView.NavigateToPsychosocialSurveyView(pendingSurveyType);
				}
			}
			pendingSurveyType = 0;
			return;
		}
		if (sender instanceof IStringList) {
			// The sender names the task type and, when there are two items, its sub-task type.
			IStringList data = (IStringList) sender;
			int taskType = mMobilePlatformFactory.CreateStringService().ParseInt(data.GetItem(0));
			int subTaskType = data.Count() == 2 ? mMobilePlatformFactory.CreateStringService().ParseInt(data.GetItem(1)) : -1;
			deleteTask(taskType, subTaskType);
		}
		RefreshTaskList();
	}

	private NavigationBarController getNavigationBarController() {
		return (NavigationBarController) homeView.GetNavigationBar().GetPresenter();
	}

	/**
	 * Opens what the card offers. The card is marked viewed on the server first (status 7).
	 */
	public void OnPositiveButtonClick(HomeScreenTaskDTO task) {
		NavigationBarController controller = getNavigationBarController();
		markViewed(task);
		switch (task.TaskType) {
		case 0:
		case 8:
		case 21:
		case 68:
			controller.OnAddEntryItemClick();
			break;
		case 14:
		case 116:
		case 117:
			controller.ShowRecordMedicationView(0, false);
			break;
		case 22:
		case 69:
			controller.ShowFoodDiaryView();
			break;
		case 9:
		case 23:
		case 70:
			controller.ShowExerciseView(false);
			break;
		case 71:
			controller.NavigateToSleepView(false);
			break;
		case 75:
		case 89:
			controller.OnBPEntryItemClick();
			break;
		case 76:
		case 91:
		case 106:
			controller.OnWeightEntryItemClick();
			break;
		case 90:
			controller.ShowSymptomsTrackerView();
			break;
		case 28:
			homeView.ShowDetailView(task.Title, task.Content, task.ImageCategory);
			break;
		case 29:
		case 30:
		case 43:
		case 82:
			homeView.ShowVideoView(task.TargetUrl);
			break;
		case 31:
			homeView.ShowProductRefillDialog();
			break;
		case 37:
			homeView.ShowPapInfoView();
			break;
		case 42:
			homeView.ShowRequestTrainerView();
			break;
		case 63:
			controller.OnToWeeklyChallengeStartViewClick();
			break;
		case 83:
			controller.OnCGMConnectEntryItemClick();
			break;
		case 81:
			((com.selritra.mobile.diabetes.views.INavigationBar) controller.GetView()).NavigateToReviewMedView();
			break;
		case 86:
			OnThisWeekItemClick();
			break;
		case 96:
			homeView.NavigateToMyStripsSubscriptionView();
			break;
		case 97:
			homeView.NavigateToStripsSubscriptionEnrollmentView();
			break;
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
			// The survey opens once its questions have arrived (notification 282).
			pendingSurveyType = task.TaskType - 98;
			PsychoSocialSurveyRequestDTO request = new PsychoSocialSurveyRequestDTO();
			request.SurveyType = pendingSurveyType;
			homeView.ShowProgressOverLay(GetString("global_label_LOADING"));
			getNetRequestQueuer().FireGetPsychosocialSurveyQuestionsRequest(request);
			break;
		case 118:
			controller.OnMealPlanEntryViewViewClick();
			break;
		default:
			break;
		}
	}

	public void OnThisWeekItemClick() {
		((com.selritra.mobile.diabetes.views.INavigationBar) getNavigationBarController().GetView()).NavigateToWeeklyStatusView();
	}

	public void OnWeightEntryItemClick() {
		getNavigationBarController().OnWeightEntryItemClick();
	}

	public void OnWeightGoalEntryItemClick() {
		getNavigationBarController().OnWeightGoalEntryItemClick();
	}

	public void OnCGMEntryItemClick() {
		getNavigationBarController().OnCGMConnectEntryItemClick();
	}

	/**
	 * The user dismissed the card at this position of the list: it is deleted here and on the
	 * server (status 5).
	 */
	public void OnHomeTaskDismiss(int position, int groupIndex) {
		HomeTaskGroupModel group = (HomeTaskGroupModel) groupList.GetItem(groupIndex);
		if (group == null || group.mTaskList == null || position < 0 || position >= group.mTaskList.Count()) {
			return;
		}
		HomeScreenTaskDTO task = (HomeScreenTaskDTO) group.mTaskList.GetItem(position);
		if (deleteTask(task.TaskType, task.SubTaskType)) {
			queueStatusUpdate(task, 5);
		}
		RefreshTaskList();
	}

	/**
	 * The recheck card, drawn, counts down to its recheck; home's controller, its parent, refreshes
	 * the list once the recheck's window closes (HomeRecheckTimerController.OnBgRecheckTimerFinish).
	 */
	public void OnAddRecheckCardComplete(IHomeRecheckView recheckView) {
		homeRecheckView = recheckView;
		HomeRecheckTimerController recheckTimerController = (HomeRecheckTimerController) recheckView.GetPresenter();
		if (recheckTimerAttributes != null && recheckTimerController != null) {
			recheckTimerController.SetView(recheckView);
			recheckTimerController.SetParentPresenter(homeView.GetPresenter());
			recheckTimerController.UpdateCardWith(recheckTimerAttributes);
		}
	}

	public void SetHomeRecheckView(IHomeRecheckView recheckView) {
		homeRecheckView = recheckView;
	}

	/**
	 * The recheck time is over: the recheck card is refreshed with the rest of the list.
	 */
	public void DispatchRecheckTimerFinish() {
		RefreshTaskList();
	}

	public LogBookItem GetNonCgmBgCardData() {
		return LogbookUtils.GetBgCardData();
	}

	/**
	 * The latest meal, with its carbs against the meal's carb target as the logbook's meal rows
	 * have them (FoodEntryModel.AddElogEntryItem), which the meal card reads.
	 */
	public LogBookItem GetCarbsCardData() {
		LogBookItem meal = LogbookUtils.GetCarbsCardDataForWidget();
		if (meal != null) {
			meal.foodDiaryItem = new FoodDiaryItem(meal.taggedDMElogEntry, FoodDiaryModel.getPatientCarbTargetLookUpDTO(
					meal.taggedDMElogEntry.GetCarbs().GetActivityTypeId(), DataAccessObjectFactoryLocator
							.getDataAccessObjectFactory().getPatientCarbTargetListLookUpDAO().Read(null, false)));
		}
		return meal;
	}

	public LogBookItem GetActivityCardData() {
		return LogbookUtils.GetActivityCardData();
	}

	public LogBookItem GetSleepCardData() {
		return LogbookUtils.GetSleepCardDataForWidget();
	}

	public LogBookItem GetBpCardData() {
		return LogbookUtils.GetBpCardData();
	}

	public WeightTrackingModel GetWeightTrackingModel() {
		return WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher().GetWeightTrackingModel();
	}

	/**
	 * True when a symptom entry exists for today (the user's local day, stored from midnight UTC).
	 */
	public boolean IsSymptomTrackerEntryExists() {
		IDateTime now = mMobilePlatformFactory.CreateDateTime();
		int offset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(now);
		String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		ICalendarAdapter localCalendar = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(now, olsonId, offset);
		ICalendarAdapter utcCalendar = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
		utcCalendar.SetMonth(localCalendar.GetMonth());
		utcCalendar.SetDayOfMonth(localCalendar.GetDayOfMonth());
		utcCalendar.SetYear(localCalendar.GetYear());
		IDateTime dayStart = utcCalendar.GetDateWithOutTime();
		IWDObjectList entries = SymptomTrackerEnricherFactoryLocator.GetSymptomTrackerEnricherFactory().GetSymptomTrackerQueryEnricher()
				.LoadSymptomTrackerData(dayStart, mMobilePlatformFactory.CreateDateTime(dayStart.GetTimeInMilliseconds() + 86400000L));
		return entries.Count() > 0;
	}

	private IDiabetesNetRequestQueuer getNetRequestQueuer() {
		return (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
	}

	private void markViewed(HomeScreenTaskDTO task) {
		task.UserViewedDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		queueStatusUpdate(task, 7);
	}

	private void queueStatusUpdate(HomeScreenTaskDTO task, int statusId) {
		task.StatusId = statusId;
		HomeScreenTaskRequestDTO request = new HomeScreenTaskRequestDTO();
		request.HomeScreenNotificationList = mMobilePlatformFactory.CreateWDObjectList();
		request.HomeScreenNotificationList.AddItem(task);
		getNetRequestQueuer().QueueHomeTaskUpdatePersistableRequest(request);
	}

	private boolean deleteTask(int taskType, int subTaskType) {
		HomeScreenTaskDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getHomeScreenTaskDAO();
		if (subTaskType != -1) {
			return dao.DeleteHomeScreenTaskByIdQueryDTO(taskType, subTaskType);
		}
		return dao.DeleteHomeScreenTaskById("" + taskType);
	}

	@Override
	public void OnDestroy() {
		notificationCenter.UnRegisterNotificationListener(132, this);
		notificationCenter.UnRegisterNotificationListener(130, this);
		notificationCenter.UnRegisterNotificationListener(282, this);
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
