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
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;
import com.selritra.mobile.diabetes.viewmodel.BgModel;
import com.selritra.mobile.diabetes.viewmodel.ReminderTypeViewModel;
import com.selritra.mobile.diabetes.viewmodel.TitrationHistoryModel;
import com.selritra.mobile.diabetes.views.IPremixTitrationHistoryView;

/**
 * <p>Class: @PremixTitrationHistoryController</p>
 * <p>Description: This Class acts as the Controller for the @PremixTitrationHistoryView.</p>
 * <p>Use: This class Displays the history of the premix titration.</p>
 */
public class PremixTitrationHistoryController extends Presenter implements INotificationListener {

	/**
	 * GetClassName returns this.
	 */
	public static final String TAG = "PremixTitrationHistoryController";
	
	private IPremixTitrationHistoryView view;
	
	/**
	 * The reference to the helper class that is used to format datatypes.
	 */
	private IFormatDataType formatDataType;
	/**
	 * The reference to the class that is used for firing notifications to the subscribed classes.
	 */
	private INotificationCenter notificationCenter;
	/**
	 * The reference to the helper class that provides the patient and the titration sections.
	 */
	private DiabetesQueryEnricher queryEnricher;
	/**
	 * The reference to the queuer that is used to fire the network requests.
	 */
	private IDiabetesNetRequestQueuer netRequestQueuer;
	/**
	 * The reference to the helper class that is used for String related operations.
	 */
	private IStringService stringService;
	/**
	 * The list of the History Models that are used by the View to display History.
	 */
	private IWDObjectList historyList;
	/**
	 * The reference to the factory that is used to get resource DAO's.
	 */
	private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * The premix titration detail that is read from its DAO.
	 */
	private PremixTitrationDetailLookUpDTO detailLookUp;
	/**
	 * The list that holds the ReminderTypeViewModel Objects.
	 */
	private IWDObjectList reminderList;
	/**
	 * The boolean that denote whether the reminder list is currently shown on screen or not.
	 */
	private boolean reminderListShown;
	/**
	 * The reference to the object whose properties have to be edited like Reminder Time and Active status.
	 */
	private ReminderTypeViewModel selectedReminder;
	/**
	 * The list which holds all the Premix Titration Dosage related information.
	 */
	private IWDObjectList doseDetailList;
	/**
	 * The BG lists parsed from the qualified BG data of a dose detail.
	 */
	private BgListModel bgList;
	

