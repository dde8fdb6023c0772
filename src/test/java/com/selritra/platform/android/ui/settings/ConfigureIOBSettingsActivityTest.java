package com.selritra.platform.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigureIOBSettingsActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * A prescription user whose insulin on board the portal lets them set turns it on in the notification settings,
     * where the prescribed insulin's duration of action (4 hours) shows, sets it to 4.5 hours and confirms: the server
     * keeps it on the prescription and the profile, and the screen shows it again. Both that change and turning insulin
     * on board off ask "Are you sure?".
     */
    @Test
    public void changedDurationIsKeptAndReadBack() throws Exception {
        HomeActivity home = SignedIn.prescriptionUser(",\"IsIOBEditable\":1").get();
        Screens.idle(2000);
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.idle(300);
        Screens.row(home.findViewById(R.id.rvMoreList), 4).performClick();
        RecyclerView list = Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view);
        Screens.row(list, 1).performClick();
        NotificationSettingActivity settings = Screens.next(NotificationSettingActivity.class);
        ((SwitchCompat) settings.findViewById(R.id.notification_setting_switch_for_iob)).setChecked(true);
        settings.findViewById(R.id.notification_setting_textView_to_configure_iob).performClick();
        ConfigureIOBSettingsActivity iob = Screens.next(ConfigureIOBSettingsActivity.class);
        assertEquals("4.0", ((EditText) iob.findViewById(R.id.configure_iob_settings_list_item_dia_edit_text)).getText().toString());
        ((EditText) iob.findViewById(R.id.configure_iob_settings_list_item_dia_edit_text)).setText("4.5");
        ((NavigationBar) iob.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Intent confirm = Screens.opened(PopUpDialog.class);
        DialogAttributes asked = confirm.getParcelableExtra("DialogAttributes");
        assertEquals("Are you sure?", asked.getTitle());
        assertEquals("Changing how long your insulin acts changes the doses the insulin calculator suggests. Continue?", asked.getMessage());
        shadowOf(iob).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        Screens.idle(1000);

        JsonObject sync = SignedIn.server("/MeshService/api/Mesh/AResponse", "{}");
        assertEquals(4.5, sync.getAsJsonObject("Patient").get("PrescribedDIA").getAsDouble(), 0);
        assertEquals(4.5, sync.getAsJsonArray("MedicationPrescriptionList").get(0).getAsJsonObject().get("DIA").getAsDouble(), 0);
        settings.findViewById(R.id.notification_setting_textView_to_configure_iob).performClick();
        assertEquals("4.5", ((EditText) Screens.next(ConfigureIOBSettingsActivity.class)
                .findViewById(R.id.configure_iob_settings_list_item_dia_edit_text)).getText().toString());

        ((SwitchCompat) settings.findViewById(R.id.notification_setting_switch_for_iob)).setChecked(false);
        asked = Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes");
        assertEquals("Are you sure?", asked.getTitle());
    }
}
