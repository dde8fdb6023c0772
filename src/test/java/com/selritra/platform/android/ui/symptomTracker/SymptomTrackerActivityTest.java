/*
 * Robolectric tests that drive the symptom tracker from two entry points: the logbook tab's card
 * tagged 12, and the link in home's weekly goal for an account signed up with access code HFCARE.
 * Each test signs in through SignedIn against the stub server, and stopServer shuts that server
 * after every test. No real window sizes the views, so layOut is called, often inside a
 * Screens.until poll, before rows are looked up. The first test covers the missing-answer error,
 * the feedback dialog, the synced entry and the logbook listing, in that order.
 */
package com.selritra.platform.android.ui.symptomTracker;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.feedback.SymptomTrackerFeedbackSuccessDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SymptomTrackerActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Measures 1000 px wide exactly and up to 20000 px tall, then lays out at that size, giving a
     * RecyclerView room to bind many rows so that findViewWithTag and getChildAt can find them.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, 20000);
    }

    /**
     * From the logbook's symptom card, a save with a symptom unanswered marks that row; every symptom is answered (the
     * first better than usual) and saved; the feedback
     * follows, the entry reaches the server, and the logbook's card lists the symptoms.
     */
    @Test
    public void symptomsAreSavedWithTheirFeedback() throws Exception {
        ActivityController<HomeActivity> controller = SignedIn.homeController();
        HomeActivity home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(2);
        Screens.until(() -> home.findViewById(R.id.home_and_logbook_listview_for_eloglist) != null);
        RecyclerView logbook = home.findViewById(R.id.home_and_logbook_listview_for_eloglist);
        // layOut runs inside the poll so that each check sees the list laid out again as the
        // logbook data arrives.
        Screens.until(() -> { layOut(logbook); return logbook.findViewWithTag(12) != null; });
        logbook.findViewWithTag(12).performClick();
        // Home is paused and stopped as the symptom screen covers it; the restart().resume() call
        // further down brings it back for the logbook check.
        controller.pause().stop();
        SymptomTrackerActivity symptoms = Screens.next(SymptomTrackerActivity.class);
        RecyclerView questions = symptoms.findViewById(R.id.hf_symptom_tracker_recycler_view);
        layOut(questions);
        // The loop answers children 1 through last and leaves child 0 alone; with 4 children, rows
        // 1 and 2 are answered, then on i == 3 a save is tried before row 3 gets its answer.
        int last = questions.getChildCount() - 1;
        for (int i = 1; i <= last; i++) {
            if (i == last) {
                // saved with the last symptom unanswered, its row says what is missing
                ((NavigationBar) symptoms.findViewById(R.id.global_app_header)).mRightButton.performClick();
                // Gives the save 300 ms to mark the row before the list is laid out again to read
                // the error.
                Screens.idle(300);
                layOut(questions);
                TextView error = questions.getChildAt(last).findViewById(R.id.symptom_tracker_error_text);
                // Visibility and text are joined into one string, so a single assertion shows both
                // when it fails.
                assertEquals(View.VISIBLE + " Choose an answer for this symptom.", error.getVisibility() + " " + error.getText());
            }
            // Row 1 takes choice one, row 2 choice three and every later row choice two; the
            // AnswerID 3 checked later comes from row 2's choice three.
            RadioButton answer = questions.getChildAt(i).findViewById(i == 1 ? R.id.choice_one_radio_btn
                    : i == 2 ? R.id.choice_three_radio_btn : R.id.choice_two_radio_btn);
            answer.setPressed(true);
            answer.performClick();
            answer.setPressed(false);
        }
        ((NavigationBar) symptoms.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Intent feedback = Screens.opened(SymptomTrackerFeedbackSuccessDialog.class);
        // Reads the first entry of the SyncSymptomTracker request whose SymptomTrackerList is not
        // empty.
        JsonObject entry = SignedIn.serverOnce("/MeshService/api/SymptomTracker/SyncSymptomTracker",
                a -> a.getAsJsonArray("SymptomTrackerList").size() > 0).getAsJsonArray("SymptomTrackerList").get(0).getAsJsonObject();
        // with no earlier log, the worst answer (the second symptom, worse than usual) picks the message
        assertEquals("msg_2_1_3", entry.get("FeedbackMessageKey").getAsString());
        assertEquals("<html><body><p>Your breathing is worse than usual. If it does not get better soon, call your care team.</p></body></html>",
                ((DialogAttributes) feedback.getParcelableExtra("DialogAttributes")).getMessage());
        // Index 1 is the second question, answered with choice three, so its AnswerID is 3.
        assertEquals(3, entry.getAsJsonArray("QuestionAnswersList").get(1).getAsJsonObject().get("AnswerID").getAsInt());
        controller.restart().resume();
        // Uses the logbook RecyclerView found before the symptom screen opened, after home has
        // been resumed.
        ViewGroup listed = logbook.findViewWithTag(12).findViewById(R.id.symptom_tracker_logbook_symptoms_linear_layout_1);
        Screens.until(() -> { layOut(logbook); return listed.getChildCount() > 0; });
        assertEquals("Cough", ((TextView) listed.getChildAt(0).findViewById(R.id.logbook_symptom_tracker_new_entry_display_question_text_view)).getText().toString());
    }
    /**
     * A heart failure programme's patient (HFCARE) follows the link of home's weekly goal "Log your symptoms each day":
     * the symptom screen opens on a new entry, its questions listed.
     */
    @Test
    public void heartFailureGoalsLinkOpensTheSymptoms() throws Exception {
        // The extra JSON starts with a comma because it is appended to the account's other fields.
        HomeActivity home = SignedIn.homeController(",\"AccessCode\":\"HFCARE\",\"OnboardingStepId\":5").get();
        Screens.until(() -> { layOut(home.getWindow().getDecorView()); return home.findViewById(R.id.symptoms_tracker_header) != null; });
        TextView link = home.findViewById(R.id.symptoms_tracker_header);
        Spanned text = (Spanned) link.getText();
        // A click on the TextView would not reach the link, so the first ClickableSpan in its text
        // is clicked directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        SymptomTrackerActivity symptoms = Screens.next(SymptomTrackerActivity.class);
        RecyclerView questions = symptoms.findViewById(R.id.hf_symptom_tracker_recycler_view);
        layOut(questions);
        assertEquals(false, symptoms.isFinishing());
        // More than one child means the new entry lists its questions.
        assertEquals(true, questions.getChildCount() > 1);
    }
}
