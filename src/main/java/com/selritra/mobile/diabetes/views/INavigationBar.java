package com.selritra.mobile.diabetes.views;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;

/**
 * This is an interface for navigation bar.
 */
public interface INavigationBar extends IView
{
    /**
     * Shows drawer icon.
     */
    public void ShowDrawerIcon();

    /**
     * Hides drawer icon.
     */
    public void HideDrawerIcon();

    /**
     * Show recheck reminder dialog.
     *
     * @param iDialogAttributes Dialog attributes to show dialog.
     */
    public void ShowRecheckReminderDialog(IDialogAttributes iDialogAttributes);

    /**
     * Show the bg reminder dialog.
     *
     * @param iDialogAttributes Dialog attributes to show dialog.
     */
    public void ShowBgReminderDialog(IDialogAttributes iDialogAttributes);

    /**
     * Show the weight reminder dialog.
     *
     * @param iDialogAttributes Dialog attributes to show dialog.
     */
    public void ShowWeightReminderDialog(
            IDialogAttributes iDialogAttributes);

    /**
     * Shows the medication reminder dialog.
     *
     * @param iDialogAttributes Dialog attributes to show dialog.
     */
    public void ShowMedicationReminderDialog(
            IDialogAttributes iDialogAttributes);

    /**
     * Show the appointment reminder dialog.
     *
     * @param iDialogAttributes Dialog attributes to show dialog.
     */
    public void ShowAppointmentReminderDialog(
            IDialogAttributes iDialogAttributes);

    /**
     * Navigates to Mhi details view based on index.
     *
     * @param index     Selected item index.
     * @param mhiViewId Mhi id to load mhi list item
     */
    public void ShowMhiViewWithIndex(int mhiViewId, int index);

    /**
     * Navigates to settings list view.
     */
    public void ShowSettingsListView();

    /**
     * Shows apps and device view.
     */
    public void ShowAppsAndDeviceView(int viewId);

    /**
     * Shows DppStar login view.
     */
    void ShowDppStarLoginView();

    /**
     * Shows Videos List View.
     *
     * @param viewId view id to show videos based on diabetes type
     */
    public void ShowVideoList(int viewId);

    /**
     * Show the article view for requested article id.
     *
     * @param id The id of article to be shown.
     */
    public void NavigateToArticlesView(String id);

    /**
     * Navigates to lesson view for requested lesson id.
     *
     * @param lessonId Id of the lesson.
     * @param moduleId Id of the module.
     */
    public void NavigateToLessonView(String lessonId, int moduleId);

    /**
     * Navigates to Living with diabetes screen.
     */
    public void NavigateToLivingWithDiabetesView(String id);

    /**
     * Shows ask an expert view.
     */
    public void ShowAskAnExpertView();

    /**
     * Shows video view
     */
    public void ShowVideoView(String id);

    /**
     * Shows daily schedule view.
     */
    public void ShowDailyScheduleView();

    /**
     * Shows medication schedule view.
     */
    public void ShowMedScheduleView();

    /**
     * Navigate to resource list view.
     */
    void NavigateToResourceView();

    /**
     * Shows product filling confirmation dialog.
     */
    void ShowProductFillConfirmationDialog();

    /**
     * Shows Help View.
     */
    void ShowHelpView();

    /**
     * Shows Log Book Screen
     */
    void ShowLogBookView();

    /**
     * Navigate to weekly challenge start view.
     */
    public void NavigateToWeeklyChallengeStartView();

    /**
     * Navigate to previous view.
     */
    public void NavigateToPreviousView();

    /**
     * Navigates to Learning Library Screen
     */
    void ShowLearningLibraryView(String id);

    /**
     * Navigate to Message view.
     */
    public void NavigateToMessageView(String message);

    /**
     * Navigates to ReviewMed site.
     */
    public void NavigateToReviewMedView();

    /**
     * Navigates to OTC to RX upgrade view.
     */
    public void NavigateToOTCToRxUpgradeView();

