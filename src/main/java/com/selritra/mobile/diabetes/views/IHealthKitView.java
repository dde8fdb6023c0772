/*
 * Declares a health data bridge. Seven read methods each take a long start time. BG readings are
 * written and deleted as an IWDObjectList, and insulin as a single DiabetesElogEntry. Write
 * permissions for BG and insulin are requested separately, and the view gives back its
 * ElogEntryController.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;

public interface IHealthKitView extends IView {
    void ReadWeightData(long startTime);

    void ReadStepsData(long startTime);

    void ReadBgData(long startTime);

    void ReadLabRecordData(long startTime);

    void ReadBpData(long startTime);

    void ReadExerciseData(long startTime);

    void ReadSleepData(long startTime);

    /**
     * BG writes and deletes take a list, so a batch of readings goes out in one call.
     */
    void WriteBgData(IWDObjectList iwdObjectList);

    void DeleteBgData(IWDObjectList iwdObjectList);

    /**
     * Insulin writes and deletes take one DiabetesElogEntry each, unlike the list-based BG calls.
     */
    void WriteInsulinData(DiabetesElogEntry entry);

    void DeleteInsulinData(DiabetesElogEntry entry);

    void RequestBgWritePermission();

    void RequestInsulinWritePermission();

    void NavigateToElogEntryView(DiabetesElogEntry entry);

    void RequestUserPermissions();

    ElogEntryController GetElogEntryController();
}
