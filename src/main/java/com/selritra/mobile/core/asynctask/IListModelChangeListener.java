/*
 * Listener for list model changes: begin and end calls around a batch, per-object add or update
 * calls, and callbacks for empty or unchanged results.
 */
package com.selritra.mobile.core.asynctask;

import com.selritra.framework.IWDObject;

public interface IListModelChangeListener extends IWDObject
{
	public void OnNoItemFound();
	public boolean IsModelReady();
	public void OnChangesBegin();
	public void OnChangesEnd();	
	public void OnAddListModelObject(IWDObject object);	
	public void OnUpdateAddListModelObject(IWDObject object);
	public void OnNoChangeMade();
}
