/*
 * Extends IView and adds no methods, so implementers need only IView's members.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IWatchKitView extends IView {
}
