/*
 * Contract for any object that can show an upgrade dialog built from given dialog attributes. It
 * extends IWDObject rather than IView.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IAppUpgradeDialogHostView extends IWDObject {
    void ShowUgradeAppDialog(IDialogAttributes pDialogAttributes);
}
