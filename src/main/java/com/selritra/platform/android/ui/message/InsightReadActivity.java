/*
 * Hosts the insight read screen as the view side of InsightReadController. onCreate reads the
 * "key" extra, builds the controller with the WeeklyReportSummaryController from the application's
 * registry, and registers it under "InsightReadController". It then builds the navigation bar and
 * the RecyclerView and asks the controller to load. The controller calls back through
 * SetInsightList, SetTitle and NavigateToPreviousView. Destroying the activity removes the
 * registry entry and drops the controller.
 */
package com.selritra.platform.android.ui.message;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.InsightReadController;
import com.selritra.mobile.diabetes.controllers.WeeklyReportSummaryController;
import com.selritra.mobile.diabetes.views.IInsightReadView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class InsightReadActivity extends DsmActivity implements IInsightReadView
{
    private InsightReadController controller;

    private InsightListAdapter adapter;

    private NavigationBar navigationBar;

    private RecyclerView listView;

    private TextView disclaimerText;

    /**
     * Read from the "key" intent extra, and 0 when the extra is missing.
     */
    public int mKey;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the SQL environment is lost, the activity closes before any controller is created
        // or registered.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        mKey = getIntent().getIntExtra("key", 0);

        // The controller must exist before initViews, which wires it to the back button, asks it
        // for the platform factory and calls OnViewLoaded.
        initController();

        initViews();
    }

    private void initController()
    {
        // The registry entry named WeeklyReportSummaryController must hold that type, or the cast
        // fails here.
        this.controller = new InsightReadController(this, mKey, (WeeklyReportSummaryController) mDsmApplication.getController("WeeklyReportSummaryController"));
        mDsmApplication.registerController("InsightReadController", this.controller);
    }

    private void initViews()
    {
        setContentView(R.layout.activity_insight_read);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnBackIconClick();
            }
        });

        // The adapter is created empty and is filled later by SetInsightList.
        adapter = new InsightListAdapter(this, 1, this.controller.getMobilePlatformFactory());
        listView = (RecyclerView) findViewById(R.id.insight_read_list_view_for_variations);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        this.disclaimerText = (TextView) findViewById(R.id.disclaimer_text);

        // Called last, once the adapter and disclaimerText exist, because the controller's
        // callbacks write into them.
        this.controller.OnViewLoaded();
    }

    @Override
    public void SetInsightList(IWDObjectList insightList, String recommendationText, String disclaimer)
    {
        adapter.UpdateDataSetChanged(insightList, recommendationText, disclaimer);

        // FROM_HTML_MODE_COMPACT needs API 24 (N). Older devices use the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            this.disclaimerText.setText(Html.fromHtml(disclaimer, Html.FROM_HTML_MODE_COMPACT));
        }
        else
        {
            this.disclaimerText.setText(Html.fromHtml(disclaimer));
        }

        // Rebinds the list after the adapter has received the new data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void SetTitle(String title){navigationBar.setTitle(title);}

    @Override
    public void NavigateToPreviousView()
    {
        finish();
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public void onBackPressed()
    {
        // The controller hears about the back press before the default handling closes the
        // activity.
        controller.OnBackIconClick();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the controller first, then lets the framework finish destruction.
        OnDestroy();
        super.onDestroy();
    }
    @Override
    public void OnDestroy()
    {
        // Removing the registry entry drops the application's reference to this controller once
        // the screen is gone.
        mDsmApplication.removeController("InsightReadController");

        controller = null;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
