/*
 * Declares step, weight, exercise and sleep reads that start from a given time as a long, plus a
 * call to stop the service.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IGoogleFitView extends IView {
    void ReadStepData( long startTime);
    void ReadWeightData(long startTime) ;
    void ReadExerciseData(long startTime);
    void ReadSleepData(long startTime);

    void StopService();
}
