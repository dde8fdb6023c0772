/*
 * Declares the same add, update and clear operations on ElogEntryItem objects as
 * AbstractElogEntryTypeModel, as a separate base type.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.Entity;

public abstract class AbstractMedEntryTypeModel extends Entity
{
    public abstract void AddElogEntryItem(ElogEntryItem elogBookItem);

    public abstract void UpdateElogEntryItem(ElogEntryItem elogBookItem);

    public abstract void ClearModel();
}
