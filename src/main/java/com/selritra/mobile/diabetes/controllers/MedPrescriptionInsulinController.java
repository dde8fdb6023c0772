/*
 * Runs the insulin dosing part of a prescription entry screen. For each prescribed slot
 * (breakfast, lunch, dinner, bedtime, as-needed) it builds a dose item view that shows the chosen
 * consumption mode and up to two dose descriptions. It also feeds picker choices, amount edits,
 * copy-to-all and navigation back into the dosage models. LoadContentsFromParentPresenter must run
 * before any handler, because it pulls the model, medication and edit flag from the parent
 * MedPrescriptionEntryController and builds the pickers. Picker choices, copy-to-all and refresh
 * all end in rebuildDoseItemViews, which recreates every item view from the models. currentIndex
 * carries the slot picked by a click into the later picker and getter calls.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionDosageModel;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IInsulinDoseItemView;
import com.selritra.mobile.diabetes.views.IMedPrescriptionInsulinView;

public class MedPrescriptionInsulinController extends Presenter {

    /**
     * append string that will be used to prepend the order number to each list
     * item.
     */
    private static final String	                            APPEND_STRING_FOR_LIST_ORDER_NUMBER_ASNEEDED	= "3. ";

    /**
     * append string that will be used to append the order number to the list
     * items.
     */
    private static final String	                            APPEND_STRING_FOR_LIST_ORDER_NUMBER				= "2. ";

    /**
     * append string that will be used to prepend the order number to each list
     * item.
     */
    private static final String	                            APPEND_STRING_FOR_LIST_ORDER_ASNEEDED_MODE		= "1. ";

    /**
     * Consumption mode codes stored in each dosage model. The values 0 to 8 equal positions in the
     * full picker list built by PrepareDataForConsumptionModePicker, so for any slot other than
     * as-needed a stored code is also its picker position.
     */
    private static final int	                            CONSUMPTION_MODE_SELECT							= 0;
    private static final int	                            CONSUMPTION_MODE_FIXED_DOSE						= 1;
    private static final int	                            CONSUMPTION_MODE_SLIDING_SCALE					= 2;
    private static final int	                            CONSUMPTION_MODE_CORRECTION_FACTOR				= 3;
    private static final int	                            CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO			= 4;
    public static final int	                            CONSUMPTION_MODE_FIXED_DOSE_AND_SLIDING_SCALE	= 5;
    public static final int	                            CONSUMPTION_MODE_FIXED_DOSE_AND_CORRECTION_FACTOR=6;
    public static final int	                            CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE		= 7;
    public static final int	                            CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR	= 8;

    /** Kinds of dose description shown by a dose item view. */
    private static final int	                            DOSE_DESCRIPTION_FIXED_DOSE						= 1;
    private static final int	                            DOSE_DESCRIPTION_INSULIN_TO_CARB_RATIO			= 2;
    private static final int	                            DOSE_DESCRIPTION_CORRECTION_FACTOR				= 3;
    private static final int	                            DOSE_DESCRIPTION_SLIDING_SCALE					= 4;
    
	/**
	 * Times of day as minutes after midnight, for example 480 = 8 × 60 and 1320 = 22 × 60.
	 */
	public static final int 								MINUTES_TIME_SLOT_ONE = 480;//(08:00 AM) 
	public static final int 								MINUTES_TIME_SLOT_TWO= 720;//(12:00 PM)
	public static final int 								MINUTES_TIME_SLOT_THREE= 1080;//(06:00 PM)
	public static final int 								MINUTES_TIME_SLOT_FOUR= 1320;//(10:00 PM)
	
	/**
	 * Returned by GetClassName as this presenter's name.
	 */
	public static final String								TAG = MedPrescriptionInsulinController.class.getSimpleName();
    /**
     * Position of each slot in the dosage list and in doseItemViews, or -1 when the slot is not
     * prescribed, set by updateMealSlotIndices. Being static, these values are shared by every
     * instance of this presenter, and the last one to load wins.
     */
    private static int										breakfastIndex = -1;
    private static int										lunchIndex = -1;
    private static  int										dinnerIndex =  -1;
    private static  int										bedtimeIndex = -1;
    private static int 										asNeededIndex = -1;
   
	/**
	 * Screen view that creates the dose item views and performs navigation; cleared in OnDestroy.
	 */
	private IMedPrescriptionInsulinView				       	view;
	/**
	 * Prescription taken from the parent; its dosage list holds one model per prescribed slot, in
	 * slot order.
	 */
	private MedPrescriptionModel			                prescriptionModel;

    private IStringService									stringService;

    /**
     * Names for the full picker, in consumption mode order; only the first two entries exist for a
     * combinational medication.
     */
    private IStringList										consumptionModeNames;
    /**
     * Shorter picker used only by the as-needed slot; the two dictionaries below translate between
     * its positions and consumption mode codes.
     */
    private IStringList										asNeededModeNames;
    private IResourceProvider								resourceProvider;
    /**
     * True when the parent opened an existing prescription; stored doses are then turned back into
     * mode codes on load.
     */
    private boolean											isEditEntry;
    /**
     * Dose item views in the same order as the dosage list, so position i in both refers to the
     * same slot. Null until the first rebuild, which OnUpdate checks.
     */
    private IWDObjectList							       	doseItemViews;
    /**
     * Medication taken from the parent; supplies the dosage unit shown next to a fixed amount.
     */
    private DiabetesMedication								medication; 			
    /**
     * Slot most recently clicked. It is set by OnConsumptionModeItemClick and
     * navigateToDescription, and read by OnPickerButtonClick, hideWarningMessage and the public
     * getters.
     */
    private int												currentIndex;
    private IIntIntDictionary								asNeededIndexToMode;
    private IIntIntDictionary								asNeededModeToIndex;

    /**
     * Tags used to store the information whether the breakfast, lunch and
     * dinner doses have errors
     */
    boolean breakfastHasError = false;
    boolean lunchHasError = false;
    boolean dinnerHasError = false;

	/**
	 * OnCreate is called here, so the resource provider and string service exist before
	 * LoadContentsFromParentPresenter or any formatting runs.
	 */
	public MedPrescriptionInsulinController(IMedPrescriptionInsulinView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

	@Override
    public void OnCreate() {
        super.OnCreate();

        resourceProvider = mMobilePlatformFactory.GetResourceProvider();
        stringService = mMobilePlatformFactory.CreateStringService();
    }

	@Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
    }

    /**
     * Runs only after the dose item views have been built once. It puts every model into edit
     * mode, rebuilds, and then clears each slot's warning.
     */
    public void OnUpdate() {
    	if ( doseItemViews != null )
    	{
    		RefreshMedPrescriptionView();
    		updateAllDoseItems();
    	}
    }

	/** 
	 * Clears the warning message shown for each dose item. 
	 */
    private void updateAllDoseItems() {
		// hideWarningMessage reads currentIndex, so the loop moves it over each slot and restores
		// the saved value afterwards. That keeps the slot chosen by the last click intact.
		int tmp = currentIndex;
		for (int idx = 0; idx < doseItemViews.Count(); idx++) {
			currentIndex = idx;
			hideWarningMessage();
		}
		currentIndex = tmp;
	}

	/**
	 * Fills the ICR template: the dose is formatted with the pattern 0.00 and the carb value as a
	 * plain integer, replacing $medDose and $carbValue.
	 */
	private String formatInsulinToCarbRatio(InsulinToCarbRatio icr) {
		IFormatDataType formatData = mMobilePlatformFactory
				.CreateFormatDataType();
		String medDose = formatData.FormatFloat(icr.GetMedDose(), "0.00");
		String carbVal = stringService.GetStringValueOfInt(icr.GetCarbValue());
		String content = GetString("Mhi_ICR_PRESCRIPTION_MSG");
		content = stringService.ReplaceAll(content, "$medDose", medDose);
		content = stringService.ReplaceAll(content, "$carbValue", carbVal);
		return content;
	}
	
	/**
	 * Builds the correction factor text from two templates. The base message carries dose,
	 * correction and threshold, and a second message with the target is appended only when the
	 * target is non-zero. Blood glucose values are formatted through AppSupportResource with the
	 * short argument 0.
	 */
	private String formatCorrectionFactor(CorrectionFactor cf) {
		IFormatDataType formatData = mMobilePlatformFactory.CreateFormatDataType();
		IMutableString mutableString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		String UOM = AppSupportResource.GetBgUnit();
		String medDose = formatData.FormatFloat(cf.GetMedDose(), "0.00");
		String correction = AppSupportResource.GetBloodGlucose(cf.GetBgCorrection(), (short) 0);
		String bgThresh = AppSupportResource.GetBloodGlucose(cf.GetBgThreshold(), (short) 0);
		String targetResult = null;			
		
		String content = resourceProvider.GetString("Mhi_CF_PRESCRIPTION_MSG");
		content = stringService.ReplaceAll(content, "$medDose", medDose);
		content = stringService.ReplaceAll(content, "$bgCorrection", correction);
		content = stringService.ReplaceAll(content, "$bgThreshold", bgThresh);
		mutableString.AppendString(content);
		
		double bgTarget = cf.GetBgTarget();
		// A target of exactly 0 is treated as absent, so no target sentence is appended.
		if (bgTarget != 0) {
			targetResult = AppSupportResource.GetBloodGlucose(bgTarget, (short) 0);
			content = resourceProvider.GetString("Mhi_CF_DOSE_DESCRIPTION_MSG_WITH_TARGET");
			content = stringService.ReplaceAll(content, "$bgTarget", targetResult);		
			mutableString.AppendString(content);
		}		
		
		String result = mutableString.ReturnString();
		// The unit is replaced after both templates are joined, so a $bgUom placeholder in either
		// part receives the unit.
		result = stringService.ReplaceAll(result, "$bgUom", UOM);
		return result;		
	}
	
	/**
	 * Produces one line per sliding scale item, "<dose text>     <range>", with five spaces
	 * between the parts. Lines are joined by newline with none after the last, so two items give
	 * "A     R1\nB     R2" and an empty scale gives an empty string.
	 */
	private String formatSlidingScale(SlidingScale slidingScale) {
		IFormatDataType formatData = mMobilePlatformFactory.CreateFormatDataType();
		IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
		for (int i = 0; i < slidingScale.GetSlidingScaleItemCount(); i++) {
			SlidingScaleItem item = slidingScale.GetSlidingScaleItem(i);
			String content = GetString("Mhi_SS_PRESCRIPTION_MSG");
			String medDose = formatData.FormatFloat(item.GetMedDose(), "0.00");
			content = stringService.ReplaceAll(content, "$medDose", medDose);
			String slidingScaleRange = formatSlidingScaleItemRange(
					item.GetLowerBG(), item.GetUpperBG(), i);
			mutableString.AppendString(content).AppendString("     ")
					.AppendString(slidingScaleRange);
			if (i != slidingScale.GetSlidingScaleItemCount() - 1) {
				mutableString.AppendString("\n");
			}

		}
		String result = mutableString.ReturnString();
		return result;
	}
	
	/**
	 * Chooses between two range templates depending on whether the upper bound is set. The lower
	 * bound is formatted by SlidingScaleItem using the item order and the current unit id, and the
	 * upper bound through AppSupportResource.
	 */
	private String formatSlidingScaleItemRange(double lowerBg, double upperBg, int orderIndex) {
		String result = null;	
		String UOM = AppSupportResource.GetBgUnit();	
		
		// 1000 marks an undefined upper blood glucose value
		if (upperBg != 1000.0) {
			String content = resourceProvider.GetString("Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_DEFINED");
			content = stringService.ReplaceAll(content, "$lowerBg", SlidingScaleItem.GetFormattedLowerBgAsString(lowerBg, orderIndex, AppSupportResource.GetBgUnitId()));
			content = stringService.ReplaceAll(content, "$upperBg", AppSupportResource.GetBloodGlucose(upperBg, (short) 0));
			result = content;
		} else {
			String content = resourceProvider.GetString("Mhi_SS_ITEM_RANGE_MSG_UPPER_BG_UNDEFINED");
			content = stringService.ReplaceAll(content, "$lowerBg", SlidingScaleItem.GetFormattedLowerBgAsString(lowerBg, orderIndex, AppSupportResource.GetBgUnitId()));
			result = content;
		}
		// The placeholder to replace is itself looked up through the resource provider before the
		// unit is substituted.
		result = stringService.ReplaceAll(result, resourceProvider.GetString("$bgUom"), UOM);		
		return result;		
	}
	

    /**
     * Order matters. Slot indices and picker maps must exist before assignConsumptionModes,
     * because resolveConsumptionMode compares against asNeededIndex and reads asNeededModeToIndex.
     * For a new entry the stored modes are left as they are.
     */
    public void LoadContentsFromParentPresenter() {
    	MedPrescriptionEntryController medPrescriptionEntryController = (MedPrescriptionEntryController) mParentPresenter;
    	isEditEntry = medPrescriptionEntryController.IsEditEntry();
    	prescriptionModel = medPrescriptionEntryController.GetCurrentMedPrescriptionModel();
    	medication = medPrescriptionEntryController.GetMedication();
    	initPickerData();
    	
    	updateMealSlotIndices();
    	if (isEditEntry) {
    		assignConsumptionModes();
    	}
    	
    	rebuildDoseItemViews();
    }

    /**
     * Recomputes slot positions, then replaces doseItemViews with new views and hands the whole
     * list to the screen. Every mode or data change reaches the screen through here.
     */
    private void rebuildDoseItemViews() {
    	updateMealSlotIndices();
    	createDoseItemViews();
    	view.ShowInsulinDoseItemViewList(doseItemViews);
	}

	/**
	 * Hands out consecutive positions in the fixed order meals, bedtime, as-needed. With meals off
	 * but bedtime and as-needed on, bedtime is 0 and as-needed is 1. With everything on, the
	 * positions are 0 to 4.
	 */
	private void updateMealSlotIndices() {
		MedPrescriptionEntryController parentPresenter = (MedPrescriptionEntryController) mParentPresenter;
    	int index = -1;
		if (parentPresenter.IsInsulinWithFoodsAvailable()) {
			breakfastIndex =	++index;		//0
		 	lunchIndex = 		++index; 		//1
		 	dinnerIndex = 		++index;		//2
		 	
		} else {
			breakfastIndex = -1;
			lunchIndex = -1;
			dinnerIndex = -1;
		}
		
		if (parentPresenter.IsInsulinAtBedtimeAvailable()) {
			bedtimeIndex = ++index;// if both breakfast and bedtime, index = 3
		} else {
			bedtimeIndex = -1;
		}
		
		
		if (parentPresenter.IsInsulinAsNeededAvailable()) {
			asNeededIndex = ++index;	
		} else {
			asNeededIndex = -1;
		}
	}

	private void assignConsumptionModes() {
    	// Derives a mode for each stored dose of an existing prescription from which parts it
    	// holds; a null list leaves everything unchanged.
    	IEntityList doseList = prescriptionModel.getMedPrescriptionDosageList();
    	if (doseList != null) {
	    	for (int i = 0; i < doseList.Count(); i++) {
	    		MedPrescriptionDosageModel userModel = (MedPrescriptionDosageModel) doseList.GetItem(i);
	    		resolveConsumptionMode(userModel, i);
	    		
	    	}
    	}
    	
    }
    
    /**
     * Priority is a non-zero fixed amount first, then ICR, then sliding scale, then correction
     * factor. Within the fixed and ICR branches, a sliding scale wins over a correction factor.
     * Example: a fixed amount of 4 with a sliding scale gives 5, and an ICR that is also present
     * is ignored. No part at all leaves 0 (Select).
     */
    private void resolveConsumptionMode(MedPrescriptionDosageModel model, int index) {

    	int consumptionModeIndex = 0;
    	
    	if (model.getFixedAmount() != 0.0f) {
    		consumptionModeIndex = CONSUMPTION_MODE_FIXED_DOSE; //1
    		
    		if (model.getSlidingScale() != null) {
    			consumptionModeIndex = CONSUMPTION_MODE_FIXED_DOSE_AND_SLIDING_SCALE;
    		} else if (model.getCorrectionFactor() != null) {
    			consumptionModeIndex = CONSUMPTION_MODE_FIXED_DOSE_AND_CORRECTION_FACTOR;
    		}
    	} else if (model.getInsulinToCarbRatio() != null) {
    		consumptionModeIndex = CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO; //4
    		if (model.getSlidingScale() != null) {
    			consumptionModeIndex = CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE;
    		} else if (model.getCorrectionFactor() != null) {
    			consumptionModeIndex = CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR;
    		}
    	} else if (model.getSlidingScale() != null) {
    		consumptionModeIndex = CONSUMPTION_MODE_SLIDING_SCALE; //2
    	} else if (model.getCorrectionFactor() != null) {
    		consumptionModeIndex = CONSUMPTION_MODE_CORRECTION_FACTOR; //3
    	} 
    	
    	
    	// The as-needed slot stores a position in its own picker rather than a mode code. For
    	// example, correction factor mode 3 is stored as position 2.
    	if (index == asNeededIndex) {
    		int pickerIndex = asNeededModeToIndex.GetItem(consumptionModeIndex);
    		model.setSeletedConsumptionModeIndex(pickerIndex);
    	} else {
    		model.setSeletedConsumptionModeIndex(consumptionModeIndex);
    	}
    	
    }

    private void initPickerData() {
        // Both pickers must exist before modes are resolved or views are built.
        PrepareDataForConsumptionModePicker();
        initAsNeededMaps();
    }

    /**
     * Entries are added in the exact order of the mode codes, so a code indexes its own name. A
     * combinational medication offers only Select and fixed amount, at positions 0 and 1.
     */
    public void PrepareDataForConsumptionModePicker() {
        consumptionModeNames = mMobilePlatformFactory.CreateStringList();
        DiabetesMedication medication = ((MedPrescriptionEntryController) mParentPresenter).GetMedication();

        consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_CONSUMPTION_MODE_SELECT"));  //index 0
        consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_CONSUMPTION_MODE_FIXED_AMOUNT")); //index 1
        
        if (! medication.IsCombinationalMedication()) {
        	consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_SLIDING_SCALE_TITLE"));	//index 2
        	consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_CORRECTION_FACTOR_TITLE"));//index 3
        	consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_INSULIN_TO_CARB_RATIO_TITLE"));//index 4
        	consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_COMBINATIONS_FIXED_DOSE_AND_SLIDING_SCALE"));//index 5
        	consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_COMBINATIONS_FIXED_DOSE_AND_CORRECTION_FACTOR"));//index 6
        	consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE"));//index 7
        	consumptionModeNames.AddItem(resourceProvider.GetString("MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR"));//index 8
        }
    }

    /**
     * Builds the as-needed picker without fixed dose and its combinations. Positions 0 to 5 map to
     * modes 0, 2, 3, 4, 7 and 8, and the reverse map turns those modes back into positions.
     */
    private void initAsNeededMaps() {
        asNeededModeNames = mMobilePlatformFactory.CreateStringList();
        asNeededIndexToMode = mMobilePlatformFactory.CreateIntIntDictionary();
        asNeededModeToIndex = mMobilePlatformFactory.CreateIntIntDictionary();
        
        addAsNeededMode(0, "MedPrescriptionInsulinView_CONSUMPTION_MODE_SELECT");
        addAsNeededMode(CONSUMPTION_MODE_SLIDING_SCALE, "MedPrescriptionInsulinView_SLIDING_SCALE_TITLE");
        addAsNeededMode(CONSUMPTION_MODE_CORRECTION_FACTOR, "MedPrescriptionInsulinView_CORRECTION_FACTOR_TITLE");
        addAsNeededMode(CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO, "MedPrescriptionInsulinView_INSULIN_TO_CARB_RATIO_TITLE");
        addAsNeededMode(CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE, "MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE");
        addAsNeededMode(CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR, "MedPrescriptionInsulinView_COMBINATIONS_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR");

    }

    /**
     * The list size is read before the name is added, so each call takes the next free position.
     * Both dictionaries must be filled before AddItem changes the count.
     */
    private void addAsNeededMode(int index, String nameRrId) {
        asNeededIndexToMode.AddItem(asNeededModeNames.Count(), index);
        asNeededModeToIndex.AddItem(index, asNeededModeNames.Count());
        asNeededModeNames.AddItem(GetString(nameRrId));
    }
    

    private void updateCopyToAllButton(int index) {

    	// The button is enabled only when the slot's selected mode has all of its parts filled in.
    	MedPrescriptionDosageModel userModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(index);
		IInsulinDoseItemView doseItemView = (IInsulinDoseItemView) doseItemViews.GetItem(index);
		
    	if (hasCompleteDose(userModel)) {
    			doseItemView.EnableCopyToAllButton();
    	} else {
			doseItemView.DisableCopyToAllButton();
		}
    }
    
    /**
     * Checks the stored code against each mode's required parts. Combined modes need both parts,
     * for example fixed amount 3 with an empty sliding scale gives false. The parts for the chosen
     * mode are read without a null check, so they must already be set, as createDoseItemView does
     * when applying a mode outside edit mode. Unknown codes give false.
     */
    private boolean hasCompleteDose(MedPrescriptionDosageModel userModel) {
    	int consumptionModeIndex = userModel.getSeletedConsumptionModeIndex();
    	switch (consumptionModeIndex){
    	case CONSUMPTION_MODE_SELECT:
    		return false;
    	case CONSUMPTION_MODE_FIXED_DOSE:
    		if (userModel.getFixedAmount() != 0.0f)
    			return true;
    		break;
    	case CONSUMPTION_MODE_CORRECTION_FACTOR:
    		CorrectionFactor cf = userModel.getCorrectionFactor();
    		if (! cf.IsModelEmpty())
    			return true;
    		break;
    	case CONSUMPTION_MODE_SLIDING_SCALE:
    		SlidingScale ss = userModel.getSlidingScale();
    		if (! ss.IsModelEmpty())
    			return true;
    		break;
    	case CONSUMPTION_MODE_FIXED_DOSE_AND_SLIDING_SCALE:
    		SlidingScale ss2 = userModel.getSlidingScale();
    		if (userModel.getFixedAmount() != 0.0f && ! ss2.IsModelEmpty())
					return true;
    		break;
    	case CONSUMPTION_MODE_FIXED_DOSE_AND_CORRECTION_FACTOR:
    		CorrectionFactor cf2 = userModel.getCorrectionFactor();
    		if (userModel.getFixedAmount() != 0.0f  && ! cf2.IsModelEmpty())
					return true;
    		break;
    	case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO:
    		InsulinToCarbRatio insulinToCarbRatio = userModel.getInsulinToCarbRatio();
    		if (! insulinToCarbRatio.IsModelEmpty())
    			return true;
    		break;
    	case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE:
    		insulinToCarbRatio = userModel.getInsulinToCarbRatio();
    		SlidingScale ss3 = userModel.getSlidingScale();
    		if (! insulinToCarbRatio.IsModelEmpty() && ! ss3.IsModelEmpty())
    			return true;
    		break;
    	case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR:
    		insulinToCarbRatio = userModel.getInsulinToCarbRatio();
    		CorrectionFactor cf3 = userModel.getCorrectionFactor();
    		if (! insulinToCarbRatio.IsModelEmpty() && ! cf3.IsModelEmpty())
    			return true;
    		break;
    		
    	}
    	
    	return false;
    }

    /**
     * Item views are added in the same slot order that updateMealSlotIndices assigns, so
     * doseItemViews positions line up with the dosage list. Each slot reads the dosage list item
     * at its own index.
     */
    private void createDoseItemViews() {
    	/**
    	 * Create doseItemViews for the prescribed meal, bedtime and as-needed
    	 * slots.
    	 */
    	doseItemViews = mMobilePlatformFactory.CreateWDObjectList();
    	MedPrescriptionEntryController parentPresenter = (MedPrescriptionEntryController) mParentPresenter;
    	boolean isMealSlotSettingsAvailable = parentPresenter.IsInsulinWithFoodsAvailable();
    	
    	
    	if (isMealSlotSettingsAvailable) {
    		IInsulinDoseItemView breakfastView = createDoseItemView(breakfastIndex, GetString("MedPrescriptionInsulinView_BREAKFAST"));
    		breakfastView.SetIcon("breakfast_v27");
    		doseItemViews.AddItem(breakfastView);
    		
    		IInsulinDoseItemView lunchView = createDoseItemView(lunchIndex, GetString("MedPrescriptionInsulinView_LUNCH"));
    		lunchView.SetIcon("lunch_v27");
    		doseItemViews.AddItem(lunchView);
    		
    		IInsulinDoseItemView dinnerView = createDoseItemView(dinnerIndex, GetString("MedPrescriptionInsulinView_DINNER"));
    		dinnerView.SetIcon("dinner_v27");
    		doseItemViews.AddItem(dinnerView);
    		
    		// Runs after the breakfast view is in the list, because updateCopyToAllButton looks
    		// the view up by index.
    		updateCopyToAllButton(breakfastIndex);
    	}
    	 
    	if (parentPresenter.IsInsulinAtBedtimeAvailable()) {
    		IInsulinDoseItemView bedTimeView = createDoseItemView(bedtimeIndex, GetString("MedPrescriptionInsulinView_BEDTIME"));
    		bedTimeView.SetIcon("bedtime_v27");
    		doseItemViews.AddItem(bedTimeView);
    		
    	}
    	
    	if (parentPresenter.IsInsulinAsNeededAvailable()) {
    		IInsulinDoseItemView asNeededView = createDoseItemView(asNeededIndex, GetString("MedPrescriptionInsulinView_AS_NEEDED"));
    		asNeededView.SetIcon("asneeded_v27");
    		doseItemViews.AddItem(asNeededView);
    		
    	}
    	

	}
 
    /**
     * For "As needed" case, there is no "combination" item, hence item index is different 
     */
    int toDisplayModeIndex(int consumptionModeIndex, int index) {
    	// Zero means Select in both pickers, so it passes through. For the as-needed slot the
    	// stored value is a picker position and is mapped back to a mode; for example position 4
    	// returns mode 7.
    	if (consumptionModeIndex == 0) return 0;
    	
    	if (index == asNeededIndex) {
    		return asNeededIndexToMode.GetItem(consumptionModeIndex);
    	}
    	
		return consumptionModeIndex;
	}
    
    /**
     * Create insulin dose item view by rendering dose description based on various consumption modes
     */
    private IInsulinDoseItemView createDoseItemView(int index, String doseTitle) {
    	
    	MedPrescriptionDosageModel dosageModel = null;
    	IInsulinDoseItemView view = null;
    	int consumptionModeIndex = 0;
    	boolean isInEditMode = false;
    	
    	// The dosage list must hold an item at this slot index, or the lookup fails before any
    	// view exists.
    	dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(index);
    	consumptionModeIndex =  dosageModel.getSeletedConsumptionModeIndex();
    	isInEditMode = dosageModel.IsInEditMode();

    	// The mode code, not the as-needed picker position, chooses the branch below, so each slot
    	// uses the same switch.
    	int displayModeIndex = toDisplayModeIndex(consumptionModeIndex, index);

    	switch(displayModeIndex) {
    	case CONSUMPTION_MODE_SELECT:
    		// Outside edit mode a newly chosen mode resets the model: parts the mode does not use
    		// are cleared, and the ones it uses start as new empty objects. In edit mode the
    		// stored data are kept and only the view is built.
    		if (!isInEditMode) {
	        	dosageModel.setFixedAmount(0f);
				dosageModel.setSlidingScale(null);
				dosageModel.setCorrectionFactor(null);
				dosageModel.setInsulinToCarbRatio(null);
				dosageModel.setIsFixedDose(false);
				dosageModel.setIsSlidingScaleDose(false);
				dosageModel.setIsCorrectionFactorDose(false);
				dosageModel.setIsICRDose(false);
    		}

    		view = buildDoseItemView(index, 0, 0);
    		break;
    	case CONSUMPTION_MODE_FIXED_DOSE:
    		if (!isInEditMode) {
    			dosageModel.setSlidingScale(null);
    			dosageModel.setCorrectionFactor(null);
    			dosageModel.setInsulinToCarbRatio(null);
    			dosageModel.setIsFixedDose(true);
    			dosageModel.setIsSlidingScaleDose(false);
    			dosageModel.setIsCorrectionFactorDose(false);
    			dosageModel.setIsICRDose(false);
    		}
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_FIXED_DOSE, 0);
    		break;
    	// Each mode branch sets the four dose flags to match the parts it creates. copyDosage and
    	// OnDoseAmountEditCompleted rely on these flags, for example isFixedDose.
    	case CONSUMPTION_MODE_SLIDING_SCALE:
    		if (!isInEditMode) {
        		dosageModel.setFixedAmount(0);
            	dosageModel.setSlidingScale(new SlidingScale(0L, new Miscellaneous()));
           		dosageModel.setCorrectionFactor(null);
           		dosageModel.setInsulinToCarbRatio(null);
    			dosageModel.setIsFixedDose(false);
    			dosageModel.setIsSlidingScaleDose(true);
    			dosageModel.setIsCorrectionFactorDose(false);
    			dosageModel.setIsICRDose(false);
    		}
    		
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_SLIDING_SCALE, 0);
    		break;
    	case CONSUMPTION_MODE_CORRECTION_FACTOR:
    		if (!isInEditMode) {
    			dosageModel.setFixedAmount(0);
            	dosageModel.setSlidingScale(null);
            	dosageModel.setCorrectionFactor(new CorrectionFactor(0L, new Miscellaneous()));
           		dosageModel.setInsulinToCarbRatio(null);
    			dosageModel.setIsFixedDose(false);
    			dosageModel.setIsSlidingScaleDose(false);
    			dosageModel.setIsCorrectionFactorDose(true);
    			dosageModel.setIsICRDose(false);
    		}
    		
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_CORRECTION_FACTOR, 0);
    		break;
    	case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO:
    		if (!isInEditMode) {
        		dosageModel.setFixedAmount(0);
        		dosageModel.setSlidingScale(null);
        		dosageModel.setCorrectionFactor(null);
        		dosageModel.setInsulinToCarbRatio(new InsulinToCarbRatio(new Miscellaneous()));
     			dosageModel.setIsFixedDose(false);
    			dosageModel.setIsSlidingScaleDose(false);
    			dosageModel.setIsCorrectionFactorDose(false);
    			dosageModel.setIsICRDose(true);
        	} 
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_INSULIN_TO_CARB_RATIO, 0);
    		break;
    	case CONSUMPTION_MODE_FIXED_DOSE_AND_SLIDING_SCALE:
    		if (!isInEditMode) {
    			dosageModel.setFixedAmount(0);
    			dosageModel.setSlidingScale(new SlidingScale(0L, new Miscellaneous()));
    			dosageModel.setCorrectionFactor(null);
    			dosageModel.setInsulinToCarbRatio(null);
    			dosageModel.setIsFixedDose(true);
    			dosageModel.setIsSlidingScaleDose(true);
     			dosageModel.setIsCorrectionFactorDose(false);
    			dosageModel.setIsICRDose(false);
    		}
    		
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_FIXED_DOSE, DOSE_DESCRIPTION_SLIDING_SCALE);
    		break;
    	case CONSUMPTION_MODE_FIXED_DOSE_AND_CORRECTION_FACTOR:
    		if (!isInEditMode) {
    			dosageModel.setFixedAmount(0);
    			dosageModel.setSlidingScale(null);
    			dosageModel.setCorrectionFactor(new CorrectionFactor(0L, new Miscellaneous()));
    			dosageModel.setInsulinToCarbRatio(null);
    			dosageModel.setIsFixedDose(true);
    			dosageModel.setIsSlidingScaleDose(false);
    			dosageModel.setIsCorrectionFactorDose(true);
    			dosageModel.setIsICRDose(false);
    		}
    		
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_FIXED_DOSE, DOSE_DESCRIPTION_CORRECTION_FACTOR);
    		break;
    	case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE:
    		if (!isInEditMode) {
    			dosageModel.setFixedAmount(0);
    			dosageModel.setSlidingScale(new SlidingScale(0L, new Miscellaneous()));
    			dosageModel.setCorrectionFactor(null);
    			dosageModel.setInsulinToCarbRatio(new InsulinToCarbRatio(new Miscellaneous()));
    			dosageModel.setIsFixedDose(false);
    			dosageModel.setIsSlidingScaleDose(true);
    			dosageModel.setIsCorrectionFactorDose(false);
    			dosageModel.setIsICRDose(true);
    		}
    		
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_INSULIN_TO_CARB_RATIO, DOSE_DESCRIPTION_SLIDING_SCALE);
    		break;
    	case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR:
    		if (!isInEditMode) {
    			dosageModel.setFixedAmount(0);
    			dosageModel.setSlidingScale(null);
    			dosageModel.setCorrectionFactor(new CorrectionFactor(0L, new Miscellaneous()));
    			dosageModel.setInsulinToCarbRatio(new InsulinToCarbRatio(new Miscellaneous()));
    			dosageModel.setIsFixedDose(false);
    			dosageModel.setIsSlidingScaleDose(false);
    			dosageModel.setIsCorrectionFactorDose(true);
    			dosageModel.setIsICRDose(true);
    		}
    		
    		view = buildDoseItemView(index, DOSE_DESCRIPTION_INSULIN_TO_CARB_RATIO, DOSE_DESCRIPTION_CORRECTION_FACTOR);
    		break;
    	}
    	
    	// The dose item view is built by buildDoseItemView; only the title and mode line are set
    	// here.
    	view.SetTitle(doseTitle);
    	
    	IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
    	boolean shouldShowMessage = false;
    	
    	// Outside edit mode the mode line is always numbered "1. ".
    	shouldShowMessage = !isInEditMode;
    	
    	/** Consumption mode portion */
    	if (index == asNeededIndex) {
        	// The stored value indexes the matching picker's names; for the as-needed slot it is a
        	// picker position, not a mode code.
        	mutableString.AppendString(asNeededModeNames.GetItem(consumptionModeIndex));
    	} else {
    		mutableString.AppendString(consumptionModeNames.GetItem(consumptionModeIndex));
    	}
    	
    	/*
    	 * In edit mode the consumption mode is numbered while no mode is
    	 * selected or the selected dose is still incomplete.
    	 */
		if (isInEditMode) {
			shouldShowMessage = true;
			// A part counts as filled when present and non-empty by its own test: ICR by
			// IsModelEmpty, sliding scale by having items, and correction factor by a dose above
			// 0.
			boolean isICREmpty = (!(dosageModel.getInsulinToCarbRatio() != null && !dosageModel.getInsulinToCarbRatio().IsModelEmpty()));
			boolean isSSEmpty = (!(dosageModel.getSlidingScale() != null && dosageModel.getSlidingScale().GetSlidingScaleItemCount() != 0));
			boolean isCFEmpty = (!(dosageModel.getCorrectionFactor() != null && dosageModel.getCorrectionFactor().GetMedDose() > 0));

			int dispIndex = toDisplayModeIndex(consumptionModeIndex, index);
			switch (dispIndex) {
			case CONSUMPTION_MODE_SELECT:
				break;
			case CONSUMPTION_MODE_FIXED_DOSE:
			case CONSUMPTION_MODE_CORRECTION_FACTOR:
			case CONSUMPTION_MODE_SLIDING_SCALE:
			case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO:
				// Single modes rely on the dosage model's own emptiness check; Select keeps the
				// number because the flag was set to true above.
				shouldShowMessage = dosageModel.IsModelEmpty();
				break;
			case CONSUMPTION_MODE_FIXED_DOSE_AND_CORRECTION_FACTOR:
				if (dosageModel.getFixedAmount() != 0.0f && !isCFEmpty) {
					shouldShowMessage = false;
				}
				break;
			case CONSUMPTION_MODE_FIXED_DOSE_AND_SLIDING_SCALE:
				if (dosageModel.getFixedAmount() != 0.0f && !isSSEmpty) {
					shouldShowMessage = false;
				}
				break;
			case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_CORRECTION_FACTOR:
				if (!isICREmpty && !isCFEmpty) {
					shouldShowMessage = false;
				}
				break;
			case CONSUMPTION_MODE_INSULIN_TO_CARB_RATIO_AND_SLIDING_SCALE:
				if (!isICREmpty && !isSSEmpty) {
					shouldShowMessage = false;
				}
				break;
			default:
				shouldShowMessage = false;
				break;
			}
		}
		
		// Example: in edit mode with fixed dose plus correction factor, amount 2 and a correction
		// factor dose of 0, the flag stays true, so the line reads "1. " plus the mode name.
		if (shouldShowMessage) {
			mutableString.PrependString(APPEND_STRING_FOR_LIST_ORDER_ASNEEDED_MODE); 
		}
		
    	view.SetConsumptionMode(mutableString.ReturnString());
		return view;
    }


    /**
     * Render views based on up to two dose descriptions
     * 
     * @param index dose item index
     * @param consumptionModeIndex1 kind of the first dose description, 0 for none
     * @param consumptionModeIndex2 kind of the second dose description, 0 for none
     */
	private IInsulinDoseItemView buildDoseItemView(int index, int consumptionModeIndex1, int consumptionModeIndex2) {
		// Each call asks the screen for a new item view; all three parts start hidden and are
		// shown only for the descriptions passed in.
		IInsulinDoseItemView view = this.view.CreateInsulindoseItemView();

		view.HideFixedDoseView();
		view.HideDose1DescriptionView();
		view.HideDose2DescriptionView();

		// Only calls with the first kind set are made, as (0,0), (kind,0) or (kind,kind), so a
		// count of 1 always means the first description.
		int numberOfDoses = 0;

		if (consumptionModeIndex1 > 0) {
			numberOfDoses = numberOfDoses + 1;
		}

		if (consumptionModeIndex2 > 0) {
			numberOfDoses = numberOfDoses + 1;
		}

		for (int i = 0; i < numberOfDoses; i++) {
			int consumptionModeIndex = 0;			
			if (i == 0) {
				consumptionModeIndex = consumptionModeIndex1;
			} else {
				consumptionModeIndex = consumptionModeIndex2;
			}

			IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
			switch (consumptionModeIndex) {
			case DOSE_DESCRIPTION_FIXED_DOSE:

				// An amount of 0 formats as an empty string. That empty result is what numbers the
				// fixed dose label "2. ".
				String fixedAmount = formatDoseAmount(getFixedAmountAt(index));
				String text = GetString("MedPrescriptionEntryView_HOW_MUCH_DO_YOU_TAKE_LABEL");
				mutableString.AppendString(text);

				/**
				 * When there is no amount specified for fixed dose, show
				 * order numbering
				 */
				if (stringService.IsNullOrEmpty(fixedAmount)) {
					mutableString.PrependString(APPEND_STRING_FOR_LIST_ORDER_NUMBER);
				}

				// A fixed dose always uses the fixed dose view, even as the first of two
				// descriptions, and Dose1 stays hidden in that case.
				view.ShowFixedDoseView(mutableString.ReturnString(),
						fixedAmount, medication.GetDosageUOM());
				break;
			case DOSE_DESCRIPTION_INSULIN_TO_CARB_RATIO:
				InsulinToCarbRatio icr = getInsulinToCarbRatioAt(index);

				/**
				 * Show "create ICR" when dose affected by ICR is not created
				 * yet.
				 */
				if (icr == null || icr.IsModelEmpty()) {
					// The Create prefix is what the numbering below tests for, so this text must
					// start with the resource string MedPrescriptionInsulinView_CREATE.
					mutableString.AppendString(GetString("MedPrescriptionInsulinView_CREATE")).AppendChar(' ');
					mutableString.AppendString(GetString("MedPrescriptionInsulinView_INSULIN_TO_CARB_RATIO_TITLE"));
				} else {
					mutableString.AppendString(formatInsulinToCarbRatio(icr));
				}
				break;
			case DOSE_DESCRIPTION_SLIDING_SCALE:
				SlidingScale slidingScale = getSlidingScaleAt(index);
				if (slidingScale == null || slidingScale.GetSlidingScaleItemCount() == 0) {
					mutableString.AppendString(GetString("MedPrescriptionInsulinView_CREATE")).AppendChar(' ');
					mutableString.AppendString(GetString("MedPrescriptionInsulinView_SLIDING_SCALE_TITLE"));
				}
				else {
					mutableString.AppendString(formatSlidingScale(slidingScale));
				}
				break;
			case DOSE_DESCRIPTION_CORRECTION_FACTOR:
				CorrectionFactor correctionFactor = getCorrectionFactorAt(index);
				if (correctionFactor == null || correctionFactor.GetMedDose() <= 0) {
					mutableString.AppendString(GetString("MedPrescriptionInsulinView_CREATE")).AppendChar(' ');
					mutableString.AppendString(GetString("MedPrescriptionInsulinView_CORRECTION_FACTOR_TITLE"));
				} else {
					mutableString.AppendString(formatCorrectionFactor(correctionFactor));
				}
				break;
			}

			// A first description that is not a fixed dose goes to the Dose1 view together with
			// its kind, which is passed back on click.
			if (i == 0) {
				if (consumptionModeIndex != DOSE_DESCRIPTION_FIXED_DOSE) {
					/**
					 * A first description that still has to be created is
					 * numbered "2".
					 */
					if(stringService.IsStringStartsWith(mutableString.ReturnString(), GetString("MedPrescriptionInsulinView_CREATE"))) {
												
						mutableString.PrependString(APPEND_STRING_FOR_LIST_ORDER_NUMBER);
					} 
					
					view.ShowDose1DescriptionView(mutableString.ReturnString(),
							consumptionModeIndex);
				}

			} else {
				/**
				 * For text like "create correction factor", "create isr",
				 * should be numbered 3, instead of 2 for fixed dose case.
				 */
				if (stringService.IsStringStartsWith(mutableString.ReturnString(), GetString("MedPrescriptionInsulinView_CREATE"))) {
					// The second description follows either a fixed dose or a first description
					// numbered "2. ", so an unfinished one gets "3. ".
					mutableString.PrependString(APPEND_STRING_FOR_LIST_ORDER_NUMBER_ASNEEDED);
				}
				view.ShowDose2DescriptionView(mutableString.ReturnString(),
						consumptionModeIndex);
			}
		}
		return view;
	}

	/**
	 * Formats the fixed dose amount: empty for zero, without decimals for
	 * whole numbers, and with a comma separator for DE, FR and ES.
	 */
	private String formatDoseAmount(float dose) {
		
		// Zero gives an empty string so the field shows no amount.
		if (dose == 0) {
			return "";
		}

		// Whole values print without decimals, for example 5.0 gives "5"; 2.5 gives the float text
		// "2.5".
		if ((dose % (float)1) == 0) {
			String fixedAmount = stringService.GetStringValueOfInt((int) dose);
			return fixedAmount;
		}

		String fixedAmount = stringService.GetStringValueOfFloat(dose);
		String country = AppSupportResource.GetCountryCode();

		// For the country codes DE, FR and ES the dot becomes a comma, so 2.5 shows as "2,5";
		// validateDoseAmount turns commas back into dots.
		if (stringService.IsEqual(country, "DE")
				|| stringService.IsEqual(country, "FR")
				|| stringService.IsEqual(country, "ES")) {
			fixedAmount = stringService.ReplaceAll(fixedAmount, ".", ",");
		}
		return fixedAmount;

	}

	/**
	 * Records the clicked slot in currentIndex for the later OnPickerButtonClick, then opens the
	 * right picker through the parent. The as-needed slot gets its own names, and its stored value
	 * is already a position in that list.
	 */
	public void OnConsumptionModeItemClick(int index) {
		currentIndex = index;
		int selectedIndex = getConsumptionModeIndex(index);
		IStringList items = index == asNeededIndex ? asNeededModeNames : consumptionModeNames;
		// The picker button is shown only when there is more than Select and fixed amount to
		// choose from, which is not the case for a combinational medication.
		boolean isPickerButtonVisible = items.Count() > 2;
		IDialogAttributes infoDialogAttributes = PrepareInfoDialogAttributes();
		PickerAttributes pickerAttr = new PickerAttributes(
				GetString("global_SELECT_LABEL"), items, selectedIndex,
				isPickerButtonVisible, infoDialogAttributes);
		pickerAttr.infoDialogAttributes.setContentTypeToHtml(true);
		((MedPrescriptionEntryController) mParentPresenter)
				.OnPickerItemClicked(pickerAttr);
  	}

    /**
     * Prepare consumption mode information dialog attributes
     */
    public IDialogAttributes PrepareInfoDialogAttributes() {
        String description = GetString("MedPrescriptionInsulinView_CONSUMPTION_MODE_INFO_DESCRIPTION");
        // Info dialog with an empty title, no button list and a visible close cross; the caller
        // marks its content as HTML.
        IDialogAttributes alertDialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", description, null);
        alertDialogAttr.SetCrossImageToBeVisible(true);
        return alertDialogAttr;
    }

    /**
     * itemIndex is a position in the picker that was opened for currentIndex, so it is stored as
     * it is; for the as-needed slot that is a picker position again. Choosing the current value
     * does nothing. Otherwise, leaving edit mode makes createDoseItemView reset the model for the
     * new mode.
     */
    public void OnPickerButtonClick(int itemIndex) {
    	
    	if (getConsumptionModeIndex(currentIndex) == itemIndex)
    		return;
    	
    	MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(currentIndex);
        dosageModel.setIsInEditMode(false);
        dosageModel.setSeletedConsumptionModeIndex(itemIndex);
        
        rebuildDoseItemViews();
    }

	/**
	 * Both description clicks share one handler because the kind passed with the click selects the
	 * target screen.
	 */
	public void OnDescription1Click(int index, int consumptionModeIndex) {
		navigateToDescription(index, consumptionModeIndex);
	}

	public void OnDescription2Click(int index, int consumptionModeIndex) {
		navigateToDescription(index, consumptionModeIndex);
	}

	/**
	 * currentIndex must be set first because the public getters read it. A fixed dose description
	 * has no separate screen.
	 */
	private void navigateToDescription(int index, int consumptionModeIndex) {
		currentIndex = index;
		switch (consumptionModeIndex) {
		case DOSE_DESCRIPTION_FIXED_DOSE:
			break;
		case DOSE_DESCRIPTION_INSULIN_TO_CARB_RATIO:
			view.NavigateToInsulinToCarbRatioView(GetInsulinToCarbRatio());
			break;
		case DOSE_DESCRIPTION_CORRECTION_FACTOR:
			view.NavigateToCorrectionFactorView(GetCorrectionFactor());
			break;
		case DOSE_DESCRIPTION_SLIDING_SCALE:
			view.NavigateToSlidingScaleView(GetSlidingScale());
			break;
		}
	}

	/**
	 * Save stays disabled while an amount is typed; it is enabled again only through hideDoseError
	 * once no meal error flag is set.
	 */
	public void OnDoseAmountEditStart() {
		((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();
	}

	/** Called when fixed dose amount edit box losing focus.*/
	public void OnDoseAmountEditCompleted(int index, String value) {
		
		if (prescriptionModel.getMedPrescriptionDosageList().Count() != doseItemViews.Count()) {
			// The dose list no longer matches the shown dose item views.
			return;
		}
		
		// A slot whose fixed dose flag is off has its amount forced to 0. A fixed dose slot
		// validates the text, and breakfast also refreshes the copy-to-all button because that
		// button depends on the breakfast amount.
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(index);

		/**
		 * A dose that is not prescribed as fixed dose keeps no fixed amount.
		 */
		if (!dosageModel.isFixedDose()) {
			dosageModel.setFixedAmount(0);
		} else {
			validateDoseAmount(index, value);
			
			if (index == breakfastIndex) {
				updateCopyToAllButton(breakfastIndex);
			}
		}
	}
	
	/**
	 * Commas become dots first, so "2,5" parses as 2.5. A non-number clears the amount. A parsed
	 * amount is stored before the decimal and range checks, so it stays even when those checks
	 * fail. Empty input sets 0 and raises no error. The warning cleared is the one at
	 * index.
	 */
	private boolean validateDoseAmount(int index, String value) {
		// Returns true only when the text is empty or a number with at most two decimals between
		// 0.01 and 300. On any failure the error is saved in the model for OnErrorIconClick, and
		// save is disabled.
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(index);
		float amount = 0.0f;
		value = stringService.ReplaceAll(value, ",", ".");
		if (!stringService.IsNullOrEmpty(value)) {

			if (!stringService.IsNumber(value)) {
				dosageModel.setFixedAmount(0f);
				String errorMessage = GetString("ERROR_MSG_GP_05");
				dosageModel.setErrorMessage(errorMessage);
				showDoseError(index);
				return false;
			}

	 		
			amount = stringService.ParseFloat(value);
			dosageModel.setFixedAmount(amount);

			if(!hasAtMostTwoDecimals(value)) {
				String errorMessage = GetString("MedPrescriptionEntryView_MSG_ERROR_DOSE_AMOUNT_MORE_THAN_TWO_DIGITS_AFTER_DECIMAL");
				dosageModel.setErrorMessage(errorMessage);
				showDoseError(index);
				return false;
				
			} else if (!isDoseInRange(amount)) {
				String errorMessage = GetString("ERROR_MSG_GP_05_CHANGEABLE_MAX_DOSE");
				// The $MaxDose placeholder receives 300 formatted by the string service, which
				// matches the upper bound in isDoseInRange.
				errorMessage = stringService.ReplaceAll(errorMessage, "$MaxDose",stringService.GetStringValueOfFloat(300.0F));
				dosageModel.setErrorMessage(errorMessage);
				showDoseError(index);
				return false;
			}
		} else {
			dosageModel.setFixedAmount(0f);
		}

		// A success clears both the error icon and the warning of this slot, and save may be
		// enabled again.
		hideDoseError(index);
		((IInsulinDoseItemView) doseItemViews.GetItem(index)).HideWarningMessage();
		return true;
	}

	/**
	 * Copies the dose of dosage list item 0 to every later slot, then rebuilds all views. The
	 * source is always item 0, not the breakfast index as such.
	 */
	public void OnCopyToAllClick() {

		view.HideVirtualKeyBoard();
    	IEntityList userModels = prescriptionModel.getMedPrescriptionDosageList();

    	MedPrescriptionDosageModel srcUserModel = (MedPrescriptionDosageModel) userModels.GetItem(0);
    	int srcConsumptionModeIndex = toDisplayModeIndex(srcUserModel.getSeletedConsumptionModeIndex(), 0);
    	
    	if (srcConsumptionModeIndex == CONSUMPTION_MODE_FIXED_DOSE || srcConsumptionModeIndex == CONSUMPTION_MODE_FIXED_DOSE_AND_CORRECTION_FACTOR || srcConsumptionModeIndex == CONSUMPTION_MODE_FIXED_DOSE_AND_SLIDING_SCALE ) {
    		// The amount is read from the view's text rather than the model, so a value typed but
    		// not yet committed by losing focus is validated and stored first. An invalid value
    		// stops the copy.
    		String srcBreakfastAmount = ((IInsulinDoseItemView)doseItemViews.GetItem(0)).GetFixedDoseAmount();
    		if (!validateDoseAmount(0, srcBreakfastAmount)) {
    			return;
    		}
    	}
    	
    	for (int i = 1; i < userModels.Count(); i++) {
    		MedPrescriptionDosageModel userModel = (MedPrescriptionDosageModel) userModels.GetItem(i);   		
    		
    		/**
    		 * The as-needed slot only takes the consumption modes it
    		 * supports; others are skipped.
    		 */
    		if (userModel.getPrescribedSlotId() == 5) {
    			// Slots with prescribed slot id 5 take only modes that exist in the as-needed
    			// picker. A fixed dose source, mode 1, 5 or 6, is not a key, so that slot is left
    			// as it is.
    			if (!asNeededModeToIndex.ContainsKey(srcConsumptionModeIndex) ) {
    				continue;
    			}
    		}
    		
    		copyDosage(srcUserModel, userModel);
			
		}
    	
    	rebuildDoseItemViews();

	}

    
	/**
	 * Copies the mode, the amount, the three dose parts, the four flags, edit mode and the max
	 * single dose flag from src to dest. Each non-null part is replaced by the result of
	 * DeepCloneEntity rather than the source object itself.
	 */
	private void copyDosage(MedPrescriptionDosageModel src,
			MedPrescriptionDosageModel dest) {

		int consumptionModeIndex = src.getSeletedConsumptionModeIndex();
		
		// For a destination with slot id 5 the source mode code becomes an as-needed picker
		// position, for example mode 7 becomes 4.
		if (dest.getPrescribedSlotId() == 5 ) {
			consumptionModeIndex = asNeededModeToIndex.GetItem(consumptionModeIndex);
		}
	
		
		dest.setSeletedConsumptionModeIndex(consumptionModeIndex);
		dest.setFixedAmount(src.getFixedAmount());

		// If cloning throws, the remaining part assignments in this block are skipped, and the
		// flags below are still copied.
		try {
			if (src.getCorrectionFactor() != null) {
				dest.setCorrectionFactor((CorrectionFactor) src.getCorrectionFactor().DeepCloneEntity());
			} else {
				dest.setCorrectionFactor(null);
			}
			
			if (src.getSlidingScale() != null) {
				dest.setSlidingScale((SlidingScale) src.getSlidingScale().DeepCloneEntity());
			} else {
				dest.setSlidingScale(null);
			}
			
			if (src.getInsulinToCarbRatio() != null) {
				dest.setInsulinToCarbRatio((InsulinToCarbRatio) src.getInsulinToCarbRatio().DeepCloneEntity());
			} else {
				dest.setInsulinToCarbRatio((null));
			}
		} catch (InvalidDataException e) {
			
		}	

		
		dest.setIsFixedDose(src.isFixedDose());
		dest.setIsCorrectionFactorDose(src.isCorrectionFactorDose());
		dest.setIsSlidingScaleDose(src.isSlidingScaleDose());
		dest.setIsICRDose(src.isICRDose());

		// Edit mode is copied as well, so the rebuild either keeps the copied data (edit mode) or
		// resets it for the mode (not in edit mode).
		dest.setIsInEditMode(src.IsInEditMode());
		dest.setMaxSingleDoseEntered(src.isMaxSingleDoseEntered());

	}

	/**
	 * Shows the error text saved by validateDoseAmount for this slot in a failure dialog with one
	 * OK button.
	 */
	public void OnErrorIconClick(int index) {
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(index);
		String errorMessage = dosageModel.getErrorMessage();
		IStringList buttonStringList = mMobilePlatformFactory.CreateStringList();
		buttonStringList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", errorMessage, buttonStringList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorMessage(dialogAttributes);
	}

	/**
	 * Only positions 0, 1 and 2 have error flags; an error at any position still shows the icon
	 * and disables save.
	 */
	private void showDoseError(int index) {
		IInsulinDoseItemView doseItemView = (IInsulinDoseItemView) doseItemViews.GetItem(index);
		doseItemView.ShowErrorMessage();
		
		switch(index) {
		case 0:
			breakfastHasError = true;
			break;
		case 1:
			lunchHasError = true;
			break;
		case 2:
			dinnerHasError = true;
			break;
		}
		
		((MedPrescriptionEntryController) mParentPresenter).DisableSaveButton();
	}

	/**
	 * Save is enabled again only when none of the three flags remains set, whichever position was
	 * cleared.
	 */
	private void hideDoseError(int index) {
		IInsulinDoseItemView doseItemView = (IInsulinDoseItemView) doseItemViews.GetItem(index);
		doseItemView.HideErrorMessage();
		
		switch(index) {
		case 0:
			breakfastHasError = false;
			break;
		case 1:
			lunchHasError = false;
			break;
		case 2:
			dinnerHasError = false;
			break;
		}
		
		if(!breakfastHasError && !lunchHasError && !dinnerHasError) {
			((MedPrescriptionEntryController) mParentPresenter).EnableSaveButton();
		}
	}
	
	/**
	 * No dot passes. For "1.234", 5 - 1 - 1 = 3 decimals, which fails; "12.5" has 1, ".123" has 3.
	 */
	private boolean hasAtMostTwoDecimals(String fractionAmount) {
		// check fraction amount limit 
		int index = stringService.IndexOf(fractionAmount, ".");
		if(index < 0) {
			return true;
		}
		float fractionNo = stringService.GetStringLength(fractionAmount)-index-1;
		if(fractionNo > 2) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Acts on currentIndex, so callers set it first, as updateAllDoseItems does.
	 */
	private void hideWarningMessage() {
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(currentIndex);
			
    	IInsulinDoseItemView doseItemView = (IInsulinDoseItemView) doseItemViews.GetItem(currentIndex);
		doseItemView.HideWarningMessage();
	}

	/**
	 * These three getters return the part of the slot in currentIndex, which navigateToDescription
	 * sets just before it calls them.
	 */
	public InsulinToCarbRatio GetInsulinToCarbRatio() {
		return getInsulinToCarbRatioAt(currentIndex);
	}

	public SlidingScale GetSlidingScale() {
		return getSlidingScaleAt(currentIndex);
	}

	public CorrectionFactor GetCorrectionFactor() {
		return getCorrectionFactorAt(currentIndex);
	}

	/**
	 * Returns the stored value, which for the as-needed slot is a picker position, as the pickers
	 * expect.
	 */
	private int getConsumptionModeIndex(int index) {
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel
				.getMedPrescriptionDosageList().GetItem(index);
		int consModeIndex = dosageModel.getSeletedConsumptionModeIndex();
		return consModeIndex;
	}

	private float getFixedAmountAt(int index) {
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel
				.getMedPrescriptionDosageList().GetItem(index);
		float fixedAmount = dosageModel.getFixedAmount();
		return fixedAmount;
	}

	private InsulinToCarbRatio getInsulinToCarbRatioAt(int index) {
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel
				.getMedPrescriptionDosageList().GetItem(index);
		InsulinToCarbRatio insulinToCarbRatio = dosageModel.getInsulinToCarbRatio();
		return insulinToCarbRatio;
	}

	private CorrectionFactor getCorrectionFactorAt(int index) {
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel
				.getMedPrescriptionDosageList().GetItem(index);
		CorrectionFactor correctionFactor = dosageModel.getCorrectionFactor();
		return correctionFactor;
	}

	private SlidingScale getSlidingScaleAt(int index) {
		MedPrescriptionDosageModel dosageModel = (MedPrescriptionDosageModel) prescriptionModel
				.getMedPrescriptionDosageList().GetItem(index);
		SlidingScale slidingScale = dosageModel.getSlidingScale();
		return slidingScale;
	}

	/**
	 * Edit mode makes the rebuild keep every slot's stored data instead of resetting it for its
	 * mode.
	 */
	public void RefreshMedPrescriptionView() {
		MedPrescriptionDosageModel dosageModel = null;

		for (int i = 0; i < prescriptionModel.getMedPrescriptionDosageList().Count(); i++) {
			dosageModel = (MedPrescriptionDosageModel) prescriptionModel.getMedPrescriptionDosageList().GetItem(i);
			dosageModel.setIsInEditMode(true);
		}
		
		rebuildDoseItemViews();
	}

    @Override
    public void OnDestroy() {
        // Only these references are dropped; any later call that uses them would fail.
        view = null;
        prescriptionModel = null;
        resourceProvider = null;
        consumptionModeNames = null;
        super.OnDestroy();
    }
    
	/**
	 * Accepts 0.01 to 300 inclusive, for example 0.005 fails and 300 passes.
	 */
	private boolean isDoseInRange(float dose) {
		if(dose >= 0.01F && dose <= 300.0F) {
			return true;
		} 	
		return false;
	}

	@Override
    public String GetClassName() {
        return TAG;
    }

}
