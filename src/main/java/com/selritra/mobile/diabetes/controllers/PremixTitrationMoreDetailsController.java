/*
 * Builds the premix titration details screen: it loads the titration look-up record and its
 * dose-detail list once, then fills the view with an instruction line and a list of dose view
 * models. When a titration cycle is passed in, the models come from that cycle's qualified
 * before-dinner and fasting/before-breakfast glucose readings. Otherwise the dose-detail list is
 * scanned from its end for the first entry whose status fields qualify, and that entry's stored
 * JSON readings are parsed by the view. Each dose model carries the formatted current and
 * recommended doses, the change between them, and dated glucose cards. OnCreate must run before
 * OnViewLoaded, because populateViewModels reads lookUpDTO and doseDetailList.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;
import com.selritra.mobile.diabetes.viewmodel.BgModel;
import com.selritra.mobile.diabetes.viewmodel.PremixTitrationViewModel;
import com.selritra.mobile.diabetes.viewmodel.TitrationHomeCardDateAndBGModel;
import com.selritra.mobile.diabetes.views.IPremixTitrationMoreDetailsView;

/**
 * This controller handles titration details for premix therapy.
 *
 */

public class PremixTitrationMoreDetailsController extends Presenter {

    /**
     * Name returned by GetClassName.
     */
    public static final String TAG = "PremixTitrationMoreDetailsController";

    private IPremixTitrationMoreDetailsView view;
    private DataAccessObjectFactory dataAccessObjectFactory;
    /**
     * Dose detail DTOs for the look-up record's PremixTitrationDetailID; the fallback path in
     * populateViewModels walks them from last to first.
     */
    private IWDObjectList doseDetailList;
    private PremixTitrationDetailLookUpDTO lookUpDTO;
    private IFormatDataType formatDataType;
    /**
     * Cycle given by the caller, possibly null; when it is null or yields no view models, the
     * dose-detail fallback is used.
     */
    private PremixTitrationCycle titrationCycle;
    private IStringService stringService;


    public PremixTitrationMoreDetailsController(IPremixTitrationMoreDetailsView view,
                                                PremixTitrationCycle titrationCycle) {
        super(view);
        this.view = view;
        this.titrationCycle = titrationCycle;
        // The constructor runs OnCreate itself, so all data fields are loaded before the view can
        // report it has loaded.
        OnCreate();

    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        stringService = mMobilePlatformFactory.CreateStringService();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        // The look-up record is read without a key, and its PremixTitrationDetailID selects the
        // dose details on the next statement, so the two reads must stay in this order.
        lookUpDTO = dataAccessObjectFactory
                .getPremixTitrationDetailLookUpDAO().Read(null, false);
        doseDetailList = dataAccessObjectFactory
                .getPremixTitrationDoseDetailDAO()
                .GetDoseDetailListQueryDTO(
                        lookUpDTO.PremixTitrationDetailID);

    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        populateViewModels();

    }

