/*
 * Hands out data access objects for the shared framework tables, creating each one lazily on first
 * request and reusing it for the life of the factory. Every getter is synchronized on the factory,
 * so concurrent first calls build a single instance. The net-request and usage-details getters
 * open their DAO on the SQLite database reached through the data store factory. The other DAOs are
 * built with an empty string argument and need no connector.
 */
package com.selritra.android.core.sync;

import android.content.Context;

import com.selritra.android.core.database.SQLiteConnector;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IDataStoreFactory;
import com.selritra.mobile.core.sync.daos.CrashLogListLookUpDAO;
import com.selritra.mobile.core.sync.daos.FeatureListLookUpDAO;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.daos.NetRequestDAO;
import com.selritra.mobile.core.sync.daos.UsageDetailsDAO;
import com.selritra.mobile.core.sync.manualdaos.NetRequestDAOHelper;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;

/**
 * This class is used to instantiate DAO related to framework tables
 */
public class CommonDataAccessObjectFactory implements IWDObject {

	/**
	 * Protected, so subclasses can reach the store and mContext directly.
	 */
	protected IDataStoreFactory mDataStoreFactory;
	private FlagManagerLookUpDAO flagManagerLookUpDAO;
	private NetRequestDAO netRequestDAO;
	private CrashLogListLookUpDAO crashLogListLookUpDAO;
	private FeatureListLookUpDAO featureListLookUpDAO;
	private SecurityInformationLookUpDAO securityInformationLookUpDAO;
	private UsageDetailsDAO usageDetailsDAO;
    private NetRequestDAOHelper netRequestDAOHelper;
	protected Context mContext;

	public CommonDataAccessObjectFactory(Context context,
			IDataStoreFactory dataStoreFactory) {
		mContext = context;
		// Taken from DataStoreFactoryLocator, so the locator must already hold a factory when this
		// constructor runs; the SQLite-backed getters depend on it.
		mDataStoreFactory=DataStoreFactoryLocator.GetDataStoreFactory();

	}


	/**
	 * @return FlagManagerLookUpDAO
	 */
	public synchronized FlagManagerLookUpDAO getFlagManagerLookUpDAO() {

		if (flagManagerLookUpDAO == null) {
			flagManagerLookUpDAO = new FlagManagerLookUpDAO("");
		}
		return flagManagerLookUpDAO;
	}


	/**
	 * @return NetRequestDAO
	 */
	public synchronized NetRequestDAO getNetRequestDAO() {

		if (netRequestDAO == null) {

			// The connector is cast to the Android SQLiteConnector to reach its database, which is
			// passed to the DAO only when it is first created.
			SQLiteConnector connector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
			netRequestDAO = new NetRequestDAO(connector.GetSQLiteDatabase());
		}
		return netRequestDAO;
	}

	/**
	 * @return CrashLogListLookUpDAO
	 */
	public synchronized CrashLogListLookUpDAO getCrashLogListLookUpDAO() {

		if (crashLogListLookUpDAO == null) {
			crashLogListLookUpDAO = new CrashLogListLookUpDAO("");
		}
		return crashLogListLookUpDAO;
	}

	
	/**
	 * @return FeatureListLookUpDAO
	 */
	public synchronized FeatureListLookUpDAO getFeatureListLookUpDAO() {

		if (featureListLookUpDAO == null) {

			featureListLookUpDAO = new FeatureListLookUpDAO("");

		}
		return featureListLookUpDAO;
	}
	public synchronized SecurityInformationLookUpDAO getSecurityInformationLookUpDAO() {

		if (securityInformationLookUpDAO == null) {

			securityInformationLookUpDAO = new SecurityInformationLookUpDAO("");
		}
		return securityInformationLookUpDAO;
	}

	/**
	 * @return UsageDetailsDAO
	 */
	public synchronized UsageDetailsDAO getUsageDetailsDAO() {

		if (usageDetailsDAO == null) {

			SQLiteConnector connector = (SQLiteConnector) mDataStoreFactory.GetSQLiteConnector();
			usageDetailsDAO = new UsageDetailsDAO(connector.GetSQLiteDatabase());
		}
		return usageDetailsDAO;
	}

    public synchronized NetRequestDAOHelper getNetRequestDAOHelper() {
        if (netRequestDAOHelper == null) {
            // Created without arguments, unlike the other DAOs.
            netRequestDAOHelper = new NetRequestDAOHelper();
        }
        return netRequestDAOHelper;
    }

	@Override
	public String GetClassName() {
		// Uses the runtime class, so a subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}
}
