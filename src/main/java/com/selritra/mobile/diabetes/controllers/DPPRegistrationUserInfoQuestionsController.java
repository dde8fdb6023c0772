/*
 * Runs the registration screen that asks for level of education, ethnicity and race through three
 * drop-down lists loaded from lookup DAOs. OnViewLoaded loads each list, puts a select placeholder
 * at position 0 unless the first item already is one, and restores any IDs already stored in the
 * shared registration request. Each pick records its list position, and writes the item's lookup
 * ID into the request unless the placeholder was picked. Continue is enabled only when all three
 * positions are above 0, and it then moves on to the credentials screen.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.EthnicityLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LevelOfEducationLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RaceLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IDPPRegistrationUserInfoQuestionsView;

/**
 * Handles the user interactions of the DPP Registration user info questions
 * (level of education, ethnicity and race).
 */
public class DPPRegistrationUserInfoQuestionsController extends Presenter {

  public static final String TAG = "DPPRegistrationUserInfoQuestionsController";

  private IDPPRegistrationUserInfoQuestionsView view;
  private DataAccessObjectFactory daoFactory;

  /**
   * These are positions in the displayed lists, not lookup IDs; 0 means the placeholder or no
   * choice yet.
   */
  private int selectedLevelOfEducationIndex;
  private int selectedEthnicityIndex;
  private int selectedRaceIndex;

  private RegistrationRequestDTO registrationRequest;

  private IWDObjectList levelOfEducationList;
  private IWDObjectList ethnicityList;
  private IWDObjectList raceList;


  public DPPRegistrationUserInfoQuestionsController(IDPPRegistrationUserInfoQuestionsView view) {
    super(view);
    this.view = view;

    OnCreate();
  }

  @Override
  public void OnCreate() {
    super.OnCreate();

    daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

    // This shares the access-code controller's request object, so the IDs chosen here reach the
    // credentials screen.
    DPPStarRegistrationAccessCodeController controller = view.GetDPPRegistrationAccessCodeController();
    registrationRequest = controller.mRegistrationRequestModel;
  }

  @Override
  public void OnViewLoaded() {
    super.OnViewLoaded();

    IStringService stringService = mMobilePlatformFactory.CreateStringService();
    String fullString = GetString("registrationbasicinformation_label_HEADER");

    // This follows the same "$…#" link-marker rule as the credentials screen: the "#" index minus
    // one gives the link's end in the cleaned string.
    int startIndex = stringService.IndexOf(fullString, "$");
    int endIndex = stringService.IndexOf(fullString, "#") - 1;

    String replacedString = stringService.ReplaceAll(fullString, "$", "");
    fullString = stringService.ReplaceAll(replacedString, "#", "");

    view.SetLoginLink(fullString, startIndex, endIndex);

    view.DisableContinueButton();

    // Fill LevelOfEducation DTO
    levelOfEducationList = daoFactory.getLevelOfEducationListLookUpDAO().Read(null, false);

    LevelOfEducationLookUpDTO levelOfEducationLookUpDTO = (LevelOfEducationLookUpDTO) levelOfEducationList.GetItem(0);
    IStringService mobilePlatformStringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
    // The placeholder check stops a second "select" entry from being added when the DAO already
    // returns a list that begins with the label.
    if(!mobilePlatformStringService.IsEqual(levelOfEducationLookUpDTO.LevelOfEducationDisplayName,
        GetString("global_SELECT_LABEL"))) {
      LevelOfEducationLookUpDTO levelOfEducation = new LevelOfEducationLookUpDTO();
      levelOfEducation.LevelOfEducationDisplayName = GetString("global_SELECT_LABEL");
      levelOfEducationList.AddItemAtIndex(levelOfEducation, 0);
    }
    view.ShowLevelOfEducationList(levelOfEducationList);

    // Fill Ethnicity DTO
    ethnicityList = daoFactory.getEthnicityListLookUpDAO().Read(null, false);
    EthnicityLookUpDTO ethnicityLookUpDTO = (EthnicityLookUpDTO) ethnicityList.GetItem(0);
    if(!mobilePlatformStringService.IsEqual(ethnicityLookUpDTO.EthnicityDisplayName,
            GetString("global_SELECT_LABEL"))) {
      EthnicityLookUpDTO ethnicity = new EthnicityLookUpDTO();
      ethnicity.EthnicityDisplayName = GetString("global_SELECT_LABEL");
      ethnicityList.AddItemAtIndex(ethnicity, 0);
    }
    view.ShowEthnicityList(ethnicityList);

    // Fill Race DTO
    raceList = daoFactory.getRaceListLookUpDAO().Read(null, false);
    RaceLookUpDTO raceLookUpDTO = (RaceLookUpDTO) raceList.GetItem(0);
    if(!mobilePlatformStringService.IsEqual(raceLookUpDTO.RaceDisplayName,
            GetString("global_SELECT_LABEL"))) {
      RaceLookUpDTO race = new RaceLookUpDTO();
      race.RaceDisplayName = GetString("global_SELECT_LABEL");
      raceList.AddItemAtIndex(race, 0);
    }
    view.ShowRaceList(raceList);

    // Restoring a pick uses the stored ID directly as a list position, so this relies on each
    // item's ID equaling its index after the placeholder is inserted; for example, ID 3 must sit
    // at position 3.
    if(registrationRequest.LevelOfEducationID != 0) {
      LevelOfEducationLookUpDTO levelOfEducation = (LevelOfEducationLookUpDTO) levelOfEducationList.GetItem(registrationRequest.LevelOfEducationID);
      view.SetLevelOfEducation(levelOfEducation.LevelOfEducationDisplayName);
      selectedLevelOfEducationIndex = registrationRequest.LevelOfEducationID;
    }

    if(registrationRequest.EthnicityID != 0) {
      EthnicityLookUpDTO ethnicity = (EthnicityLookUpDTO) ethnicityList.GetItem(registrationRequest.EthnicityID);
      view.SetEthnicity(ethnicity.EthnicityDisplayName);
      selectedEthnicityIndex = registrationRequest.EthnicityID;
    }

    if(registrationRequest.RaceID != 0) {
      RaceLookUpDTO race = (RaceLookUpDTO) raceList.GetItem(registrationRequest.RaceID);
      view.SetRace(race.RaceDisplayName);
      selectedRaceIndex = registrationRequest.RaceID;
    }

    // If all three stored IDs are non-zero, restoring them enables Continue at once.
    updateContinueButtonState();
  }

