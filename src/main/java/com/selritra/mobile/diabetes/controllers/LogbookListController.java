/*
 * Presents one day of logbook entries and routes the user's taps on them. Loading waits for the
 * database-open task, either already finished or announced later on the event bus, and then asks
 * the shared LogBookModelCollection for a 24-hour window. The collection reports back through the
 * list-model-change callbacks, which read the model for loadedDate and push the list, footer
 * legend and day chart to the view. Taps are dispatched by numeric entry type either to view
 * screens or to the parent LogbookController. Deleting takes two calls: the first shows a
 * confirmation and remembers the item, and the second clears that part of the entry, saves it
 * locally and queues an upsync.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.service.BPElogEntryService;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.service.WeightElogEntryService;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightGoalEntryLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.LogBookDateAdjuster;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.views.ILogbookListView;
import com.selritra.mobile.weight.sync.WeightQueryEnricher;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * Registers itself both as a listener on the model collection and as an event-bus subscriber, and
 * marks itself a singleton presenter in OnCreate; both registrations are undone in OnDestroy.
 */
public class LogbookListController extends Presenter implements IListModelChangeListener, IEventSubscriber {
  public static final String TAG = "LogbookListController";
  /**
   * Typed view reference, kept in step with the base presenter's view by SetView and cleared in
   * OnDestroy.
   */
  private ILogbookListView view;
  /**
   * Shared collection taken from the elog cache; it calls back into this presenter while
   * OnCreate's listener registration lasts.
   */
  private LogBookModelCollection logBookModelCollection;
  /**
   * Set only in OnViewLoaded, and updateDayChart dereferences it when the correlation graph
   * feature is on, so list callbacks need the view to have loaded first.
   */
  private LogbookDayChartController dayChartController;
  /**
   * Entry being edited or deleted; set by item clicks and by the delete confirmation, then read by
   * the save methods and public getters.
   */
  private DiabetesElogEntry currentDMElogEntry;
  private BPElogEntry currentBPElogEntry;
  private WeightElogEntry currentWeightElogEntry;
  private SymptomEntry currentSymptomEntry;
  private MedicationAdministration currentMedAdministration;
  private IResourceProvider resourceProvider;
  /**
   * Item chosen in DispatchLogBookItemDeleteRequiredEvent; the Yes handler dereferences it, so
   * that handler must follow a successful dispatch.
   */
  private LogBookItem pendingDeleteItem;
  /**
   * Fetched afresh on each reloadLogBook; saveDiabetesEntry and syncChildEntry use it, so they
   * rely on at least one reload having run.
   */
  private ELOGEntryDAO elogEntryDao;
  /**
   * Last model read from the collection for loadedDate, refreshed on every list callback and
   * before a delete.
   */
  private LogBookModel logBookModel;
  private IStringService stringService;
  /**
   * Date actually handed to the collection and used as the key to read the model back; it may lag
   * selectedDate while the database is still opening.
   */
  private IDateTime loadedDate;
  /**
   * Date the user asked for; it starts at today and is replaced by OnViewUpdate.
   */
  private IDateTime selectedDate;
  /**
   * Shared task looked up by name from the async-task cache; a null task is treated the same as
   * one still running.
   */
  private IAsyncTask openDatabaseTask;

  /**
   * Runs OnCreate directly, so every field set there is ready as soon as construction returns.
   */
  public LogbookListController(ILogbookListView logbookListView) {
    super(logbookListView);
    view = logbookListView;
    OnCreate();
  }

  @Override
  public void OnCreate() {
    super.OnCreate();
    resourceProvider = mMobilePlatformFactory.GetResourceProvider();
    stringService = mMobilePlatformFactory.CreateStringService();

    // Looked up here so OnViewLoaded and OnViewUpdate can check whether the database is already
    // open.
    openDatabaseTask = mMobilePlatformFactory.GetAsynTaskCache()
                                             .GetAsyncTask("OpenDatabaseAsyncTask");
    // If the database opens later, this subscription triggers the reload through OnEvent.
    mMobilePlatformFactory.GetEventBus()
                          .Subscribe("OpenDatabaseAsyncTaskCompletedEvent",
                              this);

    logBookModelCollection =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                                      .getElogCache()
                                      .GetLogBookModelCollection();
    // From here on, every load on the collection calls OnChangesEnd, OnNoChangeMade or
    // OnAddListModelObject on this presenter.
    logBookModelCollection.AddListModelChangeListener(this);
    // The default day is today, normalised by LogBookDateAdjuster, so the first load works even
    // before any OnViewUpdate.
    selectedDate = LogBookDateAdjuster.AdjustToday12amInUserTimeZoneTo12amInUTC(null,
        mMobilePlatformFactory);
    SetSingleton(true);
  }

