package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.widget.EditText;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.services.BPEntryService;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BPEntryActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The screen the last reading's feedback opens, as asked for. */
    private static Intent feedback;

    /** Saves a new reading from home's add menu; returns the screen that opens next. */
    private static String save(HomeActivity home, String systolic, String diastolic) throws Exception {
        SignedIn.menu(home, "BP");
        ActivityController<BPEntryActivity> screen = Robolectric.buildActivity(BPEntryActivity.class, Screens.opened(BPEntryActivity.class)).setup();
        BPEntryActivity entry = screen.get();
        SignedIn.stepsNoFurtherThanToday(entry.findViewById(R.id.bp_header_date_view_left_icon), entry.findViewById(R.id.bp_header_date_view_right_icon));
        ((EditText) entry.findViewById(R.id.bp_edit_text_for_systolic_input)).setText(systolic);
        ((EditText) entry.findViewById(R.id.bp_edit_text_for_diastolic_input)).setText(diastolic);
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.bp_global_app_header)).mRightButton.performClick();
        feedback = Screens.opened(android.app.Activity.class);
        screen.pause().stop().destroy(); // the user goes back home: the screen closes
        return feedback.getComponent().getShortClassName();
    }

    /** A reading (of today or earlier) is saved with the feedback its zone picks; an impossible one is refused with an error. */
    @Test
    public void bloodPressureFeedbackAndRefusal() throws Exception {
        HomeActivity home = SignedIn.home();
        assertEquals(".ui.feedback.BPSequenceMessageDialog", save(home, "120", "80"));
        assertEquals(".ui.customcomponents.PopUpDialog", save(home, "400", "80"));
    }

    /** Opened for a reading that no screen holds, the screen closes instead of crashing. */
    @Test
    public void openedForNoReadingCloses() throws Exception {
        SignedIn.home();
        assertTrue(Robolectric.buildActivity(BPEntryActivity.class).create().get().isFinishing());
    }

    private static String said() {
        return ElogEntryActivityTest.message(feedback);
    }

    /**
     * Blood pressures judged by their zone as the app's rules read them (the target below 130/80: zone 1 low, 2 in
     * target, 3 above target, 4 and 5 high): each one's feedback says so, and only 118/74, in target, earns the day's
     * 20 points for it.
     */
    @Test
    public void feedbackAndRewardsFollowThePressuresZone() throws Exception {
        ActivityController<HomeActivity> shown = SignedIn.homeController();
        HomeActivity home = shown.get();
        save(home, "125", "82");
        assertTrue(said(), said().contains("Your blood pressure is above your target."));
        save(home, "134", "86");
        assertTrue(said(), said().contains("Your blood pressure is high."));
        save(home, "160", "100");
        assertTrue(said(), said().contains("Your blood pressure is very high. Rest and measure it again. If it is still this high, call your "
                + "care team.</p><BR><p><i>This is an automatic response to the blood pressure you logged; always follow your doctor's instructions.</i></p>"));
        assertEquals("0", ElogEntryActivityTest.points(shown));
        save(home, "118", "74");
        assertTrue(said(), said().contains("Your blood pressure is in your target range."));
        assertEquals("20", ElogEntryActivityTest.points(shown));
    }

    /** An entry with no reading (a note only) copied for editing keeps its patient, time zone and creator. */
    @Test
    public void editCopyOfAnEntryWithNoReadingKeepsItsDetails() throws Exception {
        AppStart.openDatabase();
        BPElogEntry entry = new BPElogEntry("bp-2");
        entry.SetPatientId(7);
        entry.SetTimeZoneId("UTC");
        entry.SetCreatedBy("patient-7");
        BPElogEntry copy = (BPElogEntry) entry.DeepCloneEntity();
        assertEquals(7, copy.GetPatientId());
        assertEquals("UTC", copy.GetTimeZoneId());
        assertEquals("patient-7", copy.GetCreatedBy());
    }

    /**
     * A blood pressure log sync answer whose change fails to apply (an entry with no operation) leaves the stored sync
     * time as it was, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogBPEntryDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"ELogBPEntryList\":[{\"EntryId\":\"bp-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new BPEntryService(null, null).OnReadBPElogEntryListSuccess(answer));
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogBPEntryDAO().ReadFlag_SyncDateTime());
    }
}
