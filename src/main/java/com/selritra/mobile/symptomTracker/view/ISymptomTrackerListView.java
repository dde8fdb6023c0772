package com.selritra.mobile.symptomTracker.view;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.views.INavigatableView;
import com.selritra.mobile.symptomTracker.controller.SymptomTrackerFeedbackVisitorController;

/**
 * The Interface ISymptomTrackerListView.
 */
public interface ISymptomTrackerListView extends INavigatableView {
	
	/**
	 * Sets the symptom tracker question answer data list.
	 *
	 * @param wdObjectList the new symptom tracker question answer data list
	 */
	public void setSymptomTrackerQuestionAnswerDataList(IWDObjectList wdObjectList);
	
	/**
	 * Gets the symptom tracker feedback message visitor.
	 *
	 * @return the symptom tracker feedback message visitor
	 */
	public IFeedBackMessageVisitor GetSymptomTrackerFeedbackMessageVisitor();
	
	/**
	 * Gets the symptom tracker feedback controller.
	 *
	 * @return the symptom tracker feedback controller
	 */
	public SymptomTrackerFeedbackVisitorController GetSymptomTrackerFeedbackController();

}
