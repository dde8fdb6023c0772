package com.selritra.android.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.DataStoreFactory;
import com.selritra.android.core.database.FileSystemConnector;
import com.selritra.android.core.database.SQLiteCipherLibrariesLoader;
import com.selritra.android.core.net.INetworkTaskHandlerThread;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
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

	/**
	 * Lets go of the named controller: it is ended (its OnDestroy runs) once the caller has returned,
	 * unless it was ended already, was registered again, or still serves a screen that stays open.
	 * A closing screen's controller is looked at once the screen is destroyed, after the ends that the
	 * screen runs itself, so each controller is ended once.
	 */
	public void removeController(String name) {
		final Object controller = controllers.remove(name);
		if (controller instanceof Presenter) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Activity screen = screenOf(controller);
					if (screen instanceof LifecycleOwner && screen.isFinishing() && !screen.isDestroyed()) {
						((LifecycleOwner) screen).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
							if (event == Lifecycle.Event.ON_DESTROY) new Handler(Looper.getMainLooper()).post(this);
						});
					} else if (!((Presenter) controller).IsDestroying() && !controllers.containsValue(controller)
							&& (screen == null || screen.isFinishing() || screen.isDestroyed())) {
						((Presenter) controller).OnDestroy();
					}
				}
			});
		}
	}

	/** Closes every screen and lets go of every controller, as leaving for sign-in does. */
	public void removeAll() {
		activityVisitor.clearVisitedActivityList();
		for (String name : new ArrayList<String>(controllers.keySet())) {
			removeController(name);
		}
	}

	/**
	 * Goes back to home: closes the screens above it and lets go of their controllers, while home
	 * keeps its own (the named one, "BaseController" and the others of its screen) and the
	 * singletons. With no home, every screen closes.
	 *
	 * @return true if home is there
	 */
	public boolean removeAllBut(String name) {
		Activity home = screenOf(controllers.containsKey(name) ? controllers.get(name) : controllers.get("BaseController"));
		home = home != null && home.isFinishing() ? null : home;
		activityVisitor.finishActivitiesVisitedAfter(home);
		for (String key : new ArrayList<String>(controllers.keySet())) {
			Activity screen = screenOf(controllers.get(key));
			if (screen != null && screen != home && screen.isFinishing() && !getController(key).IsSingleton()) {
				removeController(key);
			}
		}
		return home != null;
	}

	/** The screen that shows a controller's view (an activity, or a fragment, view or dialog in it), or null. */
	private static Activity screenOf(Object controller) {
		Object view = controller instanceof Presenter ? ((Presenter) controller).GetView() : null;
		Object context = view instanceof Fragment ? ((Fragment) view).getActivity() : view instanceof View ? ((View) view).getContext()
				: view instanceof Dialog ? ((Dialog) view).getContext() : view;
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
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
	 * Closes the screens, drops the controllers and closes the database. The process lives on, so the
	 * application then starts afresh as a new process would, and the next opening finds it ready; the
	 * answers to its requests that are still to be handled end with it, as they would with its process.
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
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().FlushBus();
		onCreate();
	}
}