	/**
	 * The public Constructor for this class.
	 * @param iPremixTitrationHistoryView The reference to the view that is ewquired by the controller to communicate with the various levels of the UI.
	 */
	public PremixTitrationHistoryController(IPremixTitrationHistoryView iPremixTitrationHistoryView) {
		super(iPremixTitrationHistoryView);
		this.view = iPremixTitrationHistoryView;
		// OnCreate runs from the constructor, so all dependencies and the dose details are loaded
		// as soon as the controller exists.
		this.OnCreate();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.mvp.Presenter#OnCreate()
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
		this.stringService = this.mMobilePlatformFactory.CreateStringService();
		this.queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		this.netRequestQueuer = (IDiabetesNetRequestQueuer) this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		this.notificationCenter = this.mMobilePlatformFactory.GetNotificationCenter();
		this.dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		this.formatDataType = this.mMobilePlatformFactory.CreateFormatDataType();
		this.notificationCenter = this.mMobilePlatformFactory.GetNotificationCenter();
		this.historyList = this.mMobilePlatformFactory.CreateWDObjectList();
		// The detail lookup must be read first, because the dose detail query needs its
		// PremixTitrationDetailID.
		this.detailLookUp = this.dataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Read(null, false);
		this.doseDetailList = this.dataAccessObjectFactory.getPremixTitrationDoseDetailDAO().GetDoseDetailListQueryDTO(detailLookUp.PremixTitrationDetailID);
		this.reminderListShown = false;
		// Registration comes after notificationCenter is set.
		this.registerListeners();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.mvp.Presenter#OnViewLoaded()
	 */
	@Override
	public void OnViewLoaded() {
		// loadReminders runs before loadHistory. It sets reminderListShown, which gates the switch
		// callback.
		this.showInsulinInfo();	
		this.loadReminders();
		this.loadHistory();
	}
	
	/**
	 * Sets the Insulin Info to the view: the insulin name from the Medication DAO, the Provider Name and Phone Number from the Premix Detail Lookup
	 * and the BG Target Range from the premix titration sections.
	 */
	private void showInsulinInfo() {
		
		MedicationDTO medication = this.dataAccessObjectFactory.getMedicationDAO().GetRecord(this.detailLookUp.MedicationID);
		view.ShowInsulinName(medication.MedName);
		view.ShowProviderInfo(this.detailLookUp.ProviderName, this.detailLookUp.ProviderPhoneNumber);
		
		IWDObjectList sectionList = this.queryEnricher.GetPremixTitrationSectionList(this.queryEnricher.GetPatient().PatientId); 
		String fastingBgTargetLowerLimit = "";
		String fastingBgTargetUpperLimit = "";
		
		// The first section with id 100 supplies the range. If none matches, both limits stay
		// empty and only "-" and the unit are shown.
		for(int index = 0; index < sectionList.Count(); index++) {
			TitrationBgSection titrationBgSection = (TitrationBgSection) sectionList.GetItem(index);
			if(titrationBgSection.GetId() == 100) {
				fastingBgTargetLowerLimit = this.formatDataType.FormatDouble(titrationBgSection.GetBgLowerLimit(), "0", true);
				fastingBgTargetUpperLimit = this.formatDataType.FormatDouble(titrationBgSection.GetBgUpperLimit(), "0", true);
				break;
			}
		}
		
		// e.g 45-120 mg/dL
		String  bgRangeValue = fastingBgTargetLowerLimit + "-" + fastingBgTargetUpperLimit + " " + AppSupportResource.GetBgUnit();
		view.ShowBgTargetRange(bgRangeValue);
		
	}
	
	/**
	 * Loads all the Reminders from the Reminder DAO table. It also relies on formatDataType to format the Time and sets the TimeStamp on every ViewModel
	 */
	private void loadReminders() {
		
		// Reminder type 6 must match the type saveReminders queries and gives to new reminders.
		IWDObjectList reminderListTemp = this.dataAccessObjectFactory.getReminderDAO().GetReminderListForReminderIdQueryDTO(6);
		// On an empty or missing result the field list is left as it was. reminderListShown is not
		// set, so switch changes stay ignored.
		if(reminderListTemp == null || reminderListTemp.Count() == 0)
			return;
		
		// A new list is built on each call, so reloads after notification 39 replace the rows
		// instead of appending to them.
		this.reminderList = this.mMobilePlatformFactory.CreateWDObjectList();
		
		for(int index = 0; index < reminderListTemp.Count(); index++) {
			
			ReminderDTO reminder = (ReminderDTO) reminderListTemp.GetItem(index);
						
			IDateTime reminderTime = this.mMobilePlatformFactory.CreateDateTime(reminder.ReminderFireTimeInMillis);
			ICalendarAdapter calendarAdapter = this.mMobilePlatformFactory.CreateCalendarAdapter(reminderTime, null, 0);
			String timeDisplayedOnScreen = this.formatDataType.FormatDateTime(calendarAdapter.GetDateTime(), "h:mm a", calendarAdapter.GetOlsonIdOrGmtOffset(), calendarAdapter.GetTimeZoneOffsetInMins());
			
			ReminderTypeViewModel li = new ReminderTypeViewModel();
			// Only the first event's slot is read, so each reminder needs at least one event.
			li.activityType = ((ReminderEventDTO) reminder.ReminderEventList.GetItem(0)).EventSlotId;
			li.dateTime = calendarAdapter.GetDateTime();
			// Slots other than 1, 14 and 5 get a null label.
			li.activity = this.getReminderLabel(li.activityType);
			li.reminderTime = timeDisplayedOnScreen;
			// A reminder is on only while EndDate is 0 or less. saveReminders writes 0 for on and
			// the current time for off, so both sides must keep this rule.
			li.isReminderOn = (reminder.EndDate > 0) ? false : true;
			
			this.reminderList.AddItem(li);
		}
		
		this.view.ShowReminderList(this.reminderList);
		this.reminderListShown = true;
		
	}
	
	/**
	 * Builds the history view models from the premix titration dose details and passes them on to the View.
	 */
	private void loadHistory() {
		
		PatientLookUpDTO patient = this.queryEnricher.GetPatient();
		// The lookup is read again here instead of reusing detailLookUp.
		PremixTitrationDetailLookUpDTO titrationDTO = this.dataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Read(null, false);
		// A dose above 0 decides whether that meal appears in every history entry.
		boolean showBreakfastView = titrationDTO.BreakfastInsulinDose > 0; 
		boolean showDinnerView = titrationDTO.DinnerInsulinDose > 0;	
		String bgUnit = AppSupportResource.GetBgUnit();
		String breakfastType = GetString("LBL_RT_B4_BREAKFAST");
		String dinnerType = GetString("LBL_RT_B4_DINNER");
		String breakfast = GetString("LBL_BREAKFAST");
		String dinner = GetString("LBL_DINNER");
		
		// The list is walked from its last item to its first, so historyList holds the entries in
		// the reverse of doseDetailList's order.
		for(int index = this.doseDetailList.Count() - 1 ; index >= 0; index--) {
			
			PremixTitrationDoseDetailDTO titrationDoseDetail = (PremixTitrationDoseDetailDTO) doseDetailList.GetItem(index);
			
			// The BG list is replaced only when this record has qualified BG data. Otherwise the
			// list parsed for the previously processed record, the next one in list order, is used
			// for this record's hypo readings and medians.
			if(!stringService.IsNullOrEmpty(titrationDoseDetail.QualifiedBGData))
				bgList = this.view.ParseJsonData(titrationDoseDetail.QualifiedBGData);
			
			int destinationStatusId = titrationDoseDetail.StatusID;
			int statusReasonId = titrationDoseDetail.StatusReasonID;
			int targetStatusId = titrationDoseDetail.TargetStatus;
				
			String title = "";
			String description1 = "";
			String description2 = "";			
			TitrationHistoryModel titrationHistoryModel = new TitrationHistoryModel();
			
			// Titration mode 4: the titration is completed, only the final dosing is shown
			if (patient.TitrationMode == 4) {
				
				titrationHistoryModel.date = formatDate(titrationDoseDetail.CompletionDate);
				title = GetString("titration_successful_completion");
				titrationHistoryModel.title = title;
				description1 = GetString("BOLUS_Final_Dosing_Title");
				
				// create dosing
				if (showBreakfastView) {
					// ReplaceAll works on the whole text, so the breakfast placeholders are filled
					// before the dinner template is appended. Appending both templates first would
					// put the breakfast values into both.
					description1 += " ";
					description1 += GetString("BOLUS_Final_Dosing");
					description1 = stringService.ReplaceAll(description1,"$meal", breakfast);
					description1 = stringService.ReplaceAll(description1, "$insulinDosage", this.formatDataType.FormatDouble( 
							titrationDoseDetail.BreakfastRecommendedDose, "0", true));
				}
				
				if (showDinnerView) {
					description1 += " ";
					description1 += GetString("BOLUS_Final_Dosing");
					description1 = stringService.ReplaceAll(description1,"$meal", dinner);
					description1 = stringService.ReplaceAll(description1, "$insulinDosage", this.formatDataType.FormatDouble(
							titrationDoseDetail.DinnerRecommendedDose, "0", true));
				}
				
				titrationHistoryModel.firstDescription = description1;
				
				this.historyList.AddItem(titrationHistoryModel);
			} 
			else {
				
				if(destinationStatusId == 6) {
					
					titrationHistoryModel.date = formatDateInUserTimeZone(titrationDoseDetail.ModifiedDateTime);
					
					// Reasons 2 and 7: the current dosing is kept
					if(statusReasonId == 2 || statusReasonId == 7) {
						
						description1 = GetString("BOLUS_Continue_Dosing");
						
						String unsafeDoseTitle = "";
						
						if (statusReasonId == 2) {
							unsafeDoseTitle = GetString("BOLUS_Unsafe_Dose_Unprescribed_Dose");
						}
						
						if (statusReasonId == 7)
							unsafeDoseTitle = GetString("BOLUS_Unsafe_Dose_Max_Dose");
						
						if (showBreakfastView) {
							description1 += " ";
							description1 += GetString("BOLUS_Meal_Unit");
							description1 = stringService.ReplaceAll(description1,"$meal", breakfast);
							// dosages
							description1 = stringService.ReplaceAll(description1, "$dose", this.formatDataType.FormatDouble(
					                           titrationDoseDetail.BreakfastCurrentDose,"0",true));
						} 
						
						if (showDinnerView) {
							description1 += " ";
							description1 += GetString("BOLUS_Meal_Unit");
							description1 = stringService.ReplaceAll(description1,"$meal", dinner);
							// dosages
							description1 = stringService.ReplaceAll(description1, "$dose", 
									this.formatDataType.FormatDouble(titrationDoseDetail.DinnerCurrentDose,"0",true));
						}
						
						title = unsafeDoseTitle;
						titrationHistoryModel.title = title;
						// Only the last ";" is removed, so separators between meal segments stay.
						description1 = stringService.RemoveLastOccurence(description1, ";");					
						titrationHistoryModel.firstDescription = description1;
						
						this.historyList.AddItem(titrationHistoryModel);
					}
					// Reasons 1 and 9: the hypo BG readings are listed
					else if(statusReasonId == 1 || (statusReasonId == 9 && targetStatusId == 4)) {
						
						// -1.0 means no recommended dose was chosen. That meal then shows its
						// current dose.
						double breakfastDoseReco = -1.0;
						double dinnerDoseReco = -1.0;
						
						if(bgList != null && bgList.HypoBGList != null) {
							
							int bgActivityType = 0;
							// Every hypo reading is added to the text, but bgActivityType keeps
							// only the last reading's activity. That one decides the recommended
							// dose.
							for(int bgIndex = 0 ; bgIndex < bgList.HypoBGList.Count(); bgIndex++) {
								
								description2 += " ";
								BgModel bgModel = (BgModel) bgList.HypoBGList.GetItem(bgIndex);
								
								IDateTime date = mMobilePlatformFactory.CreateDateTime(bgModel.ObservationDateTime);
								
								String descriptionTemp = GetString("BOLUS_Hypo_Bg");
								descriptionTemp = stringService.ReplaceAll(descriptionTemp, "$bg", formatDataType.FormatDouble(bgModel.BGValue, "0", true));
								descriptionTemp = stringService.ReplaceAll(descriptionTemp, "$uom", bgUnit);
							
								description2 += stringService.ReplaceAll(descriptionTemp, "$date", 
										formatDataType.FormatDateTime(date, "MMM d, yyyy", bgModel.TimezoneId, bgModel.TimezoneOffset));
								
								bgActivityType = bgModel.ActivityTypeId;
							}
							
							title = stringService.RemoveLastOccurence(description2, ";");
							
							// The activity of the last hypo reading decides which recommended dose is shown
							switch (bgActivityType) {
								// getReminderLabel labels slot 5 as the before-dinner reminder.
								// Here slot 5 selects the breakfast dose, matching the dose-change
								// entries, where before-dinner readings back the breakfast dose.
								case 5:
									breakfastDoseReco = titrationDoseDetail.BreakfastRecommendedDose; 
									break;

								case 1:
								case 14:
									dinnerDoseReco = titrationDoseDetail.DinnerRecommendedDose;
									break;

								default:
									// nothing to do
							}
						}
						
						description1 = "";
	
						if (titrationDoseDetail.StatusReasonID == 1) {	
							description1 += GetString("Titration_Hypo_Message");
						} else {	
							description1 += GetString("Titration_Hypo_Message_For_No_Suspension");
						}
						
						description1 += " ";
						description1 += title;
											
						title = description1;
						titrationHistoryModel.title = title;
						
						description1 = GetString("BOLUS_Current_Dosing_Title");
						
						if (showBreakfastView) {
							description1 += " ";
							description1 += GetString("BOLUS_Meal_Unit");
							description1 = stringService.ReplaceAll(description1,"$meal", breakfast);
							
							if(breakfastDoseReco != -1.0) {
								description1 = stringService.ReplaceAll(description1, "$dose", this.formatDataType.FormatDouble(titrationDoseDetail.BreakfastRecommendedDose, "0", true));
							}
							// dosages
							else {
								description1 = stringService.ReplaceAll(description1, "$dose", this.formatDataType.FormatDouble(titrationDoseDetail.BreakfastCurrentDose, "0", true));
							}
						}
		
						if (showDinnerView) {
							description1 += " ";
							description1 += GetString("BOLUS_Meal_Unit");
							description1 = stringService.ReplaceAll(description1,"$meal", dinner);
							
							if(dinnerDoseReco != -1.0) {
								description1 = stringService.ReplaceAll(description1, "$dose", this.formatDataType.FormatDouble(titrationDoseDetail.DinnerRecommendedDose, "0", true));
							}
							// dosages
							else {
								description1 = stringService.ReplaceAll(description1, "$dose", this.formatDataType.FormatDouble(titrationDoseDetail.DinnerCurrentDose, "0", true));
							}
						} 	
						
						description1 = stringService.RemoveLastOccurence(description1, ";");					
						titrationHistoryModel.firstDescription = description1;
						
						
						this.historyList.AddItem(titrationHistoryModel);
					}
					
				}
				else if(destinationStatusId == 4) {
					
					
					// Records whose target status is 3 add no dose-change entry.
					if(targetStatusId != 3) {
	
						
						if((PremixTitrationDoseDetailDTO) doseDetailList.GetItem(index + 1) != null) {
							titrationHistoryModel.date = formatDate(titrationDoseDetail.CompletionDate);
						}
						
						String description = GetString("BOLUS_TITRATION_Dose_Changes_Starting_Content");
		
						if (showBreakfastView) {
							if (titrationDoseDetail.BreakfastCurrentDose != titrationDoseDetail.BreakfastRecommendedDose) {
								
								// A breakfast dose change is backed by the median of the
								// before-dinner readings and labelled with the before-dinner type.
								// A dinner change uses the before-breakfast readings.
								double median;
								IDoubleList doubleList = mMobilePlatformFactory.CreateDoubleList();
								for(int bgIndex = 0 ; bgIndex < bgList.BeforeDinnerBGList.Count(); bgIndex++) {
									
									BgModel bgModel = (BgModel) bgList.BeforeDinnerBGList.GetItem(bgIndex);
									doubleList.AddItem(bgModel.BGValue);
																	
								}
								median = this.median(doubleList);
	
								description += " ";
								description += GetString("BOLUS_TITRATION_Dose_Changes");
								description = stringService.ReplaceAll(description,"$insulin",this.formatDataType.FormatDouble(titrationDoseDetail.BreakfastRecommendedDose,"0",true));
								description = stringService.ReplaceAll(description, "$meal", breakfast);	
								description = stringService.ReplaceAll(description, "$median", GetString("LBL_caps_off_Median"));
								description = stringService.ReplaceAll(description, "$activity", dinnerType);
								
								description = stringService.ReplaceAll(description, "$bg", this.formatDataType.FormatDouble(median,"0",true));
								description = stringService.ReplaceAll(description, "$uom", bgUnit);
	
								description += " ";
	
							}
						}
	
						if (showDinnerView) {
							if (titrationDoseDetail.DinnerCurrentDose != titrationDoseDetail.DinnerRecommendedDose) {
								if (!description.endsWith(" "))
									description += " ";
								description += GetString("BOLUS_TITRATION_Dose_Changes");
								description = stringService.ReplaceAll(description,"$insulin",this.formatDataType.FormatDouble(titrationDoseDetail.DinnerRecommendedDose,"0",true));
								description = stringService.ReplaceAll(description, "$meal", dinner);	
								
								double median;
								IDoubleList doubleList = mMobilePlatformFactory.CreateDoubleList();
								
								for(int bgIndex = 0 ; bgIndex < bgList.BeforeBreakFastBGList.Count(); bgIndex++) {
									
									BgModel bgModel = (BgModel) bgList.BeforeBreakFastBGList.GetItem(bgIndex);
									doubleList.AddItem(bgModel.BGValue);
																	
								}
								median = this.median(doubleList);
								
								description = stringService.ReplaceAll(description, "$median", GetString("LBL_caps_off_Median"));
								description = stringService.ReplaceAll(description, "$activity", breakfastType);
								
								description = stringService.ReplaceAll(description, "$bg", this.formatDataType.FormatDouble(median,"0",true));
								description = stringService.ReplaceAll(description, "$uom", bgUnit);
	
								description += " ";
	
							}
						}
	
						description1 = stringService.RemoveLastOccurence(description, ";");
						
						title = description1;					
						titrationHistoryModel.title = title;
						
						this.historyList.AddItem(titrationHistoryModel);
					}			
				}
								 				
				
				// Index 0 is processed last, so the start entry always ends up as the final item
				// of historyList. It is added even when the record itself produced no entry.
				if(index == 0) {
					
					TitrationHistoryModel startPointTHM = new TitrationHistoryModel();
					startPointTHM.date = formatDate(titrationDoseDetail.StartDate);
					startPointTHM.title = GetString("BOLUS_TITRATION_titration_started");
					
					String descr4 = GetString("BOLUS_TITRATION_FIXED_starting_point");
					
					// The start entry uses the first record's own current doses, not the show
					// flags from the lookup.
					if(titrationDoseDetail.BreakfastCurrentDose > 0) {
						descr4 += " ";
						descr4 += GetString("BOLUS_TITRATION_FIXED_starting_point_meal_type");
						descr4 = stringService.ReplaceAll(descr4, "$mealType", breakfast);
						descr4 = stringService.ReplaceAll(descr4, "$insulin", formatDataType.FormatDouble(titrationDoseDetail.BreakfastCurrentDose,"0",true));
					}
					
					if(titrationDoseDetail.DinnerCurrentDose > 0) {
						descr4 += " ";
						descr4 += GetString("BOLUS_TITRATION_FIXED_starting_point_meal_type");
						descr4 = stringService.ReplaceAll(descr4, "$mealType", dinner);
						descr4 = stringService.ReplaceAll(descr4, "$insulin", formatDataType.FormatDouble(titrationDoseDetail.DinnerCurrentDose,"0",true));
					}
					
					descr4 = stringService.RemoveLastOccurence(descr4, ";");		
					startPointTHM.firstDescription = descr4;
					
					this.historyList.AddItem(startPointTHM);
				}								
			 }
		}
		
		this.view.ShowHistoryModel(this.historyList);
	}
	
	/**
	 * Calculates the median of the values of a list.
	 * @param doubleList The values whose median is calculated. The list is sorted in place.
	 * @return The median of all the elements of the IDoubleList.
	 */
	private double median(IDoubleList doubleList) {
		// The list is sorted in place and must hold at least one value. For example, [3, 1, 2]
		// gives 2, and [4, 1, 3, 2] gives (2 + 3) / 2 = 2.5.
		doubleList.SortInAscendingOrder();
		int size = doubleList.Count();
		int midDx = size/2;
		
		return (size % 2 == 0) ? (doubleList.GetItem(midDx - 1) + doubleList.GetItem(midDx)) / 2.0
				: doubleList.GetItem(midDx);
	}
	
	/**
	 * Formats the Date Time to "MMM d, yyyy" pattern and the timezone used is UTC. 
	 * @param time The long value which is the time to be formatted.
	 * @return The Formatted String of the time.
	 */
	private String formatDate(long time){
		IDateTime date = mMobilePlatformFactory.CreateDateTime(time);
		// The date is taken in UTC with no offset. For example, 02:00 UTC shows that UTC day even
		// where local time is still the previous evening.
		return formatDataType.FormatDateTime(date, "MMM d, yyyy", "UTC",0);
	}
	
	/**
	 * Formats the Date Time to "MMM d, yyyy" pattern and the timezone used is User Timezone.
	 * @param time The long value which is the time to be formatted. 
	 * @return The Formatted String of the time.
	 */
	private String formatDateInUserTimeZone(long time) {	
		IDateTime date = mMobilePlatformFactory.CreateDateTime(time);
		// The offset is taken for the given instant, not for the current time.
		int timeZoneOffsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(date);
		String timeZoneId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		return formatDataType.FormatDateTime(date, "MMM d, yyyy", timeZoneId, timeZoneOffsetInMinutes);
	}
	
	
	/**
	 * Brings up the Date Time Picker on the screen.
	 * @param index The row number which the user has clicked on to update the date.
	 */
	public void OnReminderTimeClicked(int index) {
		
		// The row is kept in selectedReminder because OnTimeSet and saveReminders read it later.
		this.selectedReminder = (ReminderTypeViewModel) reminderList.GetItem(index);
		this.view.ShowDateTimePicker(2, this.selectedReminder.dateTime, null,
				0, 0L,
				0L);
	}
	
	/**
	 * Called when the user has selected the desired time from the DateTimePicker. Hence updates the time of the selected reminder and saves the reminders.
	 * @param time The IDateTime object of the time that the user had selected through the Date Time Picker.
	 */
	public void OnTimeSet(IDateTime time) {
		
		ICalendarAdapter calendarAdapter = this.mMobilePlatformFactory.CreateCalendarAdapter(time, null, 0);
		//Update user selected Time value
		String timeDisplayedOnScreen = this.formatDataType.FormatDateTime(calendarAdapter.GetDateTime(), "h:mm a", calendarAdapter.GetOlsonIdOrGmtOffset(), calendarAdapter.GetTimeZoneOffsetInMins());
		this.selectedReminder.reminderTime = timeDisplayedOnScreen;
		// dateTime must be updated before saving, because saveReminders builds the times from it.
		this.selectedReminder.dateTime = time;
		
		// The row is redrawn before the request, so the new time shows while the save is pending.
		this.view.ShowReminderList(this.reminderList);
		this.saveReminders();
		
	}
	
	/**
	 * Sends the time and the on/off state of the selected reminder to be saved.
	 */
	private void saveReminders() {
		
		// The DAO is queried again instead of reading reminderList. The last reminder whose first
		// event slot matches the selected row wins.
		IWDObjectList reminderListTemp = this.dataAccessObjectFactory.getReminderDAO().GetReminderListForReminderIdQueryDTO(6);		
		if(reminderListTemp == null || reminderListTemp.Count() == 0)
			return;
		
		ReminderDTO reminder = null;
		
		for(int index = 0 ; index < reminderListTemp.Count(); index++) {
			
			ReminderDTO reminderDto = (ReminderDTO) reminderListTemp.GetItem(index);
			ReminderEventDTO reminderEventDto = (ReminderEventDTO) reminderDto.ReminderEventList.GetItem(0);
			if(reminderEventDto.EventSlotId == this.selectedReminder.activityType)
				reminder = reminderDto;
				
		}
		
		// When no stored reminder matches, a new daily reminder of type 6 is built.
		if(reminder == null) {

			reminder = new ReminderDTO();
			Frequency frequency = new Daily();
			reminder.Type = 6;
			ReminderFrequencyDTO reminderFrequencyDto = new ReminderFrequencyDTO();
			reminderFrequencyDto.FrequencyId = frequency.GetType();
			reminderFrequencyDto.Expression = frequency.GetExpression();
			reminder.Frequency = reminderFrequencyDto;
			reminder.RRule = frequency.GetRRule();
			
		}
		
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(selectedReminder.dateTime, null, 0);
		// StartDate is midnight of the picked day shifted by the zone offset. For example, an
		// offset of -300 minutes subtracts 18,000,000 ms.
		reminder.StartDate = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000;
		// This is the minutes since midnight, for example 7:30 AM gives 450.
		reminder.TimeDifferenceInMinutesToShowReminder = calendarAdapter.GetMinsOfTheDay();
		if (!this.selectedReminder.isReminderOn) {
			// Any nonzero EndDate marks the reminder as off when it is loaded again.
			reminder.EndDate = this.mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds() + calendarAdapter.GetTimeZoneOffsetInMins() * 60 * 1000;
		} else {
			reminder.EndDate = 0;
		}
		
		// This local list shadows the field and carries only the selected reminder to the save
		// request.
		IWDObjectList reminderList = this.mMobilePlatformFactory.CreateWDObjectList();
		reminderList.AddItem(reminder);
		ReminderRequestDTO reminderRequestDto = new ReminderRequestDTO();
		reminderRequestDto.ReminderList = reminderList;
		
		// The loading view is hidden in OnNotificationEvent when any registered notification
		// arrives.
		this.view.ShowLoadingView(this.GetString("global_label_PLEASE_WAIT"));
		this.netRequestQueuer.FireSaveRemindersRequest(reminderRequestDto);
		
	}
	
	
	
	private String getReminderLabel(int type) {
		
		switch (type) {
		case 1:
		case 14:			
			return GetString("LBL_Titration_Fasting_Breakfast_BG_Reminder");
			
		case 5:
			return GetString("LBL_Titration_Before_Dinner_BG_Reminder");

		default:
			return null;
		}
		
	}
	
	/**
	 * Navigates back to the previous screen.
	 */
	public void OnBackButtonPressed() {
		this.view.NavigateToPreviousView();		
	}
	
	/**
	 * Updated the status of whether the reminder is on or off.
	 * @param isReminderOn Denotes whether the status of reminder that was selected.
	 * @param index The row number that was selected by the user
	 */
	public void OnBGReMinderSwitchValueChanged(boolean isReminderOn, int index) {
		
		// Switch changes before the reminder list has been shown are ignored, and reminderList may
		// still be unset then.
		if(reminderListShown) {
			
			selectedReminder = (ReminderTypeViewModel) reminderList.GetItem(index);
			this.selectedReminder.isReminderOn = isReminderOn;
			this.view.ShowReminderList(this.reminderList);
			this.saveReminders();
			
		}
		
	}
	
	/**
	 * Registers for the notifications that this controller handles.
	 */
	private void registerListeners() {		
		// These ids must match the ones removed in unregisterListeners.
		this.notificationCenter.RegisterNotificationListener(305, this);
		this.notificationCenter.RegisterNotificationListener(39, this);
		this.notificationCenter.RegisterNotificationListener(307, this);
	}
	
	/**
	 * Unregisters from the notifications that this controller handles.
	 */
	private void unregisterListeners() {
		this.notificationCenter.UnRegisterNotificationListener(305, this);
		this.notificationCenter.UnRegisterNotificationListener(39, this);
		this.notificationCenter.UnRegisterNotificationListener(307, this);
	}
	
	/**
	 * Hides the loading view and reloads the reminders on notification 39.
	 */
	@Override
	public void OnNotificationEvent(int notificationId, IWDObject obj) {
		
		// Every registered notification hides the loading view, but only 39 reloads the reminders.
		this.view.HideLoadingView();
		switch (notificationId) {
			
			case 39:
				this.loadReminders();//shows the new reminders
				break;
				
		}
		
	}
	
	
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// Unregistering needs notificationCenter, so it must run before the fields are cleared.
		this.unregisterListeners();
		view = null;
		formatDataType = null;
		notificationCenter = null;
		queryEnricher = null;
		netRequestQueuer = null;
		stringService = null;
		historyList = null;
		dataAccessObjectFactory = null;
		detailLookUp = null;
		reminderList = null;
		selectedReminder = null;
		doseDetailList = null;
		bgList = null;
	}
	
	@Override
	public String GetClassName() {
		return TAG;
		
	}
	
}
