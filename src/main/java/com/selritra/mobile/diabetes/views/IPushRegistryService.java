package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IPushRegistryService extends IView{
	
	/**
	 * The token produced by registration comes back through SaveDeviceToken below.
	 */
	public void RegisterDevice();
	public void UnRegisterDevice();
	
	/**
	 * Saves the device token received on push registration
	 * @param registrationId
	 */
	public void SaveDeviceToken(String registrationId);
	
}
