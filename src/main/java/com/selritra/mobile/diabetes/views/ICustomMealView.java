/*
 * Custom meal contract with paired members for the add button and the edit text image, title
 * setters, clearing of the text field, and back navigation.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface ICustomMealView extends IView
{

	void EnableAddButton();

	void DisableAddButton();

	void NavigateToPreviousView();

	void addDrawableImageToEditText();

	void removeDrawableImagefromEditText();

	void SetAddButtonTitle(String title);

	void SetNavigationBarTitle(String title);

	void ClearEditText();

}
