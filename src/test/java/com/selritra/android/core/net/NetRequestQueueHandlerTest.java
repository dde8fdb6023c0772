package com.selritra.android.core.net;

import android.os.Handler;

import com.selritra.android.core.res.ResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.platform.android.AppStart;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests queued as the app queues them, answered by the stub server started in this process; the portal URL setting
 * points at the port it got.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestQueueHandlerTest {

    private INetworkTaskHandler handler;
    private String portalUrl;

    @Before
    public void start() throws Exception {
        StubServer.start(0);
        AppStart.openDatabase();
        portalUrl = ResourceProvider.PORTAL_URL;
        ResourceProvider.PORTAL_URL = "http://127.0.0.1:" + StubServer.port() + "/";
        NetRequestTypes.reloadUrls();
        handler = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler();
    }

    @After
    public void stop() {
        StubServer.stop();
        ResourceProvider.PORTAL_URL = portalUrl;
        NetRequestTypes.reloadUrls();
    }

    @Test
    public void responseIsHandedToTheRequestsNetworkService() throws Exception {
        handler.GetNetRequestQueuer().QueuePreLoginRequest();
        // PreLoginService stores the access details that the server's response carries
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getAccessDetailsLookUpDAO().Read(null, false) != null);
    }

    @Test
    public void unauthorisedFailurePausesTheQueues() throws Exception {
        assertFalse(handler.GetNetRequestQueueHandler().AreQueuesPaused());
        // no one has signed in, so the server answers 401: failure type 1
        handler.GetNetRequestQueuer().QueueSyncUpdatesRequest();
        AppStart.waitFor(() -> handler.GetNetRequestQueueHandler().AreQueuesPaused());
    }

    /** A synchronous request still being sent when sign-in clears the async queue is not sent a second time. */
    @Test
    public void synchronousRequestUnderWayIsSentOnceWhenTheAsyncQueueIsCleared() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        StubServer.route("/QueueTest/Save", false, call -> sent.incrementAndGet());
        shadowOf(((Handler) handler).getLooper()).pause();  // its answer is still to be handled
        NetRequestDTO request = new NetRequestDTO();
        request.UniqueId = "queue-test-save";
        request.RequestType = request.ContainedObjectUniqueId = "QueueTestDTO";
        request.Url = ResourceProvider.PORTAL_URL + "QueueTest/Save";
        request.HttpOperationType = 1;
        request.RequestString = "{}";
        request.IsPersistable = true;
        request.IsSynchronousRequest = 1;
        handler.GetNetRequestQueueHandler().AddNetRequest(request);
        AppStart.waitFor(() -> sent.get() == 1);
        // as sign-in does: the async queue is cleared and the sync queue held, then released after sign-in
        handler.GetNetRequestQueuer().QueuePreLoginRequest();
        handler.GetNetRequestQueueHandler().ResumeSyncQ();
        AppStart.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("BG_THREAD__")));
        assertEquals(1, sent.get());
    }
}
