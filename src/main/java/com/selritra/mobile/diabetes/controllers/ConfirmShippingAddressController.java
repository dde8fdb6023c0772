/*
 * Handles the shipping address confirmation step of onboarding. Cancel exits the application. The
 * confirm click marks the step complete in the shared onboarding manager and advances only when
 * the manager accepts it. Notification events are accepted but ignored.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IConfirmShippingAddressView;

public class ConfirmShippingAddressController extends Presenter implements INotificationListener
{
	public static final String TAG = "ConfirmShippingAddressController";

	private final IConfirmShippingAddressView view;

	private DataAccessObjectFactory dataAccessFactory;

	public ConfirmShippingAddressController(IConfirmShippingAddressView confirmShippingAddressView)
	{
		super(confirmShippingAddressView);
		this.view = confirmShippingAddressView;
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

    public void OnCancelClick()
    {
        // Cancel exits the whole application instead of returning to a previous screen.
        view.ExitApplication();
    }

    public void OnWightedMySelfClick()
    {
        OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
		// If no onboarding manager exists, the click does nothing; navigation happens only when
		// completeConfirmShippingAddress returns true.
		if (onboardingFlowManager != null && onboardingFlowManager.completeConfirmShippingAddress())
		{
			onboardingFlowManager.NavigateToNextStep();
		}
    }

	@Override
	public void OnNotificationEvent(int eventType, IWDObject arg1)
	{
        // Noop
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
