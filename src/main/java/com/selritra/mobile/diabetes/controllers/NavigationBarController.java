/*
 * Listens on the notification center from construction until OnDestroy, and sends each
 * notification through OnNotificationEvent. Five reminder ids build dialog attributes and show a
 * dialog. Id 282 keeps the survey response for GetPsychoSocialSurveyResponseDTO, 342 raises a
 * language flag that screens read and clear, and every other registered id recounts the unread
 * badge. The navigation methods forward to the INavigationBar view; most new-entry openers stamp
 * the current time. The medication slot saved by reminder 48 is what
 * OnMedicationReminderRecordButtonClick later opens, so that dialog has to come first.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyResponseDTO;
import com.selritra.mobile.diabetes.views.INavigationBar;

/**
 * Presenter of the navigation bar, kept once per application under "NavigationBarController".
 * Screens ask it to open the entry, list and menu views; it shows the reminder dialogs that the
 * notification center posts while the app is in front, and the unread-message badge.
 */
public class NavigationBarController extends Presenter implements INotificationListener {

	/**
	 * OnCreate registers every id in this array and UnRegisterNotifications removes every one, so
	 * an id added here is both heard and released. Ids 11 and 123 have no case of their own and
	 * reach the default branch, which refreshes the badge.
	 */
	private static final int[] NOTIFICATIONS = { 48, 66, 69, 192, 308, 282, 342, 11, 123 };

	private INavigationBar view;
	private INotificationCenter notificationCenter;
	private boolean isFromLogBook;
	private String logBookIdentifier;
	private boolean mIsLanguageChanged;
	/**
	 * Slot of the latest medication reminder (notification 48), kept until the next one arrives;
	 * before any reminder it is 0, and that is what the Record button then passes.
	 */
	private int medicationReminderSlotId;
	/**
	 * Set only by notification 282 and null until then; HomeTaskListController handles the same
	 * notification to open the survey screen.
	 */
	private PsychoSocialSurveyResponseDTO psychoSocialSurveyResponseDTO;

