/*
 * Starts pairing a scale: a click asks the view to check the phone's Bluetooth, and the view
 * reports back through OnBluetoothStatusUpdate. When Bluetooth is on, the category lookup is
 * searched for the device with DeviceID 2 and peripheral ID 14, and the view is sent to the
 * pairing screen for it. When Bluetooth is off, the view offers to turn it on. Nothing is
 * registered for notifications, and OnNotificationEvent does nothing.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.CategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.views.IPairNewScaleView;

public class PairNewScaleController extends Presenter implements INotificationListener{
	/**Class Name*/
	public static final String TAG = "PairNewScaleController";
	
	private final IPairNewScaleView view;

	private DataAccessObjectFactory dataAccessFactory;
	
	private IStringService stringService;
	
	
	public PairNewScaleController(IPairNewScaleView pairNewScaleView) {
		super(pairNewScaleView);
		this.view = pairNewScaleView;
		OnCreate();
	}

	/**
	 * Initialize the controller and services 
	 */
	public void OnCreate() {
		super.OnCreate();
		dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		stringService = mMobilePlatformFactory.CreateStringService();
	}
	
	public void PairNewScaleClicked() {
		view.CheckForPhoneBluetoothStatus();
	}

	
	public void OnBluetoothStatusUpdate(boolean isBluetoothOn) {
		if (isBluetoothOn) {
			DataAccessObjectFactory dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
			IWDObjectList deviceList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
			/*Compose the Device List*/
			IWDObjectList categoryList = dataAccessFactory.getCategoryListLookUpDAO().Read(null, false);
			// Stops at the first category holding the scale; otherwise the last category's devices are searched.
			// With no categories it stays the empty list created above.
			for(int i=0; i<categoryList.Count();i++){
				deviceList = ((CategoryLookUpDTO)categoryList.GetItem(i)).DeviceList;
				if (containsScale(deviceList)) {
					break;
				}
			}
			
			// If no device in the chosen list matches, nothing is shown and no navigation happens.
			for(int i=0; i<deviceList.Count();i++){
				DeviceDTO device = (DeviceDTO)deviceList.GetItem(i);
				if(device.DeviceID==2 && device.PeriPheralID==14){
					// Passes the peripheral id, the device and the fixed value 3 to the pairing
					// screen; only the first match is used.
					view.NavigateToPairScaleScreen(device.PeriPheralID, device, 3);
					break;
				}
			}
		} else {
			view.ShowPhoneBluetoothTurnOnOption();
		}
	}

	
	@Override
	public void OnNotificationEvent(int arg0, IWDObject arg1) {

	}

	@Override
	public void OnDestroy() {
        super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return PairNewScaleController.TAG;
	}

	/**
	 * The null check in the loop condition makes a category whose DeviceList is null return false
	 * instead of being read.
	 */
	private boolean containsScale(IWDObjectList devices) {
		for (int j = 0; devices != null && j < devices.Count(); j++) {
			DeviceDTO d = (DeviceDTO) devices.GetItem(j);
			if (d.DeviceID == 2 && d.PeriPheralID == 14) {
				return true;
			}
		}
		return false;
	}
}
