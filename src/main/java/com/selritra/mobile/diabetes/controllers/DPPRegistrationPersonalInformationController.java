/*
 * Runs the personal-information part of registration: one view shows three steps in turn (gender,
 * then height, then weight), and stepIndex records which step is showing. The constructor calls
 * OnCreate, which takes the registration request object held by the access-code controller, so
 * every value picked here is written straight into that shared request. OnViewPreparedForAnimation
 * must run before Next or Back do anything, because it moves stepIndex from 0 to 1. Moving on to
 * the height or weight step saves a default entry if none exists. Each saved entry is stamped with
 * today's date at midnight, shifted by the user's time-zone offset.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.views.IDPPRegistrationPersonalInfoView;

public class DPPRegistrationPersonalInformationController extends Presenter {

  public static final String TAG = "DPPRegistrationPersonalInformationController";
  /**
   * The gender index constants are the view's positions, not the stored codes: index 0 stores
   * Gender 2 and index 1 stores Gender 1.
   */
  public static final int INDEX_GENDER_MALE = 0;
  public static final int INDEX_GENDER_FEMALE = 1;

  private IDPPRegistrationPersonalInfoView view;
  private RegistrationRequestDTO registrationRequest;
  /**
   * This is 0 until OnViewPreparedForAnimation runs, then 1 for gender, 2 for height and 3 for
   * weight; while it is 0, Next and Back do nothing.
   */
  private int stepIndex;


  public DPPRegistrationPersonalInformationController(IDPPRegistrationPersonalInfoView view) {
    super(view);
    this.view = view;
    OnCreate();
  }

  @Override
  public void OnCreate() {
    super.OnCreate();

    // This keeps a reference to the access-code controller's request object rather than a copy, so
    // later registration screens see every change made here.
    DPPStarRegistrationAccessCodeController controller = view.GetDPPRegistrationAccessCodeController();
    registrationRequest = controller.mRegistrationRequestModel;
  }

  @Override
  public void OnViewLoaded() {
    super.OnViewLoaded();

    // Next stays disabled until OnGenderItemButtonClicked runs for the first time.
    view.DisableNextButton();
  }

  public void OnViewPreparedForAnimation() {
    view.ShowGenderSelectionView();

    stepIndex = 1;
  }

  /**
   * Any index other than the two constants leaves Gender unchanged but still enables Next.
   */
  public void OnGenderItemButtonClicked(int index) {
    if (index == INDEX_GENDER_MALE) {
      registrationRequest.Gender = 2;
      view.EnableMaleView();
    } else if (index == INDEX_GENDER_FEMALE) {
      registrationRequest.Gender = 1;
      view.EnableFemaleView();
    }
    view.EnableNextButton();
  }

  public void OnNextButtonClick() {
    if (stepIndex == 1) {
      view.ShowHeightSelectionView();
      // Entering the height step saves the default height at once if none is saved yet, so an entry
      // exists even if the user never picks a value.
      double height = 0.0;
      if (registrationRequest.HeightDTO == null) {
        saveHeight(height);
      }

      stepIndex = 2;
    } else if (stepIndex == 2) {
      view.ShowWeightSelectionView();
      // This mirrors the height step: passing 0.0 makes saveWeight use its default, and a weight
      // saved earlier is kept when the user goes back and then forward again.
      double weight = 0.0;
      if (registrationRequest.WeightEntryDTO == null) {
        saveWeight(weight);
      }

      stepIndex = 3;
    } else if (stepIndex == 3) {
      //navigate to DPPRegistrationEligibilityQuestionnaire
      view.NavigateToDPPEligibilityQuestionView();
    }
  }

  /**
   * Going back does not clear the saved height or weight; the null checks in OnNextButtonClick
   * then keep those earlier values.
   */
  public void OnBackButtonClick() {
    if (stepIndex == 1) { // If user on Gender step
      view.NavigateToPreviousView();
      return;
    }

    if (stepIndex == 2) {
      view.ShowGenderSelectionView();
      stepIndex = 1;
    } else if (stepIndex == 3) {
      view.ShowHeightSelectionView();
      stepIndex = 2;
    }
  }

  /**
   * Every call builds a new HeightDTO with a fresh UUID and replaces the earlier one; 0.0 means
   * "no pick", so saveHeight(0.0) stores 58 and saveHeight(65) stores 65.
   */
  private void saveHeight(double height) {
    HeightDTO heightDTO = new HeightDTO();
    if (height == 0.0) {
      heightDTO.HeightInInches = 58;
    } else {
      heightDTO.HeightInInches = height;
    }
    heightDTO.EntrySourceId = 1;
    heightDTO.OrderEnrtyId =
        mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
    DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
    IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
    IDateTime userSelectedDateTime =
        mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0).GetDateWithOutTime();

    int offsetInMins = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
        .GetTimeZoneOffsetInMinutesForUserTimeZone(userSelectedDateTime);
    String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
        .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
    long timeStampInMillis =
        userSelectedDateTime.GetTimeInMilliseconds() + ((long) offsetInMins * 60 * 1000);

    dateTimeInfo.UnixTimeStampInMillis = timeStampInMillis;
    dateTimeInfo.TimeZoneOffsetInMins = offsetInMins;
    dateTimeInfo.OlsonId = olsonId;

    heightDTO.RecordedDate = dateTimeInfo;

    registrationRequest.HeightDTO = heightDTO;
  }

  public void OnHeightSelected(double height) {
    saveHeight(height);
    view.EnableNextButton();
  }

  /**
   * This works the same way as saveHeight, with 100 as the weight used for 0.0, but wraps the
   * entry in an ELogWeightEntryDTO.
   */
  private void saveWeight(double weight) {

    WeightEntryDTO weightEntryDTO = new WeightEntryDTO();
    if (weight == 0.0) {
      weightEntryDTO.Weight = 100;
    } else {
      weightEntryDTO.Weight = weight;
    }
    weightEntryDTO.EntrySourceId = 1;

    weightEntryDTO.EntryId = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();

    DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
    IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
    IDateTime userSelectedDateTime =
        mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0).GetDateWithOutTime();

    int offsetInMins = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
        .GetTimeZoneOffsetInMinutesForUserTimeZone(userSelectedDateTime);
    String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
        .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
    long timeStampInMillis =
        userSelectedDateTime.GetTimeInMilliseconds() + ((long) offsetInMins * 60 * 1000);

    dateTimeInfo.UnixTimeStampInMillis = timeStampInMillis;
    dateTimeInfo.TimeZoneOffsetInMins = offsetInMins;
    dateTimeInfo.OlsonId = olsonId;

    weightEntryDTO.ObservationDateTime = dateTimeInfo;
    ELogWeightEntryDTO eLogWeightEntryDTO = new ELogWeightEntryDTO();

    // The wrapper copies the entry's UUID and timestamp, so the outer and inner records carry the
    // same id and time.
    eLogWeightEntryDTO.EntryId = weightEntryDTO.EntryId;
    eLogWeightEntryDTO.UnixTimeStampInMillis = timeStampInMillis;
    eLogWeightEntryDTO.WeightEntry = weightEntryDTO;

    registrationRequest.WeightEntryDTO = eLogWeightEntryDTO;
  }

  public void OnWeightSelected(double weight) {
    saveWeight(weight);
    view.EnableNextButton();
  }

  @Override
  public void OnDestroy() {
    // Every handler here dereferences view, so nothing may call this presenter after OnDestroy.
    view = null;
    super.OnDestroy();
  }

  @Override
  public String GetClassName() {
    return TAG;
  }
}
