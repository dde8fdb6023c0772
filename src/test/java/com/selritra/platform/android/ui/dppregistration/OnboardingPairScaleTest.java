package com.selritra.platform.android.ui.dppregistration;

import android.app.Application;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.ble.PeripheralRadio;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.validicble.BelnovelConnectPeripheralActivity;
import com.selritra.platform.android.ui.validicble.BloodPressureMonitorTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingPairScaleTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static UUID uuid(String code) {
        return UUID.fromString("0000" + code + "-0000-1000-8000-00805f9b34fb");
    }

    /** From the start: sign in, then the onboarding step pairs the scale and its weight reaches the logbook; the server keeps the scale. */
    @Test
    public void pairScaleAndSyncAWeight() throws Exception {
        // an account whose program starts its onboarding with pairing a scale (step 16)
        BloodPressureMonitorTest.bluetoothHome(",\"OnboardingStepId\":16");
        Application app = RuntimeEnvironment.getApplication();
        PeripheralRadio radio = new PeripheralRadio();
        BelnovelMobile.getInstance().setRxBleClient(radio);
        // 14000 steps of 5 g: 70 kg
        radio.bringIntoRange(new PeripheralRadio.Peripheral("A&D_UC-352BLE", "00:11:22:33:44:66", uuid("181d"))
                .send(uuid("2a9d"), new byte[]{0x00, (byte) 0xB0, 0x36}));

        Screens.next(OnboardingPairScaleActivity.class).findViewById(R.id.weigh_myself_button).performClick();
        Screens.next(BelnovelConnectPeripheralActivity.class).findViewById(R.id.belnovel_connect_peripheral_view_continue_button).performClick();
        IWDObjectList entries = null;
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && (entries == null || entries.Count() == 0); ) {
            Screens.idle(500);
            entries = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO().GetAllRecords();
        }
        assertEquals(1, entries.Count());
        // the logbook keeps pounds: 70 kg is 154.32 lb
        assertEquals(154.32, ((WeightEntryDTO) entries.GetItem(0)).Weight, 0.01);
        // the server keeps the scale, named by its model, with no meter id
        assertTrue(BloodPressureMonitorTest.onServer("WeightMeterList", "UC-352BLE"));
    }
}
