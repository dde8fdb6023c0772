/*
 * Shows a list of preventive health items on an Android screen, driven by
 * MhiPreventiveHealthController. onCreate passes the subItem extra to the controller, registers
 * it, inflates the layout and calls OnViewLoaded. The controller builds each row through
 * CreateMhiItemView and hands the finished list to ShowMhiList, which replaces the layout's
 * children. The history screen opens with request 2 and the error popup with request 1. Their
 * results return to the controller, and onDestroy unbinds the views and unregisters the
 * controller.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiPreventiveHealthController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.mobile.diabetes.views.IMhiPreventiveHealthView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class MhiPreventiveHealthActivity extends DsmActivity implements IMhiPreventiveHealthView
{

    private MhiPreventiveHealthController controller;
    private LinearLayout                  preventiveHealthListLayout;
    private NavigationBar                 navigationBar;
    private View                          rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        initController();
        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The navigation bar is attached to its controller on every start, not only at creation.
        navigationBar.attachToController();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setCurrentScreen("Preventive_Health");
    }

    private void initController()
    {
        controller = new MhiPreventiveHealthController(this);
        Intent intent = getIntent();
        // A missing subItem extra defaults to 0.
        int subItem = intent.getIntExtra("subItem", 0);
        // The selection is set before OnViewLoaded, so the controller already has it when it loads
        // the list.
        controller.mSelectedSubItem = subItem;

        final String controllerKey = "MhiPreventiveHealthController";
        mDsmApplication.registerController(controllerKey, controller);
    }

    private void initViews()
    {
        // This screen reuses the activity_mhi_clinical_result layout.
        setContentView(R.layout.activity_mhi_clinical_result);

        rootView = (View) findViewById(R.id.mhi_relativelayout_for_itself);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                onBackPressed();
            }
        });
        preventiveHealthListLayout = (LinearLayout) findViewById(R.id.ll_mhi_preventive_health_list_view);
        navigationBar.setTitle(getResources().getString(R.string.mhi_label_PREVENTIVEHEALTH));

        controller.OnViewLoaded();
    }

    @Override
    public IMhiItemView CreateMhiItemView(int mhiItemType, int mhiItemSubType)
    {
        // addItemsToLayout casts every list entry back to PreventiveMhiItemView, so the
        // controller's list must hold only views created here.
        return new PreventiveMhiItemView(mDsmApplication, mhiItemType, mhiItemSubType);
    }

    @Override
    public void NavigateToMhiListView()
    {
        // Reports RESULT_CANCELED to the screen that started this one before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void ShowMhiList(IWDObjectList mhiList)
    {
        addItemsToLayout(preventiveHealthListLayout, mhiList);
    }

    private void addItemsToLayout(LinearLayout layout,
                                  IWDObjectList objectList)
    {
        // Clearing the layout first means each ShowMhiList replaces the rows rather than adding to
        // them. An empty list leaves the layout empty.
        layout.removeAllViews();
        for (int i = 0; i < objectList.Count(); i++)
        {
            layout.addView((PreventiveMhiItemView) objectList.GetItem(i));
        }
    }

    @Override
    public void HideProgressView()
    {
        if ((sLoadingDialog != null) && (sLoadingDialog.isShowing()))
        {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowProgressView(String message)
    {
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void ShowInformationDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // An information popup is started without a request code, so its result never reaches
        // onActivityResult. Only the error popup uses request 1.
        startActivity(intent);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        mDsmApplication.setCurrentActivity(this);
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                {
                    // OK on the error popup is handled like a back press.
                    controller.OnBackButtonClick();
                }
                break;
            case 2:
                // When the history screen returns cancelled, the controller decides whether this
                // screen should also navigate back.
                if(resultCode == RESULT_CANCELED){
                    controller.PerformBackNavigationIfRequired();
                }
                break;  
        }
    }

    @Override
    public void NavigateToPreventiveHealthHistoryView()
    {
        Intent intent = new Intent(mDsmApplication, MhiPreventiveHealthHistoryActivity.class);
        startActivityForResult(intent,2);
    }

    @Override
    public void onBackPressed()
    {
        controller.OnBackButtonClick();
    }

    @Override
    public Presenter GetPresenter()
    {
        // Unlike the prescription screen, this one returns its controller as the presenter.
        return controller;
    }

    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        OnDestroy();
    }

    public void OnDestroy()
    {
        navigationBar = null;
        // The view tree is unbound from the root before the reference is dropped, and the
        // controller is unregistered under the key used in initController.
        ViewUtils.UnbindReferences(rootView);
        rootView = null;
        String controllerKey = "MhiPreventiveHealthController";
        mDsmApplication.removeController(controllerKey);
        controller = null;
    }
}
