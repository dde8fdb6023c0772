/*
 * Declares how a weekly challenge screen renders each challenge kind, one Show…Challenge call per
 * kind. Each of those calls takes a LinkedString description first and an isEditable flag, with
 * the challenge's data in between. The remaining calls set the heading, date text, percentage text
 * and progress bar, show information views and the get-details text, toggle the medication
 * challenge view, and navigate home or to medication recording for a date.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.collections.IBooleanList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.BpWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;

public interface IHomeWeeklyChallengeView extends INavigatableView
{
    void SetWeeklyChallengeDescription(IWDObjectList stringList);

    void ShowWeightChallenge(LinkedString challengeDesc, IWDObjectList patientData, boolean isEditable);

    void ShowMedsChallenge(LinkedString challengeDesc, IWDObjectList patientData, boolean isEditable);

    /**
     * Unlike the other challenge calls, this one also receives isUserCgmEnabled after the editable
     * flag.
     */
    void ShowBgChallenge(LinkedString challengeDesc, IWDObjectList patientData, boolean isEditable,
                         boolean isUserCgmEnabled);

    /**
     * Takes a BpWeeklyGoalModel in place of a patient data list.
     */
    void ShowBpChallenge(LinkedString challengeDesc, BpWeeklyGoalModel bpWeeklyGoalModel,
                         boolean isEditable);

    void ShowFruitsChallenge(LinkedString challengeDesc, IWDObjectList patientData, boolean isEditable);

    /**
     * Exercise has two forms: this one takes an IBooleanList, while
     * ShowExerciseChallengeWithWeekDay takes an IWDObjectList. Sleep is split the same way.
     */
    void ShowExerciseChallenge(LinkedString challengeDesc, IBooleanList patientData, boolean isEditable);

    void ShowExerciseChallengeWithWeekDay(LinkedString challengeDesc, IWDObjectList patientData,
                                          boolean isEditable);

    void ShowVegetablesChallenge(LinkedString challengeDesc, IWDObjectList patientData, boolean isEditable);

    void ShowSleepChallenge(LinkedString challengeDesc, IBooleanList patientData, boolean isEditable);

    void ShowSleepChallengeWithWeekDay(LinkedString stringBuilder, IWDObjectList patientData,
                                       boolean isEditable);

    void ShowCarbsChallenge(LinkedString stringBuilder,
                            IWDObjectList patientData,
                            boolean isEditable);

    /**
     * The HF carbs and HF BP variants take an IBooleanList, while ShowCarbsChallenge takes an
     * IWDObjectList and ShowBpChallenge takes a goal model.
     */
    void ShowHFCarbsChallenge(LinkedString stringBuilder, IBooleanList patientData, boolean isEditable);

    void ShowHFBpChallenge(LinkedString stringBuilder, IBooleanList patientData, boolean isEditable);

    void ShowChallengeInformationView(String originalMessage);

    /**
     * ShowChallengeInformationView takes a plain message string, but the BG variant takes
     * IDialogAttributes.
     */
    void ShowBgChallengeInformationView(IDialogAttributes dlgAtrbts);

    void ShowGetDetailsText(boolean isVisible);

    void SetWeeklyChallengeHeadingLable(String message);

    void ShowWeeklyChallengeDateText(String dateText);

    void ShowSymptomsChallenge(LinkedString stringBuilder, IWDObjectList patientData,
                               boolean isEditable);

    void SetWeeklyChallengePercentageText(String percentageText);

    /**
     * Takes an int. SetWeeklyChallengePercentageText takes the text separately, so the caller sets
     * both.
     */
    void SetWeeklyChallengeProgressBarPercentage(int percentage);

    void NavigateToHomeView();

    void HideMedsChallengeView();

    /**
     * Takes a description and edit flag but no patient data, unlike ShowMedsChallenge.
     * HideMedsChallengeView is its matching hide call.
     */
    void ShowMedsChallengeView(LinkedString challengeDesc, boolean isEditable);

    void NavigateToRecordMedicationViewOfParticularDate(IDateTime weekStartDate);
}
