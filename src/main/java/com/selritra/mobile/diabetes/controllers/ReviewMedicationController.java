/*
 * Lets the user review medications imported into a local store, save a chosen set to the server,
 * and then resolve the ones the server rejected. Records from the imported-medication DAO are
 * grouped by med type and sorted by name, then turned into category models for the view. Checkbox
 * events map back to the same DTOs through the category label and row index. Save and sync-status
 * requests go out through the network request queuer, and their results come back asynchronously
 * as notification events 194 to 199, which OnCreate registers and OnDestroy drops. Boolean flags
 * record whether the screen is in the review, more-info-needed or select-correct-med state, and
 * the right-button and cancel handlers branch on them.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.core.recurrence.EveryTwoWeeks;
import com.selritra.domain.core.recurrence.Monthly;
import com.selritra.domain.core.recurrence.Weekly;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ImportedMedicationDAO;
import com.selritra.mobile.diabetes.sync.dtos.CorrectionFactorDoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.FailedImportedMedsDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedPrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationSyncStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.InsulinToCarbRatioDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedPrescriptionDosageDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedModel;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedTypeModel;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiCorrectionFactor;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiFixedDose;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiInsulinToCarbRatio;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiMedDose;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiMedication;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiMedicationDisplayModel;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiSlidingScale;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiSlidingScaleItem;
import com.selritra.mobile.diabetes.views.IReviewMedicationView;

@SuppressWarnings("rawtypes")
public class ReviewMedicationController extends Presenter implements INotificationListener {

	/**
	 * Returned by GetClassName.
	 */
	public static final String TAG = "ReviewMedicationController";
	
	/**
	 * Values passed to OnCorrectMedOptionSelected. OnRightActionButtonClick compares
	 * correctMedOption with them to choose between editing the imported med and keeping the
	 * prescription already present.
	 */
	public static final int OPTION_IMPORTED_MED = 1;
	public static final int OPTION_ALREADY_PRESENT_MED = 2;
	
	/**
	 * Request codes passed with ShowPopupDialog so the view can tell which dialog a button click
	 * belongs to.
	 */
	public static final int ERROR_NO_NETWORK = 1;
	public static final int SUCCESS_SAVE_IMPORTED_MEDS = 2;
	public static final int ERROR_SAVE_IMPORTED_MEDS = 3;
	public static final int ERROR_UPDATE_SYNC_IMPORTED_MEDS = 4;
	
	private IReviewMedicationView view;
	
	private ImportedMedicationDAO importedMedDao;
	/**
	 * All imported records from the DAO, reloaded on each regrouping. Its count is the total used
	 * to decide whether every saveable med was selected.
	 */
	private IWDObjectList importedMedRecords;
	/**
	 * Maps med type to a list of ImportedMedicationDTO. Type 4 is shown under the cannot-sync
	 * label and is left out of the all-selected comparison.
	 */
	private IIntWDObjectListDictionary medListsByType;
	/**
	 * DTOs currently checked. It is emptied each time the review view is shown and is sent as the
	 * list in the save request.
	 */
	private IWDObjectList selectedImportedMeds;
	/**
	 * Server-rejected entries from the last save response. Row indexes from the more-info view
	 * address this list directly, so its order must match the models built from it.
	 */
	private IWDObjectList failedImportedMeds;
	
	private IStringService stringService;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private INotificationCenter notificationCenter;
	private DiabetesQueryEnricher queryEnricher;
	
	/**
	 * Prescription rebuilt from the failed med being edited. The edit screen reads it through
	 * GetMedPrescription.
	 */
	private MedPrescription medPrescription;
	/**
	 * Id and row version of the imported med being resolved. They are sent in the sync-status
	 * request, and the id is used to delete the local record once the server confirms.
	 */
	private long importedMedId;
	private String importedMedRowVersionId;
	
	/**
	 * Position in failedImportedMeds of the entry being edited. That entry is removed once it is
	 * resolved.
	 */
	private int failedMedIndex;
	
	/**
	 * Meds saved so far in this flow. It is set from the save response, increased by one for each
	 * resolved failure, and drives the header text and whether to open the reminder view.
	 */
	private int syncMedCount = 0;
	private int correctMedOption;
	/**
	 * Makes showLoading and hideLoading idempotent, so repeated calls show or hide the loading
	 * view only once.
	 */
	private boolean loadingShown;
	private boolean showingMoreInfo;
	private boolean allMedsSelected;
	private boolean selectingCorrectMed;
	/**
	 * Starts true to match the view's initial state. The enable and disable helpers call the view
	 * only when this flag changes.
	 */
	private boolean rightButtonEnabled = true;
	private boolean alreadyPresentSelected;
	/**
	 * Ensures that a sync-updates notification rebuilds the list only after the user tapped
	 * refresh on this screen.
	 */
	private boolean refreshRequested;
	
	/**
	 * The constructor runs OnCreate itself, so dependencies and notification listeners are ready
	 * as soon as the presenter exists.
	 */
	public ReviewMedicationController(IReviewMedicationView view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		
		importedMedDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getImportedMedicationDAO();
		medListsByType = mMobilePlatformFactory.CreateIntWDObjectListDictionary();
		selectedImportedMeds = mMobilePlatformFactory.CreateWDObjectList();
		stringService = mMobilePlatformFactory.CreateStringService();
		netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		
		// Must run after notificationCenter is assigned above, because registration goes through
		// it.
		registerListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		
		// Grouping must come first, because buildReviewModels reads medListsByType.
		groupImportedMedsByType();
		showReviewMedicationView();
	}

	/**
	 * Reloads every record and rebuilds the type-to-list dictionary from scratch, keeping record
	 * order inside each type. For example, records of types 1, 2, 1 give key 1 with two DTOs and
	 * key 2 with one.
	 */
	@SuppressWarnings("unchecked")
	private void groupImportedMedsByType() {
		importedMedRecords = importedMedDao.GetAllRecords();
		IWDObjectList list;
		ImportedMedicationDTO dto;
		
		// Clearing first keeps DTOs from being added twice when regrouping after a refresh or a
		// return from the success dialog.
		if(medListsByType.Count() > 0) {
			medListsByType.Clear();
		}
		
		for(int i = 0; i < importedMedRecords.Count(); ++i) {
			dto = (ImportedMedicationDTO) importedMedRecords.GetItem(i);
			list = (IWDObjectList<ImportedMedicationDTO>) medListsByType.GetItem(dto.MedType);
			
			// The first DTO of a type creates and registers that type's list.
			if(list == null) {
				list = mMobilePlatformFactory.CreateWDObjectList();
				medListsByType.AddItem(dto.MedType, list);
			}
			
			list.AddItem(dto);
		}
	}

	/**
	 * Resets to the review state. It leaves more-info mode, clears the selection and syncMedCount,
	 * and disables Save until a box is checked.
	 */
	private void showReviewMedicationView() {
		showingMoreInfo = false;
		selectedImportedMeds.RemoveAll();
		syncMedCount = 0;
		
		disableRightButton();
		view.ShowCancelButton();
		view.SetTitle(GetString("ReviewMedicationView_Label_Review"));
		view.SetRightButtonLabel(GetString("LBL_SAVE"));
		view.SetHeaderLabel(GetString("ReviewMedicationView_Header_Label_ReviewMedView"));
		view.SetSubHeaderLabel(GetString("ReviewMedicationView_SubHeader_Label_ReviewMedView"));
		view.ShowReviewMedicationView(buildReviewModels());
	}
	
	/**
	 * Sorts the keys ascending so categories appear in type order, and sorts each type's list by
	 * name in place. OnImportMedItemChecked indexes those same lists, so a view row index lines up
	 * with the DTO's position only because the sort is done in place.
	 */
	@SuppressWarnings("unchecked")
	private IWDObjectList buildReviewModels() {
		IIntList keys = medListsByType.GetKeys();
		keys.SortInAscendingOrder();
		IWDObjectList imTypeModels = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList<ImportedMedicationDTO> medsList;
		IWDObjectList<ImportMedModel> medModelsList;
		ImportMedTypeModel imTypeModel;
		ImportedMedicationDTO dto;
		ImportMedModel medModel;
		int type;
		
		for(int i = 0; i < keys.Count(); ++i) {
			type = keys.GetItem(i);
			medsList = (IWDObjectList<ImportedMedicationDTO>) medListsByType.GetItem(type);
			sortByMedName(medsList);
			medModelsList = mMobilePlatformFactory.CreateWDObjectList();
			
			for(int j = 0; j < medsList.Count(); ++j) {
				dto = (ImportedMedicationDTO) medsList.GetItem(j);
				medModel = new ImportMedModel();
				medModel.medicationName = dto.MedicationName;
				medModel.dosageForm = dto.MedDosageForm;
				
				// Injectables (type 2) show no instructions
				String instructions = type == 2 ? "" : dto.Instructions + "\n\n";
				medModel.description = instructions + dto.PharmacyInfo;
				medModelsList.AddItem(medModel);
			}
			
			imTypeModel = new ImportMedTypeModel();
			imTypeModel.category = getCategoryLabel(type);
			imTypeModel.importMedModelList = medModelsList;
			imTypeModels.AddItem(imTypeModel);
		}
		
		return imTypeModels;
	}
	
	/**
	 * Case-insensitive bubble sort that swaps adjacent items in place. Names "b", "A", "c" end as
	 * "A", "b", "c". Equal names are never swapped because a swap needs a comparison greater than
	 * zero.
	 */
	@SuppressWarnings("unchecked")
	private void sortByMedName(IWDObjectList list) {
		for(int i = 0; i < list.Count() - 1; ++i) {
			for(int j = 0; j < list.Count() - 1 - i; ++j) {
				ImportedMedicationDTO dto1 = (ImportedMedicationDTO) list.GetItem(j);
				ImportedMedicationDTO dto2 = (ImportedMedicationDTO) list.GetItem(j+1);
				
				if(stringService.CompareToIgnoreCase(dto1.MedicationName, dto2.MedicationName) > 0) {
					list.ReplaceItemAtIndex(dto1, j+1);
					list.ReplaceItemAtIndex(dto2, j);
				}
			}
		}
	}

	/**
	 * Maps a type id to its localized category label, and returns null for any id outside 1 to 4.
	 * getCategoryId does the reverse mapping, so both must use the same string keys.
	 */
	private String getCategoryLabel(int type) {
		String label = null;
		
		switch(type) {
			case 1 :
				label = GetString("ReviewMedicationView_Label_Orals");
				break;
				
			case 2 :
				label = GetString("ReviewMedicationView_Label_Injectables");
				break;
				
			case 3 :
				label = GetString("ReviewMedicationView_Label_Other");
				break;
				
			case 4 :
				label = GetString("ReviewMedicationView_Label_Cannot_Sync");
				break;
		}
		
		return label;
	}

	/**
	 * The result arrives later as notification 199, where refreshRequested decides whether the
	 * list is rebuilt.
	 */
	public void OnRefreshIconClick() {
		refreshRequested = true;
		showLoading();
		netRequestQueuer.QueueSyncUpdatesRequest();
	}
	
	/**
	 * In the select-correct-med state this returns to the more-info view. Otherwise it leaves the
	 * screen. The dialog cancel and OK handlers also route here.
	 */
	public void OnCancelButtonClick() {
		if(selectingCorrectMed) {
			showMoreInfoNeeded();
			view.HideSelectCorrectMedView();
			selectingCorrectMed = false;
		} else {
			view.NavigateToPreviousView();
		}
	}
	
	private void enableRightButton() {
		if(!rightButtonEnabled) {
			view.EnableRightButton();
			rightButtonEnabled = true;
		}
	}
	
	private void disableRightButton() {
		if(rightButtonEnabled) {
			view.DisableRightButton();
			rightButtonEnabled = false;
		}
	}
	
	/**
	 * The right button's meaning depends on state. In the more-info state it is Skip and ends the
	 * flow. In the select-correct-med state it applies the chosen option. Otherwise it is Save for
	 * the checked meds.
	 */
	public void OnRightActionButtonClick() {
		if(showingMoreInfo) {
			OnImportedMedSuccessDialogNegativeButtonClick();
		} else if(selectingCorrectMed) {
			if(correctMedOption == OPTION_IMPORTED_MED) {
				navigateToEditMedication();
			} else if(correctMedOption == OPTION_ALREADY_PRESENT_MED) {
				alreadyPresentSelected = true;
				fireUpdateSyncStatus();
			}
		} else {
			// Example: 5 records, 1 of them cannot-sync, and 4 selected gives 5 - 1 == 4, so
			// allMedsSelected is true and the success dialog drops its go-back option.
			int total = importedMedRecords.Count();
			IWDObjectList medsCannotSync = medListsByType.GetItem(4);
			int count = medsCannotSync != null ? medsCannotSync.Count() : 0;
			allMedsSelected = total - count == selectedImportedMeds.Count();
			fireSaveImportedMeds();
		} 
	}

	/**
	 * Sends the selected DTOs with the patient's BG unit id. Completion or failure comes back
	 * through OnNotificationEvent.
	 */
	private void fireSaveImportedMeds() {
		PatientLookUpDTO patient = queryEnricher.GetPatient();
		ImportedMedsRequestDTO requestDto = new ImportedMedsRequestDTO();
		requestDto.ImportedMedsList = selectedImportedMeds;
		requestDto.BGUomID = patient.BgUomID;
		
		showLoading();
		netRequestQueuer.FireSaveImportedMedsRequest(requestDto);
	}
	
	/**
	 * Sends the id and row version captured in OnFailedImportMedItemEditButtonClick. The answer
	 * arrives as notification 197 or 198.
	 */
	private void fireUpdateSyncStatus() {
		ImportedMedicationSyncStatusRequestDTO requestDto = new ImportedMedicationSyncStatusRequestDTO();
		requestDto.ImportedMedicationID = importedMedId;
		requestDto.RowVersionID = importedMedRowVersionId;
		
		showLoading();
		netRequestQueuer.FireUpdateImportedMedSyncStatusRequest(requestDto);
	}
	
	/**
	 * The view reports the category label and row index. The label is mapped back to a type id and
	 * the row indexes that type's sorted list. Unchecking removes the same DTO object from the
	 * selection.
	 */
	@SuppressWarnings("unchecked")
	public void OnImportMedItemChecked(boolean isChecked, String category, int index) {
		int type = getCategoryId(category);
		IWDObjectList list = (IWDObjectList<ImportedMedicationDTO>) medListsByType.GetItem(type);
		ImportedMedicationDTO dto = (ImportedMedicationDTO) list.GetItem(index);
		
		if(isChecked) {
			selectedImportedMeds.AddItem(dto);
		} else {
			selectedImportedMeds.Remove(dto);
		}
		
		// Save stays enabled only while at least one med is selected.
		if(selectedImportedMeds.Count() > 0) {
			enableRightButton();
		} else {
			disableRightButton();
		}
	}
	
	/**
	 * Reverses getCategoryLabel by comparing with the localized strings, so the view must pass
	 * back the exact label text. No match gives 0.
	 */
	private int getCategoryId(String category) {
		int id = 0;
		
		if(stringService.IsEqual(category, GetString("ReviewMedicationView_Label_Orals"))) {
			id = 1;
		} else if(stringService.IsEqual(category, GetString("ReviewMedicationView_Label_Injectables"))) {
			id = 2;
		} else if(stringService.IsEqual(category, GetString("ReviewMedicationView_Label_Other"))) {
			id = 3;
		} else if(stringService.IsEqual(category, GetString("ReviewMedicationView_Label_Cannot_Sync"))) {
			id = 4;
		}
		
		return id;
	}

	/**
	 * Switches to the more-info state. The right button becomes Skip, and Cancel and Refresh are
	 * hidden. The default header is replaced by a counted one when meds were already synced. For
	 * example, syncMedCount 3 and 2 failures put "3" in the header and "2" in the subheader where
	 * $COUNT appears.
	 */
	private void showMoreInfoNeeded() {
		enableRightButton();
		view.SetRightButtonLabel(GetString("LBL_SKIP"));
		view.HideCancelButton();
		view.HideRefreshIcon();
		view.SetTitle(GetString("ReviewMedicationView_Label_More_Info_Needed"));
		view.SetHeaderLabel(GetString("ReviewMedicationView_Header_Label_NoMedsImported"));
		if (syncMedCount > 0) {
			String syncedMedsCount = stringService.GetStringValueOfInt(syncMedCount);
			String headerLabel = stringService.ReplaceAll(GetString("ReviewMedicationView_Header_Label_InfoNeededView"), "$COUNT", syncedMedsCount);
			view.SetHeaderLabel(headerLabel);
		}
		String failedCount = stringService.GetStringValueOfInt(failedImportedMeds.Count());
		String subHeaderLabel = stringService.ReplaceAll(GetString("ReviewMedicationView_SubHeader_Label_InfoNeededView"), "$COUNT", failedCount);
		view.SetSubHeaderLabel(subHeaderLabel);
		view.ShowMoreInfoNeededView(buildMoreInfoModels());
		// Set after the view is shown, so the next right-button click takes the Skip branch.
		showingMoreInfo = true;
	}
	
	/**
	 * Builds one model per failed entry, in list order, so the edit-button index matches
	 * failedImportedMeds. Name and dosage form come from the local record looked up by
	 * ImportedMedicationID as a string. The description is the server's error message.
	 */
	@SuppressWarnings("unchecked")
	private IWDObjectList buildMoreInfoModels() {
		IWDObjectList models = mMobilePlatformFactory.CreateWDObjectList();
		FailedImportedMedsDTO dto;
		ImportedMedPrescriptionDTO prescription;
		ImportedMedicationDTO record;
		ImportMedModel model;
		
		for(int i = 0; i < failedImportedMeds.Count(); ++i) {
			dto = (FailedImportedMedsDTO) failedImportedMeds.GetItem(i);
			prescription = dto.ImportedMedPrescription;
			record = importedMedDao.GetRecord(stringService.GetStringValueOfLong(prescription.ImportedMedicationID));
			
			model = new ImportMedModel();
			model.medicationName = record.MedicationName;
			model.dosageForm = record.MedDosageForm;
			model.description = dto.ErrorMessage;
			models.AddItem(model);
		}
		
		return models;
	}
	
	/**
	 * Turns a failed entry into a domain MedPrescription through a PrescriptionDTO and the DTO
	 * converter, then attaches a medication built from ImportedMedInfo. It records which imported
	 * med is being resolved. With no active prescription for that MedID it opens the edit screen
	 * directly; otherwise it offers the imported and existing prescriptions as two options.
	 */
	public void OnFailedImportMedItemEditButtonClick(int index) {
		failedMedIndex = index;
		FailedImportedMedsDTO dto = (FailedImportedMedsDTO) failedImportedMeds.GetItem(index);
		ImportedMedInfoDTO importedMedInfoDto = dto.ImportedMedInfo;
		ImportedMedPrescriptionDTO importedMedPrescriptionDto = dto.ImportedMedPrescription;
		PrescriptionDTO prescriptionDto = toPrescriptionDto(dto);
		medPrescription = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter().ConvertToDiabetesMedPrescription(prescriptionDto);
		DiabetesMedication medication = toDiabetesMedication(importedMedInfoDto);
		medPrescription.SetMedication(medication);
		importedMedId = importedMedPrescriptionDto.ImportedMedicationID;
		importedMedRowVersionId = importedMedPrescriptionDto.ImportedMedicationRowVersionID;
		MedPrescription activeMedPrescription = queryEnricher.GetActiveMedPrescriptionForMedId(importedMedPrescriptionDto.MedID);
		
		if (activeMedPrescription == null) {
			navigateToEditMedication();
		} else {
			IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
			// The first option row is the imported prescription in display form.
			MhiMedicationDisplayModel mhiModel = new MhiMedicationDisplayModel();
			MhiMedication mhi = mhiModel.ConvertToMhiMedication(medPrescription);
			ImportMedModel importModel = buildMedModel(mhi);
			list.AddItem(importModel);
			// Takes the first group of the display list and scans it for the entry whose GUID
			// matches the active prescription. After the loop, mhi holds the match, or the last
			// entry scanned if there is none, or still the imported med if the group is empty.
			IWDObjectList mhiMeds = mhiModel.GetMhiMedicationListForDisplay();
			mhiMeds = (IWDObjectList) mhiMeds.GetItem(0);
			
			for(int i = 0; i < mhiMeds.Count(); ++i) {
				mhi = (MhiMedication) mhiMeds.GetItem(i);
				if(stringService.IsEqual(mhi.getPrescriptionGuid(), activeMedPrescription.GetPrescriptionGuid())) {
					break;
				}
			}
			
			importModel = buildMedModel(mhi);
			list.AddItem(importModel);
			showSelectCorrectMed(list);
		}
	}
	
	/**
	 * Builds a multi-line description from each dose of the display model: fixed dose lines, the
	 * admin time label, then insulin-to-carb, correction factor and sliding scale blocks. The
	 * frequency label is stored in the dosageForm field.
	 */
	private ImportMedModel buildMedModel(MhiMedication mhi) {
		ImportMedModel model = new ImportMedModel();
		model.medicationName = mhi.getMedName();
		model.dosageForm = mhi.getFrequencyLabel();
		IMutableString description = mMobilePlatformFactory.CreateMutableString();
		
		for(int i = 0; i < mhi.GetMhiMedDoseListItemCount(); ++i) {
			MhiMedDose mhiMedDose = mhi.GetMhiMedDoseListItems(i);
			MhiFixedDose mhiFixedDose = mhiMedDose.getMhiFixedDose();
			MhiInsulinToCarbRatio mhiINSToCarbObj = mhiMedDose.getMhiInsulinToCarbRatio();
			MhiCorrectionFactor mhiCorrectionFactorObj = mhiMedDose.getMhiCorrectionFactor();
			MhiSlidingScale mhiSlidingScaleObj = mhiMedDose.getMhiSlidingScale();
			
			// Doses without an admin time label list the fixed dose. With dose information "X",
			// dose "10" and unit "mg", this writes "X - 10 mg". On the first dose with no amount,
			// only "X" is written.
			if (mhiMedDose.getPrescriptionAdminTimeAndLabel() == null) {
				mhiFixedDose = mhiMedDose.getMhiFixedDose();
				String medDose = null;
				
				if (mhiFixedDose.getMedDose() != null) {
					medDose = mhiFixedDose.getMedDose() + " " + mhiFixedDose.getMedUnit();
				}
				
				switch (i) {
					case 0 :
						if (medDose != null) {
							description.AppendString(mhiFixedDose.getDoseInformation());
							description.AppendString(" - ");
							description.AppendString(medDose);
						} else {
							description.AppendString(mhiFixedDose.getDoseInformation());
						}
						
						break;
	
					case 1 :
					case 2 :
					case 3 :
						description.AppendString(mhiFixedDose.getDoseInformation());
						description.AppendString(" - ");
						description.AppendString(medDose);
						break;
				}
				
				// Separates doses with a newline, but not after the last one.
				if (i < mhi.GetMhiMedDoseListItemCount() - 1) {
					description.AppendString("\n");
				}
			}
			
			if (!stringService.IsNullOrEmpty(mhiMedDose.getPrescriptionAdminTimeAndLabel())) {
				description.AppendString(mhiMedDose.getPrescriptionAdminTimeAndLabel());
				description.AppendString("\n");
			}
			
			// additionalDose records that a block was already written for this dose, so later
			// blocks are joined with a "+" line. A fixed amount without dose information is
			// written as an optional label line (skipped for frequency id 5 or an empty label) and
			// then "amount unit".
			boolean additionalDose = false;
			if (mhiFixedDose != null && mhiFixedDose.getDoseInformation() == null) {
				if (mhi.getFrequecyId() != 5 && !stringService.IsNullOrEmpty(mhiFixedDose.getLabel())) {
					description.AppendString(mhiFixedDose.getLabel());
					description.AppendString("\n");
				}
				
				description.AppendString(mhiFixedDose.getMedDose());
				description.AppendChar(' ');
				description.AppendString(mhiFixedDose.getMedUnit());
				additionalDose = true;
				
				// A blank line separates this dose from the next one.
				if (i < mhi.GetMhiMedDoseListItemCount() - 1) {
					description.AppendString("\n");
					description.AppendString("\n");
				}
			}
			
			if (mhiINSToCarbObj != null) {
				if (additionalDose) {
					// On the last dose the previous block has no trailing newlines, so two are
					// added to match the "\n\n" that earlier doses already end with. The
					// RemoveLastOccurence call and the "+" line then act the same for every dose
					// position.
					if (i == mhi.GetMhiMedDoseListItemCount() - 1) {
						description.AppendString("\n");
						description.AppendString("\n");
					}
					
					String s = stringService.RemoveLastOccurence(description.ReturnString(), "\n");
					description.SetMutableString(s);
					description.AppendString("+");
					description.AppendString("\n");
				} else {
					// The first block written for this dose starts the joining for the blocks that
					// follow.
					additionalDose = true;
				}
				
				description.AppendString(mhiINSToCarbObj.getLabel());
				description.AppendString("\n");
				description.AppendString(mhiINSToCarbObj.getDescription());
				
				if (i < mhi.GetMhiMedDoseListItemCount() - 1) {
					description.AppendString("\n");
					description.AppendString("\n");
				}
			}
			
			// Joined to earlier blocks for this dose in the same way as the insulin-to-carb block.
			if (mhiCorrectionFactorObj != null) {
				if (additionalDose) {
					if (i == mhi.GetMhiMedDoseListItemCount() - 1) {
						description.AppendString("\n");
						description.AppendString("\n");
					}
					
					String s = stringService.RemoveLastOccurence(description.ReturnString(), "\n");
					description.SetMutableString(s);
					description.AppendString("+");
					description.AppendString("\n");
				} else {
					additionalDose = true;
				}
				
				description.AppendString(mhiCorrectionFactorObj.getLabel());
				description.AppendString("\n");
				description.AppendString(mhiCorrectionFactorObj.getDescription());
				
				if (i < mhi.GetMhiMedDoseListItemCount() - 1) {
					description.AppendString("\n");
					description.AppendString("\n");
				}
			}
			
			// Writes the label, then one line per item as "dose unit, range". This block does not
			// set additionalDose.
			if (mhiSlidingScaleObj != null) {
				if (additionalDose) {
					if (i == mhi.GetMhiMedDoseListItemCount() - 1) {
						description.AppendString("\n");
						description.AppendString("\n");
					}
					
					String s = stringService.RemoveLastOccurence(description.ReturnString(), "\n");
					description.SetMutableString(s);
					description.AppendString("+");
					description.AppendString("\n");
				}
				
				description.AppendString(mhiSlidingScaleObj.getLabel());
				description.AppendString("\n");
				
				for (int j = 0; j < mhiSlidingScaleObj.GetSlidingScaleItemCount(); j++) {
					MhiSlidingScaleItem slidingScaleItem = mhiSlidingScaleObj.GetSlidingScaleItem(j);
					description.AppendString(slidingScaleItem.getMedDose());
					description.AppendChar(' ');
					description.AppendString(slidingScaleItem.getMedUnit());
					description.AppendString(", ");
					description.AppendString(slidingScaleItem.getRange());
					description.AppendString("\n");
				}
				
				// Adds a separating newline between doses. After the last dose, one trailing
				// newline is removed through RemoveLastOccurence instead.
				if (i < mhi.GetMhiMedDoseListItemCount() - 1) {
					description.AppendString("\n");
				} else if (i == mhi.GetMhiMedDoseListItemCount() - 1) {
					String s = stringService.RemoveLastOccurence(description.ReturnString(), "\n");
					description.SetMutableString(s);
				}
			}
		}
		
		model.description = description.ReturnString();
		
		return model;
	}

	/**
	 * Clearing the flag means onFailedMedResolved redraws the more-info view instead of finishing
	 * the flow, even when the last failure is resolved.
	 */
	private void navigateToEditMedication() {
		alreadyPresentSelected = false;

		view.NavigateToEditMedicationView();
	}
	
	/**
	 * Drops the resolved entry and counts it as synced. The flow finishes only when no failures
	 * remain and the user kept the already present med; otherwise the more-info view is redrawn
	 * and the select-correct-med view is closed.
	 */
	private void onFailedMedResolved() {
		if(failedImportedMeds.GetItem(failedMedIndex) != null) {
			failedImportedMeds.Remove(failedMedIndex);
		}
		
		syncMedCount++;
		
		if(IsFailedMedListEmpty() && alreadyPresentSelected) {
			OnImportedMedSuccessDialogNegativeButtonClick();
		} else {
			showMoreInfoNeeded();
			
			if(selectingCorrectMed) {
				view.HideSelectCorrectMedView();
				selectingCorrectMed = false;
			}
		}
	}

	public boolean IsFailedMedListEmpty() {
		return failedImportedMeds.Count() == 0;
	}
	
	public int GetSyncMedCount() {
		return syncMedCount;
	}
	
	public void RemoveReviewMedicationView() {
		view.NavigateToPreviousView();
	}
	
	public void RemoveReviewMedicationViewWithoutAnimation() {
		view.NavigateToPreviousViewWithOutAnimation();
	}
	
	/**
	 * Save is disabled until OnCorrectMedOptionSelected runs. Clearing showingMoreInfo makes the
	 * right button take the select branch.
	 */
	private void showSelectCorrectMed(IWDObjectList<ImportMedModel> models) {
		selectingCorrectMed = true;
		view.ShowCancelButton();
		disableRightButton();
		view.SetTitle(GetString("ReviewMedicationView_Label_Select_Correct_Med"));
		view.SetRightButtonLabel(GetString("LBL_SAVE"));
		view.ShowSelectCorrectMedView(models);
		view.HideMoreInfoNeededView();
		showingMoreInfo = false;
	}
	
	public void OnCorrectMedOptionSelected(int option) {
		correctMedOption = option;
		enableRightButton();
	}
	

	/**
	 * These getters expose the state captured for the failed med being edited to the edit screen.
	 */
	public long GetImportedMedID() {
		return importedMedId;
	}
	
	public String GetImportedMedRowVersionID() {
		return importedMedRowVersionId;
	}
	
	public MedPrescription GetMedPrescription() {
		return medPrescription;
	}
	
	/**
	 * Builds a PrescriptionDTO for the converter. The dose list and frequency are filled only when
	 * InsulinType is empty; otherwise they stay null. Each dosage becomes one DoseDTO, and its
	 * flags with value 1 add fixed, insulin-to-carb, correction factor and sliding scale parts, so
	 * one dose can carry several.
	 */
	private PrescriptionDTO toPrescriptionDto(FailedImportedMedsDTO source) {
	    
		// A null source gives a null DTO.
		if (source == null)
	        return null;
		
		ImportedMedInfoDTO metaData =  source.ImportedMedInfo ;
		ImportedMedPrescriptionDTO presData = source.ImportedMedPrescription ;
		
		PrescriptionDTO target = new PrescriptionDTO();
		MedicationFrequencyDTO freqDto = null;
		
		if(stringService.IsNullOrEmpty(presData.InsulinType)){
			if(presData.MedPrescriptionDosageList != null){
				IWDObjectList doseList = mMobilePlatformFactory.CreateWDObjectList();
				for(int i = 0; i < presData.MedPrescriptionDosageList.Count(); i++){
					MedPrescriptionDosageDTO sourceDos = (MedPrescriptionDosageDTO) presData.MedPrescriptionDosageList.GetItem(i);
					DoseDTO targetDose = new DoseDTO();
					targetDose.LabelId = sourceDos.MedAdministrationTimeLabelID ;
					targetDose.ScheduledSlot = sourceDos.ScheduledSlot ;
					targetDose.PrescriptionAdminTimeInMins = sourceDos.MedAdministrationTime;
					targetDose.IsReminderOn = sourceDos.IsReminderOn;
					targetDose.RowVersionID =  presData.RowVersionID;
					targetDose.PrescriptionGuid =  presData.PrescriptionGUID;
					
					if(sourceDos.IsFixedDose == 1)
						targetDose.FixedAmount = sourceDos.FixedAmount;
					
					if(sourceDos.IsICRDose == 1){
						InsulinToCarbRatioDTO ICR = new InsulinToCarbRatioDTO();
						ICR.MedDose = sourceDos.ICRAmount;
						ICR.CarbValue = sourceDos.ICRCarbs;
						ICR.ScheduledSlot = sourceDos.ScheduledSlot ;
						ICR.PrescriptionGuid = presData.PrescriptionGUID;
						targetDose.ICR = ICR ;
					}
					if(sourceDos.IsCorrectionFactorDose == 1){
						CorrectionFactorDoseDTO CORR = new CorrectionFactorDoseDTO();
						CORR.MedDose = sourceDos.BGCorrectionDose ;
						CORR.BGCorrection = sourceDos.BGCorrection ;
						CORR.BGThreshold = sourceDos.BGThreshold ;
						CORR.BGTarget = sourceDos.BGTarget ;
						CORR.ScheduledSlot = sourceDos.ScheduledSlot ;
						CORR.PrescriptionGuid = presData.PrescriptionGUID ;
						targetDose.MedCorrectionFactor = CORR ;
					}
					if(sourceDos.IsSlidingScaleDose == 1){
						targetDose.SlidingScaleItems = sourceDos.SlidingScaleItemList;
					}
					doseList.AddItem(targetDose);
				}
				target.DoseList = doseList ;
			}
		}
		
		target.MedCategoryId = metaData.MedCategoryId;
		
		if(stringService.IsNullOrEmpty(presData.InsulinType)){
			// A frequency type id of 0 or less leaves MedFrequency null. Ids 1, 2, 3 and 10 get a
			// recurrence expression built from the day lists. Any other positive id gets a DTO
			// with an id and GUID but no expression.
			if(presData.MedPrescriptionFrequencyTypeID > 0){
				freqDto = new MedicationFrequencyDTO();
				freqDto.FrequencyId = presData.MedPrescriptionFrequencyTypeID;
				switch (presData.MedPrescriptionFrequencyTypeID) {
				case 1: // Daily
					freqDto.Expression = new Daily().GetExpression();
					break;
				case 2: // Weekly
					Weekly weekly = new Weekly();
					for (int i = 0; i < presData.WeeklyAdminDayList.Count(); i++) {
						weekly.AddDay(presData.WeeklyAdminDayList.GetItem(i));
					}
					freqDto.Expression = weekly.GetExpression();
					break;
				case 3: // Monthly
					Monthly monthly = new Monthly();
					for (int i = 0; i < presData.MonthlyAdminDayList.Count(); i++) {
						monthly.AddDay(presData.MonthlyAdminDayList.GetItem(i));
					}
					freqDto.Expression = monthly.GetExpression();
					break;
				case 10: // Every Two Weeks
					EveryTwoWeeks everyTwoWeeks = new EveryTwoWeeks();
					for (int i = 0; i < presData.MonthlyAdminDayList.Count(); i++) {
						everyTwoWeeks.AddDay(presData.MonthlyAdminDayList.GetItem(i));
					}
					freqDto.Expression = everyTwoWeeks.GetExpression();
					break;
				}
				freqDto.PrescriptionGuid = presData.PrescriptionGUID ;
			}
		}
		target.MedFrequency = freqDto;
		target.MedId = metaData.MedId;
		target.MedName = metaData.MedName;
		target.MedStrength = metaData.MedStrength;
		target.PrescriptionGuid = presData.PrescriptionGUID;
		target.PrescriptionId = presData.PrescriptionID;
		target.RowVersionID =  presData.RowVersionID;
		target.StartDate =  presData.MedStartDate;
		target.TakenReasonID =  presData.ReasonID;
		target.TakenReasonText =  presData.ReasonText;
		return target;
	}
	
	/**
	 * Copies imported medication metadata into a domain object. Max doses are narrowed to float,
	 * and any nonzero IsMetabolic becomes true.
	 */
	private DiabetesMedication toDiabetesMedication(ImportedMedInfoDTO source) {
		if (source == null)
			return null;
		DiabetesMedication target = new DiabetesMedication();
		target.SetDosageUOM(source.DoseUOM);
		target.SetMaxSingleDose((float) source.MaxSingleDose);
		target.SetMaxDailyDose((float) source.MaxDailyDose);
		target.SetMedId(source.MedId);
		target.SetName(source.MedName);
		target.SetMedClassId(source.MedClassId);
		target.SetCategoryId(source.MedCategoryId);
		target.SetStrength(source.MedStrength);
		target.SetStrengthUOM(source.MedStrengthUOM);
		target.SetMetabolic(source.IsMetabolic != 0);
		target.SetRoute(source.MedPrescriptionRoute);
		target.SetRouteLayman(source.MedPrescriptionRouteLayman);
		target.SetDosageForm(source.MedDosageForm);
		target.setInsulinType(source.InsulinType);
		return target;
	}

	private void showLoading() {
		if (!loadingShown) {
			view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
			loadingShown = true;
		}
	}

	private void hideLoading() {
		if(loadingShown) {
			view.HideLoadingView();
			loadingShown = false;
		}
	}
	
	/**
	 * Registers the events that OnNotificationEvent handles. This list must stay in step with
	 * unregisterListeners.
	 */
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(194, this);
		notificationCenter.RegisterNotificationListener(195, this);
		notificationCenter.RegisterNotificationListener(196, this);
		notificationCenter.RegisterNotificationListener(197, this);
		notificationCenter.RegisterNotificationListener(198, this);
		notificationCenter.RegisterNotificationListener(199, this);
	}
	
	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(194, this);
		notificationCenter.UnRegisterNotificationListener(195, this);
		notificationCenter.UnRegisterNotificationListener(196, this);
		notificationCenter.UnRegisterNotificationListener(197, this);
		notificationCenter.UnRegisterNotificationListener(198, this);
		notificationCenter.UnRegisterNotificationListener(199, this);
	}

	/**
	 * Loading is hidden first because each handled event ends a wait. Calling it when no loading
	 * view is shown does nothing.
	 */
	@Override
	public void OnNotificationEvent(int notificationEventId, IWDObject notificationData) {
		hideLoading();
		
        switch(notificationEventId) {
			case 194 : // save imported meds complete
				SyncUpdatesResponseDTO responseDto = (SyncUpdatesResponseDTO) notificationData;
				// Deletes each saved record by its id string inside one transaction. syncMedCount
				// is replaced by the saved count, and a refresh notification is posted afterwards.
				if (responseDto.SavedImportedMedList != null && responseDto.SavedImportedMedList.Count() > 0) {
					syncMedCount = responseDto.SavedImportedMedList.Count();
					importedMedDao.StartTransaction();
					for(int i=0; i<syncMedCount; i++) {
						String importedMedId = responseDto.SavedImportedMedList.GetItem(i);
						importedMedDao.DeleteImportedMedicationById(importedMedId);
					}
					importedMedDao.CommitTransaction();
					if(syncMedCount > 0) {
						postRefreshNotification();
					}
				} 
				// With no failures the success dialog is shown. Otherwise the failures are kept
				// and the more-info view lists them.
				if(responseDto.FailedImportedMedList == null || responseDto.FailedImportedMedList.Count() == 0) {
					showImportSuccessDialog();
				} else {
					failedImportedMeds = responseDto.FailedImportedMedList;
					showMoreInfoNeeded();
				}
				break;
	
			case 195 : // save imported meds failed
				showServerErrorDialog();
				break;
	
			case 196 : // network not available
				showNoNetworkDialog();
				break;
	
			case 197 : // update sync status complete
				DeleteSyncedMedFromDBAndRefreshFailedMedList();
				break;
	
			case 198 : // update sync status failed
				showSyncStatusErrorDialog();
				break;
				
			case 199 : // sync updates complete
				// Rebuilds only for a refresh started here. The flag is cleared before the null
				// check, so a response without an imported list leaves the current screen
				// unchanged.
				if(refreshRequested) {
					refreshRequested = false;
					responseDto = (SyncUpdatesResponseDTO) notificationData;
					if(responseDto.ImportedMedicationList == null) {
						return;
					} else {
						groupImportedMedsByType();
						showReviewMedicationView();
					}
				}
				break;
		}
	}

	/**
	 * Posts the refresh notification, deletes the resolved record in a transaction, and then
	 * updates the failed list and the view.
	 */
	public void DeleteSyncedMedFromDBAndRefreshFailedMedList() {
		postRefreshNotification();
		
		importedMedDao.StartTransaction();
		importedMedDao.DeleteImportedMedicationById(stringService.GetStringValueOfLong(importedMedId));
		importedMedDao.CommitTransaction();
		onFailedMedResolved();
	}

	/**
	 * Posts notification 130 carrying a one-item string list that holds the value 81.
	 */
	private void postRefreshNotification() {
		IStringList list = mMobilePlatformFactory.CreateStringList();
		IStringService ss = mMobilePlatformFactory.CreateStringService();
		list.AddItem(ss.GetStringValueOfInt(81));
		notificationCenter.PostNotification(130, list);
	}

	/**
	 * Replaces $COUNT with syncMedCount. The labels are [go back, done] when not every saveable
	 * med was selected, and [done] otherwise.
	 */
	private void showImportSuccessDialog() {
		IDialogAttributes attributes;
		String message = GetString("ReviewMedicationView_Msg_Import_Med_Success");
		message = stringService.ReplaceAll(message, "$COUNT", stringService.GetStringValueOfInt(syncMedCount));
		IStringList labels = mMobilePlatformFactory.CreateStringList();
		
		if(!allMedsSelected) {
			labels.AddItem(GetString("ReviewMedicationView_Label_Go_Back_To_Imported_Meds"));
		} 
		
		labels.AddItem(GetString("MedScheduleScreen_im_done"));
		attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, labels);
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		attributes.SetLogoToBeVisible(true);
		attributes.SetDialogBackgroundImage("success_dialog_background_image");
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowPopupDialog(attributes, SUCCESS_SAVE_IMPORTED_MEDS);
	}
	
	/**
	 * When meds remain, regrouping reloads from the DAO, where the saved records were already
	 * deleted, and shows the review again. Otherwise the flow finishes as with the negative
	 * button.
	 */
	public void OnImportedMedSuccessDialogPositiveButtonClick() {
		if(!allMedsSelected) {
			groupImportedMedsByType();
			showReviewMedicationView();
		} else {
			OnImportedMedSuccessDialogNegativeButtonClick();
		}
	}
	
	/**
	 * With synced meds, this stores the count in MedPrescriptionEntryController's static field and
	 * opens the reminder view. When the application id is 1 it stops there; otherwise it also
	 * leaves this screen. With nothing synced it only leaves.
	 */
	public void OnImportedMedSuccessDialogNegativeButtonClick() {
		if(syncMedCount > 0) {
			MedPrescriptionEntryController.MEDS_COUNT_FOR_CURRENT_SESSION = syncMedCount;
			view.NavigateToMedReminderView();
			if(mMobilePlatformFactory.GetApplicationId() == 1) {
				return;
			}
		}
		
		view.NavigateToPreviousView();
	}
	
	/**
	 * A retry/cancel failure dialog shared by the save and sync-status errors. The two are told
	 * apart by the request code passed to ShowPopupDialog.
	 */
	private IDialogAttributes createServerErrorDialog() {
		String message = GetString(StringResource.MSG_SERVER_ERROR);
		
		IStringList labels = mMobilePlatformFactory.CreateStringList();
		labels.AddItem(GetString("global_label_RETRY"));
		
        labels.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, labels);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        return attributes;
	}
	
	private void showServerErrorDialog() {
		view.ShowPopupDialog(createServerErrorDialog(), ERROR_SAVE_IMPORTED_MEDS);
	}
	
	public void OnSaveImportedMedsFailureDialogRetryButtonClick() {
		fireSaveImportedMeds();
	}
	
	public void OnSaveImportedMedsFailureDialogCancelButtonClick() {
		OnCancelButtonClick();
	}
	
	private void showNoNetworkDialog() {
		String message = GetString("global_message_NO_NETWORK");
        IStringList labels = mMobilePlatformFactory.CreateStringList();
        labels.AddItem(GetString("global_label_OK"));
        IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", message, labels);
        attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        attributes.SetDialogBackgroundImage("failure_dialog_background_image");
        attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowPopupDialog(attributes, ERROR_NO_NETWORK);
	}
	
	public void OnNoNetworkDialogOKButtonClick() {
		OnCancelButtonClick();
	}
	
	private void showSyncStatusErrorDialog() {
		view.ShowPopupDialog(createServerErrorDialog(), ERROR_UPDATE_SYNC_IMPORTED_MEDS);
	}
	
	public void OnUpdateImportedMedSyncStatusFailureDialogRetryButtonClick() {
		fireUpdateSyncStatus();
	}
	
	public void OnUpdateImportedMedSyncStatusFailureDialogCancelButtonClick() {
		OnCancelButtonClick();
	}

	/**
	 * Listeners are unregistered before notificationCenter is nulled. All references are then
	 * dropped, so the presenter must not be used afterwards.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		unregisterListeners();
		view = null;
		importedMedDao = null;
		importedMedRecords = null;
		medListsByType = null;
		selectedImportedMeds = null;
		failedImportedMeds = null;
		stringService = null;
		netRequestQueuer = null;
		notificationCenter = null;
		queryEnricher = null;
		medPrescription = null;
		importedMedRowVersionId = null;
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
