package com.selritra.platform.android.ui.externalactivitytracker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HumanAPIStatusItemController;
import com.selritra.mobile.diabetes.sync.dtos.HumanSourcesLookUpDTO;
import com.selritra.mobile.diabetes.views.IHumanAPIStatusItemView;
import com.selritra.platform.android.R;

/**
 * HumanAPI Status Item View is the implementation for IHumanAPIStatusItemView
 */
public class HumanAPIStatusItemView extends RelativeLayout implements IHumanAPIStatusItemView {

    /** The app */
    private DsmApplication app;

    /** The controller for this view */
    private HumanAPIStatusItemController controller;

    /** The image view for the connect arrow*/
    private ImageView connectArrow;

    /** The layout to hold the TextView for the Edit button*/
    private TextView editButton;
    /** Layout to contain the provider status*/
    private LinearLayout providerContainer;

    /**
     * Constructor.
     *
     * @param context The Android context that will this view needs
     */
    public HumanAPIStatusItemView(Context context) {
        super(context);
        // The application context is cast to DsmApplication, so this view only works inside that
        // application. The controller is created before the views because the click listeners and
        // OnViewLoaded use it.
        app = (DsmApplication)context.getApplicationContext();
        initController();
        initViews();
    }

    /**
     * Initialize the HumanAPI status item controller.
     */
    private void initController() {
        controller = new HumanAPIStatusItemController(this);
        // This key is the one OnDestroy removes; the two must stay the same.
        app.registerController("HumanAPIStatusItemController", controller);
    }

    /**
     * Initialize the default views in this item.
     */
    private void initViews() {
        // With this view as root, the layout is attached to it and the call returns this view,
        // which is why the cast to RelativeLayout holds.
        RelativeLayout rootFrame = (RelativeLayout) LayoutInflater.from(app).inflate(R.layout.human_api_status_item_view, this);

        RelativeLayout editHumanLayout = (RelativeLayout) rootFrame.findViewById(R.id.app_and_device_list_item_for_human_api_edit_layout);

        editButton = (TextView) rootFrame.findViewById(R.id.app_and_device_list_edit_textView);

        // The edit text and the whole edit row both lead to the same connect action.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnHumanAPIConnectButtonClick();
            }
        });

        editHumanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnHumanAPIConnectButtonClick();
            }
        });

        connectArrow = (ImageView) rootFrame.findViewById(R.id.app_and_device_list_connect_arrow);

        providerContainer=(LinearLayout) rootFrame.findViewById(R.id.health_data_providre_status_container);
        // Called last, after connectArrow, editButton and providerContainer are assigned, so the
        // controller's callbacks into this view find them set.
        controller.OnViewLoaded();
    }

    /**
     * Get the view to display a list of health data provider that was retrieved from the platform.
     *
     * @param lstHealthDataProviders list of health data providers
     */
    @Override
    public void SetProviderList(IWDObjectList lstHealthDataProviders) {
        // The list is rebuilt from scratch on each call; a null or empty list leaves the container
        // empty.
        providerContainer.removeAllViews();

        // Add one row per health data provider
        for (int i = 0; lstHealthDataProviders != null && i < lstHealthDataProviders.Count(); i++) {
            HumanSourcesLookUpDTO dto = (HumanSourcesLookUpDTO) lstHealthDataProviders.GetItem(i);
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(app).inflate(R.layout.human_provider_list_item, null);
            View separatorView=view.findViewById(R.id.global_view_as_separator);
            // The separator is shown only when there are two or more providers; otherwise it keeps
            // the layout's default visibility.
            if(lstHealthDataProviders.Count()>1){
                separatorView.setVisibility(VISIBLE);
            }
            TextView name = (TextView) view.findViewById(R.id.human_source_name);
            TextView status = (TextView) view.findViewById(R.id.provider_status);
            name.setText(dto.SourceName);
            status.setText(dto.Status);
            providerContainer.addView(view);
        }
    }

    /**
     * Show the connect arrow and hide the edit button
     */
    @Override
    public void ShowConnectArrowAndHideEditButton() {
        connectArrow.setVisibility(VISIBLE);
        editButton.setVisibility(GONE);
    }

    /**
     * hide the connect arrow and show the edit button
     */
    @Override
    public void ShowEditButtonAndHideConnectArrow() {
        editButton.setVisibility(VISIBLE);
        connectArrow.setVisibility(GONE);
    }

    /**
     * Launch the HumanApi to Oauth Browser connect page
     */
    @Override
    public void LaunchHumanAPIConnectView() {
        Intent humanApiConnectActivity=new Intent(app,HumanApiConnectActivity.class);
        // Started from the application's current activity, not from the application context.
        app.getCurrentActivity().startActivity(humanApiConnectActivity);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // A null app means no controller was registered, so there is nothing to remove.
        if(app==null)
            return;
        this.app.removeController("HumanAPIStatusItemController");
        controller=null;
        providerContainer=null;
        editButton=null;
        connectArrow=null;
    }
}
