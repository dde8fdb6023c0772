/*
 * View contract for the basal titration calculation screen: warning messages, a titration cell
 * with its history list, an entry view for one log entry, and a show or hide pair for a
 * more-detail button.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface IBasalTitrationCalculationView extends IView
{

    void ShowWarningMessage(String pWarningMessage);

    /**
     * This overload takes a separate title, description and button label instead of a single
     * message string.
     */
    void ShowWarningMessage(String pWarningMessageTitle, String pWarningMessageDescription, String pButtonString);

    void HideWarningMessage();

    void ShowTitrationCellView(String pCarbSourceText, String pTakeTitlePrefix, String pTitrationNumber, String pTakeTitlePostfix, IWDObjectList pTitrationHistoryList, boolean startWithBasalInsulinPrefix);

    /**
     * The two flags tell the view whether delete and edit may be offered. The current time is
     * passed in by the caller rather than read by the view.
     */
    void ShowElogEntryView(DiabetesElogEntry pTitrationLogEntry, boolean pIsEligibleForDelete, boolean pIsEligibleForEdit, IDateTime pCurrentDateTime);

    void ShowTitrationHistoryView();

    void ShowMoreDetailButton();

    void HideMoreDetailButton();
}
