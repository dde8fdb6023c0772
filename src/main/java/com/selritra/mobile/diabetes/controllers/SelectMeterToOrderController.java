package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.CategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.CategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.views.ISelectMeterToOrderView;

/**
 * Presenter for choosing a meter to order. It lists the devices of category type 1 and hands the
 * chosen index on to the shipping address screen.
 */
public class SelectMeterToOrderController extends Presenter
{
	public static final String TAG = "SelectMeterToOrderController";
	private ISelectMeterToOrderView view;
	private DataAccessObjectFactory dataAccessObjectFactory;
	private int  categoryType;
	
	public SelectMeterToOrderController(ISelectMeterToOrderView view) 
	{
		super(view);
		this.view = view;
		this.dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		// Runs the base create step as part of construction, so no separate call is needed after
		// building the presenter.
		OnCreate();
	}
	
	/**
	 * Passes the devices of the blood glucose meter category to the view.
	 */
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		view.ShowAvailableDevicesList(PrepareDeviceDetailsList());
	}
	/**
	 * Only the first category whose type is 1 is used. If no category matches, the result is an
	 * empty list.
	 */
	public IWDObjectList PrepareDeviceDetailsList()
	{
		CategoryListLookUpDAO categoryListLookUpDAO = dataAccessObjectFactory.getCategoryListLookUpDAO();
		IWDObjectList cateoryList = categoryListLookUpDAO.Read(null, false);
		IWDObjectList deviceDetailsList = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList availableDeviceDetailsList = mMobilePlatformFactory.CreateWDObjectList();
		// category type 1: blood glucose meter
		categoryType = 1;
		for (int index = 0; index < cateoryList.Count(); index++) {
			CategoryLookUpDTO category = (CategoryLookUpDTO) cateoryList.GetItem(index);
			if (categoryType == category.CategoryType) {
				deviceDetailsList = category.DeviceList;
				break;
			}
		}
		// Items are copied into a new list, so the view never receives the category's own
		// DeviceList object.
		for (int i = 0; i < deviceDetailsList.Count(); i++) {
			DeviceDTO palDevice = (DeviceDTO) deviceDetailsList.GetItem(i);
			availableDeviceDetailsList.AddItem(palDevice);
		}
		return availableDeviceDetailsList;
	}	
	/**
	 * This method will be invoked when the select button is clicked, which will navigate
	 * the user to the shipping address screen with the blood glucose meter category type and selected index
	 * 
	 * @param selectedIndex - index of the selected item
	 */
	public void OnSelectButtonClick(int selectedIndex)
	{
		// The 1 matches the meter category type used in PrepareDeviceDetailsList. selectedIndex
		// refers to a position in that list, which keeps the category's item order.
		view.NavigateToShippingAddressView(1,selectedIndex);
	}
	
	/**
	 * This method will be invoked when skip button is clicked; moves the onboarding flow to the next step when meter pairing may be skipped.
	 */
	public void OnSkipButtonClick(){
		OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
		// If meter pairing may not be skipped, the click does nothing.
		if(onboardingFlowManager.skipMeterPairing()){
			onboardingFlowManager.NavigateToNextStep();
		}		
	}
	
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		view = null;
		dataAccessObjectFactory = null;
	}
	@Override
	public String GetClassName() {
		return TAG;
	}
}
