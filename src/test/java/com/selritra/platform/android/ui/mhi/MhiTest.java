/*
 * Robolectric tests that walk a signed-in member through More's my health info against the stub
 * server. They cover medical history, preventive care, lifestyle, provider and appointment,
 * prescription information, the health data import and clinical results. Each test signs in
 * through SignedIn.homeController, with any server requests it needs first, and walks the screens
 * with Screens. A screen is built with Robolectric.buildActivity from the intent the app started
 * when the test must drive its lifecycle or see it finish. Pop-ups are answered by sending
 * RESULT_OK back to the screen that opened them, and SignedIn.server reads back what the server
 * kept.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.externalactivitytracker.HumanApiConnectActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selritra.platform.android.ui.logbook.LogbookTest.layOut;
import static com.selritra.platform.android.ui.logbook.LogbookTest.text;

/**
 * The native graphics mode is set for the whole class, so each test's views are drawn as on a
 * device for the layout checks and Screens.shot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MhiTest {

    /**
     * Runs after every test, pass or fail, so no test's stub server outlives it.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From sign-in (of an account registered with more fields, given the portal's requests; see
     * SignedIn.homeController), More's my health info: its list of items.
     */
    private static ViewGroup mhiItems(String fields, String... requests) throws Exception {
        // The requests come in pairs, an endpoint path followed by its JSON body, as each caller
        // here passes them; an empty fields string adds nothing to the registration.
        return mhi(SignedIn.homeController(fields, requests).get()).get().findViewById(R.id.mhi_listview_for_mhiitems);
    }

    /** From home, More's my health info, loaded. */
    private static ActivityController<MoreNavActivity> mhi(HomeActivity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        // Item 13 selects the More tab. The wait is for the second row of More's list, because
        // that is the row tapped below and the list fills in after the tab switch.
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null && Screens.row(home.findViewById(R.id.rvMoreList), 1) != null);
        RecyclerView more = home.findViewById(R.id.rvMoreList);
        // Lays the list out so its children sit at their positions; row 1 is my health info.
        layOut(more);
        more.getChildAt(1).performClick();
        // The activity is built from the intent the app started, and setup runs create, start and
        // resume. Callers keep the controller so they can pause, stop and destroy the screen
        // themselves.
        ActivityController<MoreNavActivity> mhi = Robolectric.buildActivity(MoreNavActivity.class, Screens.opened(MoreNavActivity.class)).setup();
        // Loaded means the items list exists and has at least one child; before that, open() would
        // find no row to tap.
        Screens.until(() -> mhi.get().findViewById(R.id.mhi_listview_for_mhiitems) != null
                && ((ViewGroup) mhi.get().findViewById(R.id.mhi_listview_for_mhiitems)).getChildCount() > 0);
        return mhi;
    }

    /** My health info's medical history, opened from my health info's items and loaded. */
    private static ActivityController<MhiMedicalHistoryActivity> medicalHistory(ActivityController<MoreNavActivity> mhi) throws Exception {
        // The label is a resource key, resolved to its text inside open().
        open(mhi.get().findViewById(R.id.mhi_listview_for_mhiitems), "mhi_label_MEDICALHISTORY");
        // Built from the started intent, like my health info, so the diabetes type test can
        // destroy it when the member is signed out.
        ActivityController<MhiMedicalHistoryActivity> history = Robolectric.buildActivity(MhiMedicalHistoryActivity.class,
                Screens.opened(MhiMedicalHistoryActivity.class)).setup();
        // A RecyclerView may have no child views yet, so the wait is on its adapter holding items.
        Screens.until(() -> ((RecyclerView) history.get().findViewById(R.id.mhi_medicalhistorylist_view)).getAdapter().getItemCount() > 0);
        return history;
    }

    /**
     * Medical history's Type 1 (the account registered with type 2), proceeded with, signs the member out; signed in
     * again, Type 1 is picked and the server holds it.
     */
    @Test
    public void diabetesTypeChangeIsKeptAfterSigningInAgain() throws Exception {
        // The default registration is type 2, as the first check below relies on.
        ActivityController<HomeActivity> home = SignedIn.homeController();
        ActivityController<MoreNavActivity> mhi = mhi(home.get());
        ActivityController<MhiMedicalHistoryActivity> history = medicalHistory(mhi);
        assertTrue(history.get().findViewById(R.id.registration_diabetes_type_button_for_type_2).isSelected());
        // Tapping Type 1 asks for confirmation through a PopUpDialog before anything changes.
        history.get().findViewById(R.id.registration_diabetes_type_button_for_type_1).performClick();
        // Answering the pop-up with OK is the member proceeding; the app then signs out and opens
        // the login screen.
        shadowOf(history.get()).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        LoginActivity login = Screens.next(LoginActivity.class);
        // All three open screens must be finishing after the sign-out. Each is then destroyed
        // through its controller so none is left running when the member signs in again.
        for (ActivityController<?> closed : new ActivityController<?>[] {history, mhi, home}) {
            assertTrue(((Activity) closed.get()).isFinishing());
            closed.pause().stop().destroy();
        }
        // Signs in again from the same login screen and walks to medical history anew, so the
        // picked type below comes from what the app reloads.
        history = medicalHistory(mhi(SignedIn.signIn(login).get()));
        assertTrue(history.get().findViewById(R.id.registration_diabetes_type_button_for_type_1).isSelected());
        assertTrue(!history.get().findViewById(R.id.registration_diabetes_type_button_for_type_2).isSelected());
        // The stub server's patient record must hold DiseaseType 1, so the change reached the
        // server and not only the screen.
        assertEquals(1, SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("Patient").get("DiseaseType").getAsInt());
        Screens.shot(history.get(), "mhi-medical-history-type-1");
    }

    /**
     * Medical history's two year items, answered 2005 and 2010, show those years; saved unchanged, the server keeps
     * them.
     */
    @Test
    public void answeredYearItemsShowTheirYears() throws Exception {
        // The SaveHealthInfo request runs before the screens open. It stores items 33 and 34 with
        // full dates, and each row's spinner is expected to show only their years.
        ActivityController<MhiMedicalHistoryActivity> history = medicalHistory(mhi(SignedIn.homeController("",
                "/Service/api/MobileHealthInfo/SaveHealthInfo", "{\"MHIType\":1,\"MedicalHistoryDTOList\":[{\"MedicalHistoryItemLookupId\":\"33\","
                        + "\"Value\":\"01/01/2005\"},{\"MedicalHistoryItemLookupId\":\"34\",\"Value\":\"01/01/2010\"}]}").get()));
        RecyclerView list = history.get().findViewById(R.id.mhi_medicalhistorylist_view);
        // Screens.row finds the row by its label text, so these checks do not depend on where the
        // two year items sit in the list.
        assertEquals("2005", ((Spinner) Screens.row(list, "Year of diabetes diagnosis").findViewById(R.id.mhi_option_list)).getSelectedItem().toString());
        assertEquals("2010", ((Spinner) Screens.row(list, "Year of heart attack").findViewById(R.id.mhi_option_list)).getSelectedItem().toString());
        ((NavigationBar) history.get().findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The save closes the screen; waiting for that keeps the server read below from racing the
        // save.
        Screens.until(() -> history.get().isFinishing());
        com.google.gson.JsonArray saved = SignedIn.server("/Service/api/MobileHealthInfo/GetHealthInfo", "{\"HealthInfoTypeId\":1}")
                .getAsJsonArray("MedicalHistoryDTOList");
        // Positions 3 and 4 of the server's list hold the two year items, so an unchanged save
        // kept their first answered values.
        assertEquals("01/01/2005", saved.get(3).getAsJsonObject().get("Value").getAsString());
        assertEquals("01/01/2010", saved.get(4).getAsJsonObject().get("Value").getAsString());
    }

    /**
     * Preventive care's eye exam is recorded by its date: a date picked (a month ago) and added from its history is saved
     * with the server, listed in the history and shown on its card as the most recent, in target; the flu shot stays a
     * yes/no item (no most recent date).
     */
    @Test
    public void eyeExamDateIsRecordedAndShown() throws Exception {
        // A fresh account with nothing added; the first card is the eye exam and the third is the
        // flu shot.
        open(mhiItems(""), "mhi_label_PREVENTIVEHEALTH");
        MhiPreventiveHealthActivity preventive = Screens.next(MhiPreventiveHealthActivity.class);
        Screens.until(() -> ((ViewGroup) preventive.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildCount() > 0);
        ViewGroup cards = preventive.findViewById(R.id.ll_mhi_preventive_health_list_view);
        // The eye exam card has a most recent label, which is gone on the flu shot card, a yes or
        // no item.
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.mhi_card_view_most_recent_item_label).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(2).findViewById(R.id.mhi_card_view_most_recent_item_label).getVisibility());
        cards.getChildAt(0).performClick();
        // Row 0 of the history list holds the add button; recorded dates follow from row 1.
        ListView history = Screens.next(MhiPreventiveHealthHistoryActivity.class).findViewById(R.id.ll_preventive_health_list);
        layOut(history);
        history.getChildAt(0).findViewById(R.id.btn_view_for_add).performClick();
        // Built with a controller so the test can check it finishes and then destroy it after the
        // save.
        ActivityController<MhiPreventiveHealthEntryActivity> entry = Robolectric.buildActivity(MhiPreventiveHealthEntryActivity.class,
                Screens.opened(MhiPreventiveHealthEntryActivity.class)).setup();
        entry.get().findViewById(R.id.rl_mhi_preventive_health_entry_view).performClick();
        // Tapping the date field starts the date picker; its intent is kept because the result
        // must be sent back for this same request.
        Intent asked = Screens.opened(DateTimePicker.class);
        // The focus change lets the picker act on its OK button as a shown screen does.
        Activity picker = Robolectric.buildActivity(DateTimePicker.class, asked).setup().windowFocusChanged(true).get();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Thirty days back from now, so the date is in the past.
        day.add(java.util.Calendar.DAY_OF_MONTH, -30);
        ((DatePicker) picker.findViewById(R.id.spinner_mode_date_picker)).updateDate(day.get(java.util.Calendar.YEAR),
                day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        // The expected text is the picked day in the app's US month-day-year form, built from the
        // same Calendar, so the check holds on any day.
        String shown = new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(day.getTime());
        picker.findViewById(R.id.btn_alert_ok).performClick();
        // The picker's result code and intent are handed to the entry screen by hand, since the
        // two are not in a real task stack here.
        shadowOf(entry.get()).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((NavigationBar) entry.get().findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The save opens a confirmation pop-up; answering it with OK lets the entry screen finish.
        shadowOf(entry.get()).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        assertTrue(entry.get().isFinishing());
        // Destroying the entry screen lets the history and the preventive screen refresh before
        // they are laid out again.
        entry.pause().stop().destroy();
        layOut(history);
        // The history's first recorded row, under the add row, shows the new date.
        assertEquals(shown, text(history.getChildAt(1), R.id.preventive_health_date_value));
        layOut(preventive.getWindow().getDecorView());
        // The card is read again from the laid-out list; the reference taken before the save may
        // be stale.
        View eyeExam = ((ViewGroup) preventive.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        assertEquals(shown, text(eyeExam, R.id.mhi_card_view_most_recent_item_value));
        // A date thirty days back reads as in target on the card.
        assertEquals("In target", text(eyeExam, R.id.mhi_card_view_target_view));
        // The server's preventive history, info type 3, holds exactly one entry for its first
        // item, the eye exam.
        assertEquals(1, SignedIn.server("/Service/api/MobileHealthInfo/GetHealthInfo", "{\"HealthInfoTypeId\":3}")
                .getAsJsonArray("PreventiveHealthHistoryDTOList").get(0).getAsJsonObject().getAsJsonArray("HistoryList").size());
        Screens.shot(preventive, "mhi-preventive-eye-exam");
    }

    /** Taps my health info's item with the label. */
    private static void open(ViewGroup items, String label) {
        // The key is turned into its display text, so the match does not depend on how the label's
        // text is spelled in the resources.
        String text = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString(label);
        for (int i = 0; i < items.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // Collects any view in the row whose text contains the label; TextView matches without
            // regard to case. The first row with a match is tapped.
            items.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // No row matched, so the test fails with the text it looked for.
        throw new AssertionError("no item " + text);
    }

    /**
     * Lifestyle, for an account that saved none, lists the body mass index, weight, height and
     * tobacco use, none given; tobacco use answered "I never smoked" is saved and shown.
     */
    @Test
    public void tobaccoUseIsSavedInLifestyle() throws Exception {
        // Lifestyle for an account that saved nothing.
        open(mhiItems(""), "mhi_label_LIFESTYLE");
        MhiLifeStyleActivity lifestyle = Screens.next(MhiLifeStyleActivity.class);
        Screens.until(() -> ((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildCount() > 0);
        ViewGroup list = lifestyle.findViewById(R.id.mhi_life_stlye_view);
        // Exactly four cards: body mass index, weight, height and tobacco use, in that order.
        assertEquals(4, list.getChildCount());
        View tobacco = list.getChildAt(3);
        assertEquals("Tobacco use", text(tobacco, R.id.mhi_card_view_item_label));
        // An item with no answer shows the app's not-available text, read from the same resource
        // provider.
        assertEquals(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString("global_label_NA"), text(tobacco, R.id.mhi_card_view_previous_item_value));
        tobacco.performClick();
        // its save button reacts only while the screen has the window's focus, as a shown screen does
        ActivityController<MhiTobaccoUsageActivity> screen = Robolectric.buildActivity(MhiTobaccoUsageActivity.class,
                Screens.opened(MhiTobaccoUsageActivity.class)).setup().windowFocusChanged(true);
        MhiTobaccoUsageActivity usage = screen.get();
        // The smoking status spinner sits inside the do you smoke view.
        Spinner smoking = usage.findViewById(R.id.mhi_tobacco_usage_do_you_smoke_view).findViewById(R.id.tobacco_usage_listitem_spinner_for_smoking_status);
        smoking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        smoking.setSelection(2);
        // Lets the spinner's selection callbacks run before saving.
        Screens.idle(300);
        ((NavigationBar) usage.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The saved pop-up is answered with OK, which closes the tobacco screen and returns to
        // lifestyle.
        shadowOf(usage).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        // Waits until the lifestyle card has reloaded with the answer, since it refreshes after
        // the tobacco screen closes.
        Screens.until(() -> "I never smoked".equals(text(((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildAt(3), R.id.mhi_card_view_previous_item_value)));
        View answer = ((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildAt(3).findViewById(R.id.mhi_card_view_previous_item_value);
        assertEquals("I never smoked", ((android.widget.TextView) answer).getText().toString());
        assertTrue(answer.isShown());

        // the closed screen ends with its controller: a weight saved later opens no "Tobacco use was saved."
        assertTrue(usage.isFinishing());
        // Ends the tobacco screen's lifecycle now, so anything it would show later is shown before
        // the weight is added.
        screen.pause().stop().destroy();
        ((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildAt(1).performClick();
        // Row 1 of lifestyle is the weight; a weight is added through its history.
        addWeight(Screens.next(MhiWeightAndHeightHistoryActivity.class).findViewById(R.id.ll_preventive_health_list), "172");
        // Drains every activity started so far. Each pop-up among them must not name tobacco, and
        // intents with no DialogAttributes pass.
        for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            DialogAttributes popup = opened.getParcelableExtra("DialogAttributes");
            assertTrue(popup == null || !popup.getMessage().contains("Tobacco"));
        }
        Screens.shot(lifestyle, "mhi-lifestyle-after-tobacco");
    }

    /**
     * Lifestyle's weight, for an account that saved none, opens its history, empty under the item's name; weights added
     * from it are saved and listed there. Of two weights and two heights given on one day, the later given shows as the
     * most recent and the earlier as the previous, and the body mass index is worked out from the later pair.
     */
    @Test
    public void weightsAndHeightsOfOneDayShowTheLatestFirst() throws Exception {
        open(mhiItems(""), "mhi_label_LIFESTYLE");
        MhiLifeStyleActivity lifestyle = Screens.next(MhiLifeStyleActivity.class);
        Screens.until(() -> ((ViewGroup) lifestyle.findViewById(R.id.mhi_life_stlye_view)).getChildCount() > 0);
        ViewGroup items = lifestyle.findViewById(R.id.mhi_life_stlye_view);
        // Row 1 opens the weight history; row 2, below, opens the height history.
        items.getChildAt(1).performClick();
        MhiWeightAndHeightHistoryActivity history = Screens.next(MhiWeightAndHeightHistoryActivity.class);
        // The history's header bar carries the item's name.
        assertEquals("Weight", ((NavigationBar) history.findViewById(R.id.global_app_header)).mGnbTitle.getText().toString());
        ListView list = history.findViewById(R.id.ll_preventive_health_list);
        // Counts data rows only, taking out the list's header and footer views; zero means the
        // history is empty.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        addWeight(list, "172");
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        layOut(list);
        // Row 0 is the add row, so row 1 is the first entry, shown in pounds with one decimal.
        assertEquals("172.0 lb", text(list.getChildAt(1), R.id.textview_for_value));
        addWeight(list, "181");
        layOut(list);
        // The second weight takes row 1, so the latest is listed first.
        assertEquals("181.0 lb", text(list.getChildAt(1), R.id.textview_for_value));

        items.getChildAt(2).performClick();
        ListView heights = Screens.next(MhiWeightAndHeightHistoryActivity.class).findViewById(R.id.ll_preventive_health_list);
        // These are spinner positions, not values. Per the card checks below, feet 5 with inches
        // 11 reads 5 ft 10 in, and feet 6 with inches 1 reads 6 ft 0 in.
        addHeight(heights, 5, 11);
        addHeight(heights, 6, 1);
        // The lifestyle cards refresh once laid out again. The index comes from 181 lb and 72 in:
        // 703 × 181 = 127,243, divided by 5,184 gives 24.545…, shown to one decimal as 24.5.
        layOut(lifestyle.getWindow().getDecorView());
        // Both weights were given on the same day, yet the one given later shows as most recent.
        assertEquals("181.0 lb", text(items.getChildAt(1), R.id.mhi_card_view_most_recent_item_value).trim());
        assertEquals("172.0 lb", text(items.getChildAt(1), R.id.mhi_card_view_previous_item_value).trim());
        assertEquals("6 ft 0 in", text(items.getChildAt(2), R.id.mhi_card_view_most_recent_item_value).trim());
        assertEquals("5 ft 10 in", text(items.getChildAt(2), R.id.mhi_card_view_previous_item_value).trim());
        // 703 x 181 lb / (72 in)^2
        assertTrue(text(items.getChildAt(0), R.id.mhi_card_view_item_label), text(items.getChildAt(0), R.id.mhi_card_view_item_label).endsWith(": 24.5"));
        Screens.shot(lifestyle, "mhi-lifestyle");
    }

    /** A weight added from the weight history's add button and saved. */
    private static void addWeight(ListView list, String weight) throws Exception {
        // Lays the list out so row 0 and its add button exist before the tap.
        layOut(list);
        // The row count before the add; the wait below ends when the list has grown past it.
        int rows = list.getAdapter().getCount();
        list.getChildAt(0).findViewById(R.id.btn_view_for_add).performClick();
        Activity add = Screens.next(MhiWeightAndHeightEntryActivity.class);
        ((EditText) add.findViewById(R.id.mhi_weight_entry_view).findViewById(R.id.clinical_result_observation_value)).setText(weight);
        // Lets the text change reach the screen before the save button is pressed.
        Screens.idle(300);
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.until(() -> list.getAdapter().getCount() > rows);  // saved and listed
    }

    /** A height added from the height history's add button (the feet and the inches picked at their positions) and saved. */
    private static void addHeight(ListView list, int feet, int inches) throws Exception {
        // Lays the list out so its add row exists, as in addWeight.
        layOut(list);
        int rows = list.getAdapter().getCount();
        list.getChildAt(0).findViewById(R.id.btn_view_for_add).performClick();
        Activity add = Screens.next(MhiWeightAndHeightEntryActivity.class);
        // Each pair holds a spinner's id and the position to pick in it, feet first, then inches.
        for (int[] pick : new int[][] {{R.id.lifestyle_height_listitem_spinner_for_ft, feet}, {R.id.lifestyle_height_listitem_spinner_for_in, inches}}) {
            Spinner spinner = add.findViewById(pick[0]);
            // A touch down comes first, as a user's tap would; the idle after each pick lets its
            // callbacks run.
            spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            spinner.setSelection(pick[1]);
            Screens.idle(300);
        }
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.until(() -> list.getAdapter().getCount() > rows);  // saved and listed
    }

    /**
     * For a patient who named a provider at registration, the provider shows with the practice's
     * address and fax; an appointment added (no smart visit report before it) is listed. The
     * prescription information of an account with no prescription of the app tells so.
     */
    @Test
    public void providerAppointmentAndPrescriptionInformationShow() throws Exception {
        // Registers the provider's name before sign-in, so the provider screen has someone to
        // show.
        ViewGroup items = mhiItems("", "/Service/api/PatientAdditionalInfo/SavePatientAdditionalInfo",
                "{\"ProviderInformation\":{\"FirstName\":\"Maria\",\"LastName\":\"Lopez\"}}");
        open(items, "mhi_label_PROVIDER");
        MhiProviderActivity provider = Screens.next(MhiProviderActivity.class);
        // The provider's details load after the screen opens, so the test waits for the name.
        Screens.until(() -> "Maria Lopez".equals(text(provider.getWindow().getDecorView(), R.id.mhi_provider_name)));
        assertEquals("Maria Lopez", text(provider.getWindow().getDecorView(), R.id.mhi_provider_name));
        // The address block begins with the practice's street line; what follows its line break is
        // not checked here.
        assertTrue(text(provider.getWindow().getDecorView(), R.id.mhi_provider_address).startsWith("12 River Road, Springfield, IL\n"));
        // The add button inside the appointment label view opens a new appointment.
        provider.findViewById(R.id.appointment_label_view).findViewById(R.id.btn_view_for_add).performClick();
        MhiAppointmentActivity appointment = Screens.next(MhiAppointmentActivity.class);
        ((NavigationBar) appointment.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Saving an appointment asks whether to send a smart visit report; the left action
        // declines it, and its pop-up is answered with OK.
        SmartVisitReportOptionsActivity options = Screens.next(SmartVisitReportOptionsActivity.class);
        ((NavigationBar) options.findViewById(R.id.global_app_header)).mLeftAction.performClick();
        shadowOf(options).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        // The provider screen shows again, and its appointment section appears once it has
        // reloaded.
        MhiProviderActivity shown = Screens.next(MhiProviderActivity.class);
        Screens.until(() -> shown.findViewById(R.id.rl_for_appointments_info_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_for_appointments_info_view).getVisibility());
        // The alert label joins the appointment's date and time, as shown on the entry screen,
        // with a comma and a space.
        assertEquals(text(appointment.getWindow().getDecorView(), R.id.tv_date_value) + ", " + text(appointment.getWindow().getDecorView(), R.id.tv_time_value),
                text(shown.getWindow().getDecorView(), R.id.appointment_alert_label));

        // The same items list is used again; its screen is still open under the provider screens.
        open(items, "mhi_label_PRESCRIPTIONINFORMATION");
        MhiPrescriptionInformationActivity prescription = Screens.next(MhiPrescriptionInformationActivity.class);
        // The message loads after the screen opens, so the wait is for any text at all.
        Screens.until(() -> !text(prescription.getWindow().getDecorView(), R.id.mhi_pharmacy_info_for_sample_user).isEmpty());
        assertEquals(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString("MhiPrescriptionInformationView_SAMPLE_USER_INFO_MSG"),
                text(prescription.getWindow().getDecorView(), R.id.mhi_pharmacy_info_for_sample_user));
    }

    /** An appointment added: the question whether to send a smart visit report before it has the No and Yes that its buttons send. */
    @Test
    public void appointmentReportQuestionSaysNoAndYes() throws Exception {
        // The same provider is registered as in the test above, so the provider screen can offer
        // an appointment.
        open(mhiItems("", "/Service/api/PatientAdditionalInfo/SavePatientAdditionalInfo",
                "{\"ProviderInformation\":{\"FirstName\":\"Maria\",\"LastName\":\"Lopez\"}}"), "mhi_label_PROVIDER");
        MhiProviderActivity provider = Screens.next(MhiProviderActivity.class);
        Screens.until(() -> "Maria Lopez".equals(text(provider.getWindow().getDecorView(), R.id.mhi_provider_name)));
        provider.findViewById(R.id.appointment_label_view).findViewById(R.id.btn_view_for_add).performClick();
        ((NavigationBar) Screens.next(MhiAppointmentActivity.class).findViewById(R.id.global_app_header)).mRightButton.performClick();
        NavigationBar bar = Screens.next(SmartVisitReportOptionsActivity.class).findViewById(R.id.global_app_header);
        // The left action reads No and the right button Yes, the pair the flow above answers with
        // its left action.
        assertEquals("No", bar.mLeftAction.getText().toString());
        assertEquals("Yes", bar.mRightButton.getText().toString());
    }

    /**
     * My health info's import my health data opens the portal's health data connect page in the browser with the
     * user's token; back from it with the connection made, the app keeps that, syncs and closes the screen.
     */
    @Test
    public void importMyHealthDataConnectsThroughThePortal() throws Exception {
        // Row 1 of my health info's items starts the health data import.
        mhiItems("").getChildAt(1).performClick();
        // Built with a controller so the return from the browser can be delivered to this same
        // screen.
        ActivityController<HumanApiConnectActivity> connect = Robolectric.buildActivity(HumanApiConnectActivity.class,
                Screens.opened(HumanApiConnectActivity.class)).setup();
        // The connect screen starts the browser at once, as an ACTION_VIEW intent.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The page's address ends with the portal page, the app's own scheme as its return
        // address, and the access token stored on the device.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/Portal/Common/HumanConnect.aspx?redirecturl="
                + connect.get().getString(R.string.scheme_name) + "://humanapiresponse&bluestarauthcode="
                + DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken()));
        // Simulates the browser handing back a success: the new intent comes while the screen is
        // stopped, then it restarts as on returning to the app.
        connect.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(connect.get().getString(R.string.scheme_name) + "://humanapiresponse?status=true")))
                .restart().start().resume();
        // Handling the answer syncs and then finishes the screen; the wait covers the sync.
        Screens.until(() -> connect.get().isFinishing());
        // The connection status is kept as a flag, true after the answer's status=true.
        assertTrue(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .GetBoolean("FLAG_HUMNA_API_CONNECTION_STATUS", false));
        assertTrue(connect.get().isFinishing());
    }

    /**
     * From More, my health info lists the server's clinical results; an A1C out of its range (25 %) is refused with the
     * range, an A1C added from its history is saved with the server, listed in the history, and its card shows it as the
     * latest value, and after a second one the same day, that one as the latest and the first as the previous.
     */
    @Test
    public void clinicalResultIsAddedToMyHealthInfo() throws Exception {
        // Opens clinical results; the first card is A1C and the fifth is blood pressure.
        Activity results = clinicalResults();
        View a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        assertEquals("A1C", text(a1cCard, R.id.mhi_card_view_item_label));
        a1cCard.performClick();
        ListView history = Screens.next(MhiClinicalResultHistoryActivity.class).findViewById(R.id.ll_preventive_health_list);
        // Gives the history time to load before its add row is used.
        Screens.idle(1000);
        // 25 is out of the A1C range, so add() returns with the error icon shown and the history
        // unchanged.
        MhiClinicalResultEntryActivity refused = add(history, "25");
        View error = refused.findViewById(R.id.mhi_clinical_result_entry_view_one).findViewById(R.id.error_icon);
        assertTrue(error.isShown());
        // A touch on the error icon opens a pop-up whose message gives the range; its low end,
        // 3.0, is checked.
        error.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(((DialogAttributes) Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes")).getMessage().contains("3.0"));
        // The refused value never reached the server: the A1C list, at position 0 of the clinical
        // results, is empty.
        assertEquals(0, SignedIn.server("/Service/api/MobileHealthInfo/GetHealthInfo", "{\"HealthInfoTypeId\":2}")
                .getAsJsonArray("ClinicalResultHistoryDTOList").get(0).getAsJsonObject().getAsJsonArray("ClinicalResultList").size());
        // The refused entry screen is closed so the next add starts from the history again.
        refused.finish();

        add(history, "7.2");
        layOut(history);
        // Row 1, under the add row, shows the first saved value.
        assertEquals("7.2", text(history.getChildAt(1), R.id.clinical_result_value));
        layOut(results.getWindow().getDecorView());
        a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        // The card is read again after laying out, since the list's views may be rebuilt when
        // results change.
        assertEquals("7.2", text(a1cCard, R.id.mhi_card_view_most_recent_item_value));

        // A second A1C on the same day; the card must show it as the latest and 7.2 as the
        // previous.
        add(history, "6.8");
        layOut(results.getWindow().getDecorView());
        a1cCard = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0);
        assertEquals("6.8", text(a1cCard, R.id.mhi_card_view_most_recent_item_value));
        assertEquals("7.2", text(a1cCard, R.id.mhi_card_view_previous_item_value));
        Screens.shot(results, "mhi-clinical-results");
    }

    /**
     * Blood pressure, the clinical results' last item, is added from its history as systolic and diastolic: the server
     * keeps the diastolic with its systolic paired, the history lists it and the card shows it as "120/80", and Discover's
     * card asking for one is no longer given.
     */
    @Test
    public void bloodPressureIsRecordedAndShown() throws Exception {
        Activity results = clinicalResults();
        // Blood pressure is the fifth card, at index 4.
        View card = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(4);
        assertEquals("Blood pressure", text(card, R.id.mhi_card_view_item_label));
        card.performClick();
        MhiClinicalResultHistoryActivity bloodPressure = Screens.next(MhiClinicalResultHistoryActivity.class);
        ListView history = bloodPressure.findViewById(R.id.ll_preventive_health_list);
        Screens.idle(1000);
        // 120 goes in the first field and 80 in the second, through add's paired values.
        add(history, "120", "80");
        com.google.gson.JsonObject saved = SignedIn.server("/Service/api/MobileHealthInfo/GetHealthInfo", "{\"HealthInfoTypeId\":2}")
                .getAsJsonArray("ClinicalResultHistoryDTOList").get(4).getAsJsonObject().getAsJsonArray("ClinicalResultList").get(0).getAsJsonObject();
        // The server keeps the diastolic as the result's value and the systolic as its paired
        // item, the reverse of the order typed.
        assertEquals("80", saved.get("Value").getAsString());
        assertEquals("120", saved.getAsJsonObject("PairedItem").get("Value").getAsString());
        layOut(bloodPressure.getWindow().getDecorView());
        // The history puts them back together as systolic over diastolic.
        assertEquals("120/80", text(history.getChildAt(1), R.id.clinical_result_value));
        Screens.shot(bloodPressure, "mhi-blood-pressure-history");
        layOut(results.getWindow().getDecorView());
        card = ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(4);
        assertEquals("120/80", text(card, R.id.mhi_card_view_most_recent_item_value));
        Screens.shot(results, "mhi-blood-pressure");
        // After a blood pressure is saved, the server's home screen notifications hold no task
        // with the ID 20-4.
        assertTrue(SignedIn.server("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", "{}").getAsJsonArray("HomeScreenNotificationList")
                .asList().stream().noneMatch(task -> "20-4".equals(task.getAsJsonObject().get("TaskID").getAsString())));
    }

    /**
     * Clinical results read against the account's targets as its settings show them (A1C below 8% with none picked, blood
     * pressure below 130/80): A1C 9.1 and 160/100 read out of target, 6.2 and 118/74 in target, and the server holds so.
     */
    @Test
    public void clinicalResultsReadAgainstTheTargets() throws Exception {
        Activity results = clinicalResults();
        // Runs once for A1C, card 0, and once for blood pressure, card 4.
        for (int card : new int[] {0, 4}) {
            ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(card).performClick();
            // Built with a controller so the screen can be destroyed after its back button, before
            // the next card is opened.
            ActivityController<MhiClinicalResultHistoryActivity> history = Robolectric.buildActivity(MhiClinicalResultHistoryActivity.class,
                    Screens.opened(MhiClinicalResultHistoryActivity.class)).setup();
            ListView list = history.get().findViewById(R.id.ll_preventive_health_list);
            Screens.idle(1000);
            // For each card the first value is out of target and the second in target: A1C 9.1
            // then 6.2, blood pressure 160/100 then 118/74.
            String[][] values = card == 0 ? new String[][] {{"9.1"}, {"6.2"}} : new String[][] {{"160", "100"}, {"118", "74"}};
            for (int i = 0; i < 2; i++) {
                // The first value goes to the first field and the rest become paired values: for
                // {"160", "100"} the paired array is {"100"}, for {"9.1"} it is empty.
                add(list, values[i][0], java.util.Arrays.copyOfRange(values[i], 1, values[i].length));
                layOut(results.getWindow().getDecorView());
                // After each add the card reads by the latest value, so it goes from out of target
                // to in target.
                assertEquals(i == 0 ? "Out of target" : "In target", text(((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view))
                        .getChildAt(card), R.id.mhi_card_view_target_view));
            }
            com.google.gson.JsonArray saved = SignedIn.server("/Service/api/MobileHealthInfo/GetHealthInfo", "{\"HealthInfoTypeId\":2}")
                    .getAsJsonArray("ClinicalResultHistoryDTOList").get(card).getAsJsonObject().getAsJsonArray("ClinicalResultList");
            // The server's list keeps the order of adding: the out of target result holds InTarget
            // 1 and the in target one holds 2.
            assertEquals(1, saved.get(0).getAsJsonObject().get("InTarget").getAsInt());
            assertEquals(2, saved.get(1).getAsJsonObject().get("InTarget").getAsInt());
            ((NavigationBar) history.get().findViewById(R.id.global_app_header)).mBackButton.performClick();
            history.pause().stop().destroy();
        }
        Screens.shot(results, "mhi-clinical-results-targets");
    }

    /**
     * The member's own A1C rows (6.2 and 9.1 added in the app) can be deleted: a long press on 9.1 asks to confirm, and Yes
     * leaves 6.2 alone in the history, on the card and with the server, which the app reads again at its next start.
     */
    @Test
    public void ownClinicalResultIsDeletedByALongPress() throws Exception {
        Activity results = clinicalResults();
        ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0).performClick();
        MhiClinicalResultHistoryActivity screen = Screens.next(MhiClinicalResultHistoryActivity.class);
        ListView history = screen.findViewById(R.id.ll_preventive_health_list);
        Screens.idle(1000);
        // Two results the member adds, so both are the member's own rows.
        add(history, "6.2");
        add(history, "9.1");
        layOut(history);
        // The later one, 9.1, is listed first, in row 1 under the add row.
        assertEquals("9.1", text(history.getChildAt(1), R.id.clinical_result_value));
        // The long press goes to the row's parent view and must be handled, which opens the
        // confirmation pop-up.
        assertTrue(history.getChildAt(1).findViewById(R.id.clinical_result_view_for_parent).performLongClick());
        // OK on the pop-up is the Yes that deletes the row.
        shadowOf(screen).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());
        // The deletion ends when one data row is left, not counting header or footer views.
        Screens.until(() -> history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount() == 1);
        layOut(screen.getWindow().getDecorView());
        assertEquals(1, history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount());
        assertEquals("6.2", text(history.getChildAt(1), R.id.clinical_result_value));
        Screens.shot(screen, "mhi-a1c-history-after-delete");
        layOut(results.getWindow().getDecorView());
        // The card falls back to the remaining 6.2 as its latest value.
        assertEquals("6.2", text(((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(0), R.id.mhi_card_view_most_recent_item_value));
        com.google.gson.JsonArray saved = SignedIn.server("/Service/api/MobileHealthInfo/GetHealthInfo", "{\"HealthInfoTypeId\":2}")
                .getAsJsonArray("ClinicalResultHistoryDTOList").get(0).getAsJsonObject().getAsJsonArray("ClinicalResultList");
        // The server holds only 6.2, so the deletion reached it and was not only taken off the
        // screen.
        assertEquals(1, saved.size());
        assertEquals("6.2", saved.get(0).getAsJsonObject().get("Value").getAsString());
    }

    /** The flu shot answered Yes reads "In target" on its card, answered No "Overdue", each after "Flu shot was saved.". */
    @Test
    public void answeredFluShotReadsByItsAnswer() throws Exception {
        open(mhiItems(""), "mhi_label_PREVENTIVEHEALTH");
        MhiPreventiveHealthActivity preventive = Screens.next(MhiPreventiveHealthActivity.class);
        Screens.until(() -> ((ViewGroup) preventive.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildCount() > 0);
        // Expected card text by answer: index 0 for Yes and index 1 for No.
        String[] shown = {"In target", "Overdue"};
        for (int answer = 0; answer < 2; answer++) {
            ((ViewGroup) preventive.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(2).performClick();
            MhiPreventiveHealthHistoryActivity fluShot = Screens.next(MhiPreventiveHealthHistoryActivity.class);
            // Tapping an answer saves it at once, with no save button, and opens the saved pop-up.
            fluShot.findViewById(answer == 0 ? R.id.med_schedule_radio_btn_yes : R.id.med_schedule_radio_btn_no).performClick();
            Intent saved = Screens.opened(PopUpDialog.class);
            assertEquals("Flu shot was saved.", ((DialogAttributes) saved.getParcelableExtra("DialogAttributes")).getMessage());
            // The pop-up is answered with OK; Screens.destroyClosed then ends the screens that
            // finished, so the preventive screen refreshes.
            shadowOf(fluShot).receiveResult(saved, Activity.RESULT_OK, new Intent());
            Screens.destroyClosed();
            layOut(preventive.getWindow().getDecorView());
            assertEquals(shown[answer], text(((ViewGroup) preventive.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildAt(2), R.id.mhi_card_view_target_view));
        }
        Screens.shot(preventive, "mhi-preventive-flu-shot-no");
    }

    /** A result of the given value (and paired value) added from the history's add button and saved; the entry screen. */
    private static MhiClinicalResultEntryActivity add(ListView history, String value, String... paired) throws Exception {
        layOut(history);
        // The adapter count before the add, with header and footer included, so the wait compares
        // like with like.
        int rows = history.getAdapter().getCount();
        // Row 0 holds the add button, so the list must be laid out first.
        history.getChildAt(0).findViewById(R.id.btn_view_for_add).performClick();
        MhiClinicalResultEntryActivity add = Screens.next(MhiClinicalResultEntryActivity.class);
        ((EditText) add.findViewById(R.id.mhi_clinical_result_entry_view_one).findViewById(R.id.clinical_result_observation_value)).setText(value);
        // Every paired value goes into the second field; with more than one, the last written
        // stays. Each caller here passes at most one.
        for (String second : paired) {
            ((EditText) add.findViewById(R.id.mhi_clinical_result_entry_view_two).findViewById(R.id.clinical_result_observation_value)).setText(second);
        }
        Screens.idle(300);
        ((NavigationBar) add.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The first field's error icon shows when the value is refused, as 25 is for A1C.
        View error = add.findViewById(R.id.mhi_clinical_result_entry_view_one).findViewById(R.id.error_icon);
        Screens.until(() -> error.isShown() || history.getAdapter().getCount() > rows);  // refused, or saved and listed
        // The entry screen is returned so a caller can read its error or close it.
        return add;
    }

    /** From More, my health info's clinical results, loaded. */
    private static Activity clinicalResults() throws Exception {
        // Row 2 of my health info's items is clinical results.
        mhiItems("").getChildAt(2).performClick();
        Activity results = Screens.next(MhiClinicalResultActivity.class);
        // Loaded means the results list has at least one card, the A1C card read first by the
        // tests above.
        Screens.until(() -> ((ViewGroup) results.findViewById(R.id.ll_mhi_preventive_health_list_view)).getChildCount() > 0);
        return results;
    }
}
