package com.selritra.platform.android.ui.message;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.services.MessagesService;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.ExerciseActivity;
import com.selritra.platform.android.ui.elog.ExerciseActivityTest;
import com.selritra.platform.android.ui.elog.MedicationDayActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.elog.SleepActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.settings.NotificationSettingActivity;
import com.selritra.platform.android.ui.settings.NotificationSettingActivityTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A reading logged from home reaches the server; home pulled to refresh syncs the day's and the
     * week's reports into the messages, and the message list opens with both.
     */
    private static RecyclerView messagesAfterReading(String bloodGlucose) throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.logReading(home, bloodGlucose);
        return messages(home);
    }

    /** Home pulled down to refresh it (a sync), and its messages opened. */
    private static RecyclerView messages(ActivityController<HomeActivity> home) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().ReadFlag_SyncDateTime();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.get().findViewById(R.id.app_bar_home_swipe_refresh_layout))).onRefresh();
        Screens.until(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().ReadFlag_SyncDateTime() > synced);

        home.get().findViewById(R.id.message_image).performClick();
        RecyclerView messages = Screens.next(Activity.class).findViewById(R.id.messages_listview_for_messages);
        Screens.until(() -> Screens.row(messages, 0) != null);
        // each row is as wide as the list, so its subject is readable
        assertTrue(Screens.row(messages, 0).findViewById(R.id.messages_textview_for_subject).getWidth() > 540);
        return messages;
    }

    /** The conversations the app holds unread (null for none). */
    private static com.selritra.framework.IWDObjectList unread() {
        return com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO()
                .GetUnreadConversationListQueryDTO();
    }

    /** Taps the message whose subject starts with the text. */
    private static void open(RecyclerView messages, String subject) {
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (((TextView) messages.getChildAt(i).findViewById(R.id.messages_textview_for_subject)).getText().toString().startsWith(subject)) {
                messages.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no message " + subject);
    }

    @Test
    public void dailyReportOfTheDaysReadingOpensFromTheMessages() throws Exception {
        RecyclerView messages = messagesAfterReading("140");
        assertEquals(2, messages.getChildCount());
        open(messages, "Daily Report");
        Activity report = Screens.next(DailyReportActivity.class);
        assertEquals("Daily Report", text(report, R.id.daily_report_title));
        assertTrue(text(report, R.id.daily_report_range_summary_subtitle), text(report, R.id.daily_report_range_summary_subtitle).contains(" 140 "));
    }

    /**
     * A CGM member whose monitor sent yesterday's readings (100, 140 and 250 mg/dL at 8:00, 12:00 and 20:00) and who logged
     * no fingerstick reading: the day's report draws them on its glucose chart and sums them up, and the week's report
     * draws their ambulatory glucose profile.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cgmMembersReportsShowTheMonitorsReadings() throws Exception {
        long yesterday = System.currentTimeMillis() / 86400000L * 86400000L - 86400000L;
        StringBuilder readings = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            readings.append(i == 0 ? "" : ",").append("{\"BGValue\":").append(new int[] {100, 140, 250}[i])
                    .append(",\"UnixTimeStampInMillis\":").append(yesterday + new int[] {8, 12, 20}[i] * 3600000L).append('}');
        }
        ActivityController<HomeActivity> home = SignedIn.homeController(",\"IsCGMConnected\":1");
        SignedIn.server("/StubDexcom/Upload", "{\"Readings\":[" + readings + "]}");
        RecyclerView messages = messages(home);
        assertEquals(2, messages.getChildCount());
        open(messages, "Daily Report");
        Activity daily = Screens.next(DailyReportActivity.class);
        assertTrue(text(daily, R.id.daily_report_range_summary_subtitle), text(daily, R.id.daily_report_range_summary_subtitle).contains(" 163 "));
        assertEquals(3, series(daily.findViewById(R.id.bg_high_chart_view_daily_report), 0).size());
        Screens.shot(daily, "daily-report-cgm");

        open(messages, "Weekly Report");
        Activity weekly = Screens.next(WeeklyReportSummaryActivity.class);
        RecyclerView cards = weekly.findViewById(R.id.weekly_report_summary_list);
        Screens.until(() -> Screens.row(cards, 1) != null);
        assertEquals("Ambulatory glucose profile", ((TextView) Screens.row(cards, 1).findViewById(R.id.weekly_report_title)).getText().toString());
        java.util.List<?> median = series(Screens.row(cards, 1).findViewById(R.id.weekly_report_high_chart_view), 3);
        assertEquals(250.0, ((Number) ((java.util.Map<?, ?>) median.get(2)).get("y")).doubleValue(), 0.01);
        cards.requestLayout();  // laid out again at the screen's size
        Screens.shot(weekly, "weekly-report-cgm");
    }

    /** The points of a chart's series. */
    private static java.util.List<?> series(View chart, int index) {
        java.util.List<?> series = (java.util.List<?>) ((com.highsoft.highcharts.Core.HIChartView) chart).getOptions().getParams().get("series");
        return (java.util.List<?>) ((java.util.Map<?, ?>) series.get(index)).get("data");
    }

    /** From home: More, Settings, mmol/L chosen as the blood glucose unit; home again. */
    private static void chooseMmol(ActivityController<HomeActivity> home) throws Exception {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.get().findViewById(R.id.navigationView);
        tabs.setSelectedItemId(13);
        Screens.until(() -> home.get().findViewById(R.id.rvMoreList) != null && Screens.row(home.get().findViewById(R.id.rvMoreList), 4) != null);
        NotificationSettingActivityTest.tap(home.get().findViewById(R.id.rvMoreList), 4);
        MoreNavActivity more = Screens.next(MoreNavActivity.class);
        NotificationSettingActivityTest.tap(more.findViewById(R.id.settings_list_view_recycler_view), 1);
        NotificationSettingActivity settings = Screens.next(NotificationSettingActivity.class);
        settings.findViewById(R.id.notification_setting_radio_button_for_bg_target_mmolperdl).performClick();
        SignedIn.serverOnce("/MeshService/api/PatientProfile/Get", profile -> profile.getAsJsonObject("Patient").get("BgUomID").getAsInt() != 1);
        settings.finish();
        more.finish();
        home.pause().resume();
        tabs.setSelectedItemId(tabs.getMenu().getItem(0).getItemId());
        Screens.until(() -> home.get().findViewById(R.id.app_bar_home_swipe_refresh_layout) != null);
    }

    /**
     * A reading of 140 mg/dL and its reports in the messages; then mmol/L chosen in More, Settings and a reading of 14.0
     * mmol/L: the day's and the week's reports come back to the messages, today's reads its average and the week's insight
     * its values in mmol/L.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reportsReadInMmolAfterTheUnitIsSwitched() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.logReading(home, "140");
        assertEquals(2, messages(home).getChildCount());
        chooseMmol(home);
        SignedIn.logReading(home, "14.0");

        RecyclerView messages = messages(home);
        assertEquals(2, messages.getChildCount());
        open(messages, "Daily Report");
        Activity report = Screens.next(DailyReportActivity.class);
        Screens.until(() -> !text(report, R.id.daily_report_range_summary_subtitle).isEmpty());
        assertTrue(text(report, R.id.daily_report_range_summary_subtitle), text(report, R.id.daily_report_range_summary_subtitle).endsWith(" 11 mmol/L"));
        assertEquals("Your average blood glucose was 10.9 mmol/L over 2 readings; 50% were in target.", text(report, R.id.daily_report_bg_range_summary));
        Screens.shot(report, "daily-report-mmol");
        View insight = weeklyInsight(messages, "Summary: 2 blood glucose readings");
        String message = shadowOf((WebView) insight.findViewById(R.id.insight_read_view_description)).getLastLoadDataWithBaseURL().data;
        assertTrue(message, message.contains("above target (over 10.0 mmol/L)") && message.contains("Your average for the week was 10.9 mmol/L."));
    }

    /**
     * The daily report read and deleted, the weekly one read: after the messages' next sync (a later reading) the server
     * and the app agree, the weekly report listed as read, the daily one gone, and home's message badge off.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void readAndDeletedReportsStaySoAfterTheNextSync() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.logReading(home, "140");
        RecyclerView messages = messages(home);
        assertEquals(2, unread().Count());
        open(messages, "Daily Report");
        DailyReportActivity daily = Screens.next(DailyReportActivity.class);
        ((com.selritra.platform.android.ui.NavigationBar) daily.findViewById(R.id.global_app_header)).mRightButtonImage.performClick();
        shadowOf(daily).receiveResult(Screens.opened(Activity.class), Activity.RESULT_OK, null);
        Screens.idle(300);
        open(messages, "Weekly Report");
        Screens.next(WeeklyReportSummaryActivity.class);

        SignedIn.logReading(home, "150");  // the messages are synced again with the next reading
        messages = messages(home);
        assertEquals(1, messages.getChildCount());
        assertTrue(((TextView) Screens.row(messages, 0).findViewById(R.id.messages_textview_for_subject)).getText().toString().startsWith("Weekly Report"));
        assertEquals(null, unread());
        Screens.shot((Activity) messages.getContext(), "messages-after-sync");
        home.pause().stop().restart().start().resume();
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.message_badgecount).getVisibility());
    }

    /**
     * The weekly report of a week with a high reading: its blood glucose card offers the insight, read on its own screen
     * with the reading laid out to be read and no image view of it blank.
     */
    @Test
    public void weeklyReportOfTheWeeksReadingsOpensFromTheMessages() throws Exception {
        View insight = weeklyInsight(messagesAfterReading("250"), "Summary: 1 blood glucose readings");
        assertEquals("250", ((TextView) insight.findViewById(R.id.insight_variation_single_bg_value)).getText().toString());
        // the reading reads: its day with the time under it, then the value and its unit to their right, none over another
        View day = insight.findViewById(R.id.insight_variation_single_value_day);
        View time = insight.findViewById(R.id.insight_variation_single_value_time);
        View value = insight.findViewById(R.id.insight_variation_single_bg_value);
        View unit = insight.findViewById(R.id.insight_variation_single_bg_value_unit);
        assertTrue(time.getTop() >= day.getBottom() && value.getLeft() >= Math.max(day.getRight(), time.getRight())
                && unit.getLeft() >= value.getRight() && day.getWidth() > 0 && value.getWidth() > 0 && unit.getWidth() > 0);
        String message = shadowOf((WebView) insight.findViewById(R.id.insight_read_view_description)).getLastLoadDataWithBaseURL().data;
        assertTrue(message, message.contains("<b>1 of your 1 readings</b> this week were above target"));
        assertEquals("", Screens.blankImages(insight));
    }

    /**
     * This week, from home: readings of 132 and 250, 35 minutes of cycling, last night's sleep and the day's tablet of a
     * prescription taken; the weekly report shows the medication, activity and sleep cards after the blood glucose
     * one, and each card's Read more opens its insight, worked out from those entries (the night beside its day's
     * average reading, 191).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void weeklyReportShowsTheWeeksMedicationActivityAndSleep() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController("", "/Service/api/MedPrescription/Save", "{\"MedID\":201,"
                + "\"MedStartDate\":" + System.currentTimeMillis() / 86400000L * 86400000L + ",\"MedPrescriptionFrequencyTypeID\":1,"
                + "\"MedPrescriptionDosageList\":[{\"ScheduledSlot\":1,\"MedAdministrationTimeLabelID\":1,\"MedAdministrationTime\":480,"
                + "\"IsFixedDose\":1,\"FixedAmount\":1}]}");
        SignedIn.logReading(home, "132");
        SignedIn.logReading(home, "250");
        SignedIn.menu(home.get(), "Activity");
        ExerciseActivity exercise = Screens.next(ExerciseActivity.class);
        exercise.findViewById(R.id.import_meds_button_skip).performClick();
        Screens.idle(300);
        ExerciseActivityTest.saveFirstActivity(exercise, 35);
        SignedIn.menu(home.get(), "Sleep");
        ((NavigationBar) Screens.next(SleepActivity.class).findViewById(R.id.global_app_header)).mRightButton.performClick();
        SignedIn.menu(home.get(), "Meds");
        MedicationDayActivity day = Screens.next(MedicationDayActivity.class);
        Screens.until(() -> day.findViewById(R.id.checkbox_med) != null);
        day.findViewById(R.id.checkbox_med).performClick();
        ((NavigationBar) day.findViewById(R.id.global_app_header)).mRightButton.performClick();
        SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", held -> held.toString().contains("\"ESleep\"")
                && held.toString().contains("\"EExercise\"") && held.toString().contains("\"MedAdminstrationId\""));
        Screens.destroyClosed();

        open(messages(home), "Weekly Report");
        WeeklyReportSummaryActivity report = Screens.next(WeeklyReportSummaryActivity.class);
        RecyclerView cards = report.findViewById(R.id.weekly_report_summary_list);
        Screens.until(() -> Screens.row(cards, 1) != null);
        String[][] shown = {{"Medications", "<b>You took 1 of your 1 scheduled doses</b> of Metformin this week (100%)."},
            {"Activity", " this week was 35 minutes of Cycling, on "}, {"Sleep", " on average</b> over your 1 night this week; beside"}};
        View night = null;
        for (int i = 0; i < shown.length; i++) {
            cards.scrollToPosition(i + 2);
            Screens.row(cards, 0);
            View card = cards.findViewHolderForAdapterPosition(i + 2).itemView;
            assertEquals(shown[i][0], ((TextView) card.findViewById(R.id.weekly_report_title)).getText().toString());
            View readMore = card.findViewById(R.id.weekly_report_read_more_button);
            assertTrue(readMore.isShown() && readMore.getHeight() > 0);
            readMore.performClick();
            InsightReadActivity read = Screens.next(InsightReadActivity.class);
            View insight = Screens.row(read.findViewById(R.id.insight_read_list_view_for_variations), 1);
            String message = shadowOf((WebView) insight.findViewById(R.id.insight_read_view_description)).getLastLoadDataWithBaseURL().data;
            assertTrue(message, message.contains(shown[i][1]));
            assertEquals("", Screens.blankImages(insight));
            Screens.shot(insight, "weekly-insight-" + i);
            read.finish();
            Screens.destroyClosed();
            night = insight;
        }
        View left = night.findViewById(R.id.insight_variation_pair_left);
        View right = night.findViewById(R.id.insight_variation_pair_right);
        assertTrue(right.getLeft() >= left.getRight() && right.getRight() <= night.getWidth() && left.getWidth() > 0);
        assertEquals("191", ((TextView) right.findViewById(R.id.insight_variation_single_bg_value)).getText().toString());
    }

    /**
     * The weekly report opened from the messages; its blood glucose card, with the subtitle and its chart's legend shown
     * and no image view blank, opens its first insight.
     */
    private static View weeklyInsight(RecyclerView messages, String subtitle) throws Exception {
        open(messages, "Weekly Report");
        Activity report = Screens.next(WeeklyReportSummaryActivity.class);
        RecyclerView cards = report.findViewById(R.id.weekly_report_summary_list);
        Screens.until(() -> Screens.row(cards, 1) != null);
        View bg = Screens.row(cards, 1);
        assertEquals(subtitle, ((TextView) bg.findViewById(R.id.weekly_report_subtitle)).getText().toString());
        Screens.seen(bg.findViewById(R.id.weekly_report_high_chart_legend), 0);
        assertEquals("", Screens.blankImages(bg));
        View readMore = bg.findViewById(R.id.weekly_report_read_more_button);
        assertEquals(View.VISIBLE, readMore.getVisibility());
        readMore.performClick();
        RecyclerView insights = Screens.next(InsightReadActivity.class).findViewById(R.id.insight_read_list_view_for_variations);
        return Screens.row(insights, 1);
    }

    /**
     * A conversation list sync answer whose change fails to apply (a conversation with no operation) leaves the stored
     * sync time as it was, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"ConversationList\":[{\"ConversationId\":\"conversation-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new MessagesService(null, null).OnReadConversationListSuccess(answer));
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().ReadFlag_SyncDateTime());
    }
}
