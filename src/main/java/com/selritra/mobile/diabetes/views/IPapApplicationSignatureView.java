/*
 * Signature step whose one call builds an initials IPapItemView from a label, a value type and a
 * maximum length.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IPapApplicationSignatureView extends IView {

    IPapItemView CreateYourInitialsItemView(String yourInitials, int valuetypetextfield, int maxLength);
}
