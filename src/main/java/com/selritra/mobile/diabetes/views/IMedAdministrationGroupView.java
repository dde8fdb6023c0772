/*
 * Declares one group of medication items. It covers the group label, time and reminder display,
 * the took-all check box, the no-meds and add-med sections, and the item views the group holds.
 * Item views enter through AddMedAdministrationItemView and leave through
 * RemoveMedAdministrationItemView. The count and index getters read the held item views back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;

public interface IMedAdministrationGroupView extends IView {
    boolean IsTaken();

    void ShowGroupTimePickerView();

    void HideGropCheckBox();

    void SetTaken(boolean isTaken);

    /**
     * Takes the message text shown when the group has no meds.
     */
    void SetShowNoMedsLabel(String nomedsMsgTxt);

    void SetGroupIndex(int index);

    void SetTookAllTextBasedOnScheduleType(String sourceType);

    void DisableTookAllScheduledMedsCheckBox(boolean isEnabled);

    void SetMedAdminDisplayableGroup(MedAdminDisplayableGroup medAdminDisplayableGroup);

    void AddMedAdministrationItemView(IMedAdministrationItemView itemView);

    void ShowReminderLabel();

    void HideReminderLabel();

    void SetReminderLabel(String reminderLabelText);

    void RemoveMedAdministrationItemView(IMedAdministrationItemView adapterView);

    void ShowRemainderView();

    void ShowAddOtherMedView();

    void HideAddOtherMedView();

    void HideNoMedsView();

    void ShowNoMedsView();

    void SetTimeLabel(String time);

    void SetLabel(String groupName);

    /**
     * One boolean sets the reminder state, while separate calls enable or disable the toggle
     * itself.
     */
    void ShowRemainderOnOrOff(boolean isRemainderOn);

    void DisableRemainderOnOrOffButton();

    void HideAddMedsView();

    void SetVisible(boolean isVisible);

    void HideGroupTimePickerView();

    void EnableRemainderOnOrOffButton();

    void ShowGropCheckBox();

    /**
     * Use together with GetMedAdministrationItemViewCount to walk the held item views by int
     * index.
     */
    IMedAdministrationItemView GetMedAdministrationItemViewAt(int index);

    int GetMedAdministrationItemViewCount();

    MedAdminDisplayableGroup GetMedAdminDisplayableGroup();

    /**
     * Returns the group's items as a generic object list, separate from the typed item-view
     * accessors above.
     */
    IWDObjectList GetMedAdministrationList();

    int GetGroupIndex();

    String GetTimeLabel();
}
