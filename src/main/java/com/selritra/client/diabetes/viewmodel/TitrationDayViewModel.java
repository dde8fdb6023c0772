/*
 * One day of a titration card: a title, a flag for whether the day starts after the moment the
 * card was built, and its list of TitrationBGViewModel rows. It implements IWDObject so the card
 * view models can keep days in an IWDObjectList.
 */
package com.selritra.client.diabetes.viewmodel;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class TitrationDayViewModel implements IWDObject {

	public static final String CLASS_NAME = "TitrationDayViewModel";
	private boolean futureDate;
	private String title;
	private IWDObjectList titrationBGViewModelList;

	public boolean isFutureDate() {
		return futureDate;
	}

	public void SetFutureDate(boolean futureDate) {
		this.futureDate = futureDate;
	}

	public String GetTitle() {
		return title;
	}

	public void SetTitle(String title) {
		this.title = title;
	}

	public IWDObjectList GetTitrationBGViewModelList() {
		return titrationBGViewModelList;
	}

	public void SetTitrationBGViewModelList(
			IWDObjectList titrationBGViewModelList) {
		this.titrationBGViewModelList = titrationBGViewModelList;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
