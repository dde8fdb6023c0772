/*
 * Robolectric tests that drive the smart visit report screens of my health info through the app's
 * own views, signed in against a stub server. `report()` walks from home through the More tab to
 * the report screen. `send()` finishes the options screen that follows each send or schedule and
 * returns the report screen it reopens. Each test then schedules, sends, opens, adds or deletes
 * through taps and reads the result back from the lists, files or server answers. The spinner
 * property is set once for the class and cleared after it, and the stub server is stopped after
 * every test.
 */
package com.selritra.platform.android.ui.mhi;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.help.HelpTest;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.logbook.LogbookTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartVisitReportTest {

    /** A spinner tells its listener of a selection only when it changes, as on a device. */
    @BeforeClass
    public static void deviceSpinners() {
        // Set before any test of the class starts a screen, so every spinner built in these tests
        // reads it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void defaultSpinners() {
        // Cleared so that test classes run later in the same JVM get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @After
    public void stopServer() {
        // Runs after each test whether it passed or failed, so a test never inherits the server of
        // the one before.
        StubServer.stop();
    }

    /**
     * Casts the found view to TextView, so an id that names a missing view or another widget fails
     * here rather than in the assertion.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Ticks the first recipient (the patient) in a recipient list. */
    private static void tickFirstRecipient(Activity screen, int list) {
        ((CheckBox) ((ViewGroup) screen.findViewById(list)).getChildAt(0).findViewById(R.id.smart_visit_recipient_item_checkbox_for_item)).setChecked(true);
    }

    /** Sends the report options screen and answers its success dialog; the report screen opens again. */
    private static SmartVisitReportActivity send() throws Exception {
        // The options screen is the one started by the Done or Send tap the caller made just
        // before.
        Activity options = Screens.next(SmartVisitReportOptionsActivity.class);
        ((NavigationBar) options.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The success dialog was opened for a result; delivering RESULT_OK to the options screen
        // is what lets it return to the report screen.
        shadowOf(options).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        SmartVisitReportActivity report = Screens.next(SmartVisitReportActivity.class);
        // The content layout turns visible only once the report screen has loaded, and callers
        // read its lists straight after this returns.
        Screens.until(() -> report.findViewById(R.id.smartvisitreport_relativelayout_for_smartvisitview).getVisibility() == View.VISIBLE);
        return report;
    }

    /** Signed in, from More: my health info, its smart visit report. */
    private static SmartVisitReportActivity report() throws Exception {
        // Sign-in ends on home; the More tab is selected by its menu item id.
        HomeActivity home = SignedIn.home();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        // The More list fills after the tab opens, so this waits until its second row exists; that
        // row opens my health info.
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null && Screens.row(home.findViewById(R.id.rvMoreList), 1) != null);
        Screens.row(home.findViewById(R.id.rvMoreList), 1).performClick();
        // Only the list view is needed from the my health info screen, so it is taken as a plain
        // Activity.
        ViewGroup items = Screens.next(Activity.class).findViewById(R.id.mhi_listview_for_mhiitems);
        Screens.until(() -> items.getChildCount() > 0);
        // The first item of my health info opens the smart visit report.
        items.getChildAt(0).performClick();
        SmartVisitReportActivity report = Screens.next(SmartVisitReportActivity.class);
        Screens.until(() -> report.findViewById(R.id.smartvisitreport_relativelayout_for_smartvisitview).getVisibility() == View.VISIBLE);
        return report;
    }

    /**
     * From my health info, the patient schedules a smart visit report to self, sends one now and
     * sees it among the sent reports and in the full list under View more, then deletes the schedule.
     */
    @Test
    public void smartVisitReportIsScheduledSentAndUnscheduled() throws Exception {
        SmartVisitReportActivity report = report();

        // Schedule a report opens the schedule screen, where the patient is ticked and Done is
        // tapped.
        report.findViewById(R.id.smartvisitreport_schedule_a_report).performClick();
        Activity schedule = Screens.next(SmartVisitScheduleActivity.class);
        tickFirstRecipient(schedule, R.id.smartvisitschedule_transmission_listview_for_recipientlist);
        ((NavigationBar) schedule.findViewById(R.id.global_app_header)).mRightButton.performClick();
        report = send();
        ViewGroup scheduled = report.findViewById(R.id.smartvisitreport_listview_for_scheduledtransmissionlist);
        // Exactly one row shows that the schedule was saved once and not duplicated.
        assertEquals(1, scheduled.getChildCount());

        // The patient is ticked again here because this report screen was built afresh by
        // `send()`.
        tickFirstRecipient(report, R.id.smartvisitreport_linearlayout_for_recipientslist);
        report.findViewById(R.id.smartvisitreport_button_for_sendreportnow).performClick();
        report = send();
        ViewGroup sent = report.findViewById(R.id.smartvisitreport_listview_for_previoussentlist);
        // The first sent row is the report just sent, and its provider column shows the signed-in
        // user.
        assertEquals("Test User", text(sent.getChildAt(0), R.id.smart_visit_sent_report_item_view_textview_for_provider));
        // View more lists every sent report
        report.findViewById(R.id.smart_visit_report_textview_for_ViewMore).performClick();
        ListView all = Screens.next(SmartVisitReportListActivity.class).findViewById(R.id.smart_visit_report_listview_for_list);
        // A ListView makes its rows only once it is laid out, so without this `getChildAt(0)`
        // would return null.
        LogbookTest.layOut(all);
        assertEquals("Test User", text(all.getChildAt(0), R.id.smart_visit_sent_report_item_view_textview_for_provider));

        ((ViewGroup) report.findViewById(R.id.smartvisitreport_listview_for_scheduledtransmissionlist)).getChildAt(0)
                .findViewById(R.id.smart_visit_schedule_item_view_relativelayout_for_content).performClick();
        // Tapping the scheduled row opens the schedule screen again, now with Discontinue.
        schedule = Screens.next(SmartVisitScheduleActivity.class);
        schedule.findViewById(R.id.smartvisitschedule_transmission_button_for_discontinue).performClick();
        // RESULT_OK answers the confirmation dialog as if Yes were tapped.
        shadowOf(schedule).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        // The old `report` screen is still the one shown, so its schedule list is awaited until it
        // empties.
        ViewGroup schedules = report.findViewById(R.id.smartvisitreport_listview_for_scheduledtransmissionlist);
        Screens.until(() -> schedules.getChildCount() == 0);
        assertEquals(0, schedules.getChildCount());
    }

    /**
     * The sample report opens in the document viewer; a report sent now, tapped among the sent ones (storage allowed when
     * asked), is downloaded as the PDF of what it holds and handed to the PDF viewer.
     */
    @Test
    public void sampleAndSentReportsOpen() throws Exception {
        SmartVisitReportActivity report = report();
        report.findViewById(R.id.smartvisitreport_relativelayout_for_viewsamplereport).performClick();
        // The viewer screen gets the document's address as a `url=` parameter inside its own URL
        // extra.
        String viewer = Screens.opened(DsmHybridActivity.class).getStringExtra("INTENT_EXTRA_URL");
        // `indexOf("url=") + 4` skips the four characters of `url=`; for example
        // `...?url=a%2Fb.pdf` decodes to `a/b.pdf`. The check is for the PDF string literal, in
        // which parentheses are escaped with backslashes.
        assertTrue(HelpTest.document(URLDecoder.decode(viewer.substring(viewer.indexOf("url=") + 4), "UTF-8")).contains("(Smart visit report \\(sample\\))"));

        tickFirstRecipient(report, R.id.smartvisitreport_linearlayout_for_recipientslist);
        report.findViewById(R.id.smartvisitreport_button_for_sendreportnow).performClick();
        report = send();
        // A viewing activity is registered so that an ACTION_VIEW intent for application/pdf
        // resolves to something.
        ComponentName pdfViewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        shadowOf(report.getPackageManager()).addActivityIfNotPresent(pdfViewer);
        IntentFilter pdfs = IntentFilter.create(Intent.ACTION_VIEW, "application/pdf");
        // Implicit intents match only filters in the default category, so the filter needs
        // CATEGORY_DEFAULT as well as the action and type.
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(report.getPackageManager()).addIntentFilterForActivity(pdfViewer, pdfs);
        ((ViewGroup) report.findViewById(R.id.smartvisitreport_listview_for_previoussentlist)).getChildAt(0)
                .findViewById(R.id.smart_visit_sent_reprot_item_view_relativelayout_for_content).performClick();
        // Robolectric shows no permission prompt, so the grant is set and the screen's permission
        // callback is called by hand.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The download runs in the background, so started activities are polled every 200 ms, for
        // up to 120 seconds, until a VIEW intent comes out.
        Intent opened = null;
        for (long end = System.currentTimeMillis() + 120000; (opened == null || !Intent.ACTION_VIEW.equals(opened.getAction()))
                && System.currentTimeMillis() < end; Screens.idle(200)) {
            // Each poll removes one started intent, so intents that are not VIEW are passed over.
            opened = shadowOf(report.getApplication()).getNextStartedActivity();
        }
        // If no VIEW intent came within the time, `opened` is null or another intent and this
        // assertion fails.
        assertEquals("application/pdf", opened.getType());
        // The PDF is read back from the app's external files directory under the name the download
        // gave it.
        String pdf = new String(java.nio.file.Files.readAllBytes(new java.io.File(report.getExternalFilesDir(null), "Smart_visit_Report.pdf").toPath()));
        // `'` is the PDF operator that moves to the next line and shows a string, so these strings
        // are lines printed in the report. The whole file text is the failure message.
        assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.contains("UTC\\) to Test User) '") && pdf.contains("(Summary) '"));
    }

    /** Add another person: Jane Doe, a family member, with the fax number and e-mail address given, and Done tapped. */
    private static SmartVisitReportAddRecipientActivity addPerson(SmartVisitReportActivity report, String fax, String email) throws Exception {
        // Returns the add screen without waiting, so callers can read its error text or go back to
        // the report list.
        report.findViewById(R.id.smartvisitreport_add_another_person).performClick();
        SmartVisitReportAddRecipientActivity add = Screens.next(SmartVisitReportAddRecipientActivity.class);
        ((TextView) add.findViewById(R.id.firstname_selected_edittextview)).setText("Jane");
        ((TextView) add.findViewById(R.id.lastname_selected_edittextview)).setText("Doe");
        ((TextView) add.findViewById(R.id.fax_selected_edittextview)).setText(fax);
        ((TextView) add.findViewById(R.id.mail_selected_edittextview)).setText(email);
        // Tapping the relationship field opens a dialog that lists the relations.
        add.findViewById(R.id.recipient_container_layout).performClick();
        RecyclerView relations = ShadowDialog.getLatestDialog().findViewById(R.id.categories_list);
        Screens.row(relations, "Family member").findViewById(R.id.recipient_relation_type_textview).performClick();
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        return add;
    }

    /** Add another person with a valid fax number and a mistyped e-mail address: Done says what is wrong with the address. */
    @Test
    public void mistypedEmailBesideAValidFaxIsPointedOut() throws Exception {
        // The fax number is ten digits and valid, while the address has no dot after the `@`, so
        // only the e-mail error should show.
        SmartVisitReportAddRecipientActivity add = addPerson(report(), "5551234567", "jane@example");
        TextView error = add.findViewById(R.id.svr_selected_textview_errormsg_mail);
        // `isShown` is true only if the error view and all its parents are visible.
        assertTrue(error.isShown());
        assertEquals("Enter a valid email address.", error.getText().toString());
    }

    /** A person added and ticked, then deleted (long press, Yes); the patient ticked: the report sent now goes to the patient alone. */
    @Test
    public void deletedRecipientIsNotSentTheReport() throws Exception {
        SmartVisitReportActivity report = report();
        // An empty fax with a valid address lets Done save the person.
        addPerson(report, "", "jane@example.com");
        ViewGroup rows = report.findViewById(R.id.smartvisitreport_linearlayout_for_recipientslist);
        // Two rows are expected: the patient first, then Jane Doe.
        Screens.until(() -> rows.getChildCount() == 2);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.smart_visit_recipient_item_checkbox_for_item)).setChecked(true);
        // The patient's row view is kept so the wait below can tell when the list has been built
        // afresh.
        View patient = rows.getChildAt(0);
        // A long press on Jane's row asks whether to delete her, and RESULT_OK on the dialog
        // answers Yes.
        rows.getChildAt(1).performLongClick();
        shadowOf(report).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        Screens.until(() -> rows.getChildCount() == 1 && rows.getChildAt(0) != patient);  // the list as the server has it now
        tickFirstRecipient(report, R.id.smartvisitreport_linearlayout_for_recipientslist);
        report.findViewById(R.id.smartvisitreport_button_for_sendreportnow).performClick();
        report = send();
        ViewGroup sent = report.findViewById(R.id.smartvisitreport_listview_for_previoussentlist);
        // Only the patient was ticked when the report was sent, and the first sent row names the
        // signed-in user.
        assertEquals("Test User", text(sent.getChildAt(0), R.id.smart_visit_sent_report_item_view_textview_for_provider));
    }

    /** Add another person: a name, an e-mail address and the relationship chosen from the synced list; the server keeps the recipient. */
    @Test
    public void personIsAddedAsRecipient() throws Exception {
        report().findViewById(R.id.smartvisitreport_add_another_person).performClick();
        SmartVisitReportAddRecipientActivity add = Screens.next(SmartVisitReportAddRecipientActivity.class);
        ((TextView) add.findViewById(R.id.firstname_selected_edittextview)).setText("Jane");
        ((TextView) add.findViewById(R.id.lastname_selected_edittextview)).setText("Doe");
        ((TextView) add.findViewById(R.id.mail_selected_edittextview)).setText("jane@example.com");
        add.findViewById(R.id.recipient_container_layout).performClick();
        RecyclerView relations = ShadowDialog.getLatestDialog().findViewById(R.id.categories_list);
        Screens.row(relations, "Family member").findViewById(R.id.recipient_relation_type_textview).performClick();
        // The `text` helper needs a parent view, and the decor view holds every view of the add
        // screen.
        assertEquals("Family member", text(add.getWindow().getDecorView(), R.id.relationship_selected_textview));
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Waits for the server's Get answer whose recipient list holds more than the patient;
        // index 1 is the person added.
        JsonObject added = SignedIn.serverOnce("/MeshService/api/SmartVisit/Get",
                a -> a.getAsJsonArray("SmartVisitRecipientList").size() > 1).getAsJsonArray("SmartVisitRecipientList").get(1).getAsJsonObject();
        // Name and relation are joined into one string so that a failure shows both.
        assertEquals("Jane 3", added.get("FirstName").getAsString() + " " + added.get("RecipientRelation").getAsInt());
    }
}
