package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

/**
 * MHI list view interface. Also contains contract between
 * presenter and view object.
 *
 */
public interface IMhiListView extends INavigatableView
{
    /**
     * Sets the title.
     *
     * @param title Title to set.
     */
    public void SetTitle(String title);

    /**
     * Shows Mhi list.
     *
     * @param objectList List of MHI items.
     */
    public void ShowMhiList(IWDObjectList objectList);

    /**
     * Shows provider view.
     */
    public void ShowProviderView();

    /**
     * Shows PrescriptionView screen.
     */
    public void ShowPrescriptionView();

    /**
     * Shows clinical result view.
     * @param clinicalResultItemType
     *            The type of clinical result item.
     */
    public void ShowClinicalResultView(int clinicalResultItemType);

    /**
     * Shows life style view.
     */
    public void ShowLifestyleView();

    /**
     * Shows Preventive view.
     * @param  clinicalResultItemType The type of preventive health item.
     */
    public void ShowPreventiveHealthView(int clinicalResultItemType);

    /**
     * Shows Report view.
     *
     * @param reportItemType The type of report view.
     */
    public void ShowSmartVisitReportView(int reportItemType);

    /**
     * Shows medical history view.
     */
    public void ShowMedicalHistoryView();

    /**
     * Shows my reports view.
     */
    public void ShowMyReportView();

    /**
     * Shows humanapi connect view
     */
    public void NavigateToHumanApiConnectView();

    /**
     * Shows Footer View
     */
    public void ShowHumanApiFooterView();

}
