/*
 * Lets the user choose when an insulin prescription is taken, from three yes/no choices (with
 * food, at bedtime, as needed), and turns those choices into the prescription's dosage list. The
 * parent MedPrescriptionEntryController supplies the model, the medication and the edit flag
 * through LoadContentsFromParentPresenter. That method sorts existing dosages into five per-slot
 * models and creates the missing ones. The selection handlers keep the flags consistent and toggle
 * the parent's save button. applyDosages writes the chosen slots back to the model, so
 * LoadContentsFromParentPresenter must have run first.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionDosageModel;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.diabetes.views.IMedPrescriptionInsulinScheduleView;

public class MedPrescriptionInsulinScheduleController extends Presenter {

	private IMedPrescriptionInsulinScheduleView view;

	/**
	 * Read through the Is…Available getters and by applyDosages, which includes only the slots
	 * whose flag is true.
	 */
	public boolean mIsInsulinWithFoodsAvailable;
	public boolean mIsInsulinAtBedtimeAvailable;
	public boolean mIsInsulinAsNeededAvailable;

	private MedPrescriptionModel prescriptionModel;
	private DiabetesMedication medication;

	private MedPrescriptionDosageModel breakfastDosage;
	private MedPrescriptionDosageModel lunchDosage;
	private MedPrescriptionDosageModel dinnerDosage;
	private MedPrescriptionDosageModel bedtimeDosage;
	private MedPrescriptionDosageModel asNeededDosage;

	/**
	 * Copied from the parent, and passed to every dosage model as its edit mode.
	 */
	private boolean editEntry;

	public static final String TAG = "MedPrescriptionInsulinScheduleController";
	/**
	 * The view uses 0 for a YES selection and 1 for NO in all three choice groups.
	 */
	public static final int INSULIN_WITH_FOOD_YES = 0;
	public static final int INSULIN_WITH_FOOD_NO = 1;

	public static final int INSULIN_AT_BEDTIME_YES = 0;
	public static final int INSULIN_AT_BEDTIME_NO = 1;

	public static final int INSULIN_AS_NEEDED_YES = 0;
	public static final int INSULIN_AS_NEEDED_NO = 1;

	/**
	 * Constructor
	 * 
	 * @param view
	 *            View instance implementing IMedPrescriptionInsulinScheduleView
	 */
	public MedPrescriptionInsulinScheduleController(
			IMedPrescriptionInsulinScheduleView view) {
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
		super.OnViewLoaded();
	}

	public void LoadContentsFromParentPresenter() {

		// Each cast requires mParentPresenter to be a MedPrescriptionEntryController; any other
		// parent throws ClassCastException.
		editEntry = ((MedPrescriptionEntryController) mParentPresenter)
				.IsEditEntry();
		this.prescriptionModel = ((MedPrescriptionEntryController) mParentPresenter)
				.GetCurrentMedPrescriptionModel();
		medication = ((MedPrescriptionEntryController) mParentPresenter)
				.GetMedication();
		((MedPrescriptionEntryController) mParentPresenter).EnableSaveButton();
		IEntityList dosageList = this.prescriptionModel
				.getMedPrescriptionDosageList();

		// Initialize booleans
		mIsInsulinWithFoodsAvailable = true;
		mIsInsulinAtBedtimeAvailable = false;
		mIsInsulinAsNeededAvailable = false;

		// With-food defaults to true only for a new entry or an empty list. For example, editing a
		// list with slots 2 and 4 starts it false, and assignDosages then sets with-food and
		// bedtime to true.
		if (editEntry && dosageList != null && dosageList.Count() > 0) {
			mIsInsulinWithFoodsAvailable = false;
		}

		// Cleared so that models from an earlier load are not reused when this method is called
		// again.
		breakfastDosage = null;
		lunchDosage = null;
		dinnerDosage = null;
		bedtimeDosage = null;
		asNeededDosage = null;

		assignDosages();
		updateViewSelections();
	}

	/**
	 * Assign prescription dosages to the breakfast, lunch, dinner, bedtime
	 * and as-needed dosage models by prescribed slot id.
	 * 
	 */
	private void assignDosages() {

		MedPrescriptionDosageModel dosageModel;
		IEntityList dosageList = this.prescriptionModel
				.getMedPrescriptionDosageList();
		int medAdminLabelId;

		// A missing list is replaced with an empty one on the model, so later reads of the model
		// see a list.
		if (dosageList == null) {
			dosageList = mMobilePlatformFactory.CreateEntityList();
			this.prescriptionModel.setMedPrescriptionDosageList(dosageList);
		}

		for (int index = 0; index < dosageList.Count(); index++) {
			dosageModel = (MedPrescriptionDosageModel) dosageList
					.GetItem(index);
			medAdminLabelId = dosageModel.getPrescribedSlotId();

			// Slot ids 1–3 count as with-food, 4 as bedtime, and any other id as as-needed. When
			// two entries share a slot, the later one replaces the earlier.
			switch (medAdminLabelId) {

			case 1:
				mIsInsulinWithFoodsAvailable = true;
				breakfastDosage = dosageModel;
				breakfastDosage.setIsInEditMode(editEntry);
				break;

			case 2:
				mIsInsulinWithFoodsAvailable = true;
				lunchDosage = dosageModel;
				lunchDosage.setIsInEditMode(editEntry);
				break;

			case 3:
				mIsInsulinWithFoodsAvailable = true;
				dinnerDosage = dosageModel;
				dinnerDosage.setIsInEditMode(editEntry);
				break;

			case 4:
				mIsInsulinAtBedtimeAvailable = true;
				bedtimeDosage = dosageModel;
				bedtimeDosage.setIsInEditMode(editEntry);
				break;

			default:
				mIsInsulinAsNeededAvailable = true;
				asNeededDosage = dosageModel;
				asNeededDosage.setIsInEditMode(editEntry);
				break;
			}
		}
		createMissingDosages();
	}

	/**
	 * Create any of the prescription dosage models not already created above
	 */
	private void createMissingDosages() {

		// Each new model gets the same value as its slot id and label id (1 through 5), so
		// applyDosages always has all five models to choose from.
		if (breakfastDosage == null) {
			breakfastDosage = new MedPrescriptionDosageModel();
			breakfastDosage.setPrescribedSlotId(1);
			breakfastDosage.setMedAdministrationTimeLabelID(1);
			breakfastDosage.setIsInEditMode(editEntry);
		}
		if (lunchDosage == null) {
			lunchDosage = new MedPrescriptionDosageModel();
			lunchDosage.setPrescribedSlotId(2);
			lunchDosage.setMedAdministrationTimeLabelID(2);
			lunchDosage.setIsInEditMode(editEntry);
		}
		if (dinnerDosage == null) {
			dinnerDosage = new MedPrescriptionDosageModel();
			dinnerDosage.setPrescribedSlotId(3);
			dinnerDosage.setMedAdministrationTimeLabelID(3);
			dinnerDosage.setIsInEditMode(editEntry);
		}
		if (bedtimeDosage == null) {
			bedtimeDosage = new MedPrescriptionDosageModel();
			bedtimeDosage.setPrescribedSlotId(4);
			bedtimeDosage.setMedAdministrationTimeLabelID(4);
			bedtimeDosage.setIsInEditMode(editEntry);
		}
		if (asNeededDosage == null) {
			asNeededDosage = new MedPrescriptionDosageModel();
			asNeededDosage.setPrescribedSlotId(5);
			asNeededDosage.setMedAdministrationTimeLabelID(5);
			asNeededDosage.setIsInEditMode(editEntry);
		}
	}

	/**
	 * Update all the views with any current selections. If we are editing,
	 * update the selected state of all schedules.
	 */
	private void updateViewSelections() {
		view.SetSelectedInsulinWithFood(mIsInsulinWithFoodsAvailable ? INSULIN_WITH_FOOD_YES
				: INSULIN_WITH_FOOD_NO);
		view.SetSelectedInsulinAtBedtime(mIsInsulinAtBedtimeAvailable ? INSULIN_AT_BEDTIME_YES
				: INSULIN_AT_BEDTIME_NO);
		// For combinational medications, the as-needed choice is not shown.
		if (!medication.IsCombinationalMedication()) {
			view.ShowInsulinAsNeeded(mIsInsulinAsNeededAvailable ? INSULIN_AS_NEEDED_YES
					: INSULIN_AS_NEEDED_NO);
		}
	}

	public void OnInsulinWithFoodsSelect(int selection) {
		mIsInsulinWithFoodsAvailable = (selection == INSULIN_WITH_FOOD_YES);
		// Choosing with-food clears as-needed, but only for non-combinational medications;
		// OnInsulinAsNeededSelect enforces the opposite direction.
		if ((selection == INSULIN_WITH_FOOD_YES)
				&& !medication.IsCombinationalMedication()) {
			mIsInsulinAsNeededAvailable = false;
			view.ShowInsulinAsNeeded(INSULIN_AS_NEEDED_NO);
		}
		updateSaveButton();
	}

	public void OnInsulinAtBedtimeSelect(int selection) {
		mIsInsulinAtBedtimeAvailable = (selection == INSULIN_AT_BEDTIME_YES);
		if ((selection == INSULIN_AT_BEDTIME_YES)
				&& !medication.IsCombinationalMedication()) {
			mIsInsulinAsNeededAvailable = false;
			view.ShowInsulinAsNeeded(INSULIN_AS_NEEDED_NO);
		}
		updateSaveButton();
	}

	public void OnInsulinAsNeededSelect(int selection) {
		mIsInsulinAsNeededAvailable = (selection == INSULIN_AS_NEEDED_YES);
		// Choosing as-needed clears both the with-food and bedtime flags and their view
		// selections, whatever the medication type.
		if (selection == INSULIN_AS_NEEDED_YES) {
			mIsInsulinWithFoodsAvailable = false;
			mIsInsulinAtBedtimeAvailable = false;
			view.SetSelectedInsulinWithFood(INSULIN_WITH_FOOD_NO);
			view.SetSelectedInsulinAtBedtime(INSULIN_AT_BEDTIME_NO);
		}
		updateSaveButton();
	}

	private void updateSaveButton() {
		// Saving is allowed while at least one of the three flags is true.
		if (!mIsInsulinWithFoodsAvailable && !mIsInsulinAtBedtimeAvailable
				&& !mIsInsulinAsNeededAvailable) {
			((MedPrescriptionEntryController) mParentPresenter)
					.DisableSaveButton();
		} else {
			((MedPrescriptionEntryController) mParentPresenter)
					.EnableSaveButton();
		}
	}

	public boolean IsInsulinWithFoodsAvailable() {
		return mIsInsulinWithFoodsAvailable;
	}

	public boolean IsInsulinAtBedtimeAvailable() {
		return mIsInsulinAtBedtimeAvailable;
	}

	public boolean IsInsulinAsNeededAvailable() {
		return mIsInsulinAsNeededAvailable;
	}

	void applyDosages() {

		// A fresh list replaces the model's list, in the order breakfast, lunch, dinner, bedtime,
		// as-needed. Unchosen slots are dropped, and untouched slots are added as the blank models
		// made by createMissingDosages.
		IEntityList dosageList = mMobilePlatformFactory.CreateEntityList();
		this.prescriptionModel.setMedPrescriptionDosageList(dosageList);

		if (mIsInsulinWithFoodsAvailable) {
			dosageList.AddItem(breakfastDosage);
			dosageList.AddItem(lunchDosage);
			dosageList.AddItem(dinnerDosage);
		}

		if (mIsInsulinAtBedtimeAvailable) {
			dosageList.AddItem(bedtimeDosage);
		}

		if (mIsInsulinAsNeededAvailable) {
			dosageList.AddItem(asNeededDosage);
		}

		// The frequency type id is always set to 1 here, whichever slots were chosen.
		this.prescriptionModel
				.setMedPrescriptionFrequencyTypeID(1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.mvp.Presenter#OnDestroy()
	 */
	@Override
	public void OnDestroy() {

		// The medication reference is not cleared here, unlike the dosage models and the view.
		prescriptionModel = null;
		breakfastDosage = null;
		lunchDosage = null;
		dinnerDosage = null;
		bedtimeDosage = null;
		asNeededDosage = null;
		view = null;

		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
