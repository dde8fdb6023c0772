/*
 * Builds each NetworkService subclass by reflection from its class name and keeps one instance per
 * class, so every response for the same delegate class reaches the same object holding the shared
 * queue handler and polling pool.
 */
package com.selritra.android.core.net;

import com.selritra.mobile.core.sync.INetworkServiceCache;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class NetworkServiceCache implements INetworkServiceCache {
	private NetRequestQueueHandler netRequestQueueHandler;
	private PeriodicPollingPool periodicPollingPool;
	private HashMap<Class<? extends NetworkService>, NetworkService> servicesByClass;

	public NetworkServiceCache(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		this.netRequestQueueHandler = netRequestQueueHandler;
		this.periodicPollingPool = periodicPollingPool;

		servicesByClass = new HashMap<Class<? extends NetworkService>, NetworkService>();
	}
	
	public PeriodicPollingPool getPeriodicPollingPool(){
		return periodicPollingPool;
	}
	
	public NetRequestQueueHandler getNetRequestQueueHandler(){
		return netRequestQueueHandler;
	}

	@Override
	public <T extends NetworkService> T getNetworkService(String className) {
		try {
			Class<T> clazz = (Class<T>) Class.forName(className);

			if (servicesByClass.containsKey(clazz))
				return clazz.cast(servicesByClass.get(clazz));

			// The first declared constructor is invoked with the queue handler and polling pool,
			// so it must accept exactly these two; any exception, including a failed class lookup
			// or cast, is printed and null is returned.
			Constructor<?>[] constructors = clazz.getDeclaredConstructors();
			if (constructors.length > 0) {
				T toReturn = clazz.cast(constructors[0].newInstance(netRequestQueueHandler, periodicPollingPool));
				servicesByClass.put(clazz, toReturn);
				return toReturn;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
