package com.selritra.platform.android;

import android.os.Looper;

import com.selritra.android.core.database.SQLiteConnector;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.diabetes.asynctasks.OpenDatabaseAsyncTask;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for what DiabetesApplication starts in the background, then opens the database as the app does. */
public final class AppStart {

    private AppStart() {
    }

    /** Runs the main looper until the condition holds (at most 2 minutes: the machine may be busy). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits for the SQLite connector and the network handler, then does what SplashController does at a first
     * launch: writes the flags (DataMigrator) and runs OpenDatabaseAsyncTask, kept in the task cache as the app keeps it
     * (the screens check it).
     */
    public static SQLiteConnector openDatabase() throws InterruptedException {
        waitFor(() -> DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector() != null
                && MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler() != null);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getDataMigrator().MigrateFlagManager();
        OpenDatabaseAsyncTask task = new OpenDatabaseAsyncTask(null, 0);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAsynTaskCache().AddAsyncTask(task);
        task.Execute();
        waitFor(task::IsCompleted);
        return (SQLiteConnector) DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector();
    }
}