    /**
     * Shows the data not available dialog.
     *
     * @param iDialogAttributes Attributes to show dialog.
     */
    void ShowDataNotAvailableDialog(IDialogAttributes iDialogAttributes);

    /**
     * Navigate to Community View.
     */
    public void NavigateToCommunityView();

    /**
     * Shows members list view when user clicks on care team icon.
     */
    public void OnCareTeamIconClicked();

    /**
     * Navigate to configure elog entry view.
     *
     * @param weightElogEntry Weight elog entry object.
     * @param isNewEntry      Is entry new.
     * @param isEditable      Is entry editable.
     * @param dateTime        Current date time.
     */
    void NavigateToWeightEntryView(WeightElogEntry weightElogEntry,
                                   boolean isNewEntry, boolean isEditable, IDateTime dateTime);

    /**
     * Navigate to configure elog entry view.
     *
     * @param bpElogEntry Blood pressure elog entry object.
     * @param isNewEntry  Is entry new.
     * @param isEditable  Is entry editable.
     * @param dateTime    Current date time.
     */
    void NavigateToBPEntryView(BPElogEntry bpElogEntry,
                               boolean isNewEntry, boolean isEditable, IDateTime dateTime);

    /**
     * Navigate to food diary view.
     */
    public void NavigateToFoodDiaryView();

    /**
     * Navigate to exercise entry view.
     *
     * @param diabetesElogEntry Diabetes diary elog entry.
     * @param isNewEntry        Whether new entry or previous one.
     * @param dateTime          Current dateTime.
     */
    void ShowExerciseEntryView(DiabetesElogEntry diabetesElogEntry,
                               boolean isNewEntry, IDateTime dateTime);

    /**
     * Navigate to food entry view.
     *
     * @param diabetesElogEntry Diabetes diary elog entry.
     * @param isNewEntry        Whether new entry or previous one.
     * @param isEditable        Is entry editable.
     * @param dateTime          Current dateTime.
     */
    void NavigateToFoodDiaryView(DiabetesElogEntry diabetesElogEntry,
                                 boolean isNewEntry, boolean isEditable, IDateTime dateTime);

    /**
     * Shows elog entry view.
     *
     * @param elogEntry Elog entry model.
     * @param isNewEntry   Is entry new.
     * @param isEditable   Is entry editable.
     * @param dateTime     Current date time.
     */
    public void ShowElogEntryView(DiabetesElogEntry elogEntry,
                                  boolean isNewEntry, boolean isEditable, IDateTime dateTime);

    /**
     * Show sleep view.
     *
     * @param diabetesElogEntry elog entry for sleep.
     * @param isNewEntry        Whether new entry or not.
     * @param dateTime          Current datetime.
     */
    void NavigateToSleepView(DiabetesElogEntry diabetesElogEntry,
                             boolean isNewEntry, IDateTime dateTime);

    /**
     * This method is used to navigate to insulin entry view.
     *
     * @param controller      ElogEntry Controller.
     * @param medicationAdmin Medication administration object.
     */
    public void NavigateToInsulinEntryView(ElogEntryController controller,
                                           MedicationAdministration medicationAdmin);

    /**
     * <p>
     * This method is used to navigate to basal insulin entry view.
     *
     * @param controller        The home controller instance.
     * @param medicationAdmin   The medication administration for which we need to navigate to entry view.
     */
    public void NavigateToBasalInsulinEntryView(HomeController controller, MedicationAdministration medicationAdmin);

    /**
     * <p>
     * This method is used to navigate to premix insulin entry view.
     *
     * @param controller       The home controller instance.
     * @param medicationAdmin  The medication administration for which we need to navigate to entry view.
     */
    void NavigateToPremixInsulinEntryView(HomeController controller, MedicationAdministration medicationAdmin);

    /**
     * Navigates to basal titration info view.
     *
     * @param position Medication index.
     */
    public void NavigateToBasalTitrationInfoView(int position);

    /**
     * Navigates to bolus titration.
     *
     * @param titrationCount Titration count.
     */
    public void NavigateToBolusTitrationStep(int titrationCount);

