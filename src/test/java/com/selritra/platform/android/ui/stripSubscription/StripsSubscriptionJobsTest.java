package com.selritra.platform.android.ui.stripSubscription;

import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PostponeShipmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ShipmentAddressDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionRequestDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The test strip subscription after a sign-in: enrolment, a changed test frequency, a postponed shipment. */
@RunWith(RobolectricTestRunner.class)
public class StripsSubscriptionJobsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void subscriptionIsEnrolledChangedAndItsShipmentPostponed() throws Exception {
        MedsApp.signIn("strips", "Secret#123");
        TestStripSubscriptionRequestDTO request = new TestStripSubscriptionRequestDTO();
        request.DailyTestFrequency = 3;
        request.IsValidationRequired = 1;
        request.OlsonId = "UTC";
        request.ShipmentAddress = new ShipmentAddressDTO();
        request.ShipmentAddress.AddressLine1 = "12 Elm Street";
        request.ShipmentAddress.City = "Springfield";
        request.ShipmentAddress.StateCode = "IL";
        request.ShipmentAddress.ZipCode = "62701";
        MedsApp.queuer().FireCreateStipSubscriptionRequest(request);
        AppStart.waitFor(() -> subscription() != null);
        // a four-week supply for three tests a day
        assertEquals(84, subscription().NumberOfStrips);
        long nextShipment = subscription().NextShipmentDateInMilis;

        request.DailyTestFrequency = 4;
        MedsApp.queuer().FireModifyStripSubscriptionRequest(request);
        AppStart.waitFor(() -> subscription().DailyTestFrequency == 4);
        assertEquals(112, subscription().NumberOfStrips);

        PostponeShipmentRequestDTO postpone = new PostponeShipmentRequestDTO();
        postpone.ModifiedShipmentDate = nextShipment + 7 * 86_400_000L;
        postpone.OlsonId = "UTC";
        MedsApp.queuer().FirePostponeShipmentRequest(postpone);
        AppStart.waitFor(() -> subscription().NextShipmentDateInMilis == nextShipment + 7 * 86_400_000L);
    }

    private static TestStripSubscriptionLookUpDTO subscription() {
        return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false);
    }
}