	public NavigationBarController(INavigationBar view) {
		super(view);
		this.view = view;
		// Called from the constructor, so the listeners are registered as soon as the bar exists.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		for (int notificationId : NOTIFICATIONS) {
			notificationCenter.RegisterNotificationListener(notificationId, this);
		}
		SetSingleton(true);
	}

	@Override
	public void SetView(com.selritra.mobile.core.mvp.IView view) {
		super.SetView(view);
		// Keeps the typed field on the same view as the base presenter; without it, every call
		// through view would still reach the old bar.
		this.view = (INavigationBar) view;
	}

	public void UnRegisterNotifications() {
		// Nothing to release when OnCreate has not set the notification center.
		if (notificationCenter == null) {
			return;
		}
		for (int notificationId : NOTIFICATIONS) {
			notificationCenter.UnRegisterNotificationListener(notificationId, this);
		}
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject sender) {
		switch (notificationId) {
		case 48:
			IStringList medParams = (IStringList) sender;
			// The sender must be a string list holding the message text at 0 and the slot id at 1.
			// The slot is saved before the dialog shows, so its Record button opens that slot.
			medicationReminderSlotId = mMobilePlatformFactory.CreateStringService().ParseInt(medParams.GetItem(1));
			view.ShowMedicationReminderDialog(createReminderDialogAttributes(
					GetString("HOME_SCREEN_MEDICATION_REMINDER_TITLE"), medParams.GetItem(0), true));
			break;
		case 66:
			view.ShowAppointmentReminderDialog(createReminderDialogAttributes(
					GetString("MhiLifeStyleView_APPOINTMENT_LABEL"), ((IStringList) sender).GetItem(0), false));
			break;
		case 69:
			view.ShowRecheckReminderDialog(createReminderDialogAttributes(
					GetString("HomeRecheckView_RECHECK_NOW"), ((IStringList) sender).GetItem(0), true));
			break;
		case 192:
			view.ShowWeightReminderDialog(createReminderDialogAttributes(
					GetString("WeightGoalReminderView_REMINDER_TITLE"), ((IStringList) sender).GetItem(0), true));
			break;
		case 308:
			view.ShowBgReminderDialog(createReminderDialogAttributes(
					GetString("home_task_view_RECORD_YOUR_BG"), ((IStringList) sender).GetItem(0), true));
			break;
		case 282:
			psychoSocialSurveyResponseDTO = (PsychoSocialSurveyResponseDTO) sender;
			// Nothing is shown here; the response waits for a screen to ask for it.
			break;
		case 342:
			// Only ever set to true here; the screens reset it through setmIsLanguageChanged.
			mIsLanguageChanged = true;
			break;
		default:
			// Reached by ids 11 and 123, which only recount the unread conversations.
			ShowOrHideGnbNotificationCount();
			break;
		}
	}

	/**
	 * A reminder that can be recorded gets Record and Not now buttons; the others only OK.
	 */
	private IDialogAttributes createReminderDialogAttributes(String title, String message, boolean canRecord) {
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		if (canRecord) {
			buttons.AddItem(GetString("global_label_RECORD"));
			buttons.AddItem(GetString("global_label_NOT_NOW"));
		} else {
			buttons.AddItem(GetString("global_label_OK"));
		}
		// Reminders are centred info dialogs, whereas ShowDataNotAvailableDialog builds a failure
		// dialog with its own background image. For example, the appointment reminder (66) passes
		// false and gets only OK, and the weight reminder (192) passes true and gets Record and
		// Not now.
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_INFO);
		return attributes;
	}

	public void ShowDataNotAvailableDialog(String message) {
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(GetString("LBL_INFORMATION"), message, buttons);
		attributes.SetDialogBackgroundImage("failure_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowDataNotAvailableDialog(attributes);
	}

	/**
	 * The badge shows the number of conversations with unread messages, and hides at zero.
	 */
	public void ShowOrHideGnbNotificationCount() {
		IWDObjectList conversations = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getConversationDAO().GetUnreadConversationListQueryDTO();
		// A null list counts as zero. Three unread conversations show a badge of 3, and none hides
		// the badge.
		int count = conversations == null ? 0 : conversations.Count();
		if (count > 0) {
			view.ShowBadgeCount(count);
		} else {
			view.HideBadgeCount();
		}
	}

	public void OnDrawerIconAndBadgeForceHideRequest() {
		// Hides the badge whatever the count; the next ShowOrHideGnbNotificationCount can show it
		// again.
		view.HideDrawerIcon();
		view.HideBadgeCount();
	}

	private IDateTime now() {
		// A new time on each call, so an entry is stamped when its opener is clicked, not when the
		// bar was built.
		return mMobilePlatformFactory.CreateDateTime();
	}

	// Reminder dialogs

	public void OnBgReminderRecordButtonClick() {
		OnAddEntryItemClick();
	}

	public void OnRecheckReminderRecheckNowButtonClick() {
		// Both the recheck and BG reminders open the same glucose entry view as the add button.
		OnAddEntryItemClick();
	}

	public void OnWeightReminderRecordButtonClick() {
		OnWeightEntryItemClick();
	}

	public void OnMedicationReminderRecordButtonClick() {
		// The true flag marks the screen as opened from a reminder; the slot comes from the last
		// notification 48.
		view.ShowRecordMedicationView(medicationReminderSlotId, true);
	}

	// Entries

	public void OnAddEntryItemClick() {
		view.ShowElogEntryView(null, false, true, now());
	}

	public void OnAddEntryItemClickWithElogEntry(DiabetesElogEntry elogEntry, IDateTime dateTime) {
		// The two flags are the reverse of OnAddEntryItemClick's, and the date is the caller's
		// instead of now.
		view.ShowElogEntryView(elogEntry, true, false, dateTime);
	}

	public void ShowFoodDiaryView() {
		view.NavigateToFoodDiaryView();
	}

	public void ShowFoodDiaryViewWithElogEntry(DiabetesElogEntry elogEntry, IDateTime dateTime) {
		view.NavigateToFoodDiaryView(elogEntry, true, false, dateTime);
	}

	public void ShowExerciseView(boolean isEditRequired) {
		view.ShowExerciseEntryView(null, isEditRequired, now());
	}

	public void ShowExerciseViewWithElogEntry(DiabetesElogEntry elogEntry, IDateTime dateTime) {
		view.ShowExerciseEntryView(elogEntry, true, dateTime);
	}

	public void NavigateToSleepView(boolean isEditRequired) {
		// Unlike the other new-entry openers, sleep passes no date rather than the current time.
		view.NavigateToSleepView(null, isEditRequired, null);
	}

	public void NavigateToSleepViewWithElogEntry(DiabetesElogEntry elogEntry, boolean isEditRequired, IDateTime dateTime) {
		view.NavigateToSleepView(elogEntry, isEditRequired, dateTime);
	}

	public void OnBPEntryItemClick() {
		view.NavigateToBPEntryView(null, false, true, now());
	}

	public void OnWeightEntryItemClick() {
		// Stamps the current time; the overload below lets a caller pick the day.
		OnWeightEntryItemClick(now());
	}

	public void OnWeightEntryItemClick(IDateTime dateTime) {
		view.NavigateToWeightEntryView(null, false, true, dateTime);
	}

	public void OnWeightGoalEntryItemClick() {
		view.NavigateToWeightGoalSettingView();
	}

	public void OnWeightTrackingRemindersItemClick() {
		view.NavigateToWeightTrackingRemindersView();
	}

	public void ShowSymptomsTrackerView() {
		view.NavigateToSymptomEntryView(null, true, now());
	}

	public void OnAddSymptomEntryItemClick() {
		ShowSymptomsTrackerView();
	}

	public void NavigateToSymptomTrackerView(SymptomEntry symptomEntry, boolean isNewEntry, IDateTime dateTime) {
		view.NavigateToSymptomEntryView(symptomEntry, isNewEntry, dateTime);
	}

	public void OnInsulinEntryItemClick() {
		view.NavigateToInsulinEntryView(null, null);
	}

	public void OnBasalInsulinEntryItemClick() {
		// The home controller goes along only when this bar's parent presenter is a
		// HomeController, and otherwise null; plain insulin entry above always passes null.
		view.NavigateToBasalInsulinEntryView(getHomeController(), null);
	}

	public void OnPremixInsulinEntryItemClick() {
		view.NavigateToPremixInsulinEntryView(getHomeController(), null);
	}

	private HomeController getHomeController() {
		return mParentPresenter instanceof HomeController ? (HomeController) mParentPresenter : null;
	}

	public void ShowRecordMedicationView(int slotId, boolean isFromNotification) {
		view.ShowRecordMedicationView(slotId, isFromNotification);
	}

	public void OnMedicationItemClick() {
		// Same as ShowMedicationListView(0).
		view.ShowMedicationsView(0);
	}

	public void ShowMedicationListView(int typeId) {
		view.ShowMedicationsView(typeId);
	}

	public void ShowMedScheduleView() {
		view.ShowMedScheduleView();
	}

	public void LaunchHumanAPIFlowToImportMed() {
		view.LaunchHumanAPIConnectView();
	}

	public void OnCGMConnectEntryItemClick() {
		view.NavigateToCgmConnectView();
	}

	public void OnMealPlanEntryViewViewClick() {
		view.NavigateToMealPlanWeeklyDetailsView();
	}

	// Menus and other screens

	public void OnSettingsItemClick() {
		view.ShowSettingsListView();
	}

	public void OnHelpItemClick() {
		view.ShowHelpView();
	}

	public void OnCommunityItemClick() {
		view.NavigateToCommunityView();
	}

	public void OnConnectionDevicesItemClick() {
		view.ShowConnectionDevicesListView();
	}

	public void OnCareTeamItemClick() {
		view.OnCareTeamIconClicked();
	}

	public void OnHealthInfoItemClickWithIndex(int index, int subItem) {
		view.ShowMhiViewWithIndex(index, subItem);
	}

	public void ShowSmartVisitView() {
		view.NavigateToSmartVisitReportView(0);
	}

	public void ShowAppsAndDeviceView(int launchMode) {
		view.ShowAppsAndDeviceView(launchMode);
	}

	public void OnLearningLibraryItemClick(String itemId) {
		view.ShowLearningLibraryView(itemId);
	}

	public void ShowLearningLibraryView(String itemId) {
		view.ShowLearningLibraryView(itemId);
	}

	public void NavigateToLessonView(String lessonId, int launchMode) {
		view.NavigateToLessonView(lessonId, launchMode);
	}

	public void ShowVideoViewBasedOnId(String videoId) {
		view.ShowVideoView(videoId);
	}

	public void OnSiriShortcutItemClick() {
		view.NavigateToSiriShortcutListView();
	}

	public void OnToWeeklyChallengeStartViewClick() {
		view.NavigateToWeeklyChallengeStartView();
	}

	public void OnAddImageClick() {
		view.ShowProfilePictureEditView();
	}

	public void OnBackButtonClick() {
		view.NavigateToPreviousView();
	}

	// State shared with the screens

	public PsychoSocialSurveyResponseDTO GetPsychoSocialSurveyResponseDTO() {
		// Null until notification 282 has arrived.
		return psychoSocialSurveyResponseDTO;
	}

	public void SetIsFromLogBookStatus(boolean isFromLogBook) {
		// Set and read only by the screens; nothing in this class reads the logbook flag or
		// identifier.
		this.isFromLogBook = isFromLogBook;
	}

	public boolean GetIsFromLogBookStatus() {
		return isFromLogBook;
	}

	public void SetLogBookIdentifier(String logBookIdentifier) {
		this.logBookIdentifier = logBookIdentifier;
	}

	public String GetLogBookIdentifier() {
		return logBookIdentifier;
	}

	public boolean ismIsLanguageChanged() {
		return mIsLanguageChanged;
	}

	public void setmIsLanguageChanged(boolean isLanguageChanged) {
		mIsLanguageChanged = isLanguageChanged;
	}

	@Override
	public void OnDestroy() {
		// Listeners are released before the base presenter is torn down.
		UnRegisterNotifications();
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return "NavigationBarController";
	}
}
