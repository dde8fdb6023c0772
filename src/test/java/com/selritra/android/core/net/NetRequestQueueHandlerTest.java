package com.selritra.android.core.net;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.core.sync.dtos.FailureResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Requests queued as the app queues them, to the stub server on the port that the network asset names. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestQueueHandlerTest {

    private INetworkTaskHandler handler;

    @Before
    public void openDatabase() throws Exception {
        AppStart.openDatabase();
        handler = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void responseIsHandedToTheRequestsNetworkService() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        handler.GetNetRequestQueuer().QueuePreLoginRequest();
        // PreLoginService stores the access details that the server's response carries
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getAccessDetailsLookUpDAO().Read(null, false) != null);
    }

    @Test
    public void failureIsPublishedForTheRequestAndTheRequestLeavesTheQueue() throws Exception {
        List<FailureResponseDTO> failures = new ArrayList<>();
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Subscribe(FailureResponseDTO.EVENT_ID, new IEventSubscriber() {
            @Override
            public void OnEvent(DomainEvent event) {
                failures.add((FailureResponseDTO) event);
            }

            @Override
            public String GetClassName() {
                return "FailureSubscriber";
            }
        });
        StubServer.stop();
        // no server: the connection fails (type 5); PreLogin treats any response as done
        handler.GetNetRequestQueuer().QueuePreLoginRequest();
        AppStart.waitFor(() -> !failures.isEmpty());
        assertEquals(FailureResponseDTO.ERROR_TYPE_API_EXCEPTION, failures.get(0).Type);
        assertEquals("PreLogin", failures.get(0).RequestType);
        assertEquals(0, CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory()
                .getNetRequestDAOHelper().GetNetRequestList(false, 0).Count());
    }
}
