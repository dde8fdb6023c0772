/*
 * Turns diabetes, blood pressure, weight and symptom log entries for one date range into display
 * items and files them into per-type day models, kept in a dictionary keyed by entry type id.
 * Invalidate rebuilds the empty models and hands the range to the query enricher, passing this
 * object as the change listener. The listener callbacks below clear the models, take entries one
 * at a time and finish the load. Each entry is split into one item per measurement it carries.
 * Every item is added to its model when that model exists and is always forwarded to the
 * registered listeners. Feature flags decide which models exist, and GetLegendList derives an
 * ordered set of legend keys from the items the models hold.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.Fruits;
import com.selritra.domain.diabetes.elog.Note;
import com.selritra.domain.diabetes.elog.Sleep;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.elog.Vegetables;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.bloodpressure.viewmodel.BloodPressureEntryModel;
import com.selritra.mobile.bloodpressure.viewmodel.FruitsEntryModel;
import com.selritra.mobile.bloodpressure.viewmodel.VegetablesEntryModel;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.medication.MedAdminDayService;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.symptomTracker.viewmodel.LogbookSymptomItem;
import com.selritra.mobile.symptomTracker.viewmodel.LogbookSymptomSelectionItem;
import com.selritra.mobile.symptomTracker.viewmodel.SymptomTrackerModel;
import com.selritra.mobile.weight.viewmodel.WeightEntryModel;

/**
 * Sits between a loader and the views as a list-change listener: it consumes raw entries itself
 * and re-broadcasts the begin, add, end and no-item events to its own listeners.
 */
public class LogBookModel implements IListModelChangeListener {
    public static final String CLASS_NAME = "LogBookModel";
    /**
     * Bounds of the loaded range. Both are passed to the enricher on every Invalidate, while the
     * per-type models are built from startDate only.
     */
    private IDateTime startDate, endDate;

    /**
     * Maps an entry type id to its AbstractElogEntryTypeDayModel. As createModels assigns them: 1
     * glucose, 2 food, 3 insulin, 4 medication, 5 exercise and steps, 7 sleep, 8 blood pressure, 9
     * weight, 10 fruits, 11 vegetables, 12 symptoms. Keys gated by features may be absent.
     */
    private IIntWDObjectDictionary entryTypeModels;
    private IPlatformFactory platformFactory;
    /**
     * Each element is cast to IListModelChangeListener whenever an event is forwarded, so the list
     * must hold only such listeners.
     */
    private IWDObjectList listeners;
    private IStringService stringService;
    private IResourceProvider resourceProvider;
    private DiabetesQueryEnricher queryEnricher;
    private IFormatDataType formatDataType;
    private IMobilePlatformFactory mobilePlatformFactory;
    /**
     * When positive, OnChangesEnd adds one summary item that carries this count.
     */
    private int noOfMedAdministrationDone;
    /**
     * Set false by OnChangesBegin and true again by OnChangesEnd or OnNoItemFound, so callers can
     * tell a half-filled model from a finished one.
     */
    private boolean modelReady;

