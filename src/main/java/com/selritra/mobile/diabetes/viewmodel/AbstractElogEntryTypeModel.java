/*
 * Contract for entry models that take ElogEntryItem objects, update them in place and drop them
 * all through ClearModel.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.Entity;

public abstract class AbstractElogEntryTypeModel extends Entity
{
    public abstract void AddElogEntryItem(ElogEntryItem elogBookItem);

    public abstract void UpdateElogEntryItem(ElogEntryItem elogBookItem);

    public abstract void ClearModel();
}
