/*
 * Keeps async tasks in a string-keyed dictionary, using each task's class name as its key, so a
 * task can be looked up or removed by class name, or all cleared.
 */
package com.selritra.mobile.core.asynctask;

import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.PlatformFactoryLocator;

public class AsyncTaskCache
{
	private IStringWDObjectDictionary asyncTasks;
	public AsyncTaskCache()
	{
		// The framework platform factory must be set before construction.
		asyncTasks = PlatformFactoryLocator.GetPlatformFactory().CreateStringWDObjectDictionary();		
	}
	
	public void AddAsyncTask(IAsyncTask task)
	{
		asyncTasks.AddItem(task.GetClassName(), task);
	}
	
	
	public IAsyncTask GetAsyncTask(String className)
	{
		return (IAsyncTask) asyncTasks.GetItem(className);
	}
	
	public void RemoveAsynTask(String className)
	{
		asyncTasks.RemoveItem(className);
	}
	
	public void RemoveAll()
	{
		asyncTasks.RemoveAll();
	}
	
}
