package com.selritra.android.core;

import android.os.Bundle;

import com.selritra.platform.android.ui.NavigationBar;

/**
 * Base screen that attaches a navigation bar. Subclasses decide whether the bottom bar is shown.
 */
public abstract class SuperBaseActivity extends DsmActivity {
    public NavigationBar mNavigationBar;
    private boolean bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SQL environment is lost, close this screen.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        mNavigationBar = new NavigationBar(this);
        mNavigationBar.attachToController();
        // setIsBottomBar() is read once at creation, and isBottomBar() returns that stored value.
        bottomBar = setIsBottomBar();
    }

    public boolean isBottomBar() {
        return bottomBar;
    }

    /**
     * For which screen footer need to hide or show.
     */
    public abstract boolean setIsBottomBar();

    public abstract void setBottomOverlayVisibility(boolean isVisible);

    /**
     * If any action is given by bottombar and which screen is leaving that particular action taken care there
     */
    public abstract void gnbButtonClicked();
}
