/*
 * Background task contract; its class name is the key AsyncTaskCache stores it under.
 */
package com.selritra.mobile.core.asynctask;

import com.selritra.framework.IWDObject;

public interface IAsyncTask extends IWDObject
{
	public void Execute();
	public void Run();
	public void OnAsyncTaskComplete();
	public boolean IsCompleted();	
	@Override
	public String GetClassName(); 	
}
