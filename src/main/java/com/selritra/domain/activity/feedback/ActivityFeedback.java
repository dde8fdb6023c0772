/*
 * Decides whether a saved exercise entry gets activity feedback, and returns the algorithm that
 * builds the messages. GetAlgorithm requires a non-null, applicable exercise. It then marks the
 * exercise as shown and returns an ActivityMessageAlgo that also receives the previous exercise;
 * otherwise it returns ActivityNullAlgo. An entry is applicable when its date matches today's and
 * its duration is positive. Both dates are first reduced to a date without time in UTC that keeps
 * their own year, month and day. IsFeedbackComponentUpdated reads back the shown flag set here.
 */
package com.selritra.domain.activity.feedback;

import com.selritra.domain.activity.feedback.algo.ActivityMessageAlgo;
import com.selritra.domain.activity.feedback.algo.ActivityNullAlgo;
import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.ObservationFeedback;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class ActivityFeedback extends ObservationFeedback
{
    public static final String CLASS_NAME = "ActivityFeedback";

    private final Exercise exercise;
    /**
     * May be null; ActivityMessageAlgo treats null as having no earlier exercise.
     */
    private final Exercise previousExercise;

    public ActivityFeedback(Exercise exercise, Exercise previousExercise)
    {
        super(exercise);
        this.exercise = exercise;
        this.previousExercise = previousExercise;
    }

    public FeedbackAlgorithm GetAlgorithm() throws DomainObjectNotFoundException
    {
        // The null check must come first because IsFeedbackApplicable dereferences exercise
        // without checking it.
        if ((exercise != null) && IsFeedbackApplicable())
        {
            // Once this flag is set, IsFeedbackComponentUpdated returns false for this entry.
            exercise.SetFeedbackShown(true);
            return new ActivityMessageAlgo(exercise, previousExercise);
        }
        else
        {
            return (new ActivityNullAlgo());
        }
    }

    @Override
    public boolean IsFeedbackApplicable() throws DomainObjectNotFoundException
    {
        IDateTime observationDate = toUtcDateOnly(exercise.GetObservationDateTime());
        // The result of Compare is used directly as the same-day test, with today taken from the
        // platform factory's current date-time.
        boolean isCurrentDate = (observationDate.Compare(toUtcDateOnly(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime())));

        // A zero or negative duration gives no feedback, even for an entry made today.
        return isCurrentDate && exercise.GetExerciseDuration() > 0;
    }

    @Override
    protected boolean IsFeedbackComponentUpdated() throws DomainObjectNotFoundException
    {
        return !exercise.IsFeedbackShown();
    }

    private IDateTime toUtcDateOnly(IDateTime dateTime)
    {
        ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dateTime, null, 0);
        // The first adapter reads the given date's fields. This second one, created with no date
        // and zone UTC, receives those fields.
        ICalendarAdapter calendarAdapterUTCOnly = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(null, "UTC", 0);

        // Copying month, day and year field by field keeps the calendar day the first adapter
        // reads, rather than the day the instant falls on in UTC.
        calendarAdapterUTCOnly.SetMonth(calendarAdapter.GetMonth());
        calendarAdapterUTCOnly.SetDayOfMonth(calendarAdapter.GetDayOfMonth());
        calendarAdapterUTCOnly.SetYear(calendarAdapter.GetYear());

        return calendarAdapterUTCOnly.GetDateWithOutTime();
    }
    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