  /**
   * Picking the placeholder shows the label and disables Continue but leaves any ID stored earlier
   * in the request.
   */
  public void OnLevelOfEducationItemSelected(int selectedPosition) {
    selectedLevelOfEducationIndex = selectedPosition;
    view.HideLevelOfEducationList();
    LevelOfEducationLookUpDTO selectedItem = (LevelOfEducationLookUpDTO) levelOfEducationList.GetItem(selectedPosition);
    view.SetLevelOfEducation(selectedItem.LevelOfEducationDisplayName);
    if(selectedLevelOfEducationIndex > 0) {
      registrationRequest.LevelOfEducationID = selectedItem.LevelOfEducationID;
    }
    updateContinueButtonState();
  }

  public void OnEthnicityItemSelected(int selectedPosition) {
    selectedEthnicityIndex = selectedPosition;
    view.HideEthnicityList();
    EthnicityLookUpDTO selectedItem = (EthnicityLookUpDTO) ethnicityList.GetItem(selectedPosition);
    view.SetEthnicity(selectedItem.EthnicityDisplayName);
    if(selectedEthnicityIndex > 0) {
      registrationRequest.EthnicityID = selectedItem.EthnicityID;
    }
    updateContinueButtonState();
  }

  public void OnRaceItemSelected(int selectedPosition) {
    selectedRaceIndex = selectedPosition;
    view.HideRaceList();
    RaceLookUpDTO selectedItem = (RaceLookUpDTO) raceList.GetItem(selectedPosition);
    view.SetRace(selectedItem.RaceDisplayName);
    if(selectedRaceIndex > 0) {
      registrationRequest.RaceID = selectedItem.RaceID;
    }
    updateContinueButtonState();
  }

  /**
   * All three positions must be above 0 for Continue to be enabled.
   */
  private void updateContinueButtonState() {
    if(selectedLevelOfEducationIndex > 0 && selectedEthnicityIndex > 0 && selectedRaceIndex > 0) {
      view.EnableContinueButton();
    } else {
      view.DisableContinueButton();
    }
  }

  public void OnContinueButtonClick() {

    view.NavigateToUserCredentialsView();
  }

  public void OnLoginLinkClick() {

    view.NavigateToLoginView();
  }

  public void OnBackButtonClick() {

    view.NavigateToPreviousView();
  }

  @Override
  public void OnDestroy() {

    super.OnDestroy();
  }

  @Override
  public String GetClassName() {
    return TAG;
  }
}
