/*
 * Drives a screen showing a bolus insulin titration's summary, its blood glucose (BG) reminders
 * and a history of dose and carb ratio (ICR) changes. OnCreate gathers the platform services,
 * reads the titration detail and its dose detail list once, and registers for three notification
 * ids. OnViewLoaded then fills the view in order: summary, reminders, then history. Editing a
 * reminder's time or switch changes the selected row model, shows the list again and queues a save
 * request behind a loading view. OnNotificationEvent hides that view and reloads reminders on id
 * 39, and OnDestroy unregisters and clears every reference.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.recurrence.Daily;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.domain.diabetes.titration.model.TitrationBgSection;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.BolusICRReferenceLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;
import com.selritra.mobile.diabetes.viewmodel.BgModel;
import com.selritra.mobile.diabetes.viewmodel.ReminderTypeViewModel;
import com.selritra.mobile.diabetes.viewmodel.TitrationHistoryModel;
import com.selritra.mobile.diabetes.views.IBolusTitrationHistoryView;

/**
 * Acts as presenter for IBolusTitrationHistoryView and as its own notification listener.
 * mMobilePlatformFactory is not declared here, so it comes from Presenter.
 */
public class BolusTitrationHistoryController extends Presenter implements
		INotificationListener {

	public static final String TAG = "BolusTitrationHistoryController";

	private IBolusTitrationHistoryView view;
	private INotificationCenter notificationCenter;
	private DiabetesQueryEnricher queryEnricher;
	private IStringService stringService;
	private DataAccessObjectFactory dataAccessFactory;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private IFormatDataType formatter;

	/**
	 * Parsed BG readings for the dose detail being handled. It is replaced in loadHistory whenever
	 * a status 4 entry with doses, or a hypo entry, is built.
	 */
	private BgListModel bgList;
	/**
	 * Single titration record read in OnCreate. Its meal doses, InitialICRID and algorithmId
	 * decide which parts of every history entry are built.
	 */
	private BolusTitrationDetailLookUpDTO titrationDetail;
	/**
	 * Dose detail rows for titrationDetail. loadHistory walks them from the last index to the
	 * first and compares neighbours at i and i + 1.
	 */
	private IWDObjectList doseDetails;

	/**
	 * Created once in OnCreate and filled by loadHistory before being passed to the view.
	 */
	private IWDObjectList historyItems;
	/**
	 * Row models shown in the reminder list. It stays null until loadReminders finds at least one
	 * stored reminder, and each successful load replaces it with a new list.
	 */
	private IWDObjectList reminderList;
	/**
	 * Row picked by OnReminderTimeClicked or the switch handler. OnTimeSet and saveReminder read
	 * it, so one of those two must run first.
	 */
	private ReminderTypeViewModel selectedReminder;

	/**
	 * Becomes true only after loadReminders has built reminderList. Until then the switch handler
	 * ignores changes instead of indexing a null list.
	 */
	private boolean remindersLoaded;

	/**
	 * Stores the view, then runs OnCreate itself, so every service is ready as soon as the
	 * constructor returns.
	 */
	public BolusTitrationHistoryController(
			IBolusTitrationHistoryView historyView) {
		super(historyView);
		view = historyView;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();

		stringService = mMobilePlatformFactory.CreateStringService();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		dataAccessFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		formatter = mMobilePlatformFactory.CreateFormatDataType();

		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		historyItems = mMobilePlatformFactory.CreateWDObjectList();

		// The dose detail query needs this record's bolusTitrationDetailId, so this read must come
		// before it.
		titrationDetail = dataAccessFactory
				.getBolusTitrationDetailLookUpDAO().Read(null, false);
		doseDetails = dataAccessFactory.getBolusTitrationDoseDetailDAO()
				.GetDoseDetailListQueryDTO(titrationDetail.bolusTitrationDetailId);
		remindersLoaded = false;

		// Registers last, after every service field is set, because OnNotificationEvent uses view
		// and, through loadReminders, dataAccessFactory and formatter.
		registerListeners();

	}

	@Override
	public void OnViewLoaded() {
		// The order matters only for what appears first. loadHistory depends on the fields set in
		// OnCreate, not on the other two calls.
		loadSummary();
		loadReminders();
		loadHistory();
	}

	/*
	 * Shows the insulin name, the provider info and the BG target range.
	 */
	private void loadSummary() {
		// Looks up the medication named by the titration's bolusMedicationId for its display name.
		MedicationDTO record = dataAccessFactory
				.getMedicationDAO().GetRecord(titrationDetail.bolusMedicationId);

		view.ShowInsulinName(record.MedName);
		view.ShowProviderInfo(titrationDetail.providerName,
				titrationDetail.providerPhoneNumber);

		DiabetesQueryEnricher enricher = queryEnricher;
		PatientLookUpDTO patient = enricher.GetPatient();

		// Takes the BG rule for this patient and the titration's algorithm, and reads its list of
		// BG sections.
		IWDObjectList titrationBgList = enricher.GetBolusTitrationBgRule(
				patient.PatientId, titrationDetail.algorithmId)
				.GetTitrationBgSectionList();

		String bgLowLimit = "";
		String bgHighLimit = "";

		// Uses the first section whose id is 100 and stops. If none matches, both limits stay
		// empty and the view gets just "-" followed by a space and the unit.
		for (int i = 0; i < titrationBgList.Count(); i++) {
			TitrationBgSection section = (TitrationBgSection) titrationBgList
					.GetItem(i);
			if (section.GetId() == 100) {
				bgLowLimit = formatter.FormatDouble(
						section.GetBgLowerLimit(), "0", true);
				bgHighLimit = formatter.FormatDouble(
						section.GetBgUpperLimit(), "0", true);
				break;
			}
		}

		// Example: limits formatted as 80 and 130 give "80-130", then a space and
		// AppSupportResource.GetBgUnit().
		String bgTargetRange = bgLowLimit + "-" + bgHighLimit + " "
				+ AppSupportResource.GetBgUnit();

		view.ShowBgTargetRange(bgTargetRange);
	}

	/*
	 * Loads the titration BG reminders and shows them.
	 */

	private void loadReminders() {
		// Reads the stored reminders for type 6. saveReminder gives new reminders the same Type 6,
		// so saved rows come back here.
		IWDObjectList reminders = dataAccessFactory.getReminderDAO()
				.GetReminderListForReminderIdQueryDTO(6);

		// On a null or empty result nothing is shown, and reminderList and remindersLoaded keep
		// their earlier values.
		if (reminders != null && reminders.Count() != 0) {
			reminderList = mMobilePlatformFactory.CreateWDObjectList();
			for (int i = 0; i < reminders.Count(); i++) {
				ReminderDTO model = (ReminderDTO) reminders.GetItem(i);
				// The stored fire time is formatted as hour, minutes and AM/PM in the zone the
				// calendar adapter gives for that instant.
				IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(model
						.ReminderFireTimeInMillis);
				ICalendarAdapter calendarAdapter = mMobilePlatformFactory
						.CreateCalendarAdapter(dateTime, null, 0);
				String startTime = formatter.FormatDateTime(
						calendarAdapter.GetDateTime(), "h:mm a",
						calendarAdapter.GetOlsonIdOrGmtOffset(),
						calendarAdapter.GetTimeZoneOffsetInMins());

				// Only the first event of each reminder is read. Its slot id becomes the row's
				// activityType and picks its label.
				ReminderEventDTO dto = (ReminderEventDTO) model
						.ReminderEventList.GetItem(0);
				ReminderTypeViewModel vModel = new ReminderTypeViewModel();
				vModel.activityType = dto.EventSlotId;
				vModel.dateTime = calendarAdapter.GetDateTime();
				vModel.activity = getReminderLabel(dto.EventSlotId);
				vModel.reminderTime = startTime;
				// A reminder counts as on when EndDate is zero or less. This matches saveReminder,
				// which writes 0 for on and the current time for off.
				vModel.isReminderOn = model.EndDate <= 0 ? true : false;
				reminderList.AddItem(vModel);
			}

			view.ShowReminderList(reminderList);
			// Set only after the view has the list, so switch changes can then find rows by index.
			remindersLoaded = true;
		}
	}

	public void OnReminderTimeClicked(int index) {
		// The index is assumed to match a position in reminderList as last shown.
		selectedReminder = (ReminderTypeViewModel) reminderList.GetItem(index);
		view.ShowDateTimePicker(2, selectedReminder.dateTime, null, 0, 0L, 0L);
	}

	public void OnTimeSet(IDateTime dateTime) {

		// Formats the picked time the same way loadReminders does, so the edited row reads like
		// the loaded ones.
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(dateTime, null, 0);
		String startTime = formatter.FormatDateTime(
				calendarAdapter.GetDateTime(), "h:mm a",
				calendarAdapter.GetOlsonIdOrGmtOffset(),
				calendarAdapter.GetTimeZoneOffsetInMins());

		// Updates the shared row model in place. Showing reminderList again shows the new time
		// before the save request is sent.
		selectedReminder.reminderTime = startTime;
		selectedReminder.dateTime = dateTime;
		view.ShowReminderList(reminderList);
		saveReminder();
	}

	private void saveReminder() {
		// Reads the stored reminders again so the save updates the record for the same slot. With
		// none stored, nothing is saved.
		IWDObjectList reminders = dataAccessFactory.getReminderDAO()
				.GetReminderListForReminderIdQueryDTO(6);
		if (reminders == null || reminders.Count() == 0) {
			return;
		}

		ReminderDTO dto = null;
		// There is no break, so if several reminders share the slot, the last match in the list is
		// the one updated.
		for (int i = 0; i < reminders.Count(); i++) {
			ReminderDTO model = (ReminderDTO) reminders.GetItem(i);
			ReminderEventDTO event = (ReminderEventDTO) model
					.ReminderEventList.GetItem(0);
			if (event.EventSlotId == selectedReminder.activityType) {
				dto = model;
			}
		}

		// No stored reminder for this slot yet. Create a new one.
		if (dto == null) {
			dto = new ReminderDTO();
			Frequency frequency = new Daily();

			// A new record gets the same type that loadReminders queries, and a daily frequency
			// whose id, expression and RRule come from Daily.
			dto.Type = 6;

			ReminderFrequencyDTO rfDTO = new ReminderFrequencyDTO();
			rfDTO.FrequencyId = frequency.GetType();
			rfDTO.Expression = frequency.GetExpression();

			dto.Frequency = rfDTO;
			dto.RRule = frequency.GetRRule();
		}

		// Get date/time for the record.
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(selectedReminder.dateTime, null, 0);

		// StartDate is the picked day's midnight plus the zone offset in milliseconds. Example: an
		// offset of -300 minutes adds -18,000,000 ms.
		long dateInMillis = calendarAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();
		dto.StartDate = dateInMillis
				+ (calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000);
		// Minutes since midnight of the picked time. Example: 7:30 AM gives 450.
		dto.TimeDifferenceInMinutesToShowReminder = calendarAdapter
				.GetMinsOfTheDay();

		// Turning a reminder off stamps EndDate with the current time plus the same zone offset.
		// loadReminders then reads any positive EndDate as off.
		if (!selectedReminder.isReminderOn) {
			dateInMillis = mMobilePlatformFactory.CreateDateTime()
					.GetTimeInMilliseconds();
			dto.EndDate = dateInMillis
					+ (calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000);
		} else {
			// Reminder is on, so it has no end date.
			dto.EndDate = 0L;
		}

		// Reuses the record's first event, sets its slot and minute of the day, and replaces the
		// event list with a list holding only that event.
		ReminderEventDTO eventDTO = (ReminderEventDTO) dto
				.ReminderEventList.GetItem(0);
		eventDTO.EventSlotId = selectedReminder.activityType;
		eventDTO.EventTimeInMinutes = calendarAdapter.GetMinsOfTheDay();

		IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
		list.AddItem(eventDTO);
		dto.ReminderEventList = list;

		// The request carries exactly one reminder, the one for the selected slot.
		list = mMobilePlatformFactory.CreateWDObjectList();
		list.AddItem(dto);

		ReminderRequestDTO requestDTO = new ReminderRequestDTO();
		requestDTO.ReminderList = list;

		// The loading view stays up until a notification reaches OnNotificationEvent, which hides
		// it for any registered id.
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.FireSaveRemindersRequest(requestDTO);
	}

	private String getReminderLabel(int activityType) {
		String reminder = "";
		// Slots 3, 5 and 14 get their own labels. Any other slot, including unknown ones, falls to
		// the bedtime label.
		switch (activityType) {
		case 3:
			reminder = GetString("LBL_Titration_Before_Lunch_BG_Reminder");
			break;
		case 5:
			reminder = GetString("LBL_Titration_Before_Dinner_BG_Reminder");
			break;
		case 14:
			reminder = GetString("LBL_Titration_Fasting_BG_Reminder");
			break;
		default:
			reminder = GetString("LBL_Titration_Bedtime_BG_Reminder");
			break;
		}

		return reminder;
	}

	/*
	 * Builds the titration history entries, newest first, and shows them.
	 */

	private void loadHistory() {
		// Holds the epoch time shown for the current entry. It is assigned just before each
		// formatDate call.
		long date = 0;
		PatientLookUpDTO patient = queryEnricher.GetPatient();
		String uom = AppSupportResource.GetBgUnit();

		String beforeLunch = GetString("LBL_RT_B4_LUNCH");
		String beforeDinner = GetString("LBL_RT_B4_DINNER");
		String bedTime = GetString("LBL_RT_BEDTIME");

		BolusICRReferenceLookUpDTO refLookUpDTO = null;
		BolusICRReferenceLookUpDTO recommendedRefLookUpDTO = null;

		TitrationHistoryModel historyModel = null;

		// With algorithmId 2, the median label is written into each $median placeholder. Otherwise
		// the placeholder becomes empty.
		boolean isMedianApplied = titrationDetail.algorithmId == 2 ? true
				: false;

		String breakfast = GetString("LBL_BREAKFAST");
		String lunch = GetString("LBL_LUNCH");
		String dinner = GetString("LBL_DINNER");

		// These flags come from the titration record, not from each dose detail, so every entry
		// takes the same meal branches.
		boolean hasBreakFastDose = titrationDetail.BreakFastInsulinDose > 0 ? true
				: false;
		boolean hasLunchDose = titrationDetail.LunchInsulinDose > 0 ? true
				: false;
		boolean hasDinnerDose = titrationDetail.DinnerInsulinDose > 0 ? true
				: false;
		boolean hasDose = hasBreakFastDose || hasLunchDose || hasDinnerDose ? true
				: false;

		// When true, every row looks up its current and recommended ICR references. When false,
		// both stay null for the whole loop.
		boolean hasICRDetail = titrationDetail.InitialICRID > 0 ? true : false;

		int count = doseDetails.Count();

		// Goes from the last index to index 0, so the start entry built when i is 0 is appended
		// last. An empty dose list shows an empty history.
		for (int i = count - 1; i >= 0; i--) {
			BolusTitrationDoseDetailDTO doseDetail = (BolusTitrationDoseDetailDTO) doseDetails
					.GetItem(i);

			int status = doseDetail.Status;
			int statusReason = doseDetail.StatusReasonID;
			int endStatus = doseDetail.TargetStatus;
			// Both lookups use the breakfast ICR ids, so a single carb ratio is shown per entry.
			if (hasICRDetail) {
				refLookUpDTO = queryEnricher
						.GetBolusICRReferenceLookUpDTO(doseDetail
								.CurrentICRBreakFastID);
				recommendedRefLookUpDTO = queryEnricher
						.GetBolusICRReferenceLookUpDTO(doseDetail
								.RecommendedICRBreakFastID);
			}
			historyModel = new TitrationHistoryModel();

			// When the patient's titration mode is 4, each row gives a completion entry. The
			// continue then skips the status switch and the start entry.
			if (patient.TitrationMode == 4) {
				date = doseDetail.CompletionDate;
				historyModel.date = formatDate(date);
				historyModel.title = GetString("titration_successful_completion");

				String title = GetString("BOLUS_Final_Dosing_Title");
				// Each meal with a dose adds a space and the final-dosing template filled with the
				// meal and its recommended dose. Example: breakfast 6 and dinner 8 give the title,
				// the breakfast 6 text, then the dinner 8 text.
				if (hasDose) {
					if (hasBreakFastDose) {
						title = title + " ";
						String msg = title
								+ GetString("BOLUS_Final_Dosing");
						String value = stringService.ReplaceAll(msg,
								"$meal", breakfast);
						value = stringService.ReplaceAll(value, "$insulinDosage",
								formatter.FormatDouble(doseDetail.RecommendedBreakFastDose, "0", true));
						title = value;
					}

					// Add dosing for Lunch.
					if (hasLunchDose) {
						title = title + " ";
						String msg = title
								+ GetString("BOLUS_Final_Dosing");
						String value = stringService.ReplaceAll(msg,
								"$meal", lunch);
						value = stringService.ReplaceAll(value, "$insulinDosage",
								formatter.FormatDouble(doseDetail.RecommendedLunchDose, "0", true));
						title = value;
					}

					// Add dosing for dinner.
					if (hasDinnerDose) {
						title = title + " ";
						String msg = title
								+ GetString("BOLUS_Final_Dosing");
						String value = stringService.ReplaceAll(msg,
								"$meal", dinner);
						value = stringService.ReplaceAll(value, "$insulinDosage",
								formatter.FormatDouble(doseDetail.RecommendedDinnerDose, "0", true));
						title = value;
					}

					historyModel.firstDescription = title;
					historyItems.AddItem(historyModel);
				}

				// title already carries the dose text when hasDose holds, so the carb line is
				// appended after it and the model is added here only if the dose block did not.
				if (hasICRDetail) {
					title = title + " ";
					String message = title
							+ GetString("BOLUS_ICR_Unit_For_Carb");
					String msg = stringService
							.ReplaceAll(
									message,
									"$GRAM",
									formatter.FormatDouble(
											recommendedRefLookUpDTO.ICRCarbs, "0", true));
					historyModel.firstDescription = msg;
					if (!hasDose) {
						historyItems.AddItem(historyModel);
					}
				}

				// A row gets no entry here when it has neither a meal dose nor ICR detail.
				continue;
			}
			switch (status) {

			case 4:
				// For status 4 with TargetStatus 3, this break leaves only the switch, so the
				// start entry can still be added when i is 0.
				if (doseDetail.TargetStatus == 3) {
					break;
				}
				// The completion date is set here only when GetItem(i + 1) returns a detail. The
				// ICR block below sets it regardless.
				BolusTitrationDoseDetailDTO nextDetail = (BolusTitrationDoseDetailDTO) doseDetails
						.GetItem(i + 1);
				if (nextDetail != null) {
					date = doseDetail.CompletionDate;
					historyModel.date = formatDate(date);
				}
				double recommendedBreakFastDose = -1;
				double recommendedLunchDose = -1;
				double recommendedDinnerDose = -1;

				if (hasDose) {
					// The readings come from the row's JSON through the view's parser. They feed
					// the median for each meal whose dose changed.
					bgList = view.ParseJsonData(doseDetail.BGJsonData);

					String title = GetString("BOLUS_TITRATION_Dose_Changes_Starting_Content");

					// calculate median
					if (hasBreakFastDose) {
						// A meal is reported only when its recommended dose differs from the
						// current one. Breakfast is paired with before-lunch readings, lunch with
						// before-dinner and dinner with bedtime readings.
						if (doseDetail.RecommendedBreakFastDose != doseDetail.CurrentBreakFastDose) {
							recommendedBreakFastDose = doseDetail.RecommendedBreakFastDose;

							double value = 0;
							int length = bgList.BeforeLunchBGList.Count();
							IDoubleList list = mMobilePlatformFactory
									.CreateDoubleList();

							for (int k = 0; k < length; k++) {
								BgModel model = (BgModel) bgList.BeforeLunchBGList
										.GetItem(k);
								list.AddItem(model.BGValue);
							}

							// Example: readings 150, 120 and 180 sort to 120, 150, 180, so the
							// median is 150.
							value = median(list);
							title = title + " ";
							String msg = title
									+ GetString("BOLUS_TITRATION_Dose_Changes");
							msg = stringService.ReplaceAll(msg, "$insulin",
									formatter.FormatDouble(recommendedBreakFastDose, "0", true));
							msg = stringService.ReplaceAll(msg, "$meal",
									breakfast);
							if (isMedianApplied) {
								msg = stringService.ReplaceAll(msg, "$median",
										GetString("LBL_caps_off_Median"));
							} else {
								msg = stringService.ReplaceAll(msg, "$median",
										"");
							}
							msg = stringService.ReplaceAll(msg, "$activity",
									beforeLunch);
							msg = stringService.ReplaceAll(msg, "$bg", formatter
									.FormatDouble(value, "0", true));
							title = stringService.ReplaceAll(msg, "$uom", uom);

						}

					}

					// calculate median for lunch
					if (hasLunchDose) {
						// Unlike the breakfast step, the template is appended with no leading
						// space, and a space is added after it instead.
						if (doseDetail.RecommendedLunchDose != doseDetail.CurrentLunchDose) {
							recommendedLunchDose = doseDetail.RecommendedLunchDose;

							String msg = title
									+ GetString("BOLUS_TITRATION_Dose_Changes");

							msg = stringService.ReplaceAll(msg, "$insulin",
									formatter.FormatDouble(recommendedLunchDose, "0", true));
							msg = stringService.ReplaceAll(msg, "$meal", lunch);

							double value = 0;
							int length = bgList.BeforeDinnerBGList.Count();
							IDoubleList list = mMobilePlatformFactory
									.CreateDoubleList();

							for (int k = 0; k < length; k++) {
								BgModel model = (BgModel) bgList.BeforeDinnerBGList
										.GetItem(k);
								list.AddItem(model.BGValue);
							}

							value = median(list);

							msg = msg + " ";
							if (isMedianApplied) {
								msg = stringService.ReplaceAll(msg, "$median",
										GetString("LBL_caps_off_Median"));
							} else {
								msg = stringService.ReplaceAll(msg, "$median",
										"");
							}
							msg = stringService.ReplaceAll(msg, "$activity",
									beforeDinner);
							msg = stringService.ReplaceAll(msg, "$bg", formatter
									.FormatDouble(value, "0", true));
							title = stringService.ReplaceAll(msg, "$uom", uom);

						}

					}

					// calculate median for dinner
					if (hasDinnerDose) {
						if (doseDetail.RecommendedDinnerDose != doseDetail.CurrentDinnerDose) {
							recommendedDinnerDose = doseDetail.RecommendedDinnerDose;

							String msg = title
									+ GetString("BOLUS_TITRATION_Dose_Changes");
							msg = stringService.ReplaceAll(msg, "$insulin",
									formatter.FormatDouble(recommendedDinnerDose, "0", true));
							msg = stringService.ReplaceAll(msg, "$meal", dinner);

							double value = 0;
							int length = bgList.BedtimeBGList.Count();
							IDoubleList list = mMobilePlatformFactory
									.CreateDoubleList();

							for (int k = 0; k < length; k++) {
								BgModel model = (BgModel) bgList.BedtimeBGList
										.GetItem(k);
								list.AddItem(model.BGValue);
							}

							value = median(list);

							msg = msg + " ";
							if (isMedianApplied) {
								msg = stringService.ReplaceAll(msg, "$median",
										GetString("LBL_caps_off_Median"));
							} else {
								msg = stringService.ReplaceAll(msg, "$median",
										"");
							}
							msg = stringService.ReplaceAll(msg, "$activity",
									bedTime);
							msg = stringService.ReplaceAll(msg, "$bg", formatter
									.FormatDouble(value, "0", true));
							title = stringService.ReplaceAll(msg, "$uom", uom);
						}

					}
					// The joined meal text goes through RemoveLastOccurence with ";" before it
					// becomes the entry title.
					historyModel.title = stringService.RemoveLastOccurence(
							title, ";");
				}

				// When ICR detail exists, its text replaces any dose title set above, so the entry
				// shows the carb change.
				if (hasICRDetail) {
					historyModel.date = formatDate(doseDetail.CompletionDate);
					String msg = GetString("BOLUS_ICR_Changes");
					msg = stringService
							.ReplaceAll(
									msg,
									"$GRAM",
									formatter.FormatDouble(
											recommendedRefLookUpDTO.ICRCarbs, "0", true));

					// Example: current 10 g and recommended 12 g give 12 > 10, so the "Below"
					// label is used. Equal or fewer grams use "Above".
					boolean decreaseCarbs = recommendedRefLookUpDTO.ICRCarbs > refLookUpDTO.ICRCarbs ? true
							: false;
					if (decreaseCarbs) {
						msg = stringService.ReplaceAll(msg, "$AboveOrBelow",
								GetString("LBL_caps_off_Below"));
					} else {
						msg = stringService.ReplaceAll(msg, "$AboveOrBelow",
								GetString("LBL_caps_off_Above"));
					}
					historyModel.title = msg;
				}

				historyItems.AddItem(historyModel);
				break;

			case 6: {
				// Unlike the other dates, this one uses the user's time zone and the row's
				// modified time.
				historyModel.date = formatDateInUserTimeZone(doseDetail.ModifiedDateTime);

				switch (statusReason) {
				// Reasons 2 and 7 share one body and differ only in title. Each can add a dose
				// entry and a separate ICR entry, both showing current values.
				case 2:
				case 7: {
					String title = GetString("BOLUS_Unsafe_Dose_Unprescribed_Dose");
					if (statusReason == 7) {
						title = GetString("BOLUS_Unsafe_Dose_Max_Dose");
					}
					if (hasDose) {
						String msg = GetString("BOLUS_Continue_Dosing");
						if (hasBreakFastDose) {
							msg = msg + " ";
							String value = msg
									+ GetString("BOLUS_Meal_Unit");
							value = stringService.ReplaceAll(value, "$meal",
									breakfast);
							value = stringService.ReplaceAll(value, "$dose",
									formatter.FormatDouble(doseDetail.CurrentBreakFastDose, "0", true));
							msg = value;
						}

						if (hasLunchDose) {
							msg = msg + " ";
							String value = msg
									+ GetString("BOLUS_Meal_Unit");
							value = stringService.ReplaceAll(value, "$meal",
									lunch);
							value = stringService.ReplaceAll(value, "$dose",
									formatter.FormatDouble(doseDetail.CurrentLunchDose, "0", true));
							msg = value;
						}

						if (hasDinnerDose) {
							msg = msg + " ";
							String value = msg
									+ GetString("BOLUS_Meal_Unit");
							value = stringService.ReplaceAll(value, "$meal",
									dinner);
							value = stringService.ReplaceAll(value, "$dose",
									formatter.FormatDouble(doseDetail.CurrentDinnerDose, "0", true));
							msg = value;
						}

						historyModel.title = title;
						historyModel.firstDescription = stringService
								.RemoveLastOccurence(msg, ";");
						historyItems.AddItem(historyModel);
					}

					if (hasICRDetail) {
						// A fresh model is needed because the dose entry above may already be in
						// historyItems. Reusing it would overwrite that entry.
						historyModel = new TitrationHistoryModel();
						historyModel.date = formatDateInUserTimeZone(doseDetail.ModifiedDateTime);
						historyModel.title = title;
						String msg = GetString("BOLUS_Continue_Dosing");

						msg = msg + " ";
						String value = msg
								+ GetString("BOLUS_ICR_Unit_For_Carb");
						value = stringService
								.ReplaceAll(
										value,
										"$GRAM",
										formatter
												.FormatDouble(
														refLookUpDTO.ICRCarbs,
														"0", true));

						msg = value;
						historyModel.firstDescription = msg;
						historyItems.AddItem(historyModel);
					}
				}
					break;

				case 8: {
					historyModel.title = GetString("BOLUS_TITRATION_ICR_Control_Suspension_Msg");
					String msg = GetString("BOLUS_Continue_Dosing");

					msg = msg + " ";
					String value = msg
							+ GetString("BOLUS_ICR_Unit_For_Carb");
					// refLookUpDTO is set only when hasICRDetail held. The assert is checked only
					// when the JVM runs with assertions enabled.
					assert refLookUpDTO != null;
					value = stringService
							.ReplaceAll(
									value,
									"$GRAM",
									formatter
											.FormatDouble(
													refLookUpDTO.ICRCarbs,
													"0", true));

					historyModel.firstDescription = value;
					historyItems.AddItem(historyModel);
				}
					break;

				case 1:
				case 9: {
					// Reason 1 always gets an entry. Reason 9 gets one only when TargetStatus is
					// 4.
					if (endStatus != 4 && statusReason != 1) {
						break;
					}
					bgList = view.ParseJsonData(doseDetail.BGJsonData);

					double breakFastDose = -1;
					double lunchDose = -1;
					double dinnerDose = -1;
					String hypoString = "";
					if (bgList.HypoBGList != null) {
						String dateFormat = "MMM d, yyyy";
						String value = "";

						// Each hypo reading adds a space and a template filled with its BG, the
						// unit and its date, formatted in that reading's own time zone.
						for (int k = 0; k < bgList.HypoBGList.Count(); k++) {
							hypoString = hypoString + " ";
							BgModel model = (BgModel) bgList.HypoBGList
									.GetItem(k);

							IDateTime dateObj = mMobilePlatformFactory
									.CreateDateTime(
											model.ObservationDateTime);
							value = GetString("BOLUS_Hypo_Bg");
							value = stringService.ReplaceAll(
									value,
									"$bg",
									formatter.FormatDouble(model.BGValue, "0",
											true));
							value = stringService.ReplaceAll(value, "$uom", uom);
							value = stringService.ReplaceAll(value, "$date",
									formatter.FormatDateTime(dateObj, dateFormat,
											model.TimezoneId, model.TimezoneOffset));
							hypoString = hypoString + value;
						}

						String current = hypoString;
						hypoString = stringService.RemoveLastOccurence(current,
								";");

						// For any row but the last, a meal whose current dose differs from the row
						// at i + 1 shows the recommended dose. Example: current breakfast 6 here
						// and 5 there shows RecommendedBreakFastDose.
						if (i != doseDetails.Count() - 1) {
							BolusTitrationDoseDetailDTO nextDoseDetail = (BolusTitrationDoseDetailDTO) doseDetails
									.GetItem(i + 1);

							if (hasBreakFastDose
									&& (doseDetail.CurrentBreakFastDose != nextDoseDetail.CurrentBreakFastDose)) {
								breakFastDose = doseDetail.RecommendedBreakFastDose;
							}
							if (hasLunchDose
									&& (doseDetail.CurrentLunchDose != nextDoseDetail.CurrentLunchDose)) {
								lunchDose = doseDetail.RecommendedLunchDose;
							}
							if (hasDinnerDose
									&& (doseDetail.CurrentDinnerDose != nextDoseDetail.CurrentDinnerDose)) {
								dinnerDose = doseDetail.RecommendedDinnerDose;
							}

						}
					}

					String msg = "";
					// Reason 1 and reason 9 use different hypo headline strings, and the hypo text
					// follows either one.
					if (doseDetail.StatusReasonID == 1) {
						msg = GetString("Titration_Hypo_Message");
						msg = msg + " ";
					} else {
						msg = GetString("Titration_Hypo_Message_For_No_Suspension");
						msg = msg + " ";
					}
					historyModel.title = msg + hypoString;

					if (hasDose) {

						msg = GetString("BOLUS_Current_Dosing_Title");
						if (hasBreakFastDose) {
							msg = msg + " ";
							String value = msg
									+ GetString("BOLUS_Meal_Unit");
							value = stringService.ReplaceAll(value, "$meal",
									breakfast);
							// The value -1 marks a meal with no dose change found above. Such a
							// meal shows its current dose.
							if (breakFastDose != -1) {
								value = stringService
										.ReplaceAll(
												value,
												"$dose",
												formatter
														.FormatDouble(
																doseDetail.RecommendedBreakFastDose,
																"0", true));
							} else {
								value = stringService.ReplaceAll(value, "$dose",
										formatter.FormatDouble(
												doseDetail.CurrentBreakFastDose, "0", true));
							}
							msg = value;
						}

						if (hasLunchDose) {
							msg = msg + " ";
							String value = msg
									+ GetString("BOLUS_Meal_Unit");
							value = stringService.ReplaceAll(value, "$meal",
									lunch);

							if (lunchDose != -1) {
								value = stringService
										.ReplaceAll(
												value,
												"$dose",
												formatter
														.FormatDouble(
																doseDetail.RecommendedLunchDose,
																"0", true));
							} else {
								value = stringService.ReplaceAll(value, "$dose",
										formatter.FormatDouble(
												doseDetail.CurrentLunchDose, "0", true));
							}
							msg = value;
						}

						if (hasDinnerDose) {
							msg = msg + " ";
							String value = msg
									+ GetString("BOLUS_Meal_Unit");
							value = stringService.ReplaceAll(value, "$meal",
									dinner);

							if (dinnerDose != -1) {
								value = stringService
										.ReplaceAll(
												value,
												"$dose",
												formatter
														.FormatDouble(
																doseDetail.RecommendedDinnerDose,
																"0", true));
							} else {
								value = stringService.ReplaceAll(value, "$dose",
										formatter.FormatDouble(
												doseDetail.CurrentDinnerDose, "0", true));
							}
							msg = value;
						}
						historyModel.firstDescription = stringService
								.RemoveLastOccurence(msg, ";");
					}

					if (hasICRDetail) {
						msg = GetString("BOLUS_Current_Dosing_Title");
						msg = msg + " ";
						String value = msg
								+ GetString("BOLUS_ICR_Unit_For_Carb");
						// Uses the recommended ratio when it was looked up and falls back to the
						// current one. This ICR text replaces any dose description set just above.
						if (recommendedRefLookUpDTO != null) {
							value = stringService
									.ReplaceAll(
											value,
											"$GRAM",
											formatter
													.FormatDouble(
															recommendedRefLookUpDTO.ICRCarbs,
															"0", true));
						} else {
							value = stringService
									.ReplaceAll(
											value,
											"$GRAM",
											formatter
													.FormatDouble(
															refLookUpDTO.ICRCarbs,
															"0", true));
						}
						msg = value;
						historyModel.firstDescription = msg;
					}

					historyItems.AddItem(historyModel);

				}
					break;
				}

			}
				break;
			}

			// When i is 0, one more entry marks the start, using that row's StartDate. Each meal
			// whose current dose is above 0 in that row is listed.
			if (i == 0) {
				historyModel = new TitrationHistoryModel();
				date = doseDetail.StartDate;
				historyModel.date = formatDate(date);
				String msg = "";
				if (hasDose) {
					historyModel.title = GetString("BOLUS_TITRATION_titration_started");
					msg = GetString("BOLUS_TITRATION_FIXED_starting_point");
					if (doseDetail.CurrentBreakFastDose > 0) {
						msg = msg + " ";
						String value = msg
								+ GetString("BOLUS_TITRATION_FIXED_starting_point_meal_type");
						value = stringService.ReplaceAll(value, "$mealType",
								breakfast);
						value = stringService
								.ReplaceAll(
										value,
										"$insulin",
										formatter
												.FormatDouble(
														doseDetail.CurrentBreakFastDose,
														"0", true));
						msg = value;
					}
					if (doseDetail.CurrentLunchDose > 0) {
						msg = msg + " ";
						String value = msg
								+ GetString("BOLUS_TITRATION_FIXED_starting_point_meal_type");
						value = stringService.ReplaceAll(value, "$mealType",
								lunch);
						value = stringService.ReplaceAll(
								value,
								"$insulin",
								formatter.FormatDouble(doseDetail.CurrentLunchDose,
										"0", true));
						msg = value;
					}
					if (doseDetail.CurrentDinnerDose > 0) {
						msg = msg + " ";
						String value = msg
								+ GetString("BOLUS_TITRATION_FIXED_starting_point_meal_type");
						value = stringService.ReplaceAll(value, "$mealType",
								dinner);
						value = stringService.ReplaceAll(
								value,
								"$insulin",
								formatter.FormatDouble(doseDetail.CurrentDinnerDose,
										"0", true));
						msg = value;
					}
					historyModel.firstDescription = stringService
							.RemoveLastOccurence(msg, ";");

				}

				// With ICR detail, the ICR starting-point title and carbs replace the dose text.
				// With neither kind, the entry is still added with only its date.
				if (hasICRDetail) {
					historyModel.title = GetString("BOLUS_TITRATION_ICR_starting_point");
					msg = GetString("BOLUS_TITRATION_ICR_starting_point_carbs");
					String value = stringService
							.ReplaceAll(
									msg,
									"$carbs",
									formatter.FormatDouble(refLookUpDTO.ICRCarbs,
											"0", true));
					historyModel.firstDescription = value;
				}

				historyItems.AddItem(historyModel);
			}

		}

		// Passes the accumulated list once the whole walk is done.
		view.ShowHistoryModel(historyItems);
	}

	/**
	 * Sorts the given list in place, then takes the middle value, or for an even count the mean of
	 * the two middle values.
	 */
	private double median(IDoubleList list) {
		double median = 0;
		list.SortInAscendingOrder();
		int count = list.Count();
		int middle = count / 2;

		if (count % 2 == 0) {
			// Example: 100, 120, 140, 160 gives middle 2, so the result is (120 + 140) / 2 = 130.
			median = (list.GetItem(middle - 1) + list.GetItem(middle)) / 2;
		} else {
			median = list.GetItem(middle);
		}

		return median;
	}

	/**
	 * Formats as "MMM d, yyyy" in UTC with offset 0, so the shown day does not move with the
	 * device's zone.
	 */
	private String formatDate(long mills) {
		IDateTime dateObj = mMobilePlatformFactory.CreateDateTime(mills);
		return formatter.FormatDateTime(dateObj, "MMM d, yyyy", "UTC", 0);
	}

	/**
	 * The offset is asked for the given instant, so the user zone's offset at that date is used,
	 * paired with the zone id.
	 */
	private String formatDateInUserTimeZone(long mills) {
		IDateTime dateObj = mMobilePlatformFactory.CreateDateTime(mills);
		int timeZoneOffset = PlatformFactoryLocator.GetPlatformFactory()
				.GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(dateObj);
		String timezoneId = PlatformFactoryLocator.GetPlatformFactory()
				.GetTimeZoneProvider()
				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		return formatter.FormatDateTime(dateObj, "MMM d, yyyy", timezoneId,
				timeZoneOffset);
	}

	public void OnBGReMinderSwitchValueChanged(boolean checked, int rowId) {
		// Ignores switch changes until loadReminders has built reminderList. After that, rowId
		// indexes that list.
		if (remindersLoaded) {
			selectedReminder = (ReminderTypeViewModel) reminderList
					.GetItem(rowId);
			selectedReminder.isReminderOn = checked;
			view.ShowReminderList(reminderList);
			saveReminder();
		}
	}

	public void OnBackButtonPressed() {
		view.NavigateToPreviousView();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

	/**
	 * These three ids must match unregisterListeners, or the center keeps a listener to a
	 * destroyed presenter.
	 */
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(305, this);
		notificationCenter.RegisterNotificationListener(39, this);
		notificationCenter.RegisterNotificationListener(307, this);
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(305, this);
		notificationCenter.UnRegisterNotificationListener(39, this);
		notificationCenter.UnRegisterNotificationListener(307, this);
	}

	@Override
	public void OnNotificationEvent(int notificationId,
			IWDObject notificationObject) {
		// Every registered notification hides the loading view, including ones that did not follow
		// a save. Only id 39 reloads the reminders.
		view.HideLoadingView();
		switch (notificationId) {
		case 39:
			loadReminders();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// Must run before notificationCenter is set to null below, since unregisterListeners calls
		// through it. Any call after this that reads a cleared field will fail.
		unregisterListeners();
		view = null;
		formatter = null;
		notificationCenter = null;
		queryEnricher = null;
		netRequestQueuer = null;
		stringService = null;
		historyItems = null;
		dataAccessFactory = null;
		titrationDetail = null;
		reminderList = null;
		selectedReminder = null;
		doseDetails = null;
	}
}
