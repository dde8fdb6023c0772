/*
 * Titration card screen over INavigatableView: it sets the card from a
 * PremixTitrationCardViewModel and opens the log entry, history or details views.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.client.diabetes.viewmodel.PremixTitrationCardViewModel;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;

public interface IPremixTitrationView extends INavigatableView {

    void SetPremixTitrationCardView(PremixTitrationCardViewModel cardData);

    /**
     * Passes the entry, two flags and the patient's current local time to the log entry view.
     */
    void NavigateToElogEntryView(DiabetesElogEntry entry, boolean isTitration, boolean isModifyRelease, IDateTime patientCurrentLocalTime);

    void NavigateToHistoryView();

    void NavigateToMoreDetailsView();
}
