/*
 * On OK, closes the Elog cache loaders, prints the application's activity visits, calls removeAll
 * on the application and finishes this dialog. It then cleans the repositories through the
 * data-access factory and opens LoginActivity.
 */
package com.selritra.platform.android.ui.profile;

import android.content.Intent;

import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.ElogCacheLoader;

public class AuthenticationFailureDialog extends PopUpDialog {

    @Override
    protected void onOkButtonClick() {

        ElogCacheLoader.CloseCacheLoaders();

        mDsmApplication.printActivityVisit();

        mDsmApplication.removeAll();

        // Finishes before the repository cleanup and the login launch.
        finish();

        // Cleanup the repositories on authentication failure
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnCodeFailure();

        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }
}
