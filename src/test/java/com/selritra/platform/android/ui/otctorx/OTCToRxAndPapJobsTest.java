package com.selritra.platform.android.ui.otctorx;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PAPRequestDTO;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.ui.medprescription.MedsApp;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a sign-in: a prescription asked of a provider (OTC to Rx) and listed back; the PAP form sent. */
@RunWith(RobolectricTestRunner.class)
public class OTCToRxAndPapJobsTest {

    static final int PAP_SAVED = 5, PROVIDER_ASKED = 173, PROVIDER_REQUESTS = 174;

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void providerRequestIsSentAndListedAndThePapFormIsSent() throws Exception {
        MedsApp.signIn("otc", "Secret#123");
        Map<Integer, IWDObject> posted = MedsApp.listen(PAP_SAVED, PROVIDER_ASKED, PROVIDER_REQUESTS);
        OTCToRxProviderRequestDetailDTO ask = new OTCToRxProviderRequestDetailDTO();
        ask.ProviderFirstName = "Rita";
        ask.ProviderLastName = "Gomez";
        ask.FaxNumber = "2175550199";
        MedsApp.queuer().FireOTCToRxAddProRequest(ask);
        AppStart.waitFor(() -> posted.containsKey(PROVIDER_ASKED));
        MedsApp.queuer().FireGetPrescriptionRequest();
        AppStart.waitFor(() -> posted.containsKey(PROVIDER_REQUESTS));
        OTCToRxProviderRequestDetailDTO sent = (OTCToRxProviderRequestDetailDTO)
                ((OTCToRxProviderRequestDetailResponseDTO) posted.get(PROVIDER_REQUESTS)).OTCToRxProviderRequestDetailList.GetItem(0);
        assertEquals("Gomez", sent.ProviderLastName);
        assertTrue(sent.FaxSentUnixTimestampInMillis > 0);

        PAPRequestDTO pap = new PAPRequestDTO();
        pap.Initials = "PL";
        pap.NumberOfPeople = 2;
        pap.AnnualIncome = 30000;
        pap.IsAgreedToTermsAndConditions = 1;
        MedsApp.queuer().FirePapInfoRequest(pap);
        AppStart.waitFor(() -> posted.containsKey(PAP_SAVED));
    }
}
