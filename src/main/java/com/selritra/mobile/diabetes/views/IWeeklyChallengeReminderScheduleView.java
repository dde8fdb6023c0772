package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.LinkedString;

/**
 * Weekly challenge reminder screen. SetDescription is overloaded for String and LinkedString,
 * which are unrelated types, so a call with a bare null literal is ambiguous and does not compile.
 * SetReminder takes its time in milliseconds as a long. In ShowDateTimePicker, mode 0 means date
 * and time, 1 time, and 2 date.
 */
public interface IWeeklyChallengeReminderScheduleView extends IView {
    /**
     * Sets the Day description
     * @param description the day description
     */
    void SetDescription(String description);

    /**
     * Sets the Reminder text with button
     * @param reminderId      reminder identifier
     * @param reminderMilli   reminder time in milliseconds
     */
    void SetReminder(int reminderId, long reminderMilli);

    /**
     * Show date time picker
     * @param pickerId picker identifier
     * @param localizedDefaultDateTime The localized default date time
     * @param title the picker title
     * @param mode the mode - 0 for date and time, 1 for time and 2 for date
     * @param minDate the minimum date
     * @param maxDate the maximum date
     */
    void ShowDateTimePicker(int pickerId, IDateTime localizedDefaultDateTime, String title, int mode, long minDate, long maxDate);

    /**
     * Sets the text to localized Reminder button
     * @param text localized reminder button title with dynamic reminder time
     */
    void SetReminderButtonTitle(String text);

    /**
     * Navigate to Dashboard view
     */
    void NavigateToHomeView();

    /**
     * Show image associated with day's challenge
     * @param preMeal the before-meal text
     * @param postMeal the after-meal text
     * @param label the entry label
     * @param isFood true for the food image, false for the sleep image
     */
    void ShowImage(String preMeal, String postMeal, String label, boolean isFood);

    /**
     *  Set the description
     * @param maskedString Masked localized string
     */
    void SetDescription(LinkedString maskedString);
}
