/*
 * Sends an in-app subscription purchase or restore to the server and shows the result. The view
 * starts the flow by calling OnSubscribeButtonClick or OnRestoreButtonClick, then reports back
 * through OnPaymentComplete or OnPurchaseFailure. A completed payment is saved through the DAO and
 * then sent through the network queuer. The replies arrive as notifications 154 to 156, which
 * clear the saved request and pick a dialog. The restoring and purchaseFailed flags carry state
 * between these calls and choose the wording and the retry path.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.InAppSubscriptionRequestLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionRequestLookUpDTO;
import com.selritra.mobile.diabetes.views.ISubscriptionView;

public class SubscriptionController extends Presenter implements INotificationListener{
	public static final String TAG = "SubscriptionController";

	private ISubscriptionView view;
	private InAppSubscriptionRequestLookUpDAO subscriptionRequestDAO;
	private InAppSubscriptionRequestLookUpDTO subscriptionRequest;
	private IResourceProvider resourceProvider;
	private INotificationCenter notificationCenter;
	/**
	 * Set only when the payment step reports failure. It lets the try-again button start a new
	 * payment instead of resending the same request to the server.
	 */
	private boolean purchaseFailed;
	/**
	 * Set by whichever button started the flow. It picks the progress, success and error wording,
	 * and it takes precedence when retrying.
	 */
	private boolean restoring;

	public SubscriptionController(ISubscriptionView view) {
		super(view);
		this.view = view;
		// OnCreate runs from the constructor, so the notification listeners are registered as soon
		// as the controller exists, before the view has loaded.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		subscriptionRequestDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getInAppSubscriptionRequestLookUpDAO();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		registerListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// A non-null record means a payment was saved but no reply came back to delete it, so the
		// request is sent again. Here restoring is still false, so the progress text reads
		// "process".
		subscriptionRequest  = subscriptionRequestDAO.Read(null, false);
		if(subscriptionRequest != null) {
			submitSubscription();
		}
	}

	// 154: save subscription response, 155 and 156: save subscription failures
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(154, this);
		notificationCenter.RegisterNotificationListener(155, this);
		notificationCenter.RegisterNotificationListener(156, this);
	}

	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(154, this);
		notificationCenter.UnRegisterNotificationListener(155, this);
		notificationCenter.UnRegisterNotificationListener(156, this);
		
	}

	public void OnSubscribeButtonClick() {
		restoring = false;
		view.TriggerPayment();
	}

	public void OnRestoreButtonClick() {
		restoring = true;
		view.TriggerRestoration();
	}

	public void OnPaymentComplete(InAppSubscriptionRequestLookUpDTO subscriptionRequest) {
		this.subscriptionRequest = subscriptionRequest;
		// The request is saved before it is sent, so it outlasts the controller if no reply
		// arrives before the view goes away.
		subscriptionRequestDAO.Write(subscriptionRequest, null, false);
		submitSubscription();
	}

	public void OnPurchaseFailure() {
		purchaseFailed = true;
		showErrorDialog();
	}

	private void submitSubscription() {
		IDiabetesNetRequestQueuer netRequestQueuer =
				(IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		String message;
		if(this.restoring) {
			message = "Please wait, while we restore your subscription";
		} else {
			message = "Please wait, while we process your subscription";
		}
		view.ShowProgressView(message);
		// The progress view stays up until OnNotificationEvent hides it on a 154, 155 or 156
		// reply.
		netRequestQueuer.FireSaveSubscriptionRequest(subscriptionRequest);
	}

	@Override
	public void OnNotificationEvent(int notificationType, IWDObject messageObject) {
		// Any of the three replies deletes the saved request. The in-memory subscriptionRequest
		// field is kept, so a retry through submitSubscription can still resend it.
		subscriptionRequestDAO.Delete();
		view.HideProgressView();
		switch(notificationType) {
		case 154:
			InAppSubscriptionLookUpDTO subscriptionStatus = (InAppSubscriptionLookUpDTO) messageObject;
			// A Status of 1 is the only success. Any other status shows the no-subscription dialog
			// when restoring and the error dialog when subscribing.
			if(subscriptionStatus.Status == 1) {
				showSuccessDialog();
				break;
			}
			if(restoring) {
				showNoSubscriptionDialog();
			} else {
				showErrorDialog();
			}
			break;

		case 155:
		case 156:
			showErrorDialog();
			break;

		}

	}

	private void showNoSubscriptionDialog() {
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem("Get started!");

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("Subscription not available!", "There is no subscription available to restore.", buttonsList);
		// The no-subscription dialog reuses the success logo and is shown through
		// ShowSuccessDialog.
		dialogAttributes.SetLogoImageName("subscription_success_checkmark");
		view.ShowSuccessDialog(dialogAttributes);
	}


	private void showSuccessDialog() {
		String message = "";

		if(this.restoring) {
			message = "Subscription restored. You can view details of your subscription from your Settings menu.";
		} else {
			message = "Enjoy unlimited access for the next 1 months. Then you’ll be billed automatically to continue. You can unsubscribe at any time from your Settings menu.";
		}

		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
				buttonsList.AddItem("Get started!");
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("Success!", message, buttonsList);
		dialogAttributes.SetLogoImageName("subscription_success_checkmark");
		view.ShowSuccessDialog(dialogAttributes);
	}

	private void showErrorDialog() {
		String title, message;
		title = "Something Went Wrong";
		if(this.restoring) {
			message = "We weren’t able to restore your subscription. Please try again!";
		} else {
			message = "We weren’t able to complete your subscription. Please try again!";
		}
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(resourceProvider.GetString("global_label_TRY_AGAIN"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonsList);
		dialogAttributes.SetLogoImageName("subscription_something_went_wrong");
		view.ShowErrorDialog(dialogAttributes);
	}

	public void OnSuccessDialogGetStartedButtonClick() {
		view.NavigateToHomeView();
	}

	public void OnErrorDialogTryAgainButtonClick() {
		// Restoring wins over purchaseFailed. If neither flag is set, the payment went through but
		// the server step failed, so the kept request is resent without charging again.
		if(restoring) {
			OnRestoreButtonClick();
		} else if(purchaseFailed) {
			OnSubscribeButtonClick();
			// The flag is cleared after the retry starts, so a later server failure resends the
			// request instead of asking for payment again.
			purchaseFailed = false;
		} else {
			submitSubscription();
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// Unregistering must pair with registerListeners. Otherwise a late reply would reach this
		// controller after view is set to null.
		unregisterListeners();
		view = null;
		subscriptionRequest = null;
		subscriptionRequestDAO = null;
		resourceProvider = null;
		notificationCenter = null;
	}


	@Override
	public String GetClassName() {
		return TAG;
	}

}
