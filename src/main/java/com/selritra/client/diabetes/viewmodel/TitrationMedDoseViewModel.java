/*
 * Medication and dose block of the premix card: the dose title, the medication name, the dose as
 * text, whether more details may be shown, and the administration slot, which the premix card sets
 * to 1 or 3. The fields are plain and unchecked.
 */
package com.selritra.client.diabetes.viewmodel;

public class TitrationMedDoseViewModel {
	
	private String title;	
	private String medName;
	private String medDose;
	private boolean moreDetailsVisible;
	private int adminSlot;
	
	public String GetTitle(){
		return title;
	}
	
	public void SetTitle(String title){
		this.title = title;
	}
	
	public String GetMedName(){
		return medName;
	}
	
	public void SetMedName(String medName){
		this.medName = medName;
	}
	
	public String GetMedDose(){
		return medDose;
	}
	
	public void SetMedDose(String medDose){
		this.medDose = medDose;
	}
	
	public boolean IsMoreDetailsVisible(){
		return moreDetailsVisible;
	}
	
	public void SetMoreDetailsVisible(boolean moreDetailsVisible){
		this.moreDetailsVisible = moreDetailsVisible;
	}
	public int GetAdminSlot() {
		return adminSlot;
	}

	public void SetAdminSlot(int adminSlot) {
		this.adminSlot = adminSlot;
	}

}
