/*
 * Reaches a signed-in patient's notification settings through home's More tab and the settings
 * list. It checks that the message e-mail reminder switch is kept in the local patient record and
 * shown again, and that the switch is logged under its own analytics event name. It also checks
 * that kg as the weight unit is kept by the stub server and shown checked again. The public
 * statics settingsList and tap are shared by the tests, and the stub server is stopped after each
 * one.
 */
package com.selritra.platform.android.ui.settings;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Clicks the list's child at index position after a forced measure and layout at 1000 by up to
     * 5000 pixels, which makes the RecyclerView create its row views without a real window. The
     * index counts laid-out rows from the top, and a row that was not laid out gives null, so the
     * click throws.
     */
    public static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 5000);
        list.getChildAt(position).performClick();
    }

    /** From sign-in, home's More tab and its Settings: the settings list. */
    public static RecyclerView settingsList() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.idle(2000);
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        tap(home.findViewById(R.id.rvMoreList), 4);
        return Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view);
    }

    /**
     * Signed in, through More and Settings: switching the message e-mail reminder is kept in the patient record and
     * shown again.
     */
    @Test
    public void changedSettingIsKeptAndReadBack() throws Exception {
        RecyclerView list = settingsList();
        // Row 1 of the settings list opens the notification settings screen.
        tap(list, 1);
        NotificationSettingActivity settings = Screens.next(NotificationSettingActivity.class);
        SwitchCompat emails = settings.findViewById(R.id.notification_setting_switch_for_product_emails);
        // The test works from either starting state: it flips the switch and expects the opposite.
        boolean was = emails.isChecked();
        emails.setChecked(!was);
        Screens.idle(500);
        // The patient record's flag is 1 when the reminder is switched on and 2 when it is off;
        // for example, if was is false the switch is now on and 1 is expected.
        assertEquals(was ? 2 : 1, DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient().PatientEmailMessageReminderFlag);
        settings.finish();

        // Same list, row 1 again: a fresh settings screen must read the flipped value back.
        tap(list, 1);
        settings = Screens.next(NotificationSettingActivity.class);
        assertEquals(!was, ((SwitchCompat) settings.findViewById(
                R.id.notification_setting_switch_for_product_emails)).isChecked());
    }

    /** Through More and Settings: switching the message e-mail reminder is logged under that setting's name, not marketing's. */
    @Test
    public void emailReminderSwitchIsLoggedUnderItsOwnName() throws Exception {
        RecyclerView list = settingsList();
        tap(list, 1);
        NotificationSettingActivity settings = Screens.next(NotificationSettingActivity.class);
        SwitchCompat emails = settings.findViewById(R.id.notification_setting_switch_for_product_emails);
        com.google.firebase.analytics.FirebaseAnalytics analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(settings);
        // Events logged before the switch are counted, so the one it logs is found at index
        // before, whatever earlier screens logged.
        int before = analytics.getLoggedEventNames().size();
        emails.setChecked(!emails.isChecked());
        java.util.List<String> events = analytics.getLoggedEventNames();
        assertEquals("MyPrefs_Email_Reminders_For_Messages", events.get(before));
    }

    /** Through More and Settings: kg tapped as the weight unit is kept by the server and shown checked again. */
    @Test
    public void weightUnitIsKept() throws Exception {
        RecyclerView list = settingsList();
        tap(list, 1);
        NotificationSettingActivity settings = Screens.next(NotificationSettingActivity.class);
        RadioButton kg = settings.findViewById(R.id.notification_setting_radio_group_for_weightTargets)
                .findViewById(R.id.notification_setting_radio_button_for_weight_target_kg);
        assertEquals("kg", kg.getText().toString());
        kg.performClick();
        // The kg button's tag holds the weight unit id, and the server's answer must carry that id
        // as the Patient's WeightUomID.
        assertEquals((int) kg.getTag(), SignedIn.serverOnce("/MeshService/api/Mesh/AResponse",
                a -> a.getAsJsonObject("Patient").get("WeightUomID").getAsInt() == (int) kg.getTag())
                .getAsJsonObject("Patient").get("WeightUomID").getAsInt());
        settings.finish();

        tap(list, 1);
        // Reopened, the screen shows the kg button checked from the kept unit.
        assertTrue(((RadioButton) Screens.next(NotificationSettingActivity.class)
                .findViewById(R.id.notification_setting_radio_button_for_weight_target_kg)).isChecked());
    }
}
