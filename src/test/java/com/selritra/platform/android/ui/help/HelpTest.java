package com.selritra.platform.android.ui.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The view showing the text, or the nearest of its parents that reacts to a tap. */
    private static View tappable(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signed in, from the app's start: More, then Help; taps the help item with the given label. */
    private static View openHelpItem(String label) throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.idle(2000);
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        RecyclerView more = home.findViewById(R.id.rvMoreList);
        more.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        more.layout(0, 0, 1000, 5000);
        more.getChildAt(5).performClick();
        View help = Screens.next(MoreNavActivity.class).findViewById(R.id.fragment_layout);
        help.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        help.layout(0, 0, 1000, 5000);
        tap(help, label);
        return help;
    }

    private static void tap(View help, String label) {
        tappable(help, MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString(label)).performClick();
    }

    /** The text of the document at the address, as the stub portal serves it. */
    public static String document(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * The user guide (through the document viewer), the privacy policy, the terms of use and the
     * notice of privacy practices open the documents the lookups name, which the portal serves;
     * About opens its page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpDocumentsOpen() throws Exception {
        View help = openHelpItem("help_label_USER_GUIDE");
        String viewer = Screens.opened(DsmHybridActivity.class).getStringExtra("INTENT_EXTRA_URL");
        assertTrue(document(java.net.URLDecoder.decode(viewer.substring(viewer.indexOf("url=") + 4), "UTF-8")).contains("(User guide)"));
        String[][] documents = {{"help_label_PRIVACY_POLICY", "Privacy policy"}, {"help_label_TERMS_OF_USE", "Terms of use"},
            {"help_label_NOTICE_OF_PRIVACY_PRACTICES", "Notice of privacy practices"}};
        for (String[] item : documents) {
            tap(help, item[0]);
            assertTrue(item[1], document(Screens.opened(DsmHybridActivity.class).getStringExtra("INTENT_EXTRA_URL")).contains("<h1>" + item[1] + "</h1>"));
        }
        tap(help, "help_label_TERMS_OF_USE");  // the page fills the screen below the bar
        DsmHybridActivity terms = Screens.next(DsmHybridActivity.class);
        Screens.shot(terms, "help-terms");
        assertEquals(terms.findViewById(android.R.id.content).getHeight() - terms.findViewById(R.id.global_app_header).getHeight(),
                terms.findViewById(R.id.hybrid_webview_for_dsmpages).getMeasuredHeight());  // measured: the host's WebView takes no frame
        tap(help, "help_label_ABOUT");
        // About: the QR code, reference and manufacturer symbols are images the portal serves, the manufacturer's details
        // and this app's catalog number (beside the reference symbol) texts
        String about = Screens.opened(DsmHybridActivity.class).getStringExtra("INTENT_EXTRA_CONTENT");
        assertTrue(about, about.contains("Stand-in portal (no manufacturer details)"));
        assertTrue(about, about.contains("Reference.png\" height=\"24\"/> Catalog no. STUB-0002<br>"));
        java.util.regex.Matcher images = java.util.regex.Pattern.compile("src=\"([^\"]+)\"").matcher(about);
        int count = 0;
        for (; images.find(); count++) {
            assertEquals(images.group(1), "PNG", document(images.group(1)).substring(1, 4));
        }
        assertEquals(about, 3, count);
    }

    /** Contact us shows the customer care hours and number that the lookups synced. */
    @Test
    public void contactUsShowsTheSyncedCustomerCare() throws Exception {
        openHelpItem("help_label_CONTACT_US");
        ContactUsActivity contact = Screens.next(ContactUsActivity.class);
        assertEquals("1-800-555-0199", ((TextView) contact.findViewById(R.id.contact_us_button_for_phonenumber)).getText().toString());
        String hours = ((TextView) contact.findViewById(R.id.contact_us_textview_for_contactus_timings)).getText().toString();
        assertTrue(hours, hours.contains("8:00") && hours.contains("(ET)"));
    }

    /**
     * Feedback sent with no subject or message asks for each; a subject picked from the synced ones and a message
     * written are sent, and the portal keeps them.
     */
    @Test
    public void feedbackIsSentUnderTheChosenSubject() throws Exception {
        openHelpItem("help_label_FEEDBACK");
        ContactUsConsumerActivity feedback = Screens.next(ContactUsConsumerActivity.class);
        ((NavigationBar) feedback.findViewById(R.id.global_app_header)).mRightButton.performClick();
        assertEquals("Choose a subject.", ((TextView) feedback.findViewById(R.id.contact_us_con_subject_detail_error)).getText().toString());
        assertEquals("Enter a message.", ((TextView) feedback.findViewById(R.id.contact_us_con_message_detail_error)).getText().toString());
        feedback.findViewById(R.id.contact_us_con_subject_detail).performClick();
        Screens.row(feedback.findViewById(R.id.contact_us_consumer_subject_detail_list_view), "Something does not work").performClick();
        assertEquals("Something does not work", ((TextView) feedback.findViewById(R.id.contact_us_con_subject_detail)).getText().toString());
        ((EditText) feedback.findViewById(R.id.contact_us_con_message_input)).setText("The chart is blank.");
        ((NavigationBar) feedback.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(PopUpDialog.class);
        AppStart.waitFor(() -> sent().size() > 0);
        JsonObject kept = sent().get(0).getAsJsonObject();
        assertEquals("Something does not work", kept.get("SubjectText").getAsString());
        assertEquals("The chart is blank.", kept.get("Message").getAsString());
        assertEquals("patient1@example.com", kept.get("EmailId").getAsString());
    }

    /** The feedback the portal keeps for the signed-in account. */
    private static JsonArray sent() {
        try {
            return SignedIn.server("/StubCareTeam/ProductFeedback/Get", "{}").getAsJsonArray("ProductFeedbackList");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The FAQ lists the synced questions; choosing one is logged and opens its answer. */
    @Test
    public void faqListOpensTheChosenAnswer() throws Exception {
        openHelpItem("help_label_FAQ");
        FAQListActivity list = Screens.next(FAQListActivity.class);
        RecyclerView items = list.findViewById(R.id.faq_list);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        assertEquals(2, items.getAdapter().getItemCount());
        items.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(FirebaseAnalytics.getInstance(list).getLoggedEventNames().contains("Help_FAQs_View"));
        FAQAnswerActivity answer = Screens.next(FAQAnswerActivity.class);
        assertEquals("How do I change my PIN?",
                ((TextView) answer.findViewById(R.id.faq_answer_view_question_textView)).getText().toString());
    }
}
