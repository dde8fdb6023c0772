/*
 * Fills a bolus-titration completion screen from locally stored records when the view loads.
 * loadCompletionDetails reads the titration detail record, the first active prescription for its
 * bolus medication and that prescription's medication record. It then sets a highlighted insulin
 * description, a list of per-dose view models built by buildDoseViewModels, and the provider's
 * name and phone number. No state is kept apart from the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.viewmodel.DoseViewModel;
import com.selritra.mobile.diabetes.views.IBolusTitrationCompletionView;

public class BolusTitrationCompletionController extends Presenter {

	private IBolusTitrationCompletionView view;
	
	public static final String TAG = "BolusTitrationCompletionController";

	/**
	 * Creation finishes inside the constructor, which calls OnCreate after storing the view.
	 */
	public BolusTitrationCompletionController(IBolusTitrationCompletionView view) {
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
		loadCompletionDetails();
	}
	
	/** 
	* loadCompletionDetails <br>
	* this function perform load Completion Details. 
	*/
	private void loadCompletionDetails(){
		BolusTitrationDetailLookUpDTO bolusTitrationDetailLookUpDTO = null;
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		
		bolusTitrationDetailLookUpDTO = dataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Read(null, false);

		// Takes item 0, so this expects at least one active prescription for the bolus medication;
		// that prescription's MedId then selects the medication record.
		PrescriptionDTO prescriptionDTO = (PrescriptionDTO) dataAccessObjectFactory.getPrescriptionDAO()
				.RetrieveActivePrescriptionListForMedicationQueryDTO(bolusTitrationDetailLookUpDTO.bolusMedicationId).GetItem(0); // med id
		
		MedicationDTO medicationDTO = dataAccessObjectFactory.getMedicationDAO().GetRecord(prescriptionDTO.MedId);		
				
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		String insulinDescription = GetString("PREMIX_TITRATION_Completion_Insulin_Desc");
		insulinDescription = stringService.ReplaceAll(insulinDescription, "$medName", medicationDTO.MedName);
		
		// Both indexes are taken before the markers are removed; the end index is moved back one
		// character for the start marker that precedes it.
		int startIndex = stringService.IndexOf(insulinDescription, "#");
		// For "Use #X@ now" the markers are at 4 and 6, giving startIndex 4 and endIndex 5; after
		// removal, "Use X now" has X at index 4, so endIndex is one past the marked text.
		int endIndex = stringService.IndexOf(insulinDescription, "@") - 1;

		insulinDescription = stringService.ReplaceAll(insulinDescription, "#", ""); // remove tag.
		insulinDescription = stringService.ReplaceAll(insulinDescription, "@", ""); // remove tag.
		view.SetInsulinDescription(insulinDescription, startIndex, endIndex);
		
		IWDObjectList doseViewModelList = buildDoseViewModels(prescriptionDTO.DoseList);
		view.SetDoseList(doseViewModelList);
		
		view.SetProviderDetails(bolusTitrationDetailLookUpDTO.providerName, bolusTitrationDetailLookUpDTO.providerPhoneNumber);
	}
	
	
	/**
	 * Builds one view model per dose, in list order. Dose types are collected in the order fixed,
	 * correction factor, insulin-to-carb ratio, and only the first two found are mapped. A dose
	 * with all three therefore shows fixed and correction factor, and a dose with none gets only
	 * its meal type.
	 */
	private IWDObjectList buildDoseViewModels(IWDObjectList doseList){
		IWDObjectList doseViewModelList = mMobilePlatformFactory.CreateWDObjectList();
		
		for(int i = 0; i < doseList.Count(); i++){
			DoseDTO doseDTO = (DoseDTO) doseList.GetItem(i);
			DoseViewModel doseViewModel = new DoseViewModel();
			doseViewModel.mealType = getMealTypeLabel(doseDTO.ScheduledSlot);
			
			IStringService stringService = mMobilePlatformFactory.CreateStringService();
			IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
			
			IStringList doseTypeList = mMobilePlatformFactory.CreateStringList();
			IStringList doseTypeDescriptionList = mMobilePlatformFactory.CreateStringList();
			
			// fixed dose type
			if(doseDTO.FixedAmount > 0){
				// A fixed amount of 4 gives "4 unit(s)"; a zero or negative amount adds no fixed
				// type.
				String doseTypeDescription = stringService.ReplaceAll("$medDose unit(s)", "$medDose", formatDataType.FormatDouble(doseDTO.FixedAmount, "0",false));
				doseTypeList.AddItem(GetString("LBL_FIXED_DOSE"));
				doseTypeDescriptionList.AddItem(doseTypeDescription);
			}
			
			// correction factor type
			if(doseDTO.MedCorrectionFactor != null){
				String doseTypeDescription = "$medDose unit(s) to lower BG $bgCorrection points when BG is over $bgThreshold mg/dL";
				// With MedDose 1, BGCorrection 50 and BGThreshold 150, this reads "1 unit(s) to
				// lower BG 50 points when BG is over 150 mg/dL".
				doseTypeDescription = stringService.ReplaceAll(doseTypeDescription, "$medDose", formatDataType.FormatDouble(doseDTO.MedCorrectionFactor.MedDose, "0",false));
				doseTypeDescription = stringService.ReplaceAll(doseTypeDescription, "$bgCorrection", formatDataType.FormatDouble(doseDTO.MedCorrectionFactor.BGCorrection, "0",false));
				doseTypeDescription = stringService.ReplaceAll(doseTypeDescription, "$bgThreshold", formatDataType.FormatDouble(doseDTO.MedCorrectionFactor.BGThreshold, "0",false));
				doseTypeList.AddItem(GetString("Mhi_LBL_CORRECTION_FACTOR_ALL_CAPS"));
				doseTypeDescriptionList.AddItem(doseTypeDescription);
			}
			
			// Insulin to CarbRatio
			if(doseDTO.ICR != null){
				String doseTypeDescription = "$medDose unit(s) for $carbs grams of carbs";
				doseTypeDescription = stringService.ReplaceAll(doseTypeDescription, "$medDose", formatDataType.FormatDouble(doseDTO.ICR.MedDose, "0",false));
				// MedDose 1 and CarbValue 15 give "1 unit(s) for 15 grams of carbs".
				doseTypeDescription = stringService.ReplaceAll(doseTypeDescription, "$carbs", stringService.GetStringValueOfInt(doseDTO.ICR.CarbValue));
				doseTypeList.AddItem(GetString("Mhi_LBL_INSULIN_To_CARB_RATIO_ALL_CAPS"));
				doseTypeDescriptionList.AddItem(doseTypeDescription);
			}
			
			// map doseType/ description to first & second dose types.
			if(doseTypeDescriptionList.Count() > 0){
				doseViewModel.firstDoseType = doseTypeList.GetItem(0);
				doseViewModel.firstDoseDescription = doseTypeDescriptionList.GetItem(0);
			}
			
			if(doseTypeDescriptionList.Count() > 1){
				doseViewModel.secondDoseType = doseTypeList.GetItem(1);
				doseViewModel.secondDoseDescription = doseTypeDescriptionList.GetItem(1);
			}
			doseViewModelList.AddItem(doseViewModel);
		}		
		return doseViewModelList;
	}
	/**
	 * Slots 1, 2, 3 and 5 map to labels; any other slot, including 4, leaves mealType null.
	 */
	private String getMealTypeLabel(int medAdminSlotId){
		String mealTypeLabel = null;
		switch(medAdminSlotId){
		case 1:
			mealTypeLabel = GetString("BREAKFAST");
			break;
		case 2:
			mealTypeLabel = GetString("LUNCH");
			break;
		case 3:
			mealTypeLabel = GetString("DINNER");
			break;
		case 5:
			mealTypeLabel = GetString("LBL_AS_NEEDED");
			break;
		}		
		return mealTypeLabel;		
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
