/*
 * AsyncTask that creates the network handler thread off the main thread and registers it with the
 * application.
 */
package com.selritra.platform.android.sync;

import android.os.AsyncTask;

import com.selritra.android.core.DsmApplication;

public class NetworkTaskHandlerThreadCreatorTask extends AsyncTask<Void, Void, Void>
{
    private final DsmApplication application;

    public NetworkTaskHandlerThreadCreatorTask(DsmApplication application){
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        Thread.currentThread().setName("NetworkTaskHandlerThreadCreatorTask");

        NetworkTaskHandlerThread networkTaskHandlerThread = new NetworkTaskHandlerThread(application);

        // The thread creates its handler asynchronously, so the handler may still be null at the
        // moment it is registered.
        application.setNetworkTaskHandlerThread(networkTaskHandlerThread);

        return null;
    }
}
