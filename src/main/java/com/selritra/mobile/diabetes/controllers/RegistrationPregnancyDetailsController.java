package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.PregnancyDetailsDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationPregnancyDetailsView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * Presenter for the pregnancy details registration step. Continue is enabled only while the due
 * date, height and pre-pregnancy weight flags are all true, and that is rechecked after every
 * field edit.
 */
public class RegistrationPregnancyDetailsController extends Presenter
{
	public static final String TAG = "RegistrationPregnancyDetailsController";
	private IRegistrationPregnancyDetailsView view;
	
	private IRegistrationItemView dueDateView;
	private IRegistrationItemView heightView;
	private IRegistrationItemView preWeightView;

	private boolean dueDateValid = false;
	private boolean preWeightValid = false;
	private boolean heightValid = false;
	
	private IRegistrationView registrationView;
	private RegistrationController registrationController;
	private RegistrationRequestDTO registrationRequest;
	private PregnancyDetailsDTO pregnancyDetails;
	private long dueDateMillis;
	private long initialDateMillis;
	private String heightInchesText;
	private IStringService stringService;
	private IFormatDataType formatDataType;
	
	public RegistrationPregnancyDetailsController(IRegistrationPregnancyDetailsView view)
	{
		super(view);
		this.view = view;
		
		OnCreate();
	}
	
	@Override
	/**
	 * This method creates the necessary objects
	 */
	public void OnCreate()
	{
		super.OnCreate();
		
		stringService = mMobilePlatformFactory.CreateStringService();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		pregnancyDetails = new PregnancyDetailsDTO();
	}
	
