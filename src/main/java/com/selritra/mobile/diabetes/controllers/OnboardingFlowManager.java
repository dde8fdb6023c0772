/*
 * Runs the onboarding step sequence by keeping a persisted status record, a rule-driven
 * NavigationFlow and a dictionary of string flags ("1"/"0") that the flow reads to choose the next
 * step. The constructor loads the stored status, and startFlow must run before anything else
 * because it creates the flow and the flag dictionary. startFlow fills the flags from patient
 * data, local records and the stored status, then shows the view for the current step. Each
 * complete or skip method checks that the stored step matches its own step, sets its flag, asks
 * the flow for the next step id and records the move. The move is written locally and queued as a
 * network request, and NavigateToNextStep or navigateWithPendingStep then shows the matching view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.ruleengine.NavigationFlow;
import com.selritra.domain.ruleengine.Step;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.analytics.AnalyticsUtil;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.OnboardingStatusLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingStatusLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.IBaseView;

public class OnboardingFlowManager {

  /**
   * Created only in startFlow, and only when the stored step id resolves to a Step; until then
   * every complete, skip and navigate call that uses it would fail.
   */
  private NavigationFlow navigationFlow;
  private BaseController controller;
  /**
   * Flag names mapped to "1" or "0" (or the stored status value); rebuilt on each
   * populateStepStatus and updated in place by each complete or skip method before the flow is
   * asked for the next step.
   */
  private IStringDictionary stepStatusDictionary;

  PatientLookUpDTO patient;
  /**
   * Next step id from the most recent complete or skip call; null when the flow had no next step,
   * which NavigateToNextStep treats as "stay on the current step".
   */
  private String nextStepId;
  private OnboardingStatusLookUpDAO statusLookUpDao;

  private OnboardingStatusLookUpDTO statusDto;
  private IMobilePlatformFactory platformFactory;
  private IStringService stringService;

  /**
   * Static, so it is shared by every instance; when true it lets OnElogEntryComplete proceed even
   * if the stored step is not 2.
   */
  public static boolean sIsNavigationPending = false;

  OnboardingFlowManager(BaseController controller) {
    this.controller = controller;
    statusLookUpDao =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getOnboardingStatusLookUpDAO();
    // Loaded once here; all later reads and changes go through this single in-memory object, and
    // it is written back in populateStepStatus and recordStepTransition.
    statusDto = statusLookUpDao.Read(null, false);
    platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
    stringService = platformFactory.CreateStringService();
  }

  public OnboardingStatusLookUpDTO GetOnboardingStatusLookUpDTO() {
    return statusDto;
  }

  /**
   * Step 5 is also the id for which navigateToStep finishes onboarding and shows the home view.
   */
  public boolean IsOnboardingComplete() {
    return statusDto.CurrentStepId == 5;
  }

  /**
   * If the stored step id gives no Step, nothing is created or shown, so later calls that use
   * navigationFlow cannot run.
   */
  void startFlow() {
    Step currentStep = new OnboardingFlowGraphGenerator().getStep(statusDto.CurrentStepId);
    if (currentStep != null) {
      navigationFlow = new NavigationFlow(currentStep);
      populateStepStatus();
      // Added after populateStepStatus, so these two keys hold these fixed values at every start,
      // whatever the populate step put there.
      stepStatusDictionary.AddItem("onBoardingCompleted", "0");
      stepStatusDictionary.AddItem("registrationComplete", "1");
      // Step 8 has no view in navigateToStep, so the flow is advanced at once. For example, if the
      // flow returns "9", CurrentStepId becomes 9 in memory; this advance is not written through
      // the DAO or reported, unlike recordStepTransition.
      if (currentStep.id == 8) {
        String nextStep = navigationFlow.getNextStep(stepStatusDictionary);
        navigationFlow.setNextStep(nextStep);
        statusDto.CurrentStepId = stringService.ParseInt(nextStep);
      } else if (currentStep.id == 4 && stringService.IsEqual(
          stepStatusDictionary.GetItem("insulinEntryDone"), "1")) {
        String nextStep = navigationFlow.getNextStep(stepStatusDictionary);
        navigationFlow.setNextStep(nextStep);
        statusDto.CurrentStepId = stringService.ParseInt(nextStep);
      }

      // Uses the flow's current step after any advance above, not the stored CurrentStepId.
      navigateToStep(navigationFlow.currentStep.id);
    }
  }

  /**
   * The patient must be fetched before the put methods, since several read its fields. Some put
   * methods only raise a stored status to "1" when local data is found and never lower it, so the
   * Write at the end persists those raises.
   */
  private void populateStepStatus() {
    stepStatusDictionary = platformFactory.CreateStringDictionary();
    patient =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
            .GetDiabetesQueryEnricher().GetPatient();
    putTestStripSubscription();
    putInsulinTitrationEnabled();
    putSaInsulin();
    putWeeklyChallengeCommitted();
    putElogEntryComplete();
    putMr1Segment();
    putBgReminderSet();
    putMedEntryDone();
    putInsulinEntryDone();
    putPairedMeter();
    putWeightGoalComplete();
    putInsulinTitrationComplete();
    putBgUnitOfMeasure();
    putLabReportComplete();
    putShipmentAddressComplete();
    putConfirmShipmentAddressComplete();
    putPairMyMeterComplete();
    statusLookUpDao.Write(statusDto, null, false);
  }

  private void putTestStripSubscription() {

    // Only a value of exactly 1 gives "1"; any other value gives "0".
    String stepStatusValue = (patient.IsTestStripSubscriptionEnabled == 1 ? "1" : "0");
    stepStatusDictionary.AddItem("testStripSubscriptionEnable", stepStatusValue);
  }

  private void putInsulinTitrationEnabled() {

    // The mapping runs the other way from its neighbours: TitrationMode 1 gives "0", and any other
    // value gives "1".
    String stepStatusValue = (patient.TitrationMode == 1 ? "0" : "1");
    stepStatusDictionary.AddItem("isInsulinTitrationEnabled", stepStatusValue);
  }

  private void putSaInsulin() {

    String stepStatusValue = (patient.IsRegisteredWithSAInsulin == 1 ? "1" : "0");
    stepStatusDictionary.AddItem("saInsulin", stepStatusValue);
  }

  private void putPairedMeter() {
    IWDObjectList resultList =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO()
            .Read(null, false);
    // Any stored meter record marks pairing as done; with none, the stored status is passed
    // through unchanged, so an earlier "1" stays.
    if (resultList != null && resultList.Count() > 0) {
      statusDto.MeterPairDoneStatus = "1";
    }
    stepStatusDictionary.AddItem("pairedMeter", statusDto.MeterPairDoneStatus);
  }

  private void putWeeklyChallengeCommitted() {
    IWDObjectList resultList =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
            .getWeeklyChallengeListLookUpDAO().Read(null, false);
    // Any stored weekly challenge marks it committed; otherwise the stored status is kept.
    if (resultList != null && resultList.Count() > 0) {
      statusDto.WeeklyChallengeCommitedStatus = "1";
    }
    stepStatusDictionary.AddItem("commitedForWeeklyChallenge",
        statusDto.WeeklyChallengeCommitedStatus);
  }

  private void putElogEntryComplete() {

    boolean isElogAvailable =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
            .GetDiabetesQueryEnricher().IsElogEntryAvailable();
    // Found entry data raises the status to "1"; otherwise the stored value is kept.
    if (isElogAvailable) {
      statusDto.ElogEntryDoneStatus = "1";
    }
    stepStatusDictionary.AddItem("elogEntryComplete", statusDto.ElogEntryDoneStatus);
  }

  private void putMr1Segment() {

    // Only segment value 3 gives "1".
    String stepStatusValue = (patient.MRSegment == 3 ? "1" : "0");
    stepStatusDictionary.AddItem("isMR1Segment", stepStatusValue);
  }

  private void putBgReminderSet() {
    // The flag counts as set when the stored string is present at all, whatever its content.
    if (DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
        .Read(null, false).GetString("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY", null) != null) {
      statusDto.BgReminderSetStatus = "1";
    }
    stepStatusDictionary.AddItem("bgReminderSet", statusDto.BgReminderSetStatus);
  }

  private void putMedEntryDone() {
    IWDObjectList prescriptionList =
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPrescriptionDAO()
            .GetAllRecords();
    // At least one prescription record marks med entry as done; otherwise the stored status is
    // kept.
    if (prescriptionList != null && prescriptionList.Count() > 0) {
      statusDto.MedEntryDoneStatus = "1";
    }
    stepStatusDictionary.AddItem("medEntryDone", statusDto.MedEntryDoneStatus);
  }

  private void putInsulinEntryDone() {
    boolean isInsulinMedAvailable =
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
            .GetDiabetesQueryEnricher().IsInsulinMedAvailable(true);
    // Also called from completeMedEntry, so the flag can change from "0" to "1" after a med entry
    // is added during onboarding.
    if (isInsulinMedAvailable) {
      statusDto.InsulinMedEntryDoneStatus = "1";
    }
    stepStatusDictionary.AddItem("insulinEntryDone", statusDto.InsulinMedEntryDoneStatus);
  }

  private void putWeightGoalComplete() {
    // This and the following put methods copy the stored status as is, with no check against other
    // data.
    stepStatusDictionary.AddItem("weightgoalComplete", statusDto.WeightGoalDoneStatus);
  }

  private void putInsulinTitrationComplete() {
    stepStatusDictionary.AddItem("insulinTitrationComplete", statusDto.TitrationStatus);
  }

  private void putBgUnitOfMeasure() {
    stepStatusDictionary.AddItem("bgUnitOfMeasure", statusDto.BgUnitOfMeasureStatus);
  }

  private void putLabReportComplete() {
    stepStatusDictionary.AddItem("labReportComplete", statusDto.LabReportDoneStatus);
  }

  private void putShipmentAddressComplete() {
    stepStatusDictionary.AddItem("shipmentAddressComplete", statusDto.ShippingAddressDoneStatus);
  }

  private void putConfirmShipmentAddressComplete() {
    stepStatusDictionary.AddItem("confirmShipmentAddressComplete",
        statusDto.ConfirmShippingAddressDoneStatus);
  }

  private void putPairMyMeterComplete() {
    stepStatusDictionary.AddItem("pairMyMeterComplete", statusDto.PairMyMeterDoneStatus);
  }

  /**
   * Every complete and skip method follows this pattern. The DTO and the dictionary are changed
   * even when the flow gives no next step, but they are persisted only when there is one, inside
   * recordStepTransition. Example: step 9 with next "10" writes CurrentStepId 10 and queues
   * previous 9 with action 1.
   */
  boolean completeTestStripSubscription() {
    if (statusDto.CurrentStepId != 9)
      return false;
    statusDto.TestStripSubscriptionDoneStatus = "1";
    stepStatusDictionary.AddItem("testStripSubscriptionEnable", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  /**
   * Skips pass action 2 to recordStepTransition, so the queued request tells a skip from a
   * completion.
   */
  boolean skipMeterPairing() {

    if (statusDto.CurrentStepId != 6)
      return false;
    statusDto.MeterPairDoneStatus = "0";
    stepStatusDictionary.AddItem("pairedMeter", "0");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(2);

    return nextStepId != null;
  }

  boolean completeMeterPairing() {

    // Returns false without changing anything when called on any step but 6.
    if (statusDto.CurrentStepId != 6)
      return false;
    statusDto.MeterPairDoneStatus = "1";
    stepStatusDictionary.AddItem("pairedMeter", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    if (nextStepId != null) {
      recordStepTransition(1);
    }
    return nextStepId != null;
  }

  boolean skipWeightGoal() {

    // Example: at step 10 with next "11", CurrentStepId becomes 11, is written, and is queued with
    // previous step 10 and action 2.
    if (statusDto.CurrentStepId != 10)
      return false;
    statusDto.WeightGoalDoneStatus = "0";
    stepStatusDictionary.AddItem("weightgoalComplete", "0");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(2);

    return nextStepId != null;
  }

  boolean completeWeightGoal() {

    if (statusDto.CurrentStepId != 10)
      return false;
    statusDto.WeightGoalDoneStatus = "1";
    stepStatusDictionary.AddItem("weightgoalComplete", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }


  boolean completeLabReport() {

    // The lab report, shipping address, confirm address, pair-scale and titration completions
    // below differ only in step id and flag key.
    if (statusDto.CurrentStepId != 13)
      return false;
    statusDto.LabReportDoneStatus = "1";
    stepStatusDictionary.AddItem("labReportComplete", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean completeShippingAddress() {

    if (statusDto.CurrentStepId != 14)
      return false;
    statusDto.ShippingAddressDoneStatus = "1";
    stepStatusDictionary.AddItem("shipmentAddressComplete", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean completeConfirmShippingAddress() {

    if (statusDto.CurrentStepId != 15)
      return false;
    statusDto.ConfirmShippingAddressDoneStatus = "1";
    stepStatusDictionary.AddItem("confirmShipmentAddressComplete", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean completePairMyMeter() {

    if (statusDto.CurrentStepId != 16)
      return false;
    statusDto.PairMyMeterDoneStatus = "1";
    stepStatusDictionary.AddItem("pairMyMeterComplete", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean completeInsulinTitration() {

    if (statusDto.CurrentStepId != 11)
      return false;
    statusDto.TitrationStatus = "1";
    stepStatusDictionary.AddItem("insulinTitrationComplete", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean completeWeeklyChallenge() {

    // Complete and skip for step 1 set the same flag to "1" or "0", so the flow can branch on
    // which one the user chose.
    if (statusDto.CurrentStepId != 1)
      return false;
    statusDto.WeeklyChallengeCommitedStatus = "1";
    stepStatusDictionary.AddItem("commitedForWeeklyChallenge", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean skipWeeklyChallenge() {

    if (statusDto.CurrentStepId != 1)
      return false;
    statusDto.WeeklyChallengeCommitedStatus = "0";
    stepStatusDictionary.AddItem("commitedForWeeklyChallenge", "0");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(2);

    return nextStepId != null;
  }

  public boolean OnElogEntrySkip() {
    // Only valid at step 2; unlike OnElogEntryComplete it ignores sIsNavigationPending.
    if (statusDto.CurrentStepId != 2)
      return false;
    statusDto.ElogEntryDoneStatus = "0";
    stepStatusDictionary.AddItem("elogEntryComplete", "0");
    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);

    if (nextStepId != null) {
      recordStepTransition(2);
    }
    return nextStepId != null;
  }

  public boolean OnElogEntryComplete() {
    // Proceeds when the stored step is 2 or when sIsNavigationPending is set; in the second case
    // the flag is set and the flow is asked from whatever step it is on.
    if (statusDto.CurrentStepId != 2 && !sIsNavigationPending)
      return false;
    statusDto.ElogEntryDoneStatus = "1";
    stepStatusDictionary.AddItem("elogEntryComplete", "1");
    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);

    if (nextStepId != null) {
      recordStepTransition(1);
    }
    return nextStepId != null;
  }

  boolean skipBgReminder() {

    // Completing and skipping step 3 share this guard and key and differ only in the flag value
    // and action code.
    if (statusDto.CurrentStepId != 3)
      return false;
    statusDto.BgReminderSetStatus = "0";
    stepStatusDictionary.AddItem("bgReminderSet", "0");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(2);

    return nextStepId != null;
  }

  boolean completeBgReminder() {

    if (statusDto.CurrentStepId != 3)
      return false;
    statusDto.BgReminderSetStatus = "1";
    stepStatusDictionary.AddItem("bgReminderSet", "1");

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean skipMedEntry() {

    if (statusDto.CurrentStepId != 4)
      return false;
    statusDto.MedEntryDoneStatus = "0";
    stepStatusDictionary.AddItem("medEntryDone", "0");
    // The skip event is logged before the next step is chosen, so it is sent even if the flow has
    // no next step.
    AnalyticsUtil.logOnboardingMedSkipEvent();

    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(2);

    return nextStepId != null;
  }

  boolean completeMedEntry() {

    if (statusDto.CurrentStepId != 4)
      return false;
    statusDto.MedEntryDoneStatus = "1";
    stepStatusDictionary.AddItem("medEntryDone", "1");
    // Refreshes the insulin flag before the flow is asked, so an insulin medicine just entered can
    // change which step comes next; the analytics call reads the refreshed value.
    putInsulinEntryDone();
    AnalyticsUtil.logOnboardingMedInsulinEvent("1".equals(statusDto.InsulinMedEntryDoneStatus));
    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);

    return nextStepId != null;
  }

  boolean completeBgUnitOfMeasure() {

    if (statusDto.CurrentStepId != 12)
      return false;
    // putBgUnitOfMeasure then copies this same "1" from the DTO into the same key.
    statusDto.BgUnitOfMeasureStatus = "1";
    stepStatusDictionary.AddItem("bgUnitOfMeasure", "1");
    putBgUnitOfMeasure();
    nextStepId = navigationFlow.getNextStep(stepStatusDictionary);
    recordStepTransition(1);
    return nextStepId != null;
  }


  /**
   * After a complete or skip with a next step, recordStepTransition has already moved
   * CurrentStepId, so the view shown matches nextStepId; with no next step it shows the current
   * step again.
   */
  void navigateWithPendingStep(boolean setPendingStepId) {
    if (setPendingStepId) {
      navigationFlow.setNextStep(nextStepId);
    }
    navigateToStep(statusDto.CurrentStepId);
  }

  public void NavigateToNextStep() {
    // No next step means the current stored step is shown again without changing the flow.
    if (nextStepId == null) {
      navigateWithPendingStep(false);
      return;
    }
    // The flow is moved before the view is shown, because the step-4 dialog reads isStepSkippable
    // from the flow's current step.
    navigationFlow.setNextStep(nextStepId);
    navigateToStep(stringService.ParseInt(nextStepId));
  }


  private void navigateToStep(int stepId) {

    // Ids without a case, such as 8, show nothing and leave the flow as it is.
    switch (stepId) {
      case 1:
        ((IBaseView) (controller.GetView())).NavigateToWeeklyChallengeStartViewStep();
        break;
      case 2:
        ((IBaseView) (controller.GetView())).ShowElogMenuHelpOverlayStep();
        break;
      case 3:
        ((IBaseView) (controller.GetView())).NavigateToWeeklyChallengeReminderScheduleViewStep();
        break;
      case 4:
        // Step 4 opens a dialog on the controller instead of a view, and whether it may be skipped
        // comes from the flow's current step.
        controller.showMedEntryOptionsDialog(navigationFlow.currentStep.isStepSkippable);
        break;
      case 5:
        // Onboarding is finished on the controller first, and only then is the home view shown.
        controller.OnOnBoardingComplete();
        ((IBaseView) (controller.GetView())).GetNavigationBar().ShowHomeView();
        break;
      case 6:
        ((IBaseView) (controller.GetView())).NavigateToConnectToOneTouchView(4);
        break;
      case 7:
        ((IBaseView) (controller.GetView())).ShowImportHealthDataViewStep();
        break;
      case 9:
        ((IBaseView) (controller.GetView())).NavigateToStripsSubscriptionEnrollmentViewStep();
        break;
      case 10:
        ((IBaseView) (controller.GetView())).NavigateToWeightGoalViewStep();
        break;
      case 11:
        navigateToTitrationStep();
        break;
      case 12:
        ((IBaseView) (controller.GetView())).NavigateToChoosePreferredBGUomView();
        break;
      case 13:
        ((IBaseView) (controller.GetView())).NavigateToTakeOrSelectPhoto();
        break;
      case 14:
        ((IBaseView) (controller.GetView())).NavigateToShippingAddress();
        break;
      case 15:
        ((IBaseView) (controller.GetView())).NavigateToConfirmShippingAddressViewStep();
        break;
      case 16:
        ((IBaseView) (controller.GetView())).NavigateToPairScaleViewStep();
        break;
      default:
        break;
    }
  }

  private void navigateToTitrationStep() {

    // Only types 4, 2 and 3 open a titration screen; any other type leaves step 11 with no view
    // shown.
    switch (patient.TitrationType) {
      case 4:
        controller.mNavigationBar.NavigateToPremixTitrationStep(1);
        break;
      case 2:
        controller.mNavigationBar.NavigateToBasalTitrationInfoView(1);
        break;
      case 3:
        controller.mNavigationBar.NavigateToBolusTitrationStep(1);
        break;
      default:
        break;
    }
  }

  // action: 1 when the step was completed, 2 when it was skipped
  private void recordStepTransition(int action) {

    // With no next step, nothing is persisted or queued, and CurrentStepId keeps its old value.
    if (nextStepId == null)
      return;
    int nextStep = stringService.ParseInt(nextStepId);
    // Kept before CurrentStepId is overwritten, because the request must report the step being
    // left.
    int previousId = statusDto.CurrentStepId;

    statusDto.CurrentStepId = nextStep;
    // Written locally before the request is queued, so the stored step advances whether or not the
    // request is ever sent.
    statusLookUpDao.Write(statusDto, null, false);
    OnboardingStatusRequestDTO requestDTO = new OnboardingStatusRequestDTO();
    requestDTO.CurrentStepId = statusDto.CurrentStepId;
    requestDTO.PreviousStepId = previousId;
    requestDTO.PreviousStepAction = action;
    // The time of the move itself, taken now rather than when the request is sent.
    requestDTO.PreviousStepCompletedDateTimeInMillis =
        platformFactory.CreateDateTime().GetTimeInMilliseconds();
    ((IDiabetesNetRequestQueuer) (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
        .GetNetworkTaskHandler().GetNetRequestQueuer())).QueueOnboardingStatusRequest(requestDTO);
  }
}
