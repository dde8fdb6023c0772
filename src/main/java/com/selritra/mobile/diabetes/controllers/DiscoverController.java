/*
 * Builds and drives a discover screen of task cards, loading home-screen task records from a local
 * DAO and reacting to notification events. refresh clears the in-memory groups, and
 * loadTasksFromDao keeps only records whose ScreenType is 2. Each kept record goes through
 * applyChallengeOptions and then applyLearnOptions or applyRecordOptions, which attach an icon
 * name and option strings and append it to one shared group. Taps, dismissals and some events
 * delete records locally, then queue persistable status updates through the net request queuer.
 * Listener registration is split: three event ids are registered in OnCreate, and 133, 134, 136
 * and 137 are registered or dropped during each load.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.HomeScreenTaskDAO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.HomeTaskGroupModel;
import com.selritra.mobile.diabetes.views.IDiscoverView;
import com.selritra.mobile.diabetes.views.INavigationBar;

/**
 * Presenter for the discover view that also receives notification events; its state is the group
 * list shown by the view plus the group currently being filled.
 */
public class DiscoverController extends Presenter implements INotificationListener
{
    public static final String TAG = "DiscoverController";
    private INotificationCenter notificationCenter;
    /**
     * Groups handed to the view; refresh empties it and addToGroup refills it, so it only reflects
     * the latest load.
     */
    private IWDObjectList groupList;
    private IDiscoverView view;
    private IMobilePlatformFactory platformFactory;
    private DiabetesQueryEnricher queryEnricher;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private DataAccessObjectFactory dataAccessFactory;
    /**
     * Set on every notification before any other handling and read by updateView when it picks the
     * empty-state message.
     */
    private int lastEventId;
    /**
     * Group that receives new cards; refresh resets it to null so the first card of a load starts
     * a fresh group.
     */
    private HomeTaskGroupModel currentGroup;

    public DiscoverController(IDiscoverView view)
    {
        super(view);
        this.view = view;
        // OnCreate runs from the constructor right after the base presenter is built, so every
        // factory and DAO field is set before the view can call OnViewLoaded.
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        // The platform factory must be assigned first because GetString, the group list and the
        // notification center all go through it.
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        groupList = platformFactory.CreateWDObjectList();
        notificationCenter = platformFactory.GetNotificationCenter();
        // Filled from a second lookup of the same factory locator, for any base-class code that
        // reads mResourceProvider.
        mResourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetResourceProvider();
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher();
        // The cast assumes the platform's queuer also implements the diabetes-specific interface;
        // a different queuer would make this cast throw.
        netRequestQueuer = (IDiabetesNetRequestQueuer)
                platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        // Registers the three fixed event ids; the per-card ids are handled later during loading.
        registerListeners();
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        // The title is set before the first refresh, so it shows even while the loading indicator
        // is up.
        view.SetTitle(GetString("LBL_DISCOVER"));
        refresh();
    }

    private void refresh()
    {
        // The loading indicator stays up through the whole synchronous load and is hidden only at
        // the end of updateView.
        view.ShowLoadingIndicator();
        // Clearing both the list and currentGroup keeps a refresh from adding cards to the
        // previous load's groups.
        groupList.RemoveAll();
        currentGroup = null;
        loadTasksFromDao();
        updateView();
    }

    private void updateView()
    {
        // The list is shown before the empty-state decision, so an empty list still reaches the
        // view.
        view.ShowTaskList(groupList);

        // addToGroup puts every card of a load into one group, so the first item is the only group
        // and exists only if at least one card was added.
        if (groupList.GetItem(0) != null &&
                (groupList.GetItem(0) != null || lastEventId != 131))
        {
            view.HideEmptyCardsMessage();
        }
        else
        {
            view.ShowEmptyContentMessage(GetString("discover_screen_no_feed_message"));
        }

        view.HideLoadingIndicator();
    }

    private void registerListeners()
    {
        // Events 163, 132 and 131 stay registered for the controller's whole life until OnDestroy.
        notificationCenter.RegisterNotificationListener(163, this);
        notificationCenter.RegisterNotificationListener(132, this);
        notificationCenter.RegisterNotificationListener(131, this);
    }

