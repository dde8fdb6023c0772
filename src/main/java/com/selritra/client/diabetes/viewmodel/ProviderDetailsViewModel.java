/*
 * Plain holder for a provider's name and phone number; the premix card fills it only in its status
 * 3 branch.
 */
package com.selritra.client.diabetes.viewmodel;

public class ProviderDetailsViewModel {
	
	private String providerName;
	private String providerPhoneNumber;
	
	public String GetProviderName(){
		return providerName;
	}
	
	public void SetProviderName(String providerName){
		this.providerName = providerName;
	}
	
	public String GetProviderPhoneNumber(){
		return providerPhoneNumber;
	}
	
	public void SetProviderPhoneNumber(String providerPhoneNumber){
		this.providerPhoneNumber = providerPhoneNumber;
	}

}