	@Override
	/**
	 * This method calls the method to initialize the views
	 */
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		initializeViews();
	}

	/**
	 * This method initializes the views (it creates all the views)
	 */
	private void initializeViews()
	{
		registrationController = (RegistrationController) GetParentPresenter();
		registrationView = (IRegistrationView) GetParentPresenter().GetView();
		registrationRequest = registrationController.GetRegistrationRequestDTO();
		
		String headerMessage = GetString("registrationbasicinformation_label_HEADER");
		// The header string marks an attributed span with "$" at its start and "#" at its end.
		// Both indexes are taken from the raw text, so the end index is shifted by the removed
		// "$". For example, "A $B# C" gives 2 and 4. The stripped text is "A B C", so 2 and 3
		// bound "B" with an exclusive end.
		int attributeStartLocation = stringService.IndexOf(headerMessage, "$");
		int attributeEndLocation = stringService.IndexOf(headerMessage, "#");
		// ReplaceAll removes every "$" and "#", so the indexes above hold only when each marker
		// appears once, with "$" before "#".
		String attributeText = stringService.ReplaceAll(headerMessage, "$", "");
		attributeText = stringService.ReplaceAll(attributeText, "#", "");
		view.SetEnterYouEmailAndPasswordLabel(attributeText, attributeStartLocation, attributeEndLocation - 1);
		
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
		// The load time is both the picker's starting value and its minimum date
		// (initialDateMillis), so no due date earlier than the moment this view loaded can be
		// picked.
		dueDateMillis = dateTime.GetTimeInMilliseconds();
		initialDateMillis = dueDateMillis;
		
		// The last argument is the validation id that OnRegistrationItemEditCompleted switches on
		// (43 due date, 44 height, 45 weight).
		dueDateView = view.CreatePregnancyDueDateView(GetString("PREGNANCY_DUE_DATE"), 1, 43);
		heightView = view.CreatePregnancyHeightView(GetString("PREGNANCY_HEIGHT"), 1, 44);
		preWeightView = view.CreatePrePregnancyWeightView(GetString("PRE_PREGNANCY_WEIGHT"), 1, 45);
		
		view.DisableContinueButton();
	}
	
	/**
	 * This method validates the fields in the form
	 * @return True if all the fields in the form are valid, false otherwise
	 */
	private boolean isFormValid()
	{
		return heightValid && preWeightValid && dueDateValid;
	}
	
	// ****************************************************** View Listener Methods ******************************************************
	
	/**
	 * This method is fired when the user clicks the due date done button in the due date picker. It updates the date field, shows its tick image, and focuses the pregnancy height field
	 */
	public void OnDueDateTimePickerDoneButtonClick(IDateTime dueDate)
	{
		// The DTO gets the date with its time stripped, in UTC. dueDateMillis keeps the full
		// picked instant so the picker reopens on it.
		ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dueDate, "UTC", 0);
		IDateTime updatedDueDate = calendarAdapter.GetDateWithOutTime();
		pregnancyDetails.DueDate = updatedDueDate.GetTimeInMilliseconds();
		dueDateMillis = dueDate.GetTimeInMilliseconds();	
		// The tick is shown here, but dueDateValid changes only through validateDueDate.
		dueDateView.SetValue(formatDueDate(dueDate));
		dueDateView.ShowTickImage();
		
		view.RequestFocusOnPregnancyHeightField();
		view.RefreshScreen();
	}
	
	/**
	 * This method converts the data type from IDateTime to string and then furthers format it and returns it
	 * @param dueDate
	 * @return Formatted String
	 */
	private String formatDueDate(IDateTime dueDate) 
	{
		return formatDataType.FormatDateTime(dueDate, GetString("MM/dd/yyyy"), "UTC", 0);
	}
	
	/**
	 * This method is fired when the user clicks the due date field. The views shows the date time picker 
	 * configured with the max and min date allowed for the due date and the due date set so far, if any.
	 */
	public void OnDueDateTimeFieldClicked()
	{
		// The upper bound is nine months from now, computed with a null zone. The lower bound is
		// the load time captured in initializeViews.
		ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0);
		calendarAdapter.AddMonthsOfYear(9);
		long maxDate = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		IDateTime currentDate = mMobilePlatformFactory.CreateDateTime(dueDateMillis);
		
		registrationView.ShowDateTimePicker(1, currentDate, "UTC", 0, initialDateMillis, maxDate);
	}
	
	/**
	 * This method is fired when the user clicks the login button
	 */
	public void OnLoginButtonClick() 
	{
		view.NavigateToLoginView();
	}
	
	/**
	 * This method is fired when the user completes the editing of a registration item view. It validates the data entered in the editing field, and shows the tick image for the field if it is valid
	 * @param validationId The ID that identifies the field which is being validated
	 * @param value The value of the field
	 */
	public void OnRegistrationItemEditCompleted(int validationId, String value)
	{
		switch (validationId)
		{
			case 43:
			{
				validateDueDate(value);
				if(dueDateValid)
				{
					dueDateView.ShowTickImage();
				}
				break;
			}
			case 44:
			{
				validateHeight(value);	
				if(heightValid)
				{
					heightView.ShowTickImage();
				}
				break;
			}
			case 45:
			{
				validatePreWeight(value);
				if(preWeightValid)
				{
					preWeightView.ShowTickImage();
				}
				break;
			}
			default:
				break;
		}
		
		// The Continue state is derived from all three flags, not only from the field just edited.
		if(isFormValid())
		{
			view.EnableContinueButton();
		}
		else
		{
			view.DisableContinueButton();
		}
		view.RefreshScreen();
	}
	
	
	// ****************************************************** Private Helper Methods ******************************************************
	
	/**
	 * This method validates the due date for the user.
	 * @param value String
	 */
	private void validateDueDate(String value)
	{
		if(stringService.IsNullOrEmpty(value))
		{
			
			dueDateValid = false;
			dueDateView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_Pregnancy_Due_Date_ERROR_REQUIRED"));
		}
		else
		{
			dueDateValid = true;
			dueDateView.HideInlineErrorMessage();
		}
	}
	
	/**
	 * This method validates the pre-pregnancy weight for the user
	 * @param value String
	 */
	private void validatePreWeight(String value)
	{
		if(stringService.IsNullOrEmpty(value))
		{
			preWeightValid = false;
			preWeightView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_Pre_Pregnancy_weight_ERROR_REQUIRED"));
		}
		else if ((stringService.ParseDouble(value) < 1.0) || (stringService.ParseDouble(value) > 999))
		{
			showInvalidWeightDialog();
			preWeightValid = false;
		}
		else
		{
			preWeightValid = true;
			preWeightView.HideInlineErrorMessage();
		}
	}
	
	/**
	 * This method validates the height for the user.
	 * @param value
	 */
	private void validateHeight(String value)
	{
		if(stringService.IsNullOrEmpty(value))
		{
			
			heightValid = false;
			heightView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_Pregnancy_height_ERROR_REQUIRED"));
			view.DisableContinueButton();
		}
		else
		{
			heightValid = true;
			heightView.HideInlineErrorMessage();
		}
	}
	
	/**
	 * This method shows the invalid weight dialog
	 */
	private void showInvalidWeightDialog()
	{
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));
		IDialogAttributes messageDialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("Invalid Weight!", "Weight requires a range of 1-999.", buttons);
		messageDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowPrePregnancyWeightInvalidDialog(messageDialogAttributes);
	}
	
	
	// ****************************************************** View Listener Methods2 ******************************************************
	
	/**
	 * This method is fired when the user clicks the height field view. The views shows and 
	 * configures the height picker view.
	 */
	public void OnPregnancyHeightFieldItemClicked()
	{
		 view.ShowPregnancyHeightPickerView();
	}
	
	/**
	 * This method is fired when the user clicks the cancel button on the due date picker. It validates
	 * the modified date.
	 */
	public void OnDueDateTimePickerCancelButtonClick()
	{
		String value = dueDateView.GetValue();
		validateDueDate(value);
	}

	/**
	 * This method is fired when the user sets the pregnancy height using the picker
	 * @param heightInFeet The height in feet set using the picker
	 * @param heightInInches The height in inches set using the picker
	 */
	public void OnHeightPickerDialogSetButtonClick(int heightInFeet, int heightInInches) 
	{
		// The picker values are joined as "feet.inches" and then split again by position. This
		// assumes a single-digit foot value, since feet are read from the first character and
		// inches from index 2 on. For example, 5 ft 11 gives "5.11", so 5*12 + 11 = 71 inches.
		String height = heightInFeet+"."+heightInInches;
		String formattedHeight = heightInFeet +" ft "+ heightInInches +" inch(es)";
		view.SetPregnancyHeight(formattedHeight);
		// The picker sets the flag directly, without going through validateHeight.
		heightValid = true;
		view.RequestFocusOnPrePregnancyWeightField();
		String tempHeight = stringService.SubString(height, 0, 1);
		int heightFeet = stringService.ParseInt(tempHeight)*12;
		String tempHeightInInches = stringService.SubString(height, 2);
		int heightInches = stringService.ParseInt(tempHeightInInches)+heightFeet;
		heightInchesText = stringService.GetStringValueOfInt(heightInches);
	}
	
	/**
	 * This method is fired when user clicks the continue button in the view.
	 */
	public void OnContinueButtonClicked()
	{
		// heightInchesText is filled only by OnHeightPickerDialogSetButtonClick. The weight is
		// re-read from the field as entered.
		pregnancyDetails.HeightInInches = stringService.ParseDouble(heightInchesText);
		pregnancyDetails.PrePregnancyWeightInLbs = stringService.ParseDouble(preWeightView.GetValue());
		
		// The details are attached to the shared registration request before the parent advances
		// to the next step.
		registrationRequest.PregnancyDetails = pregnancyDetails;
		registrationController.OnNextButtonClicked();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.mvp.Presenter#OnDestroy()
	 */
	@Override
	/**
	 * This method removes all references of the object
	 */
	public void OnDestroy()
	{
		view = null;
		
		dueDateView = null;
		heightView = null;
		preWeightView = null;
		registrationView = null;
		registrationRequest = null;
		super.OnDestroy();
	}

	@Override
	/**
	 * This method returns the class name
	 */
	public String GetClassName()
	{
		return "RegistrationPregnancyDetailsController";
	}
	
}