    private void unregisterListeners()
    {
        // Removes the fixed ids and also 133, 134, 136 and 137, which loadTasksFromDao and the
        // option methods may have registered.
        notificationCenter.UnRegisterNotificationListener(163, this);
        notificationCenter.UnRegisterNotificationListener(132, this);
        notificationCenter.UnRegisterNotificationListener(131, this);
        notificationCenter.UnRegisterNotificationListener(133, this);
        notificationCenter.UnRegisterNotificationListener(134, this);
        notificationCenter.UnRegisterNotificationListener(136, this);
        notificationCenter.UnRegisterNotificationListener(137, this);
    }

    @Override
    public void OnNotificationEvent(int eventId, IWDObject argument)
    {
        // Stored first so that updateView, reached through refresh at the end of this method, sees
        // the current event id.
        lastEventId = eventId;

        // Only 215 and 163 get extra work before the common handling below; every other id goes
        // straight to it.
        switch (eventId)
        {
            case 215:
                queueTaskUpdates();
                break;

            case 163:
                // Moves the card of type 63 to type 64 in the local store before the screen is
                // rebuilt.
                replaceTask(63, 64);
                break;
        }

        // A null argument means a full reload; otherwise the argument names one task to remove
        // with status 3.
        if (argument == null)
        {
            refresh();
        }
        else
        {
            // The argument holds the task type and, when two items are present, the sub-task type
            IStringList datalist = (IStringList) argument;
            IStringService stringService = platformFactory.CreateStringService();

            // Example: an argument list ["24", "5"] gives taskType 24 and subTaskType 5, which
            // deletes only that sub-task's record.
            int taskType = stringService.ParseInt(datalist.GetItem(0));
            // With exactly one item the sub-task is -1, so deleteTask removes records by task id
            // alone, e.g. ["63"] deletes by id "63".
            int subTaskType = datalist.Count() == 2 ? stringService.ParseInt(datalist.GetItem(1)) : -1;

            // Refresh happens inside removeTaskAndRefresh only when the delete succeeds, so a
            // failed delete leaves the screen as it was.
            removeTaskAndRefresh(taskType, subTaskType, 3);
        }
    }

    private void queueTaskUpdates()
    {
        // Builds one request that covers eleven fixed task types, each with sub-task 0, and
        // deletes each matching local record before queueing it.
        HomeScreenTaskRequestDTO homeRequestDTO = new HomeScreenTaskRequestDTO();
        IWDObjectList homeScreenTaskList = platformFactory.CreateWDObjectList();
        HomeScreenTaskDTO homeScreenTaskDTO = null;

        // createTaskDto with sub-task 0 means deleteTask below matches by type and sub-task 0, not
        // by task id alone.
        homeScreenTaskDTO = createTaskDto(83, 0);
        HomeScreenTaskDTO homeScreenTaskDTO1 = createTaskDto(84, 0);
        HomeScreenTaskDTO homeScreenTaskDTO2 = createTaskDto(63, 0);
        HomeScreenTaskDTO homeScreenTaskDTO3 = createTaskDto(64, 0);
        HomeScreenTaskDTO homeScreenTaskDTO4 = createTaskDto(65, 0);
        HomeScreenTaskDTO homeScreenTaskDTO5 = createTaskDto(67, 0);
        HomeScreenTaskDTO homeScreenTaskDTO6 = createTaskDto(59, 0);
        HomeScreenTaskDTO homeScreenTaskDTO7 = createTaskDto(61, 0);
        HomeScreenTaskDTO homeScreenTask8 = createTaskDto(60, 0);
        HomeScreenTaskDTO homeScreenTask9 = createTaskDto(66, 0);
        HomeScreenTaskDTO homeScreenTask10 = createTaskDto(62, 0);

        homeScreenTaskList.AddItem(homeScreenTaskDTO);
        homeScreenTaskList.AddItem(homeScreenTaskDTO1);
        homeScreenTaskList.AddItem(homeScreenTaskDTO2);
        homeScreenTaskList.AddItem(homeScreenTaskDTO3);
        homeScreenTaskList.AddItem(homeScreenTaskDTO4);
        homeScreenTaskList.AddItem(homeScreenTaskDTO5);
        homeScreenTaskList.AddItem(homeScreenTaskDTO6);
        homeScreenTaskList.AddItem(homeScreenTaskDTO7);
        homeScreenTaskList.AddItem(homeScreenTask8);
        homeScreenTaskList.AddItem(homeScreenTask9);
        homeScreenTaskList.AddItem(homeScreenTask10);

        homeRequestDTO.HomeScreenNotificationList = homeScreenTaskList;

        // Local records are deleted before the request is queued, so the server update and the
        // local removal go out for the same list.
        for (int i = 0; i < homeScreenTaskList.Count(); i++)
        {
            HomeScreenTaskDTO homeScreenTaskTableMap = (HomeScreenTaskDTO)
                    homeScreenTaskList.GetItem(i);
            deleteTask(homeScreenTaskTableMap.TaskType,
                    homeScreenTaskTableMap.SubTaskType);
        }

        homeRequestDTO.HomeScreenNotificationList = homeScreenTaskList;
        // The request goes through the persistable queue rather than being sent right away.
        netRequestQueuer.QueueHomeTaskUpdatePersistableRequest(homeRequestDTO);
    }

