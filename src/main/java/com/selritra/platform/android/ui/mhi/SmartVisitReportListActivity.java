/*
 * Shows the list of smart visit reports sent earlier. A list controller, built from the report
 * controller's previously sent list and registered with the application, drives the screen through
 * the view callbacks: title, list and empty-label visibility, PDF display and leaving the screen.
 * Row taps and back-button taps go back to that controller. Showing a PDF stores its URL and
 * checks write-storage permission; it either creates a PDFDownloader at once or requests the
 * permission and creates the downloader when the permission result arrives. If the permission is
 * refused, a dialog points to the app settings, and download errors come back through the error
 * callback as a failure popup.
 */
package com.selritra.platform.android.ui.mhi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.SmartVisitReportController;
import com.selritra.mobile.diabetes.controllers.SmartVisitReportListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ISmartVisitReportsListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class SmartVisitReportListActivity extends DsmActivity implements ISmartVisitReportsListView, PDFDownloader.ErrorCallback {

    private SmartVisitReportListController listController;
    private ListView reportListView;
    private RelativeLayout rootLayout;
    private NavigationBar navigationBar;
    private TextView noReportsLabel;
    private SmartVisitReportListAdapter adapter;
    /**
     * Kept because the permission result callback receives no URL, so onRequestPermissionsResult
     * reads it from here when the permission is granted after a deferred download.
     */
    private String pdfUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SQL environment flag is set, the activity closes before any controller or view
        // exists, which leaves every view field null for OnDestroy.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller must exist first, because initViews installs listeners that use
        // listController and ends by calling OnViewLoaded on it.
        initController();
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_smart_visit_report_list);
        rootLayout = (RelativeLayout) findViewById(R.id.smart_visit_report_list_view_relativelayout_for_itself);
        reportListView = (ListView) findViewById(R.id.smart_visit_report_listview_for_list);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listController.OnBackButtonClick();
            }
        });
        noReportsLabel = (TextView) findViewById(R.id.smart_visit_report_list_textview_for_noreportsavailable);
        adapter = new SmartVisitReportListAdapter(getLayoutInflater());
        reportListView.setAdapter(adapter);
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The raw list position is the report index, matching the adapter, whose item id
                // is also the position.
                listController.OnSmartVisitReportItemClicked(position);
            }
        });
        // Called last, so every field the controller's callbacks touch (navigation bar, adapter,
        // list and label) is already assigned when it reacts.
        listController.OnViewLoaded();
    }

    private void initController() {
        // The cast fails with a ClassCastException if the controller registered under this key is
        // of another type.
        SmartVisitReportController reportController = (SmartVisitReportController) mDsmApplication.getController("SmartVisitReportController");
        listController = new SmartVisitReportListController(this, reportController.GetPreviouslySentReportList());
        // OnDestroy removes the controller under this same key, so the two strings must stay
        // identical.
        mDsmApplication.registerController("SmartVisitReportsListController", listController);
    }

    @Override
    public Presenter GetPresenter() {
        return listController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void SetPreviouslySentReportsList(IWDObjectList previouslySentReportsList) {
        // The adapter keeps this list and refreshes the rows from it.
        adapter.updateDataSet(previouslySentReportsList);
    }

    @Override
    public void ShowPDF(String pdfSourceUrl, int offset, String pdfFileName, String pdfCacheKey) {
        // Stored before downloading so a download deferred by a permission request can be resumed
        // with the same URL.
        this.pdfUrl = pdfSourceUrl;
        downloadPdf(pdfUrl);

    }

    @Override
    public void ShowPreviouslySentReportsList() {
        reportListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void NavigateToPreviousView() {
        finish();
    }

    @Override
    public void HidePreviouslySentReportsList() {
        reportListView.setVisibility(View.GONE);
    }

    @Override
    public void ShowNoPreviousReportsAvailableReportsLabel(String labelText) {
        noReportsLabel.setText(labelText);
        noReportsLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideNoPreviousReportsAvailableReportsLabel() {
        noReportsLabel.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void requestStoragePermission() {

        // Request code 1 is what onRequestPermissionsResult matches in its switch.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private void downloadPdf(String url) {
        // Without the permission nothing is downloaded here; the download starts only from
        // onRequestPermissionsResult once the user grants it. With the permission, the downloader
        // is created with this activity as both context and error callback, and the instance is
        // not kept.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            new PDFDownloader(this, url, this);
        }
    }

    private void showPermissionDialog() {
        IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog only closes through one of its two buttons. The positive
        // button opens the system settings page and then dismisses the dialog.
        builder.setCancelable(false)
                .setTitle("Grant Storage Permission")
                .setMessage("Storage Permission is required to use this feature")
                .setPositiveButton(resourceProvider.GetString("settings_label_SETTINGS"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openAppSettings();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(resourceProvider.GetString("LBL_CANCEL"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI selects this app's own details page in system settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onNetworkError() {
        IStringList networkErrorAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        // Item 0 is the dialog title, left empty here, and item 1 is the message; showErrorDialog
        // reads them in that order.
        networkErrorAttributes.AddItem("");
        networkErrorAttributes.AddItem(getString(R.string.global_message_NO_NETWORK));
        showErrorDialog(networkErrorAttributes);
    }

    @Override
    public void onSmartVisitDownloadError(IStringList smartVisitDownloadErrorAttributes) {
        showErrorDialog(smartVisitDownloadErrorAttributes);
    }

    private void showErrorDialog(IStringList networkErrorAttributes) {
        // Requires at least two items: the message at index 1 and the title at index 0. The dialog
        // gets a single OK button and failure styling.
        String dialogMsg = networkErrorAttributes.GetItem(1);
        IStringList dialogButtons = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        dialogButtons.AddItem(getString(R.string.global_label_OK));
        String dialogTitle = networkErrorAttributes.GetItem(0);
        IDialogAttributes networkErrorDialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(dialogTitle, dialogMsg, dialogButtons);
        networkErrorDialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        networkErrorDialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        networkErrorDialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        ShowNetworkErrorDialog(networkErrorDialogAttributes);
    }

    public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        // The factory's dialog attributes must also implement Parcelable, or this cast throws
        // before the popup starts.
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        this.startActivityForResult(dialogIntent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: { // Storage permission request code
                // An empty result array, as Android delivers when the request is interrupted,
                // counts as a refusal and shows the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new PDFDownloader(this, pdfUrl, this);
                } else {
                    showPermissionDialog();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases this screen's own references before the platform tears down the activity.
        OnDestroy();
        super.onDestroy();
    }


    @Override
    public void OnDestroy() {
        // The navigation bar is null when onCreate finished early, so only it is guarded; the
        // controller is removed in either case.
        if (navigationBar != null) {
            navigationBar.OnDestroy();
        }
        navigationBar = null;
        reportListView = null;
        noReportsLabel = null;
        adapter = null;
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;
        mDsmApplication.removeController("SmartVisitReportsListController");
    }
}
