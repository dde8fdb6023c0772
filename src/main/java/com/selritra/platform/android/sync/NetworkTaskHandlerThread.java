/*
 * Dedicated named thread with its own Looper that hosts the DiabetesNetworkTaskHandler. The
 * constructor starts the thread, and the handler is only created inside run on that thread. Until
 * run reaches that point, getNetworkTaskHandler returns null.
 */
package com.selritra.platform.android.sync;

import android.content.Context;
import android.os.Looper;

import com.selritra.android.core.net.INetworkTaskHandlerThread;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.diabetes.sync.DiabetesNetworkTaskHandler;

/**
 * Diabetes application specific network task handler thread.
 */
public class NetworkTaskHandlerThread extends Thread implements INetworkTaskHandlerThread
{
    public final static String TAG = "NetworkTaskHandlerThread";

    /**
     * Volatile so that callers on other threads see the handler assigned on this thread.
     */
    private volatile DiabetesNetworkTaskHandler networkTaskHandler;

    private final Context context;

    public NetworkTaskHandlerThread(Context context){
        super(TAG);

        this.context = context;

        start();
    }

    @Override
    public void run()
    {
        Looper.prepare();

        Looper myLooper = Looper.myLooper();



        networkTaskHandler = new DiabetesNetworkTaskHandler(context, myLooper);

        // Blocks here, processing queued messages until the looper is quit.
        Looper.loop();
    }

    @Override
    public INetworkTaskHandler getNetworkTaskHandler()
    {
        return networkTaskHandler;
    }
}
