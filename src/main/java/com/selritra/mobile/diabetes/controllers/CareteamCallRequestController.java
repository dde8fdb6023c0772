/*
 * The controller registers for notifications 26, 348 and 349 at construction and removes them in
 * OnDestroy. OnViewLoaded reads the languages, fills five unselected weekdays, and shows the email
 * and the character counter. Day, slot, language and description changes only update fields here;
 * the submit button is recomputed on description and day changes. OnSubmitClicked builds the
 * request from those fields plus the description text read from the view, shows an overlay, and
 * queues it. The notification handlers hide the overlay and show the outcome.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientVideoCallScheduleRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.CareteamWeekDayModel;
import com.selritra.mobile.diabetes.views.ICallRequestView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Presenter for requesting a video call with the care team: the weekdays and time of day that
 * suit, the language, and a description of the problem. Submitting sends the request to the
 * portal; notification 349 tells it was saved, 348 that it was refused and 26 that there was no
 * network.
 */
public class CareteamCallRequestController extends Presenter implements INotificationListener {

    public static final String TAG = "CareteamCallRequestController";
    /** The longest description the portal takes. */
    static final int MAX_DESCRIPTION_LENGTH = 500;

    private final ICallRequestView view;
    private INotificationCenter notificationCenter;
    private IWDObjectList languages;
    private IWDObjectList weekDays;
    /**
     * Starts at 0, the first language, unless OnViewLoaded finds the current language in the list.
     */
    private int selectedLanguageIndex;
    /**
     * Defaults to true, so a request with no slot chosen is sent as "AM".
     */
    private boolean morningSelected = true;
    /**
     * Only the count the view reports is kept; the description text itself is read from the view
     * at submit.
     */
    private int descriptionLength;

    public CareteamCallRequestController(ICallRequestView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.RegisterNotificationListener(26, this);
        notificationCenter.RegisterNotificationListener(348, this);
        notificationCenter.RegisterNotificationListener(349, this);
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        languages = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLanguageListLookUpDAO().Read(null, false);
        // With no languages the row is hidden and the index stays 0, so the submit sends language
        // 0.
        if (languages == null || languages.Count() == 0) {
            view.HideLanguageItemView();
        } else {
            LanguageLookUpDTO current = LanguageSelectionController.resolveCurrentLanguage();
            // Stops at once when no current language resolves; the loop does not break, so if an
            // ID appears twice the last match is selected.
            for (int i = 0; current != null && i < languages.Count(); i++) {
                if (((LanguageLookUpDTO) languages.GetItem(i)).LanguageID == current.LanguageID) {
                    selectedLanguageIndex = i;
                }
            }
            view.SetLanguageList(languages, selectedLanguageIndex);
        }
        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        view.SetEmail(patient != null ? patient.EmailId : "");

        // Monday to Friday, none chosen yet.
        weekDays = mMobilePlatformFactory.CreateWDObjectList();
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY being 1 and index 0
        // unused. MONDAY (2) through FRIDAY (6) therefore give the five short names in the default
        // locale, and each day number is also passed as its string form.
        String[] dayNames = new DateFormatSymbols().getShortWeekdays();
        for (int day = Calendar.MONDAY; day <= Calendar.FRIDAY; day++) {
            weekDays.AddItem(new CareteamWeekDayModel(day, dayNames[day], String.valueOf(day), false));
        }
        view.ShowWeekDays(weekDays);
        view.SetMorningTimeSlotSelected(morningSelected);
        // Shows "0/500" on first load, since no description has been counted yet.
        view.showDescTextCount(descriptionLength + "/" + MAX_DESCRIPTION_LENGTH);
        updateSubmitButton();
    }

    public void OnDescriptionCountChanged(int count) {
        descriptionLength = count;
        view.showDescTextCount(count + "/" + MAX_DESCRIPTION_LENGTH);
        updateSubmitButton();
    }

    /**
     * The button comes from the selected flags on the models held in weekDays, so the view must
     * already have changed the flag on that model before calling this.
     */
    public void UpdateDay(CareteamWeekDayModel day) {
        updateSubmitButton();
    }

    /**
     * Only the field changes; the submit button does not depend on the slot.
     */
    public void OnMorningOptionClick() {
        morningSelected = true;
    }

