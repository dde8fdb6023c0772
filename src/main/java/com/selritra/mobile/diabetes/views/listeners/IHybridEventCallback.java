package com.selritra.mobile.diabetes.views.listeners;

/**
 * Told of the page events of a hybrid web view.
 */
public interface IHybridEventCallback {

	void OnPageLoadingFinish(String url);

	void OnUnrecoverableError(int errorCode, String description, String failingUrl);

	void OnHyperLinkClick(String url);
}
