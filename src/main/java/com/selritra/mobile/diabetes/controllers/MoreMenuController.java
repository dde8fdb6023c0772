/*
 * Drives the "More" menu screen: it builds the menu list from GlobalNavigationListModelDataBuilder
 * and sends item taps to the NavigationBarController. OnCreate, which the constructor calls,
 * fetches the notification center and the patient account lookup and registers for event 342. Each
 * time the view loads or event 342 arrives, the list is prepared again and handed to the view
 * along with the title.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientAccountLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationItem;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationListModelDataBuilder;
import com.selritra.mobile.diabetes.views.IMoreMenuView;

public class MoreMenuController extends Presenter
  implements INotificationListener
{
  public static final String TAG = "MoreMenuController";
  private IMoreMenuView moreMenuView;
  private GlobalNavigationListModelDataBuilder navigationListBuilder;
  private NavigationBarController navigationBarController;
  private DiabetesQueryEnricher queryEnricher;
  private PatientAccountLookUpDTO patientAccount;
  private INotificationCenter notificationCenter;

  /**
   * Calls OnCreate immediately, so the listener is registered and the builder exists before
   * OnViewLoaded.
   */
  public MoreMenuController(IMoreMenuView view)
  {
    super(view);
    moreMenuView = view;
    OnCreate();
  }

  @Override
  public void OnCreate()
  {
    super.OnCreate();
    notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
    queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
      .GetDiabetesQueryEnricher();
    patientAccount = queryEnricher.GetPatientAccountLookUpDTO();
    navigationListBuilder = new GlobalNavigationListModelDataBuilder();
    registerNotificationListener();
  }

  @Override
  public void OnViewLoaded()
  {
    super.OnViewLoaded();
    moreMenuView.SetTitle(GetString("global_label_MORE"));
    populateMoreMenuList();
  }

  private void populateMoreMenuList()
  {
    navigationListBuilder.PrepareMoreMenuList();
    moreMenuView.CreateMoreMenuList(navigationListBuilder.GetGlobalNavigationList());
  }

  /**
   * Listens only for event 342, which makes the menu rebuild.
   */
  private void registerNotificationListener()
  {
    notificationCenter.RegisterNotificationListener(342, this);
  }

  private void unregisterNotificationListener()
  {
    notificationCenter.UnRegisterNotificationListener(342, this);
  }

  /**
   * Keeps the typed moreMenuView in sync when the framework swaps views; without this, later calls
   * would go to the old view.
   */
  @Override
  public void SetView(IView view)
  {
    super.SetView(view);
    this.moreMenuView = ((IMoreMenuView)view);
  }

  /**
   * The navigation bar presenter is looked up on the first tap and then cached. Menu IDs 3, 4, 5,
   * 7, 8 and 9 each go to one navigation method, and any other ID does nothing.
   */
  public void OnMoreMenuItemClick(GlobalNavigationItem selectedMoreMenuItem)
  {
    if (navigationBarController == null)
    {
      navigationBarController = ((NavigationBarController)moreMenuView.GetNavigationBar().GetPresenter());
    }
    switch (selectedMoreMenuItem.mId)
    {
    case 3:
      navigationBarController.OnMedicationItemClick();

      break;
    case 4:
      // Sets "FLAG_CLEAR_BACK_STACK" to false in the flag lookup before opening health info with
      // arguments -1 and 0.
      DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
        .getFlagManagerLookUpDAO()
        .Read(null, false)
        .PutBoolean("FLAG_CLEAR_BACK_STACK", 
        false);
      navigationBarController.OnHealthInfoItemClickWithIndex(-1, 0);

      break;
    case 9:
      navigationBarController.OnHelpItemClick();

      break;
    case 7:
      navigationBarController.OnConnectionDevicesItemClick();

      break;
    case 8:
      navigationBarController.OnSettingsItemClick();

      break;
    case 5:
      navigationBarController.OnCommunityItemClick();

      break;
    }
  }

  @Override
  public void OnDestroy()
  {
    super.OnDestroy();
    unregisterNotificationListener();
  }

  @Override
  public void OnNotificationEvent(int eventId, IWDObject payload)
  {
    // Events that arrive while the presenter is being destroyed are dropped, so the view is not
    // touched during teardown.
    if (mIsDestroying)
    {
      return;
    }
    switch (eventId)
    {
    case 342:
      // Does the same work as OnViewLoaded, so changes signalled by event 342 show up without
      // reloading the view.
      navigationListBuilder.PrepareMoreMenuList();
      moreMenuView.SetTitle(GetString("global_label_MORE"));
      moreMenuView.CreateMoreMenuList(navigationListBuilder.GetGlobalNavigationList());
      break;
    }
  }

  @Override
  public String GetClassName()
  {
    // Returns the same text as TAG.
    return "MoreMenuController";
  }
}
