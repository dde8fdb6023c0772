/*
 * Declares the daily report screen. It is handed a day chart model, lists of notes, range
 * summaries, legends and range messages, and a title and subtitle. It can also hide the insulin
 * chart and show a delete confirmation dialog.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayChartModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.DailyReportModel;

public interface IDailyReportView extends IView {
	void LoadDailyChartGraph(LogbookDayChartModel dailyReportChartModel);
	/**
	 * Here the view supplies a value: it returns the report model for the algoModel string passed
	 * in.
	 */
	DailyReportModel GetDailyReportModel(String algoModel);
	void ShowMessageDeleteConfirmationDialog(IDialogAttributes dialogAttributes);
	void ShowNotes(IWDObjectList dailyReportNoteModelList);
	void NavigateToPreviousView();
	void HideInsulinChartGraph();
	void SetTitle(String caption);
	void LoadRangeSummaryChartGraph(IWDObjectList dailyReportRangeSummaryModelList);
	void SetCgmRangeSummarySubtitle(String cgmRangeSummaryHeader);
	void SetLegends(IWDObjectList dailyReportLegendLabelModelList);
	void SetCgmRangeMessage(IWDObjectList dailyReportRangeMessageModelList);
	/**
	 * The view also hands out its base controller to callers.
	 */
	BaseController GetBaseController();
}
