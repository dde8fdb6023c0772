/*
 * Navigable view contract for a bolus titration card. It fills the card from a
 * BolusTitrationCardViewModel and navigates either to an entry view for one log entry or to
 * history.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.client.diabetes.viewmodel.BolusTitrationCardViewModel;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;

public interface IBolusTitrationView extends INavigatableView
{
    void NavigateToElogEntryView(DiabetesElogEntry pTitrationLogEntry, boolean pIsEligibleForDelete, boolean pIsEligibleForEdit, IDateTime pCurrentDateTime);

    void NavigateToHistoryView();

    void SetBolusTitrationCardView(BolusTitrationCardViewModel pBolusTitrationCardViewModel);
}
