/*
 * Shows a premix titration card built from the stored titration detail, converted into a domain
 * prescription. The card is rebuilt whenever notification 321 arrives. Tapping a blood-glucose
 * slot opens the log entry of a tagged reading for editing. An untagged slot opens a new entry at
 * a computed time. If feedback data has not downloaded, a dialog appears instead. A static helper,
 * callable without an instance, builds and queues a dose-detail status update when cycles change.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.client.diabetes.viewmodel.PremixTitrationCardViewModel;
import com.selritra.client.diabetes.viewmodel.TitrationBGViewModel;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.titration.model.PremixTitration;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DomainToDtoObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PremixDoseDetailStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.views.IPremixTitrationView;

public class PremixTitrationController extends Presenter implements
		INotificationListener {

	public static final String TAG = "PremixTitrationController";
	private IPremixTitrationView view;

	/**
	 * The latest card model. OnTitrationBGViewItemClick indexes into it, so it must have been
	 * built by OnViewLoaded before any slot tap.
	 */
	private PremixTitrationCardViewModel cardViewModel;

	public static final int LAUNCH_MODE_HOME = 1;
	public static final int LAUNCH_MODE_INSULIN_ENTRY = 2;

	public PremixTitrationController(IPremixTitrationView view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		// Paired with the unregister in OnDestroy; while registered, each 321 event rebuilds the
		// card.
		mMobilePlatformFactory.GetNotificationCenter()
				.RegisterNotificationListener(321, this);
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		refreshCardView();
	}

	private void refreshCardView() {
		cardViewModel = buildCardViewModel();
		view.SetPremixTitrationCardView(cardViewModel);
	}

	/**
	 * Reads the titration detail DTO, converts it to a prescription and wraps it in a
	 * PremixTitration. That model is paired with a new Miscellaneous to form the card model.
	 */
	private PremixTitrationCardViewModel buildCardViewModel() {
		PremixTitrationDetailLookUpDTO premixTitrationDetailDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory()
				.getPremixTitrationDetailLookUpDAO()
				.Read(null, false);

		PremixTitrationPrescription prescription = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory()
				.GetDtoToDomainObjectConverter()
				.ConvertToPremixTitrationPrescription(premixTitrationDetailDTO);
		PremixTitration premixTitration = new PremixTitration(prescription);

		Miscellaneous misc = new Miscellaneous();

		PremixTitrationCardViewModel premixTitrationViewModel = new PremixTitrationCardViewModel(
				premixTitration, misc);

		return premixTitrationViewModel;
	}

	/**
	 * titrationDay selects the day's model on the card and titrationBGIndex selects the slot
	 * within that day's list.
	 */
	public void OnTitrationBGViewItemClick(int titrationDay,
			int titrationBGIndex) {
		if (!DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.IsFeedbackMessageDataDownloaded()) {
			showDataNotAvailableDialog(GetString("MSG_APP_CONFIGURING"));
		} else {
			TitrationBGViewModel titrationBGViewModel = (TitrationBGViewModel) cardViewModel
					.GetTitrationDayViewModel(titrationDay)
					.GetTitrationBGViewModelList().GetItem(titrationBGIndex);

			// Taps on disabled slots are ignored.
			if (!titrationBGViewModel.isEnabled()) {
				return;
			}

			// A tagged reading opens its existing entry in edit mode. If the entry lookup throws
			// DomainObjectNotFoundException, control falls through to the new-entry path below.
			if (titrationBGViewModel.getTaggedBloodGlucose() != null) {   
				try {
					DiabetesElogEntry elogEntry = DiabetesQueuryEnricherFactoryLocator
							.GetDiabetesQueryEnricherFactory()
							.GetDiabetesQueryEnricher()
							.GetEntryForId(titrationBGViewModel.getTaggedBloodGlucose().GetEntryId());

					navigateToElogEntry(elogEntry, true, false, null);
					return;
				} catch (DomainObjectNotFoundException e) {
				}
			}

			// New entry: not edit mode, flagged as coming from the BG action icon, prefilled with
			// the computed time.
			navigateToElogEntry(null, false, true, computeBgEntryDateTime(titrationBGViewModel));

		}
	}

	private void navigateToElogEntry(DiabetesElogEntry elogEntry,
			boolean toLaunchEditMode, boolean isFromBgActionIcon, IDateTime bgEntryDatTime) {
		// Application id 2 navigates through the view directly; every other id goes through the
		// navigation bar.
		if (mMobilePlatformFactory.GetApplicationId() == 2) {
			view.NavigateToElogEntryView(elogEntry, toLaunchEditMode,
					isFromBgActionIcon, bgEntryDatTime);
		} else {
			view.GetNavigationBar().ShowElogEntryView(elogEntry,
					toLaunchEditMode, isFromBgActionIcon, bgEntryDatTime);
		}
	}

	private void showDataNotAvailableDialog(String message) {
		IStringList list = mMobilePlatformFactory.CreateStringList();
		list.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes("", message,
						list);

		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.GetNavigationBar().ShowDataNotAvailableDialog(dialogAttributes);

	}

	/**
	 * Formatting the UTC observation time as "MM/dd/yyyy" drops the time of day. Parsing it back
	 * without the "UTC" zone argument gives the start of that calendar day. The activity type's
	 * average meal time, in minutes, is then added.
	 */
	private IDateTime computeBgEntryDateTime(
			TitrationBGViewModel titrationBGViewModel) {
		NonMedEntryReadingTypeList nonMedEntryReadingTypeList = new NonMedEntryReadingTypeList();
		int averageMealTime = nonMedEntryReadingTypeList
				.GetAverageMealScheduleTimeForActivityType(titrationBGViewModel
						.getActivityType());

		IFormatDataType formatDataType = mMobilePlatformFactory
				.CreateFormatDataType();
		// For example, an average meal time of 480 minutes gives 480 * 60 * 1000 = 28,800,000 ms,
		// eight hours after the start of the day.
		long scheduleTimeInMilliSeconds = averageMealTime * 60 * 1000;
		long observationDTInMilliSeconds = formatDataType
				.FormatStringToDateTime(
						formatDataType.FormatDateTime(
								titrationBGViewModel
										.getObservationDateTimeInUTC(),
								"MM/dd/yyyy", "UTC", 0),
						"MM/dd/yyyy", null, 0)
				.GetTimeInMilliseconds();

		long bgDtInMillis = observationDTInMilliSeconds
				+ scheduleTimeInMilliSeconds;

		return mMobilePlatformFactory.CreateDateTime(bgDtInMillis);
	}
	

	public void OnInfoButtonClicked() {
		view.NavigateToHistoryView();
	}

	public void OnMoreDetailsButtonClicked() {
		view.NavigateToMoreDetailsView();
	}

	/**
	 * The id is ignored; since only 321 is registered, that event rebuilds the card.
	 */
	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {
		refreshCardView();
	}

	/**
	 * Static, so it reaches the platform through the locator rather than an instance field.
	 * cycleToRemoved must be non-null because it is dereferenced. The dose list is ordered removed
	 * cycle, added cycle, then the active cycle when one is given. ElogEntryList is set only when
	 * the removed cycle has a hypo BG list.
	 */
	static void submitTitrationStatusUpdate(
			PremixTitrationCycle cycleToRemoved,
			PremixTitrationCycle cycleToBeAdded,
			PremixTitrationCycle activeCycle) {
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory();
		IDiabetesNetRequestQueuer requestQueuer = ((IDiabetesNetRequestQueuer) mobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer());

		DomainToDtoObjectConverter domainToDtoObjectConverter = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory()
				.GetDomainToDtoObjectConverter();

		PremixDoseDetailStatusUpdateRequestDTO requestDTO = new PremixDoseDetailStatusUpdateRequestDTO();
		
		if (cycleToRemoved.GetHypoBgList() != null) {
			requestDTO.ElogEntryList = lookupElogEntries(cycleToRemoved
					.GetHypoBgList());
		}
		requestDTO.DoseDetailList = mobilePlatformFactory.CreateWDObjectList();
		requestDTO.DoseDetailList.AddItem(domainToDtoObjectConverter
				.ConvertToPremixTitrationDoseDetailDTO(cycleToRemoved));
		requestDTO.DoseDetailList.AddItem(domainToDtoObjectConverter
				.ConvertToPremixTitrationDoseDetailDTO(cycleToBeAdded));
		if(activeCycle != null) {
			requestDTO.DoseDetailList.AddItem(domainToDtoObjectConverter
					.ConvertToPremixTitrationDoseDetailDTO(activeCycle));
		}
		
		requestQueuer.QueueUpdatePremixTitrationStatusRequest(requestDTO);

	}

	/**
	 * Fetches one ELOG record per BloodGlucose by its entry id, keeping the input order.
	 */
	private static IWDObjectList lookupElogEntries(IWDObjectList bgList) {
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory();
		BloodGlucose bloodGlucose;
		IWDObjectList bgElogList = mobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < bgList.Count(); i++) {
			bloodGlucose = (BloodGlucose) bgList.GetItem(i);
			bgElogList.AddItem(DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getELOGEntryDAO()
					.GetRecord(bloodGlucose.GetEntryId()));
		}
		return bgElogList;
	}

	@Override
	public void OnDestroy() {
		// Unregisters before the view and model are released, so a late 321 event cannot rebuild
		// into a nulled view.
		mMobilePlatformFactory.GetNotificationCenter()
			.UnRegisterNotificationListener(321, this);
		view = null;
		cardViewModel = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
