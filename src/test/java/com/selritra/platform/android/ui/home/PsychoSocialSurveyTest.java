package com.selritra.platform.android.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationTest;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PsychoSocialSurveyTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The care team gives the survey of the type; signed in, home's card of that title opens it. */
    private static PsychoSocialSurveyActivity open(ActivityController<HomeActivity> home, String card) throws Exception {
        Screens.row(home.get().findViewById(R.id.home_view_for_task_list), card).findViewById(R.id.home_task_generic_item_card_view).performClick();
        return Screens.next(PsychoSocialSurveyActivity.class);
    }

    /** Taps the answer (numbered from 1) of the question in the list's row. */
    private static void answer(PsychoSocialSurveyActivity survey, int row, int answer) {
        Screens.row(survey.findViewById(R.id.questions_and_answers_list_view), row).findViewById(answer).performClick();
    }

    /** Home shown again and refreshed: once the server has the answers, the sync takes the survey's card off home. */
    private static void cardLeaves(ActivityController<HomeActivity> home, int taskType) throws Exception {
        BasalTitrationTest.refresh(home.pause().resume().get());
        AppStart.waitFor(() -> {
            IWDObjectList tasks = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getHomeScreenTaskDAO().GetHomeTaskListByPriorityQueryDTO();
            for (int i = 0; i < tasks.Count(); i++) {
                if (((HomeScreenTaskDTO) tasks.GetItem(i)).TaskType == taskType) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * The mood survey (card 102): its two questions scored by the answers chosen (several days 1, more than half the
     * days 2) reach the survey's threshold, 3, so the feedback asks the patient to talk with the care team and gives the
     * score; done, the screen closes, and home's card goes once the answers are on the server.
     */
    @Test
    public void moodSurveyScoresTheAnswers() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController("", "/StubCareTeam/Survey/Assign", "{\"SurveyType\":4}");
        PsychoSocialSurveyActivity survey = open(home, "How have you been feeling?");
        assertEquals("Your mood", ((TextView) survey.findViewById(R.id.psycho_social_survey_view_title_text)).getText().toString());
        answer(survey, 0, 2);
        answer(survey, 1, 3);
        survey.findViewById(R.id.done_or_next_button).performClick();
        WebView feedback = survey.findViewById(R.id.webViewFeedbackText);
        AppStart.waitFor(() -> feedback.getVisibility() == View.VISIBLE);
        String shown = shadowOf(feedback).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<p>Your score is 3.</p><p>Please talk with your care team"));
        survey.findViewById(R.id.done_or_next_button).performClick();
        assertTrue(survey.isFinishing());
        cardLeaves(home, 102);
    }

    /**
     * The medicines survey (card 99) asks what made the patient miss a dose once they say they missed some, and
     * answers the reason with advice; done, the screen closes and home's card goes.
     */
    @Test
    public void medicinesSurveyFollowsTheAnswers() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController("", "/StubCareTeam/Survey/Assign", "{\"SurveyType\":1}");
        PsychoSocialSurveyActivity survey = open(home, "How are your medicines going?");
        answer(survey, 0, 2);
        RecyclerView questions = survey.findViewById(R.id.questions_and_answers_list_view);
        assertEquals("What made you miss a dose?", ((TextView) Screens.row(questions, 1).findViewById(R.id.questionText)).getText().toString());
        answer(survey, 1, 1);
        TextView advice = Screens.row(questions, 1).findViewById(R.id.feedback_message_text);
        assertEquals(View.VISIBLE, advice.getVisibility());
        assertEquals("Medication reminders can help: set them for each medicine in the app.", advice.getText().toString());
        survey.findViewById(R.id.done_or_next_button).performClick();
        AppStart.waitFor(survey::isFinishing);
        cardLeaves(home, 99);
    }
}
