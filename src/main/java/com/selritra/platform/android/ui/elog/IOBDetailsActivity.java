/*
 * Shows the insulin-on-board breakdown: a list of active insulin doses, a total value and an HTML
 * footer, with a back action and a continue action. A new IOBDetailsController is built around the
 * InsulinEntryController that the application already holds, and it is registered under its simple
 * class name. The views are then built, and the controller is told the view has loaded. The
 * controller pushes content back through SetIOBDetailView and SetIOBValue and decides what back
 * and continue do. NavigateToPreviousView unregisters it and finishes, and OnDestroy releases the
 * navigation bar and view references.
 */
package com.selritra.platform.android.ui.elog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.IOBDetailsController;
import com.selritra.mobile.diabetes.controllers.InsulinEntryController;
import com.selritra.mobile.diabetes.views.IIOBDetailsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class IOBDetailsActivity extends DsmActivity implements IIOBDetailsView {

    /**
     * Created in initController and set to null in OnDestroy; back handling checks it for null
     * before using it.
     */
    private IOBDetailsController controller;

    private RelativeLayout contentLayout;
    private NavigationBar navigationBar;
    private RecyclerView activeInsulinList;
    private IOBDetailsAdapter adapter;
    private TextView totalIobText;
    private WebView footerWebView;
    private Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing before the controller or views exist leaves every field null, which
        // onBackPressed tolerates through its null check.
        if (mIsSqlEnvironmentLost) {
            Log.i(GetClassName(), "Calling finish() since sql environment is lost.");
            finish();
            return;
        }

        initController();
        initViews();
    }

    private void initController() {
        // Reuses the insulin entry controller the application holds under its simple class name,
        // so the details controller works from that screen's state.
        InsulinEntryController insulinEntryController = (InsulinEntryController)mDsmApplication.getController(InsulinEntryController.class.getSimpleName());

        controller = new IOBDetailsController(this, insulinEntryController);
        // The registration under the simple class name is undone in NavigateToPreviousView.
        mDsmApplication.registerController(IOBDetailsController.class.getSimpleName(), controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_iob_details);

        contentLayout = findViewById(R.id.content_iob_details_parent_layout);

        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.setTitle(getString(R.string.InsulinEntryView_IOB_LBL));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // Back-arrow taps take the same path as the system back key, so the controller handles
        // both.
        navigationBar.mBackButton.setOnClickListener(view -> onBackButtonClicked(view));

        activeInsulinList = findViewById(R.id.content_iob_details_active_insulin_list);

        activeInsulinList.setHasFixedSize(true);
        activeInsulinList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new IOBDetailsAdapter(this);
        activeInsulinList.setAdapter(adapter);

        totalIobText = findViewById(R.id.content_iob_details_total_iob_value);

        footerWebView = findViewById(R.id.content_iob_details_footer_label);

        String footerText = getString(R.string.InsulinEntryView_IOB_Details_Footer_LBL);

        // The footer string becomes the body of a full HTML page, so the WebView applies that
        // page's fonts and styling to it.
        footerText = getHtmlString(footerText);

        footerWebView.loadDataWithBaseURL(null, footerText, "text/html", "utf-8", null);

        continueButton = findViewById(R.id.content_iob_details_continue_button);
        continueButton.setOnClickListener(view -> onContinueButtonClicked(view));

        // Runs only after every view field is assigned, so any callback into SetIOBDetailView or
        // SetIOBValue finds the adapter and text view ready.
        controller.OnViewLoaded();
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void onContinueButtonClicked(View view) {
        // The OK result is set before the controller runs, so it is already in place if the
        // controller's handling finishes the activity.
        setResult(RESULT_OK);
        controller.OnContinueButtonClick();
    }

    /**
     * Returns a fixed head with a style block (two asset fonts, body text style and a list
     * indent), then the given fragment unchanged, then the closing tags. The fragment is not
     * escaped, so it is inserted as markup.
     */
    public String getHtmlString(String bodyHTML) {
        String head = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "\tfont-family: Museosans-Regular;\n" +
                "\tsrc: url(\"file:///android_asset/Font/Museosans-Regular.otf\")\n" +
                "}\n" +
                "@font-face {\n"+
                "\tfont-family: MuseoSans-900;\n" +
                "\tsrc: url(\"file:///android_asset/Font/MuseoSans-900.otf\")\n" +
                "}\n" +
                "\n" +
                "body {\n" +
                "\tfont-family: Museosans-Regular;\n" +
                "\tfont-size: 14px;\n" +
                "\tfont-weight: normal;\n" +
                "\tcolor: #3D4456;\n" +
                "\tpadding: 8px;\n" +
                "}\n" +
                "ul {\n" +
                "\tpadding: 0 0 0 16px;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n\n";
        String tail = "\n</body>\n</html>";
        return head+bodyHTML+tail;
    }

    @Override
    public void SetIOBDetailView(IWDObjectList items) {
        // Hands the new list to the adapter, which refreshes every row.
        adapter.UpdateDataSet(items);
    }

    @Override
    public void SetIOBValue(String text) {
        totalIobText.setText(text);
    }

    @Override
    public void NavigateToPreviousView() {
        mDsmApplication.removeController(IOBDetailsController.class.getSimpleName());
        finish();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void onBackPressed() {
        // While the controller is live and not tearing down, it decides what back means. After
        // OnDestroy clears it, or during teardown, the default back behaviour runs.
        if (controller != null && !controller.IsDestroying()) {
            controller.OnBackButtonClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the framework's own teardown to drop this screen's references.
        this.OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Nothing is released when no application reference is held.
        if(mDsmApplication == null) {
            return;
        }

        if (navigationBar != null) {
            navigationBar.OnDestroy();
            navigationBar = null;
        }

        // Unbinds the content view tree before its reference is dropped.
        ViewUtils.UnbindReferences(contentLayout);
        contentLayout = null;

        controller = null;
        navigationBar = null;
        activeInsulinList = null;
        adapter = null;
        totalIobText = null;
        footerWebView = null;
        continueButton = null;
    }

    @Override
    public String GetClassName() {
        return IOBDetailsActivity.class.getSimpleName();
    }
}