  @Override
  public void OnViewLoaded() {
    super.OnViewLoaded();
    view.LoadDataInsensitivePartOfView();
    // The chart's presenter comes from the chart view that the list view holds; it is registered
    // as a component only once, so a repeated view load does not add it twice.
    dayChartController =
        (LogbookDayChartController) view.GetLogbookDayChartView().GetPresenter();
    if (!IsComponentControllerAlreadyAdded(dayChartController)) {
      AddToComponentControllerList(dayChartController);
    }
    PatientLookUpDTO patient =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                            .GetDiabetesQueryEnricher()
                                            .GetPatient();
    // The gestational card appears only for a patient with pregnancy details;
    // SetCurrentGestationalWeek depends on those details being present.
    if (patient.PregnancyDetails != null) {
      view.ShowGestationalWeekView();
    }

    // If the database is ready, load now; otherwise OnEvent loads once the completion event
    // arrives, because mIsViewLoaded is true by then.
    if (openDatabaseTask != null && openDatabaseTask.IsCompleted()) {
      reloadLogBook();
    } else {
      OnChangesBegin();
    }
  }

  /**
   * Stores the new day and empties the list at once; if the database is not open yet, the pending
   * completion event reloads using this new selectedDate.
   */
  public void OnViewUpdate(IDateTime date) {
    selectedDate = date;
    OnChangesBegin();
    view.ClearListData();
    if (openDatabaseTask != null && openDatabaseTask.IsCompleted()) {
      reloadLogBook();
    }
  }

  /**
   * Dereferences patient.PregnancyDetails without a check, so it must only be called when
   * OnViewLoaded has shown the gestational view.
   */
  public void SetCurrentGestationalWeek(long currentTimeInMilli) {
    PatientLookUpDTO patient =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                            .GetDiabetesQueryEnricher()
                                            .GetPatient();
    IDateTime currentDate = mMobilePlatformFactory.CreateDateTime(patient.PregnancyDetails.DueDate);
    long timeInMilliSec = currentDate.GetTimeInMilliseconds();
    // The pattern goes through GetString before formatting, and the date is always formatted in
    // UTC.
    String formatter = "MM/dd/yyyy";
    String dueDate =
        mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(currentDate, GetString(formatter),
            "UTC", 0);
    view.SetDueDate(resourceProvider.GetString("PREGNANCY_DUE_DATE") + ": "
        + dueDate);

    // Whole weeks elapsed since the start of a 40-week pregnancy ending on the due date
    int weekNumber =
        (int) ((currentTimeInMilli - (timeInMilliSec - (40 * 7 * 24 * 3600 * 1000L))) / (7 * 24 * 3600 * 1000L));
    // The number is appended to the "Week" resource with no separator added here.
    String currentWeek = resourceProvider.GetString("Week") + weekNumber;
    view.SetCurrentGestationalWeek(currentWeek);
  }

  public void OnGestationalWeekCardItemClicked() {
    view.ShowMhiMedicalHistoryScreen();
  }

  @Override
  public void SetView(IView view) {
    super.SetView(view);
    this.view = (ILogbookListView) view;
  }

  @Override
  public void SetParentPresenter(Presenter parentPresenter) {
    super.SetParentPresenter(parentPresenter);
  }

  @Override
  public String GetClassName() {
    return TAG;
  }

  /**
   * Always reports not ready; loading is driven by the database task and the collection callbacks
   * instead.
   */
  @Override
  public boolean IsModelReady() {
    return false;
  }

