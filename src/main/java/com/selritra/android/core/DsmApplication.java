package com.selritra.android.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.DataStoreFactory;
import com.selritra.android.core.database.FileSystemConnector;
import com.selritra.android.core.database.SQLiteCipherLibrariesLoader;
import com.selritra.android.core.net.INetworkTaskHandlerThread;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.ISQLiteConnector;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.daos.CrashLogListLookUpDAO;
import com.selritra.mobile.core.sync.dtos.CrashLogLookUpDTO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base Application: sets up the factories and locators, loads the database libraries, keeps the
 * controllers registered by the screens, tracks the current activity and fragment, and keeps the
 * log of an uncaught exception for the next launch to send.
 */
public abstract class DsmApplication extends Application implements Thread.UncaughtExceptionHandler {

	private static DsmApplication sInstance;

	/** The activity that relaunchApplication starts; the subclass sets it. */
	protected Class<? extends Activity> mLauncherActivityClass;

	protected INetworkTaskHandlerThread mNetworkTaskHandlerThread;

	private final HashMap<String, Object> controllers = new HashMap<String, Object>();
	private final DsmActivityVisitor activityVisitor = new DsmActivityVisitor();
	private final ArrayList<String> fragmentTags = new ArrayList<String>();
	private Fragment currentFragment;
	private boolean applicationRunningInForeground;
	private boolean applicationRelaunching;
	private long applicationLaunchTime;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// The handler found is kept to hand each exception on to, unless it is an earlier instance of this class.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		defaultExceptionHandler = handler instanceof DsmApplication ? ((DsmApplication) handler).defaultExceptionHandler : handler;
		Thread.setDefaultUncaughtExceptionHandler(this);
		initFactoriesAndLocators();
	}

	/**
	 * Keeps the exception's log on the device (the next launch sends it once the database is open:
	 * OpenDatabaseAsyncTask.queueCrashAndUsageTrackingAfterDBLoad) and hands the exception on.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			CrashLogListLookUpDAO crashLogs = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getCrashLogListLookUpDAO();
			IWDObjectList logs = crashLogs.Read(null, false);
			CrashLogLookUpDTO crash = new CrashLogLookUpDTO();
			crash.StackTrace = Log.getStackTraceString(throwable);
			crash.Message = throwable.toString();
			crash.CreatedDateTime = System.currentTimeMillis();
			logs = logs != null ? logs : new WDObjectList();
			logs.AddItem(crash);
			crashLogs.Write(logs, null, true);
		} finally {
			if (defaultExceptionHandler != null) {
				defaultExceptionHandler.uncaughtException(thread, throwable);
			}
		}
	}

	public static Context getContext() {
		return sInstance;
	}

	/**
	 * Registers the data store factory with its file system connector. The SQLite connector is
	 * added by loadSQliteLibrariesAsync.
	 */
	protected void initFactoriesAndLocators() {
		DataStoreFactory dataStoreFactory = new DataStoreFactory();
		dataStoreFactory.SetFileSystemConnector(new FileSystemConnector(this));
		DataStoreFactoryLocator.SetDataStoreFactory(dataStoreFactory);
	}

	protected void loadSQliteLibrariesAsync(String databaseName, int version, String passwordKey) {
		new SQLiteCipherLibrariesLoader(databaseName, version, this, passwordKey)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public INetworkTaskHandlerThread getNetworkTaskHandlerThread() {
		return mNetworkTaskHandlerThread;
	}

	public void setNetworkTaskHandlerThread(INetworkTaskHandlerThread networkTaskHandlerThread) {
		mNetworkTaskHandlerThread = networkTaskHandlerThread;
	}

	public void registerController(String name, Object controller) {
		controllers.put(name, controller);
	}

	public Presenter getController(String name) {
		return (Presenter) controllers.get(name);
	}

	public void removeController(String name) {
		controllers.remove(name);
	}

	public void removeAll() {
		controllers.clear();
	}

	/**
	 * Removes every controller except the named one.
	 *
	 * @return true if the named controller is still registered
	 */
	public boolean removeAllBut(String name) {
		Object kept = controllers.get(name);
		controllers.clear();
		if (kept != null) {
			controllers.put(name, kept);
		}
		return kept != null;
	}

	public void setCurrentActivity(Activity activity) {
		activityVisitor.setCurrentActivity(activity);
	}

	public Activity getCurrentActivity() {
		return activityVisitor.getCurrentActivity();
	}

	public Activity getPreviousActivity() {
		return activityVisitor.getPreviousActivity();
	}

	public void printActivityVisit() {
		activityVisitor.printActivityVisit();
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void clearFragmentTags() {
		fragmentTags.clear();
		currentFragment = null;
	}

	public boolean isApplicationRunningInForeground() {
		return applicationRunningInForeground;
	}

	public void setApplicationRunningInForeground(boolean runningInForeground) {
		applicationRunningInForeground = runningInForeground;
	}

	public void setApplicationRelaunching(boolean relaunching) {
		applicationRelaunching = relaunching;
	}

	public void setApplicationLaunchTime(long launchTime) {
		applicationLaunchTime = launchTime;
	}

	public long getApplicationLaunchTime() {
		return applicationLaunchTime;
	}

	/**
	 * Starts the launcher activity in a new task, dropping the controllers and the activity stack.
	 */
	public void relaunchApplication() {
		applicationRelaunching = true;
		removeAll();
		Intent intent = new Intent(this, mLauncherActivityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Drops the controllers, closes the database and finishes the current activity.
	 */
	public void exitApplication() {
		removeAll();
		ISQLiteConnector connector = DataStoreFactoryLocator.GetDataStoreFactory() != null
				? DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector() : null;
		if (connector != null) {
			connector.CloseSQLiteDatabase();
		}
		Activity activity = getCurrentActivity();
		if (activity != null) {
			activity.finishAffinity();
		}
	}
}
