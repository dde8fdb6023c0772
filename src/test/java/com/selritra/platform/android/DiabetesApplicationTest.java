/*
 * Checks what the Robolectric-created application sets up at start and what AppStart.openDatabase
 * then produces. It also checks that a listener which removes itself while it is being called does
 * not make the next one miss the same dispatch, on both the event bus and the notification center.
 * Both tests use the factories the application registered in its locators, so they depend on the
 * application having been created before each test runs.
 */
package com.selritra.platform.android;

import android.database.Cursor;
import android.os.Looper;

import com.selritra.android.core.database.SQLiteConnector;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventBus;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiabetesApplicationTest {

    @Test
    public void startSetsUpFactoriesAndLocatorsAndOpensTheDatabase() throws Exception {
        // Robolectric builds the manifest's application class before the test body runs, so the
        // locators below are already filled by its start.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DiabetesApplication);
        // The mobile locator and the general platform locator must return one and the same object.
        assertSame(MobilePlatformFactoryLocator.GetMobilePlatformFactory(), PlatformFactoryLocator.GetPlatformFactory());
        assertNotNull(DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector());
        assertNotNull(DataAccessObjectFactoryLocator.getDataAccessObjectFactory());
        // A single object serves as both the query enricher factory and the data reader factory.
        assertSame(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory(),
                DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory());

        // Waits for the connector and network handler, writes the flags, and runs the
        // database-opening task to completion before returning the connector.
        SQLiteConnector connector = AppStart.openDatabase();
        assertTrue(connector.IsSQLiteDatabaseOpen());
        // The query counts rather than lists the tables: with both present the count is 2, and a
        // missing table gives 1.
        Cursor tables = connector.GetSQLiteDatabase().rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN ('BgEntry', 'NetRequest')", (String[]) null);
        assertTrue(tables.moveToFirst());
        assertEquals(2, tables.getInt(0));
        // The cursor is opened on the app's own database, so it is closed here once it has been
        // read.
        tables.close();
    }

    @Test
    public void aListenerThatLeavesDuringDispatchDoesNotMakeTheNextOneMissIt() {
        final IEventBus bus = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus();
        final INotificationCenter center = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
        final List<String> got = new ArrayList<>();
        bus.Subscribe("LeaveTestEvent", new IEventSubscriber() {
            // This subscriber removes itself while the bus is dispatching to it. The expected list
            // still holds "second", so that removal must not cause the following subscriber to be
            // skipped.
            public void OnEvent(DomainEvent event) { got.add("first"); bus.Unsubscribe("LeaveTestEvent", this); }
            public String GetClassName() { return "First"; }
        });
        bus.Subscribe("LeaveTestEvent", new IEventSubscriber() {
            public void OnEvent(DomainEvent event) { got.add("second"); }
            public String GetClassName() { return "Second"; }
        });
        // 9901 is used only by this test. The first listener unregisters itself during its own
        // callback, mirroring the bus case above.
        center.RegisterNotificationListener(9901, new INotificationListener() {
            public void OnNotificationEvent(int id, IWDObject sender) { got.add("one"); center.UnRegisterNotificationListener(9901, this); }
            public String GetClassName() { return "One"; }
        });
        center.RegisterNotificationListener(9901, new INotificationListener() {
            public void OnNotificationEvent(int id, IWDObject sender) { got.add("two"); }
            public String GetClassName() { return "Two"; }
        });

        bus.Publish(new DomainEvent() {
            public String GetEventId() { return "LeaveTestEvent"; }
            public String GetClassName() { return "LeaveTestEvent"; }
        });
        // Posted with null data. Neither listener reads its arguments.
        center.PostNotification(9901, null);
        // Runs anything queued on the main looper, so listeners delivered there have run before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // The exact order is required: bus subscribers in subscription order, then notification
        // listeners, because Publish is called before PostNotification.
        assertEquals(Arrays.asList("first", "second", "one", "two"), got);
    }
}
