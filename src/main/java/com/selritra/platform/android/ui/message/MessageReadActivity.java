/*
 * Shows one message conversation, either as a single HTML body in a WebView or as a threaded list
 * in a RecyclerView, and hands every user action (delete, favorite, like, unlike, reply, back,
 * link taps) to a MessageReadController, which drives the screen back through the IMessageReadView
 * methods. The controller is built in onCreate from the shared MessageListController and is
 * registered with the application under "MessageReadController" until the screen leaves. Tapping
 * an attachment link starts a DownloadManager download. The download id, manager and file name it
 * stores are read later by the completion receiver and by showAttachedFile, which opens the
 * finished file. The receiver is registered in onResume and unregistered in onPause.
 */
package com.selritra.platform.android.ui.message;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppLinkController;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.mobile.diabetes.controllers.MessageReadController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.views.IMessageReadView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.expert.ExpertSubmitQuestionActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MessageReadActivity extends DsmActivity implements View.OnClickListener, IMessageReadView
{
    private MessageReadController readController;
    private AskAnExpertCategaryMessageReadAdapter adapter;
    private LinearLayoutManager layoutManager;

    private CoordinatorLayout coordinatorLayout;
    private DownloadManager downloadManager;
    /**
     * Id of the latest enqueued download; the completion receiver filters its query on it, so
     * completions of other downloads are ignored.
     */
    private long downloadId;
    private String attachmentUrl;
    /**
     * File name under the app's external files directory, written by ShowAttachmentView and read
     * by showAttachedFile to open the finished download.
     */
    private String attachmentName;
    private BroadcastReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the SQL environment is lost the screen closes before the controller or any views
        // exist.
        if (mIsSqlEnvironmentLost) {
            this.finish();
            return;
        }

        // initController must run first because initViews ends by calling
        // readController.OnViewLoaded.
        initController();
        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, so the controller refreshes the screen each time it becomes visible
        // again, after the single OnViewLoaded call made from initViews.
        readController.OnViewUpdate();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Pairs with registerDownloadReceiver in onResume; a download that completes while the
        // screen is paused is not delivered to this activity.
        unregisterReceiver(downloadReceiver);
    }

    private RecyclerView messagesRecyclerView;

    private WebView messageWebView;
    private View messageLayout;
    private RelativeLayout relativeLayout;
    private TextView subjectLabel;

    private ImageView favoriteIcon;
    private ImageView thumbsUpIcon;
    private ImageView thumbsDownIcon;
    private Button replyButton;

    private View subjectDivider;

    private NavigationBar navigationBar;

    private void initController()
    {
        // The list screen's controller is fetched from the application registry by name; it also
        // holds the selected conversation that the link handlers below read.
        MessageListController listController = (MessageListController) mDsmApplication.getController("MessageListController");
        readController = new MessageReadController(this, listController);
        mDsmApplication.registerController("MessageReadController", readController);
    }

    private void initViews()
    {
        setContentView(R.layout.activity_message_read);

        coordinatorLayout = findViewById(R.id.activity_message_read_layout_for_itself);
        messageLayout=findViewById(R.id.message_relativelayout_for_itself);

        messagesRecyclerView = findViewById(R.id.messages_recyclerview_for_message_category_expert);

        adapter = new AskAnExpertCategaryMessageReadAdapter(this);
        layoutManager = new LinearLayoutManager(this);

        messagesRecyclerView.setLayoutManager(layoutManager);
        messagesRecyclerView.setAdapter(adapter);

        replyButton = findViewById(R.id.reply_button);
        replyButton.setOnClickListener(this);

        navigationBar = findViewById(R.id.global_app_header);

        navigationBar.mRightButtonImage.setOnClickListener(this);
        navigationBar.mRightButtonImage.setPadding(0, 0, (int) getResources().getDimension(R.dimen.logbook_bgtargetsunitslabel_textSize), 0);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageReadActivity.this.onBackPressed();
            }
        });
        navigationBar.mBackButton.setVisibility(View.VISIBLE);

        subjectLabel = findViewById(R.id.messages_textview_for_subjectlabel);
        // Subject, divider and body start hidden; SetSubject and SetBody reveal them, and
        // ShowConversationThread hides the body again in favour of the list.
        subjectLabel.setVisibility(View.GONE);

        subjectDivider = findViewById(R.id.message_view_as_divider_between_subjectandbody);
        subjectDivider.setVisibility(View.GONE);

        messageWebView = findViewById(R.id.messages_webview_for_messagebody);
        messageWebView.setVisibility(View.GONE);

        messageWebView.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.global_default_margin));
        // Handles link taps only until SetBody installs AppLinkWebViewClient in its place.
        messageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MessageListController controller = (MessageListController) mDsmApplication.getController("MessageListController");
                ConversationDTO readMessagesDTO = controller.GetSelectedConversationDto();
                ConversationMessageDTO firstMessageDetail = (ConversationMessageDTO) readMessagesDTO.MessageList.GetItem(0);

                // The choice rests on the first message of the selected conversation only: if it
                // has at least one attachment, every tapped link is passed to the controller as an
                // attachment; otherwise the link opens in an external viewer. Returning true keeps
                // the WebView itself from loading the URL.
                if (firstMessageDetail.MessageAttachmentList != null && firstMessageDetail.MessageAttachmentList.Count() != 0) {
                    attachmentUrl = url;
                    readController.OnAttachmentClick(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    MessageReadActivity.this.startActivity(intent);
                }
                return true;
            }
        });

        favoriteIcon = findViewById(R.id.messages_imageView_for_fav_icon);
        favoriteIcon.setOnClickListener(this);

        thumbsUpIcon = findViewById(R.id.messages_imageView_for_thumbs_up_icon);
        thumbsUpIcon.setOnClickListener(this);

        thumbsDownIcon = findViewById(R.id.messages_imageView_for_thumbs_down_icon);
        thumbsDownIcon.setOnClickListener(this);

        // Called once all views and listeners are wired, so the controller can start calling the
        // Set and Show methods.
        readController.OnViewLoaded();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver object is created on each resume and unregistered again in onPause.
        registerDownloadReceiver();

    }

    private void registerDownloadReceiver() {

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Limits the query to the download started by ShowAttachmentView.
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Only a successful status opens the file; failed or still-running
                        // downloads are ignored.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            showAttachedFile();
                        }
                    }
                }
            }
        };

        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public Presenter GetPresenter()
    {
        return readController;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void SetTitle(String value) {
        navigationBar.setTitle(value);
    }

    @Override
    public void SetSubject(String value)
    {
        subjectLabel.setText(value);
        subjectLabel.setVisibility(View.VISIBLE);
        subjectDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetBody(String html)
    {
        messageWebView.setVisibility(View.VISIBLE);

        // Replaces every occurrence of the placeholder with the portal URL so links in the body
        // point at the portal.
        if (html.contains("$APP_DOMAIN_URL")) {
            html = html.replace("$APP_DOMAIN_URL", MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL());
        }

        // The stored access token goes into a cookie so that portal requests made by the HTML
        // carry it.
        String key = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken();
        final String portalURL = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL();
        final String domainUrl = portalURL.replace("https://", "").replace("com/", "com");

        // enc stays null only if encoding throws, which UTF-8, a charset every Java platform must
        // support, does not do.
        String enc = null;
        try {
            enc = "X-AccessToken=" + URLEncoder.encode(key, "UTF-8") + "; domain=" + domainUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Lets this WebView send cookies for the portal while showing HTML that is not loaded from
        // the portal's own origin.
        cookieManager.setAcceptThirdPartyCookies(messageWebView, true);

        // The cookie is set before the HTML is loaded so the first resource requests already
        // include it.
        cookieManager.setCookie(portalURL, enc);

        messageWebView.getSettings().setSupportZoom(true);
        // The base URL is null, so the body is not tied to the portal origin; links into the
        // portal rely on the absolute URL substituted above.
        messageWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // From here on, link taps go through AppLinkWebViewClient, which first lets internal app
        // links pass untouched.
        messageWebView.setWebViewClient(new AppLinkWebViewClient());

        messageWebView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
    }

    @Override
    public void ShowAttachmentView(String attachmentUrl, String FileName, String key) {

        // Without a connection a failure dialog is shown and no download is queued.
        if (!isNetworkAvailable()) {
            showNoNetworkDialog();
            return;
        }
        // Refuses names that would resolve anywhere but directly inside the external files
        // directory; see isInsideExternalFilesDir.
        if (!isInsideExternalFilesDir(FileName)) {
            return;
        }
        attachmentName = FileName;
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(attachmentUrl));
        request.setTitle(FileName);

        // The access token travels as a request header on the download itself.
        request.addRequestHeader("X-AccessToken", key);

        request.setDestinationInExternalFilesDir(this, null,
                FileName);

        File file = new File(getExternalFilesDir(null), FileName);
        // Deletes any earlier copy so the new download can be saved under this exact name, which
        // showAttachedFile later opens.
        file.delete();

        // Stored for the completion receiver, which matches the broadcast to this download by id.
        downloadId = downloadManager.enqueue(request);

        Snackbar snackbar = Snackbar.make(coordinatorLayout, this.getResources().getString(R.string.smart_visit_report_download_snackbar_message) + " " + FileName, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Canonicalizes the target path and accepts it only when its parent is exactly the base
     * directory. For example "report.pdf" passes, "../report.pdf" resolves above the base and
     * "sub/report.pdf" has "sub" as parent, so both fail. Null, empty or unresolvable names also
     * return false.
     */
    private boolean isInsideExternalFilesDir(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }
        File base = getExternalFilesDir(null);
        try {
            // With no external files directory the check falls back to the canonical form of the
            // empty path, the process working directory.
            File baseDir = (base != null ? base : new File("")).getCanonicalFile();
            File target = new File(baseDir, fileName).getCanonicalFile();
            return baseDir.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a failure-type dialog with a single OK button and shows it as a PopUpDialog activity;
     * the extra turns off the SQL environment check for that dialog.
     */
    private void showNoNetworkDialog() {
        String message = getResources().getString(R.string.LBL_NO_NETWORK_AVAILABLE);

        String popupMessage =  getResources().getString(R.string.global_message_NO_NETWORK);

        IStringList buttons = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        buttons.AddItem(getResources().getString(R.string.global_label_OK));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(message, popupMessage, buttons);

        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

        DialogAttributes attr = (DialogAttributes) dialogAttributes;
        Intent dialogIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", attr);
        dialogIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(dialogIntent);
    }


    /**
     * Called by the completion receiver. While the file still reads as zero bytes it retries every
     * 100 ms on the main thread, then opens the file in another app.
     */
    public void showAttachedFile()
    {
        File file = new File(getExternalFilesDir(null), attachmentName);
        // File.length returns 0 both for an empty file and for one that does not exist yet, so
        // both cases keep polling.
        if (file.length() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAttachedFile();
                }
            }, 100);
        } else
        {
            // The content URI authority is the package name plus ".provider" and must match a
            // FileProvider declared under that authority.
            Uri path = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();

            String type = myMime.getMimeTypeFromExtension(getFileExtension(file.getAbsolutePath()));
            if (type == null) {
                // Files whose extension maps to no known MIME type are offered to viewers as PDF.
                type = "application/pdf";
            }

            Intent openFile = new Intent(Intent.ACTION_VIEW);
            openFile.setDataAndType(path, type);
            // Grants the receiving app read access to the content URI for this intent.
            openFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Without an app able to view the type, a snackbar reports the error instead of
            // starting the intent.
            if (openFile.resolveActivity(getPackageManager()) != null) {
                startActivity(openFile);
            } else {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, this.getResources().getString(R.string.smart_visit_report_app_open_error), Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    }

    /**
     * Returns the lower-cased text after the last dot, cut at "?", "%" or "/". For example
     * "/files/Report.PDF?v=2" is cut to "/files/Report.PDF" and gives "pdf"; "doc.pdf%20x" gives
     * "pdf"; "a.dir/file" gives "dir". A path with no dot returns null.
     */
    private String getFileExtension(String pathName) {
        if (pathName.contains("?")) {
            pathName = pathName.substring(0, pathName.indexOf("?"));
        }
        int startIndex = pathName.lastIndexOf(".");
        if (startIndex == -1) {
            return (null);
        }
        String extension = pathName.substring(startIndex + 1);
        if (extension.contains("%")) {
            extension = extension.substring(0, extension.indexOf("%"));
        }

        if (extension.contains("/")) {
            extension = extension.substring(0, extension.indexOf("/"));
        }
        return (extension.toLowerCase());
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void ShowConversationThread(IWDObjectList messageList) {
        // Thread mode replaces the single-body WebView with the message list.
        messageWebView.setVisibility(View.GONE);
        messagesRecyclerView.setVisibility(View.VISIBLE);
        adapter.updateDataSet(messageList);
        // Scrolls to the last item so the newest entry in the list is in view.
        layoutManager.scrollToPosition(messagesRecyclerView.getAdapter().getItemCount()-1);
    }

    @Override
    public void ShowReplyButton() {
        replyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowFavoriteSelectedIcon() {
        favoriteIcon.setSelected(true);
    }

    @Override
    public void ShowFavoriteUnSelectedIcon() {
        favoriteIcon.setSelected(false);
    }

    @Override
    public void HideFavoriteIcon() {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        favoriteIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void ShowLikeSelectedIcon() {
        thumbsUpIcon.setSelected(true);
    }

    @Override
    public void ShowLikeUnSelectedIcon() {
        thumbsUpIcon.setSelected(false);
    }

    @Override
    public void ShowUnLikeSelectedIcon() {
        thumbsDownIcon.setSelected(true);
    }

    @Override
    public void ShowUnLikeUnSelectedIcon() {
        thumbsDownIcon.setSelected(false);
    }

    @Override
    public void NavigateToMessageListView()
    {
        // The registered controller is removed before the activity closes so the application
        // registry no longer holds it.
        mDsmApplication.removeController("MessageReadController");
        this.finish();
    }

    @Override
    public void NavigateToExpertSubmitQuestionView(ConversationDTO values)
    {
        Intent expertSubmitQuestionScreenIntent = new Intent(getApplicationContext(), ExpertSubmitQuestionActivity.class);

        startActivity(expertSubmitQuestionScreenIntent);
    }

    /**
     * Request codes for the PopUpDialog activities, matched in onActivityResult to route the
     * result to the right controller callback.
     */
    private final static int POPUP_DIALOG_MESSAGE_DELETE_CONFIRMATION = 1;
    private final static int POPUP_DIALOG_DATA_NOT_AVAILABLE = 2;

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {

    }

    @Override
    public void ShowDataNotAvailableDialog(IDialogAttributes value) {
        Intent dialogIntent = new Intent(this, PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) value);
        startActivityForResult(dialogIntent, POPUP_DIALOG_DATA_NOT_AVAILABLE);
    }

    @Override
    public void ShowMessageDeleteConfirmationDialog(IDialogAttributes dialogAttributes)
    {
        Intent dialogIntent = new Intent(this, PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);

        startActivityForResult(dialogIntent, POPUP_DIALOG_MESSAGE_DELETE_CONFIRMATION);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id; the navigation bar's right-side image acts as the delete button.
        if (v.getId() == R.id.navigationbar_imageview_for_rightside_action)
        {
            readController.OnDeleteButtonClick();
        }
        else if(v.getId() == R.id.messages_imageView_for_fav_icon)
        {
            readController.OnFavoriteIconClick();
        }
        else if(v.getId() == R.id.messages_imageView_for_thumbs_up_icon)
        {
            readController.OnLikeIconClick();
        }
        else if(v.getId() == R.id.messages_imageView_for_thumbs_down_icon)
        {
            readController.OnUnLikeIconClick();
        } else if (v.getId() == R.id.reply_button) {
            readController.OnReplyButtonClicked();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case POPUP_DIALOG_MESSAGE_DELETE_CONFIRMATION:
                // Only an OK result confirms the delete; any other result leaves the message
                // untouched.
                if(resultCode==RESULT_OK)
                {
                    readController.OnMessageDeleteConfirmationDialogYesButtonClick();
                }
                break;
            case POPUP_DIALOG_DATA_NOT_AVAILABLE:
                if (resultCode == RESULT_OK) {
                    readController.OnDataNotAvailableOkButtonClick();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call the default back handling: closing is left to the controller, whose
        // NavigateToMessageListView finishes the activity. The press is ignored when no controller
        // exists (onCreate returned early) or the controller reports it is being destroyed.
        if (readController != null && !readController.IsDestroying()) {
            readController.OnBackButtonClick();
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs the view-interface teardown after the platform's own destroy handling.
        OnDestroy();
    }

    @Override
    public void OnDestroy()
    {
        // Nothing to release when the application reference was never set.
        if (mDsmApplication == null)
        {
            return;
        }

        messageWebView = null;
        subjectLabel = null;
        favoriteIcon = null;
        thumbsUpIcon = null;
        thumbsDownIcon = null;

        navigationBar = null;
        messageLayout=null;

        relativeLayout = null;

        ViewUtils.UnbindReferences(navigationBar);
        ViewUtils.UnbindReferences(messageWebView);
        ViewUtils.UnbindReferences(messageLayout);

        // Unregisters the controller so the application registry no longer holds it after the
        // screen is gone.
        mDsmApplication.removeController("MessageReadController");
    }

    /**
     * Link handler installed by SetBody. URLs that AppLinkController treats as internal app links
     * are consumed with no action here; other URLs follow the same attachment-or-external-viewer
     * rule as the first handler. It returns true for every URL, so the WebView never navigates by
     * itself.
     */
    private class AppLinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!AppLinkController.IsNavigatingToInternalView(url)) {
                MessageListController controller = (MessageListController) mDsmApplication.getController("MessageListController");
                ConversationDTO readMessagesDTO = controller.GetSelectedConversationDto();
                ConversationMessageDTO firstMessageDetail = (ConversationMessageDTO) readMessagesDTO.MessageList.GetItem(0);

                if (firstMessageDetail.MessageAttachmentList != null && firstMessageDetail.MessageAttachmentList.Count() != 0) {
                    attachmentUrl = url;
                    readController.OnAttachmentClick(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The intent is started from the application context rather than an activity,
                    // which requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(0x00800000);
                    MessageReadActivity.this.getApplicationContext().startActivity(intent);
                }
            }

            return true;
        }
    }

}
