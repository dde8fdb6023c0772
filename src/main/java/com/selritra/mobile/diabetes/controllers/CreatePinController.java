/*
 * Shows the create-PIN screen and counts one usage event once the database-open async task has
 * finished. It learns this two ways: OnViewLoaded checks the task in the async task cache, and
 * OnEvent reacts to the completion event subscribed to in OnCreate. createPinUsageTracked keeps
 * the count to at most once when both paths fire. The subscription is removed in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.views.ICreatePinView;

public class CreatePinController extends Presenter implements IEventSubscriber {

	public static final String TAG = CreatePinController.class.getSimpleName();

	private ICreatePinView createPinView;

	private int mode;

	/**
	 * Guard shared by the cache check and the event handler.
	 */
	private boolean createPinUsageTracked;

	public CreatePinController(ICreatePinView createPinView, int mode) {
		super(createPinView);
		this.createPinView = createPinView;
		this.mode = mode;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		mMobilePlatformFactory
				.GetEventBus()
				.Subscribe(
						"OpenDatabaseAsyncTaskCompletedEvent",
						this);
	}

	@Override
	public void OnViewLoaded() {
		createPinView.SetTitle(GetString("createpin_label_CREATE_YOUR_PIN"));
		// Mode 2 adds the sign-up label; every other mode shows the same screen without it.
		if (mode == 2) {
			createPinView.ShowSignUpSuccessfulLabel();
		}
		createPinView
				.SetCreatePinMessage(GetString("createpin_label_PIN_RECOMMENDATION"));

		IAsyncTask openDatabaseAsyncTask = mMobilePlatformFactory
				.GetAsynTaskCache()
				.GetAsyncTask("OpenDatabaseAsyncTask");
		// Covers a task that finished before this presenter subscribed, whose event may already
		// have been sent; a null or unfinished task leaves the count to OnEvent.
		if (openDatabaseAsyncTask != null
				&& openDatabaseAsyncTask.IsCompleted())
		{
			trackCreatePinUsage();
		}
	}

	@Override
	public void OnEvent(DomainEvent event) {
		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		if (stringService.IsEqual(event.GetEventId(),
				"OpenDatabaseAsyncTaskCompletedEvent")) {
			trackCreatePinUsage();
		}
	}

	private void trackCreatePinUsage() {
		if (createPinUsageTracked) {
			return;
		}
		createPinUsageTracked = true;
		UsageTracker.TrackUsageFor(11, 1);
	}

	public void OnDoneButtonClick() {
		createPinView.ShowHomeView();
	}

	@Override
	public void OnDestroy() {
		// Unsubscribing keeps the event bus from calling OnEvent on a presenter whose view has
		// been dropped.
		mMobilePlatformFactory
				.GetEventBus()
				.Unsubscribe(
						"OpenDatabaseAsyncTaskCompletedEvent",
						this);

		createPinView = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
