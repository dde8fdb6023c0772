package com.selritra.platform.android.ui.logbook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritra.mobile.core.sync.INetworkServiceCache;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ElogCarbImageDAO;
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageRequestDTO;
import com.selritra.mobile.diabetes.sync.services.ELOGEntryService;
import com.selritra.mobile.diabetes.sync.services.ElogCarbImageService;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationTest;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogbookTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Lays a screen's view out at a phone's width, as drawing it would. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, 5000);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the logbook tab, as the user taps it: its list, once the tab shows it. */
    private static RecyclerView logbook(HomeActivity home) throws InterruptedException {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(2);
        Screens.until(() -> home.findViewById(R.id.home_and_logbook_listview_for_eloglist) != null);
        return home.findViewById(R.id.home_and_logbook_listview_for_eloglist);
    }

    /** Logs a blood glucose reading from the logbook's add button and its menu, as the user does. */
    private static void save(HomeActivity home, String bloodGlucose) throws Exception {
        home.findViewById(R.id.logbook_fab_button).performClick();
        RecyclerView menu = home.findViewById(R.id.logbook_fab_list_dialog);
        layOut(menu);
        menu.getChildAt(1).performClick();
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).setText(bloodGlucose);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(Activity.class);
    }

    /**
     * Two readings logged from the logbook: today's blood glucose card lists both, the overview's
     * summary counts one in target and one very high, and its averages show their mean.
     */
    @Test
    public void logbookListsTheDaysEntriesAndTheirAverage() throws Exception {
        HomeActivity home = SignedIn.home();
        RecyclerView list = logbook(home);
        save(home, "100");
        save(home, "250");

        ViewGroup readings = Screens.row(list, "250").findViewById(R.id.logbook_list_item_linear_layout_for_available_records);
        assertEquals(2, readings.getChildCount());
        // Both may share a minute or not, so the card's order is not asserted.
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("100", "250")), new java.util.TreeSet<>(java.util.Arrays.asList(
                text(readings.getChildAt(0), R.id.home_and_logbook_textview_for_bgvaluelabel),
                text(readings.getChildAt(1), R.id.home_and_logbook_textview_for_bgvaluelabel))));

        ((NavigationBar) home.findViewById(R.id.global_app_header)).mButtonOverview.performClick();
        View summary = chart(home, "All readings");
        assertEquals("In Target (1)", text(summary, R.id.pie_chart_view_legend2_text));
        assertEquals("Very High (1)", text(summary, R.id.pie_chart_view_legend4_text));
        summary.findViewById(R.id.img_info).performClick();
        // the readings take the reading type of the account's daily schedule at the time they are logged: its row
        ViewGroup averages = Screens.next(LogbookBgAverageActivity.class).findViewById(R.id.logbook_bgaverage_listview_for_bgaveragelist);
        View logged = null;
        for (int i = 0; i < averages.getChildCount(); i++) {
            logged = "2".equals(text(averages.getChildAt(i), R.id.logbook_averagelist_item_textview_for_total_bgs)) ? averages.getChildAt(i) : logged;
        }
        assertEquals("175", text(logged, R.id.logbook_averagelist_item_textview_for_bgaverage));
    }

    /**
     * A reading saved from the logbook, reopened from its row and given a note is saved again: the app sends only the
     * note, and the server's entry keeps the reading beside it, so after the next sync the row still shows the reading.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void noteAddedToASavedReadingKeepsTheReading() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController();
        HomeActivity home = shown.get();
        RecyclerView list = logbook(home);
        shown.pause().stop();
        save(home, "98");
        shown.restart().resume();  // the feedback read, the logbook shows again
        ((ViewGroup) Screens.row(list, "98").findViewById(R.id.logbook_list_item_linear_layout_for_available_records)).getChildAt(0).performClick();
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        note(entry, "Walked 20 min after lunch");
        Screens.shot(entry, "logbook-note-on-saved-reading");
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        JsonObject saved = SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.getAsJsonArray("EEntry").size() == 1
                && a.getAsJsonArray("EEntry").get(0).getAsJsonObject().has("ECommentFreeText")).getAsJsonArray("EEntry").get(0).getAsJsonObject();
        assertEquals("98 Walked 20 min after lunch", saved.getAsJsonObject("EBG").get("BGValue").getAsInt() + " "
                + saved.getAsJsonObject("ECommentFreeText").get("CommentEntryFreeText").getAsString());

        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().ReadFlag_SyncDateTime();
        shown.pause().resume();  // the entry screen closed
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        tabs.setSelectedItemId(1);  // home, pulled to refresh
        Screens.until(() -> home.findViewById(R.id.app_bar_home_swipe_refresh_layout) != null);
        BasalTitrationTest.refresh(home);
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().ReadFlag_SyncDateTime() > synced);
        list = logbook(home);
        View card = Screens.row(list, "98");
        list.requestLayout();  // drawn at the screen's width
        Screens.shot(home, "logbook-reading-kept-after-sync");
        assertEquals("98", text(((ViewGroup) card.findViewById(R.id.logbook_list_item_linear_layout_for_available_records))
                .getChildAt(0), R.id.home_and_logbook_textview_for_bgvaluelabel));
    }

    /** Writes a note in an entry screen's notes, as the user does. */
    private static void note(Activity entry, String note) throws InterruptedException {
        entry.findViewById(R.id.elog_notes_relativelayout_for_freetext_category).performClick();
        ((EditText) entry.findViewById(R.id.elog_notes_edittext_for_freetextnote)).setText(note);
        Screens.idle(300);
    }

    /** Home's add menu logs a reading of 145 with the note "Pasta at lunch"; the entry screen closes. */
    private static void notedReading(ActivityController<HomeActivity> shown) throws Exception {
        HomeActivity home = shown.get();
        SignedIn.menu(home, "BG");
        shown.pause().stop();
        ElogEntryActivity bg = Screens.next(ElogEntryActivity.class);
        ((EditText) bg.findViewById(R.id.elog_edittext_for_bginput)).setText("145");
        note(bg, "Pasta at lunch");
        ((NavigationBar) bg.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(Activity.class);
    }

    /** A reading and a blood pressure logged with a note show the notes mark on their logbook rows. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void entriesWithANoteShowTheNotesMark() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController();
        HomeActivity home = shown.get();
        notedReading(shown);
        shown.restart().resume();
        SignedIn.menu(home, "BP");
        shown.pause().stop();
        BPEntryActivity bp = Screens.next(BPEntryActivity.class);
        ((EditText) bp.findViewById(R.id.bp_edit_text_for_systolic_input)).setText("128");
        ((EditText) bp.findViewById(R.id.bp_edit_text_for_diastolic_input)).setText("84");
        note(bp, "Before the walk");
        ((NavigationBar) bp.findViewById(R.id.bp_global_app_header)).mRightButton.performClick();
        Screens.opened(Activity.class);
        Screens.destroyClosed();
        shown.restart().resume();
        RecyclerView list = logbook(home);
        Screens.seen(Screens.row(list, "145").findViewById(R.id.home_and_logbook_listitem_imageview_for_notes), 0);
        Screens.seen(Screens.row(list, "128").findViewById(R.id.logbook_notes_icon), 0);
        list.requestLayout();  // drawn at the screen's width
        Screens.shot(home, "logbook-notes-marks");
    }

    /**
     * A legend row as the user sees it: "(mark)" for each of its marks shown (each with an image, at a size one can see)
     * and its words shown.
     */
    private static String legend(View view) {
        String shown = "";
        if (view.getVisibility() == View.VISIBLE && view instanceof ImageView) {
            Screens.seen((ImageView) view, 0);
            shown = "(mark)";
        } else if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            shown = ((TextView) view).getText().toString();
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = legend(((ViewGroup) view).getChildAt(i));
            shown += shown.isEmpty() || child.isEmpty() ? child : " " + child;
        }
        return shown;
    }

    /**
     * Two readings of the patient's OneTouch meter (MeterType 4) that the portal holds come down with the sync at the
     * sign-in, and the patient logs a reading with a note: the logbook's meter readings show the meter's mark, and the
     * day's list ends with a legend row for each mark, the notes mark and the meter's, each with its word.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void meterReadingsShowTheMeterMarkAndTheLegend() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController("", "/MeshService/api/ElogMesh/CreateElog",
                entry("m1", 12, "EBG", "\"ActivityTypeId\":1,\"MeterType\":4,\"BGValue\":162,\"UOM\":1"),
                "/MeshService/api/ElogMesh/CreateElog", entry("m2", 11, "EBG", "\"ActivityTypeId\":1,\"MeterType\":4,\"BGValue\":118,\"UOM\":1"));
        HomeActivity home = shown.get();
        notedReading(shown);
        Screens.destroyClosed();
        shown.restart().resume();
        RecyclerView list = logbook(home);
        ViewGroup readings = Screens.row(list, "162").findViewById(R.id.logbook_list_item_linear_layout_for_available_records);
        Screens.until(() -> readings.getChildCount() == 3);
        for (int i = 0; i < readings.getChildCount(); i++) {
            if (!"145".equals(text(readings.getChildAt(i), R.id.home_and_logbook_textview_for_bgvaluelabel))) {
                Screens.seen(readings.getChildAt(i).findViewById(R.id.home_and_logbook_listitem_imageview_for_bg_meter), 0);
            }
        }
        int rows = list.getAdapter().getItemCount();
        assertEquals("(mark) Notes included", legend(list.findViewHolderForAdapterPosition(rows - 2).itemView));
        assertEquals("(mark) Glucose meter", legend(list.findViewHolderForAdapterPosition(rows - 1).itemView));
        list.scrollToPosition(rows - 1);
        list.requestLayout();  // drawn at the screen's width, at the list's end
        Screens.shot(home, "logbook-meter-mark-and-legend");
    }

    /** The logbook of a patient with no entries yet: each kind's card shows its add mark, at a size one can tap. */
    @Test
    public void emptyCardsShowTheirAddMark() throws Exception {
        RecyclerView list = logbook(SignedIn.home());
        Screens.until(() -> Screens.row(list, 0) != null);
        int cards = 0;
        for (int i = 0; Screens.row(list, i) != null; i++) {
            ImageView add = list.getChildAt(i).findViewById(R.id.logbook_list_item_add_new_record_button);
            if (add != null) {  // the symptom card has none
                Screens.seen(add, 24);
                assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.logbook_list_item_add_new_record_button_food).getVisibility());
                cards++;
            }
        }
        assertTrue(cards > 0);
    }

    /**
     * A reading logged by a user of a short acting insulin: the logbook's chart of the day shows it with its food mark; the
     * logbook's trends of the last 30 days: the daily average chart pages through them a week at a time with its earlier
     * and later arrows, both shown with their image and its info icon too (the chart by hour, with no pages, shows none);
     * on the latest week the later arrow is off and dimmed, and a week back it is on and as bright as the earlier one.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void trendsChartArrowsShowAndDimAtTheLatestWeek() throws Exception {
        HomeActivity home = SignedIn.prescriptionUser("").get();
        logbook(home);
        save(home, "145");
        ImageView food = home.findViewById(R.id.logbook_day_chart_fragment_holder).findViewById(R.id.bg_carbs_insulin_chart_food_icon);
        Screens.until(food::isShown);
        Screens.shot(home, "logbook-day-chart");  // drawn, so laid out
        Screens.seen(food, 0);
        ((NavigationBar) home.findViewById(R.id.global_app_header)).mButtonTrends.performClick();
        View daily = chart(home, "Daily average");
        Screens.shot(home, "logbook-trends-arrows");
        ImageView earlier = daily.findViewById(R.id.line_chart_date_view_left_icon);
        ImageView later = daily.findViewById(R.id.line_chart_date_view_right_icon);
        Screens.seen(earlier, 24);
        Screens.seen(later, 24);
        Screens.seen(daily.findViewById(R.id.img_info), 24);
        assertTrue("by hour has no pages", !chart(home, "Blood glucose by hour").findViewById(R.id.line_chart_date_view_right_icon).isShown());
        assertEquals("true 1.0 false 0.5", earlier.isEnabled() + " " + earlier.getAlpha() + " " + later.isEnabled() + " " + later.getAlpha());
        earlier.performClick();
        assertEquals("true 1.0", later.isEnabled() + " " + later.getAlpha());
    }

    /** An entry the portal holds (a meter sent it), observed minutes ago, with one part of the given fields. */
    private static String entry(String id, int minutesAgo, String part, String fields) {
        long time = System.currentTimeMillis() - minutesAgo * 60000L;
        return "{\"EntryId\":\"" + id + "\",\"UnixTimeStampInMillis\":" + time + ",\"" + part + "\":{\"EntryId\":\"" + id
                + "\",\"ObservationStatus\":1,\"EntrySourceId\":2," + fields + ",\"ObservationDateTime\":{\"UnixTimeStampInMillis\":" + time
                + ",\"TimeZoneOffsetInMins\":0,\"OlsonId\":\"UTC\"}}}";
    }

    /** The colour of each text view with the id under the view, by its text. */
    private static Map<String, Integer> colours(View view, int id, Map<String, Integer> found) {
        if (view.getId() == id) {
            found.put(((TextView) view).getText().toString(), ((TextView) view).getCurrentTextColor());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            colours(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    /** The chart of the overview or trends with the title, once the screen shows it. */
    private static View chart(HomeActivity home, String title) throws InterruptedException {
        View[] chart = new View[1];
        Screens.until(() -> {
            ViewGroup charts = home.findViewById(R.id.logbook_all_charts_view);
            for (int i = 0; charts != null && i < charts.getChildCount(); i++) {
                chart[0] = title.equals(text(charts.getChildAt(i), R.id.chart_card_view_item_label)) ? charts.getChildAt(i) : chart[0];
            }
            return chart[0] != null;
        });
        return chart[0];
    }

    /** The data a trends chart with the title is drawn from. */
    private static JsonObject trend(HomeActivity home, String title) throws Exception {
        Field data = LineChartItemView.class.getDeclaredField("chartData");
        data.setAccessible(true);
        return JsonParser.parseString((String) data.get(chart(home, title))).getAsJsonObject();
    }

    /**
     * Readings and blood pressures that the portal holds, taken before breakfast today, read alike on every screen of
     * the logbook, as their feedback and rewards judge them (glucose sections 1 to 3 low, 4 in target, 5 and 6 high, 7
     * and 8 very high; blood pressure zones 1 low, 2 in the target below 130/80, 3 above it, 4 and 5 high): the day's
     * list colours each value and the day's chart each point by its range, the overview counts each in its range of
     * that colour, and trends by hour draw them against the same target and colour them alike.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void readingsReadAlikeOnEveryLogbookScreen() throws Exception {
        String[] glucose = {"62", "121", "150", "245"};
        String[][] pressures = {{"118", "74"}, {"125", "82"}, {"134", "86"}, {"160", "100"}};
        String[] requests = new String[16];
        for (int i = 0; i < 4; i++) {
            requests[4 * i] = "/MeshService/api/ElogMesh/CreateElog";
            requests[4 * i + 1] = entry("bg" + i, 10 + i, "EBG", "\"ActivityTypeId\":1,\"MeterType\":4,\"BGValue\":" + glucose[i] + ",\"UOM\":1");
            requests[4 * i + 2] = "/MeshService/api/ElogBloodPressure/Save";
            requests[4 * i + 3] = entry("bp" + i, 10 + i, "BPEntry", "\"SystolicValue\":" + pressures[i][0] + ",\"DiastolicValue\":" + pressures[i][1]);
        }
        HomeActivity home = SignedIn.homeController("", requests).get();
        RecyclerView list = logbook(home);
        // the sync at the sign-in brings the 16 entries down
        Screens.until(() -> Screens.row(list, 0) != null && colours(list, R.id.home_and_logbook_textview_for_bgvaluelabel, new TreeMap<>()).size() == 4
                && colours(list, R.id.logbook_bp_systolic_value_textview, new TreeMap<>()).size() == 4);
        // low, in target, high (above target, for blood pressure), very high (high)
        int[] range = {0xFFD32F2F, 0xFF2E7D32, 0xFFE65100, 0xFF6A1B9A};
        list.requestLayout();  // drawn at the screen's width
        Screens.shot(home, "logbook-readings-by-range");
        layOut(list);
        Map<String, Integer> expected = new TreeMap<>();
        for (int i = 0; i < 4; i++) {
            expected.put(glucose[i], range[i]);
        }
        assertEquals(expected, colours(list, R.id.home_and_logbook_textview_for_bgvaluelabel, new TreeMap<>()));
        assertEquals(new TreeMap<>(Map.of("118", range[1], "125", range[2], "134", range[3], "160", range[3])),
                colours(list, R.id.logbook_bp_systolic_value_textview, new TreeMap<>()));
        List<?> day = (List<?>) ((com.highsoft.highcharts.Core.HIChartView) home.findViewById(R.id.bg_high_chart_view)).getOptions().getParams().get("series");
        String[] drawn = {"#2E7D32 121", "#D32F2F 62", "#E65100 150", "#6A1B9A 245"};  // in target, low, high, very high
        for (int i = 0; i < drawn.length; i++) {
            Map<?, ?> series = (Map<?, ?>) day.get(i);
            assertEquals(drawn[i], series.get("color") + " " + ((Number) ((Map<?, ?>) ((List<?>) series.get("data")).get(0)).get("y")).intValue());
        }

        ((NavigationBar) home.findViewById(R.id.global_app_header)).mButtonOverview.performClick();
        View all = chart(home, "All readings");
        View pressure = chart(home, "Blood pressure");
        Screens.shot(home, "logbook-overview-by-range");
        String[] legends = {"Low (1)", "In Target (1)", "High (1)", "Very High (1)"};
        String[] pressureLegends = {"Low (0)", "In Target (1)", "Above Target (1)", "High (2)"};
        int[] legendTexts = {R.id.pie_chart_view_legend1_text, R.id.pie_chart_view_legend2_text, R.id.pie_chart_view_legend3_text, R.id.pie_chart_view_legend4_text};
        int[] legendColours = {R.id.pie_chart_view_legend1_color, R.id.pie_chart_view_legend2_color, R.id.pie_chart_view_legend3_color, R.id.pie_chart_view_legend4_color};
        for (int i = 0; i < 4; i++) {
            assertEquals(legends[i] + " " + range[i], text(all, legendTexts[i]) + " "
                    + ((android.graphics.drawable.ColorDrawable) all.findViewById(legendColours[i]).getBackground()).getColor());
            assertEquals(pressureLegends[i] + " " + range[i], text(pressure, legendTexts[i]) + " "
                    + ((android.graphics.drawable.ColorDrawable) pressure.findViewById(legendColours[i]).getBackground()).getColor());
        }

        ((NavigationBar) home.findViewById(R.id.global_app_header)).mButtonTrends.performClick();
        JsonObject byHour = trend(home, "Blood glucose by hour");
        JsonObject target = byHour.getAsJsonArray("yAxisFilledAreaList").get(0).getAsJsonObject();
        assertEquals("80 130", target.get("lowerLimit").getAsInt() + " " + target.get("upperLimit").getAsInt());
        Map<String, String> tooltips = new TreeMap<>();
        for (JsonElement point : byHour.getAsJsonArray("seriesList").get(0).getAsJsonObject().getAsJsonArray("points")) {
            String tooltip = point.getAsJsonArray().get(2).getAsString();
            tooltips.put(String.valueOf(point.getAsJsonArray().get(1).getAsInt()), tooltip.substring(tooltip.indexOf("color:") + 6, tooltip.indexOf("color:") + 13).toUpperCase());
        }
        assertEquals(Map.of("62", "#D32F2F", "121", "#2E7D32", "150", "#E65100", "245", "#6A1B9A"), tooltips);
        assertEquals("[130,80]", trend(home, "Blood pressure by hour").get("yAxisTargets").toString());
    }

    /**
     * A meal photo that the server keeps with a logbook entry (its carb image), synced at the sign-in, is asked for
     * again by the entry's id through the app's carb image service (which no screen of this build calls): the server
     * answers the photo, and the app keeps it as the entry's image, marked as fetched (entry time 0).
     */
    @Test
    public void entrysMealPhotoIsFetchedByItsId() throws Exception {
        long now = System.currentTimeMillis();
        String time = "{\"OlsonId\":\"UTC\",\"TimeZoneOffsetInMins\":0,\"UnixTimeStampInMillis\":" + now + "}";
        SignedIn.homeController("", "/MeshService/api/ElogMesh/CreateElog", "{\"EntryId\":\"c1\",\"UnixTimeStampInMillis\":" + now
                + ",\"CRUDOperation\":\"C\",\"ECarbs\":{\"EntryId\":\"c1\",\"CarbsValue\":40,\"ActivityTypeId\":3,\"ObservationStatus\":1,"
                + "\"ObservationDateTime\":" + time + "},\"ECarbImage\":{\"EntryId\":\"c1\",\"CarbImage\":\"bHVuY2g=\",\"EntryDateTime\":" + now
                + ",\"ObservationStatus\":1}}");
        ElogCarbImageDAO images = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCarbImageDAO();
        AppStart.waitFor(() -> images.GetRecord("c1") != null);
        Field services = DiabetesNetRequestQueuer.class.getDeclaredField("networkServiceCache");
        services.setAccessible(true);
        ElogCarbImageRequestDTO request = new ElogCarbImageRequestDTO();
        request.EntryId = "c1";
        ((ElogCarbImageService) ((INetworkServiceCache) services.get(MedsApp.queuer()))
                .getNetworkService(ElogCarbImageService.class.getName())).FireUpdateElogCarbImageRequest(request);
        AppStart.waitFor(() -> images.GetRecord("c1") != null && images.GetRecord("c1").EntryDateTime == 0);
        assertEquals("bHVuY2g=", images.GetRecord("c1").CarbImage);
    }

    /**
     * A patient with a continuous glucose monitor connected, whose readings the monitor sent the portal (8:00 on three
     * days: 100, 140 and 180; 20:00: 200, 220 and 260), opens the logbook's trends: the readings come down with the sync,
     * and the ambulatory glucose profile is drawn from the portal's percentiles of each hour, its median line at 140 and
     * 220, with its legend.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void trendsShowTheMonitorsGlucoseProfile() throws Exception {
        long today = System.currentTimeMillis() / 86400000L * 86400000L;
        StringBuilder readings = new StringBuilder();
        int[][] values = {{100, 200}, {140, 220}, {180, 260}};
        for (int day = 0; day < values.length; day++) {
            for (int i = 0; i < 2; i++) {
                readings.append(readings.length() == 0 ? "" : ",").append("{\"BGValue\":").append(values[day][i])
                        .append(",\"UnixTimeStampInMillis\":").append(today - (day + 1) * 86400000L + (8 + 12 * i) * 3600000L).append('}');
            }
        }
        HomeActivity home = SignedIn.homeController(",\"IsCGMConnected\":1", "/StubDexcom/Upload", "{\"Readings\":[" + readings + "]}").get();
        com.selritra.platform.android.AppStart.waitFor(() -> com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getCGMBgEntryDAO().GetAllRecords().Count() == 6);
        logbook(home);
        ((NavigationBar) home.findViewById(R.id.global_app_header)).mButtonTrends.performClick();
        com.highsoft.highcharts.Core.HIChartView[] agp = new com.highsoft.highcharts.Core.HIChartView[1];
        com.selritra.platform.android.AppStart.waitFor(() -> {
            agp[0] = home.findViewById(R.id.line_chart_item_agp_chart_view);
            return agp[0] != null && agp[0].getVisibility() == View.VISIBLE;
        });
        java.util.List<?> series = (java.util.List<?>) agp[0].getOptions().getParams().get("series");
        java.util.List<?> median = (java.util.List<?>) ((java.util.Map<?, ?>) series.get(series.size() - 1)).get("data");
        assertEquals(140.0, ((Number) ((java.util.Map<?, ?>) median.get(0)).get("y")).doubleValue(), 0.01);
        assertEquals(220.0, ((Number) ((java.util.Map<?, ?>) median.get(1)).get("y")).doubleValue(), 0.01);
        com.selritra.platform.android.ui.Screens.shot(home, "logbook-trends-agp");
        Screens.seen(home.findViewById(R.id.line_chart_item_agp_chart_legend), 0);  // and its legend
    }

    /**
     * Home rebuilt while the logbook shows (as on rotation): the week strips come back with their days, and a day of the
     * week before, tapped on its strip, is the day the logbook's header then shows.
     */
    @Test
    public void weekStripsWorkAfterHomeIsRebuilt() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController();
        logbook(shown.get());
        shown.recreate();
        Screens.idle(300);
        HomeActivity home = shown.get();
        TextView header = home.findViewById(R.id.logbook_header_date_view_date_textview);
        String today = header.getText().toString();
        androidx.viewpager.widget.ViewPager weeks = home.findViewById(R.id.global_dateslider_viewpager_for_itself);
        View day = earlierDay(weeks, weeks.getCurrentItem());
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Screens.idle(300);
        String tapped = ((DateSliderWeekStripFragment.DayCellHolder) day.getTag()).dayItem.dateLabel;
        assertTrue(header.getText() + " after " + today, !header.getText().toString().equals(today)
                && header.getText().toString().contains(tapped));
    }

    /** A day cell of a week strip before the given week, shown in the view. */
    private static View earlierDay(View view, int week) {
        if (view.getTag() instanceof DateSliderWeekStripFragment.DayCellHolder) {
            return ((DateSliderWeekStripFragment.DayCellHolder) view.getTag()).dayItem.weekIndex < week ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View day = earlierDay(((ViewGroup) view).getChildAt(i), week);
            if (day != null) {
                return day;
            }
        }
        return null;
    }

    /**
     * Logbook and monitor sync answers whose change fails to apply (an entry with no operation) leave their stored sync
     * times as they were, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().ReadFlag_SyncDateTime();
        long monitorSynced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCGMELOGEntryDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"EEntry\":[{\"EntryId\":\"elog-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new ELOGEntryService(null, null).OnReadElogEntryListSuccess(answer));
        answer.Response = ("{\"SyncDateTime\":" + (monitorSynced + 60000) + ",\"ECGMEntry\":[{\"EntryId\":\"cgm-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new ELOGEntryService(null, null).OnReadCGMBGEntryListSuccess(answer));
        assertEquals(synced + " " + monitorSynced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().ReadFlag_SyncDateTime()
                + " " + DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCGMELOGEntryDAO().ReadFlag_SyncDateTime());
    }
}
