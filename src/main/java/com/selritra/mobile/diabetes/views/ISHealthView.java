/*
 * Declares the calls for reaching the S Health service: connecting, asking the user for
 * permissions, and reading exercise, food intake, weight and height, sleep and steps from a start
 * time, plus food details by id.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

/*****************************************************************************
 * File:ISHealthView.java
 * <p/>
 * Description:
 * Has the declarations which the other views need to implement
 ******************************************************************************/

public interface ISHealthView extends IView {

    void ConnectToSHealthService();

    void RequestUserPermissions();

    /**
     * Every read from a start time takes that time in UTC milliseconds.
     */
    void ReadExerciseFromSHealth(long startTimeUtcMilliseconds);

    void ReadFoodIntakeFromSHealth(long startTimeUtcMilliseconds);

    void ReadWeightHeightFromSHealth(long startTimeUtcMilliseconds);

    void ReadSleepFromSHealth(long startTimeUtcMilliseconds);

    void ReadStepsFromSHealth(long startTimeUtcMilliseconds);

    void ReadFoodInfoFromSHealth(String foodId);

}