    private void replaceTask(int findTaskType, int newTaskType)
    {
        // Searches only the cards loaded into groupList, so a type-63 record that is stored but
        // not on screen is left unchanged.
        HomeScreenTaskDTO homeScreenTaskTableMap = findTaskByType(findTaskType);

        if (homeScreenTaskTableMap != null)
        {
            homeScreenTaskTableMap.TaskType = newTaskType;
            IStringService strService = platformFactory.CreateStringService();
            homeScreenTaskTableMap.TaskID = strService.GetStringValueOfInt(newTaskType);
            // ScreenType 1 takes the record out of this screen, since loadTasksFromDao keeps only
            // ScreenType 2.
            homeScreenTaskTableMap.ScreenType = 1;
            HomeScreenTaskDAO dao = dataAccessFactory.getHomeScreenTaskDAO();
            // The update and the delete of the old id run in one transaction, so the store never
            // holds both the old and the new record once it commits.
            dao.StartTransaction();
            dao.UpdateRecord(homeScreenTaskTableMap);
            // The old record is deleted by the old id after the update wrote the new TaskID, e.g.
            // "63" is removed while "64" stays.
            dao.DeleteHomeScreenTaskById(strService.GetStringValueOfInt(findTaskType));
            dao.CommitTransaction();
        }
    }

    /**
     * Returns a DTO with only TaskType and SubTaskType set; SubTaskType always ends up equal to
     * the argument, -1 included.
     */
    private HomeScreenTaskDTO createTaskDto(int taskType, int subTaskType)
    {
        HomeScreenTaskDTO dto = new HomeScreenTaskDTO();
        dto.TaskType = taskType;

        if (subTaskType != -1)
        {
            dto.SubTaskType = subTaskType;
        }

        dto.SubTaskType = subTaskType;

        return dto;
    }

    /**
     * Returns the first card with the given TaskType across all groups in order, or null when none
     * matches.
     */
    private HomeScreenTaskDTO findTaskByType(int type)
    {
        HomeTaskGroupModel mTaskgroup;

        for (int i = 0; i < groupList.Count(); i++)
        {
            mTaskgroup = (HomeTaskGroupModel) groupList.GetItem(i);

            // Groups whose task list was never created are skipped instead of being dereferenced.
            for (int j = 0; mTaskgroup.mTaskList != null && j < mTaskgroup.mTaskList.Count(); j++)
            {
                HomeScreenTaskDTO record = (HomeScreenTaskDTO) mTaskgroup.mTaskList.GetItem(j);

                if (record.TaskType == type)
                {
                    return record;
                }
            }
        }

        return null;
    }

    private void removeTaskAndRefresh(int taskType, int subTask, int statusId) {
        // Logs the request even when the delete below removes nothing.
        platformFactory.GetLogger().Debug(TAG, "Delete --> taskType = " + taskType + ", subTaskType = " + subTask + ", statusId = " + statusId);

        // The status update is queued and the screen rebuilt only when the DAO reports the record
        // was deleted.
        if (deleteTask(taskType, subTask)) {
            queueStatusUpdate(taskType, subTask, statusId);
            refresh();
        }
    }

