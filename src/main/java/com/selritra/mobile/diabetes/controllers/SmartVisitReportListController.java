/*
 * Shows the list of previously sent reports handed in by the caller and opens a chosen report as a
 * PDF. OnViewLoaded chooses between the list and a no-reports label based on whether that list is
 * null. An item click reads the report at the clicked index and passes its attachment URL along
 * with an access token read from the security lookup DAO at that moment.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitPreviouslySentReportDTO;
import com.selritra.mobile.diabetes.views.ISmartVisitReportsListView;

public class SmartVisitReportListController extends Presenter 
{
	public static final String TAG = "SmartVisitReportsListController";
	
	private ISmartVisitReportsListView view;
	private IFormatDataType formatDataType;
	private IWDObjectList reports;

	public SmartVisitReportListController(ISmartVisitReportsListView view, IWDObjectList reportsList) 
	{
		super(view);
		this.view = view;
		this.reports = reportsList;
		OnCreate();
	}

	@Override
	public void OnCreate() 
	{
		super.OnCreate();
		formatDataType = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
	}

	@Override
	public void OnViewLoaded()
	{
		view.SetTitle(GetString("smartVisitReportListView_LBL_TITLE"));
		
		// Only null selects the empty label. A non-null list with no items still takes the list
		// branch.
		if(reports  == null)
		{
			view.HidePreviouslySentReportsList();
			view.ShowNoPreviousReportsAvailableReportsLabel(GetString("smartVisitReportListView_MSG_NO_REPORTS_AVAILABLE"));
		}
		else
		{
			view.HideNoPreviousReportsAvailableReportsLabel();
			view.SetPreviouslySentReportsList(reports);
			view.ShowPreviouslySentReportsList();
		}
		
	}
	
	public void OnSmartVisitReportItemClicked(int index)
	{
		SmartVisitPreviouslySentReportDTO report = (SmartVisitPreviouslySentReportDTO)reports.GetItem(index);
		// The token is fetched on each click rather than stored, so whatever the security lookup
		// currently holds is used.
		view.ShowPDF(report.AttachmentUrl,16,GetString("SmartVisitReportView_LBL_SAMPLEPDF"), getAccessToken());
	}
	
	private String getAccessToken()
	{
		return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken();
	}
	
	public void OnBackButtonClick()
	{
		view.NavigateToPreviousView();
	}
	
	@Override
	public void OnDestroy()
	{
		view = null;
		reports = null;
		formatDataType = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() 
	{
		return TAG;
	}

}