    /**
     * Navigates to premix titration step.
     *
     * @param titrationCount Titration count
     */
    public void NavigateToPremixTitrationStep(int titrationCount);

    /**
     * This navigate to Symptom view.
     * @param symptomEntry Symptom elog entry object.
     * @param isNewEntry Whether new entry or not.
     * @param dateTime Current datetime.
     */
    void NavigateToSymptomEntryView(SymptomEntry symptomEntry, boolean isNewEntry, IDateTime dateTime);

    /**
     * Shows medication view.
     *
     * @param dateTime Date time to show medication view for.
     */
    public void ShowMedicationViewWithDateTime(IDateTime dateTime);

    /**
     * Shows medication view.
     *
     * @param typeId Should show for selected medication type.
     *
     */
    public void ShowMedicationsView(int typeId);

    /**
     * Navigates to meal plan entry view.
     */
    public void NavigateToMealPlanEntryView(long date);

    /**
     * Navigates to meal plan weekly details view.
     */
    public void NavigateToMealPlanWeeklyDetailsView();

    /**
     * Navigate to elog module entry view.
     *
     * @param elogModuleId  Elog module Id.
     * @param isBolusEntry  True if bolus entry else basal.
     */
    public void ShowRecordMedicationView(int elogModuleId, boolean isBolusEntry);

    /**
     * Shows device validation view.
     */
    void ShowDeviceValidationView();

    /**
     * Navigates to CGM connect view.
     */
    public void NavigateToCgmConnectView();


    /**
     * Navigates to MySupplies screen.
     */
    void NavigateToMyStripsSubscriptionView();

    /**
     * Navigates to connect to One Touch view.
     *
     * @param deviceType All-in-one device connect type
     */
    public void NavigateToConnectToOneTouchView(int deviceType);

    /**
     * Navigates to recipe details view with the given recipe id.
     *
     * @param recipeId Id of the recipe to be shown.
     */
    void NavigateToRecipeView(String recipeId);

    /**
     * Navigates to registration page with the given registration type.
     * Registration pages can be institution page, landing page, invite user page.
     *
     * @param registrationType The type of registration page to be shown.
     * @param url Url of the vendor registration page.
     */
    void NavigateToRegistrationView(int registrationType, String url);

    /**
     * Navigates to recipe list view.
     */
    void NavigateToRecipeListView();

    /**
     * Shows connection devices list view.
     */
    public void ShowConnectionDevicesListView();

    /**
     * Navigates to Weight Goal Setting settings.
     */
    void NavigateToWeightGoalSettingView();

    /**
     * Navigates to weight tracking reminders view.
     */
    public void NavigateToWeightTrackingRemindersView();

    /**
     * Navigate to Weekly Status view.
     */
    public void NavigateToWeeklyStatusView();

    /**
     * Navigates to medication list view for addMode.
     *
     * @param typeId Should show for selected medication type.
     */
    public void NavigateToMedicationListView(int typeId);

    /**
     * Shows tell about medication view.
     *
     * @param task HomeView Task
     */
    void ShowTellAboutMedicationView(HomeScreenTaskDTO task);

    /**
     * Shows home view.
     */
    void ShowHomeView();

    /**
     * Launched HumanAPI Connect module.
     */
    public void LaunchHumanAPIConnectView();

    /**
     * Shows login View.
     */
    public void ShowLoginView();

    /**
     * Navigates to profile picture view.
     */
    public void ShowProfilePictureEditView();

    /**
     * Navigates to Siri shortcut list view.
     */
    public void NavigateToSiriShortcutListView();

    /**
     * Set the notification badge to value.
     *
     * @param viewCount View count.
     */
    public void ShowBadgeCount(int viewCount);

    /**
     * Hide the badge view.
     */
    public void HideBadgeCount();

    /**
     * Navigates to smart visit report view.
     *
     * @param type The type of report view.
     */
   void NavigateToSmartVisitReportView(int type);

}