    /**
     * Fills the view either from the current cycle or from the newest qualifying stored dose
     * detail. At most one of the two sources supplies view models; whichever path adds models
     * calls SetViewModelList and returns.
     */
    private void populateViewModels() {

        String medName = dataAccessObjectFactory
                .getMedicationDAO().GetRecord(lookUpDTO.MedicationID).MedName;

        // The "$medName" placeholder in the localized instruction text is replaced with the
        // medication name from the look-up record's MedicationID.
        String titrationInstructionMessage = GetString("PREMIX_TITRATION_More_Detail_Titration_Instructions");
        titrationInstructionMessage = stringService.ReplaceAll(
                titrationInstructionMessage, "$medName", medName);
        view.SetTitrationInstruction(titrationInstructionMessage);

        PremixTitrationCycle currentPremixTitrationCycle = null;


        // Shared by both paths: if the cycle path adds nothing, the fallback path appends to this
        // same, still-empty list.
        IWDObjectList viewModelList = mMobilePlatformFactory
                .CreateWDObjectList();
        currentPremixTitrationCycle = titrationCycle;
        PremixTitrationDoseDetailDTO monitorDoseDetailDTO = null;
        if (currentPremixTitrationCycle != null) {

            // Doses of the current cycle are taken from its converted DTO.
            monitorDoseDetailDTO = DiabetesQueuryEnricherFactoryLocator
                    .GetDiabetesQueryEnricherFactory()
                    .GetDomainToDtoObjectConverter()
                    .ConvertToPremixTitrationDoseDetailDTO(titrationCycle);

            IWDObjectList dinnerList = titrationCycle
                    .GetQualifiedBeforeDinnerBgList();
            if (dinnerList != null && dinnerList.Count() > 0) {
                // Activity type 5 is neither 1 nor 14, so createDoseViewModel fills this
                // before-dinner model from the breakfast dose fields of the converted DTO.
                PremixTitrationViewModel dinnerViewModel = createDoseViewModel(
                        5,
                        monitorDoseDetailDTO);
                dinnerViewModel.QFBGvalueList = mMobilePlatformFactory
                        .CreateWDObjectList();


                // Each qualified reading becomes a card holding its value, the unit and a date in
                // the reading's own time zone.
                for (int i = 0; i < dinnerList.Count(); i++) {
                    BloodGlucose bloodGlucuse = (BloodGlucose) dinnerList
                            .GetItem(i);
                    TitrationHomeCardDateAndBGModel titrationViewModel = createBloodGlucoseCardModel(bloodGlucuse);
                    dinnerViewModel.QFBGvalueList.AddItem(titrationViewModel);

                }

                viewModelList.AddItem(dinnerViewModel);

            }

            IWDObjectList breakfastList = titrationCycle
                    .GetQualifiedFastingAndBeforeBreakfastBgList();
            if (breakfastList != null && breakfastList.Count() > 0) {
                // Activity type 1 makes createDoseViewModel read the dinner dose fields for this
                // fasting/before-breakfast model.
                PremixTitrationViewModel breakFastViewModel = createDoseViewModel(
                        1,
                        monitorDoseDetailDTO);
                breakFastViewModel.QFBGvalueList = mMobilePlatformFactory
                        .CreateWDObjectList();


                for (int i = 0; i < breakfastList.Count(); i++) {
                    BloodGlucose bloodGlucuse = (BloodGlucose) breakfastList
                            .GetItem(i);
                    TitrationHomeCardDateAndBGModel titrationViewModel = createBloodGlucoseCardModel(bloodGlucuse);
                    breakFastViewModel.QFBGvalueList.AddItem(titrationViewModel);

                }

                viewModelList.AddItem(breakFastViewModel);

            }


            // The list is sent to the view even when it is empty; only a non-empty list ends the
            // method here. An empty list falls through to the stored dose details.
            view.SetViewModelList(viewModelList);
            if (viewModelList.Count() > 0) {
                return;
            }
        }
        // Otherwise show the latest finished dose detail.
        for (int i = doseDetailList.Count() - 1; i >= 0; i--) {
            // Entries are visited from the newest index down. The first one that passes the status
            // check below is the only one shown.
            PremixTitrationDoseDetailDTO doseDetail = (PremixTitrationDoseDetailDTO) doseDetailList
                    .GetItem(i);


            // An entry is kept only when StatusID is 4, or when StatusID is 6 with TargetStatus 4
            // and StatusReasonID 9 or 1. For example, status 6, reason 9, target 4 is kept, while
            // status 6, reason 2 is skipped. If no entry qualifies, the fallback path never
            // updates the view.
            if (doseDetail.StatusID != 4
                    && (doseDetail.StatusID != 6 || !(doseDetail.StatusReasonID == 9 && doseDetail.TargetStatus == 4))
                    && (doseDetail.StatusID != 6 || !(doseDetail.StatusReasonID == 1 && doseDetail.TargetStatus == 4))) {
                continue;
            }

            // The view parses the entry's QualifiedBGData JSON into separate before-dinner,
            // before-breakfast and hypo lists. Any of these lists may be null or empty, and that
            // group is then omitted.
            BgListModel bloodGlucosListModel = view
                    .ParseJsonData(doseDetail.QualifiedBGData);

            // Ends up holding the ActivityTypeId of the last hypo reading. That value chooses
            // which dose fields the hypo model shows.
            int hypoActivityTypeId = 0;

            if (bloodGlucosListModel.BeforeDinnerBGList != null
                    && bloodGlucosListModel.BeforeDinnerBGList.Count() > 0) {
                // As on the cycle path, type 5 selects the breakfast dose fields and type 1
                // selects the dinner dose fields of this dose detail.
                PremixTitrationViewModel dinnerViewModel = createDoseViewModel(
                        5,
                        doseDetail);
                dinnerViewModel.QFBGvalueList = mMobilePlatformFactory
                        .CreateWDObjectList();


                for (int i2 = 0; i2 < bloodGlucosListModel.BeforeDinnerBGList.Count(); i2++) {
                    BgModel bloodGlucuse = (BgModel) bloodGlucosListModel.BeforeDinnerBGList.GetItem(i2);
                    TitrationHomeCardDateAndBGModel titrationViewModel = createBgCardModel(bloodGlucuse);
                    dinnerViewModel.QFBGvalueList.AddItem(titrationViewModel);

                }

                viewModelList.AddItem(dinnerViewModel);

            }
            if (bloodGlucosListModel.BeforeBreakFastBGList != null
                    && bloodGlucosListModel.BeforeBreakFastBGList.Count() > 0) {
                PremixTitrationViewModel breakFastViewModel = createDoseViewModel(
                        1,
                        doseDetail);
                breakFastViewModel.QFBGvalueList = mMobilePlatformFactory
                        .CreateWDObjectList();


                for (int i3 = 0; i3 < bloodGlucosListModel.BeforeBreakFastBGList.Count(); i3++) {
                    BgModel bloodGlucuse = (BgModel) bloodGlucosListModel.BeforeBreakFastBGList.GetItem(i3);
                    TitrationHomeCardDateAndBGModel titrationViewModel = createBgCardModel(bloodGlucuse);
                    breakFastViewModel.QFBGvalueList.AddItem(titrationViewModel);

                }


                viewModelList.AddItem(breakFastViewModel);

            }
            if (bloodGlucosListModel.HypoBGList != null
                    && bloodGlucosListModel.HypoBGList.Count() > 0) {
                // The hypo cards are collected first, because the dose model's activity type is
                // only known after the loop.
                PremixTitrationViewModel hypoViewModel;
                IWDObjectList hypoList = mMobilePlatformFactory
                        .CreateWDObjectList();
                for (int i4 = 0; i4 < bloodGlucosListModel.HypoBGList.Count(); i4++) {
                    BgModel bloodGlucuse = (BgModel) bloodGlucosListModel.HypoBGList.GetItem(i4);
                    TitrationHomeCardDateAndBGModel titrationViewModel = createBgCardModel(bloodGlucuse);
                    hypoActivityTypeId = bloodGlucuse.ActivityTypeId;
                    hypoList.AddItem(titrationViewModel);

                }
                // The hypo list has at least one item here, so the type comes from a real reading.
                // Type 1 or 14 selects the dinner fields; any other type selects the breakfast
                // fields.
                hypoViewModel = createDoseViewModel(hypoActivityTypeId,
                        doseDetail);
                hypoViewModel.QFBGvalueList = hypoList;

                viewModelList.AddItem(hypoViewModel);
            }
            // Returning right after this call means that older qualifying dose details are never
            // shown.
            view.SetViewModelList(viewModelList);
            return;

        }

    }


