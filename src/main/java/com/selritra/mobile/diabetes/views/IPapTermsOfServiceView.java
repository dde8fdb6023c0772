/*
 * Terms step with a single call that passes the agreement choice as a boolean.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IPapTermsOfServiceView extends IView {
    void DoYouAgreeToTermsOfServiceAgreement(boolean check);
}