  /**
   * Re-reads the DAO from the factory each time, then loads the current selectedDate.
   */
  private void reloadLogBook() {
    elogEntryDao =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO();
    loadLogBookModel(selectedDate);
  }

  /**
   * Loads the window from selectedDate to selectedDate plus 86,400,000 ms; for example, midnight
   * at 0 ms gives an upper end of 86,400,000.
   */
  private void loadLogBookModel(IDateTime selectedDate) {
    IDateTime upperEndDate =
        mMobilePlatformFactory.CreateDateTime(selectedDate.GetTimeInMilliseconds()
            + (1000L * 60 * 60 * 24));
    // loadedDate is set before the load starts, so callbacks fired during LoadLogBookModel read
    // the model under the right key.
    this.loadedDate = selectedDate;
    logBookModelCollection.LoadLogBookModel(selectedDate, upperEndDate);
  }

  @Override
  public void OnChangesBegin() {
  }

  /**
   * A finished batch and a load with no changes both refresh the footer, chart and list.
   */
  @Override
  public void OnChangesEnd() {
    updateFooter();
  }

  @Override
  public void OnNoChangeMade() {
    updateFooter();
  }

  /**
   * Each added object pushes the whole model for loadedDate again, not just the new object.
   */
  @Override
  public void OnAddListModelObject(IWDObject object) {
    logBookModel = logBookModelCollection.GetLogBookModel(loadedDate);
    view.UpdateLogbookListView(logBookModel);
  }

  @Override
  public void OnUpdateAddListModelObject(IWDObject object) {

  }

  @Override
  public void OnNoItemFound() {

  }

  /**
   * The footer shows only when the model has at least one legend entry; updateDayChart then runs
   * and also pushes the list, so every footer refresh redraws the list too.
   */
  private void updateFooter() {
    logBookModel = logBookModelCollection.GetLogBookModel(loadedDate);
    IIntList legendIntList = logBookModel.GetLegendList();
    if (legendIntList.Count() > 0) {
      view.ShowFooterView(legendIntList);
    } else {
      view.HideFooterView();
    }
    updateDayChart();

  }

