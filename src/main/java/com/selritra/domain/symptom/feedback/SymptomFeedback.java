/*
 * Decides whether a symptom log gets feedback and supplies the matching algorithm.
 * IsFeedbackApplicable compares the UTC calendar date of the observation with that of a newly
 * created platform date-time. When that holds, GetAlgorithm returns a SymptomMessageAlgo built
 * from the stored current entries, previous entries and selection key; otherwise it returns
 * SymptomTrackerNullAlgo.
 */
package com.selritra.domain.symptom.feedback;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.ObservationFeedback;
import com.selritra.domain.symptom.feedback.algo.SymptomMessageAlgo;
import com.selritra.domain.symptom.feedback.algo.SymptomTrackerNullAlgo;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class SymptomFeedback extends ObservationFeedback
{
    public static final String CLASS_NAME = "SymptomFeedback";

    private final IWDObjectList currentEntries;
    private final IWDObjectList previousEntries;
    private final String selectionKey;
    /**
     * Read only by IsFeedbackApplicable; the entry lists and the key pass straight to
     * SymptomMessageAlgo.
     */
    private final IDateTime observationDateTime;

    public SymptomFeedback(final IWDObjectList currentEntries, final IWDObjectList previousEntries, final String selectionKey,
            final IDateTime observationDateTime)
    {
        super(null);
        this.currentEntries = currentEntries;
        this.previousEntries = previousEntries;
        this.selectionKey = selectionKey;
        this.observationDateTime =  observationDateTime;
    }

    public FeedbackAlgorithm GetAlgorithm() throws DomainObjectNotFoundException
    {
        if (!IsFeedbackApplicable())
            return new SymptomTrackerNullAlgo();

        final SymptomMessageAlgo algo = new SymptomMessageAlgo(currentEntries, previousEntries, selectionKey);
        // The algorithm is marked as shown as soon as it is built, before any CreateMessage call.
        algo.SetFeedbackShown(true);
        return algo;
    }

    @Override
    public boolean IsFeedbackApplicable() throws DomainObjectNotFoundException
    {
        // feedback is only given for entries observed today
        return  getUtcDateWithoutTime(observationDateTime).Compare( getUtcDateWithoutTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime()));
    }
    /**
     * Copies year, month and day from an adapter built with no time zone id and offset 0 into a
     * fresh UTC adapter, then drops the time of day. Two instances that adapter places on the same
     * calendar day, say 08:00 and 23:30, therefore reach Compare as the same date.
     */
    private IDateTime getUtcDateWithoutTime(IDateTime dateTime)
    {
        final ICalendarAdapter dateTimeCa = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dateTime,null, 0);
        final ICalendarAdapter dateCa = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(null,"UTC", 0);
        dateCa.SetMonth(dateTimeCa.GetMonth());
        dateCa.SetDayOfMonth(dateTimeCa.GetDayOfMonth());
        dateCa.SetYear(dateTimeCa.GetYear());
        return dateCa.GetDateWithOutTime();
    }

    @Override
    public String GetClassName()
    {
        return null;
    }

    /**
     * Always false here.
     */
    @Override
    protected boolean IsFeedbackComponentUpdated() throws DomainObjectNotFoundException
    {
        return false;
    }
}
