package com.selritra.platform.android.ui.help;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.FaqLookUpDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FAQListActivityTest {

    /** The FAQ lists the synced questions; choosing one is logged and opens its answer. */
    @Test
    public void faqListOpensTheChosenAnswer() throws Exception {
        AppStart.openDatabase();
        WDObjectList faqs = new WDObjectList();
        for (String question : new String[] {"How do I log a reading?", "How do I change my PIN?"}) {
            FaqLookUpDTO faq = new FaqLookUpDTO();
            faq.Question = question;
            faq.Answer = "<p>Answer</p>";
            faq.Category = 3;
            faqs.AddItem(faq);
        }
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFaqListLookUpDAO().Write(faqs, null, false);

        FAQListActivity list = Robolectric.buildActivity(FAQListActivity.class).setup().get();
        RecyclerView items = list.findViewById(R.id.faq_list);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        assertEquals(2, items.getAdapter().getItemCount());
        items.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(FirebaseAnalytics.getInstance(list).getLoggedEventNames().contains("Help_FAQs_View"));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FAQAnswerActivity.class.getName(), answer.getComponent().getClassName());
        FAQAnswerActivity answerView = Robolectric.buildActivity(FAQAnswerActivity.class, answer).setup().get();
        assertEquals("How do I change my PIN?",
                ((TextView) answerView.findViewById(R.id.faq_answer_view_question_textView)).getText().toString());
    }
}