    public void OnAfternoonOptionClick() {
        morningSelected = false;
    }

    public void OnLanguageSelect(int position) {
        selectedLanguageIndex = position;
    }

    /**
     * A request needs a description within the limit and at least one day.
     */
    private void updateSubmitButton() {
        // Example: 0 characters stays disabled; 120 characters with Tuesday selected is enabled;
        // 501 characters is disabled whatever days are chosen.
        view.EnableSubmitButton(descriptionLength > 0 && descriptionLength <= MAX_DESCRIPTION_LENGTH && selectedDays().Count() > 0);
    }

    private IWDObjectList selectedDays() {
        IWDObjectList selected = mMobilePlatformFactory.CreateWDObjectList();
        // weekDays is null before OnViewLoaded, which gives an empty selection and so a disabled
        // button.
        for (int i = 0; weekDays != null && i < weekDays.Count(); i++) {
            CareteamWeekDayModel day = (CareteamWeekDayModel) weekDays.GetItem(i);
            if (day.getWeekDayIsSelected()) selected.AddItem(day);
        }
        return selected;
    }

    public void OnSubmitClicked() {
        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        TimeZone timeZone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        PatientVideoCallScheduleRequestDTO request = new PatientVideoCallScheduleRequestDTO();
        // With no patient record the request goes out with patient ID 0.
        request.PatientID = patient != null ? patient.PatientId : 0;
        request.Status = 1;
        request.PatientProblemDescription = view.GetProblemDescription().trim();
        request.CallPreferedTimeZone = timeZone.getID();
        // getOffset(now) gives milliseconds at this moment, daylight saving included; dividing by
        // 60000 yields minutes. For example, UTC+5:30 gives 19800000 / 60000 = 330, and zones west
        // of UTC give negative values.
        request.CallPreferedTimeZoneOffset = timeZone.getOffset(now) / 60000;
        request.CallPreferedDateTime = now;
        request.PatientCallRequestedDateTime = now;
        // An index past the list's end, or a missing list, sends language 0 rather than failing.
        request.PreferedLangID = languages != null && languages.Count() > selectedLanguageIndex
                ? ((LanguageLookUpDTO) languages.GetItem(selectedLanguageIndex)).LanguageID : 0;
        request.TimeSlot = morningSelected ? "AM" : "PM";
        // The days are collected again at submit, so the request carries the flags as they stand
        // now.
        request.DayOfTheWeekList = selectedDays();
        // The overlay stays until one of the notification handlers calls HideLoading.
        view.ShowSaveProgressOverLay(GetString("request_call"));
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).PatientVideoCallScheduleRequest(request);
    }

    public void OnCancelClicked() {
        view.OnCancelClicked();
    }

    /**
     * Both the alert OK and Cancel close the screen through the view's cancel handling.
     */
    public void OnAlertOkClicked() {
        view.OnCancelClicked();
    }

    @Override
    public void OnNotificationEvent(int eventId, IWDObject eventData) {
        switch (eventId) {
            case 349:
                view.HideLoading();
                view.ShowScheduleSuccessAlert(GetString("request_call"), GetString("video_call_request_submitted"));
                break;
            case 348:
                // 348 also carries meter order answers; only a failure bundle belongs here.
                if (eventData instanceof IStringList) {
                    IStringList bundle = (IStringList) eventData;
                    view.HideLoading();
                    // The error text is taken from index 1 of the bundle, or empty when the bundle
                    // has fewer than two items.
                    view.ShowFailureCallRequestSchedulingDialogue(GetString("global_label_ERROR"), bundle.Count() > 1 ? bundle.GetItem(1) : "");
                }
                break;
            case 26:
                // The overlay is hidden even when 26 was not caused by this screen's request,
                // since the handler cannot tell the difference.
                view.HideLoading();
                view.ShowFailureCallRequestSchedulingDialogue(GetString("global_label_ERROR"), GetString("No_Internet_Connection"));
                break;
            default:
                break;
        }
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        notificationCenter.UnRegisterNotificationListener(26, this);
        notificationCenter.UnRegisterNotificationListener(348, this);
        notificationCenter.UnRegisterNotificationListener(349, this);
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
