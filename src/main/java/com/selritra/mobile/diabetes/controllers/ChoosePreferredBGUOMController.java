/*
 * Lets the user pick a blood glucose unit and pushes that choice to local storage and the server.
 * A click stores the unit on the cached patient and in AppSupportResource and clears
 * unit-dependent repositories. It then stamps, saves and queues the patient profile update while a
 * loading view is shown. Any notification hides the loading view. On the success code, onboarding
 * advances only if an update was submitted from this screen and the onboarding manager accepts the
 * step as complete. Listeners are registered in OnCreate, which the constructor calls, and removed
 * in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.IChoosePreferredBGUOMView;

/**
 * Choose Blood Glucose Unit of Measure Controller.
 */

public class ChoosePreferredBGUOMController extends Presenter implements INotificationListener
{

	public static final String TAG = "ChoosePreferredBGUOMController";

	private IChoosePreferredBGUOMView view;
	private INetworkTaskHandler networkTaskHandler;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private INotificationCenter notificationCenter;
    private DiabetesQueryEnricher queryEnricher;
	/**
	 * Set only by submitPatientUpdate, so a success event that arrives before this screen has
	 * submitted anything cannot advance onboarding.
	 */
	private boolean patientUpdatePending;
	/**
	 * Fetched once in OnCreate, then changed in place; the same object is saved locally and passed
	 * to the request queuer.
	 */
	private PatientLookUpDTO patient;

	public ChoosePreferredBGUOMController(IChoosePreferredBGUOMView view)
	{
		super(view);
		this.view = view;

		// The constructor runs OnCreate itself, so dependencies and listeners are ready as soon as
		// construction returns.
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		networkTaskHandler = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler();
		// The cast requires the platform queuer to implement the diabetes interface; any other
		// implementation throws ClassCastException here.
		netRequestQueuer = (IDiabetesNetRequestQueuer)networkTaskHandler.GetNetRequestQueuer();
	    queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
	    patient = queryEnricher.GetPatient();
		// Must be assigned before registerListeners runs, because registration dereferences it.
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		registerListeners();
	}

	public void OnUsemmolOrmgPerdlButtonClick(int unitId)
	{
		/*
		 * Save patient.
		 */
		patient.BgUomID = unitId;
		AppSupportResource.SetBgUnitId(unitId);
		// Runs before the server request is queued, so repositories are cleared whether or not the
		// server update later succeeds.
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnBgUnitChange();

		/*
		 * Submit request to server.
		 */
		submitPatientUpdate();
	}

	public void OnPairWithMeterOptionsClick()
	{
		view.NavigateToConnectToOneTouchView(1, 12, 4);
	}

	private void submitPatientUpdate()
	{
		// Raised before queueing so that a success event produced by this request is accepted in
		// OnNotificationEvent.
		patientUpdatePending = true;
		// Stamped before the local save, so the stored copy and the queued request carry the same
		// millisecond timestamp.
		patient.UpdatedDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		queryEnricher.SavePatient(patient);
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
		netRequestQueuer.QueuePatientProfileUpdateRequest(patient);
	}

	// 67: patient profile update succeeded, 68: patient profile update failed.
	private void registerListeners()
	{
		notificationCenter.RegisterNotificationListener(67, this);
		notificationCenter.RegisterNotificationListener(68, this);
	}

	private void unregisterListeners()
	{
		notificationCenter.UnRegisterNotificationListener(67, this);
		notificationCenter.UnRegisterNotificationListener(68, this);
	}

	@Override
	public void OnNotificationEvent(int eventCode, IWDObject eventData)
	{
		// Hidden for every event code, including failure, before the switch is evaluated.
		view.HideLoadingView();

		switch(eventCode)
		{
			case 67:

				OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;

				// Short-circuit evaluation means completeBgUnitOfMeasure is called only when an
				// update is pending, and navigation happens only if it returns true.
				if (patientUpdatePending && onboardingFlowManager.completeBgUnitOfMeasure())
				{
					onboardingFlowManager.NavigateToNextStep();
				}

				break;

			// On failure, hiding the loading view is the only effect, so the user stays on this
			// screen.
			case 68:

				break;
		}
	}

	@Override
	public void OnDestroy()
	{
		// Listeners are removed before notificationCenter is nulled, because unregisterListeners
		// dereferences it; the reverse order would throw NullPointerException.
		unregisterListeners();

		notificationCenter = null;
		view = null;

		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
