/*
 * Robolectric tests of home's Discover tab against the stub server: which cards the server hands
 * out, where each card's button leads, and what happens once a card is used or swiped away. The
 * discover helper selects the tab and returns its list. The card helper scans that list for a
 * title and checks along the way that the title has enough contrast over the card's picture.
 * Several tests first post prescriptions or health results through SignedIn.homeController, then
 * compare the intents the cards start and ask the server, through SignedIn.server or serverOnce,
 * whether a card is still handed out.
 */
package com.selritra.platform.android.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.elog.MedScheduleActivity;
import com.selritra.platform.android.ui.elog.MedScheduleItemView;
import com.selritra.platform.android.ui.elog.MedicationOccurenceActivity;
import com.selritra.platform.android.ui.expert.ExpertQAListActivity;
import com.selritra.platform.android.ui.mealplanner.MealPlanWeeklyDetailsActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.learninglibrary.LivingWithDiabetesActivity;
import com.selritra.platform.android.ui.mhi.MhiClinicalResultActivity;
import com.selritra.platform.android.ui.mhi.MhiClinicalResultHistoryActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.platform.android.ui.twowaychat.groupchat.ChatActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.ui.weight.WeightEntryActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signed in, the Discover tab shows the server's content card, and its button opens the screen the card offers. */
    @Test
    public void cardFromServerOpensItsScreen() throws Exception {
        // The first card in the list of a freshly signed-in home.
        View card = Screens.row(discover(SignedIn.home()), 0);
        assertEquals("Counting carbs", ((TextView) card.findViewById(R.id.discover_card_title)).getText().toString());
        card.findViewById(R.id.discover_card_action_btn).performClick();
        // The card's button must lead to the food diary.
        Screens.opened(FoodDiaryActivity.class);
    }

    /** Whether the server has the patient's continuous glucose monitor connected (1) or not (2). */
    private static int cgmOnServer() throws Exception {
        // Reads the flag from the server's patient profile rather than the app, so it reflects
        // what the server recorded.
        return SignedIn.server("/MeshService/api/PatientProfile/Get", "{}").getAsJsonObject("Patient").get("IsCGMConnected").getAsInt();
    }

    /**
     * With no monitor connected, Discover offers to connect one: its Get started leads through the connect screen to the
     * server's connect page, which sends the browser back to the app connected, and the card is no longer handed out;
     * OK there leads home, and later in the same run the monitor is disconnected from the connections' CGM screen, and
     * the server has it disconnected.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cgmCardConnectsTheMonitorAndConnectionsDisconnectIt() throws Exception {
        // Kept as a controller so home can be paused while the card's screens are on top and
        // resumed afterwards.
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = SignedIn.homeController();
        HomeActivity home = controller.get();
        View card = Screens.row(discover(home), "Connect your CGM");
        com.selritra.platform.android.ui.Screens.shot(home, "discover-cgm-card");
        card.findViewById(R.id.discover_card_action_btn).performClick();
        // Home is paused and stopped, as it would be under the screens the card opens.
        controller.pause().stop();
        AppsAndDevicesActivity apps = Screens.next(AppsAndDevicesActivity.class);
        Screens.next(com.selritra.platform.android.ui.settings.ExternalAppConnectActivity.class)
                .findViewById(R.id.apps_and_devices_button_for_connect).performClick();
        // The integration activity started by the connect button is built from its intent and
        // brought up, so it can receive the browser's return later.
        org.robolectric.android.controller.ActivityController<com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity> connect =
                org.robolectric.Robolectric.buildActivity(com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity.class,
                        Screens.opened(com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity.class)).setup();
        // the browser opens the server's connect page, which sends it back to the app
        android.content.Intent page = null;
        // Polls for up to 120,000 ms, idling 100 ms at a time, for a started activity with a data
        // URI: the browser's intent to the connect page. Started intents without data are passed
        // over.
        for (long end = System.currentTimeMillis() + 120000; page == null && System.currentTimeMillis() < end; Screens.idle(100)) {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            page = next != null && next.getData() != null ? next : null;
        }
        // The connect page is fetched as a browser would fetch it.
        java.net.HttpURLConnection browser = (java.net.HttpURLConnection) new java.net.URL(page.getDataString()).openConnection();
        // With redirects turned off, the page's redirect back to the app stays readable in its
        // Location header instead of being followed.
        browser.setInstanceFollowRedirects(false);
        // That address reaches the activity as a new ACTION_VIEW intent between stop and restart,
        // as when a browser hands back to the app.
        connect.pause().stop().newIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(browser.getHeaderField("Location")))).restart().resume();
        assertEquals(View.VISIBLE, connect.get().findViewById(R.id.apps_and_devices_login_status_view_for_itself).getVisibility());
        com.selritra.platform.android.ui.Screens.shot(connect.get(), "cgm-connected");
        assertEquals(1, cgmOnServer());
        // No task of type 83 is left in the server's home screen list.
        assertEquals(0, SignedIn.server("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", "{}").getAsJsonArray("HomeScreenNotificationList")
                .asList().stream().filter(task -> task.getAsJsonObject().get("TaskType").getAsInt() == 83).count());
        connect.get().findViewById(R.id.apps_and_devices_relativelayout_for_button).performClick();

        // OK leads home: the screens the card opened close, and home keeps its own controllers. Later, More,
        // connections, CGM (after apps and devices and the three device kinds): the monitor's row, disconnected
        assertTrue(apps.isFinishing() && connect.get().isFinishing());
        // Home comes back to the front once the card's screens have closed.
        controller.restart().resume();
        com.selritra.platform.android.ui.externalactivitytracker.GoogleFitImportTest.connection(home, 4);
        com.selritra.platform.android.ui.settings.AppsAndDevicesActivity cgm = Screens.next(com.selritra.platform.android.ui.settings.AppsAndDevicesActivity.class);
        // The first device row on the CGM screen is the monitor's row.
        View row = Screens.row(cgm.findViewById(R.id.apps_and_devices_listView_for_devices_list), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cgm_app_and_device_list_disconnect_button).getVisibility());
        // Tapping the row's header starts a confirmation for result, and RESULT_OK is then
        // delivered to the screen as if the patient had confirmed.
        row.findViewById(R.id.cgm_api_import_header_for_itself).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult confirm = org.robolectric.Shadows.shadowOf(cgm).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(cgm).receiveResult(confirm.intent, android.app.Activity.RESULT_OK, null);
        // Polls the server every 300 ms, for up to two minutes, until it stops reporting the
        // monitor as connected.
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && cgmOnServer() == 1; ) {
            Screens.idle(300);
        }
        assertEquals(2, cgmOnServer());
    }

    /**
     * A patient who takes Lisinopril, whose A1C is half a year old and blood pressure over a year, finds on Discover the
     * features not used yet, the library's categories and the health info results missing or due, and each card's button
     * opens its screen (the library's category, the health info's page and item the card names), from which back leads
     * home again.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachCardOfTheAccountsStateOpensItsScreen() throws Exception {
        // 200 days back: 200 × 24 × 3,600,000 = 17,280,000,000 ms.
        long tested = System.currentTimeMillis() - 200 * 24 * 3_600_000L;
        // The first health result is recorded 200 days ago and the paired one 400 days ago, 200
        // days before that. Lisinopril is prescribed as in the reminders test.
        ActivityController<HomeActivity> controller = SignedIn.homeController("", "/Service/api/MedPrescription/Save", LISINOPRIL,
                "/Service/api/MobileHealthInfo/SaveHealthInfo", "{\"MHIType\":2,\"ClinicalResultHistoryDTO\":{\"ObservationId\":6,"
                        + "\"ClinicalResultList\":[{\"Value\":\"7.2\",\"ObservationStatus\":1,\"RecordedDate\":{\"UnixTimeStampInMillis\":" + tested
                        + ",\"TimeZoneOffsetInMins\":0,\"OlsonId\":\"UTC\"}}]}}",
                "/Service/api/MobileHealthInfo/SaveHealthInfo", "{\"MHIType\":2,\"ClinicalResultHistoryDTO\":{\"ObservationId\":10,"
                        + "\"PairedItemObservationId\":9,\"ClinicalResultList\":[{\"Value\":\"82\",\"ObservationStatus\":1,\"RecordedDate\":"
                        + "{\"UnixTimeStampInMillis\":" + (tested - 200 * 24 * 3_600_000L) + "},\"PairedItem\":{\"Value\":\"128\"}}]}}");
        RecyclerView list = discover(controller.get());
        // Each row holds the card title, the activity its button must start, and then pairs of
        // extra name and expected value.
        Object[][] cards = {
            {"Add your HDL cholesterol", MoreNavActivity.class, "itemIndex", 2, "subItem", 2},
            {"Add your LDL cholesterol", MoreNavActivity.class, "itemIndex", 2, "subItem", 3},
            {"Add your foot exam", MoreNavActivity.class, "itemIndex", 3, "subItem", 5},
            {"Your A1C is due", MoreNavActivity.class, "itemIndex", 2, "subItem", 6},
            {"Your blood pressure is due", MoreNavActivity.class, "itemIndex", 2, "subItem", 9},
            {"Medication reminders", MedScheduleActivity.class},
            {"Ask an expert", ExpertQAListActivity.class},
            {"Sync your activity tracker", AppsAndDevicesActivity.class, "INTENT_EXTRA_LAUNCH_MODE", 3},
            {"Confused about carbs?", MoreNavActivity.class, "parentId", "274"},
            {"Carbs and you", MoreNavActivity.class, "parentId", "37"},
            {"Living with diabetes", MoreNavActivity.class, "parentId", "36"},
            {"Videos", MoreNavActivity.class, "parentId", "61"},
            {"An exercise routine", MoreNavActivity.class, "parentId", "185"},
            {"Blood pressure", MoreNavActivity.class, "parentId", "91"},
            {"Import your labs and medications", AppsAndDevicesActivity.class, "INTENT_EXTRA_LAUNCH_MODE", 5},
            {"Track your blood pressure", BPEntryActivity.class},
            {"Track your weight", WeightEntryActivity.class},
            {"Chat with your care team", ChatActivity.class},
            {"Watch your sodium", FoodDiaryActivity.class},
            {"Plan your meals", MealPlanWeeklyDetailsActivity.class}};
        // The 20 listed cards plus the two others make 22.
        assertEquals(cards.length + 2, list.getAdapter().getItemCount());  // and counting carbs, and the CGM offer
        for (Object[] card : cards) {
            card(list, (String) card[0]).findViewById(R.id.discover_card_action_btn).performClick();
            // asSubclass makes a row that names a class other than an activity fail here.
            Class<? extends Activity> type = ((Class<?>) card[1]).asSubclass(Activity.class);
            Intent opened = Screens.opened(type);
            // Pairs start at index 2: the HDL row checks itemIndex 2, then subItem 2, and each
            // failure message names the card and the extra.
            for (int i = 2; i < card.length; i += 2) {
                assertEquals(card[0] + " " + card[i], card[i + 1], opened.getExtras().get((String) card[i]));
            }
            // The opened screen is built from its intent, backed out of and torn down. Home is
            // then paused and resumed so Discover is showing again before the next card.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, opened).setup();
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            controller.pause().resume();
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {  // each card left still reads after the reloads
            list.scrollToPosition(i);
            // As in card, after each scroll the list's first row is fetched before the holder at
            // position i is read.
            Screens.row(list, 0);
            // Going through card repeats its picture and contrast checks for every remaining
            // title.
            card(list, ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.discover_card_title)).getText().toString());
        }
        // Living with diabetes was opened above, yet it is still on the list.
        card(list, "Living with diabetes");
        Screens.shot(controller.get(), "discover-after-sync");
    }

    /**
     * From Discover's medication reminders card, the schedule moves Lisinopril from breakfast to lunch (breakfast, the time it has, is named in a warning): the lunch row of
     * the times to pick from shows checked, and the dose saved at lunch (1 pm) reaches the server.
     */
    @Test
    public void medicineIsMovedToAnotherMealFromTheRemindersCard() throws Exception {
        HomeActivity home = SignedIn.homeController("", "/Service/api/MedPrescription/Save", LISINOPRIL).get();
        card(discover(home), "Medication reminders").findViewById(R.id.discover_card_action_btn).performClick();
        MedScheduleActivity schedule = Screens.next(MedScheduleActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, so the condition holds once any view shows
        // Lisinopril.
        Screens.until(() -> {
            schedule.getWindow().getDecorView().findViewsWithText(found, "Lisinopril", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View item = found.get(0);
        // Walks up from the matched text to the schedule row that holds it, which is the view that
        // gets clicked.
        while (!(item instanceof MedScheduleItemView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        MedicationOccurenceActivity times = Screens.next(MedicationOccurenceActivity.class);
        ListView slots = times.findViewById(R.id.lv_med_occurence);
        // A ListView has no child rows until it is measured and laid out, so it gets a box exactly
        // 720 wide and at most 1280 high.
        slots.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        slots.layout(0, 0, 720, slots.getMeasuredHeight());
        int lunch = -1, breakfast = -1;
        for (int i = 0; i < slots.getChildCount(); i++) {
            // Each child's text is matched, so lunch and breakfast end up as the indices of those
            // two rows.
            lunch = "Lunch".equals(((CheckedTextView) slots.getChildAt(i)).getText().toString()) ? i : lunch;
            breakfast = "Breakfast".equals(((CheckedTextView) slots.getChildAt(i)).getText().toString()) ? i : breakfast;
        }
        // Breakfast is the time the dose already has (480 minutes), so picking it brings up the
        // warning.
        slots.performItemClick(slots.getChildAt(breakfast), breakfast, breakfast);  // the time it already has
        // The list is laid out again after each click so its rows show the new state.
        slots.layout(0, 0, 720, slots.getMeasuredHeight());
        assertEquals("Lisinopril is already scheduled at Breakfast.", ((TextView) times.findViewById(R.id.tv_med_info)).getText().toString());
        slots.performItemClick(slots.getChildAt(lunch), lunch, lunch);
        slots.layout(0, 0, 720, slots.getMeasuredHeight());
        assertTrue(((CheckedTextView) slots.getChildAt(lunch)).isChecked());
        ((NavigationBar) times.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Waits for one sync whose first prescription's first dose is at 780 minutes, which is 13
        // × 60, or 1 pm.
        SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", sync -> sync.getAsJsonArray("MedicationPrescriptionList").get(0).getAsJsonObject()
                .getAsJsonArray("DoseList").get(0).getAsJsonObject().get("PrescriptionAdminTimeInMins").getAsInt() == 780);
    }

    /**
     * Discover's cards of the library's carb counting, exercise and blood pressure categories open them, where the item
     * (a video, or a page to read) opens; read, each card leaves Discover and the server gives it no more.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void libraryCardsOpenTheirItemsAndLeaveOnceRead() throws Exception {
        ActivityController<HomeActivity> controller = SignedIn.homeController();
        RecyclerView list = discover(controller.get());
        // Each row holds the card title, the id used in the screenshot names, the item title
        // within the category, and the task id the server must stop returning.
        String[][] cards = {{"Confused about carbs?", "274", "Counting the carbs in a meal", "24-1"},
            {"Carbs and you", "37", "Carbs and your blood glucose", "24-6"},
            {"An exercise routine", "185", "A 20-minute walking routine", "24-19"},
            {"Blood pressure", "91", "Measuring your blood pressure at home", "24-20"}};
        for (String[] card : cards) {
            card(list, card[0]).findViewById(R.id.discover_card_action_btn).performClick();
            // MoreNavActivity is built from the intent the card started.
            ActivityController<MoreNavActivity> category = Robolectric.buildActivity(MoreNavActivity.class, Screens.opened(MoreNavActivity.class)).setup();
            RecyclerView items = category.get().findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
            View item = Screens.row(items, card[2]);
            items.requestLayout();  // laid out again at the screen's size
            Screens.shot(category.get(), "discover-library-" + card[1]);
            View video = item.findViewById(R.id.global_videoitem_framelayout_for_itself);
            // A video frame means the item is a video, which opens the player; otherwise the
            // item's thumbnail opens the reading page, whose name must match.
            if (video != null) {
                video.performClick();
                Screens.next(VimeoPlayerActivity.class);
            } else {
                item.findViewById(R.id.global_recipeitem_imageview_for_video_thumbnail).performClick();
                Activity page = Screens.next(LivingWithDiabetesActivity.class);
                assertEquals(card[2], ((TextView) page.findViewById(R.id.learning_library_living_with_diabetes_textview_for_living_with_diabetes_name)).getText().toString());
                Screens.shot(page, "discover-library-item-" + card[1]);
            }
            // The category is torn down, and home is paused and resumed before the next card is
            // looked up.
            category.pause().stop().destroy();
            controller.pause().resume();
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.row(list, 0);
            String title = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.discover_card_title)).getText().toString();
            // No title left on the list may be one of the cards that were read.
            assertTrue(title, java.util.Arrays.stream(cards).noneMatch(card -> card[0].equals(title)));
        }
        // serverOnce checks the server's next task list: none of its TaskIDs may match a read
        // card's id.
        SignedIn.serverOnce("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", tasks -> tasks.getAsJsonArray("HomeScreenNotificationList")
                .asList().stream().noneMatch(task -> java.util.Arrays.stream(cards).anyMatch(card -> card[3].equals(task.getAsJsonObject().get("TaskID").getAsString()))));
    }

    /** Discover's card for a missing blood pressure opens, past the clinical results, the blood pressure's history to add one. */
    @Test
    public void bloodPressureCardOpensItsHistory() throws Exception {
        card(discover(SignedIn.home()), "Add your blood pressure").findViewById(R.id.discover_card_action_btn).performClick();
        // The category screen is built from the card's intent and brought up; from it, the test
        // moves through the clinical results to the blood pressure history.
        Robolectric.buildActivity(MoreNavActivity.class, Screens.opened(MoreNavActivity.class)).setup();
        Screens.next(MhiClinicalResultActivity.class);
        Activity history = Screens.next(MhiClinicalResultHistoryActivity.class);
        assertEquals("Blood pressure", ((NavigationBar) history.findViewById(R.id.global_app_header)).mGnbTitle.getText().toString());
    }

    /** A suggestion swiped away leaves Discover, and the server gives it no more (its next list lacks it). */
    @Test
    public void cardSwipedAwayIsNotGivenAgain() throws Exception {
        RecyclerView list = discover(SignedIn.home());
        int position = list.getChildAdapterPosition(card(list, "Ask an expert"));
        int count = list.getAdapter().getItemCount();
        // the list on a phone's screen, scrolled to the card, as the patient swipes it there
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Measured and laid out at 1080 by 1280 so the row has real bounds to aim at.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1280);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long time = SystemClock.uptimeMillis();
        // The touches run along the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        // Down at x 1000, then ten moves of 95 px each, 10 ms apart, reaching x 50, then up at 110
        // ms: a 950 px swipe to the left.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, 1000 - 95 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 50, y, 0));
        // The swipe counts as handled once the adapter has fewer cards than before.
        Screens.until(() -> list.getAdapter().getItemCount() < count);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.row(list, 0);
            assertNotEquals("Ask an expert", ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.discover_card_title)).getText().toString());
        }
        // The server's next task list must not contain TaskID 24-5.
        SignedIn.serverOnce("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", tasks -> tasks.getAsJsonArray("HomeScreenNotificationList")
                .asList().stream().noneMatch(task -> "24-5".equals(task.getAsJsonObject().get("TaskID").getAsString())));
    }

    /**
     * One fixed dose of 1 in slot 1 at 480 minutes (8:00), which the reminders test sees as
     * Breakfast.
     */
    private static final String LISINOPRIL = "{\"MedID\":301,\"MedPrescriptionFrequencyTypeID\":1,\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,"
            + "\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,\"IsFixedDose\":1,\"FixedAmount\":1}]}";

    /** Home's Discover tab, opened as the patient taps it: its list. */
    private static RecyclerView discover(HomeActivity home) throws Exception {
        // The Discover tab is found by its title and selected through the bottom navigation, which
        // runs its selection listener as a tap would.
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            if ("Discover".contentEquals(tabs.getMenu().getItem(i).getTitle())) {
                tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            }
        }
        // Waits until the tab's list exists and holds at least one card.
        Screens.until(() -> home.findViewById(R.id.list_view) != null && ((RecyclerView) home.findViewById(R.id.list_view)).getAdapter().getItemCount() > 0);
        return home.findViewById(R.id.list_view);
    }

    /** The list's card with the title, laid out as drawn on a phone, over its picture (the title's colour is chosen for it). */
    private static View card(RecyclerView list, String title) {
        // Each position is scrolled to, and the list's first row is fetched, before the holder at
        // that position is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.row(list, 0);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView titleView = row.findViewById(R.id.discover_card_title);
            if (title.equals(titleView.getText().toString())) {
                assertTrue(title + " has its picture", ((ImageView) row.findViewById(R.id.card_image_view)).getDrawable() != null);
                android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) ((ImageView) row.findViewById(R.id.card_image_view)).getDrawable()).getBitmap();
                // The picture's centre pixel is made opaque with alpha 0xFF, because
                // ColorUtils.calculateContrast rejects a translucent background.
                int behind = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) | 0xFF000000;
                // Requires a contrast of at least 3:1 between the title colour and that pixel; the
                // failure message gives both colours in hex.
                assertTrue(title + " reads over its picture: " + Integer.toHexString(titleView.getCurrentTextColor()) + " on " + Integer.toHexString(behind),
                        androidx.core.graphics.ColorUtils.calculateContrast(titleView.getCurrentTextColor(), behind) >= 3);
                return row;
            }
        }
        // Reached only when no position's title matched.
        throw new AssertionError("no card " + title);
    }
}
