/*
 * Android application entry point: it initializes the base application, Firebase and the chat
 * connection manager, then names SplashActivity as the launcher activity. Its factory setup
 * installs the mobile platform factory, starts loading the SQLite libraries and a network task,
 * and builds the data access factory. It then registers one query enricher factory per domain
 * (diabetes, blood pressure, weight, symptom tracker), each placed in both its data-reader locator
 * and its enricher locator. On exit it detaches the connectivity listener and closes the elog
 * cache loaders before the base shutdown.
 */
package com.selritra.platform.android;

import android.os.AsyncTask;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.net.NetworkTaskHandler;
import com.selritra.android.core.res.ResourceProvider;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.datareader.BPDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.symptom.datareader.SymptomTrackerDataReaderFactoryLocator;
import com.selritra.domain.weight.elog.datareader.WeightDataReaderFactoryLocator;
import com.selritra.mobile.bloodpressure.sync.BPQueryEnricherFactory;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricherFactory;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerEnricherFactory;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerEnricherFactoryLocator;
import com.selritra.mobile.weight.sync.WeightQueryEnricherFactory;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;
import com.selritra.platform.android.sync.NetworkTaskHandlerThreadCreatorTask;
import com.selritra.platform.android.ui.SplashActivity;
import com.selritra.platform.android.ui.elog.ElogCacheLoader;
import com.selritra.platform.android.ui.twowaychat.groupchat.SendBirdConnectionManager;

/**
 * Application class for the diabetes application
 * 
 */

public class DiabetesApplication extends DsmApplication {

	public static final String TAG = "DiabetesApplication";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Firebase from its options in the resources (google_app_id), as a build's Firebase configuration gives them
		com.google.firebase.FirebaseApp.initializeApp(this);

		initializeApplication();
		mLauncherActivityClass = SplashActivity.class;
	}

	@Override
	protected void initFactoriesAndLocators() {
		// Base setup comes first. The data store factory read below is not set in this method, so
		// it must already be in its locator by then.
		super.initFactoriesAndLocators();
		// Installed early so that code which later reads MobilePlatformFactoryLocator finds it,
		// such as WeightEntryModel's constructor.
		MobilePlatformFactoryLocator.SetMobilePlatformFactory(new MobilePlatformFactory(this));
		// Loads the SQLite libraries asynchronously for dsm.db at version BuildConfig.APP_DATA_VERSION.
		super.loadSQliteLibrariesAsync("dsm.db", BuildConfig.APP_DATA_VERSION, "global_label_DEFAULT_PIN");
		
		NetworkTaskHandlerThreadCreatorTask task = new NetworkTaskHandlerThreadCreatorTask(this);
		// THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of queuing
		// it on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		DataAccessObjectFactory dataAccessObjectFactory = new DataAccessObjectFactory(
				this.getApplicationContext(),
				DataStoreFactoryLocator.GetDataStoreFactory());
		DataAccessObjectFactoryLocator
				.setDataAccessObjectFactory(dataAccessObjectFactory);
		// The portal and static content URLs come from the network asset, for the country in the
		// flags, so this follows the data access factory.
		ResourceProvider.GetValueFromNetworkAssets(this);
		// One instance goes into both locators, so a domain's data readers and enrichers come from
		// a single factory and share its cached objects. The same pattern repeats for each domain
		// below.
		DiabetesQueryEnricherFactory diabetesQueryEnricherFactory = new DiabetesQueryEnricherFactory();
		DiabetesDataReaderFactoryLocator.SetDiabetesDataReaderFactory(diabetesQueryEnricherFactory);
		DiabetesQueuryEnricherFactoryLocator.SetDiabetesQueuryEnricherFactory(diabetesQueryEnricherFactory);
		
		BPQueryEnricherFactory bpQueryEnricherFactory = new BPQueryEnricherFactory();
		BPDataReaderFactoryLocator.SetBPDataReaderFactory(bpQueryEnricherFactory);
		BPQueuryEnricherFactoryLocator.SetBPQueuryEnricherFactory(bpQueryEnricherFactory);
		
		// For weight, the readers handed out by this factory are the very WeightQueryEnricher
		// instance it returns as the enricher.
		WeightQueryEnricherFactory weightQueryEnricherFactory = new WeightQueryEnricherFactory();
		WeightDataReaderFactoryLocator.SetWeightDataReaderFactory(weightQueryEnricherFactory);
		WeightQueuryEnricherFactoryLocator.SetWeightQueuryEnricherFactory(weightQueryEnricherFactory);
		SymptomTrackerEnricherFactory symptomTrackerQueryEnricher = new SymptomTrackerEnricherFactory();
		SymptomTrackerDataReaderFactoryLocator.SetSymptomTrackerDataReaderFactory(symptomTrackerQueryEnricher);
		SymptomTrackerEnricherFactoryLocator.SetSystemTrackerQueryEnricherFactory(symptomTrackerQueryEnricher);
	}

	private void initializeApplication() {
		SendBirdConnectionManager.getInstance().setListener(null, true);
	}

	/**
	 * To unregister net connectivity listener
	 */
	@Override
	public void exitApplication() {
		// Both the handler thread and its handler are null-checked, so exiting before they exist
		// just skips unregistering.
		if (mNetworkTaskHandlerThread != null) {
			NetworkTaskHandler mNetworkTaskHandler = (NetworkTaskHandler) mNetworkTaskHandlerThread
					.getNetworkTaskHandler();
			if (mNetworkTaskHandler != null) {
				mNetworkTaskHandler.unregisterNetConnectivityListener();
			}
		}
		// The cache loaders are closed before the base exitApplication runs.
		ElogCacheLoader.CloseCacheLoaders();

		super.exitApplication();
	}

}
