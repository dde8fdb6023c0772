/*
 * Runs an IAsyncTask's Run on an AsyncTask background thread, then calls its OnAsyncTaskComplete
 * on the main thread once Run returns.
 */
package com.selritra.android.core.database;

import android.os.AsyncTask;

import com.selritra.mobile.core.asynctask.IAsyncTask;

public class QueryExecutor extends AsyncTask<Void, Void, Void> {
	
	private IAsyncTask task;
	
	public QueryExecutor(IAsyncTask task)
	{
		this.task = task;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		task.Run();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		task.OnAsyncTaskComplete();
	}

}
