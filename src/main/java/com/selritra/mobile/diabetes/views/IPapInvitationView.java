/*
 * Invitation step with a single call that sets its title and description.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IPapInvitationView extends IView {
    void SetPapInvitationDescription(String title, String description);
}
