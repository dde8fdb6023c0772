package com.selritra.android.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.MutableLiveData;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;

/**
 * This is the base activity. It keeps DsmApplication's current activity and foreground flag in
 * step, relaunches the app when the open-database task has not completed, and runs the permission
 * flow.
 */
abstract public class DsmActivity extends AppCompatActivity {

    private static final String TAG = "DsmActivity";
    protected boolean mIsSqlEnvironmentLost;
    protected DsmApplication mDsmApplication;

    /**
     * This dialog is static, so it is shared by every DsmActivity. Only one is shown at a time,
     * and it keeps its creating activity referenced until dismissed.
     */
    public static ProgressDialog sLoadingDialog;

    public static ProgressBar sLoadingBar;

    /**
     * The two request codes must differ so permission results and settings returns reach the right
     * handler.
     */
    private static final int REQUEST_CODE_PERMISSION = 4113;
    private static final int REQUEST_CODE_ACTION_SETTINGS = 8226;

    /**
     * Tracks if SQL environment check in onCreate() has occurred. This is to avoid making the check twice in onStart()
     * if not necessary.
     */
    private boolean mIsSqlEnvironmentCheckHappenedInOnCreate;

    public static String BOOL_EXTRA_DO_SQL_CHECK = "BOOL_EXTRA_DO_SQL_CHECK";
    protected MutableLiveData<String> screenName = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleHelper.onAttach(getApplicationContext());
        }
        // This must stay ahead of any setContentView in subclasses, since requestWindowFeature
        // fails once content is set.
        loadEnvironment();


        // Check to see if this activity should launch using an expired sql connection.
        // (e.g. do we check that sql connection is good)
        // If your Activity is launching as the result of an intent that needs to use sql connection, you should set
        // doSqlCheck to false.
        boolean doSqlCheck = getIntent().getBooleanExtra(BOOL_EXTRA_DO_SQL_CHECK, true);

        // Saved state overrides the intent extra. onSaveInstanceState always writes true, so a
        // recreated activity always checks.
        if (savedInstanceState != null) {
            doSqlCheck = savedInstanceState.getBoolean(BOOL_EXTRA_DO_SQL_CHECK);
        }
        System.out.println("debug: " + TAG + ": doSqlCheck: " + getClass().getSimpleName() + " -> " + doSqlCheck);

        if (doSqlCheck) {
            if (this.isSqlEnvironmentLost()) {
                // The flag is set only when the check fails. A passing check leaves it false, so
                // onStart checks again.
                this.mIsSqlEnvironmentCheckHappenedInOnCreate = true;
                this.mDsmApplication.relaunchApplication();
            }
        } else {
            // The activity is launching using the current sql connection.
            // Skip the isSqlEnvironmentLost check in onStart().
            this.mIsSqlEnvironmentCheckHappenedInOnCreate = true;
        }
    }

    private void loadEnvironment() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Application must be a DsmApplication, or this cast throws.
        this.mDsmApplication = (DsmApplication) this.getApplication();
        this.mDsmApplication.setCurrentActivity(DsmActivity.this);
    }

    public DsmAnalyticsUtils getAnalyticsInstance() {
        return DsmAnalyticsUtils.getInstance(this);
    }

    /**
     * Set current screen without screen class.
     */
    public void setCurrentScreen(String screenNameString) {
        // postValue reaches observers later on the main thread, while the analytics call below
        // runs at once.
        this.screenName.postValue(screenNameString);
        setCurrentScreen(screenNameString, null);
    }

    /**
     * Set current screen by given screen name and class name.
     */
    public void setCurrentScreen(String screenNameString, String screenClassNameString) {
        getAnalyticsInstance().setCurrentScreen(this, screenNameString, screenClassNameString);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is wrapped into the base context so resources resolve in the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    public String getStringFromResource(String resourceId ) {
        return MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString(resourceId);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        //so that when the activity is reloaded due to memory reclamation, DsmActivity will double-check the sql
        // environment in onCreate()
        System.out.println(this + " onSaveInstanceState ..");
        outState.putBoolean(BOOL_EXTRA_DO_SQL_CHECK, true);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Check if SQL is alive
        // (only perform this check of onStart here if the check did not happen in onCreate already).
        if (!mIsSqlEnvironmentCheckHappenedInOnCreate) {
            // This runs on every start until onCreate has set the flag.
            if (this.isSqlEnvironmentLost()) {
                this.mDsmApplication.relaunchApplication();
            }
        }
    }

    @Override
    protected void onPause() {
        this.mDsmApplication.setApplicationRunningInForeground(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleHelper.onAttach(getApplicationContext());
        }
        // This is re-registered on every resume because another activity may have taken the
        // current slot meanwhile.
        this.mDsmApplication.setApplicationRunningInForeground(true);
        this.mDsmApplication.setCurrentActivity(DsmActivity.this);

        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * SQL health check performed after activity is recreated.
     *
     * @return true if Sql connection is lost
     */
    public boolean isSqlEnvironmentLost() {
        /*
         * Ensure that the asynctask for open DB has already finished running.
         */
        final IAsyncTask openDbAsyncTask =
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAsynTaskCache()
                .GetAsyncTask("OpenDatabaseAsyncTask");

        // true if open db had not happened, or if it had already been run and is not completed.
        // false if everything is fine.
        this.mIsSqlEnvironmentLost = ((openDbAsyncTask == null) || !openDbAsyncTask.IsCompleted());

        System.out.println(this.getClass().getSimpleName() + " -> isSqlEnvironmentLost ? " + this.mIsSqlEnvironmentLost);
        return this.mIsSqlEnvironmentLost;
    }


    public void createProgressDialog(final String message) {
        // Any earlier dialog is closed first. The new one can't be cancelled by the user and must
        // be dismissed in code.
        this.dismissProgressDialog();
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    public void dismissProgressDialog() {
        // A dialog that exists but is not showing keeps its reference.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private PermissionListener mListener;
    private String[] mPermissions;

    /**
     * If nothing is missing, onPermissionGranted fires at once with no prompt; an empty array also
     * counts as granted. Otherwise it shows a rationale dialog, a go-to-settings dialog if the
     * flag stored under the first permission's name is set, or the system request.
     */
    public void requestPermissions(String[] permissions, String rationaleMsg, PermissionListener listener) {
        this.mPermissions = permissions;
        this.mListener = listener;

        // first check if permissions is not granted then
        // we need to request for permission and check if the
        // user wants us to show rich content to convince
        // the user to grant permission
        boolean isPermissionMissing = false;
        boolean isToShowRationaleUi = false;
        // One missing permission makes the whole set missing.
        for (String permission : mPermissions) {
            isPermissionMissing |= ActivityCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED;
            isToShowRationaleUi |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        String title;
        if (isPermissionMissing) {
            if (mPermissions.length == 1) {
                title = getString(R.string.global_lbl_Need_Permission);
            } else {
                title = getString(R.string.global_lbl_Need_Multiple_Permission);
            }
            // if user wants us to show rationale about the permissions
            // then lets tell the user about the same and then finally
            // request user to grant the permission
            if (isToShowRationaleUi) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(title); // "Need Permission(s)"
                alertDialogBuilder.setMessage(rationaleMsg);
                alertDialogBuilder.setPositiveButton(getString(R.string.LBL_GRANT), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(DsmActivity.this,
                                mPermissions, REQUEST_CODE_PERMISSION);
                    }
                });
                alertDialogBuilder.setNegativeButton(getString(R.string.LBL_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mListener.onPermissionDenied();
                    }
                });
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
            } else if (getSharedPreferences().getBoolean(mPermissions[0], false)) {
                // User checked on the "Never ask again" checkbox on the permission request dialog
                // So, we have to inform the user to go to "Settings" and turn on the permissions.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage(rationaleMsg);
                alertDialogBuilder.setPositiveButton(getString(R.string.LBL_GRANT), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        // Opens this app's details page in system settings. The return is handled
                        // in onActivityResult, which re-reads the permissions.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);

                        // Navigate to the app's settings page
                        startActivityForResult(intent, REQUEST_CODE_ACTION_SETTINGS);

                        // Let user know that they need to turn on permission(s).
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.global_msg_GoTo_Permission_Turn_On),
                                Toast.LENGTH_LONG).show();
                    }
                });
                alertDialogBuilder.setNegativeButton(getString(R.string.LBL_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mListener.onPermissionDenied();
                    }
                });
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        mPermissions, REQUEST_CODE_PERMISSION);
            }

            // This is stored once any prompt path is taken, before the user answers. It is keyed
            // only by mPermissions[0], so the other entries share that flag.
            getSharedPreferences().edit().putBoolean(mPermissions[0], true).apply();
        } else {
            mListener.onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION: {
                // Empty grantResults leaves this false, so an interrupted request counts as
                // denied. The loop stops at the first denial.
                boolean isPermissionGranted = false;
                for (int result : grantResults) {
                    isPermissionGranted = result == PackageManager.PERMISSION_GRANTED;
                    if (!isPermissionGranted) {
                        break;
                    }
                }

                if (isPermissionGranted) {
                    mListener.onPermissionGranted();
                } else {
                    mListener.onPermissionDenied();
                    Toast.makeText(getApplicationContext(), "Permissions denied.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ACTION_SETTINGS:
                // resultCode is ignored; the real state of every permission decides.
                boolean isGranted = true;
                for (String permission : mPermissions) {
                    isGranted &= ActivityCompat.checkSelfPermission(this, permission)
                            == PackageManager.PERMISSION_GRANTED;
                }

                if (isGranted) {
                    mListener.onPermissionGranted();
                } else {
                    mListener.onPermissionDenied();
                }
            default:
                break;
        }
    }

    private SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