    /**
     * Only builds the empty models; no data is requested until Invalidate is called.
     */
    public LogBookModel(IDateTime startDate, IDateTime endDate, IWDObjectList listeners) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.listeners = listeners;
        this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        this.resourceProvider = platformFactory.GetResourceProvider();
        this.stringService = platformFactory.CreateStringService();
        this.formatDataType = platformFactory.CreateFormatDataType();
        this.mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        this.queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        // Must run after platformFactory is set, because on this first call createModels creates
        // the dictionary through it.
        createModels();
    }

    public IIntWDObjectDictionary GetElogEntryTypeModelDictionary() {
        return entryTypeModels;
    }

    /**
     * The cast assumes the key is present. Keys 1, 7 and 8 to 12 depend on feature flags, and key
     * 3 can be removed by OnChangesEnd.
     */
    public AbstractElogEntryTypeDayModel GetElogEntryTypeModel(int entryTypeId) {
        return (AbstractElogEntryTypeDayModel) entryTypeModels.GetItem(entryTypeId);
    }

    /**
     * Subtracts the insulin items already listed in bucket 0 of the insulin model, so the count
     * covers only administrations not shown as insulin items. For example, 5 administrations with
     * 2 insulin items store 3. It reads the model under key 3, which createModels always adds and
     * OnChangesEnd may remove, so it has to run before OnChangesEnd.
     */
    public void SetNoOfMedAdministrationDone( int numberOfMedicationAdministrationDone) {
        noOfMedAdministrationDone = numberOfMedicationAdministrationDone - ((InsulinEntryModel)entryTypeModels.GetItem(3)).GetElogEntryItemList(0).Count();
    }
    public int GetNoOfMedAdministrationDone() { return noOfMedAdministrationDone; }

    /**
     * Clearing before createModels avoids adding the same keys twice. The enricher then receives
     * the range and this object as the listener whose callbacks refill the models.
     */
    public void Invalidate() {
        entryTypeModels.Clear();
        createModels();
        queryEnricher.LoadLogBookModel(startDate, endDate, this);
    }

    @Override
    public boolean IsModelReady() { return modelReady; }

    /**
     * Stops at the first model that holds data. With no models at all, the initial true is
     * returned.
     */
    public boolean IsModelEmpty() {
        boolean isModelEmpty = true;
        IIntList keys = entryTypeModels.GetKeys();
        for (int keyCount = 0; keyCount < keys.Count(); keyCount++) {
            isModelEmpty = ((AbstractElogEntryTypeDayModel) entryTypeModels.GetItem(keys.GetItem(keyCount))).IsModelEmpty();
            if (!isModelEmpty)
                return false;
        }
        return isModelEmpty;
    }

    /**
     * GetLegendList walks this ascending order, so legend keys are collected from type 1 upward.
     */
    public IIntList GetKeysOfAllModelsInSortedOrder() {
        IIntList keys = entryTypeModels.GetKeys();
        keys.SortInAscendingOrder();
        return keys;
    }

    /**
     * The bucket id selects which of the model's item lists is returned.
     */
    public IWDObjectList GetLogBookItemList(int entryTypeId, int sortOrderId, int sortOrderBucketId) {
        return GetElogEntryTypeModel(entryTypeId).GetElogEntryItemList(sortOrderBucketId);
    }

    /**
     * Only glucose (1) and exercise (5) items are looked up, using the item's sourceType as the
     * bucket index. Any other type returns without changing anything.
     */
    public void RemoveLogBookItem(LogBookItem item) {
        int entryTypeId = item.entryTypeId;
        AbstractElogEntryTypeDayModel entryTypeModel = GetElogEntryTypeModel(entryTypeId);
        IWDObjectList list = null;
        if(entryTypeId == 1 || entryTypeId == 5) {
            list = entryTypeModel.GetElogEntryItemList(item.sourceType);
        } else {
            list = null;
        }
        if(list == null) return;
        // Matching uses CompareEntity rather than reference equality, and only the first match is
        // removed. Breaking right after Remove also keeps the loop from reading the shifted
        // indexes.
        for(int i=0;i<list.Count(); i++) {
            LogBookItem entityAtIndex = (LogBookItem) list.GetItem(i);
            if(item.CompareEntity(entityAtIndex)) {
                list.Remove(i);
                break;
            }
        }
    }

    /**
     * Collects legend keys from the items of each model, choosing the branch by the model's class
     * name. The dictionary is used only for its keys, and filterLegendKeys then orders them.
     */
    public IIntList GetLegendList() {
        IStringService stringService = platformFactory.CreateStringService();
        IIntList keys = GetKeysOfAllModelsInSortedOrder();
        IIntStringDictionary uniqueLegendItemDict = platformFactory.CreateIntStringDictionary();

        for (int i = 0; i < keys.Count(); i++) {
            AbstractElogEntryTypeDayModel abstractElogEntryTypeDayModel = (AbstractElogEntryTypeDayModel) GetElogEntryTypeModelDictionary().GetItem(keys.GetItem(i));
            // For glucose items, a note adds 1001, meter type 5 adds 20, meter types 4, 6, 7, 8
            // and 9 add 1002, and any other meter type adds the item's source type. For example,
            // an item with notes and meter type 7 yields keys 1001 and 1002.
            if (stringService.IsEqual(abstractElogEntryTypeDayModel.GetClassName(), "BloodGlucoseEntryModel")) {
                BloodGlucoseModel bloodGlucoseModel = (BloodGlucoseModel) abstractElogEntryTypeDayModel;
                IWDObjectList bloodGlucoseLogBookItemList = bloodGlucoseModel.GetElogEntryItemList(0);
                for (int j = 0; j < bloodGlucoseLogBookItemList.Count(); j++) {
                    LogBookItem logBookItem = (LogBookItem) bloodGlucoseLogBookItemList.GetItem(j);
                    if (logBookItem.isNotesAvailable) {
                        uniqueLegendItemDict.AddItem(1001, "");
                    }
                    switch (logBookItem.meterType) {
                        case 5:
                            uniqueLegendItemDict.AddItem(20, "");
                            break;
                        case 7: case 8: case 9:
                            uniqueLegendItemDict.AddItem(1002, "");
                            break;
                        case 4: case 6:
                            uniqueLegendItemDict.AddItem(1002, "");
                            break;
                        default:
                            uniqueLegendItemDict.AddItem(logBookItem.sourceType, "");
                            break;
                    }
                }

            } else if (stringService.IsEqual(abstractElogEntryTypeDayModel.GetClassName(), "FoodEntryModel")) {
                FoodEntryModel foodEntryModel = (FoodEntryModel) abstractElogEntryTypeDayModel;
                if (foodEntryModel.DoesModelContainSHealthData()) {
                    uniqueLegendItemDict.AddItem(6, "");
                }
            } else if (stringService.IsEqual(abstractElogEntryTypeDayModel.GetClassName(), "StepsEntryModel")) {
                StepsEntryModel stepsEntryModel = (StepsEntryModel) abstractElogEntryTypeDayModel;
                IIntList stepsSourceTypeList = stepsEntryModel.GetSourceTypeList();
                for (int k = 0; k < stepsSourceTypeList.Count(); k++) {
                    String descOfStepsEntry = stepsEntryModel.GetDescription(stepsSourceTypeList.GetItem(k), 0);
                    if (!stringService.IsNullOrEmpty(descOfStepsEntry)) {
                        uniqueLegendItemDict.AddItem(stepsSourceTypeList.GetItem(k), "");
                    }
                }
            } else if (stringService.IsEqual(abstractElogEntryTypeDayModel.GetClassName(), "SleepEntryModel")) {
                SleepEntryModel sleepEntryModel = (SleepEntryModel) abstractElogEntryTypeDayModel;
                IIntList sleepSourceTypeList = sleepEntryModel.GetSourceTypeList();
                for (int k = 0; k < sleepSourceTypeList.Count(); k++) {
                    if (sleepEntryModel.GetTotalSleepDuration(sleepSourceTypeList.GetItem(k)) > 0) {
                        uniqueLegendItemDict.AddItem(sleepSourceTypeList.GetItem(k), "");
                    }
                }
            } else if (stringService.IsEqual(abstractElogEntryTypeDayModel.GetClassName(), "ExerciseEntryModel")) {
                IWDObjectList exerciseLogBookItemList = abstractElogEntryTypeDayModel.GetElogEntryItemList(0);
                for (int k = 0; k < exerciseLogBookItemList.Count(); k++) {
                    uniqueLegendItemDict.AddItem(((LogBookItem) exerciseLogBookItemList.GetItem(k)).sourceType, "");

                }
            } else if (stringService.IsEqual(abstractElogEntryTypeDayModel.GetClassName(), "BloodPressureEntryModel")) {
                BloodPressureEntryModel bloodPressureEntryModel = (BloodPressureEntryModel) abstractElogEntryTypeDayModel;
                IWDObjectList bpLogBookItemList = bloodPressureEntryModel.GetElogEntryItemList(0);
                for (int j = 0; j < bpLogBookItemList.Count(); j++) {
                    LogBookItem logBookItem = (LogBookItem) bpLogBookItemList.GetItem(j);
                    if (logBookItem.isNotesAvailable) {
                        uniqueLegendItemDict.AddItem(1001, "");
                    }
                    switch (logBookItem.meterType) {
                        case 5:
                            uniqueLegendItemDict.AddItem(20, "");
                            break;
                        case 1: case 2: case 3: case 4:
                            uniqueLegendItemDict.AddItem(1003, "");
                            break;
                        default:
                            uniqueLegendItemDict.AddItem(logBookItem.sourceType, "");
                    }
                }
            } else if (stringService.IsEqual(abstractElogEntryTypeDayModel.GetClassName(), "WeightEntryModel")) {
                IWDObjectList weightLogBookItemList = abstractElogEntryTypeDayModel.GetElogEntryItemList(0);
                for (int j = 0; j < weightLogBookItemList.Count(); j++) {
                    LogBookItem logBookItem = (LogBookItem) weightLogBookItemList.GetItem(j);
                    switch (logBookItem.meterType) {
                        case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                            uniqueLegendItemDict.AddItem(1004, "");
                            break;
                        default:
                            uniqueLegendItemDict.AddItem(logBookItem.sourceType, "");
                    }
                }
            }
        }
        // Keys that filterLegendKeys does not list are dropped, so a default source type reaches
        // the result only if it is one of the fixed keys.
        return filterLegendKeys(uniqueLegendItemDict);
    }

    public IDateTime GetLogBookModelStartDate() {
        return this.startDate;
    }

    public IDateTime GetLogBookModelEndDate() {
        return this.endDate;
    }

    /**
     * Dispatches on the runtime type. A diabetes entry produces both its measurement items and its
     * insulin items, and objects of any other type are ignored.
     */
    @Override
    public void OnAddListModelObject(IWDObject wdObject) {
        if (wdObject instanceof DiabetesElogEntry) {
            DiabetesElogEntry diabetesElogEntry = (DiabetesElogEntry) wdObject;
            addDiabetesEntry(diabetesElogEntry);
            addMedicationItems(diabetesElogEntry);
        } else if (wdObject instanceof BPElogEntry) {
            BPElogEntry bpElogEntry = (BPElogEntry) wdObject;
            addBloodPressureEntry(bpElogEntry);
        } else if (wdObject instanceof WeightElogEntry) {
            WeightElogEntry weightElogEntry = (WeightElogEntry) wdObject;
            addWeightEntry(weightElogEntry);
        } else if (wdObject instanceof SymptomEntry) {
            SymptomEntry symptomEntry = (SymptomEntry) wdObject;
            addSymptomEntry(symptomEntry);
        }
    }

    /**
     * Updates are ignored, so existing items are not refreshed through this path.
     */
    @Override
    public void OnUpdateAddListModelObject(IWDObject object) {}

    /**
     * Marks the model not ready and empties every model while keeping the models themselves in the
     * dictionary.
     */
    @Override
    public void OnChangesBegin() {
        modelReady = false;
        IIntList keys = entryTypeModels.GetKeys();
        for (int keyCount = 0; keyCount < keys.Count(); keyCount++) {
            ((AbstractElogEntryTypeDayModel) entryTypeModels.GetItem(keys.GetItem(keyCount))).ClearModel();
        }

        // Listeners hear that changes began only after the models are emptied, so anything they
        // read then is already cleared.
        for (int listenerCount = 0; listenerCount < listeners.Count(); listenerCount++)
            ((IListModelChangeListener) listeners.GetItem(listenerCount)).OnChangesBegin();
    }

    /**
     * Marks the model ready without touching the per-type models, then forwards the event.
     */
    @Override
    public void OnNoItemFound() {
        modelReady = true;
        for (int listenerCount = 0; listenerCount < listeners.Count(); listenerCount++)
            ((IListModelChangeListener) listeners.GetItem(listenerCount)).OnNoItemFound();
    }

    /**
     * Finishing runs in a fixed order: the medication summary item is added, then the insulin
     * model may be removed, then readiness is set and listeners are told.
     */
    @Override
    public void OnChangesEnd() {
        // Only a positive count adds the summary item, so a zero or negative result from
        // SetNoOfMedAdministrationDone adds nothing.
        if (noOfMedAdministrationDone > 0) {
            addItemToModels(createMedicationCountItem());
        }

        // The insulin model is removed when the insulin feature is off, or when the enricher
        // reports no short-acting insulin medication and the model holds no items. Because of
        // short-circuiting, the enricher is not asked when the feature is off.
        if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN)
                || (!queryEnricher.IsShortActingInsulinMedAvailable() && isEntryTypeEmpty(3))) {
            entryTypeModels.RemoveItem(3);
        }
        // Readiness is set before the loop, so listeners see a ready model inside their
        // OnChangesEnd.
        modelReady = true;
        for (int listenerCount = 0; listenerCount < listeners.Count(); listenerCount++)
            ((IListModelChangeListener) listeners.GetItem(listenerCount)).OnChangesEnd();
    }

    /**
     * Only forwards the event; readiness is left as it was.
     */
    @Override
    public void OnNoChangeMade() {
        for (int listenerCount = 0; listenerCount < listeners.Count(); listenerCount++)
            ((IListModelChangeListener) listeners.GetItem(listenerCount)).OnNoChangeMade();
    }

    /**
     * Assumes the model exists. OnChangesEnd calls it for key 3 before that key can be removed.
     */
    private boolean isEntryTypeEmpty(int entryTypeId) {
        AbstractElogEntryTypeDayModel entryTypeModel = GetElogEntryTypeModel(entryTypeId);
        return entryTypeModel.IsModelEmpty();
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

    /**
     * Splits one diabetes entry into separate items for glucose, carbs, exercise, steps, sleep,
     * fruits and vegetables, building each only when its part is present.
     */
    private void addDiabetesEntry(DiabetesElogEntry taggedDMElogEntry) {
        // A glucose item is made only when the entry has no carbs. If carbs are present, even an
        // entry with a reading gets no glucose item and the carbs item below is created instead.
        if(taggedDMElogEntry.GetBloodGlucose() != null || taggedDMElogEntry.GetNotesCount() > 0 || taggedDMElogEntry.GetFreeTextComment() != null) {
            if(taggedDMElogEntry.GetCarbs() == null) {
                LogBookItem bgItem = createBloodGlucoseItem(taggedDMElogEntry);
                addItemToModels(bgItem);
            }
        }

        // A food image alone is enough for a carbs item; createCarbsItem then uses source type 1.
        if(taggedDMElogEntry.GetCarbs() != null || taggedDMElogEntry.GetFoodImage() != null) {
            LogBookItem carbItem = createCarbsItem(taggedDMElogEntry);
            addItemToModels(carbItem);
        }

        if(taggedDMElogEntry.GetExercise() != null) {
            LogBookItem exerciseItem = createExerciseItem(taggedDMElogEntry);
            addItemToModels(exerciseItem);
        }
        // Steps are stored in the exercise model (key 5, always created), so the search scans its
        // bucket 0 for a steps item from the same source.
        if(taggedDMElogEntry.GetSteps() != null) {
            ExerciseEntryModel exerciseEntryModel= (ExerciseEntryModel) entryTypeModels.GetItem(5);
            IWDObjectList exerciseLogbookItems = exerciseEntryModel.GetElogEntryItemList(0);
            LogBookItem itemWithStepscount =null;
            // Steps from the same source are merged into the existing steps item
            for (int i = 0; i<exerciseLogbookItems.Count();i++) {
                LogBookItem item = (LogBookItem)exerciseLogbookItems.GetItem(i);
                if(item.numberOfSteps>0 && item.sourceType == taggedDMElogEntry.GetSourceType() ) {
                    itemWithStepscount = item;
                    IStringService iStringService = platformFactory.CreateStringService();
                    // The new count is added to the existing count before formatting. For example,
                    // an existing 3000 and a new 2500 become 5500, which is then passed through
                    // FormatStringToHaveCommas.
                    itemWithStepscount.exerciseInfo= iStringService.FormatStringToHaveCommas(iStringService.GetStringValueOfInt(taggedDMElogEntry.GetSteps().GetNumberOfSteps() +itemWithStepscount.numberOfSteps ));
                    // Merging changes the existing item in place. No new item is created,
                    // listeners get no add event, and this entry is not tagged with an item.
                    itemWithStepscount.numberOfSteps= taggedDMElogEntry.GetSteps().GetNumberOfSteps() +itemWithStepscount.numberOfSteps;
                    break;
                }
            }
            // No steps item from this source exists yet, so a fresh one is added.
            if(itemWithStepscount==null) {
                LogBookItem stepsItem = createStepsItem(taggedDMElogEntry);
                addItemToModels(stepsItem);
            }
        }
        if(taggedDMElogEntry.GetSleep() != null) {
            LogBookItem sleepItem = createSleepItem(taggedDMElogEntry);
            addItemToModels(sleepItem);
        }
        if (taggedDMElogEntry.GetFruits() != null) {
            LogBookItem fruitsItem = createFruitsItem(taggedDMElogEntry);
            addItemToModels(fruitsItem);
        }
        if (taggedDMElogEntry.GetVegetables() != null) {
            LogBookItem vegItem = createVegetablesItem(taggedDMElogEntry);
            addItemToModels(vegItem);
        }
    }

    /**
     * Only administrations whose insulin type equals "s", ignoring case, become insulin items; all
     * others produce nothing here.
     */
    private void addMedicationItems(DiabetesElogEntry taggedDMElogEntry) {
        for (int eachMedication = 0; eachMedication < taggedDMElogEntry.GetMedicationList().Count(); eachMedication++) {
            MedicationAdministration taggedMedAdministration = (MedicationAdministration) taggedDMElogEntry.GetMedicationByIndex(eachMedication);
            String insulinType = taggedMedAdministration.GetInsulinType();
            if (!stringService.IsNullOrEmpty(insulinType) && stringService.CompareToIgnoreCase(insulinType, "s")  == 0) {
                // createInsulinItem does not link the entry, so the entry reference, entry id and
                // activity type are filled in here. The entry is tagged with each insulin item it
                // yields.
                LogBookItem insulinItem = createInsulinItem(taggedMedAdministration);
                insulinItem.taggedDMElogEntry = taggedDMElogEntry;
                insulinItem.elogEntryId = taggedDMElogEntry.GetEntryId();
                insulinItem.activityTypeId = taggedDMElogEntry.GetActivityTypeId();
                taggedDMElogEntry.SetTaggedObject(insulinItem);
                addItemToModels(insulinItem);
            }
        }
    }

    /**
     * The model add is skipped when the type's model is absent, such as a fruits model with its
     * feature off. Listeners are still notified with the item in every case.
     */
    private void addItemToModels(LogBookItem logBookItem) {
        int entryTypeId = logBookItem.entryTypeId;
        if(entryTypeModels.ContainsKey(entryTypeId)) {
            AbstractElogEntryTypeDayModel elogEntryTypeModel = (AbstractElogEntryTypeDayModel) entryTypeModels.GetItem(entryTypeId);
            elogEntryTypeModel.AddElogEntryItem(logBookItem);
        }

        for (int listenerCount = 0; listenerCount < listeners.Count(); listenerCount++)
            ((IListModelChangeListener) listeners.GetItem(listenerCount)).OnAddListModelObject(logBookItem);
    }

    /**
     * The dictionary is created only on the first call and is reused after Invalidate's Clear.
     * Keys 2, 3, 4 and 5 are always added, the others depend on feature flags, and every model is
     * built from startDate alone.
     */
    private void createModels() {
        if (null == entryTypeModels)
            entryTypeModels = platformFactory.CreateIntWDObjectDictionary();

        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
            entryTypeModels.AddItem(1, new BloodGlucoseModel(startDate));

        entryTypeModels.AddItem(2, new FoodEntryModel(startDate));
        entryTypeModels.AddItem(5, new ExerciseEntryModel(startDate));

        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SLEEP))
            entryTypeModels.AddItem(7, new SleepEntryModel(startDate));

        // Insulin is always added here; OnChangesEnd decides later whether it stays.
        entryTypeModels.AddItem(3, new InsulinEntryModel(startDate));
        entryTypeModels.AddItem(4, new MedicationModel(startDate));
        
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE))
            entryTypeModels.AddItem(8, new BloodPressureEntryModel(startDate));
        
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT)) {
            entryTypeModels.AddItem(9, new WeightEntryModel(startDate));
        }
        // Fruits and vegetables share one feature flag, so keys 10 and 11 are present or absent
        // together.
        if ( AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.FRUITS_AND_VEGETABLES) ) {
            entryTypeModels.AddItem(10, new FruitsEntryModel(startDate));
        }
        if ( AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.FRUITS_AND_VEGETABLES) ) {
            entryTypeModels.AddItem(11, new VegetablesEntryModel(startDate));
        }

        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SYMPTOM_TRACKER)) {
            entryTypeModels.AddItem(12, new SymptomTrackerModel(startDate));
        }
    }

    /**
     * A note or free-text comment alone also yields a blood pressure item, shown with "---"
     * values.
     */
    private void addBloodPressureEntry(BPElogEntry bpElogEntry) {
        if(bpElogEntry.GetBloodPressure() != null || bpElogEntry.GetNotesCount() > 0 || bpElogEntry.GetFreeTextComment() != null) {
            LogBookItem bloodPressureItem = createBloodPressureItem(bpElogEntry);
            addItemToModels(bloodPressureItem);
        }
    }

    /**
     * Only entries with a weight value produce an item; notes alone do not.
     */
    private  void addWeightEntry(WeightElogEntry weightElogEntry){
        if(weightElogEntry.GetWeight() != null) {
            LogBookItem weightItem = createWeightItem(weightElogEntry);
            addItemToModels(weightItem);
        }
    }

    /**
     * The summary item has no entry behind it and is flagged isMedicationCountItem so it can be
     * told apart from real entries. Its count is the text of noOfMedAdministrationDone.
     */
    private LogBookItem createMedicationCountItem() {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = null;
        item.entryTypeId = 4;
        item.medicationRecordedLabel = resourceProvider.GetString("ElogEntryView_MEDICATIONS");
        item.medicationRecordedCount = stringService.GetStringValueOfInt(noOfMedAdministrationDone);
        item.isMedicationCountItem = true;

        return item;
    }

    /**
     * Builds an insulin item from the administration alone. The dose is formatted with "0.00", the
     * medication name comes from the record for the medication id, and the administration info is
     * the local time, " / " and the schedule slot label.
     */
    private LogBookItem createInsulinItem(MedicationAdministration taggedMedAdministration) {
        LogBookItem item = new LogBookItem();
        item.observationEntryDateTime = taggedMedAdministration.GetObservationDateTime();
        item.taggedMedAdministration = taggedMedAdministration;
        item.entryTypeId = 3;
        item.sourceType = taggedMedAdministration.GetSourceType();
        item.insulinItem = new LogbookInsulinItem();
        item.insulinItem.insulinValue = formatDataType.FormatFloat(taggedMedAdministration.GetValue(), "0.00");

        int medicationId = taggedMedAdministration.GetMedicationId();
        MedicationDTO medicationDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().GetRecord(medicationId);
        item.insulinItem.medName = medicationDTO.MedName;

        // The time is formatted with the administration's own time zone id and offset, using the
        // localized form of the "h:mm a" pattern.
        String formattedTime = formatDataType.FormatDateTime(taggedMedAdministration.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"), taggedMedAdministration.GetTimeZoneId(), taggedMedAdministration.GetTimeZoneOffsetInMinutes());
        String medScheduleSlotLabel = MedAdminDayService.GetMedScheduleSlotForId(taggedMedAdministration.GetMedAdminSlot());
        IMutableString MutableString = platformFactory.CreateMutableString().AppendString(formattedTime).AppendString(" ").AppendChar('/').AppendString(" ").AppendString(medScheduleSlotLabel);

        item.insulinItem.administrationInfo = MutableString.ReturnString();

        return item;
    }

    /**
     * Fruits and vegetables items carry the serving size and a label read from the activity type
     * record for the entry's activity type.
     */
    private LogBookItem createFruitsItem(DiabetesElogEntry taggedDMElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = taggedDMElogEntry;
        item.elogEntryId = taggedDMElogEntry.GetEntryId();
        item.activityTypeId = taggedDMElogEntry.GetActivityTypeId();
        item.entryTypeId = 10;

        taggedDMElogEntry.SetTaggedObject(item);
        Fruits fruit = taggedDMElogEntry.GetFruits();
        item.fruitsQuantity = fruit.GetFruitsServingSize();
        item.sourceType = fruit.GetSourceType();
        item.activityTypeLabel = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO().GetActivityTypeLabel(taggedDMElogEntry.GetActivityTypeId());
        return item;
    }

    /**
     * Same as createFruitsItem, but for type 11 and the vegetables serving size.
     */
    private LogBookItem createVegetablesItem(DiabetesElogEntry taggedDMElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = taggedDMElogEntry;
        item.elogEntryId = taggedDMElogEntry.GetEntryId();
        item.activityTypeId = taggedDMElogEntry.GetActivityTypeId();
        item.entryTypeId = 11;

        taggedDMElogEntry.SetTaggedObject(item);
        Vegetables vegetable = taggedDMElogEntry.GetVegetables();
        item.vegetablesQuantity = vegetable.GetVegetablesServingSize();
        item.sourceType = vegetable.GetSourceType();
        item.activityTypeLabel = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO().GetActivityTypeLabel(taggedDMElogEntry.GetActivityTypeId());
        return item;
    }
    /**
     * Steps items go under type 5 with the exercise items. numberOfSteps keeps the raw count so
     * later entries from the same source can be summed into it.
     */
    private LogBookItem createStepsItem(DiabetesElogEntry taggedDMElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = taggedDMElogEntry;
        item.elogEntryId = taggedDMElogEntry.GetEntryId();
        item.activityTypeId = taggedDMElogEntry.GetActivityTypeId();
        item.entryTypeId = 5;

        taggedDMElogEntry.SetTaggedObject(item);
        Steps steps = taggedDMElogEntry.GetSteps();
        IStringService iStringService = platformFactory.CreateStringService();
        item.exerciseInfo= iStringService.FormatStringToHaveCommas(iStringService.GetStringValueOfInt(steps.GetNumberOfSteps()));
        item.sourceType = steps.GetSourceType();
        item.numberOfSteps = steps.GetNumberOfSteps();
        item.activityTypeLabel = resourceProvider.GetString("LogbookListView_STEPS");
        item.observationEntryDateTime=taggedDMElogEntry.GetObservationDateTime();
        return item;
    }

    /**
     * Sleep items store the duration in whole minutes and a display time built from the entry's
     * observation time and time zone.
     */
    private LogBookItem createSleepItem(DiabetesElogEntry taggedDMElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = taggedDMElogEntry;
        item.elogEntryId = taggedDMElogEntry.GetEntryId();
        item.activityTypeId = taggedDMElogEntry.GetActivityTypeId();
        item.entryTypeId = 7;

        taggedDMElogEntry.SetTaggedObject(item);
        Sleep sleep = taggedDMElogEntry.GetSleep();
        item.sleepDurationInMins = getSleepDurationInMinutes(sleep);
        item.sourceType = sleep.GetSourceType();
        item.activityTypeLabel = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO().GetActivityTypeLabel(taggedDMElogEntry.GetActivityTypeId());
        item.observationEntryDateTime=taggedDMElogEntry.GetObservationDateTime();

        IFormatDataType iFormatDataType = platformFactory.CreateFormatDataType();
        String formattedTime = iFormatDataType.FormatDateTime(
                taggedDMElogEntry.GetObservationDateTime(),
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                taggedDMElogEntry.GetTimeZoneId(),
                taggedDMElogEntry.GetTimeZoneOffsetInMinutes());
        // For country code "DE" with a 24-hour device clock, " Uhr" is appended to the formatted
        // time. The same rule is repeated in the other item builders.
        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
            item.displayTime = formattedTime + " Uhr";
        } else {
            item.displayTime = formattedTime;
        }
        return item;
    }

    /**
     * Treats the two times as milliseconds and truncates to whole minutes. For example, a
     * difference of 27,000,000 gives 27,000 seconds and 450 minutes, while 119,999 gives 119
     * seconds and 1 minute.
     */
    private int getSleepDurationInMinutes(Sleep sleep) {
        long startTime = sleep.GetStartTime();
        long endTime = sleep.GetEndTime();
        long sleepDuration = (endTime - startTime) / 1000;
        return (int)(sleepDuration/ 60);
    }

    /**
     * addDiabetesEntry calls this only when a reading, a note or a free-text comment exists and
     * carbs are absent. With no reading, the value stays "---" and the unit, source and meter type
     * are left unset.
     */
    private LogBookItem createBloodGlucoseItem(DiabetesElogEntry taggedDMElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = taggedDMElogEntry;
        item.elogEntryId = taggedDMElogEntry.GetEntryId();
        item.activityTypeId = taggedDMElogEntry.GetActivityTypeId();
        item.entryTypeId = 1;

        taggedDMElogEntry.SetTaggedObject(item);
        BloodGlucose bloodGlucose = taggedDMElogEntry.GetBloodGlucose();
        item.bgValue = "---";
        if(bloodGlucose != null) {
            item.bgValue = AppSupportResource.GetBloodGlucose(bloodGlucose.GetBloodGlucose(), bloodGlucose.GetBgCode());
            item.bgUnitLabel = AppSupportResource.GetBgUnit();
            item.sourceType = bloodGlucose.GetSourceType();
            item.meterType = bloodGlucose.GetMeterType();
        }
        // Without a source on the reading, take it from the first note or the free-text comment
        if(item.sourceType == 0) {
            if(taggedDMElogEntry.GetNotesCount() > 0) {
                Note nt = (Note) taggedDMElogEntry.GetNotesList().GetItem(0);
                item.sourceType = nt.GetSourceType();
            } else {
                item.sourceType = taggedDMElogEntry.GetFreeTextComment().GetSourceType();
            }
        }
        // From addDiabetesEntry carbs are always null here, so the notes flag is set whenever a
        // note or comment exists.
        if(taggedDMElogEntry.GetCarbs() == null) {
            item.isNotesAvailable = taggedDMElogEntry.GetNotesCount() > 0 || taggedDMElogEntry.GetFreeTextComment() != null;
        }
        // The label comes from the activity type record, unlike carbs, which use fixed meal
        // resource strings.
        item.activityTypeLabel = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO().GetActivityTypeLabel(taggedDMElogEntry.GetActivityTypeId());
        item.observationEntryDateTime=taggedDMElogEntry.GetObservationDateTime();

        IFormatDataType iFormatDataType = platformFactory.CreateFormatDataType();
        String formattedTime = iFormatDataType.FormatDateTime(
                taggedDMElogEntry.GetObservationDateTime(),
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                taggedDMElogEntry.GetTimeZoneId(),
                taggedDMElogEntry.GetTimeZoneOffsetInMinutes());

        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
            item.displayTime = formattedTime + " Uhr";
        } else {
            item.displayTime = formattedTime;
        }

        return item;
    }

    /**
     * Mirrors the glucose builder for type 8. Systolic and diastolic stay "---" unless the reading
     * gives a positive value, and the source falls back to the first note, then the comment, when
     * the reading has none.
     */
    private LogBookItem createBloodPressureItem(BPElogEntry taggedBPElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedBPElogEntry = taggedBPElogEntry;
        item.elogEntryId = taggedBPElogEntry.GetEntryId();
        item.entryTypeId = 8;

        taggedBPElogEntry.SetTaggedObject(taggedBPElogEntry);
        BloodPressure bloodPressure = taggedBPElogEntry.GetBloodPressure();
        item.systolic = "---";
        item.diastolic = "---";
        if(bloodPressure != null) {
            IStringService stringService = platformFactory.CreateStringService();
            int sysDescription = bloodPressure.GetSystolic();
            if (sysDescription > 0) {
                item.systolic = stringService.GetStringValueOfInt(sysDescription);
            }
            int diaDescription = bloodPressure.GetDiastolic();
            if (diaDescription > 0) {
                item.diastolic = stringService.GetStringValueOfInt(bloodPressure.GetDiastolic());
            }
            // The heart rate text is set even when the value is zero; isHeartRateAvailable is what
            // tells whether a heart rate exists.
            item.isHeartRateAvailable = bloodPressure.GetHeartRate() > 0;
            item.heartRate = stringService.GetStringValueOfInt(bloodPressure.GetHeartRate());
            item.measurementType = bloodPressure.GetMeasurementType();
            item.sourceType = bloodPressure.GetSourceType();
            item.meterType = bloodPressure.GetMeterType();
        }
        if(item.sourceType == 0) {
            if(taggedBPElogEntry.GetNotesCount() > 0) {
                Note nt = (Note) taggedBPElogEntry.GetNotesList().GetItem(0);
                item.sourceType = nt.GetSourceType();
            } else {
                item.sourceType = taggedBPElogEntry.GetFreeTextComment().GetSourceType();
            }
        }
        // Unlike the glucose builder, the notes flag here is set unconditionally from notes and
        // comment.
        item.isNotesAvailable = taggedBPElogEntry.GetNotesCount() > 0 || taggedBPElogEntry.GetFreeTextComment() != null;
        item.observationEntryDateTime=taggedBPElogEntry.GetObservationDateTime();

        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mobilePlatformFactory.IsDeviceTimeFormatIs24Hours() ){
            item.displayTime = platformFactory.CreateFormatDataType().FormatDateTime(taggedBPElogEntry.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                    taggedBPElogEntry.GetTimeZoneId(), taggedBPElogEntry.GetTimeZoneOffsetInMinutes()) + " Uhr";
        }else{
            item.displayTime = platformFactory.CreateFormatDataType().FormatDateTime(taggedBPElogEntry.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                    taggedBPElogEntry.GetTimeZoneId(), taggedBPElogEntry.GetTimeZoneOffsetInMinutes());
        }

        return item;
    }

    /**
     * Weight items get their value and unit text from AppSupportResource. addWeightEntry only
     * calls this when a weight is present.
     */
    private LogBookItem createWeightItem(WeightElogEntry taggedWeightElogEntry){
        LogBookItem item = new LogBookItem();
        item.taggedWeightElogEntry = taggedWeightElogEntry;
        item.elogEntryId = taggedWeightElogEntry.GetEntryId();
        item.entryTypeId = 9;

        taggedWeightElogEntry.SetTaggedObject(taggedWeightElogEntry);
        Weight weight = taggedWeightElogEntry.GetWeight();
        if(weight != null){
            item.weightValue = AppSupportResource.GetWeight(weight.GetWeight());
            item.weightUnits = AppSupportResource.GetWeightUnit();
            item.sourceType = weight.GetSourceType();
            item.meterType = weight.GetMeterType();
        }
        item.observationEntryDateTime=taggedWeightElogEntry.GetObservationDateTime();
        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mobilePlatformFactory.IsDeviceTimeFormatIs24Hours()){
            item.displayTime = platformFactory.CreateFormatDataType().FormatDateTime(taggedWeightElogEntry.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                    taggedWeightElogEntry.GetTimeZoneId(), taggedWeightElogEntry.GetTimeZoneOffsetInMinutes()) + " Uhr";
        }else{
            item.displayTime = platformFactory.CreateFormatDataType().FormatDateTime(taggedWeightElogEntry.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                    taggedWeightElogEntry.GetTimeZoneId(), taggedWeightElogEntry.GetTimeZoneOffsetInMinutes());
        }
        return item;
    }

    private LogBookItem createCarbsItem(DiabetesElogEntry taggedDMElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = taggedDMElogEntry;
        item.elogEntryId = taggedDMElogEntry.GetEntryId();
        item.activityTypeId = taggedDMElogEntry.GetActivityTypeId();

        item.entryTypeId = 2;
        // Carbs items carry the notes flag only when the entry has no glucose reading.
        if(taggedDMElogEntry.GetBloodGlucose() == null) {
            item.isNotesAvailable = taggedDMElogEntry.GetNotesCount() > 0 || taggedDMElogEntry.GetFreeTextComment() != null;
        }


        taggedDMElogEntry.SetTaggedObject(item);
        Carbs carb = taggedDMElogEntry.GetCarbs();

        // With only a food image there are no carbs, so source type 1 is used.
        item.sourceType = carb != null ? carb.GetSourceType() : 1;

        item.observationEntryDateTime = taggedDMElogEntry.GetObservationDateTime();
        String formattedTime = platformFactory.CreateFormatDataType().FormatDateTime(taggedDMElogEntry.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                taggedDMElogEntry.GetTimeZoneId(), taggedDMElogEntry.GetTimeZoneOffsetInMinutes());

        // Activity types 1, 3, 5 and 12 get a meal label, and any other id leaves the label unset.
        // Only type 12 gets a display time.
        switch(taggedDMElogEntry.GetActivityTypeId()) {
            case 1:
                item.activityTypeLabel = resourceProvider.GetString("LBL_BREAKFAST");
                break;
            case 3:
                item.activityTypeLabel = resourceProvider.GetString("LBL_LUNCH");
                break;
            case 5:
                item.activityTypeLabel = resourceProvider.GetString("LBL_DINNER");
                break;
            case 12:
                item.activityTypeLabel = resourceProvider.GetString("LBL_RT_SNACK");
                if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mobilePlatformFactory.IsDeviceTimeFormatIs24Hours()){

                    item.displayTime = formattedTime + " Uhr";
                }else{
                    item.displayTime = formattedTime;
                }
                break;
        }

        return item;
    }

    /**
     * Exercise items split the duration into hours and minutes; for example, 95 minutes gives "1"
     * and "35".
     */
    private LogBookItem createExerciseItem(DiabetesElogEntry taggedDMElogEntry) {
        LogBookItem item = new LogBookItem();
        item.taggedDMElogEntry = taggedDMElogEntry;
        item.elogEntryId = taggedDMElogEntry.GetEntryId();
        item.activityTypeId = taggedDMElogEntry.GetActivityTypeId();
        item.entryTypeId = 5;

        taggedDMElogEntry.SetTaggedObject(item);
        Exercise exercise = taggedDMElogEntry.GetExercise();
        item.exerciseHour = getHoursString(exercise.GetExerciseDuration());
        item.exerciseMinutes = getMinutesString(exercise.GetExerciseDuration());
        item.sourceType = exercise.GetSourceType();
        item.activityTypeLabel = exercise.GetExerciseTypeLabel();
        item.observationEntryDateTime = taggedDMElogEntry.GetObservationDateTime();
        String formattedTime = platformFactory.CreateFormatDataType().FormatDateTime(taggedDMElogEntry.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                taggedDMElogEntry.GetTimeZoneId(), taggedDMElogEntry.GetTimeZoneOffsetInMinutes());

        // Distance-based exercise types show the distance instead of the time
        switch(exercise.GetExerciseType()) {
            // These five types show the distance in miles plus a description, and they get no
            // display time.
            case 20901:
            case 20902:
            case 20904:
            case 20905:
            case 20906:
                item.exerciseInfo = platformFactory.CreateFormatDataType().FormatDouble(convertMetersToMiles(exercise.GetDistanceInMeters()), "0.00", true);
                item.exerciseDescription = getExerciseDescription(exercise);
                break;
            default:
                if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mobilePlatformFactory.IsDeviceTimeFormatIs24Hours()){
                    item.displayTime = formattedTime + " Uhr";
                }else{
                    item.displayTime = formattedTime;
                }
                // All other types get a display time and the combined intensity, distance and
                // calories text.
                item.exerciseInfo = getExerciseInfo(exercise);
                break;
        }
        return item;
    }

    /**
     * Builds the miles label, a space, and the lowercased exercise type label.
     */
    private String getExerciseDescription(Exercise exercise) {
        IMutableString MutableString = platformFactory.CreateMutableString();

        MutableString.AppendString(resourceProvider.GetString("global_label_MILES")).AppendChar(' ');
        IStringService stringService = platformFactory.CreateStringService();

        MutableString.AppendString(stringService.GetLowerCaseOfString(exercise.GetExerciseTypeLabel()));
        return MutableString.ReturnString();
    }

    /**
     * Joins up to three parts with ", ", each only when present: intensity when non-zero, distance
     * when not -1.0 and positive after conversion, calories when not -1.0. For example, intensity
     * 0, 2500 meters and calories -1.0 give the formatted distance, a space and the miles label.
     */
    private String getExerciseInfo(Exercise exercise) {
        IStringService stringService = platformFactory.CreateStringService();
        IMutableString MutableString = platformFactory.CreateMutableString();
        IFormatDataType iFormatDataType = platformFactory.CreateFormatDataType();
        if(exercise.GetExerciseIntensity() != 0) {
            MutableString.AppendString(exercise.GetExerciseIntensityLabel()).AppendString(" ").AppendString(stringService.GetLowerCaseOfString(resourceProvider.GetString("EXERCISE_INTENSITY_LABEL")));
        }
        if(exercise.GetDistanceInMeters() != -1.0) {
            double distanceInMiles = convertMetersToMiles(exercise.GetDistanceInMeters());
            if(distanceInMiles > 0) {
                // The separator is added only when earlier parts wrote text, so the result never
                // starts with ", ".
                if(stringService.GetStringLength(MutableString.ReturnString()) > 0) {
                    MutableString.AppendString(", ");
                }
                MutableString.AppendString(iFormatDataType.FormatDouble(distanceInMiles, "0.00", true)).AppendString(" ").AppendString(resourceProvider.GetString("global_label_MILES"));
            }
        }
        if(exercise.GetCaloriesBurnedInKilocalories() != -1.0) {
            if(stringService.GetStringLength(MutableString.ReturnString()) > 0) {
                MutableString.AppendString(", ");
            }
            // Calories pass through the "0.00" pattern twice, once as a double and once as text.
            double caloriesBurned = iFormatDataType.FormatDoubleToDouble(exercise.GetCaloriesBurnedInKilocalories(), "0.00");
            MutableString.AppendString(iFormatDataType.FormatDouble(caloriesBurned, "0.00", true)).AppendString(" ").AppendString(resourceProvider.GetString("global_label_CALORIES_BURNED"));
        }
        return MutableString.ReturnString();
    }

    /**
     * Integer division drops the remainder, which getMinutesString returns through % 60.
     */
    private String getHoursString(int durationInMinutes) {
        int hours = durationInMinutes/60;
        return MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().GetStringValueOfInt(hours);
    }

    private String getMinutesString(int durationInMinutes) {
        int minutes = durationInMinutes%60;
        return MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().GetStringValueOfInt(minutes);
    }

    /**
     * The product is passed through FormatDoubleToDouble with "0.00"; 2500 meters gives about
     * 1.5534 before that step.
     */
    private double convertMetersToMiles(double meters) {
        double oneMeterInMile = 0.000621371;
        return platformFactory.CreateFormatDataType().FormatDoubleToDouble(meters * oneMeterInMile, "0.00");
    }

    // Returns the collected legend keys in their fixed display order
    private IIntList filterLegendKeys(IIntStringDictionary uniqueLegendItemDict) {
        // Any key outside this fixed list, such as an unlisted source type, is dropped, and an
        // empty dictionary gives an empty list. For example, keys {20, 1001, 6} come out as 1001,
        // 20, 6.
        IIntList keyList = platformFactory.CreateIntList();
        if(uniqueLegendItemDict.ContainsKey(1001)) {
            keyList.AddItem(1001);
        }
        if (uniqueLegendItemDict.ContainsKey(1002)) {
            keyList.AddItem(1002);
        }
        if (uniqueLegendItemDict.ContainsKey(1003)) {
            keyList.AddItem(1003);
        }

        if (uniqueLegendItemDict.ContainsKey(1004)){
            keyList.AddItem(1004);
        }

        if (uniqueLegendItemDict.ContainsKey(20)){
            keyList.AddItem(20);
        }

        if (uniqueLegendItemDict.ContainsKey(37)){
            keyList.AddItem(37);
        }

        if (uniqueLegendItemDict.ContainsKey(7)){
            keyList.AddItem(7);
        }

        if (uniqueLegendItemDict.ContainsKey(23)){
            keyList.AddItem(23);
        }

        if (uniqueLegendItemDict.ContainsKey(19)) {
            keyList.AddItem(19);
        }
        if (uniqueLegendItemDict.ContainsKey(25)) {
            keyList.AddItem(25);
        }
        if (uniqueLegendItemDict.ContainsKey(8)) {
            keyList.AddItem(8);
        }
        if (uniqueLegendItemDict.ContainsKey(11)) {
            keyList.AddItem(11);
        }
        if (uniqueLegendItemDict.ContainsKey(24)) {
            keyList.AddItem(24);
        }
        if (uniqueLegendItemDict.ContainsKey(6)) {
            keyList.AddItem(6);
        }
        if (uniqueLegendItemDict.ContainsKey(34)) {
            keyList.AddItem(34);
        }
        if (uniqueLegendItemDict.ContainsKey(35)) {
            keyList.AddItem(35);
        }
        if (uniqueLegendItemDict.ContainsKey(36)) {
            keyList.AddItem(36);
        }
        return keyList;
    }

    /**
     * A symptom entry with a null or empty selection list produces no item.
     */
    private void addSymptomEntry(SymptomEntry symptomEntry) {
        if(symptomEntry.getSymptomSelectionList() != null && symptomEntry.getSymptomSelectionList().Count()>0) {
            LogBookItem symptomLogItem = createSymptomLogItem(symptomEntry);
            addItemToModels(symptomLogItem);
        }
    }

    /**
     * Symptom items carry only the type, the entry and the built selection list; no source type,
     * entry id or display time is set.
     */
    private LogBookItem createSymptomLogItem(SymptomEntry taggedSymptomEntry) {
        LogBookItem item = new LogBookItem();
        item.entryTypeId = 12;
        item.symptomItem = buildSymptomItem(taggedSymptomEntry);
        item.taggedSymptomEntry = taggedSymptomEntry;
        return item;
    }

    /**
     * Copies each selection's ids and rank into a new display item, keeping the entry's order.
     */
    private LogbookSymptomItem buildSymptomItem(SymptomEntry taggedSymptomEntry) {
        LogbookSymptomItem symptomItem = new LogbookSymptomItem();
        IWDObjectList symptomSelectionListForItem = platformFactory.CreateWDObjectList();
        for (int symSel = 0; symSel < taggedSymptomEntry.getSymptomSelectionList().Count(); symSel++) {
            LogbookSymptomSelectionItem symptomSelectionItem = new LogbookSymptomSelectionItem();
            SymptomSelection symptomSelection = (SymptomSelection) taggedSymptomEntry.getSymptomSelectionList().GetItem(symSel);
            symptomSelectionItem.setSymptomSelectionId(symptomSelection.getSymptomSelectionId());
            symptomSelectionItem.setSymptomId(symptomSelection.getSymptomId());
            symptomSelectionItem.setRankId(symptomSelection.getRankId());
            // Selection ids 1 to 4 each get a fixed color string; any other id leaves the color
            // unset.
            if (symptomSelection.getSymptomSelectionId() == 1)
                symptomSelectionItem.setColor("#61d170");
            else if (symptomSelection.getSymptomSelectionId() == 2)
                symptomSelectionItem.setColor("#f5a623");
            else if (symptomSelection.getSymptomSelectionId() == 3)
                symptomSelectionItem.setColor("#ff3d29");
            else if (symptomSelection.getSymptomSelectionId() == 4)
                symptomSelectionItem.setColor("#d8d8d8");

            String symptomDisplayName = getSymptomName(symptomSelection.getSymptomId());

            symptomSelectionItem.setDisplayText(symptomDisplayName);
            symptomSelectionListForItem.AddItem(symptomSelectionItem);
        }
        symptomItem.symptomSelectionList = symptomSelectionListForItem;
        return symptomItem;
    }

    /**
     * Ids 1 to 7 have their own names. Every other id, including zero and negative ones, falls
     * through to "Fluid Pill".
     */
    private String getSymptomName(int symId) {
        String symptomDisplayName;
        if (symId == 1)
            symptomDisplayName = "Cough";
        else if (symId == 2)
            symptomDisplayName = "Breathing";
        else if (symId == 3)
            symptomDisplayName = "Swelling";
        else if (symId == 4)
            symptomDisplayName = "Sleep";
        else if (symId == 5)
            symptomDisplayName = "Appetite";
        else if (symId == 6)
            symptomDisplayName = "Mood";
        else if (symId == 7)
            symptomDisplayName = "Dizziness";
        else
            symptomDisplayName = "Fluid Pill";
        return symptomDisplayName;
    }
}