    /**
     * Builds one dose card model from a dose detail DTO. The activity type picks which pair of
     * dose fields and which meal labels are used, and the dose comparison sets the sign, change
     * amount, info text and label.
     */
    private PremixTitrationViewModel createDoseViewModel(int activityTypeId,
                                                         PremixTitrationDoseDetailDTO data) {
        PremixTitrationViewModel premixtitrationViewModel = new PremixTitrationViewModel();

        // The medication name is fetched again through the DAO on every call.
        premixtitrationViewModel.medicationName = dataAccessObjectFactory
                .getMedicationDAO().GetRecord(lookUpDTO.MedicationID).MedName;
        premixtitrationViewModel.medicationUOMId = GetString("LBL_UNITS");
        double recommendedDose;
        double currentDose;
        String timeOfRecommendedDose;
        String titrationTitle;
        // Type 1 or 14 reads the dinner doses, schedules the dose at DINNER and titles it
        // BREAKFAST. Every other type reads the breakfast doses, schedules at BREAKFAST and titles
        // it DINNER.
        if (activityTypeId == 1
                || activityTypeId == 14) {
            recommendedDose = data.DinnerRecommendedDose;
            currentDose = data.DinnerCurrentDose;
            timeOfRecommendedDose = GetString("DINNER");
            titrationTitle = GetString("BREAKFAST");

        } else {
            recommendedDose = data.BreakfastRecommendedDose;
            currentDose = data.BreakfastCurrentDose;
            timeOfRecommendedDose = GetString("BREAKFAST");
            titrationTitle = GetString("DINNER");
        }

        String doseSchedule = GetString("PREMIX_TITRATION_Tomorrow_Dose");
        premixtitrationViewModel.medSchedule = stringService.ReplaceAll(
                doseSchedule, "$mealType", timeOfRecommendedDose);
        // Both doses are formatted with the pattern "0", while the change amounts below pass true
        // as the third argument.
        premixtitrationViewModel.currentDose = formatDataType.FormatDouble(currentDose, "0", false);
        premixtitrationViewModel.recommendedDose = formatDataType.FormatDouble(recommendedDose, "0", false);

        String doseInfo = GetString("PREMIX_TITRATION_More_Detail_Titration_Med_Schedule_Description");
        // Example: current 20 and recommended 22 give a change of 2 with sign "+", and the
        // increased text is placed into $increasedOrDecreased. Current 22 and recommended 20 give
        // 2 with sign "-". Equal doses give a change of 0, an empty sign and an empty doseInfo.
        if (recommendedDose > currentDose) {
            premixtitrationViewModel.doseAmountChanged = formatDataType.FormatDouble(recommendedDose - currentDose, "0", true);
            doseInfo = stringService.ReplaceAll(doseInfo, "$increasedOrDecreased",
                    GetString("titration_dose_increased"));
            doseInfo = stringService.ReplaceAll(doseInfo, "$doseChanged",
                    formatDataType.FormatDouble(recommendedDose - currentDose, "0", true));
            premixtitrationViewModel.doseChangesSign = "+";
        } else if (recommendedDose < currentDose) {
            premixtitrationViewModel.doseAmountChanged = formatDataType.FormatDouble(currentDose - recommendedDose, "0", true);
            doseInfo = stringService.ReplaceAll(doseInfo, "$increasedOrDecreased",
                    GetString("titration_dose_decreased"));
            doseInfo = stringService.ReplaceAll(doseInfo, "$doseChanged",
                    formatDataType.FormatDouble(currentDose - recommendedDose, "0", true));
            premixtitrationViewModel.doseChangesSign = "-";
        } else {
            premixtitrationViewModel.doseAmountChanged = formatDataType.FormatDouble(0, "0", true);
            doseInfo = "";
            premixtitrationViewModel.doseChangesSign = "";
        }
        // The $activityType placeholder is filled last. For equal doses doseInfo is already "", so
        // the result stays empty.
        premixtitrationViewModel.doseInfo = stringService.ReplaceAll(doseInfo,
                "$activityType", titrationTitle);
        // This repeats the earlier comparison to choose the increase or decrease label; equal
        // doses get an empty label.
        if (recommendedDose > currentDose) {
            premixtitrationViewModel.doseDecreasedOrIncreasedLabel = GetString("PREMIX_TITRATION_LBL_Dose_Increase");
        } else if (recommendedDose < currentDose) {
            premixtitrationViewModel.doseDecreasedOrIncreasedLabel = GetString("PREMIX_TITRATION_LBL_Dose_Decrease");
        } else {
            premixtitrationViewModel.doseDecreasedOrIncreasedLabel = "";
        }

        return premixtitrationViewModel;
    }

