/*
 * Declares the demographic-questions registration step. Race, ethnicity and education each have a
 * show-list call that takes the options, a hide call, and a setter for the chosen value, alongside
 * continue-button toggling and navigation.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;

public interface IDPPRegistrationUserInfoQuestionsView extends IView
{
	void ShowRaceList(IWDObjectList raceList);
	void ShowEthnicityList(IWDObjectList ethnicityList);
	void ShowLevelOfEducationList(IWDObjectList levelOfEducationList);
	void HideEthnicityList();
	void HideLevelOfEducationList();
	void HideRaceList();
	void EnableContinueButton();
	void NavigateToPreviousView();
	/**
	 * The two indexes bound a part of linkString, matching SetLoginLink on the other registration
	 * steps.
	 */
	void SetLoginLink(String linkString, int startIndex, int endIndex);
	void NavigateToLoginView();
	void NavigateToUserCredentialsView();
	void DisableContinueButton();
	void SetRace(String race);
	void SetEthnicity(String ethnicity);
	void SetLevelOfEducation(String levelOfEducation);
	DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController();
}
