/*
 * Builds the message chain shown after an exercise entry is saved: a save-entry message, then a
 * screen titled "Feedback", then the home screen. The feedback text key has the form MSG_a_b. The
 * value a is 2 when the duration is 30 or more and 1 otherwise. The value b is 1 when there is no
 * previous exercise or it falls on the same day, 2 when it is one or two days earlier, and 3
 * otherwise.
 */
package com.selritra.domain.activity.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class ActivityMessageAlgo extends FeedbackAlgorithm
{

    private final Exercise exercise;
    private final Exercise previousExercise;

    public ActivityMessageAlgo(Exercise currentExercise, Exercise previousExercise) throws DomainObjectNotFoundException
    {
        this.exercise = currentExercise;
        this.previousExercise = previousExercise;
    }

    @Override
    public Message CreateMessage() throws DomainObjectNotFoundException
    {
        // The feedback screen is built before the save message so that the save message can point
        // to it as its next step.
        FeedBackSequenceMessage screen = new FeedBackSequenceMessage();
        screen.setMessageTitleId("Feedback");
        screen.setMessageDescriptionId(buildMessageDescriptionId());
        screen.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());

        SaveEntryMessage view = new SaveEntryMessage();
        view.SetFeedBackSequenceNextMessage(screen);

        return view;
    }

    private String buildMessageDescriptionId()
    {
        String key = computeMessageKey();
        return key;
    }

    private String computeMessageKey()
    {
        String key = "MSG";
        // The threshold is inclusive: a duration of 30 gives _2, while 29 gives _1.
        if (exercise.GetExerciseDuration() >= 30)
        {
            key += "_" + 2;
        }
        else
        {
            key += "_" + 1;
        }

        if (previousExercise == null)
        {
            key += "_" + 1;
        }
        else
        {
            // Current time minus previous time, in whole days. For example, entries 36 hours apart
            // give 1, so the key ends in _2.
            long diff = daysBetween(exercise.GetObservationDateTime().GetTimeInMilliseconds(), previousExercise.GetObservationDateTime().GetTimeInMilliseconds());
            if (diff == 0)
            {
                key += "_" + 1;
            }
            else if ((diff > 0) && (diff <= 2))
            {
                key += "_" + 2;
            }
            else
            {
                // Reached for three or more days. It is also reached when the previous exercise is
                // at least a full day after the current one, because the difference is then
                // negative.
                key += "_" + 3;
            }
        }
        return key;

    }

    private long daysBetween(long l1, long l2)
    {
        // Divides by 86,400,000 milliseconds per day, a product that fits in an int. Long division
        // truncates toward zero, so 47 hours counts as 1 day.
        long diffInDays = (l1 - l2) / (1000 * 60 * 60 * 24);
        return diffInDays;
    }
}