    private void loadTasksFromDao() {
        // Reads the stored task list from the DAO; the cards are added in the order this list
        // comes back.
        HomeScreenTaskDAO homeScreenTaskDAO = dataAccessFactory.getHomeScreenTaskDAO();
        HomeScreenTaskDTO homeScreentaskTableMap = null;
        IWDObjectList taskList = homeScreenTaskDAO.
                GetHomeTaskListByPriorityQueryDTO();

        // On an empty store, 133 and 134 are dropped and nothing is added, so updateView shows the
        // no-feed message.
        if (taskList == null || taskList.Count() == 0) {
            notificationCenter.UnRegisterNotificationListener(133, this);
            notificationCenter.UnRegisterNotificationListener(134, this);
            return;
        }

        // Keeps only records with ScreenType 2; records moved to another screen, such as by
        // replaceTask, drop out here.
        IWDObjectList tasks = platformFactory.CreateWDObjectList();
        for (int k = 0; k < taskList.Count(); k++) {
            HomeScreenTaskDTO task = (HomeScreenTaskDTO) taskList.GetItem(k);
            if (task.ScreenType == 2) {
                tasks.AddItem(task);
            }
        }

        // Dropped before the loop so that 133 and 134 stay registered only if a learn or record
        // card is added below.
        notificationCenter.UnRegisterNotificationListener(133, this);
        notificationCenter.UnRegisterNotificationListener(134, this);

        for (int j = 0; j < tasks.Count(); j++) {
            homeScreentaskTableMap = (HomeScreenTaskDTO) tasks.GetItem(j);

            platformFactory.GetLogger().Debug(TAG, "Data Loading ---> taskType = " + homeScreentaskTableMap.TaskType
                    + ", subTaskType = " + homeScreentaskTableMap.SubTaskType
                    + ", statusId = " + homeScreentaskTableMap.StatusId);

            // Challenge types 63 and 83 are added here; other types pass through unchanged to the
            // checks below.
            homeScreentaskTableMap = applyChallengeOptions(homeScreentaskTableMap);

            // The 24 and 20 branches never overlap with 63 or 83, so each record is added to the
            // group at most once.
            if (homeScreentaskTableMap != null && homeScreentaskTableMap.TaskType == 24) {
                applyLearnOptions(homeScreentaskTableMap);
            } else if (homeScreentaskTableMap != null && homeScreentaskTableMap.TaskType == 20) {
                applyRecordOptions(homeScreentaskTableMap);
            }
        }
    }

    /**
     * Sets the icon and four option strings for challenge types 63 and 83 and adds them to the
     * group; any other type is returned untouched and not added.
     */
    private HomeScreenTaskDTO applyChallengeOptions(HomeScreenTaskDTO taskTableMap) {
        IStringList choices = platformFactory.CreateStringList();
        boolean choiceAvaialble = true;

        // Each choices list holds a resolved button label, then text colour, button colour and
        // button text colour strings, in that order.
        switch (taskTableMap.TaskType) {
            case 63:
                taskTableMap.IconName = "start_weekly_challenge";
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_dark"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                break;

            case 83:
                taskTableMap.IconName = "cgm_discover";
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_dark"));
                choices.AddItem(GetString("discover_btn_color_dark"));
                choices.AddItem(GetString("discover_btn_txt_color_light"));
                break;

            default:
                choiceAvaialble = false;
                break;
        }

        // Only matched types get OptionsList set and are added, so a type-24 or type-20 record is
        // not added twice.
        if (choiceAvaialble) {
            taskTableMap.OptionsList = choices;
            addToGroup(taskTableMap);
        }

        return taskTableMap;
    }