  /**
   * With the correlation graph feature off, the chart stays hidden; with it on, the chart is
   * refreshed first and shown only if hasEntriesToShow(false) reports entries.
   */
  private void updateDayChart() {
    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.CORELATION_GRAPH)) {
      dayChartController.refreshFromParent();
      setDayChartVisible(dayChartController.hasEntriesToShow(false));
    } else {
      view.HideLogbookDayChartView();
    }
    view.UpdateLogbookListView(logBookModel);
  }

  void setDayChartVisible(boolean show) {
    if (show) {
      view.ShowLogbookDayChartView();
    } else {
      view.HideLogbookDayChartView();
    }
  }

  /**
   * An item is read-only if any check marks it: carbs whose external source id parses to 6, or a
   * glucose, blood pressure or weight reading with a non-zero meter type, or a source type that
   * AppSupportResource says cannot be edited; for example, a weight with meter type 2 is read-only
   * even when its source type is editable.
   */
  private boolean isItemReadOnly(LogBookItem logBookItem) {
    int logSrcType = logBookItem.sourceType;
    boolean isReadOnly = false;
    // Each nested getter is null-checked before use, so entries missing a component simply skip
    // that check.
    if (logBookItem.taggedDMElogEntry != null) {
      // update isReadOnly for food item
      if (logBookItem.taggedDMElogEntry.GetCarbs() != null && logBookItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId() != null
          && stringService.ParseInt(logBookItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId())
              == 6) {
        isReadOnly = true;
      }
      // update isReadOnly for bloodglucose
      if (logBookItem.taggedDMElogEntry.GetBloodGlucose() != null
          && logBookItem.taggedDMElogEntry.GetBloodGlucose().GetMeterType() != 0) {
        isReadOnly = true;
      }
    }

    if (logBookItem.taggedBPElogEntry != null && logBookItem.taggedBPElogEntry.GetBloodPressure() != null
        && logBookItem.taggedBPElogEntry.GetBloodPressure().GetMeterType() != 0) {
      isReadOnly = true;
    }

    if (logBookItem.taggedWeightElogEntry != null && logBookItem.taggedWeightElogEntry.GetWeight() != null
        && logBookItem.taggedWeightElogEntry.GetWeight().GetMeterType() != 0) {
      isReadOnly = true;
    }

    // The editability check on sourceType runs even when no tagged entry is present.
    return isReadOnly || !AppSupportResource.IsRecordEditable(logSrcType);
  }

  /**
   * Assumes the parent presenter is a LogbookController; ids 2, 10 and 11 all open the food diary
   * with no entry, and id 6 or any unlisted id does nothing.
   */
  public void OnLogBookHeaderItemClick(int itemViewId) {
    switch (itemViewId) {
      case 1:
        ((LogbookController) GetParentPresenter()).OnAddEntryItemClick();
        break;

      case 8:
        ((LogbookController) GetParentPresenter()).OnBPAddEntryItemClick();
        break;

      case 2:
        ((LogbookController) GetParentPresenter()).NavigateToFoodDiaryView(null);
        break;

      case 5:
        view.ShowExerciseEntryView(null, false);
        break;

      case 7:
        view.ShowSleepEntryView(null, false);
        break;

      case 3:
        ((LogbookController) GetParentPresenter()).OnInsulinEntryItemClick();
        break;

      case 4:
        view.ShowMedicationView(loadedDate);
        break;

      // Two parent calls, in this order: navigation first, then the weight-entry click handler.
      case 9:
        ((LogbookController) GetParentPresenter()).NavigateToWeightEntry(true, "LOGBOOK");
        ((LogbookController) GetParentPresenter()).OnWeightEntryItemClick();
        break;

      case 12:
        ((LogbookController) GetParentPresenter()).NavigateToSymptomEntryView(null, true);
        break;

      case 10:
        ((LogbookController) GetParentPresenter()).NavigateToFoodDiaryView(null);
        break;

      case 11:
        ((LogbookController) GetParentPresenter()).NavigateToFoodDiaryView(null);
        break;

      case 6:
        break;
    }
  }

  /**
   * Entry type ids decide the target; each id takes one branch, although only some branches return
   * early.
   */
  public void OnLogbookItemClick(LogBookItem logBookItem) {
    int entryTypeId = logBookItem.entryTypeId;
    // Id 6 is always ignored, and ids 5, 7 and 9 are ignored when read-only; other ids are not
    // checked for read-only here.
    if (entryTypeId == 6
        || (entryTypeId == 7 && isItemReadOnly(logBookItem))
        || (entryTypeId == 5 && isItemReadOnly(logBookItem))
        || (entryTypeId == 9 && isItemReadOnly(logBookItem))) {
      return;
    }

    // Medication count rows go to the medication view for the loaded day whatever their entry type
    // id.
    if (logBookItem.isMedicationCountItem) {
      view.ShowMedicationView(loadedDate);
      return;
    }

    if (entryTypeId == 5) {
      DiabetesElogEntry dmElogEntry = logBookItem.taggedDMElogEntry;
      setCurrentDMElogEntry(dmElogEntry);
      view.ShowExerciseEntryView(dmElogEntry, true);
      return;
    }

    if (entryTypeId == 2) {
      DiabetesElogEntry dmElogEntry = logBookItem.taggedDMElogEntry;
      ((LogbookController) mParentPresenter).NavigateToFoodDiaryView(dmElogEntry);
      return;
    }

    if (entryTypeId == 7) {
      DiabetesElogEntry dmElogEntry = logBookItem.taggedDMElogEntry;
      setCurrentDMElogEntry(dmElogEntry);
      view.ShowSleepEntryView(dmElogEntry, true);
      return;
    }

    if (entryTypeId == 1) {
      boolean isDataDownloaded =
          DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                              .GetDiabetesQueryEnricher()
                                              .IsFeedbackMessageDataDownloaded();
      // Application type 6 opens the entry even before the feedback data has downloaded; otherwise
      // an information dialog is shown.
      if (mMobilePlatformFactory.GetApplicationType() == 6
          || isDataDownloaded) {
        DiabetesElogEntry dmElogEntry = logBookItem.taggedDMElogEntry;
        setCurrentDMElogEntry(dmElogEntry);
        view.ShowElogEntryView(dmElogEntry, true, false);
      } else {
        showDataNotAvailableDialog();
      }
    }

    if (entryTypeId == 8) {
      boolean isDataDownloaded =
          BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory()
                                        .GetBPQueryEnricher()
                                        .IsBPFeedbackMessageDataDownloaded();
      // Unlike id 1, a blood pressure entry whose data is not downloaded gets no dialog, so the
      // tap has no visible effect.
      if (isDataDownloaded) {
        BPElogEntry bpElogEntry = logBookItem.taggedBPElogEntry;
        setCurrentBPElogEntry(bpElogEntry);
        view.ShowBPEntryView(bpElogEntry, true, false, null);
      }
    }

    if (entryTypeId == 9) {
      boolean isDataDownloaded =
          WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory()
                                            .GetWeightQueryEnricher()
                                            .IsWeightFeedbackMessageDataDownloaded();
      if (isDataDownloaded) {
        WeightElogEntry weightElogEntry = logBookItem.taggedWeightElogEntry;
        setCurrentWeightElogEntry(weightElogEntry);
        view.ShowWeightEntryView(weightElogEntry, true, false, null);
      }
    }

    if (entryTypeId == 10) {
      DiabetesElogEntry dmElogEntry = logBookItem.taggedDMElogEntry;
      ((LogbookController) mParentPresenter).NavigateToFoodDiaryView(dmElogEntry);
      return;
    }

    if (entryTypeId == 11) {
      DiabetesElogEntry dmElogEntry = logBookItem.taggedDMElogEntry;
      ((LogbookController) mParentPresenter).NavigateToFoodDiaryView(dmElogEntry);
    }

    // The administration is stored before navigating, so GetCurrentMedAdministration returns it
    // while the insulin screen is open.
    if (entryTypeId == 3) {
      SetCurrentMedAdministration(logBookItem.taggedMedAdministration);
      ((LogbookController) mParentPresenter).NavigateToInsulinEntryView(
          logBookItem.taggedMedAdministration);
    }
    if (entryTypeId == 12) {
      setCurrentSymptomEntry(logBookItem.taggedSymptomEntry);
      ((LogbookController) mParentPresenter).OnSymptomCardClick(logBookItem.taggedSymptomEntry);
    }

  }

  private void setCurrentBPElogEntry(BPElogEntry bpElogEntry) {
    currentBPElogEntry = bpElogEntry;
  }

  public BPElogEntry GetCurrentBPElogEntry() {
    return currentBPElogEntry;
  }

  private void setCurrentWeightElogEntry(WeightElogEntry weightElogEntry) {
    currentWeightElogEntry = weightElogEntry;
  }

  public WeightElogEntry GetWeightElogEntry() {
    return currentWeightElogEntry;
  }

  private void setCurrentDMElogEntry(DiabetesElogEntry dmElogEntry) {
    currentDMElogEntry = dmElogEntry;
  }

  private void setCurrentSymptomEntry(SymptomEntry symptomElogEntry) {
    currentSymptomEntry = symptomElogEntry;
  }

  public DiabetesElogEntry GetCurrentDMElogEntry() {
    return currentDMElogEntry;
  }

  public SymptomEntry GetCurrentSymptomEntry() {
    return currentSymptomEntry;
  }

  /**
   * Public so callers outside this class can set the administration that the getter returns.
   */
  public void SetCurrentMedAdministration(MedicationAdministration medicationAdministration) {
    currentMedAdministration = medicationAdministration;
  }

  public MedicationAdministration GetCurrentMedAdministration() {
    return currentMedAdministration;
  }

  /**
   * Information dialog with a single OK button, shown when diabetes feedback data is not yet
   * available.
   */
  private void showDataNotAvailableDialog() {
    String title = resourceProvider.GetString("LBL_INFORMATION");
    String message = resourceProvider.GetString("MSG_APP_CONFIGURING");
    IStringList buttons = mMobilePlatformFactory.CreateStringList();
    buttons.AddItem(resourceProvider.GetString("global_label_OK"));
    IDialogAttributes dialogAttributes =
        MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                                    .CreateDialogAttributes(title, message, buttons);
    view.ShowDataNotAvailableDialog(dialogAttributes);
  }

  /**
   * Medication count rows and read-only items cannot be deleted; for the rest, the item is
   * remembered and a centred Yes/No dialog is shown, with Yes added first.
   */
  public void DispatchLogBookItemDeleteRequiredEvent(LogBookItem logBookItem) {
    if (logBookItem.isMedicationCountItem || isItemReadOnly(logBookItem)) {
      return;
    }
    this.pendingDeleteItem = logBookItem;
    String title = resourceProvider.GetString("global_label_DELETE");
    String message = resourceProvider.GetString("MSG_DELETE_LOGBOOK");
    IStringList buttons = mMobilePlatformFactory.CreateStringList();
    buttons.AddItem(resourceProvider.GetString("global_label_YES"));
    buttons.AddItem(resourceProvider.GetString("global_label_NO"));
    IDialogAttributes dialogAttributes =
        MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                                    .CreateDialogAttributes(title, message, buttons);
    dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    view.ShowLogbookItemDeleteConfirmationDialog(dialogAttributes);
  }

  /**
   * All three tagged entries are copied into the current fields, replacing whatever an earlier
   * click stored.
   */
  public void OnLogbookItemDeleteConfirmationDialogYesButtonClick() {
    setCurrentDMElogEntry(pendingDeleteItem.taggedDMElogEntry);
    setCurrentBPElogEntry(pendingDeleteItem.taggedBPElogEntry);
    setCurrentWeightElogEntry(pendingDeleteItem.taggedWeightElogEntry);
    logBookModel = logBookModelCollection.GetLogBookModel(loadedDate);
    // The item leaves the in-memory model first, so the list no longer shows it even if the save
    // below only logs an error.
    logBookModel.RemoveLogBookItem(pendingDeleteItem);
    // Only ids 1, 2, 5, 7 and 3 save the diabetes entry; ids 8 and 9 save their own entries, and
    // every other id is only removed from the model.
    boolean updateDMElogEntry = true;

    if (pendingDeleteItem.entryTypeId == 1) {
      // Removing a glucose reading also resets the notes to an empty list and drops the free-text
      // comment.
      currentDMElogEntry.SetBloodGlucose(null);
      currentDMElogEntry.SetNotesList(mMobilePlatformFactory.CreateEntityList());
      currentDMElogEntry.SetFreeTextComment(null);
    } else if (pendingDeleteItem.entryTypeId == 2) {
      currentDMElogEntry.SetCarbs(null);
      currentDMElogEntry.SetFoodImage(null);
    } else if (pendingDeleteItem.entryTypeId == 5) {
      currentDMElogEntry.SetExercise(null);
    } else if (pendingDeleteItem.entryTypeId == 7) {
      currentDMElogEntry.SetSleep(null);
    } else if (pendingDeleteItem.entryTypeId == 8) {
      currentBPElogEntry.SetBloodPressure(null);
      currentBPElogEntry.SetNotesList(mMobilePlatformFactory.CreateEntityList());
      currentBPElogEntry.SetFreeTextComment(null);
      saveBPEntry();
      updateDMElogEntry = false;
    } else if (pendingDeleteItem.entryTypeId == 9) {
      currentWeightElogEntry.SetWeight(null);
      saveWeightEntry();
      updateDMElogEntry = false;
    } else if (pendingDeleteItem.entryTypeId == 3) {
      currentDMElogEntry.RemoveMedication(pendingDeleteItem.taggedMedAdministration);
    } else {
      updateDMElogEntry = false;
    }

    if (updateDMElogEntry) {
      saveDiabetesEntry();
      // The elog cache refresh event is sent only on the diabetes path.
      view.DispatchRefreshElogCacheEvent();
    }
    // Reloads the same day, which also clears the list before the collection refills it.
    OnViewUpdate(loadedDate);
  }

  /**
   * The deep clone is taken before any change and passed as the prior state to AddElogToDB; the
   * delta is computed before the emptiness check.
   */
  private void saveDiabetesEntry() {
    DiabetesElogEntry existingDMElogEntry =
        (DiabetesElogEntry) currentDMElogEntry.DeepCloneEntity();
    try {
      DiabetesElogEntry upsyncEntry =
          DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(currentDMElogEntry);
      // An entry left empty is deleted locally, and the upsync is swapped for a deleted-entry
      // record for the same id.
      if (DiabetesElogEntryService.IsDMElogEntryEmpty(currentDMElogEntry)) {
        upsyncEntry =
            DiabetesElogEntryService.GetDeletedEntryForElogEntryId(currentDMElogEntry.GetEntryId());
        elogEntryDao.DeleteELOGEntryById(currentDMElogEntry.GetEntryId());
      } else {
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                            .GetDiabetesQueryEnricher()
                                            .AddElogToDB(currentDMElogEntry, existingDMElogEntry);
      }
      // Every component still present is given source type 1 before the child-entry sync and the
      // upsync are queued.
      if (upsyncEntry != null) {
        if (upsyncEntry.GetBloodGlucose() != null) {
          upsyncEntry.GetBloodGlucose().SetSourceType(1);
        }
        if (upsyncEntry.GetCarbs() != null) {
          upsyncEntry.GetCarbs().SetSourceType(1);
        }
        if (upsyncEntry.GetExercise() != null) {
          upsyncEntry.GetExercise().SetSourceType(1);
        }
        if (upsyncEntry.GetSleep() != null) {
          upsyncEntry.GetSleep().SetSourceType(1);
        }
        syncChildEntry(upsyncEntry);
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
                                                           .GetNetRequestQueuer()).SendElogEntryToServer(
            upsyncEntry);
      }
    } catch (DomainException e) {
      // Domain errors are only logged, so the caller goes on to refresh the view as usual.
      mMobilePlatformFactory.GetLogger().Println(e.GetMessage());
    }
  }

  /**
   * Follows the same clone, delta, delete-or-store, stamp and queue steps as saveDiabetesEntry,
   * using the blood pressure service, DAO and queue call.
   */
  private void saveBPEntry() {
    BPElogEntry existingBPElogEntry = (BPElogEntry) currentBPElogEntry.DeepCloneEntity();
    try {
      BPElogEntry upsyncEntry =
          BPElogEntryService.GetDeltaBPElogEntryWithUpdatedStatusForEntry(currentBPElogEntry);
      if (BPElogEntryService.IsBPElogEntryEmpty(currentBPElogEntry)) {
        upsyncEntry =
            BPElogEntryService.GetDeletedEntryForElogEntryId(currentBPElogEntry.GetEntryId());
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                                      .getELogBPEntryDAO()
                                      .DeleteELogBPEntryById(currentBPElogEntry.GetEntryId());
      } else {
        BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory()
                                      .GetBPQueryEnricher()
                                      .AddBPElogEntryToDB(currentBPElogEntry, existingBPElogEntry);
      }

      if (upsyncEntry != null) {
        if (upsyncEntry.GetBloodPressure() != null) {
          upsyncEntry.GetBloodPressure().SetSourceType(1);
        }
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
                                                           .GetNetRequestQueuer()).SendBPElogEntryToServer(
            upsyncEntry);
      }
    } catch (DomainException e) {
      mMobilePlatformFactory.GetLogger().Println(e.GetMessage());
    }
  }

  /**
   * Follows the same steps for weight; in addition, deleting a weight entry refreshes the goal's
   * recent weight.
   */
  private void saveWeightEntry() {
    WeightElogEntry existingWeightElogEntry =
        (WeightElogEntry) currentWeightElogEntry.DeepCloneEntity();
    try {
      WeightElogEntry upsyncEntry =
          WeightElogEntryService.GetDeltaWeightElogEntryWithUpdatedStatusForEntry(currentWeightElogEntry);
      WeightQueryEnricher weightQueryEnricher =
          WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory()
                                            .GetWeightQueryEnricher();
      if (WeightElogEntryService.IsWeightElogEntryEmpty(currentWeightElogEntry)) {
        upsyncEntry =
            WeightElogEntryService.GetDeletedEntryForWeightElogEntryId(currentWeightElogEntry.GetEntryId());
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                                      .getELogWeightEntryDAO()
                                      .DeleteELogWeightEntryById(currentWeightElogEntry.GetEntryId());

        WeightGoalEntryLookUpDAO weightGoalEntryLookUpDAO =
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                                          .getWeightGoalEntryLookUpDAO();
        // The goal is updated only when a lookup row exists with Status 1, and only if a latest
        // weight is still found for the patient on the deleted-entry record.
        WeightGoalEntryLookUpDTO weightGoalEntryLookUpDTO = weightGoalEntryLookUpDAO.Read(null, false);
        if (weightGoalEntryLookUpDTO != null
            && weightGoalEntryLookUpDTO.Status == 1) {
          Weight weightObject =
              weightQueryEnricher.GetWeightWithLatestObservationDateTime(upsyncEntry.GetPatientId());
          if (weightObject != null) {
            weightGoalEntryLookUpDTO.RecentWeight = weightObject.GetWeight();
            weightGoalEntryLookUpDAO.Write(weightGoalEntryLookUpDTO, null, false);
          }
        }
      } else {
        weightQueryEnricher.AddWeightElogEntryToDB(currentWeightElogEntry, existingWeightElogEntry);
      }

      if (upsyncEntry != null) {
        if (upsyncEntry.GetWeight() != null) {
          upsyncEntry.GetWeight().SetSourceType(1);
        }
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
                                                           .GetNetRequestQueuer()).SendWeightElogEntryToServer(
            upsyncEntry);
      }
    } catch (DomainException e) {
      mMobilePlatformFactory.GetLogger().Println(e.GetMessage());
    }
  }

  /**
   * Runs after the parent's components are stamped and before the parent is queued.
   */
  private void syncChildEntry(DiabetesElogEntry upsyncEntry) {

    // If a child entry was updated for this entry, store it in the local DB and upsync its delta.
    DiabetesElogEntry updatedChildEntryForElogEntry =
        DiabetesElogEntryService.GetUpdatedChildEntryForElogEntryId(upsyncEntry);
    if (updatedChildEntryForElogEntry != null) {
      try {
        DiabetesElogEntry deltaElogEntry =
            DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(updatedChildEntryForElogEntry);
        // With no delta, nothing is written or sent; otherwise the full child entry is stored as a
        // DTO, but only the delta is upsynced.
        if (deltaElogEntry != null) {
          elogEntryDao.UpdateRecord(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                                                        .GetDomainToDtoObjectConverter()
                                                                        .ConvertToELOGEntryDTO(
                                                                            updatedChildEntryForElogEntry));
          ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
                                                             .GetNetRequestQueuer()).SendElogEntryToServer(
              deltaElogEntry);
        }
      } catch (DomainException e) {
        mMobilePlatformFactory.GetLogger().Println(e.GetMessage());
      }
    }
  }

  /**
   * Reloads only while the view is loaded and the presenter is not being destroyed; an earlier
   * event is covered by OnViewLoaded's IsCompleted check.
   */
  @Override public void OnEvent(DomainEvent event) {
    if (!mIsDestroying && mIsViewLoaded && stringService.IsEqual(event.GetEventId(),
        "OpenDatabaseAsyncTaskCompletedEvent")) {
      reloadLogBook();
    }
  }

  /**
   * Package-private accessor; it stays null until the first list callback or delete has read the
   * model.
   */
  LogBookModel getLogBookModel() {
    return logBookModel;
  }

  /**
   * Listener and subscription are removed before the fields are cleared, so no callback can arrive
   * and find a null collection or view; the base class teardown runs last.
   */
  @Override
  public void OnDestroy() {
    logBookModelCollection.RemoveListModelChangeListener(this);
    mMobilePlatformFactory.GetEventBus()
                          .Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent",
                              this);
    view = null;
    logBookModelCollection = null;
    currentDMElogEntry = null;
    currentMedAdministration = null;
    resourceProvider = null;
    pendingDeleteItem = null;
    elogEntryDao = null;
    logBookModel = null;
    loadedDate = null;
    selectedDate = null;
    openDatabaseTask = null;
    super.OnDestroy();
  }
}
