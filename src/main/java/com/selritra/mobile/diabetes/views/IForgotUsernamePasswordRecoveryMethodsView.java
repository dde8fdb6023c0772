/*
 * Declares the recovery-method choice: the caller supplies method names and reads back the
 * selected method's id.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;

public interface IForgotUsernamePasswordRecoveryMethodsView extends IView {
    void SetInfoMessage(String message);
    void SetRecoveryMethodNames(IStringList recoveryMethodNames);
    /**
     * Returns an id, not a list position, so the implementation must map the selection to an id.
     */
    int GetSelectedRecoveryMethodId();
}
