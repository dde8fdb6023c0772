/*
 * Profile header over IView that takes the picture as bytes and a name label.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IProfile extends IView {
    void SetProfilePicture(byte[] profilePicture);

    void SetProfileNameLabel(String profileLabel);
}