    /**
     * Adapter for readings parsed from stored JSON: it turns the raw ObservationDateTime into an
     * IDateTime before using the shared builder.
     */
    private TitrationHomeCardDateAndBGModel createBgCardModel(BgModel bloodGlucuse) {

        IDateTime measurementDate = mMobilePlatformFactory
                .CreateDateTime(bloodGlucuse.ObservationDateTime);

        return createBgCardModel(bloodGlucuse.BGValue, measurementDate, bloodGlucuse.TimezoneId, bloodGlucuse.TimezoneOffset);
    }

    /**
     * Adapter for domain readings from the current cycle. It passes that object's value, date,
     * time zone id and offset in minutes to the shared builder.
     */
    private TitrationHomeCardDateAndBGModel createBloodGlucoseCardModel(BloodGlucose bloodGlucose) {

        return createBgCardModel(bloodGlucose.GetBloodGlucose(), bloodGlucose.GetObservationDateTime(), bloodGlucose.GetTimeZoneId(), bloodGlucose.GetTimeZoneOffsetInMinutes());
    }

    /**
     * Shared card builder: it formats the value, takes the unit from AppSupportResource, and
     * formats the date as "MMM d, yyyy" in the reading's own time zone and offset.
     */
    private TitrationHomeCardDateAndBGModel createBgCardModel(double bloodGlucose, IDateTime bgDate, String timezoneId, int timezoneOffset) {

        TitrationHomeCardDateAndBGModel viewModel = new TitrationHomeCardDateAndBGModel();

        viewModel.mBGValue = formatDataType.FormatDouble((bloodGlucose), "0", true);
        viewModel.mBGUOMId = AppSupportResource.GetBgUnit();
        viewModel.mDate = formatDataType.FormatDateTime(bgDate, "MMM d, yyyy", timezoneId, timezoneOffset);
        return viewModel;
    }


    @Override
    public void OnDestroy() {
        // lookUpDTO and titrationCycle are not cleared, but the view and services are. Any
        // populateViewModels call after destruction would therefore fail.
        super.OnDestroy();
        this.view = null;
        this.dataAccessObjectFactory = null;
        this.stringService = null;
        this.formatDataType = null;
        this.doseDetailList = null;

    }


    @Override
    public String GetClassName() {
        return TAG;
    }


}
