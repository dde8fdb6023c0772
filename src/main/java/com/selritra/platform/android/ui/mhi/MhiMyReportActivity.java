/*
 * Hosts the report screen. It builds its controller, registers it with the application and tells
 * it the view has loaded, after which the controller drives the screen through this view
 * interface. The send confirmation, success and network-error prompts run as PopUpDialog
 * activities under request codes 1, 2 and 3. onActivityResult turns each dialog result back into a
 * controller call.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiMyReportController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMhiMyReportView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class MhiMyReportActivity extends DsmActivity implements IMhiMyReportView
{
    private MhiMyReportController controller;
    private DsmApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the base activity flags its SQL environment as lost, the screen closes before any
        // controller exists, so the later setup steps are skipped.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        application = (DsmApplication) getApplication();
        // The controller is created and registered before loadView, so it exists when OnViewLoaded
        // runs.
        initController();
        loadView();
    }

    private void loadView()
    {
        controller.OnViewLoaded();
    }

    private void initController()
    {
        controller = new MhiMyReportController(this);
        application.registerController("MhiMyReportController", controller);
    }

    @Override
    public void ShowSendReportDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        // The attributes travel as a Parcelable extra, so the object passed in must implement
        // Parcelable or this cast throws ClassCastException.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 1 marks the send confirmation. On OK onActivityResult sends the report, and
        // any other result is treated as a dismissal.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowReportSuccessfullySendDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 2);
    }

    @Override
    public void NavigateToMhiListView()
    {
        finish();
    }

    @Override
    public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 3);
    }

    @Override
    public void ShowLoadingView(String message)
    {
        createProgressDialog(message);
    }

    @Override
    public void HideLoadingView()
    {
        dismissProgressDialog();
    }

    @Override
    public void OnDestroy()
    {

    }

    @Override
    public String GetClassName()
    {
        return null;
    }

    @Override
    public Presenter GetPresenter()
    {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marks this activity as current again as soon as a dialog returns, before any controller
        // call below.
        application.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnMyReportSendButtonClick();
                }
                else
                {
                    controller.OnDialogOkOrCancelButtonClick();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK)
                {
                    // After the success dialog only OK is acted on, so a cancelled result does
                    // nothing.
                    controller.OnDialogOkOrCancelButtonClick();
                }
                break;
            case 3:
                // A network error answered with OK retries the send, and any other result is
                // handled as a dismissal.
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnMyReportSendButtonClick();
                }
                else
                {
                    controller.OnDialogOkOrCancelButtonClick();
                }
                break;
        }
    }
}
