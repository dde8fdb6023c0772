/*
 * Fills the screen shown after a premix titration is complete, all from OnViewLoaded. It reads the
 * stored titration detail, the medication it refers to and its dose details. It then gives the
 * view a description with a highlighted label range, one row for each positive breakfast or dinner
 * dose, and the provider's name and phone.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.viewmodel.DoseViewModel;
import com.selritra.mobile.diabetes.views.IPremixTitrationCompletionView;

public class PremixTitrationCompletionController extends Presenter {
    public static final String TAG = "PremixTitrationCompletionController";
    private IPremixTitrationCompletionView view;

    public PremixTitrationCompletionController(IPremixTitrationCompletionView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
    }

    @Override
    public void OnViewLoaded() {
        populateCompletionView();
    }

    /**
     * titrationDetail and medication are dereferenced without null checks, so both records must
     * exist before this runs.
     */
    private void populateCompletionView() {
        DataAccessObjectFactory dataAccessFactory = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory();
        PremixTitrationDetailLookUpDTO titrationDetail = dataAccessFactory
                .getPremixTitrationDetailLookUpDAO().Read(null, false);
        MedicationDTO medication = dataAccessFactory
                .getMedicationDAO().GetRecord(titrationDetail.MedicationID);
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        IWDObjectList doseList = dataAccessFactory
                .getPremixTitrationDoseDetailDAO()
                .GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(
                        titrationDetail.PremixTitrationDetailID);
        // Both doses stay 0 if no dose detail has status 4. In that case no dose rows are added
        // below.
        double breakfastDose = 0, dinnerDose = 0;
        // take the doses of the latest dose detail with status 4
        for (int i = doseList.Count() - 1; i >= 0; i--) {
            PremixTitrationDoseDetailDTO premixTitrationDoseDetail = (PremixTitrationDoseDetailDTO) doseList.GetItem(i);
            if (premixTitrationDoseDetail.StatusID == 4) {
                breakfastDose = premixTitrationDoseDetail.BreakfastRecommendedDose;
                dinnerDose = premixTitrationDoseDetail.DinnerRecommendedDose;
                break;
            }
        }
        String desc = GetString(
                "PREMIX_TITRATION_Completion_Insulin_Desc");
        desc = stringService.ReplaceAll(desc, "$medName", medication.MedName);

        int breakfastLabelStartIndex, breakfastLabelEndIndex;
        // Both indices are measured on the text while both "#" and "@" are still present; the end
        // index is moved back one for the "#" that precedes it.
        breakfastLabelStartIndex = stringService.IndexOf(desc, "#");
        // For example, in "Take #Breakfast@ dose" "#" is at 5 and "@" is at 15, so the end index
        // is 14. In "Take Breakfast dose" the label spans 5..13, so 14 is one past its end.
        breakfastLabelEndIndex = stringService.IndexOf(desc, "@") - 1;
        desc = stringService.ReplaceAll(desc, "#", "");
        desc = stringService.ReplaceAll(desc, "@", "");

        view.SetInsulinDescription(desc, breakfastLabelStartIndex, breakfastLabelEndIndex);

        IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        IWDObjectList doseViewModelList = mMobilePlatformFactory
                .CreateWDObjectList();
        // Rows are added only for doses above zero. For example, a breakfast dose of 12 becomes
        // "12" formatted with pattern "0", a space, and the "UNITS" string.
        if (breakfastDose > 0) {
            DoseViewModel doseViewModel = new DoseViewModel();
            doseViewModel.firstDoseType = GetString("BREAKFAST");
            doseViewModel.firstDoseDescription = formatDataType.FormatDouble(
                    breakfastDose, "0", true)
                    + " " + GetString("UNITS");
            doseViewModelList.AddItem(doseViewModel);
        }
        if (dinnerDose > 0) {
            DoseViewModel doseViewModel = new DoseViewModel();
            doseViewModel.firstDoseType = GetString("DINNER");
            doseViewModel.firstDoseDescription = formatDataType.FormatDouble(
                    dinnerDose, "0", true)
                    + " " + GetString("UNITS");
            doseViewModelList.AddItem(doseViewModel);
        }
        view.SetDoseList(doseViewModelList);
        view.SetProviderDetails(titrationDetail.ProviderName,
                titrationDetail.ProviderPhoneNumber);
    }

    /**
     * The view reference is released only after the base class has finished its own teardown.
     */
    @Override
    public void OnDestroy() {
        super.OnDestroy();
        view = null;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
