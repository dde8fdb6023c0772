package com.selritra.platform.android;

import android.database.Cursor;

import com.selritra.android.core.database.SQLiteConnector;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiabetesApplicationTest {

    @Test
    public void startSetsUpFactoriesAndLocatorsAndOpensTheDatabase() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DiabetesApplication);
        assertSame(MobilePlatformFactoryLocator.GetMobilePlatformFactory(), PlatformFactoryLocator.GetPlatformFactory());
        assertNotNull(DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector());
        assertNotNull(DataAccessObjectFactoryLocator.getDataAccessObjectFactory());
        assertSame(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory(),
                DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory());

        SQLiteConnector connector = AppStart.openDatabase();
        assertTrue(connector.IsSQLiteDatabaseOpen());
        Cursor tables = connector.GetSQLiteDatabase().rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN ('BgEntry', 'NetRequest')", (String[]) null);
        assertTrue(tables.moveToFirst());
        assertEquals(2, tables.getInt(0));
        tables.close();
    }
}