    /**
     * Builds a record card for type 20; every record is added, even one with an unmatched
     * sub-task.
     */
    private HomeScreenTaskDTO applyRecordOptions(HomeScreenTaskDTO taskTableMap) {
        IStringList choices = platformFactory.CreateStringList();
        // Registered on each record card, after loadTasksFromDao dropped it for this load.
        notificationCenter.RegisterNotificationListener(134, this);

        // Sub-tasks outside 1 to 10 leave IconName unset and the choices list empty, but the card
        // is still added below.
        switch (taskTableMap.SubTaskType) {
            case 1:
            case 6:
                taskTableMap.IconName = "missing_a1c";
                choices.AddItem(GetString("home_task_view_RECORD_NOW"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                break;

            case 2:
            case 3:
            case 7:
            case 8:
                taskTableMap.IconName = "how_is_your_cholesterol";
                choices.AddItem(GetString("home_task_view_RECORD_NOW"));
                choices.AddItem(GetString("discover_text_color_dark"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                break;

            case 4:
            case 9:
                taskTableMap.IconName = "record_recent_reading";
                choices.AddItem(GetString("home_task_view_RECORD_NOW"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                break;

            case 5:
            case 10:
                taskTableMap.IconName = "foot_check";
                choices.AddItem(GetString("home_task_view_RECORD_NOW"));
                choices.AddItem(GetString("discover_text_color_dark"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                break;
        }

        // Description is copied from Content for every record card, whatever branch was taken.
        taskTableMap.Description = taskTableMap.Content;
        taskTableMap.OptionsList = choices;
        addToGroup(taskTableMap);
        return taskTableMap;
    }

    /**
     * Builds a learn card for type 24; sub-tasks with no case, such as 3 or 8, get a null icon and
     * no choices but are still added.
     */
    private HomeScreenTaskDTO applyLearnOptions(HomeScreenTaskDTO taskTableMap) {
        IStringList choices = platformFactory.CreateStringList();
        String iconName = null;
        // Registered on each learn card, after loadTasksFromDao dropped it for this load.
        notificationCenter.RegisterNotificationListener(133, this);

        switch (taskTableMap.SubTaskType) {
            case 1:
            case 11:
                choices.AddItem(GetString("global_label_LEARN_MORE"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "confused_about_carbs";
                break;

            case 2:
            case 18:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "counting_carbs";
                break;

            case 4:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "med_reminder";
                break;

            case 5:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                // Dropping 137 before registering it means repeated refreshes leave a single
                // registration if the notification center keeps duplicates.
                notificationCenter.UnRegisterNotificationListener(137, this);
                notificationCenter.RegisterNotificationListener(137, this);
                iconName = "ask_an_expert";
                break;

            // These card styles get only a label and no colour strings, so OptionsList has one
            // item instead of four.
            case 6:
            case 10:
            case 19:
                choices.AddItem(GetString("global_label_LEARN_MORE"));
                iconName = "book_icon";
                break;

            case 7:
                choices.AddItem(GetString("global_label_FIND"));
                // Same drop-then-register step as for 137, here for event 136 on the sub-task 7
                // card.
                notificationCenter.UnRegisterNotificationListener(136, this);
                notificationCenter.RegisterNotificationListener(136, this);
                iconName = "dining_out_icon";
                break;

            case 9:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "sync_your_tracker";
                break;

            case 12:
                choices.AddItem(GetString("global_label_VIEW"));
                iconName = "inner_chef_v27";
                break;

            case 13:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "import_labs_and_meds";
                break;

            case 14:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                iconName = "elog_menu_bp_icon";
                break;

            case 15:
            case 16:
            case 21:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "set_weight_goal";
                break;

            case 17:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_dark"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "chat_image";
                break;

            case 20:
                choices.AddItem(GetString("global_label_WATCH_NOW"));
                iconName = "video_icon";
                break;

            case 22:
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_dark"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "meal_planner";
                break;

            case 23:
                // When the view reports the card does not apply, the method returns before
                // addToGroup, so the card is left off the screen.
                if (!view.IsSiriKitCardApplicable()) {
                    return taskTableMap;
                }
                choices.AddItem(GetString("global_label_GET_STARTED"));
                choices.AddItem(GetString("discover_text_color_light"));
                choices.AddItem(GetString("discover_btn_color_light"));
                choices.AddItem(GetString("discover_btn_txt_color_dark"));
                iconName = "let_Siri_help";
                break;
        }

        // IconName is overwritten for every learn card, with null when no case set it.
        taskTableMap.Description = taskTableMap.Content;
        taskTableMap.IconName = iconName;
        taskTableMap.OptionsList = choices;
        addToGroup(taskTableMap);
        return taskTableMap;
    }

    /**
     * Every card of a load goes into the same group, which is created on the first call after
     * refresh.
     */
    private void addToGroup(HomeScreenTaskDTO taskTableMap)
    {
        if (currentGroup == null)
        {
            currentGroup = new HomeTaskGroupModel();
            groupList.AddItem(currentGroup);
        }

        // The task list is created lazily, which is why findTaskByType checks for a null list.
        if (currentGroup.mTaskList == null)
        {
            currentGroup.mTaskList = platformFactory.CreateWDObjectList();
        }

        currentGroup.mTaskList.AddItem(taskTableMap);
    }

    /**
     * Handles the card's main button: it marks the card viewed, then navigates by task type and
     * sub-task, deleting the local record for some sub-tasks.
     */
    public void OnPositiveButtonClick(HomeScreenTaskDTO homeScreenTaskDTO)
    {
        int taskType = homeScreenTaskDTO.TaskType,
                subTaskType = homeScreenTaskDTO.SubTaskType;
        // Assumes the view's navigation bar presenter is a NavigationBarController; any other
        // presenter makes this cast throw.
        NavigationBarController controller =
                (NavigationBarController) view.GetNavigationBar().GetPresenter();
        INavigationBar navBar = (INavigationBar) controller.GetView();

        // The viewed status is queued before navigation for every type, including types with no
        // case below.
        markViewed(homeScreenTaskDTO);
        String category;

        switch(taskType)
        {
            case 83:
                controller.OnCGMConnectEntryItemClick();
                break;

            case 63:
                controller.OnToWeeklyChallengeStartViewClick();
                break;

            case 24:
                // For type 24, some sub-tasks open a learning library with a fixed category string
                // and others call a controller action; 5, 6, 9, 17 and 22 also delete the local
                // record.
                switch (subTaskType)
                {
                    case 1:
                        category = "274";
                        controller.ShowLearningLibraryView(category);
                        break;

                    case 2:
                    case 18:
                        controller.ShowFoodDiaryView();
                        break;

                    case 4:
                        controller.ShowMedScheduleView();
                        break;

                    case 5:
                        navBar.ShowAskAnExpertView();
                        // The record is deleted locally but the screen is not refreshed here, so
                        // the card stays in groupList until the next refresh.
                        deleteTask(taskType, subTaskType);
                        break;

                    case 6:
                        deleteTask(taskType, subTaskType);
                        category = "37";
                        controller.ShowLearningLibraryView(category);
                        break;

                    case 9:
                        controller.ShowAppsAndDeviceView(3);
                        deleteTask(taskType, subTaskType);
                        break;

                    case 10:
                        category = "36";
                        controller.ShowLearningLibraryView(category);
                        break;

                    case 11:
                        category = "61";
                        controller.ShowLearningLibraryView(category);
                        break;

                    case 12:
                        category = "1";
                        controller.ShowLearningLibraryView(category);
                        break;

                    case 13:
                        controller.ShowAppsAndDeviceView(5);
                        break;

                    case 14:
                        controller.OnBPEntryItemClick();
                        break;

                    case 15:
                        controller.OnWeightEntryItemClick();
                        break;

                    case 16:
                        controller.OnWeightGoalEntryItemClick();
                        break;

                    case 17:
                        controller.OnCareTeamItemClick();
                        deleteTask(taskType, subTaskType);
                        break;

                    case 19:
                        category = "185";
                        controller.ShowLearningLibraryView(category);
                        break;

                    case 20:
                        category = "91";
                        controller.ShowLearningLibraryView(category);
                        break;

                    case 21:
                        controller.OnWeightTrackingRemindersItemClick();
                        break;

                    case 22:
                        controller.OnMealPlanEntryViewViewClick();
                        deleteTask(taskType, subTaskType);
                        break;

                    case 23:
                        controller.OnSiriShortcutItemClick();
                        break;
                }

                break;

            case 20:
                // The flag record is read before the sub-task switch, so it is read even when no
                // case matches.
                FlagManagerLookUpDTO flag = DataAccessObjectFactoryLocator
                        .getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                // Sub-tasks 1 to 5 open health info and delete the local record, while 6 to 10
                // open it and keep the record; 5 and 10 use index 3, the rest index 2.
                switch (subTaskType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        flag.PutBoolean("FLAG_CLEAR_BACK_STACK", true);
                        controller.OnHealthInfoItemClickWithIndex(2, subTaskType);
                        deleteTask(taskType, subTaskType);
                        break;

                    case 5:
                        flag.PutBoolean("FLAG_CLEAR_BACK_STACK", true);
                        controller.OnHealthInfoItemClickWithIndex(3, subTaskType);
                        deleteTask(taskType, subTaskType);
                        break;

                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        flag.PutBoolean("FLAG_CLEAR_BACK_STACK", true);
                        controller.OnHealthInfoItemClickWithIndex(2, subTaskType);
                        break;

                    case 10:
                        flag.PutBoolean("FLAG_CLEAR_BACK_STACK", true);
                        controller.OnHealthInfoItemClickWithIndex(3, subTaskType);
                        break;
                }
                break;
        }
    }

    /**
     * Stamps the card with the current time and status 7, changing the in-memory DTO itself, then
     * queues it as a one-item update request.
     */
    private void markViewed(HomeScreenTaskDTO taskTableMap) {
        taskTableMap.UserViewedDateTimeInMillis = platformFactory.CreateDateTime().GetTimeInMilliseconds();

        HomeScreenTaskRequestDTO homeRequestDTO = new HomeScreenTaskRequestDTO();
        IWDObjectList homeScrntaskList = platformFactory.CreateWDObjectList();
        taskTableMap.StatusId = 7;
        homeScrntaskList.AddItem(taskTableMap);
        homeRequestDTO.HomeScreenNotificationList = homeScrntaskList;
        platformFactory.GetLogger().Debug(TAG, "Viewed ---> taskType = " + taskTableMap.TaskType
                + ", subTaskType = " + taskTableMap.SubTaskType
                + ", statusId = " + taskTableMap.StatusId);

        netRequestQueuer.QueueHomeTaskUpdatePersistableRequest(homeRequestDTO);
    }

    /**
     * Sends a bare DTO with only type, status and, when given, sub-task; a sub-task of -1 leaves
     * SubTaskType at its default value.
     */
    private void queueStatusUpdate(int taskType, int subTaskType, int statusID) {
        HomeScreenTaskRequestDTO homeRequestDTO = new HomeScreenTaskRequestDTO();
        IWDObjectList homeScreenTaskList = platformFactory.CreateWDObjectList();
        HomeScreenTaskDTO homeScreenTaskDTO = new HomeScreenTaskDTO();

        homeScreenTaskDTO.TaskType = taskType;
        homeScreenTaskDTO.StatusId = statusID;

        if (subTaskType != -1) {
            homeScreenTaskDTO.SubTaskType = subTaskType;
        }

        homeScreenTaskList.AddItem(homeScreenTaskDTO);
        homeRequestDTO.HomeScreenNotificationList = homeScreenTaskList;
        netRequestQueuer.QueueHomeTaskUpdatePersistableRequest(homeRequestDTO);
    }

    /**
     * Returns the DAO's result so that callers such as removeTaskAndRefresh can skip the status
     * update and refresh when nothing was deleted.
     */
    private boolean deleteTask(int taskType, int subTaskType) {
        HomeScreenTaskDAO homeScreenTaskDAO = dataAccessFactory.getHomeScreenTaskDAO();

        // -1 means the caller has no sub-task, so the delete matches the task id alone, e.g. type
        // 63 becomes id "63".
        if (subTaskType != -1) {
            return homeScreenTaskDAO.DeleteHomeScreenTaskByIdQueryDTO(taskType, subTaskType);
        }

        return homeScreenTaskDAO.DeleteHomeScreenTaskById("" + taskType);
    }

    /**
     * Looks up the dismissed card by its position in the first group, which holds every card, and
     * removes it with status 5 using the record's own sub-task.
     */
    public void OnCardDismiss(int position, int subTaskType)
    {
        HomeTaskGroupModel groupModel = (HomeTaskGroupModel) groupList.GetItem(0);
        HomeScreenTaskDTO record = (HomeScreenTaskDTO) groupModel.mTaskList.GetItem(position);
        removeTaskAndRefresh(record.TaskType, record.SubTaskType, 5);
    }

    /**
     * Reads strings through the platform factory's resource provider, so it works only after
     * OnCreate has set platformFactory.
     */
    @Override
    protected String GetString(String key)
    {
        return platformFactory.GetResourceProvider().GetString(key);
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

    /**
     * Queues a sync request and, when the flag DAO exists, stores the current time in milliseconds
     * as the last sync time.
     */
    public void QueueSyncUpdateRequest()
    {
        netRequestQueuer.QueueSyncUpdatesRequest();
        FlagManagerLookUpDAO flagManagerLookUpDAO = dataAccessFactory.getFlagManagerLookUpDAO();
        if (flagManagerLookUpDAO != null)
        {
            FlagManagerLookUpDTO managerLookUpDTO = flagManagerLookUpDAO.Read(null, false);
            managerLookUpDTO.PutLong("Flag_LASTSYNC_DATE_TIME", platformFactory
                    .CreateDateTime().GetTimeInMilliseconds());
        }
    }

    @Override
    public void OnDestroy()
    {
        // Listeners are removed before the base class tears down, so no event reaches a destroyed
        // presenter.
        unregisterListeners();
        super.OnDestroy();
    }
}
