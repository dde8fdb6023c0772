package com.selritra.mobile.diabetes.views.listeners;

/**
 * Marks a screen that the chat can navigate from.
 */
public interface SendBirdNavigationListener {
}
