/*
 * Declares the screen side of a logbook list, built on the mvp IView contract. A caller pushes
 * data in through view models, entries and IDialogAttributes, toggles the footer, gestation card
 * and day chart with paired Show/Hide calls, and opens entry screens that take an entry and a flag
 * for raising the keyboard. GetLogbookDayChartView is the one call that hands a nested view back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;

public interface ILogbookListView extends IView
{

    void HideFooterView();

    void HideLogBookGestationCard();

    void HideLogbookDayChartView();

    /**
     * The integers in enabledLineItems are not defined by this contract, so the caller and the
     * implementation must agree on what each one means.
     */
    void ShowFooterView(IIntList enabledLineItems);

    void ShowLogBookGestationCard();

    void ShowLogbookDayChartView();

    void ShowGestationalWeekView();

    void ShowLogbookItemDeleteConfirmationDialog(IDialogAttributes dialogAttributes);

    void ShowDataNotAvailableDialog(IDialogAttributes attributes);

    /**
     * Gives a caller direct access to the chart, so chart updates need not go through this list
     * view.
     */
    ILogbookDayChartView GetLogbookDayChartView();

    void DispatchRefreshElogCacheEvent();

    void ClearListData();

    void UpdateLogbookListView(LogBookModel logBookModel);

    void ShowMedicationView(IDateTime dateTime);

    void LoadDataInsensitivePartOfView();

    void ShowSymptomEntryView(SymptomEntry symptomEntry, boolean showKeyboard);

    void ShowElogEntryView(DiabetesElogEntry diabetesElogEntry, boolean isCGMValue, boolean showKeyboard);

    void ShowExerciseEntryView(DiabetesElogEntry diabetesElogEntry, boolean showKeyboard);

    void ShowSleepEntryView(DiabetesElogEntry diabetesElogEntry, boolean showKeyboard);

    /**
     * The weight and blood-pressure entry calls share one shape: an entry, an isUpdate flag, a
     * keyboard flag and a date-time. The symptom, elog, exercise and sleep entry calls take no
     * date.
     */
    void ShowWeightEntryView(WeightElogEntry weightElogEntry, boolean isUpdate, boolean showKeyboard,
        IDateTime selectedDateTime);

    void ShowHybridView(String url, int requestCodeForSymptomsFeedback);

    void ShowBPEntryView(BPElogEntry selectedBPElogEntry, boolean isUpdate, boolean showKeyboard,
        IDateTime selectedDateTime);

    void SetCurrentGestationalWeek(String weekNo);

    void SetDueDate(String dueDate);

    void ShowMhiMedicalHistoryScreen();

}
