/*
 * Shows the FAQ entries read from local storage and opens one by position. OnViewLoaded must run
 * first, because it loads faqList, which OnFAQListItemClick indexes into.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.FaqLookUpDTO;
import com.selritra.mobile.diabetes.views.IFAQListView;

public class FAQListController extends Presenter{

	public static final String TAG = "FAQListController";

	private IFAQListView view;

	private IWDObjectList faqList;

	/**
	 * Public so the view can read the entry last opened. It is cleared on destroy.
	 */
	public FaqLookUpDTO mSelectedFaqDto;

    public FAQListController(IFAQListView view)
    {
        super(view);
        this.view = view;
        OnCreate();
    }

	@Override
	public void OnCreate() {
		super.OnCreate();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();

		// Reread on each view load, so the list reflects what is stored at that moment.
		faqList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFaqListLookUpDAO().Read(null, false);
		view.ShowFAQList(faqList);
	}

	public void OnFAQListItemClick(int position) {
		// The position must be a valid index into the list loaded in OnViewLoaded.
		mSelectedFaqDto = (FaqLookUpDTO) faqList.GetItem(position);
		view.ShowFAQListItem(mSelectedFaqDto);
	}

	public void OnBackButtonClick() {
		view.ShowHelpTopics();
	}

	@Override
	public void OnDestroy() {
		view = null;
		faqList = null;
		mSelectedFaqDto = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
	
}
