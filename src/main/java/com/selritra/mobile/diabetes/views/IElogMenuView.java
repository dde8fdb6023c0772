/*
 * Declares an elog menu view that receives menu item models together with a glucose target range.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

public interface IElogMenuView extends INavigatableView {
	void SetElogMenuList(IWDObjectList menuNavigationModelList, float bgTargetFrom, float bgTargetTo);
}
