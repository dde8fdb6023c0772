package com.selritra.platform.android.ui.settings;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ObservationTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.UnitsLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signed in: switching the message e-mail reminder is kept in the patient record and shown again. */
    @Test
    public void changedSettingIsKeptAndReadBack() throws Exception {
        LoginActivity login = Screens.toSignIn();
        Screens.register("patient1", "Secret123", "patient1@example.com");
        ((EditText) login.findViewById(R.id.login_username_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("patient1");
        ((EditText) login.findViewById(R.id.login_password_layout).findViewById(R.id.login_item_edittext_for_textfield)).setText("Secret123");
        login.findViewById(R.id.welcome_and_login_button_for_login).performClick();
        Screens.next(LoadingActivity.class);
        Screens.idle(2000);
        // the unit and target lookups the settings offer, as the lookup sync stores them (none to choose from here)
        WDObjectList units = new WDObjectList();
        for (int observation : new int[] {1, 20, 32}) {
            UnitsLookUpDTO unit = new UnitsLookUpDTO();
            unit.ObservationId = observation;
            unit.UomList = new WDObjectList();
            units.AddItem(unit);
        }
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getUnitsListLookUpDAO().Write(units, null, false);
        WDObjectList targets = new WDObjectList();
        for (int observation : new int[] {6, 9}) {
            ObservationTargetLookUpDTO target = new ObservationTargetLookUpDTO();
            target.ObservationID = observation;
            target.TargetItemList = new WDObjectList();
            targets.AddItem(target);
        }
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getObservationTargetListLookUpDAO().Write(targets, null, false);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), NotificationSettingActivity.class);
        NotificationSettingActivity settings = (NotificationSettingActivity) Screens.start(open);
        SwitchCompat emails = settings.findViewById(R.id.notification_setting_switch_for_product_emails);
        boolean was = emails.isChecked();
        emails.setChecked(!was);
        Screens.idle(500);
        assertEquals(was ? 2 : 1, DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient().PatientEmailMessageReminderFlag);
        settings.finish();

        settings = (NotificationSettingActivity) Screens.start(open);
        assertEquals(!was, ((SwitchCompat) settings.findViewById(
                R.id.notification_setting_switch_for_product_emails)).isChecked());
    }
}
